// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
// Frame (both ways): [0xAA, len lo, len hi, data..., sum of data bytes & 0xFF]; data = [cmd, payload...].
// Upgrade commands; replies carry the same cmd (u16/u32 are little-endian):
//   0x01 device information: reply [version u32, other-bud version u32, battery L, battery R,
//        flags (bit 0 TWS connected, bit 1 this is left, bit 2 dual), vid u16, pid u16]
//   0x02 update-file offset: reply [offset u32, length u16] of the region the device already holds
//   0x03 can update [crc32 of that region u32]: reply [result] (0 single, 3 dual = go on)
//   0x04 enter update mode [file size u32]: reply [result, first offset u32, first length u16, need crc32]
//   0x05 firmware data [bytes..., crc32 of them u32 when asked]; once a requested block is in, the
//        device replies [status, delay ms u16, next offset u32, next length u16]; offset and length 0 = done,
//        status 0xFE = wrong data index
//   0x06 sync: reply [result]   0x07 firmware status: reply [result]   0x08 reboot: reply [result]
//   0x09 switch to the other bud: reply [result]   results: 0 = ok
//   0x7F device status report [code] (serial-number check), answered by no request
// Dump: 0x21 information: reply [status, log size u32]; 0x22 flash log [offset u32, length u16]:
//   reply [status, bytes...]; 0x23 finish: reply [status]; 0x24 role switch: reply [status].
// Record: 0x31 start, 0x32 end; the device streams 0x33 [channel (0 left, 1 right), opus bytes...].
package org.beldetec.android.sdk.protocol

import org.beldetec.android.sdk.upgrade.mapper.UpgradeFileMapper
import java.util.zip.CRC32

private const val STATUS = 0x7F.toByte()

internal fun le(v: Long, size: Int) = ByteArray(size) { (v shr (8 * it)).toByte() }

internal fun crc32(data: ByteArray) = le(CRC32().apply { update(data) }.value, 4)

/** Frames [data] = [cmd, payload...]. */
fun wuqiFrame(data: ByteArray) = byteArrayOf(0xAA.toByte(), data.size.toByte(), (data.size shr 8).toByte()) + data +
    data.sum().toByte()

/** The data of one whole frame, or an empty array when it is not a valid frame. */
fun wuqiUnframe(frame: ByteArray): ByteArray {
    if (frame.size < 4 || frame[0] != 0xAA.toByte()) return ByteArray(0)
    val len = (frame[1].toInt() and 0xFF) or ((frame[2].toInt() and 0xFF) shl 8)
    if (frame.size != len + 4) return ByteArray(0)
    val data = frame.copyOfRange(3, 3 + len)
    return if (data.sum().toByte() == frame.last()) data else ByteArray(0)
}

class UpgradeProtocolInquireAndAnalyze {
    var versionInfos: Any? = null
    var multiBattery: Any? = null
    var isTwsConnect: Boolean? = null
    var isLeft: Boolean? = null
    var isDual: Boolean? = null
    var vid: String? = null
    var pid: String? = null
    var offset = ByteArray(4)
    var length = ByteArray(2)
    var canUpdateResult: Byte? = null
    var enterModeResult: Byte? = null
    var statusResult: Byte? = null
    var syncResult: Byte? = null
    var updateResult: Byte? = null
    var resetResult: Byte? = null
    var needCrc32: Byte? = null
    var firstOffsetAddress = ByteArray(4)
    var firstDataLength = ByteArray(2)
    var sendFirmwareUpdateBlockDelayTime: ByteArray? = null
    var sendFirmwareUpdateBlockOffsetAddress: ByteArray? = null
    var sendFirmwareUpdateBlockDataLength: ByteArray? = null

    private fun frame(cmd: Int, payload: ByteArray = ByteArray(0)) = wuqiFrame(byteArrayOf(cmd.toByte()) + payload)

    fun attachDeviceInformation() = frame(0x01)
    fun attachDeviceUpdateFileInfoOffset() = frame(0x02)
    fun attachDeviceIfCanUpdate(data: ByteArray) = frame(0x03, crc32(data))
    fun attachEnterUpdateMode(fileSize: Long) = frame(0x04, le(fileSize, 4))
    fun attachDeviceSync() = frame(0x06)
    fun attachDeviceRefreshFirmwareStatus() = frame(0x07)
    fun attachSetDeviceReboot() = frame(0x08)
    fun attachChangeDevice() = frame(0x09)

    /** One data frame, cut into pieces of the link's packet size. */
    fun attachSendUpdateDataListSync(data: ByteArray, needCrc: Boolean): List<ByteArray?>? {
        val f = frame(0x05, if (needCrc) data + crc32(data) else data)
        return (f.indices step UpgradeFileMapper.mtuLength).map { f.copyOfRange(it, minOf(f.size, it + UpgradeFileMapper.mtuLength)) }
    }

    /** The data in pieces that each fit a packet, each in its own frame. */
    fun attachSendUpdateDataListSyncByAddHead(data: ByteArray, needCrc: Boolean): List<ByteArray?> {
        val room = maxOf(1, UpgradeFileMapper.mtuLength - 5 - if (needCrc) 4 else 0)
        return data.toList().chunked(room).map { it.toByteArray() }.map { frame(0x05, if (needCrc) it + crc32(it) else it) }
    }

    /** 101 with the fields set, 200 for a status report, 0 for anything else. */
    private inline fun analyse(r: ByteArray, cmd: Int, size: Int, read: () -> Unit = {}): Int = when {
        r.size >= 2 && r[0] == STATUS -> {
            statusResult = r[1]
            200
        }
        r.size >= size + 1 && r[0] == cmd.toByte() -> {
            read()
            101
        }
        else -> 0
    }

    private fun ByteArray.part(from: Int, size: Int) = copyOfRange(1 + from, 1 + from + size)

    fun analysisDeviceInformation(r: ByteArray) = analyse(r, 0x01, 15) {
        versionInfos = arrayOf<String?>(u(r, 0, 4).toInt().toString(), u(r, 4, 4).toInt().toString())
        multiBattery = listOf(r[9].toInt(), r[10].toInt())
        val flags = r[11].toInt()
        isTwsConnect = flags and 1 != 0
        isLeft = flags and 2 != 0
        isDual = flags and 4 != 0
        vid = "%04X".format(u(r, 11, 2))
        pid = "%04X".format(u(r, 13, 2))
    }

    fun analysisDeviceUpdateFileInfoOffset(r: ByteArray) = analyse(r, 0x02, 6) {
        offset = r.part(0, 4)
        length = r.part(4, 2)
    }

    fun analysisDeviceIfCanUpdate(r: ByteArray) = analyse(r, 0x03, 1) { canUpdateResult = r[1] }

    fun analysisEnterUpdateMode(r: ByteArray) = analyse(r, 0x04, 8) {
        enterModeResult = r[1]
        firstOffsetAddress = r.part(1, 4)
        firstDataLength = r.part(5, 2)
        needCrc32 = r[8]
    }

    fun analysisSendFirmwareUpdateBlock(r: ByteArray): Int {
        if (r.size >= 2 && r[0] == 0x05.toByte() && r[1] == 0xFE.toByte()) return -100
        return analyse(r, 0x05, 9) {
            statusResult = r[1]
            sendFirmwareUpdateBlockDelayTime = r.part(1, 2)
            sendFirmwareUpdateBlockOffsetAddress = r.part(3, 4)
            sendFirmwareUpdateBlockDataLength = r.part(7, 2)
        }
    }

    fun analysisDeviceSyncResponse(r: ByteArray) = analyse(r, 0x06, 1) { syncResult = r[1] }
    fun analysisDeviceRefreshFirmwareStatus(r: ByteArray) = analyse(r, 0x07, 1) { updateResult = r[1] }
    fun analysisSetDeviceReboot(r: ByteArray) = analyse(r, 0x08, 1) { resetResult = r[1] }

    fun analysisDeviceChangeDeviceResponse(r: ByteArray): Int {
        val code = analyse(r, 0x09, 1)
        return if (code == 101 && r[1] != 0.toByte()) r[1].toInt() else code
    }

    /** Forgets everything read from the device. */
    fun clear() {
        val fresh = UpgradeProtocolInquireAndAnalyze()
        versionInfos = null; multiBattery = null; isTwsConnect = null; isLeft = null; isDual = null; vid = null; pid = null
        offset = fresh.offset; length = fresh.length; firstOffsetAddress = fresh.firstOffsetAddress; firstDataLength = fresh.firstDataLength
        canUpdateResult = null; enterModeResult = null; syncResult = null; updateResult = null; resetResult = null; needCrc32 = null
        handleClearCodeSn()
    }

    /** Forgets the block requests and status of the bud just upgraded, before the other one starts. */
    fun handleClearCodeSn() {
        statusResult = null
        sendFirmwareUpdateBlockDelayTime = null
        sendFirmwareUpdateBlockOffsetAddress = null
        sendFirmwareUpdateBlockDataLength = null
    }

    /** Unsigned little-endian value of [size] payload bytes from [from]. */
    private fun u(r: ByteArray, from: Int, size: Int) = (0 until size).fold(0L) { acc, i -> acc or ((r[1 + from + i].toLong() and 0xFF) shl (8 * i)) }
}

class DumpProtocolInquireAndAnalyze {
    fun packagingHeaderAndFooterByWuQi(data: ByteArray) = wuqiFrame(data)
    fun deblockingHeaderAndFooterByWuQi(response: ByteArray) = wuqiUnframe(response)
    fun attachDeviceInformation() = byteArrayOf(0x21)
    fun attachFlashLog(offset: ByteArray, length: ByteArray) = byteArrayOf(0x22) + offset + length
    fun attachFinish() = byteArrayOf(0x23)
    fun attachRoleSwitch() = byteArrayOf(0x24)

    /** [ok, log size]. */
    fun analysisDeviceInformation(r: ByteArray): Array<Any?> =
        arrayOf(ok(r, 0x21) && r.size >= 6, if (r.size >= 6) (2 until 6).fold(0L) { a, i -> a or ((r[i].toLong() and 0xFF) shl (8 * (i - 2))) } else 0L)

    /** [ok, log bytes]. */
    fun analysisFlashLog(r: ByteArray): Array<Any?> = arrayOf(ok(r, 0x22), if (r.size > 2) r.copyOfRange(2, r.size) else ByteArray(0))
    fun analysisFinish(r: ByteArray): Array<Any?> = arrayOf(ok(r, 0x23))
    fun analysisRoleSwitch(r: ByteArray): Array<Any?> = arrayOf(ok(r, 0x24))

    private fun ok(r: ByteArray, cmd: Int) = r.size >= 2 && r[0] == cmd.toByte() && r[1] == 0.toByte()
}

class RecordProtocolInquireAndAnalyze {
    private val channels = arrayOf(ArrayDeque<String>(), ArrayDeque<String>())
    private var buffer = ByteArray(0)

    fun attachStart(): ByteArray {
        channels.forEach { it.clear() }
        return wuqiFrame(byteArrayOf(0x31))
    }

    fun attachEnd() = wuqiFrame(byteArrayOf(0x32))

    /** Takes bytes from the link; returns the channel and opus bytes of the last whole frame (-1 if none). */
    fun receiveOriginalData(response: ByteArray): Pair<Int, ByteArray> {
        buffer += response
        var last = Pair(-1, ByteArray(0))
        while (buffer.size >= 4) {
            val end = 4 + ((buffer[1].toInt() and 0xFF) or ((buffer[2].toInt() and 0xFF) shl 8))
            if (buffer.size < end) break
            val data = wuqiUnframe(buffer.copyOfRange(0, end))
            buffer = buffer.copyOfRange(end, buffer.size)
            if (data.size < 2 || data[0] != 0x33.toByte() || data[1] !in 0..1) continue
            val opus = data.copyOfRange(2, data.size)
            channels[data[1].toInt()].addLast(opus.joinToString("") { "%02x".format(it) })
            last = Pair(data[1].toInt(), opus)
        }
        return last
    }

    /** The opus data received per channel, as hex chunks: [0] left, [1] right. */
    fun attachOpusData() = channels
}
