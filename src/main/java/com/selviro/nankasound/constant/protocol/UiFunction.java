/*
 * Maps function codes for the third payload byte of setKey, 0x00 to 0x09 plus 0xFE and 0xFF;
 * valueOf(int) searches the cached VALUES and returns NONE for any other code.
 */
package com.selviro.nankasound.constant.protocol;

public enum UiFunction {
    NONE(0x00),

    PLAY_OR_PAUSE(0x01),

    PREVIOUS_SONG(0x02),

    NEXT_SONG(0x03),

    INCREASE_VOLUME(0x04),

    DECREASE_VOLUME(0x05),

    VOICE_ASSISTANT(0x06),

    ANC_SWITCH(0x07),

    GAME_MODE(0x08),

    SLEEP_MODE(0x09),

    /**
     * 回调给APP的事件
     */
    CALLBACK(0xFE),

    /**
     * 恢复默认值
     */
    DEFAULT(0xFF),;

    private final int type;

    /**
     * values() clones its array on each call, so one copy is kept here for valueOf.
     */
    private final static UiFunction[] VALUES = UiFunction.values();

    UiFunction(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static UiFunction valueOf(int value) {
        for (UiFunction action : VALUES) {
            if (action.type == value) {
                return action;
            }
        }
        return NONE;
    }
}
