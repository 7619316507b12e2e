// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): its entry points. There is no QQ or
// WeChat app here: a login or a share asks the app with an Intent started from the game's activity,
// and the host side (the example or a test) plays the app and sends its answer as an Intent with the
// extras below, to the game's activity for QQ and to WXEntryActivity for WeChat. The players of the
// MSDK server come from the host side through setServerPlayers.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class WGPlatform {
    /** Actions of the Intents that ask the apps, sent to these packages. */
    public static final String ACTION_LOGIN = "com.tencent.msdk.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.msdk.SHARE";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WX_PACKAGE = "com.tencent.mm";
    /** Extras of an answer; EXTRA_ANSWER holds the action it answers. */
    public static final String EXTRA_ANSWER = "msdk.answer";
    public static final String EXTRA_PLATFORM = "msdk.platform";
    public static final String EXTRA_FLAG = "msdk.flag";
    public static final String EXTRA_DESC = "msdk.desc";
    public static final String EXTRA_OPEN_ID = "msdk.open_id";
    public static final String EXTRA_PF = "msdk.pf";
    public static final String EXTRA_PF_KEY = "msdk.pf_key";
    public static final String EXTRA_ACCESS_TOKEN = "msdk.access_token";
    public static final String EXTRA_PAY_TOKEN = "msdk.pay_token";
    /** Set on the launch intent when the QQ game hall starts the game. */
    public static final String EXTRA_FROM_HALL = "msdk.from_hall";

    private static Activity activity;
    private static WGPlatformObserver observer;
    private static LoginRet loginRecord;
    private static List<PersonInfo> serverPlayers = new ArrayList<PersonInfo>();

    public static void setServerPlayers(List<PersonInfo> players) {
        serverPlayers = players;
    }

    /**
     * The MsdkBaseInfo argument is ignored and only the activity is kept for later asks, unlike
     * MSDK, which registers the game with QQ and WeChat using the app ids and keys it carries.
     */
    public static void Initialized(Activity act, MsdkBaseInfo info) {
        activity = act;
    }

    public static boolean IsDifferentActivity(Activity act) {
        return activity != null && activity != act;
    }

    public static void onDestory(Activity act) {
        if (act == activity) {
            activity = null;
        }
    }

    public static void onResume() {
        Logger.d("onResume");
    }

    public static void onPause() {
        Logger.d("onPause");
    }

    /** Every permission is granted here, so the mask changes nothing. */
    public static void WGSetPermission(int permissions) {
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static boolean wakeUpFromHall(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_HALL, false);
    }

    public static void WGLogin(EPlatform platform) {
        if (platform == EPlatform.ePlatform_QQ || platform == EPlatform.ePlatform_Weixin) {
            ask(platform.val(), ACTION_LOGIN);
        }
    }

    public static void handleCallback(Intent intent) {
        String answer = intent == null ? null : intent.getStringExtra(EXTRA_ANSWER);
        if (answer == null) {
            return;
        }
        int platform = intent.getIntExtra(EXTRA_PLATFORM, 0);
        if (ACTION_LOGIN.equals(answer)) {
            LoginRet ret = new LoginRet();
            ret.platform = platform;
            ret.flag = intent.getIntExtra(EXTRA_FLAG, -1);
            ret.desc = intent.getStringExtra(EXTRA_DESC);
            ret.open_id = intent.getStringExtra(EXTRA_OPEN_ID);
            ret.pf = intent.getStringExtra(EXTRA_PF);
            ret.pf_key = intent.getStringExtra(EXTRA_PF_KEY);
            boolean weixin = platform == WeGame.WXPLATID;
            ret.token.add(new TokenRet(weixin ? 3 : 1, intent.getStringExtra(EXTRA_ACCESS_TOKEN)));
            ret.token.add(new TokenRet(weixin ? 5 : 2, intent.getStringExtra(EXTRA_PAY_TOKEN)));
            if (ret.flag == 0) {
                loginRecord = ret;
            }
            observer.OnLoginNotify(ret);
        } else {
            ShareRet ret = new ShareRet();
            ret.platform = platform;
            ret.flag = intent.getIntExtra(EXTRA_FLAG, -1);
            ret.desc = intent.getStringExtra(EXTRA_DESC);
            observer.OnShareNotify(ret);
        }
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        if (loginRecord == null) {
            ret.flag = -1;
            return;
        }
        ret.platform = loginRecord.platform;
        ret.flag = loginRecord.flag;
        ret.desc = loginRecord.desc;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.token = loginRecord.token;
    }

    public static String WGGetPfKey() {
        return loginRecord == null ? "" : loginRecord.pf_key;
    }

    public static boolean WGLogout() {
        loginRecord = null;
        return true;
    }

    public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
        ask(WeGame.QQPLATID, ACTION_SHARE, "scene", scene.name(), "title", title, "summary", desc,
                "targetUrl", url, "shareImgUrl", imgUrl);
    }

    public static void WGSendToQQGameFriend(int act, String friendId, String title, String summary,
            String targetUrl, String imgUrl, String previewText, String gameTag) {
        sendToGameFriend(WeGame.QQPLATID, act, friendId, title, summary, targetUrl, imgUrl, previewText, gameTag);
    }

    public static void WGSendToWeixin(String title, String desc, String url, String imgUrl) {
        ask(WeGame.WXPLATID, ACTION_SHARE, "title", title, "summary", desc, "targetUrl", url,
                "shareImgUrl", imgUrl);
    }

    public static void WGSendToWXGameFriend(int act, String friendId, String title, String summary,
            String targetUrl, String imgUrl, String previewText, String gameTag) {
        sendToGameFriend(WeGame.WXPLATID, act, friendId, title, summary, targetUrl, imgUrl, previewText, gameTag);
    }

    private static void sendToGameFriend(int platform, int act, String friendId, String title, String summary,
            String targetUrl, String imgUrl, String previewText, String gameTag) {
        ask(platform, ACTION_SHARE, "action", String.valueOf(act), "friendId", friendId,
                "title", title, "summary", summary, "targetUrl", targetUrl, "shareImgUrl", imgUrl,
                "previewText", previewText, "gameTag", gameTag);
    }

    /** Answers with the signed-in player's own entry. */
    public static void WGQueryQQMyInfo() {
        queryPlayers(true);
    }

    /** Answers with every other player. */
    public static void WGQueryQQGameFriendsInfo() {
        queryPlayers(false);
    }

    /**
     * The stub answers at once from the list given to setServerPlayers, calling OnRelationNotify
     * before the query method returns, unlike MSDK, which asks its server and answers later.
     */
    private static void queryPlayers(boolean mine) {
        RelationRet ret = new RelationRet();
        ret.platform = WeGame.QQPLATID;
        ret.flag = loginRecord == null ? -1 : 0;
        if (loginRecord != null) {
            for (PersonInfo player : serverPlayers) {
                if (mine == player.openId.equals(loginRecord.open_id)) {
                    ret.persons.add(player);
                }
            }
        }
        observer.OnRelationNotify(ret);
    }

    private static void ask(int platform, String action, String... extras) {
        Intent intent = new Intent(action)
                .setPackage(platform == WeGame.QQPLATID ? QQ_PACKAGE : WX_PACKAGE)
                .putExtra(EXTRA_PLATFORM, platform);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity.startActivity(intent);
    }
}
