package com.selviro.nankasound.constant.protocol;

/**
 * Measurement type byte of the Bluetrum health requests and replies: 0x81 heart rate, 0x82 blood oxygen.
 */
public enum HeartRate {
    HEART_RATE(0x81), BLOOD_OXYGEN(0x82);

    private final int defaultValue;

    HeartRate(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return defaultValue;
    }

    /**
     * Compares the low eight bits, so a signed byte from a reply (0x81 read as -127) matches; null for
     * any other type.
     */
    public static HeartRate valueOf(int value) {
        for (HeartRate type : HeartRate.values()) {
            if ((type.defaultValue & 0xFF) == (value & 0xFF)) {
                return type;
            }
        }
        return null;
    }
}
