/*
 * Numbers alarms 0 to 4 for getSpecAlarm and delSpecAlarm. valueOf(int) falls back to ONE, not
 * ZERO, so valueOf(7) returns the alarm with value 1.
 */
package com.selviro.nankasound.constant.protocol;

public enum SpecAlarm {
    /**
     * 0,闹钟0;1,闹钟1;2,闹钟2;3,闹钟3;4闹钟4
     */
    ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4);

    private final int defaultValue;

    SpecAlarm(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return defaultValue;
    }

    public static SpecAlarm valueOf(int value) {
        for (SpecAlarm action : SpecAlarm.values()) {
            if (action.defaultValue == value) {
                return action;
            }
        }
        return ONE;
    }
}
