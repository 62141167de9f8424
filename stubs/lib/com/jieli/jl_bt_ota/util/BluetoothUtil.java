// Stand-in for part of the JieLi OTA SDK (jl_bt_ota) (not served here): only the members this code calls.
package com.jieli.jl_bt_ota.util;

import android.bluetooth.BluetoothDevice;

public class BluetoothUtil {
    public static boolean deviceEquals(BluetoothDevice d1, BluetoothDevice d2) { return com.jieli.bluetooth.utils.BluetoothUtil.deviceEquals(d1, d2); }
}
