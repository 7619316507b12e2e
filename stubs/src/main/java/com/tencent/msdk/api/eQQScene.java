// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): where a QQ share goes.
package com.tencent.msdk.api;

public enum eQQScene {
    QQScene_QZone, QQScene_Session
}
