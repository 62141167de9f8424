/*
 * Four sleep audio slots, numbered 1 to 4, with a lookup from the slot number.
 */
package com.selviro.nankasound.data;

/**
 * 催眠音序号
 */
public enum SleepAudioIndex {
    /**
     * 第一个
     */
    ONE(1),
    /**
     * 第二个
     */
    TWO(2),
    /**
     * 第三个
     */
    THREE(3),
    /**
     * 第四个
     */
    FOUR(4),
    ;

    private final int value;

    SleepAudioIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Adds a lookup by number alongside the built-in lookup by name; 3 gives THREE, while any
     * value outside 1 to 4, such as 0 or 5, gives ONE instead of failing.
     */
    public static SleepAudioIndex valueOf(int index) {
        for (SleepAudioIndex sleepAudioIndex : SleepAudioIndex.values()) {
            if (sleepAudioIndex.value == index) {
                return sleepAudioIndex;
            }
        }

        return ONE;
    }

}
