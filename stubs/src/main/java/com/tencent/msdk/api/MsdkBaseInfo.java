// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the app's ids given at initialization.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public String offerId;
}
