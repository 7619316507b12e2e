// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the platforms a login asks for.
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
    ePlatform_None(0), ePlatform_Weixin(WeGame.WXPLATID), ePlatform_QQ(WeGame.QQPLATID), ePlatform_QQHall(WeGame.QQHALL);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
