package com.selviro.nankasound.constant;

/**
 * State of the "find my earbuds" ring.
 */
public enum DeviceFindState {
    STOP(0x00), RINGING(0x01);

    private final int value;

    DeviceFindState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
