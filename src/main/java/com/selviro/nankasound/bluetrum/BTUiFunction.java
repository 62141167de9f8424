package com.selviro.nankasound.bluetrum;

import com.selviro.nankasound.constant.protocol.UiFunction;

/**
 * Enum representing different UI functions that can be used within the system or device.
 * Each UI function is associated with a specific integer value.
 */
public enum BTUiFunction {

    /**
     * No function.
     */
    NONE(0x00),

    /**
     * Callback function.
     */
    CALLBACK(0x01),

    /**
     * Voice assistant function.
     */
    VOICE_ASSISTANT(0x02),

    /**
     * Previous song function.
     */
    PREVIOUS_SONG(0x03),

    /**
     * Next song function.
     */
    NEXT_SONG(0x04),

    /**
     * Increase volume function.
     */
    INCREASE_VOLUME(0x05),

    /**
     * Decrease volume function.
     */
    DECREASE_VOLUME(0x06),

    /**
     * Play/pause function.
     */
    PLAY_OR_PAUSE(0x07),

    /**
     * Game mode function.
     */
    GAME_MODE(0x08),

    /**
     * Active Noise Cancellation (ANC) switch function.
     */
    ANC_SWITCH(0x09),

    /**
     * Sleep mode function.
     */
    SLEEP_MODE(0x0a);

    // Cache all enum constants for quick lookup
    private static final BTUiFunction[] VALUES = values();

    // Integer value associated with this UI function
    private final int value;

    /**
     * Constructs a new BTUiFunction with the given integer value.
     *
     * @param value The integer value associated with this UI function.
     */
    BTUiFunction(int value) {
        this.value = value;
    }

    /**
     * Returns the integer value associated with this UI function.
     *
     * @return The integer value of this UI function.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the BTUiFunction corresponding to the given integer value.
     *
     * @param value The integer value to find the corresponding UI function.
     * @return The corresponding BTUiFunction, or NONE if no match is found.
     */
    public static BTUiFunction valueOf(int value) {
        // This is the same linear scan over the cached VALUES as in BTUiAction. Eleven constants
        // make a map unnecessary.
        for (BTUiFunction action : VALUES) {
            if (action.value == value) {
                return action;
            }
        }
        return NONE;  // Default to NONE if the value doesn't match
    }

    /**
     * Maps the shared UiFunction to this enum by matching constant names. When a constant is added
     * to either enum, it needs a case here and in transformCommon. Without that case it quietly
     * becomes NONE.
     */
    public static BTUiFunction transformBT(UiFunction uiFunction) {
        // A switch on a null enum throws NullPointerException, so null is mapped to NONE before
        // the switch.
        if (uiFunction == null) {
            return BTUiFunction.NONE;
        }

        switch (uiFunction) {
            case NONE:
                return BTUiFunction.NONE;
            case CALLBACK:
                return BTUiFunction.CALLBACK;
            case VOICE_ASSISTANT:
                return BTUiFunction.VOICE_ASSISTANT;
            case PREVIOUS_SONG:
                return BTUiFunction.PREVIOUS_SONG;
            case NEXT_SONG:
                return BTUiFunction.NEXT_SONG;
            case INCREASE_VOLUME:
                return BTUiFunction.INCREASE_VOLUME;
            case DECREASE_VOLUME:
                return BTUiFunction.DECREASE_VOLUME;
            case PLAY_OR_PAUSE:
                return BTUiFunction.PLAY_OR_PAUSE;
            case GAME_MODE:
                return BTUiFunction.GAME_MODE;
            case ANC_SWITCH:
                return BTUiFunction.ANC_SWITCH;
            case SLEEP_MODE:
                return BTUiFunction.SLEEP_MODE;
            // Reached by any UiFunction constant not listed above. Such constants are mapped to
            // NONE, not rejected.
            default:
                return BTUiFunction.NONE;
        }
    }

    /**
     * This is the reverse of transformBT. For the eleven listed constants, converting one way and
     * back returns the starting value.
     */
    public static UiFunction transformCommon(BTUiFunction btUiFunction) {
        if (btUiFunction == null) {
            return UiFunction.NONE;
        }

        switch (btUiFunction) {
            case NONE:
                return UiFunction.NONE;
            case CALLBACK:
                return UiFunction.CALLBACK;
            case VOICE_ASSISTANT:
                return UiFunction.VOICE_ASSISTANT;
            case PREVIOUS_SONG:
                return UiFunction.PREVIOUS_SONG;
            case NEXT_SONG:
                return UiFunction.NEXT_SONG;
            case INCREASE_VOLUME:
                return UiFunction.INCREASE_VOLUME;
            case DECREASE_VOLUME:
                return UiFunction.DECREASE_VOLUME;
            case PLAY_OR_PAUSE:
                return UiFunction.PLAY_OR_PAUSE;
            case GAME_MODE:
                return UiFunction.GAME_MODE;
            case ANC_SWITCH:
                return UiFunction.ANC_SWITCH;
            case SLEEP_MODE:
                return UiFunction.SLEEP_MODE;
            // Only reachable if a BTUiFunction constant is added without a case here. Such a
            // constant becomes UiFunction.NONE.
            default:
                return UiFunction.NONE;
        }
    }

}
