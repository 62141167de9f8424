package com.selviro.lib.util;

/**
 * Firmware versions are dotted numbers such as "1.0.12", with an optional leading "V".
 */
public class VersionUtil {

    public static boolean isValidVersion(String version) {
        return version != null && version.trim().matches("[vV]?\\d+(\\.\\d+)*");
    }

    /**
     * Compares part by part as numbers; a missing part counts as 0, so "1.2" equals "1.2.0".
     * Returns a positive number when v1 is newer, negative when older, 0 when equal.
     */
    public static int compareVersions(String v1, String v2) {
        String[] a = strip(v1).split("\\.");
        String[] b = strip(v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static String strip(String version) {
        String v = version.trim();
        return v.startsWith("v") || v.startsWith("V") ? v.substring(1) : v;
    }
}
