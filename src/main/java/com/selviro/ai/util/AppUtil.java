/*
 * Looks up the device's ANDROID_ID secure setting via the given context's content resolver.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.provider.Settings;

public class AppUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
