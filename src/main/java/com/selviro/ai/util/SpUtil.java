/*
 * Singleton that reads and writes strings, ints and longs in one private preferences file. Each
 * call looks the file up again through ContextUtil. ContextUtil.init must therefore run first;
 * without it getAppContext returns null and the call throws a NullPointerException.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The AI module's own SharedPreferences file. ContextUtil must hold the application context.
 */
public class SpUtil {

    private static final String SP_NAME = "selviro_ai";

    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return ContextUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. A read right afterwards already sees the new
        // value in memory, but a crash soon after can lose it.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
