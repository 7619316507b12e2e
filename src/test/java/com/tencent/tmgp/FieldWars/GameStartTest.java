/*
 * Checks how the game's activity starts, takes input and follows the Android lifecycle. It uses
 * the activity that GameTestBase sets up before each test, and reads the logs to see what reached
 * Unity, MSDK and Unipay. The single-instance and last lifecycle checks depend on WGPlatform's
 * static activity, which is set at initialization and cleared on destroy.
 */
package com.tencent.tmgp.FieldWars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GameStartTest extends GameTestBase {
    @Test
    public void startsFullscreenWithUnityMsdkAndUnipay() throws Exception {
        UnityPlayerNativeActivity activity = game.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        // FLAG_FULLSCREEN is one bit of the window's flags, so the test masks it out rather than
        // comparing the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The observer is set: an answer handed on by a new intent reaches the game.
        game.newIntent(answer(WGPlatform.ACTION_SHARE, 2, 0));
        // Action 4 is what the game gets for any share answer (ShareTest asserts the full
        // message). It can only arrive if onNewIntent hands the intent to
        // WGPlatform.handleCallback and the observer was registered at startup.
        assertEquals(4, lastGot().getInt("action"));
        // Unipay is bound and set up for the release environment without its log.
        assertEquals(Arrays.asList("setEnv release", "setOfferId YOUR_QQ_APP_ID", "setLogEnable false"),
                log(UnipayPlugAPI.TAG));
    }

    @Test
    public void secondInstanceFinishesAtOnce() {
        // WGPlatform still holds the first activity, so IsDifferentActivity is true for this one
        // and it finishes during create. Destroying it leaves the first registration alone,
        // because onDestory only clears the activity it was given.
        ActivityController<UnityPlayerNativeActivity> second = Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
        assertTrue(second.get().isFinishing());
        assertFalse(game.get().isFinishing());
        second.destroy();
    }

    @Test
    public void eventsReachTheEngine() {
        UnityPlayerNativeActivity activity = game.get();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // This key event carries the characters "ab" rather than a key code.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0)));
        // Back goes to the engine instead of closing the activity.
        assertFalse(activity.isFinishing());
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        assertTrue(activity.dispatchGenericMotionEvent(hover));
        long injected = log(UnityPlayer.TAG).stream().filter(line -> line.startsWith("injectEvent")).count();
        // 5 = the three key events + one touch + one mouse hover, each logged once as an
        // injectEvent line.
        assertEquals(5, injected);
    }

    @Test
    public void lifecycleReachesUnityMsdkAndUnipay() throws Exception {
        // A copy of the current configuration is enough to drive onConfigurationChanged through to
        // the player.
        game.configurationChange(new Configuration(game.get().getResources().getConfiguration()));
        game.windowFocusChanged(true);
        game.pause().resume().pause().stop();
        assertTrue(log(UnityPlayer.TAG).containsAll(Arrays.asList(
                "pause", "resume", "windowFocusChanged true")));
        assertTrue(log(UnityPlayer.TAG).stream().anyMatch(line -> line.startsWith("configurationChanged")));
        // The first onResume comes from setup() in startGame. The pause, resume, pause that follow
        // add the other three, and stop adds no MSDK call.
        assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause"), log("MSDK"));
        // Stopped, Unipay is unbound: a purchase gets the retry status.
        MSDKHelper.purchase(2);
        assertEquals(7, lastGot().getInt("status"));
        // The helper has bound again: the service answers the next purchase.
        MSDKHelper.purchase(2);
        assertEquals(6, lastGot().getInt("action"));
        // Once destroyed, endGame skips its own teardown because it checks isDestroyed.
        game.destroy();
        assertTrue(log(UnityPlayer.TAG).contains("quit"));
        // MSDK let the destroyed activity go: a new one starts normally.
        ActivityController<UnityPlayerNativeActivity> next = Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
        assertFalse(next.get().isFinishing());
        next.destroy();
    }
}
