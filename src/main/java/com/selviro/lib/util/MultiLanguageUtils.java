package com.selviro.lib.util;

import android.content.Context;

import java.util.Locale;

public class MultiLanguageUtils {

    /**
     * The first locale of the configuration the app's resources run with.
     */
    public static Locale getAppLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
