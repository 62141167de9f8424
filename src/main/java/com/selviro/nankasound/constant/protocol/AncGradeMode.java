/*
 * Pairs each ANC and pass-through grade with two protocol numbers, an id and a wire value. valueOf
 * maps a value back to its constant and idOf maps an id back, and both return OFF when nothing
 * matches.
 */
package com.selviro.nankasound.constant.protocol;

public enum AncGradeMode {
    OFF(0x05,0X00),
    ANC1(0x06,0X01),
    ANC2(0x07,0X02),
    ANC3(0x08,0X03),
    ANC4(0x09,0X04),
    ANC5(0X0A,0X05),
    PASS1(0X04,0xFF),
    PASS2(0X03,0xFE),
    PASS3(0x02,0xFD),
    PASS4(0X01,0xFC),
    PASS5(0x00,0xFB),

    ;

    private final int id;

    private final int value;

    AncGradeMode(int id,int value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    /**
     * Takes the value as 0-255, so 0xFF finds PASS1; a sign-extended byte such as -1 matches no
     * constant and gives OFF.
     */
    public static AncGradeMode valueOf(int value) {
        for (AncGradeMode classObj : AncGradeMode.values()) {
            if (classObj.value == value) {
                return classObj;
            }
        }
        return OFF;
    }

    public static AncGradeMode idOf(int id) {
        for (AncGradeMode classObj : AncGradeMode.values()) {
            if (classObj.id == id) {
                return classObj;
            }
        }
        return OFF;
    }

}
