/*
 * Tests QQ and WeChat sign-in from the helper's request to the answer. A QQ answer arrives through
 * the game activity's onNewIntent and a WeChat one through WXEntryActivity. The helper stores the
 * credentials in the "user_data" preferences and sends the game an action 1 message. Only a flag-0
 * answer becomes WGPlatform's login record, which isValid, getOpenID, getAuthInfo and logout then
 * use.
 */
package com.tencent.tmgp.FieldWars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.FieldWars.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends GameTestBase {
    @Test
    public void qqSignInStoresCredentialsAndTellsTheGame() throws Exception {
        // authorize(2) calls WGLogin for QQ, which starts a login intent to the QQ package.
        MSDKHelper.authorize(2);
        Intent asked = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WGPlatform.ACTION_LOGIN, asked.getAction());
        assertEquals(WGPlatform.QQ_PACKAGE, asked.getPackage());

        game.newIntent(signedIn(2, "qq-1"));
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
        assertEquals(2, stored.getInt("platform", 0));
        assertEquals("qq-1", stored.getString("open_id", null));
        assertEquals("pf-qq-1", stored.getString("pf", null));
        assertEquals("pfkey-qq-1", stored.getString("pf_key", null));
        assertEquals("access-qq-1", stored.getString("access_token", null));
        assertEquals("pay-qq-1", stored.getString("pay_token", null));
        // openKey carries the access token and zoneID is always "1" here. Android's JSONObject
        // keeps insertion order, so this exact string also fixes the order in which the helper
        // adds keys.
        assertEquals("{\"platform\":2,\"action\":1,\"status\":1,\"extend\":{\"openID\":\"qq-1\","
                + "\"openKey\":\"access-qq-1\",\"pf\":\"pf-qq-1\",\"pfKey\":\"pfkey-qq-1\","
                + "\"payToken\":\"pay-qq-1\",\"zoneID\":\"1\"}}", lastGot().toString());
    }

    @Test
    public void weixinSignInThroughWXEntryActivity() throws Exception {
        MSDKHelper.authorize(1);
        assertEquals(WGPlatform.WX_PACKAGE, shadowOf(game.get()).getNextStartedActivity().getPackage());

        // WXEntryActivity passes the answer on and finishes during create.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, signedIn(1, "wx-1")).create().get().isFinishing());
        JSONObject got = lastGot();
        assertEquals(1, got.getInt("platform"));
        assertEquals(1, got.getInt("status"));
        JSONObject extend = got.getJSONObject("extend");
        assertEquals("wx-1", extend.getString("openID"));
        assertEquals("access-wx-1", extend.getString("openKey"));
        assertEquals("pay-wx-1", extend.getString("payToken"));
        assertTrue(MSDKHelper.isValid(1));
    }

    @Test
    public void failedSignInsGiveTheirStatus() throws Exception {
        // Pairs of {QQ answer flag, status}. A failed answer carries no "extend" credentials.
        int[][] qq = {{1001, 3}, {1004, 4}, {1005, 5}, {1002, 2}};
        for (int[] flagStatus : qq) {
            game.newIntent(answer(WGPlatform.ACTION_LOGIN, 2, flagStatus[0]));
            assertEquals(flagStatus[1], lastGot().getInt("status"));
            assertFalse(lastGot().has("extend"));
        }
        // Pairs of {WeChat answer flag, status}. Flag 2005 gives status 1 even though it isn't 0.
        int[][] weixin = {{2000, 4}, {2001, 5}, {2002, 3}, {2003, 3}, {2004, 2}, {2005, 1}};
        for (int[] flagStatus : weixin) {
            Robolectric.buildActivity(WXEntryActivity.class, answer(WGPlatform.ACTION_LOGIN, 1, flagStatus[0])).create();
            assertEquals(flagStatus[1], lastGot().getInt("status"));
        }
        // No answer had flag 0, so no login record was stored.
        assertFalse(MSDKHelper.isValid(2));
    }

    @Test
    public void storedSignInValidityAndLogout() throws Exception {
        // startGame logged out, so nothing is valid yet.
        assertFalse(MSDKHelper.isValid(2));
        signInQQ("qq-2");
        assertTrue(MSDKHelper.isValid(2));
        assertEquals("qq-2", MSDKHelper.getOpenID());
        assertEquals("pfkey-qq-2", MSDKHelper.getLoginInfo().getPfKey());
        JSONObject auth = new JSONObject(MSDKHelper.getAuthInfo(2));
        // getAuthInfo returns its JSON directly as action 8, in the same shape as the sign-in
        // message.
        assertEquals(8, auth.getInt("action"));
        assertEquals("pay-qq-2", auth.getJSONObject("extend").getString("payToken"));

        // WGLogout always returns true and clears the record.
        assertTrue(MSDKHelper.logout(2));
        assertFalse(MSDKHelper.isValid(2));
    }

    @Test
    public void launchFromQQHallSignsInWithItsIntent() throws Exception {
        // The base activity is destroyed first. Otherwise the hall-launched activity would be a
        // second instance and finish.
        game.pause().stop().destroy();
        Intent hall = signedIn(2, "hall-1").putExtra(WGPlatform.EXTRA_FROM_HALL, true);
        // The launch intent is both the hall marker and a flag-0 login answer. Reassigning game
        // lets endGame tear down this activity.
        game = Robolectric.buildActivity(UnityPlayerNativeActivity.class, hall).setup();
        MSDKHelper.authorize(2);
        // After a hall launch, authorize asks no app.
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertEquals("hall-1", lastGot().getJSONObject("extend").getString("openID"));
        // The count covers every message logged in this test, including those from before the
        // relaunch.
        assertEquals(2, gameGot().size());
    }
}
