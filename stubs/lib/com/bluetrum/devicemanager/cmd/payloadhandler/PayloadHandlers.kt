// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
package com.bluetrum.devicemanager.cmd.payloadhandler

/** Decodes a payload from the device into a value. */
interface PayloadHandler<T> {
    fun parse(payload: ByteArray): T
}

/** MTU: u16 little-endian. */
class MtuPayloadHandler : PayloadHandler<Int> {
    override fun parse(payload: ByteArray) =
        (payload[0].toInt() and 0xFF) or ((payload.getOrElse(1) { 0 }.toInt() and 0xFF) shl 8)
}

/** Key settings: [action, function] pairs, as action code to function code. */
class KeyPayloadHandler : PayloadHandler<MutableMap<Int, Int>> {
    override fun parse(payload: ByteArray): MutableMap<Int, Int> =
        (0 until payload.size / 2).associateTo(LinkedHashMap()) { (payload[2 * it].toInt() and 0xFF) to (payload[2 * it + 1].toInt() and 0xFF) }
}

/** TLVs [key, len, value...] as key to value. */
class TlvResponsePayloadHandler : PayloadHandler<MutableMap<Int, ByteArray>> {
    override fun parse(payload: ByteArray): MutableMap<Int, ByteArray> {
        val map = LinkedHashMap<Int, ByteArray>()
        var i = 0
        while (i + 2 <= payload.size) {
            val end = minOf(payload.size, i + 2 + (payload[i + 1].toInt() and 0xFF))
            map[payload[i].toInt() and 0xFF] = payload.copyOfRange(i + 2, end)
            i = end
        }
        return map
    }
}
