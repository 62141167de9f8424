package com.selviro.nankasound.constant.protocol;

/**
 * Noise control mode: the payload byte of BleCommand.setAncMode and of the ANC reply (command 3).
 */
public enum AncMode {
    OFF(0x00), ANC(0x01), PASS(0x02);

    private final int value;

    AncMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values give null, which the notify helpers drop.
     */
    public static AncMode valueOf(int value) {
        for (AncMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
