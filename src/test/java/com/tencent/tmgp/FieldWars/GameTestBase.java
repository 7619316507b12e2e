/*
 * Base for the game's Robolectric tests. It resets MSDK sign-in state, launches the game activity,
 * and rebuilds what the Unity scripts would receive by parsing the UnityPlayer log. The answer and
 * signedIn helpers build the intents a QQ or WeChat app would send back. signInQQ chains them
 * through a real authorize call.
 */
package com.tencent.tmgp.FieldWars;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game's activity as the launcher does and reads what the game gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * UnityPlayer logs each UnitySendMessage with this prefix, naming the object and method set in
     * startGame. The rest of the line is the JSON payload.
     */
    static final String SENT = "UnitySendMessage(MsdkListener, OnMsdkMessage) ";

    protected ActivityController<UnityPlayerNativeActivity> game;

    @Before
    public void startGame() {
        // WGPlatform keeps the login record in a static field, so a sign-in from an earlier test
        // would otherwise remain valid here.
        WGPlatform.WGLogout();
        // Must run before setup() so messages go to the object and method that SENT expects.
        MSDKHelper.setGameObject("MsdkListener", "OnMsdkMessage");
        game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    @After
    public void endGame() {
        // Some tests destroy the game themselves, and destroying it twice would fail.
        if (!game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    /**
     * ShadowLog records every android.util.Log call. This returns the messages for one tag, oldest
     * first.
     */
    protected static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static List<JSONObject> gameGot() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String line : log(UnityPlayer.TAG)) {
            if (line.startsWith(SENT)) {
                // A prefixed line without valid JSON after it throws JSONException instead of
                // being skipped.
                messages.add(new JSONObject(line.substring(SENT.length())));
            }
        }
        return messages;
    }

    protected static JSONObject lastGot() throws JSONException {
        List<JSONObject> messages = gameGot();
        // With no messages, this throws IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }

    /**
     * Only EXTRA_ANSWER decides how handleCallback treats the intent, so no intent action is set.
     * The desc is just "flag " plus the flag, for example "flag 1001".
     */
    protected static Intent answer(String action, int platform, int flag) {
        return new Intent().putExtra(WGPlatform.EXTRA_ANSWER, action)
                .putExtra(WGPlatform.EXTRA_PLATFORM, platform).putExtra(WGPlatform.EXTRA_FLAG, flag)
                .putExtra(WGPlatform.EXTRA_DESC, "flag " + flag);
    }

    /**
     * Flag 0 makes handleCallback store this as the login record. Each credential is derived from
     * openId: "qq-1" gives pf "pf-qq-1", pf_key "pfkey-qq-1", access "access-qq-1" and pay
     * "pay-qq-1".
     */
    protected static Intent signedIn(int platform, String openId) {
        return answer(WGPlatform.ACTION_LOGIN, platform, 0).putExtra(WGPlatform.EXTRA_OPEN_ID, openId)
                .putExtra(WGPlatform.EXTRA_PF, "pf-" + openId).putExtra(WGPlatform.EXTRA_PF_KEY, "pfkey-" + openId)
                .putExtra(WGPlatform.EXTRA_ACCESS_TOKEN, "access-" + openId)
                .putExtra(WGPlatform.EXTRA_PAY_TOKEN, "pay-" + openId);
    }

    /** Signs in with QQ as the game does: the scripts ask, QQ answers with a new intent. */
    protected void signInQQ(String openId) {
        MSDKHelper.authorize(2);
        // This takes the intent that authorize started. The answer reuses its platform extra, so
        // it matches what the helper asked for. Any earlier unread started intent would be taken
        // here instead.
        Intent asked = shadowOf(game.get()).getNextStartedActivity();
        game.newIntent(signedIn(asked.getIntExtra(WGPlatform.EXTRA_PLATFORM, 0), openId));
    }
}
