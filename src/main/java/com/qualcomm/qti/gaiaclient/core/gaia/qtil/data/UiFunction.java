/*
 * Maps numeric UI function codes to named actions and back, and unknown codes fall back to NONE.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

public enum UiFunction {
    NONE (0x00),
    PLAY_OR_PAUSE(0x01),
    PREVIOUS_SONG(0x03),
    NEXT_SONG (0x02),
    VOICE_ASSISTANT(0x04),
    INCREASE_VOLUME(0x05),
    DECREASE_VOLUME(0x06),
    GAME_MODE(0x07),
    ANC_OR_PASS(0x08),
    ANSWER(0x09),
    HANGUP (0x10),
    DEFAULT(0xFF);


    /**
     * Cached once because values() builds a new array on every call.
     */
    private static final UiFunction[] VALUES = UiFunction.values();

    private final int value;

    UiFunction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the cached values in order. For example, 0x0A matches no constant and returns NONE.
     */
    public static UiFunction valueOf(final int num) {
        for (UiFunction v : VALUES) {
            if (v.value == num) {
                return v;
            }
        }

        return NONE;
    }
}
