// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.util.Locale;

public class CommonUtil {
    private static Context mainContext;

    public static <T> T checkNotNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }

    public static Context getMainContext() { return mainContext; }

    public static void setMainContext(Context context) { mainContext = context == null ? null : context.getApplicationContext(); }

    /** Below Android 12 the connect right comes with the install-time BLUETOOTH permission. */
    public static boolean checkHasConnectPermission(Context context) {
        return hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean checkHasScanPermission(Context context) {
        return hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    private static boolean hasPermission(Context context, String permission) {
        if (context == null) return false;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    public static void callbackErrorEvent(String tag, String method, OnRcspActionCallback<?> callback, BluetoothDevice device, BaseError error) {
        JL_Log.e(tag, method, "device : " + device + ", " + error);
        if (callback != null) callback.onError(device, error);
    }
}
