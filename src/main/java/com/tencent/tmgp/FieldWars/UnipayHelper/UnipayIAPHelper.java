/*
 * Wraps the Unipay plug-in for in-app purchases behind a lazily created single instance.
 * bindService creates the UnipayPlugAPI, attaches the callback stub and sets environment, offer id
 * and logging from the configuration classes. pay encodes an icon and starts a coin purchase on
 * the UI thread; Unipay answers through the stub, and dealPayCallback turns its result codes into
 * MSG_PAY status codes for MSDKHelper.dealMsdkCallback. A failed bind or missing API yields
 * STATUS_PAY_RETRY after rebinding, so the game is expected to call pay again.
 */
package com.tencent.tmgp.FieldWars.UnipayHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.tencent.tmgp.FieldWars.Configure.DynamicConfigure;
import com.tencent.tmgp.FieldWars.Configure.StaticConfigure;
import com.tencent.tmgp.FieldWars.MSDKHelper;
import com.tencent.tmgp.FieldWars.R;
import com.tencent.tmgp.FieldWars.common.Log;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnipayIAPHelper {
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static UnipayIAPHelper getInstance(){
		if (_object == null) {_object = new UnipayIAPHelper();}
		return _object;}
	
	/**
	 * Each call replaces unipayAPI with a new object; the callback is attached before binding so
	 * replies reach unipayStubCallBack.
	 */
	public void bindService(){
		unipayAPI = new UnipayPlugAPI(UnityPlayer.currentActivity);
    	unipayAPI.setCallBack(unipayStubCallBack);
    	unipayAPI.bindUnipayService();
    	unipayAPI.setEnv(DynamicConfigure.create().getPayMode());	//test:沙箱（debug）测试；release:正式环境
    	unipayAPI.setOfferId(APP_ID);
    	unipayAPI.setLogEnable(DynamicConfigure.create().getLogMode());
	}
	
	/**
	 * Does nothing if bindService was never called.
	 */
	public void unBindService(){
		if (unipayAPI != null) {
			unipayAPI.unbindUnipayService();
		}
	}
	
	/**
	 * Translates one Unipay result into a status code and optional JSON data, then always forwards
	 * exactly one MSG_PAY callback.
	 */
	private void dealPayCallback (
			int resultCode, int payChannel, int payState, 
			int providerState, int saveNum, String resultMsg, 
			String extendInfo){
	    int statusCode = StaticConfigure.STATUS_SUCCESS;
	    JSONObject jo = null; 

		// A lost service is rebound, reusing the existing API when present, and reported as retry
		// rather than error.
		if (PAYRESULT_SERVICE_BIND_FAIL == resultCode) {
			statusCode = StaticConfigure.STATUS_PAY_RETRY;
			if (unipayAPI == null) {
				bindService();
			} else {
				unipayAPI.bindUnipayService();
			}
	    }else if (PAYRESULT_ERROR == resultCode) {
	    	statusCode = StaticConfigure.STATUS_ERROR;
	    } else if (PAYRESULT_CANCEL == resultCode) {
	    	statusCode = StaticConfigure.STATUS_CANCEL;
	    } else if (PAYRESULT_SUCC == resultCode) {
	    	// A completed order with provider state 0 or anything but -1 counts as success; -1
	    	// gives STATUS_UNKNOW, and payState 1 gives STATUS_ERROR whatever the provider state.
	    	if (payState == 0) {
	            if ( providerState == 0 ) {
	            	statusCode = StaticConfigure.STATUS_SUCCESS;
	            } else if ( -1 != providerState ) {
	            	statusCode = StaticConfigure.STATUS_SUCCESS;
	            } else { 
	            	statusCode = StaticConfigure.STATUS_UNKNOW;
	            }
			} else {
		        statusCode = StaticConfigure.STATUS_ERROR;
			}
	    	// Only successful result codes carry data; the other branches send a null object.
	    	jo = new JSONObject();
	    	try {
				jo.put("saveNum", saveNum);
				jo.put("providerState", providerState);
				jo.put("payChannel", payChannel);
			} catch (JSONException e) {
				// A put failure is only printed, so the callback still goes out with whatever keys
				// were added.
				e.printStackTrace();
			}
	    }

	    MSDKHelper.dealMsdkCallback(
				MSDK_PLATFORM_ANDROID, 
	    		StaticConfigure.MSG_PAY, 
	    		statusCode, 
	    		jo);
	}
	
	private void dealNeedLogin(){
		MSDKHelper.dealMsdkCallback(
				MSDK_PLATFORM_ANDROID, 
	    		StaticConfigure.MSG_NEED_LOGIN, 
	    		StaticConfigure.STATUS_SUCCESS, 
	    		null);
	}
	
	public void pay(){
		// The login info and the PNG bytes of the diamonds drawable are prepared on the calling
		// thread, before the API check.
		final QQLoginInfo info = MSDKHelper.getLoginInfo();
		final Bitmap bitmap = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), R.drawable.diamonds);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		final byte[] byteArray = baos.toByteArray();
		if (unipayAPI != null) {
			// The Unipay call is posted to the UI thread, so pay returns before the purchase
			// starts and the result arrives later via the stub.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
	    				unipayAPI.SaveGameCoinsWithoutNum(
								info.getOpenID(), info.getPayToken(),
								"openid", "kp_actoken", 				
								"1", info.getPfString(), 
								info.getPfKey(), "common", byteArray);
					} catch (RemoteException e) {
						e.printStackTrace();
						MSDKHelper.dealMsdkCallback(
								MSDK_PLATFORM_ANDROID, 
					    		StaticConfigure.MSG_PAY, 
					    		StaticConfigure.STATUS_ERROR, 
					    		null);
					}
				}
			});
		} else {
	    	// With no API yet, binds now and reports retry instead of waiting, so this pay attempt
	    	// itself does nothing.
	    	bindService();
	    	MSDKHelper.dealMsdkCallback(
					MSDK_PLATFORM_ANDROID, 
		    		StaticConfigure.MSG_PAY, 
		    		StaticConfigure.STATUS_PAY_RETRY, 
		    		null);
		}
	}
	
	/**
	 * Unipay calls this stub with results; each pay result is handled before it is logged, and an
	 * expired login becomes an MSG_NEED_LOGIN callback.
	 */
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub() {
		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState,
				int saveNum, String resultMsg, String extendInfo) throws RemoteException {
			dealPayCallback(resultCode, payChannel, payState, providerState, saveNum, resultMsg, extendInfo);
			Log.i("UnipayPlugAPI", "UnipayCallBack \n"+
	                                  "\n" + 
	                                  "resultCode = " + resultCode + "\n" +
	                                  "payChannel = " + payChannel + "\n" +
	                                  "payState = " + payState + "\n" +
	                                  "providerState = " + providerState + "\n" +
	                                  "saveNum = " + saveNum + "\n" +
	                                  "resultMsg = " + resultMsg +  "\n" +
	                                  "extendInfo = " + extendInfo);	
		}
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin"); // 登录失效时通知重新登录
			dealNeedLogin();	
		}
	};
	
	private final static String APP_ID  = StaticConfigure.APP_ID;
	/**
	 * Platform id sent as the first argument of every MSDKHelper.dealMsdkCallback from this class.
	 */
	private final static int MSDK_PLATFORM_ANDROID			= 2;
	private static UnipayIAPHelper 	  _object = null;
	private UnipayPlugAPI 			  unipayAPI = null;
	private final static int PAYRESULT_ERROR				= StaticConfigure.PAYRESULT_ERROR;
	private final static int PAYRESULT_SUCC					= StaticConfigure.PAYRESULT_SUCC;
	private final static int PAYRESULT_CANCEL				= StaticConfigure.PAYRESULT_CANCEL;
    private final static int PAYRESULT_SERVICE_BIND_FAIL	= StaticConfigure.PAYRESULT_SERVICE_BIND_FAIL;
    
    private UnipayIAPHelper (){
    	
    }
}
