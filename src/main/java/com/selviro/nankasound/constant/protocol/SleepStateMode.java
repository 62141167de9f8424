/*
 * Maps state codes 0 to 3 to constants; valueOf(int) falls back to AWAKE, so valueOf(1) gives
 * AWAKE1 while valueOf(9) gives AWAKE.
 */
package com.selviro.nankasound.constant.protocol;

public enum SleepStateMode {

    AWAKE(0),
    AWAKE1(1),
    DEEP_SLEEP(2),
    LIGHT_SLEEP(3);

    private final int type;

    SleepStateMode(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }

    public static SleepStateMode valueOf(int value) {
        for (SleepStateMode action : SleepStateMode.values()) {
            if (action.type == value) {
                return action;
            }
        }
        return AWAKE;
    }

}
