package com.selviro.nankasound.constant.protocol;

/**
 * Earbud side, sent as the first payload byte of a key setting: 0x01 left, 0x02 right.
 */
public enum DeviceSide {
    LEFT(0x01), RIGHT(0x02), ALL(0x03);

    private final int value;

    DeviceSide(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
