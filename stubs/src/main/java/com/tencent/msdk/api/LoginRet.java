// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the result of a login, and the login record.
package com.tencent.msdk.api;

import java.util.ArrayList;

public class LoginRet {
    public int platform;
    public int flag = -1;
    public String desc = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public ArrayList<TokenRet> token = new ArrayList<TokenRet>();
}
