/*
 * Bridges a Unity game to the MSDK platform SDK for QQ and WX login, sharing, profile and friend
 * queries, and QQ payment. Unity calls the public static methods, most of which post work to the
 * UI thread and call WGPlatform. The SDK answers later through the MsdkCallback observer
 * registered in initMsdk, whose handlers map SDK flags to StaticConfigure status codes and pass
 * them to dealMsdkCallback. dealMsdkCallback turns each result into a JSON string and sends it to
 * the Unity object and method stored by setGameObject, so initMsdk and setGameObject must both run
 * before results can reach the game. Login credentials are kept in the "user_data"
 * SharedPreferences by setMsdkData and read back by getLoginInfo and getOpenID, while WX user info
 * is fetched by a separate signed HTTP request on an AsyncTask.
 */
package com.tencent.tmgp.FieldWars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.tmgp.FieldWars.Configure.DynamicConfigure;
import com.tencent.tmgp.FieldWars.Configure.StaticConfigure;
import com.tencent.tmgp.FieldWars.UnipayHelper.QQLoginInfo;
import com.tencent.tmgp.FieldWars.UnipayHelper.UnipayIAPHelper;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDKHelper {
	/**
	 * The single observer instance, created lazily in initMsdk and reused if initMsdk runs again,
	 * so the SDK always receives the same object.
	 */
	private static MsdkCallback _callBack = null;
	/**
	 * Set once in initMsdk; the other methods read the context from UnityPlayer.currentActivity
	 * instead.
	 */
	private static Context _UnityContext = null;

	//此处填写游戏的gameobject对象名称, 作为unity sendmessage的 gameObject
	private static String _gameObject ;
	//unity sendmessage的 callback函数名称
	private static String _unityCallback ;
	private static final String TAG = "TAG";

	public static void DebugLog(String log){
		Log.i(TAG, "DebugLog is " + log);
	}

	/**
	 * Posts the login flow to the activity's UI thread and returns at once; the outcome reaches
	 * Unity later through OnLoginNotify, not through this call.
	 */
	public static void authorize(final int platform) {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			public void run() {
				authorizeWithPlatform( platform );
			}
		});
	}


	/**
	 * When the current intent came from the hall, no new login is started; otherwise a login is
	 * started for the requested platform. In both branches the intent is then handed to
	 * handleCallback.
	 */
	private static void authorizeWithPlatform( int platform ) {

		Intent _unityIntent = UnityPlayer.currentActivity.getIntent();
		if ( WGPlatform.wakeUpFromHall( _unityIntent ) ) {
			Log.i(TAG, "LoginPlatform is Hall");
		} else {
			Log.i(TAG, "LoginPlatform is not Hall");
				
			//此处判断应用跳转到消息中心前平台的类型，如果是登录到QQ，游戏就必须调用
			//WGPlatform.WGGetLoginRecord来获取ret
			LoginRet ret = new LoginRet();
			// WGGetLoginRecord fills the passed LoginRet in place rather than returning a new one.
			WGPlatform.WGGetLoginRecord( ret );
			boolean bRet = false;
			if ( ret.platform == WeGame.QQHALL ) {
				bRet = true;
			} else if ( ret.platform == WeGame.QQPLATID ) {
				bRet = true;
			} else if ( ret.platform == WeGame.WXPLATID ) {
				bRet = true;
			}
			switch( ret.flag ) {
			case -1:
			case 1006:
			case 1007:
				bRet = false;
				break;
			default:
				break;
			}
			
			// Login is started whatever the stored record shows.
			doAuthorizeWithPlatform( platform );
		}
		// Both branches reach this point, so the SDK sees the launch intent whether or not it came
		// from the hall.
		WGPlatform.handleCallback( _unityIntent );
	}
	


	///此处需要处理unity sendmessage 的参数
	public static void dealMsdkCallback(int platform,int action,int status,Object data){
		// resp stays empty for any action not listed below, so Unity still receives a message, but
		// with an empty string.
		String resp = "";
		switch (action) {
		case StaticConfigure.MSG_AUTHORIZE:
			resp = javaAuthorizeResToCS(platform, action, status);
			break;
		case StaticConfigure.MSG_USER_INFO:
		case StaticConfigure.MSG_GAME_FRIENDS_INFO:
			// Unchecked cast: callers must pass an ArrayList of PersonInfo or null; null produces
			// an empty "list" array.
			resp = javaArrayResToCS(platform, action, (ArrayList<PersonInfo>) data, status);
			break;
		case StaticConfigure.MSG_SHARE:
			resp = javaActionResToCS(platform, action, status);
			break;
		case StaticConfigure.MSG_PAY:
			// Pay results must arrive as a JSONObject, which is nested unchanged under
			// "payResult".
			resp = javaPayResToCS(platform, action, (JSONObject)data, status);
			break;

		case StaticConfigure.MSG_NEED_LOGIN:
			resp = javaActionResToCS(platform, action, status);
			break;
		default:
			break;
		}
		
		Log.i(TAG,"_unityCallback name " + _unityCallback);
		Log.i(TAG,"_gameObject name " + _gameObject);
		Log.i(TAG,"dealMsdkCallback resp " + resp);
		// Relies on the names stored by setGameObject, so setGameObject has to run before the
		// first SDK callback.
		UnityPlayer.UnitySendMessage(_gameObject, _unityCallback, resp);
		
	}
	
	///认证处理完成的回调
	static void doOnLoginNotifyQQ(LoginRet ret) {
		// Any flag not listed keeps STATUS_ERROR; for example, flag 1001 becomes STATUS_CANCEL and
		// flag 1004 becomes STATUS_NOT_INSTALL. Only flag 0 stores credentials.
		int status =StaticConfigure.STATUS_ERROR;
		switch (ret.flag) {
		case 0:
			// Credentials are saved before dealMsdkCallback runs, because javaAuthorizeResToCS
			// reads them back through getLoginInfo on success.
			doOnLoginNotifyQQSucc(ret);
			status = StaticConfigure.STATUS_SUCCESS;
			break;
		case 1001:
			status = StaticConfigure.STATUS_CANCEL;
			break;
		case 1004:
			status = StaticConfigure.STATUS_NOT_INSTALL;
			break;
		case 1005:
			status = StaticConfigure.STATUS_NOT_SUPPORT;
			break;
		default:
			break;
		}
		
		dealMsdkCallback(ret.platform, StaticConfigure.MSG_AUTHORIZE, status, null);
	}

	/// QQ授权包含成功，同时此处处理本地储存得到的认证信息
	static void doOnLoginNotifyQQSucc(LoginRet ret) {
		String openId = ret.open_id;
		String pf = ret.pf;
		String pfKey = ret.pf_key;
		String accessToken = "";
		String payToken = "";

		// Token type 1 supplies the access token and type 2 the pay token; a missing type leaves
		// its value as "", and if a type repeats, the last one wins.
		for (TokenRet token : ret.token) {
			if (token.type == 1) {
				accessToken = token.value;
			} else if (token.type == 2) {
				payToken = token.value;

			}
		}
		
		
		setMsdkData(ret.platform,openId,pf,pfKey,accessToken,payToken);
	}
	
	static void doOnLoginNotifyWX(LoginRet ret) {
		// Unlike QQ, both flag 0 and flag 2005 count as success and store credentials, and both
		// 2002 and 2003 map to cancel.
		int status =StaticConfigure.STATUS_ERROR;
		switch (ret.flag) {
		case 0:
			doOnLoginNotifyWXSucc(ret);
			status = StaticConfigure.STATUS_SUCCESS;
			break;
		case 2000:
			status = StaticConfigure.STATUS_NOT_INSTALL;
			break;
		case 2001:
			status = StaticConfigure.STATUS_NOT_SUPPORT;
			break;
		case 2002:
		case 2003:
			status = StaticConfigure.STATUS_CANCEL;
			break;
		case 2005:
			doOnLoginNotifyWXSucc(ret);
			status = StaticConfigure.STATUS_SUCCESS;
			break;
		default:
			break;
		}
		
		dealMsdkCallback(ret.platform,StaticConfigure.MSG_AUTHORIZE,status,null);
	}

    /// WX认证包含成功，同时此处处理本地储存得到的认证信息
	static void doOnLoginNotifyWXSucc(LoginRet ret) {
		String openId = ret.open_id;
		String pf = ret.pf;
		String pfKey = ret.pf_key;
		String accessToken = "";
		String payToken = "";

		// WX uses token types 3 and 5; with no type 5 token the stored pay token is "".
		for (TokenRet token : ret.token) {
			if (token.type == 3) {
				accessToken = token.value;
			} else if (token.type == 5) {
				payToken = token.value;
			}
		}
		
		setMsdkData(ret.platform, openId, pf, pfKey, accessToken, payToken);
	}
	
	//设置认证信息
	private static void setMsdkData(int platform,String openId,String pf, String pfKey, String accessToken,String payToken){
		// Each call overwrites all six keys, so a login on one platform replaces whatever the
		// other platform stored.
		SharedPreferences sharedPreferences = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences("user_data",Context.MODE_PRIVATE);
		Log.i(TAG,"openId is " + openId);
		Log.i(TAG,"pf is " + pf);
		Log.i(TAG,"pfKey is " + pfKey);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("platform", platform);

		editor.putString("open_id",openId);
		editor.putString("pf",pf);
		editor.putString("pf_key",pfKey);
		editor.putString("access_token",accessToken);
		editor.putString("pay_token",payToken);
		
		// commit writes synchronously, so getLoginInfo called right afterward on the same path
		// sees the new values.
		editor.commit();
	}
	
	//返回状态数据以及群组数据
	private static String javaArrayResToCS(int nPlat,int nAction,ArrayList<PersonInfo> arrData,int state){
		
		// Produces {"platform","action","status","list":[...]}, with one object per person holding
		// id, nic, the three avatar sizes and gender.
		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		
		JSONObject it = null;
		if (arrData != null) {
			for (PersonInfo data : arrData){
				it = new JSONObject();
				try {
					it.put("id", data.openId);
					it.put("nic", data.nickName);
					it.put("avatarLarge", data.pictureLarge);
					it.put("avatarMiddle", data.pictureMiddle);
					it.put("avatarSmall", data.pictureSmall);
					it.put("gender", data.gender);
				} catch (JSONException e) {
					// A failed put is only logged, and the partly filled object is still appended
					// to the array.
					e.printStackTrace();
				}
				
				arr.put(it);
			}
		}


		
		try {
			json.put("platform", nPlat);
			json.put("action", nAction);
			json.put("status", state);
			json.put("list", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	//返回认证信息
	private static String javaAuthorizeResToCS(int nPlat,int nAction,int state){
		// On success, an "extend" object is added holding the stored credentials and a fixed
		// zoneID of "1". JSON errors are swallowed, so a failure returns whatever fields were
		// already set.
		JSONObject json = new JSONObject();
		
		try {
			json.put("platform", nPlat);
			json.put("action", nAction);
			json.put("status", state);
			
			
			if (StaticConfigure.STATUS_SUCCESS == state){
				QQLoginInfo data = getLoginInfo();
				
				JSONObject auth = new JSONObject();
				try {
					auth.put("openID", data.getOpenID());
					auth.put("openKey", data.getOpenKey());
					auth.put("pf", data.getPfString());
					auth.put("pfKey", data.getPfKey());
					auth.put("payToken", data.getPayToken());
					auth.put("zoneID", "1");
				} catch (JSONException e) {
				}
				
				json.put("extend", auth);
			}
			
		} catch (JSONException e) {
		}

		return json.toString();
	}

	//返回状态
	private static String javaActionResToCS(int nPlat,int nAction,int state){

		JSONObject json = new JSONObject();
		try {
			json.put("platform", nPlat);
			json.put("action", nAction);
			json.put("status", state);
		} catch (JSONException e) {
		}

		return json.toString();
	}

	//返回支付结果
	private static String javaPayResToCS(int nPlat,int nAction,JSONObject extend,int state){
		JSONObject json = new JSONObject();
		try {
			json.put("platform", nPlat);
			json.put("action", nAction);
			json.put("status", state);
			// With Android's JSONObject, putting a null value removes the key, so a null extend
			// leaves "payResult" out.
			json.put("payResult", extend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	//设置返回需要传递的gameobject的参数
	public static void setGameObject(String gameObject,String callBack) {
		Log.i(TAG,"setGameObject game object name is " + gameObject);
		Log.i(TAG,"setGameObject  callback name is " + callBack);
		// These two values are shared by every later dealMsdkCallback call until this method is
		// called again.
		_gameObject = gameObject;
		_unityCallback = callBack;
	}


	///获取授权结果
	public static String getAuthInfo(int platform){
		// Answers synchronously with STATUS_SUCCESS regardless of login state; with nothing
		// stored, the credential fields are empty strings.
		return javaAuthorizeResToCS(platform,StaticConfigure.MSG_AUTH_INFO,StaticConfigure.STATUS_SUCCESS);
	}
	
	///获取认证信息
	public static QQLoginInfo getLoginInfo() {

		// openKey is read from the stored access_token. pfKey is fetched live from the SDK on each
		// call, so the pf_key written by setMsdkData is not used here.
		Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		SharedPreferences userInfo = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);

		String openId = userInfo.getString("open_id","");
		String pf = userInfo.getString("pf","");
		//pfkey 的值每次从MSDK中取
		String pfKey = WGPlatform.WGGetPfKey();
		String payToken = userInfo.getString("pay_token","");
		String openKey = userInfo.getString("access_token","");

		return new QQLoginInfo(openId, openKey, payToken, pf, pfKey, 0);
	}
	//获取openid
	public static String getOpenID(){
		Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		SharedPreferences userInfo = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		
		// Returns "" when no login has been stored.
		return userInfo.getString("open_id","");
	}

	private static void doAuthorizeWithPlatform(int platform) {

		// An unrecognized platform value passes ePlatform_None to WGLogin.
		EPlatform ePlatform = EPlatform.ePlatform_None;

		switch (platform) {
		case StaticConfigure.Platform_QQ:
			ePlatform = EPlatform.ePlatform_QQ;
			break;
		case StaticConfigure.Platform_WeiXin:
			ePlatform = EPlatform.ePlatform_Weixin;
			break;

		default:
			break;
		}

		WGPlatform.WGLogin( ePlatform );
	}


	/**
	 * Runs synchronously on the caller's thread. Platforms other than QQ and WX return false
	 * without calling the SDK.
	 */
	public static boolean logout(int platform) {
		boolean result;
		switch (platform) {
			case StaticConfigure.Platform_WeiXin:
			case StaticConfigure.Platform_QQ:
				//微信、QQ登出
				result = WGPlatform.WGLogout();
				break;

			default:
				result = false;
				break;
		}
		return result;
	}
	
	//支付调用
	public static void purchase(final int platform){
		// Only QQ is handled; any other platform value is dropped, and nothing is sent to Unity.
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			public void run() {
				switch (platform) {
				case StaticConfigure.Platform_QQ:
					//QQ充值
					dealQQPurchase();
					break;
				
				default:
					break;
				}
				
			}
		});
	}
	
	//分享：platform 1 为微信，2 为手Q；shareContent 为json格式字符串，shareType 决定分享方式
	public static void share( final int platform, final String shareContent ) {
		// Platform values other than WX and QQ match no case, so the request is dropped without a
		// reply to Unity.
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			public void run() {
				switch ( platform ) {
				case StaticConfigure.Platform_WeiXin:
					dealWXShare( shareContent);
					break;
				case StaticConfigure.Platform_QQ:
					dealQQShare( shareContent);
					break;
				}
			}

		});

	}


	private static void dealWXShare(String sJson) {

		// 微信分享
		try {
			// Malformed JSON or a missing "shareType" is caught and only logged, so Unity gets no
			// share result for that request.
			JSONObject json = new JSONObject(sJson);
			final int shareType = json.getInt("shareType");

			Log.i(TAG,"dealQQShare shareType is " + shareType);

			switch (shareType) {

				case StaticConfigure.SendToWX: 	dealSendToWX(json);
					break;
				case StaticConfigure.SendToWXGameFriend: 	dealSendToWXGameFriend(json);
					break;
				default:
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static void dealQQShare(String sJson) {
		// 手Q分享
		try {
			JSONObject json = new JSONObject(sJson);
			final int shareType = json.getInt("shareType");
			Log.i(TAG,"dealQQShare shareType is " + shareType);

			switch (shareType) {
				case StaticConfigure.SendToQQ:		doSendToQQ(json);
					break;
				case StaticConfigure.SendToQQGameFriend:		doSendToQQGameFriend(json);
					break;
				default:
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void dealQQPurchase(){
		UnipayIAPHelper helper = UnipayIAPHelper.getInstance();
		helper.pay();
	}

	/**
	 * Any "shareToPlatform" other than Scence_QZone falls back to a session share. The last
	 * argument passed to WGSendToQQ is the character length of the image URL string.
	 */
	private static void doSendToQQ(JSONObject shareBD) {
		try {
			int shareToPlatform = shareBD.getInt("shareToPlatform");

			eQQScene shareToQQ = eQQScene.QQScene_Session;
			// 发到空间
			if (StaticConfigure.Scence_QZone == shareToPlatform) {
				shareToQQ = eQQScene.QQScene_QZone;
			}
			String title = shareBD.getString("title");
			String summary = shareBD.getString("summary");
			String targetUrl = shareBD.getString("targetUrl");
			String shareImgUrl = shareBD.getString("shareImgUrl");
			WGPlatform.WGSendToQQ(shareToQQ, title, summary, targetUrl, shareImgUrl, shareImgUrl.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void dealSendToWX(JSONObject json) {
		try {
			String title = json.getString("title");
			String summary = json.getString("summary");
			String targetUrl = json.getString("targetUrl");
			String shareImgUrl = json.getString("shareImgUrl");
			WGPlatform.WGSendToWeixin(title, summary, targetUrl, shareImgUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void dealSendToWXGameFriend(JSONObject json) {
		try {
			// All eight keys are required; if any one is missing, getString throws and the whole
			// share is abandoned with only a log entry.
			int action = json.getInt("action");
			String friendId = json.getString("friendId");
			String title = json.getString("title");
			String summary = json.getString("summary");
			String targetUrl = json.getString("targetUrl");
			String shareImgUrl = json.getString("shareImgUrl");
			String previewText = json.getString("previewText");
			String gameTag = json.getString("gameTag");
			WGPlatform.WGSendToWXGameFriend(action, friendId, title, summary, targetUrl, shareImgUrl, previewText,
					gameTag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void doSendToQQGameFriend(JSONObject shareBD) {
		try {

			int action = shareBD.getInt("action");
			String friendId = shareBD.getString("friendId");
			String title = shareBD.getString("title");
			String summary = shareBD.getString("summary");
			String targetUrl = shareBD.getString("targetUrl");
			String shareImgUrl = shareBD.getString("shareImgUrl");
			String previewText = shareBD.getString("previewText");
			String gameTag = shareBD.getString("gameTag");
			WGPlatform.WGSendToQQGameFriend(action, friendId, title, summary, targetUrl, shareImgUrl, previewText,
					gameTag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/// 获取游戏好友信息
	public static void getQQGameFriendInfo(final int platform){

		// WX is answered at once with success and a null list, which Unity receives as an empty
		// "list"; the QQ result arrives later through OnRelationNotify.
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			public void run() {

				switch (platform) {
					case StaticConfigure.Platform_WeiXin:
						dealMsdkCallback(StaticConfigure.Platform_WeiXin,StaticConfigure.MSG_GAME_FRIENDS_INFO,StaticConfigure.STATUS_SUCCESS,null);
						break;
					case StaticConfigure.Platform_QQ:
						WGPlatform.WGQueryQQGameFriendsInfo();
						break;
					default:
						break;
				}

			}
		});

	}

	/**
	 * WX profile data comes from this class's own HTTP request in queryWXMyInfo, while the QQ
	 * profile comes back through OnRelationNotify.
	 */
	public static void getUserInfo(final int platform) {

		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			public void run() {

				switch (platform) {
					case StaticConfigure.Platform_WeiXin:
						queryWXMyInfo();
						break;
					case StaticConfigure.Platform_QQ:
						WGPlatform.WGQueryQQMyInfo();
						break;
					default:
						break;
				}

			}
		});

	}


	// 回调
	static class MsdkCallback implements WGPlatformObserver
	{

		public MsdkCallback() {
			super();
		}

		// ///////////// WGPlatformObserver ////////////
		public void OnLoginNotify(LoginRet loginRet) {

			Log.i(TAG,"called");
			Log.i(TAG,"ret.flag" + loginRet.flag);
			Log.i(TAG,"ret. pfkey " + loginRet.pf_key);

			// Any platform other than QQPLATID, including the hall, is handled by the WX branch.
			if (WeGame.QQPLATID == loginRet.platform ){
				doOnLoginNotifyQQ(loginRet);
			}else {
				doOnLoginNotifyWX(loginRet);
			}
			
		}


		public void OnShareNotify( ShareRet ret ) {
			// toastCallbackInfo only writes to the log; no toast is shown.
			toastCallbackInfo(ret.platform, "\ufffd\ufffd\ufffd\u6d5c\ufffd", ret.flag, ret.desc);
			Logger.d( "called" );
			// Starts as success, so flag 0 and any unlisted flag are reported to Unity as a
			// successful share.
			int status = StaticConfigure.STATUS_SUCCESS;
			switch ( ret.flag ) {

			case 1001:
				status = StaticConfigure.STATUS_CANCEL;
				break;
			case 1003: {
				Log.i( TAG, ret.desc );
				status = StaticConfigure.STATUS_ERROR;
			}
			break;

			case 1004:
				status = StaticConfigure.STATUS_NOT_INSTALL;
				break;
			case 1005: {
				Log.i( TAG, ret.desc );
				status = StaticConfigure.STATUS_NOT_SUPPORT;
			}
			break;
			default:
				break;
			}
			
			dealMsdkCallback(ret.platform,StaticConfigure.MSG_SHARE,status,null);
		}

		@Override
		public String OnCrashExtMessageNotify() {
			// Supplies no extra text for crash reports.
			return null;

		}


		@Override
		public void OnWakeupNotify( WakeupRet ret ) {
		}

		@Override
		public void OnRelationNotify(RelationRet ret) {
			Log.i(TAG,"OnRelationNotify desc "  + ret.flag + "   platform "  +ret.platform);
			Log.i(TAG,"OnRelationNotify desc" + ret.desc);
			Log.i(TAG,"OnRelationNotify person size " + ret.persons.size());
			
			// Only flag 0 is forwarded; on any other flag nothing is sent, so the game's profile
			// or friend request never receives a reply.
			switch (ret.flag) {
				case 0:
					Log.i(TAG,"OnRelationNotify success");
					String openId = null;

					int action;
					ArrayList<PersonInfo> arrData = null;
					
					openId = getOpenID();
					
					// One observer callback serves both profile and friend queries, so the kind of
					// reply is inferred from the first person. A null or empty openId, or one
					// equal to the stored openId, is treated as the user's own profile; for
					// example, with "A" stored and a first openId of "", Unity receives
					// MSG_USER_INFO with a single entry whose id is "A".
					if (ret.persons.size() > 0 ) {
						arrData = new ArrayList<PersonInfo>();
						PersonInfo info = ret.persons.get(0);
						Log.i(TAG,"PersonInfo nicname " + info.nickName);
						Log.i(TAG,"PersonInfo openID " + info.openId);
						Log.i(TAG,"PersonInfo avatar " + info.pictureLarge);

						// 返回的是自己的信息时，以本地openid补全后作为个人信息返回
						if (info.openId == null || info.openId.isEmpty()||info.openId.equals(openId) ) {
							// A copy is built so the openId sent to Unity is the stored one, while
							// the other fields come from the SDK record.
							PersonInfo info2 = new PersonInfo();
							info2.nickName = info.nickName;
							info2.openId = openId;
							info2.pictureLarge = info.pictureLarge;
							info2.pictureMiddle = info.pictureMiddle;
							info2.pictureSmall = info.pictureSmall;
							info2.gender = info.gender;
							
							arrData.add(info2);

							action = StaticConfigure.MSG_USER_INFO;

						}else {
							
							// For a friend reply, every returned person is forwarded, including
							// the first.
							for (int i = 0; i < ret.persons.size(); ++i) {
								PersonInfo info1 = ret.persons.get(i);
								Log.i(TAG,"PersonInfo nicname " + info1.nickName);
								Log.i(TAG,"PersonInfo openID " + info1.openId);
								Log.i(TAG,"PersonInfo avatar " + info1.pictureLarge);
								arrData.add(info1);
							}
							
							action = StaticConfigure.MSG_GAME_FRIENDS_INFO;
						}
						
						
					}else {
						// An empty persons list is reported as a successful friend query with an
						// empty "list".
						arrData = null;
						action = StaticConfigure.MSG_GAME_FRIENDS_INFO;
					}
					dealMsdkCallback(ret.platform, action, StaticConfigure.STATUS_SUCCESS, arrData);
					
					break;
				
				default:
					break;
			}
			
		}

		public void OnFeedbackNotify(int flag, String desc) {
		}

		@Override
		public void OnLocationNotify(RelationRet ret) {
			
		}


		
	}

	/**
	 * Builds a multi-line log entry from a platform label, the type text, the flag and the
	 * description; a platform matching none of the three values gets an empty label.
	 */
	private static void toastCallbackInfo( int platform, String typeString, int flag, String desc ) {
		String toast = "";
		String platString = "";
		if ( platform == EPlatform.ePlatform_QQ.val() ) {
			platString = "QQ\u5a13\u544a\ufffd\ufffd\u6d93\ufffd\u8e47\ufffd";
		} else if ( platform == EPlatform.ePlatform_Weixin.val() ) {
			platString = "\u5bf0\ufffd\u6dc7\ufffd";
		} else if ( platform == EPlatform.ePlatform_QQHall.val() ) {
			platString = "\u5a13\u544a\ufffd\ufffd\u6fb6\u0443\ufffd\ufffd";
		}
		toast += "\ufffd\ufffd\u8dfa\ufffd\ufffd" + platString + typeString + "\ufffd\ufffd\ufffd\u748b\ufffd ";
		toast += "\nflag :" + flag;
		toast += "\ndesc :" + desc;
		Log.i( TAG, toast );
	}


	/**
	 * onResume, onPause and onDestory simply forward the activity's lifecycle events to the SDK.
	 */
	public static void onResume() {
		WGPlatform.onResume();
	}

	public static void onPause() {
		WGPlatform.onPause();
	}

	public static void onDestory(Activity act) {
		WGPlatform.onDestory(act);
	}

	public static boolean isDifferentActivity(Activity act) {
		return WGPlatform.IsDifferentActivity(act);
	}

	/**
	 * Performs a blocking network call on the calling thread, so it must not run on the UI thread;
	 * queryWXMyInfo runs it from doInBackground. The result is the raw response body, or null when
	 * the request fails.
	 */
	private static String executeHttpPost(){
		Log.i(TAG,"wx url is " + DynamicConfigure.create().getWXUrl());
		QQLoginInfo loginInfo = getLoginInfo();
		StringBuffer buffer = new StringBuffer();
		//-- 取当前时间
		long curTimeStamp = System.currentTimeMillis();
		// Milliseconds times 1000 gives microseconds; for example, 1500 ms becomes 1500000.
		curTimeStamp *= 1000;//-- 带上微秒数
		String secret = "YOUR_WX_APP_SECRET";
		// The signature is the lowercase MD5 hex of the secret followed by the decimal timestamp,
		// so the server must compute it from the same two parts in the same order.
		String time_sig = secret + curTimeStamp;
		String sig = parseStrToMd5L32(time_sig);
		// The query is appended directly after the configured URL, so that URL must already end
		// where a parameter can begin, such as with "?".
		buffer.append(DynamicConfigure.create().getWXUrl())
				.append("timestamp=").append(curTimeStamp)
				.append("&").append("appid")
				.append("=").append("YOUR_WX_APP_ID")
				.append("&").append("sig")
				.append("=").append(sig)
				.append("&").append("openid")
				.append("=").append(loginInfo.getOpenID())
				.append("&").append("encode=1");
		HttpPost httpPost = new HttpPost(buffer.toString());

		JSONObject data =  new JSONObject();
		try {
			data.put("appid", "YOUR_WX_APP_ID");
			// The stored access token is sent as accessToken, taken from QQLoginInfo's openKey
			// field.
			data.put("accessToken", loginInfo.getOpenKey());
			data.put("openid", loginInfo.getOpenID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG,"buffer buffer string is " + buffer.toString());
		StringEntity entity = null;
		try {
			entity = new StringEntity(data.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setEntity(entity);

		HttpResponse httpResponse = null;

		try {
			httpResponse = new DefaultHttpClient().execute(httpPost);
			Log.i(TAG,"httpResponse status is " + httpResponse.getStatusLine().getStatusCode());
			Log.i(TAG,"httpResponse is " + httpResponse.toString() + "");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String retSrc = null;

		// A failed request leaves httpResponse null, so the body read is skipped and null is
		// returned.
		if (httpResponse != null) {
			try {
				retSrc = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Log.i(TAG,"retSrc is " + retSrc);
		return retSrc;
	}



	/**
	 * Returns null for null input, for a nonzero "ret", or when "ret" itself is missing. A JSON
	 * error after "ret" has passed returns a partly filled PersonInfo rather than null.
	 */
	private static PersonInfo parseWXUserInfo(String src){
		if (null == src) {
			return null;
		}

		PersonInfo info = null;

		try {
			JSONObject json = new JSONObject(src);
			int ret = json.getInt("ret");
			if (ret == 0){
				info = new PersonInfo();
				int sex = json.getInt("sex");
				// The default branch sits before the Female case, but a Java switch still matches
				// Female directly; placing default earlier does not change which case runs.
				switch (sex){
					case StaticConfigure.Male:
						info.gender = "\ufffd\ufffd\ufffd";
						break;
					default:
						info.gender = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
						break;
					case StaticConfigure.Female:
						info.gender = "\u6fc2\ufffd";
						break;
				}

				info.nickName = json.getString("nickname");
				// The id sent to Unity comes from "unionid", and all three avatar sizes share the
				// single "picture" URL.
				info.openId = json.getString("unionid");
				info.pictureLarge = json.getString("picture");
				info.pictureMiddle = json.getString("picture");
				info.pictureSmall = json.getString("picture");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	private static void queryWXMyInfo() {
		String params = "";
		// The params string passed to execute is not read by doInBackground.
		new AsyncTask<String ,Integer, PersonInfo>() {

			@Override
			protected PersonInfo doInBackground(String... strings) {
				return parseWXUserInfo(executeHttpPost());
			}

			@Override
			protected void onPostExecute(PersonInfo info) {
				super.onPostExecute(info);
				ArrayList<PersonInfo> list = new ArrayList<PersonInfo>();
				int status = StaticConfigure.STATUS_SUCCESS;
				if (info != null) {
					list.add(info);
					status = StaticConfigure.STATUS_SUCCESS;
				}else {
					status = StaticConfigure.STATUS_ERROR;
				}
				dealMsdkCallback(StaticConfigure.Platform_WeiXin, StaticConfigure.MSG_USER_INFO,status,list);
			}

		}.execute(params);
	}

	// MD5 加密算法
	private static  String parseStrToMd5L32( String str ) {
		// Produces 32 lowercase hex characters. Bytes below 16 get a leading zero so that each
		// byte takes two characters; for example, 0x0a becomes "0a" rather than "a". Returns null
		// if MD5 is unavailable.
		String reStr = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance( "MD5" );
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			byte[] bytes = md5.digest( str.getBytes() );
			StringBuffer stringBuffer = new StringBuffer();
			for ( byte b : bytes ) {
				int bt = b & 0xff;
				if ( bt < 16 ) {
					stringBuffer.append( 0 );
				}
				stringBuffer.append( Integer.toHexString( bt ) );
			}
			reStr = stringBuffer.toString();
		} catch ( NoSuchAlgorithmException e ) {
			e.printStackTrace();
		}
		return reStr;
	}

	//获取版本号
	public static String getVersionCode() {
		// Returns versionCode as a decimal string, or "" if the package lookup fails.
		String versionCode = "";
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			versionCode = versionCode + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	//获取版本名
	public static String getVersionName() {
		String versionName = "";
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			// Concatenating onto "" means a null versionName comes back as the text "null".
			versionName = versionName + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Creates the observer and context once, then initializes the SDK and registers the observer.
	 * The observer is set before handleCallback, so any result raised while handling the launch
	 * intent has a receiver.
	 */
	public static void initMsdk(Activity act) {

		if (null == _callBack){
			_callBack = new MsdkCallback();
		}

		if (null == _UnityContext) {
			_UnityContext = UnityPlayer.currentActivity.getApplicationContext();
		}

		//设置MSDK初始化参数
		MsdkBaseInfo msdkInfo = new  MsdkBaseInfo();
		msdkInfo.qqAppId = "YOUR_QQ_APP_ID";
		msdkInfo.qqAppKey = "YOUR_QQ_APP_KEY";
		msdkInfo.wxAppId = "YOUR_WX_APP_ID";
		msdkInfo.wxAppKey = "YOUR_WX_APP_SECRET";
		msdkInfo.offerId = "YOUR_QQ_APP_ID";

		WGPlatform.Initialized( act, msdkInfo);
		WGPlatform.WGSetPermission( 16777215 );

		WGPlatform.WGSetObserver( _callBack );
		WGPlatform.handleCallback( act.getIntent() );

		Log.i(TAG,"initMsdk end");
		String pfKey = WGPlatform.WGGetPfKey();
		Log.i(TAG,"initMsdk pfkey is " + pfKey);
	}

	//检查登陆信息是否合法
	public static boolean isValid(int platform){

		// The platform argument is not used. The result is true only when the stored record's
		// platform is the hall, QQ or WX and its flag is not -1, 1006 or 1007; for example, a QQ
		// record with flag 1007 gives false.
		Log.i(TAG,"isValid come in");
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord( ret );
		boolean bRet = false;
		if ( ret.platform == WeGame.QQHALL ) {
			bRet = true;
		} else if ( ret.platform == WeGame.QQPLATID ) {
			bRet = true;
		} else if ( ret.platform == WeGame.WXPLATID ) {
			bRet = true;
		}
		switch( ret.flag ) {
			case -1:
			case 1006:
			case 1007:
				bRet = false;
				break;
			default:
				break;
		}

		Log.i(TAG,"isValid end " + bRet);

		return bRet;
	}
}
