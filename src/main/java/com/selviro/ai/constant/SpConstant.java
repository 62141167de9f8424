/*
 * Builds the SharedPreferences keys for one device's licence record. Each field has a fixed prefix
 * with the MAC added after it, so every device keeps its own record in the same file.
 */
package com.selviro.ai.constant;

/**
 * SpUtil keys of the licence record kept for each device MAC.
 */
public class SpConstant {

    public static String getLicenseSpKey(String mac) {
        // For example, mac "AA:BB:CC:DD:EE:FF" gives "license_key_AA:BB:CC:DD:EE:FF", and a null
        // mac gives "license_key_null".
        return "license_key_" + mac;
    }

    public static String getLicenseSpType(String mac) {
        return "license_type_" + mac;
    }

    public static String getLicenseSpActiveTime(String mac) {
        return "license_active_time_" + mac;
    }

    public static String getLicenseSpCallTransType(String mac) {
        return "license_call_trans_type_" + mac;
    }

    public static String getLicenseSpAiPlatform(String mac) {
        return "license_ai_platform_" + mac;
    }

    public static String getLicenseSpExpires(String mac) {
        return "license_expires_" + mac;
    }
}
