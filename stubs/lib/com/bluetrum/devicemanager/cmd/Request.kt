// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
package com.bluetrum.devicemanager.cmd

/** One command to the device: its command byte and payload (see DefaultDeviceCommManager). */
open class Request(val command: Byte, var payload: ByteArray = ByteArray(0)) {
    override fun toString() = "Request(0x%02X, %s)".format(command, payload.joinToString(" ") { "%02X".format(it) })
}
