/*
 * Tests purchases and how Unipay results are turned into game messages. Purchases go through
 * MSDKHelper.purchase. The payment callback on UnipayIAPHelper's singleton is called directly with
 * chosen values, and each call's effect is read from the last message the game got.
 */
package com.tencent.tmgp.FieldWars.UnipayHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.FieldWars.GameTestBase;
import com.tencent.tmgp.FieldWars.MSDKHelper;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;

import org.json.JSONObject;
import org.junit.Test;

public class PurchaseTest extends GameTestBase {
    @Test
    public void purchaseAfterQQSignInIsNotPaid() throws Exception {
        signInQQ("buyer");
        MSDKHelper.purchase(2);
        // Action 5 with status 2: signed in, but the purchase is not paid.
        assertEquals("{\"platform\":2,\"action\":5,\"status\":2}", lastGot().toString());
    }

    @Test
    public void purchaseBeforeSignInAsksForOne() throws Exception {
        MSDKHelper.purchase(2);
        // Without a login record, purchase replies with action 6 instead of buying.
        assertEquals("{\"platform\":2,\"action\":6,\"status\":1}", lastGot().toString());
    }

    @Test
    public void paidAnswersCarryThePayResult() throws Exception {
        IUnipayServiceCallBack callBack = UnipayIAPHelper.getInstance().unipayStubCallBack;
        // payResult shows the second argument as payChannel (3), the fourth as providerState (0)
        // and the fifth as saveNum (60).
        callBack.UnipayCallBack(0, 3, 0, 0, 60, "paid", "");
        JSONObject paid = lastGot();
        assertEquals(1, paid.getInt("status"));
        assertEquals("{\"saveNum\":60,\"providerState\":0,\"payChannel\":3}", paid.getJSONObject("payResult").toString());
        callBack.UnipayCallBack(0, 3, 0, 5, 60, "paid", "");
        assertEquals(1, lastGot().getInt("status"));
        callBack.UnipayCallBack(0, 3, 0, -1, 60, "paid", "");
        // providerState 0 and 5 give status 1, while -1 gives status 8.
        assertEquals(8, lastGot().getInt("status"));
        callBack.UnipayCallBack(0, 3, 1, 0, 60, "failed", "");
        // A nonzero third argument gives status 2, and payResult is still attached.
        assertEquals(2, lastGot().getInt("status"));
        assertTrue(lastGot().has("payResult"));
        callBack.UnipayCallBack(2, 3, 0, 0, 0, "cancelled", "");
        // A first argument of 2 gives status 3 with no payResult.
        assertEquals(3, lastGot().getInt("status"));
        assertFalse(lastGot().has("payResult"));
    }

    @Test
    public void versionFromTheManifestAndDebugLog() {
        // versionCode comes back as the string "1", and the versionName is "1.0".
        assertEquals("1", MSDKHelper.getVersionCode());
        assertEquals("1.0", MSDKHelper.getVersionName());
        MSDKHelper.DebugLog("hello");
        // DebugLog writes "DebugLog is " plus the message under the tag "TAG".
        assertTrue(log("TAG").contains("DebugLog is hello"));
    }
}
