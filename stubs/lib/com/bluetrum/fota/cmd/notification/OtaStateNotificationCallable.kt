// Stand-in for the Bluetrum (AB) fota SDK (not served here): only the members this app calls.
package com.bluetrum.fota.cmd.notification

import com.bluetrum.devicemanager.cmd.payloadhandler.PayloadHandler

/** OTA state notification (0xA3): its first byte. */
class OtaStateNotificationCallable : PayloadHandler<Int> {
    override fun parse(payload: ByteArray) = payload.firstOrNull()?.toInt()?.and(0xFF) ?: 0
}
