/*
 * Supplies the first payload byte of setSleepAudioKeep; valueOf(int) returns
 * UNTIL_AFTER_FALLING_ASLEEP for any unknown input, so an unmatched value reads the same as 0.
 */
package com.selviro.nankasound.constant.protocol;

public enum SleepAudioKeep {
    /**
     * 00,入睡后；01,整晚
     */
    UNTIL_AFTER_FALLING_ASLEEP(0), ALL_NIGHT(1);

    private final int defaultValue;

    SleepAudioKeep(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return defaultValue;
    }

    public static SleepAudioKeep valueOf(int value) {
        for (SleepAudioKeep action : SleepAudioKeep.values()) {
            if (action.defaultValue == value) {
                return action;
            }
        }
        return UNTIL_AFTER_FALLING_ASLEEP;
    }

}
