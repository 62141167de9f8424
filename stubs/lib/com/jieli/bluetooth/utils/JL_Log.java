// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

import android.util.Log;

/** Log lines of the form "method: message" under the caller's tag. */
public class JL_Log {
    public static void d(String tag, String method, String msg) { Log.d(tag, method + ": " + msg); }

    public static void i(String tag, String method, String msg) { Log.i(tag, method + ": " + msg); }

    public static void w(String tag, String method, String msg) { Log.w(tag, method + ": " + msg); }

    public static void e(String tag, String method, String msg) { Log.e(tag, method + ": " + msg); }
}
