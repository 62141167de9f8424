/*
 * Four constants with values 0 to 3, sent as the only payload byte of
 * HXBleCommand.setSleepAudioDel; valueOf(int) searches them and returns ONE for any value outside
 * 0 to 3.
 */
package com.selviro.nankasound.constant.protocol;

/**
 * 删除助眠音频
 */
public enum SleepAudioDel {

    ONE(0), TWO(1), THREE(2), FOUR(3);

    private final int defaultValue;

    SleepAudioDel(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return defaultValue;
    }

    public static SleepAudioDel valueOf(int value) {
        for (SleepAudioDel action : SleepAudioDel.values()) {
            if (action.defaultValue == value) {
                return action;
            }
        }
        return ONE;
    }

}
