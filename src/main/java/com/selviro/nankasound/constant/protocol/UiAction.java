/*
 * Maps key gesture codes 0 to 5 for the action byte of setKey; valueOf(int) returns NONE for any
 * other code.
 */
package com.selviro.nankasound.constant.protocol;

public enum UiAction {

    NONE(0), CLICK(1), DOUBLE_CLICK(2), TRIPLE_HIT(3), LONG_PRESS(4),FOUR_TAP(5);

    private final int type;

    /**
     * Cached once because values() returns a new array copy on every call.
     */
    private final static UiAction[] VALUES = UiAction.values();

    UiAction(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static UiAction valueOf(int value) {
        for (UiAction action : VALUES) {
            if (action.type == value) {
                return action;
            }
        }
        return NONE;
    }

}
