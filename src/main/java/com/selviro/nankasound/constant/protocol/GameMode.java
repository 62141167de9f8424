package com.selviro.nankasound.constant.protocol;

/**
 * Low-latency (game) mode: the payload byte of BleCommand.setGameMode and of its reply (command
 * 0x0B).
 */
public enum GameMode {
    NORMAL(0x00), GAME(0x01);

    private final int value;

    GameMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values give null, which the notify helpers drop.
     */
    public static GameMode valueOf(int value) {
        for (GameMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
