// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
// Command bytes of this stand-in's link (see DefaultDeviceCommManager for the framing).
package com.bluetrum.devicemanager.cmd.request

import com.bluetrum.devicemanager.cmd.Request

private fun flag(on: Boolean) = byteArrayOf(if (on) 1 else 0)

/** Asks for device-info keys (0x10); the reply or a notification carries them as TLVs. */
class DeviceInfoRequest(vararg keys: Byte) : Request(0x10, keys) {
    private fun require(key: Int) = apply { payload += key.toByte() }
    fun requireDevicePower() = require(1)
    fun requireEqSettings() = require(4)
    fun requireKeySettings() = require(5)
    fun requireMusicSleepMode() = require(6)
    fun requireLowPowerTip() = require(7)
    fun requireShutdownTip() = require(8)
    fun requireTouchTip() = require(9)

    companion object {
        @JvmStatic
        fun simpleInfoRequest() = DeviceInfoRequest()
    }
}

/** [mode, 10 gains]. */
open class EqRequest(mode: Byte, gains: ByteArray) : Request(0x20, byteArrayOf(mode) + gains) {
    class PresetEqRequest(mode: Byte, vararg gains: Byte) : EqRequest(mode, gains)
}

class KeyRequest(action: Byte, function: Byte) : Request(0x22, byteArrayOf(action, function))

/** Minutes; 0xFF cancels. */
class AutoShutdownRequest(minutes: Byte) : Request(0x23, byteArrayOf(minutes))

class FactoryResetRequest : Request(0x24)

class BluetoothNameRequest(name: String) : Request(0x25, name.toByteArray())

class MusicSleepModeRequest(sleep: Boolean) : Request(0x26, flag(sleep))

class LowPowerTipRequest(on: Boolean) : Request(0x27, flag(on))

class ShutdownTipRequest(on: Boolean) : Request(0x28, flag(on))

class TouchTipRequest(on: Boolean) : Request(0x29, flag(on))

/** f32 little-endian. */
class VolumeBalanceRequest(balance: Float) : Request(0x2A, balance.toRawBits().let { b -> ByteArray(4) { (b shr (8 * it)).toByte() } })

/** [type (0x81 heart rate, 0x82 SpO2), start]. */
class HRSpO2Request(type: Byte, start: Boolean) : Request(0x30, byteArrayOf(type) + flag(start))

class HeartRateDetectionRequest(type: Byte, onOff: Byte) : Request(0x31, byteArrayOf(type, onOff))

class HeartRateHighAlertRequest(type: Byte, value: Byte) : Request(0x32, byteArrayOf(type, value))

class HeartRateLowAlertRequest(type: Byte, value: Byte) : Request(0x33, byteArrayOf(type, value))
