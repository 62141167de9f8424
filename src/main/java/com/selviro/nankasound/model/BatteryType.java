/*
 * Defines three battery type constants with no fields or behaviour.
 */
package com.selviro.nankasound.model;

public enum BatteryType {
    ALL,
    DOUBLE,
    SINGLE;
}
