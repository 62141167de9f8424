package com.selviro.lib.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log, so the whole app logs through one place.
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
