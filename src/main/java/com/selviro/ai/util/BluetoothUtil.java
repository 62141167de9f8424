package com.selviro.ai.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {

    /**
     * The name the phone knows for the device with this MAC; "" when there is no adapter, the
     * address is not valid or the name may not be read.
     */
    @SuppressLint("MissingPermission")
    public static String getBluetoothDeviceName(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return "";
        try {
            String name = adapter.getRemoteDevice(mac).getName();
            return name == null ? "" : name;
        } catch (SecurityException e) {
            LogUtil.error("BluetoothUtil", "getBluetoothDeviceName " + e.getMessage());
            return "";
        }
    }
}
