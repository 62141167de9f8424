/*
 * Static wrappers over android.util.Log. String.valueOf makes a null message log as the text
 * "null".
 */
package com.selviro.ai.util;

import android.util.Log;

/**
 * Logging of the AI module, over android.util.Log.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
