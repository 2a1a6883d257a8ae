// Stand-in for ActiveAndroid's util.Log (not served): forwards to android.util.Log.
package com.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg, tr);
    }
}
