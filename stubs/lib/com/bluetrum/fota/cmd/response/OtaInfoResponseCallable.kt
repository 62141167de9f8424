// Stand-in for the Bluetrum (AB) fota SDK (not served here): only the members this app calls.
package com.bluetrum.fota.cmd.response

import com.bluetrum.devicemanager.cmd.payloadhandler.PayloadHandler

/** OTA info reply (0xA0) [status, offset u32 LE]: the offset to resume from, or -1 when refused. */
class OtaInfoResponseCallable : PayloadHandler<Int> {
    override fun parse(payload: ByteArray): Int {
        if (payload.size < 5 || payload[0] != 0.toByte()) return -1
        return (1..4).fold(0) { acc, i -> acc or ((payload[i].toInt() and 0xFF) shl (8 * (i - 1))) }
    }
}
