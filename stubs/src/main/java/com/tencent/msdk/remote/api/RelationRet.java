// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): the answer to a query of players.
package com.tencent.msdk.remote.api;

import java.util.ArrayList;

public class RelationRet {
    public int platform;
    public int flag;
    public String desc = "";
    public ArrayList<PersonInfo> persons = new ArrayList<PersonInfo>();
}
