/*
 * Null-or-empty check for strings; whitespace-only text counts as non-empty.
 */
package com.selviro.lib.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
