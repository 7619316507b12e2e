// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the result of a wake-up by another app; nothing here sends one.
package com.tencent.msdk.api;

public class WakeupRet {
}
