/*
 * Four form-factor values: headset, in-ear, half in-ear and open.
 */
package com.selviro.nankasound.constant;

public enum DeviceType {

    /* 头戴 */
    DEVICE_TYPE_HEADSET,

    /* 入耳 */
    DEVICE_TYPE_IN_EAR,

    /* 半入耳 */
    DEVICE_TYPE_HALF_IN_EAR,

    /* 开放 */
    DEVICE_TYPE_OPEN,


}
