// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the result of a share.
package com.tencent.msdk.api;

public class ShareRet {
    public int platform;
    public int flag;
    public String desc = "";
}
