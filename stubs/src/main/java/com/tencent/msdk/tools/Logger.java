// Stand-in for Tencent's MSDK (QQ/WeChat sign-in and social): its debug log, written to android.util.Log under the tag "MSDK".
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("MSDK", msg);
    }
}
