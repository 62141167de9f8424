/*
 * Static helpers that convert between bytes, hex text and integers, with the byte order fixed per
 * method, plus array joining and an MD5 fingerprint. Bytes are masked with 0xFF before they are
 * widened, so a negative byte reads as 128 to 255 instead of spreading its sign.
 */
package com.selviro.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte and number conversions for the device protocols. Without "LittleEndian" in the name the
 * high byte comes first.
 */
public class ByteUtil {

    public static String byteToClearHexString(byte b) {
        // The mask gives (byte) -1 as "FF"; every byte becomes exactly two upper-case digits.
        return String.format("%02X", b & 0xFF);
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToClearHexString(b));
        }
        return sb.toString();
    }

    public static int bytesToInt(byte high, byte low) {
        // bytesToInt(0x12, 0x34) is 0x1234 = 4660; the result always lies in 0 to 65535.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int bytesToIntLittleEndian(byte low, byte high) {
        // The arguments come low byte first: bytesToIntLittleEndian(0x34, 0x12) is also 0x1234.
        return bytesToInt(high, low);
    }

    /**
     * Four little-endian bytes from offset; bytes past the end of the array count as 0.
     */
    public static int toLittleEndianInt(byte[] data, int offset) {
        int value = 0;
        // The loop starts at the highest index. Data {0x01, 0x02} at offset 0 therefore gives
        // 0x00000201 = 513, and a top byte of 0x80 or more makes the int negative.
        for (int i = 3; i >= 0; i--) {
            int b = offset + i < data.length ? data[offset + i] & 0xFF : 0;
            value = (value << 8) | b;
        }
        return value;
    }

    public static long littleEndianBytesToLong(byte[] bytes) {
        long value = 0;
        // Only the first eight bytes count, lowest first. {0x01, 0x02} gives 0x0201 = 513, and an
        // empty array gives 0.
        for (int i = Math.min(bytes.length, 8) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // The loop fills from the last index, so the highest byte lands at index 0; 258 gives
        // {0,0,0,0,0,0,1,2}.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    public static byte[] intToTwoBytes(int value) {
        // Only the low 16 bits are kept: 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToLittleEndianTwoBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToLittleEndianBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static boolean compareByte(byte a, byte b) {
        return a == b;
    }

    public static byte[] mergeArrays(byte[] first, byte[] second) {
        // The result holds first and then second; neither array may be null.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * MD5 of the data as hex, used to spot a packet received twice.
     */
    public static String calculateDataHash(byte[] data) {
        try {
            return bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run. If it
            // does, the raw bytes are returned as hex instead.
            return bytesToHexString(data);
        }
    }
}
