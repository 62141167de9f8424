/*
 * Maps the protocol's switch bytes 0 and 1 to OFF and ON. valueOf turns any other number into OFF,
 * and getStatus is true only for ON.
 */
package com.selviro.nankasound.constant.protocol;

public enum CommonOffOn {
    OFF(0x00),
    ON(0x01),
    ;

    private final int value;

    CommonOffOn(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean getStatus() {
        return this.value == CommonOffOn.ON.value;
    }

    public static CommonOffOn valueOf(int value) {
        for (CommonOffOn classObj : CommonOffOn.values()) {
            if (classObj.value == value) {
                return classObj;
            }
        }
        return OFF;
    }
}
