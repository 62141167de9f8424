package com.selviro.lib.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Gives code without a Context of its own the application context.
 */
public class ContextUtil {

    /**
     * The application is found by Utils itself (it looks it up from the running process when it
     * was never initialised), so no init call is needed.
     */
    public static Context getAppContext() {
        return Utils.getApp().getApplicationContext();
    }
}
