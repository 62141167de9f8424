// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.util;

/** Address helpers; the conversion is the RCSP SDK's. */
public class BluetoothUtil {
    public static String hexDataCovetToAddress(byte[] data) { return com.jieli.bluetooth.utils.BluetoothUtil.hexDataCovetToAddress(data); }

    public static byte[] addressCovertToByteArray(String address) { return com.jieli.bluetooth.utils.BluetoothUtil.addressCovertToByteArray(address); }
}
