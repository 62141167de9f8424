/*
 * Play or pause state of a sleep audio entry, with the numeric codes 0 for pause and 1 for play.
 */
package com.selviro.nankasound.data;

public enum SleepAudioStatus {
    PAUSE(0),
    PLAY(1),
    ;

    private final int value;

    SleepAudioStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean getStatus() {
        return this.value == PAUSE.getValue();
    }

    /**
     * Turns a numeric code back into a state; codes other than 0 and 1, such as 2 or -1, give
     * PAUSE.
     */
    public static SleepAudioStatus valueOf(int value) {
        for (SleepAudioStatus sleepAudioStatus : SleepAudioStatus.values()) {
            if (sleepAudioStatus.getValue() == value) {
                return sleepAudioStatus;
            }
        }
        return PAUSE;
    }
}
