// The program's start (mvn -q test -Dtest=GameSessionExample), left out of the plain test run:
// under Robolectric it launches UnityPlayerNativeActivity and plays the hosts' part for a short
// session, the game's scripts' calls and QQ's sign-in answer, printing every message the game gets.
package com.tencent.tmgp.FieldWars.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.FieldWars.MSDKHelper;
import com.tencent.tmgp.FieldWars.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {
    private int printed;

    @Test
    public void playSession() {
        ActivityController<UnityPlayerNativeActivity> game =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        System.out.println("game started");
        MSDKHelper.setGameObject("MsdkListener", "OnMsdkMessage");

        System.out.println("> authorize(2)");
        MSDKHelper.authorize(2);
        Intent asked = shadowOf(game.get()).getNextStartedActivity();
        System.out.println("QQ is asked: " + asked.getAction() + " " + asked.getPackage());
        game.newIntent(new Intent()
                .putExtra(WGPlatform.EXTRA_ANSWER, WGPlatform.ACTION_LOGIN)
                .putExtra(WGPlatform.EXTRA_PLATFORM, 2)
                .putExtra(WGPlatform.EXTRA_FLAG, 0)
                .putExtra(WGPlatform.EXTRA_OPEN_ID, "example-openid")
                .putExtra(WGPlatform.EXTRA_PF, "example-pf")
                .putExtra(WGPlatform.EXTRA_PF_KEY, "example-pfkey")
                .putExtra(WGPlatform.EXTRA_ACCESS_TOKEN, "example-access")
                .putExtra(WGPlatform.EXTRA_PAY_TOKEN, "example-pay"));
        printGameMessages();

        System.out.println("> getAuthInfo(2) returns " + MSDKHelper.getAuthInfo(2));

        System.out.println("> purchase(2)");
        MSDKHelper.purchase(2);
        printGameMessages();

        game.pause().stop().destroy();
        System.out.println("game closed");
    }

    private void printGameMessages() {
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < lines.size(); printed++) {
            if (lines.get(printed).msg.startsWith("UnitySendMessage")) {
                System.out.println("game gets " + lines.get(printed).msg);
            }
        }
    }
}
