// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.util;

import com.jieli.bluetooth.utils.CHexConver;

/** Byte helpers; big-endian like the RCSP SDK's CHexConver. */
public class CHexConverter {
    public static int byteToInt(byte b) { return CHexConver.byteToInt(b); }

    public static int bytesToInt(byte high, byte low) { return ((high & 0xFF) << 8) | (low & 0xFF); }

    public static int bytesToInt(byte[] data, int offset, int len) { return CHexConver.bytesToInt(data, offset, len); }

    public static byte[] int2byte2(int value) { return CHexConver.int2byte2(value); }

    public static byte setBitValue(byte value, int bit, boolean set) { return CHexConver.setBitValue(value, bit, set); }
}
