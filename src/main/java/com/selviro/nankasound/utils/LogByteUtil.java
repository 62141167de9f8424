/*
 * Writes a message to Logcat and splits a large one into numbered chunks of about 4000 bytes.
 * print measures the message in default-charset bytes and repeatedly takes a prefix through
 * cutStr, then logs the remainder as the final chunk.
 */
package com.selviro.nankasound.utils;

import android.util.Log;

import java.util.Arrays;

public class LogByteUtil {

    public static void print(int level, String tag, String debugInfo) {
        // A message under 1000 characters is logged at once. A longer one still goes out whole if
        // its bytes fit within 4000.
        if (debugInfo.length() < 1000) {
            Log.println(level, tag, debugInfo);
            return;

        }

        byte[] bytes = debugInfo.getBytes();
        int maxSize = 4 * 1000;

        if (maxSize >= bytes.length) {
            Log.println(level, tag, debugInfo);
            return;
        }

        int i = 1;
        while (maxSize < bytes.length) {
            String s = cutStr(bytes, maxSize);
            Log.println(level, tag, String.format("分段打印(%s):%s", i, s));
            // Drops as many bytes as the logged chunk re-encodes to, so the next chunk starts
            // where this one ended.
            bytes = Arrays.copyOfRange(bytes, s.getBytes().length, bytes.length);
            i++;
        }
        Log.println(level, tag, String.format("分段打印(%s):%s", i, new String(bytes)));
    }

    public static String cutStr(byte[] bytes, int maxBytesCount) {
        if (bytes == null || maxBytesCount < 1) return null;
        if (maxBytesCount >= bytes.length) return new String(bytes);
        String tempStr = new String(Arrays.copyOf(bytes, maxBytesCount));
        // 去掉最后一个字符，避免截断的多字节字符
        return tempStr.substring(0, tempStr.length() - 1);
    }
}
