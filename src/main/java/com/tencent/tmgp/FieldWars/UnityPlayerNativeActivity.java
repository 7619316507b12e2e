/*
 * Hosts the Unity player inside a NativeActivity and forwards input, configuration and lifecycle
 * events to it, with MSDK and the Unipay payment service hooked into the same lifecycle. onCreate
 * builds mUnityPlayer, which every later callback dereferences. Pause, resume and destroy notify
 * Unity first and MSDKHelper second. Start and stop bind and unbind the payment service. Intents
 * arriving while the activity runs go to WGPlatform.handleCallback.
 */
package com.tencent.tmgp.FieldWars;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.FieldWars.UnipayHelper.UnipayIAPHelper;
import com.tencent.tmgp.FieldWars.common.Log;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
    static
    {
        // Runs once when the class is initialized, before any instance exists.
        System.loadLibrary("NativeRQD");
    }

    protected UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events (repeats or character strings) go straight to Unity. Other key
        // actions take the normal dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Releases the surface NativeActivity claims in super.onCreate, so the UnityPlayer view
        // can render into the window instead.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mUnityPlayer = new UnityPlayer(this);
        // If the player settings have no "hide_status_bar" entry, the default of true applies and
        // the window goes fullscreen.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This check comes after the player is constructed, so on early finish onDestroy can still
        // call quit on a non-null player.
        if (MSDKHelper.isDifferentActivity(this))
        {
            finish();
            return;
        }
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // setSystemUiVisibility exists from API 11, the first level above GINGERBREAD_MR1. The
        // listener reapplies the layout-fullscreen flag after every visibility change.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        	mUnityPlayer.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
				
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					Log.i("TAG","onSystemUiVisibilityChange is "+ visibility);
					mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			});
        	mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
      // 初始化MSDK
        MSDKHelper.initMsdk(this);

    }

    // Quit Unity
    @Override
    protected void onDestroy()
    {
        // Unity is stopped before the activity's own teardown, and MSDK is notified last.
        mUnityPlayer.quit();
        super.onDestroy();
      //MSDK onDestory
        MSDKHelper.onDestory(this);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Every generic motion event is handed to Unity, and its result becomes this method's
        // return value.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Intents delivered to the already-running activity are passed to MSDK for its callback
        // handling.
        WGPlatform.handleCallback(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        //MSDK onpause
        MSDKHelper.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
      //MSDK onResume
        MSDKHelper.onResume();
    }

    @Override
    protected void onStart()
    {
        // The bind here pairs with the unbind in onStop, so the payment service stays bound only
        // while the activity is started.
        UnipayIAPHelper.getInstance().bindService();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        UnipayIAPHelper.getInstance().unBindService();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
