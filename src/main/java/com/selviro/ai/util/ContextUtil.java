package com.selviro.ai.util;

import android.content.Context;

/**
 * The application context of the AI module, handed over by FeatureAi.init.
 */
public class ContextUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
