/*
 * Constants naming battery reporting support: none, all, double, or single.
 */
package com.selviro.nankasound.constant;

public enum BatteryType {

    NOT_SUPPORT,
    ALL,
    DOUBLE,
    SINGLE,
}
