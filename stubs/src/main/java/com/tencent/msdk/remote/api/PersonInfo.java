// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): one player as the MSDK server knows it.
package com.tencent.msdk.remote.api;

public class PersonInfo {
    public String openId;
    public String nickName;
    public String pictureLarge;
    public String pictureMiddle;
    public String pictureSmall;
    public String gender;
}
