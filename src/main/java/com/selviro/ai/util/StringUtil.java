/*
 * Null-safe emptiness test; a string of only spaces counts as not empty.
 */
package com.selviro.ai.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
