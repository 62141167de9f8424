/*
 * Constants naming how much ANC a device supports: none, all, or one mode.
 */
package com.selviro.nankasound.constant;

public enum AncType {

    NOT_SUPPORT,
    ALL,
    ONLY_ANC,
    ONLY_PASS,
}
