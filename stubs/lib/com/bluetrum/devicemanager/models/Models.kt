// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
package com.bluetrum.devicemanager.models

/** Battery of left, right and case, one byte each: bit 7 charging, bits 0-6 level. */
class DevicePower(bytes: ByteArray) {
    class SidePower(b: Byte) {
        val powerLevel = b.toInt() and 0x7F
        val isCharging = b.toInt() and 0x80 != 0
        override fun toString() = "$powerLevel%" + if (isCharging) "+" else ""
    }

    val leftSidePower = SidePower(bytes.getOrElse(0) { 0 })
    val rightSidePower = SidePower(bytes.getOrElse(1) { 0 })
    val casePower = SidePower(bytes.getOrElse(2) { 0 })
    override fun toString() = "DevicePower(L $leftSidePower, R $rightSidePower, case $casePower)"
}

class RemoteEqSetting(val mode: Byte, val gains: ByteArray) {
    override fun toString() = "RemoteEqSetting(mode $mode, ${gains.contentToString()})"
}

/** [index, value]. */
class HRSpO2(bytes: ByteArray) {
    val index = bytes[0].toInt() and 0xFF
    val value = bytes.getOrElse(1) { 0 }.toInt() and 0xFF
    override fun toString() = "HRSpO2($index, $value)"
}
