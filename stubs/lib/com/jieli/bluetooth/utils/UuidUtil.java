// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

import java.util.UUID;

public class UuidUtil {
    /** The 16-bit short form (e.g. "2902") of a UUID on the Bluetooth base UUID, else the full string. */
    public static String read16BitUUID(UUID uuid) {
        if (uuid == null) return null;
        String s = uuid.toString();
        return s.endsWith("-0000-1000-8000-00805f9b34fb") && s.startsWith("0000") ? s.substring(4, 8) : s;
    }
}
