// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): platform ids of login records.
package com.tencent.msdk;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
    public static final int QQHALL = 3;
}
