package com.selviro.ai.util;

public class IntUtil {

    /**
     * Whether bit number {@code bit} is set, counted from 1 for the lowest bit: getBit(0b10, 2) is
     * true.
     */
    public static boolean getBit(int value, int bit) {
        return ((value >> (bit - 1)) & 1) == 1;
    }
}
