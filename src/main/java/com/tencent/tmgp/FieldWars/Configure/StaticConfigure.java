/*
 * Holds compile-time constants for MSDK, Weixin and Unipay: app credentials, callback keys and
 * codes, platform and share tags, and pay modes and result codes. SANDBOX is the single switch;
 * DynamicConfigure reads it to pick the sandbox or live URL and pay mode.
 */
package com.tencent.tmgp.FieldWars.Configure;

public class StaticConfigure {
	/**
	 * When true, DynamicConfigure selects WX_QUERY_MYINFO_SANDBOX and PAY_MODE_DEBUG, and turns
	 * Unipay logging on.
	 */
	public static final boolean SANDBOX = false;
	/*
	 *android-msdk
	 */
	public static final String APP_ID	 = "YOUR_QQ_APP_ID";									// 跟游戏信息-登录相关中的“appId”一致
	public static final String APP_KEY	 = "YOUR_QQ_APP_KEY";									// 跟 游戏信息-登录相关中的“appKey”一致
	/*
	 * wxapi
	 */
	public static final String WX_APP_ID  		 		  = "YOUR_WX_APP_ID";					// 跟游戏信息-微信应用信息中的“appId（开放平台）”一致
	public static final String WX_APP_KEY	       		  = "YOUR_WX_APP_KEY";					// 跟游戏信息-微信应用信息中的“appSecret（开放平台）”一致
	/**
	 * Both URLs end in "?" so a query string can be appended directly; DynamicConfigure chooses
	 * between them by SANDBOX.
	 */
	public static final String WX_QUERY_MYINFO_SANDBOX 	  = "http://opensdktest.tencent.com/relation/wxuserinfo/?";
	public static final String WX_QUERY_MYINFO 			  = "http://opensdk.tencent.com/relation/wxuserinfo/?";
	/*
	 * msdk params
	 */
  	public static final String MSDK_DATA  	 	 		  = "user_data";
  	public static final String PLATFORM_ACTION	 		  = "action";
  	public static final String PLATFORM_SUPPORT 		  = "support";
  	public static final String PLATFORM_ID 				  = "platform";
  	/*
	 * msdk platform
	 */
  	public final static int Platform_WeiXin	 			  = 1;
  	public final static int Platform_QQ					  = 2;
  	/*
	 * msdk user info
	 */
  	public static final String ACCESS_TOKEN 		  	  = "access_token";
  	public static final String PAY_TOKEN 				  = "pay_token";
  	public static final String OPEN_ID 					  = "open_id";
    public static final String Platform         		  = "platform";
    public static final String PF               		  = "pf";
    public static final String PF_KEY           		  = "pf_key";
   	/*
	 * msdk scene
	 */
  	public final static int Scence_QZone              	  = 1;
  	public final static int Scence_QQ                 	  = 2;
  	/*
	 * msdk sendmessage tag
	 */
  	public final static int SendToQQ					  = 0;
  	public final static int SendToQQGameFriend			  = 1;
  	public final static int SendToQQWithPhoto				  = 2;
  	public final static int SendToQQWithMusic				  = 3;
  	public final static int SendToWX					  = 4;
  	public final static int SendToWXGameFriend			  = 5;
  	
  	/*
	 * msdk message tag
	 */
  	public final static int MSG_AUTHORIZE       		  = 1;
  	public final static int MSG_USER_INFO           	  = 2;
  	public final static int MSG_GAME_FRIENDS_INFO   	  = 3;
  	public final static int MSG_SHARE               	  = 4;
  	public final static int MSG_PAY                 	  = 5;
  	public final static int MSG_NEED_LOGIN          	  = 6;
  	public final static int MSG_OTHER               	  = 7;
  	public final static int MSG_AUTH_INFO           	  = 8;
  	/*
	 * msdk callback status
	 */
    public static final String CALLBACK_STATUS      	  = "status";
  	/**
  	 * UnipayIAPHelper maps Unipay results onto these: success, error, cancel, PAY_RETRY when the
  	 * service bind failed, and UNKNOW when a paid order has provider state -1.
  	 */
  	public final static int STATUS_SUCCESS          	  = 1;
  	public final static int STATUS_ERROR            	  = 2;
  	public final static int STATUS_CANCEL           	  = 3;
  	public final static int STATUS_NOT_INSTALL      	  = 4;
  	public final static int STATUS_NOT_SUPPORT      	  = 5;
    public final static int STATUS_SUPPORT          	  = 6;
    public final static int STATUS_PAY_RETRY     	  	  = 7;
    public final static int STATUS_UNKNOW     	  	  	  = 8;
  	/*
	 * msdk sex
	 */
  	public final static int Male                        = 1;
  	public final static int Female                      = 2;
  	/*
  	 * msdk pay mode
  	 */
  	public static final String PAY_MODE_DEBUG			= "test";
  	public static final String PAY_MODE_RELEASE			= "release";
  	/*
  	 * msdk pay result
  	 */
  	public static final int PAYRESULT_ERROR				= -1;
  	public static final int PAYRESULT_SUCC				= 0;
  	public static final int PAYRESULT_CANCEL			= 2;
    public static final int PAYRESULT_SERVICE_BIND_FAIL	= -2;
}
