/*
 * Four chip-type constants; their declaration order fixes each constant's ordinal().
 */
package com.selviro.nankasound.constant;

/**
 * 芯片类型枚举类
 */
public enum ChipType {
    JL,
    BT,
    WQ,
    GT
    ;
}
