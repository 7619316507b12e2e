// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): one token of a login (QQ access 1, pay 2; WeChat access 3, pay 5).
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;

    public TokenRet(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
