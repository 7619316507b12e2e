/*
 * Exposes the MSDK Weixin entry activity under this app's wxapi package by plain subclassing.
 */
package com.tencent.tmgp.FieldWars.wxapi;

public class WXEntryActivity extends com.tencent.msdk.weixin.WXEntryActivity{
    // 继承后无需其他操作

}
