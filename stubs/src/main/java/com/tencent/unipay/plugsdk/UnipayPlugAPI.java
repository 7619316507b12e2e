// Stand-in for Tencent's Unipay pay service, a billing service that is not rebuilt here: the game's handle on the
// service. It never takes a payment: unbound it answers bind failed (-2), without a user id or pay
// token it asks for a sign-in, and otherwise it answers not paid (-1).
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.util.Log;
import android.os.RemoteException;

public class UnipayPlugAPI {
    public static final String TAG = "Unipay";
    public static final int RESULT_NOT_PAID = -1;
    public static final int RESULT_BIND_FAILED = -2;

    private IUnipayServiceCallBack callBack;
    private boolean bound;

    public UnipayPlugAPI(Context context) {
    }

    public void setCallBack(IUnipayServiceCallBack callBack) {
        this.callBack = callBack;
    }

    public void bindUnipayService() {
        bound = true;
    }

    public void unbindUnipayService() {
        bound = false;
    }

    public void setEnv(String env) {
        Log.i(TAG, "setEnv " + env);
    }

    public void setOfferId(String offerId) {
        Log.i(TAG, "setOfferId " + offerId);
    }

    public void setLogEnable(boolean enable) {
        Log.i(TAG, "setLogEnable " + enable);
    }

    public void SaveGameCoinsWithoutNum(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String acctType, byte[] resData) throws RemoteException {
        if (!bound) {
            callBack.UnipayCallBack(RESULT_BIND_FAILED, 0, 0, 0, 0, "service not bound", "");
        } else if (userId == null || userId.isEmpty() || userKey == null || userKey.isEmpty()) {
            callBack.UnipayNeedLogin();
        } else {
            callBack.UnipayCallBack(RESULT_NOT_PAID, 0, 0, 0, 0, "not paid", "");
        }
    }
}
