/*
 * Maps the music/sleep mode to the int sent by setMusicSleepMode; valueOf(int) scans the constants
 * and falls back to MUSIC for any value other than 0 or 1.
 */
package com.selviro.nankasound.constant.protocol;

public enum MusicSleepMode {
    /**
     * 0,音乐模式; 1,睡眠模式
     */
    MUSIC(0), SLEEP(1);

    private final int defaultValue;

    MusicSleepMode(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return defaultValue;
    }

    public static MusicSleepMode valueOf(int value) {
        for (MusicSleepMode action : MusicSleepMode.values()) {
            if (action.defaultValue == value) {
                return action;
            }
        }
        return MUSIC;
    }
}
