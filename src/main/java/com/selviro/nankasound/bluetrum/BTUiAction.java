package com.selviro.nankasound.bluetrum;

/**
 * Represents various user interface actions that can be performed.
 * This enum maps to specific integer values for use in communication or storage.
 */
public enum BTUiAction  {

    /**
     * No action.
     */
    NONE(0x00),

    /**
     * Left click action.
     */
    LEFT_CLICK(0x01),

    /**
     * Right click action.
     */
    RIGHT_CLICK(0x02),

    /**
     * Left double click action.
     */
    LEFT_DOUBLE_CLICK(0x03),

    /**
     * Right double click action.
     */
    RIGHT_DOUBLE_CLICK(0x04),

    /**
     * Left triple hit action.
     */
    LEFT_TRIPLE_HIT(0x05),

    /**
     * Right triple hit action.
     */
    RIGHT_TRIPLE_HIT(0x06),

    /**
     * Left long press action.
     */
    LEFT_LONG_PRESS(0x07),

    /**
     * Right long press action.
     */
    RIGHT_LONG_PRESS(0x08),

    /**
     * Left four-hit action.
     */
    LEFT_FOUR_HIT(0x09),

    /**
     * Right four-hit action.
     */
    RIGHT_FOUR_HIT(0x0a);

    // Cache all enum values for quick access.
    private static final BTUiAction[] VALUES = values();

    // The integer value associated with each UI action.
    private final int value;

    /**
     * Constructor to initialize the enum value.
     *
     * @param value The integer value associated with the UI action.
     */
    BTUiAction(int value) {
        this.value = value;
    }

    /**
     * Returns the integer value associated with this UI action.
     *
     * @return The integer value of the UI action.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the BTUiAction associated with the given integer value.
     *
     * @param value The integer value to find the corresponding BTUiAction.
     * @return The BTUiAction corresponding to the given value, or NONE if not found.
     */
    public static BTUiAction valueOf(int value) {
        // VALUES is a cached copy because values() builds a new array on each call. This int
        // overload sits beside the String valueOf that every enum has.
        for (BTUiAction action : VALUES) {
            if (action.value == value) {
                return action;
            }
        }
        // Unknown codes give NONE, never null, so callers need no null check. This also means an
        // unknown code cannot be told apart from a real 0x00.
        return NONE;
    }
}
