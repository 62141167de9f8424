// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

/** Byte and hex helpers; multi-byte values are big-endian. */
public class CHexConver {
    public static String byte2HexStr(byte[] data) {
        return data == null ? "" : byte2HexStr(data, data.length);
    }

    public static String byte2HexStr(byte[] data, int len) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(len, data.length); i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) { return b & 0xFF; }

    public static byte intToByte(int value) { return (byte) value; }

    public static int bytesToInt(byte[] data) { return data == null ? 0 : bytesToInt(data, 0, data.length); }

    public static int bytesToInt(byte[] data, int offset, int len) {
        int value = 0;
        for (int i = offset; i < offset + len && i < data.length; i++) value = (value << 8) | (data[i] & 0xFF);
        return value;
    }

    public static byte[] intToBigBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] int2byte2(int value) { return new byte[]{(byte) (value >> 8), (byte) value}; }

    public static boolean checkBitValue(byte value, int bit) { return ((value >> bit) & 1) == 1; }

    public static byte setBitValue(byte value, int bit, boolean set) { return (byte) writeBitValue(value, bit, set); }

    public static int writeBitValue(int value, int bit, boolean set) { return set ? value | (1 << bit) : value & ~(1 << bit); }

    public static boolean readBitValue(int value, int bit) { return ((value >> bit) & 1) == 1; }
}
