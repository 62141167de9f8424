/*
 * Turns a two-byte ring report into a left and a right find state.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.DeviceFindState;

/**
 * Ring state of each earbud for "find my earbuds": byte 0 left, byte 1 right.
 */
public class DeviceFindInfo {
    private final DeviceFindState leftState;
    private final DeviceFindState rightState;

    /**
     * Needs at least two bytes; a null or shorter array throws here.
     */
    public DeviceFindInfo(byte[] data) {
        leftState = stateOf(data[0]);
        rightState = stateOf(data[1]);
    }

    private static DeviceFindState stateOf(byte value) {
        // Any byte other than the RINGING value reads as STOP.
        return value == DeviceFindState.RINGING.getValue() ? DeviceFindState.RINGING : DeviceFindState.STOP;
    }

    @Override
    public String toString() {
        return "DeviceFindInfo{left=" + leftState + ", right=" + rightState + "}";
    }
}
