/*
 * Wraps the app's private preferences file, opened under the name in SpConstant, in one lazily
 * created shared object. Each put or remove reuses a single editor and applies the change at once,
 * writing to disk in the background. Each get reads the preferences and returns the caller's
 * default when the key is absent. The first getInstance call opens the file through the context
 * ContextUtil returns.
 */
package com.selviro.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selviro.lib.constant.SpConstant;

public class SpUtil {

    private static SpUtil instance;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SpUtil() {
        preferences = ContextUtil.getAppContext()
                .getSharedPreferences(SpConstant.APP_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // The same editor serves every write; apply runs after each single edit, so no change
        // waits for a later call.
        editor = preferences.edit();
    }

    /**
     * Creates the object on first call and returns that same one afterwards.
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    public void putString(final String key, final String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(final String key, final String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(final String key, final int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(final String key, final int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putFloat(final String key, final float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(final String key, final float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putLong(final String key, final long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(final String key, final long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void remove(final String key) {
        editor.remove(key);
        editor.apply();
    }
}
