/*
 * Tests sharing. MSDKHelper.share reads a JSON request, and shareType picks the WGPlatform send
 * call, which starts an intent to the QQ or WeChat package carrying the request fields as extras.
 * The app's answer, which goes to the game activity for QQ or WXEntryActivity for WeChat, reaches
 * the game as an action 4 message whose status depends on the flag.
 */
package com.tencent.tmgp.FieldWars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.FieldWars.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShareTest extends GameTestBase {
    /**
     * Fields every share needs. They appear unchanged as intent extras.
     */
    static final String LINK = "\"title\":\"Win\",\"summary\":\"I won\",\"targetUrl\":\"http://game/\",\"shareImgUrl\":\"http://img/\"";
    /**
     * The extra fields of a message to a game friend. Their "action" is sent as the string extra
     * "1".
     */
    static final String FRIEND = LINK + ",\"action\":1,\"friendId\":\"f-1\",\"previewText\":\"Come\",\"gameTag\":\"MSG_INVITE\"";

    private Intent asked() {
        // This returns null when nothing was started since the last call.
        return shadowOf(game.get()).getNextStartedActivity();
    }

    @Test
    public void shareToQQ() throws Exception {
        MSDKHelper.share(2, "{\"shareType\":0,\"shareToPlatform\":1," + LINK + "}");
        Intent toQQ = asked();
        assertEquals(WGPlatform.QQ_PACKAGE, toQQ.getPackage());
        // shareToPlatform 1 sends to QZone and 2 to a session. The scene extra carries the
        // eQQScene constant's name.
        assertEquals("QQScene_QZone", toQQ.getStringExtra("scene"));
        assertEquals("I won", toQQ.getStringExtra("summary"));
        MSDKHelper.share(2, "{\"shareType\":0,\"shareToPlatform\":2," + LINK + "}");
        assertEquals("QQScene_Session", asked().getStringExtra("scene"));
        // shareType 1 sends to a QQ game friend.
        MSDKHelper.share(2, "{\"shareType\":1," + FRIEND + "}");
        Intent toFriend = asked();
        assertEquals("f-1", toFriend.getStringExtra("friendId"));
        assertEquals("MSG_INVITE", toFriend.getStringExtra("gameTag"));

        game.newIntent(answer(WGPlatform.ACTION_SHARE, 2, 0));
        // Flag 0 gives status 1.
        assertEquals("{\"platform\":2,\"action\":4,\"status\":1}", lastGot().toString());
    }

    @Test
    public void shareToWeixin() throws Exception {
        // shareType 4 is a WeChat link share and 5 is a message to a WeChat game friend.
        MSDKHelper.share(1, "{\"shareType\":4," + LINK + "}");
        Intent toWeixin = asked();
        assertEquals(WGPlatform.WX_PACKAGE, toWeixin.getPackage());
        assertEquals(WGPlatform.ACTION_SHARE, toWeixin.getAction());
        assertEquals("Win", toWeixin.getStringExtra("title"));
        assertEquals("http://img/", toWeixin.getStringExtra("shareImgUrl"));
        MSDKHelper.share(1, "{\"shareType\":5," + FRIEND + "}");
        Intent toFriend = asked();
        assertEquals(WGPlatform.WX_PACKAGE, toFriend.getPackage());
        assertEquals("f-1", toFriend.getStringExtra("friendId"));
        assertEquals("Come", toFriend.getStringExtra("previewText"));

        Robolectric.buildActivity(WXEntryActivity.class, answer(WGPlatform.ACTION_SHARE, 1, 0)).create();
        assertEquals("{\"platform\":1,\"action\":4,\"status\":1}", lastGot().toString());
    }

    @Test
    public void failedSharesGiveTheirStatus() throws Exception {
        // Pairs of {answer flag, status the game gets}, for example flag 1003 gives status 2.
        int[][] flagStatus = {{1001, 3}, {1003, 2}, {1004, 4}, {1005, 5}};
        for (int[] pair : flagStatus) {
            game.newIntent(answer(WGPlatform.ACTION_SHARE, 2, pair[0]));
            assertEquals(pair[1], lastGot().getInt("status"));
        }
    }

    @Test
    public void jsonWithoutShareTypeOrFieldSendsNothing() throws Exception {
        // The first two lack shareType. The third is a friend share without friendId and the other
        // friend fields. The fourth is a WeChat share with only a title.
        MSDKHelper.share(2, "{" + LINK + "}");
        MSDKHelper.share(1, "{" + LINK + "}");
        MSDKHelper.share(2, "{\"shareType\":1," + LINK + "}");
        MSDKHelper.share(1, "{\"shareType\":4,\"title\":\"Win\"}");
        // Started intents queue up, so one empty read shows that none of the four started
        // anything.
        assertNull(asked());
        assertTrue(gameGot().isEmpty());
    }
}
