// Stand-in for Tencent's Unipay pay service, a billing service that is not rebuilt here: the callback through which the service answers the game.
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.RemoteException;

public interface IUnipayServiceCallBack {
    void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
            String resultMsg, String extendInfo) throws RemoteException;

    void UnipayNeedLogin() throws RemoteException;

    abstract class Stub extends Binder implements IUnipayServiceCallBack {
    }
}
