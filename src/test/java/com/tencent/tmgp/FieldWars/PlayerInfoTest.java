/*
 * Tests profile and friend queries. QQ answers come synchronously from WGPlatform's list of server
 * players, filtered by the signed-in open id. WeChat profiles come from a WxUserInfoServer reached
 * by an AsyncTask, so those tests poll the main looper until a message arrives.
 */
package com.tencent.tmgp.FieldWars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.tmgp.FieldWars.host.WxUserInfoServer;
import com.tencent.tmgp.FieldWars.wxapi.WXEntryActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayerInfoTest extends GameTestBase {
    static PersonInfo player(String openId, String nickName) {
        PersonInfo player = new PersonInfo();
        player.openId = openId;
        player.nickName = nickName;
        player.pictureLarge = "http://pic/" + openId + "/l";
        player.pictureMiddle = "http://pic/" + openId + "/m";
        player.pictureSmall = "http://pic/" + openId + "/s";
        player.gender = "1";
        return player;
    }

    @Test
    public void qqMyInfoAndGameFriends() throws Exception {
        // The signed-in player "me" sits between two others. queryPlayers selects by comparing
        // each openId with the login record's.
        WGPlatform.setServerPlayers(Arrays.asList(player("f-1", "Ann"), player("me", "Me"), player("f-2", "Bo")));
        signInQQ("me");

        MSDKHelper.getUserInfo(2);
        JSONObject mine = lastGot();
        assertEquals(2, mine.getInt("action"));
        assertEquals(1, mine.getInt("status"));
        // Fields map openId→id, nickName→nic, pictureLarge/Middle/Small→avatarLarge/Middle/Small
        // and gender. Each "/" shows as "\/" because JSONObject escapes slashes when it
        // serializes.
        assertEquals("[{\"id\":\"me\",\"nic\":\"Me\",\"avatarLarge\":\"http:\\/\\/pic\\/me\\/l\","
                + "\"avatarMiddle\":\"http:\\/\\/pic\\/me\\/m\",\"avatarSmall\":\"http:\\/\\/pic\\/me\\/s\","
                + "\"gender\":\"1\"}]", mine.getJSONArray("list").toString());

        MSDKHelper.getQQGameFriendInfo(2);
        JSONObject friends = lastGot();
        assertEquals(3, friends.getInt("action"));
        JSONArray list = friends.getJSONArray("list");
        // Everyone except "me", in server order: Ann (f-1), then Bo (f-2).
        assertEquals(2, list.length());
        assertEquals("Ann", list.getJSONObject(0).getString("nic"));
        assertEquals("f-2", list.getJSONObject(1).getString("id"));

        MSDKHelper.getQQGameFriendInfo(1);
        // Platform 1 gets status 1 with an empty list at once.
        assertEquals("{\"platform\":1,\"action\":3,\"status\":1,\"list\":[]}", lastGot().toString());
    }

    @Test
    public void weixinMyInfoFromTheUserInfoServer() throws Exception {
        // A WeChat sign-in is delivered to WXEntryActivity, not to the game activity.
        Robolectric.buildActivity(WXEntryActivity.class, signedIn(1, "wx-me")).create();
        try (WxUserInfoServer server = new WxUserInfoServer("YOUR_WX_APP_SECRET")) {
            server.addProfile("wx-me", "Wei", 1, "union-me", "http://pic/wx-me");
            JSONObject got = queryWeixin();
            assertEquals(2, got.getInt("action"));
            assertEquals(1, got.getInt("status"));
            JSONObject me = got.getJSONArray("list").getJSONObject(0);
            // The id is the union id from the server's profile, not the open id.
            assertEquals("union-me", me.getString("id"));
            assertEquals("Wei", me.getString("nic"));
            assertEquals("http://pic/wx-me", me.getString("avatarSmall"));
        }
    }

    @Test
    public void weixinMyInfoFailsWithoutServerOrProfile() throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, signedIn(1, "wx-unknown")).create();
        // With no server running, the query ends in status 2 with an empty list.
        assertEquals("{\"platform\":1,\"action\":2,\"status\":2,\"list\":[]}", queryWeixin().toString());
        try (WxUserInfoServer server = new WxUserInfoServer("YOUR_WX_APP_SECRET")) {
            server.addProfile("wx-me", "Wei", 1, "union-me", "http://pic/wx-me");
            // The server has a profile only for "wx-me", so "wx-unknown" still gets status 2.
            assertEquals("{\"platform\":1,\"action\":2,\"status\":2,\"list\":[]}", queryWeixin().toString());
        }
    }

    /** Runs getUserInfo(1) and waits for its AsyncTask to answer the game. */
    private JSONObject queryWeixin() throws Exception {
        int before = gameGot().size();
        MSDKHelper.getUserInfo(1);
        // This waits up to about 10 s (1000 × 10 ms). Idling the main looper lets the AsyncTask's
        // result run on the main thread. The loop stops as soon as the message count rises.
        for (int i = 0; i < 1000 && gameGot().size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lastGot();
    }
}
