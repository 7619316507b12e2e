/*
 * Carries the QQ login credentials that UnipayIAPHelper.pay reads from MSDKHelper.getLoginInfo and
 * hands to the Unipay purchase call. There are no setters, so values are fixed at construction;
 * the no-argument constructor leaves every string empty and the expiry zero.
 */
package com.tencent.tmgp.FieldWars.UnipayHelper;

public class QQLoginInfo {
    public QQLoginInfo() {
    }

    public QQLoginInfo(String openid, String openkey, String paytoken, String pf, String pfkey, long expires) {
        _openID = openid;
        _openKey = openkey;
        _payToken = paytoken;
        _pf = pf;
        _pfKey = pfkey;
        _expiresIn = expires;
    }

    public String getOpenID() {
        return _openID;
    }

    public String getOpenKey() {
        return _openKey;
    }

    public String getPayToken() {
        return _payToken;
    }

    public String getPfString() {
        return _pf;
    }

    public String getPfKey() {
        return _pfKey;
    }

    public long getExpiresIn() {
        return _expiresIn;
    }

    private String _openID = "";

    private String _openKey = "";

    private String _payToken = "";

    private String _pf = "";

    private String _pfKey = "";

    private long _expiresIn = 0;
}
