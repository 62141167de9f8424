package com.selviro.ai.util;

public class ByteUtil {

    /**
     * Upper-case hex, two digits a byte and no separator; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
