/*
 * Maps posture codes 0 to 3 to constants; valueOf(int) matches by code and returns FACE_UP for any
 * other value, so unmatched input looks like a real 0.
 */
package com.selviro.nankasound.constant.protocol;

public enum SleepPostureMode {

    FACE_UP(0),
    LEFT_SIDE(1),
    RIGHT_SIDE(2),
    PRONE(3);

    private final int type;

    SleepPostureMode(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static SleepPostureMode valueOf(int value) {
        for (SleepPostureMode action : SleepPostureMode.values()) {
            if (action.type == value) {
                return action;
            }
        }
        return FACE_UP;
    }
}
