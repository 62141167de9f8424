/*
 * Three EQ modes: the default, a first custom slot, and custom EQ.
 */
package com.selviro.nankasound.constant;

public enum EQType {

    DEFAULT,

    CUSTOM1,

    CUSTOM_EQ
}
