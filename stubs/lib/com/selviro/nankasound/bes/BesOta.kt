// Stand-in for the Bestechnic (BES) OTA SDK (not served here): only the members this app calls.
// Link: RFCOMM with the config's service UUID to the device's MAC. Frames both ways: [cmd, len u16 LE, payload].
//   0x01 get version: reply [4 version bytes] -> onStateChangedMessage(2307, "version:hh.hh.hh.hh")
//   0x02 configure [size u32 LE, crc32 u32 LE, image side, upgrade type, user]: reply [status] -> 2321
//   0x03 data [offset u32 LE, bytes]: reply [status]; 0x04 whole-image CRC check: reply [status] -> success.
// Status 0 = ok. Errors: 444 connect failed, 2384 no version reply, 2370 configure, 2371 data, 2372 CRC.
package com.selviro.nankasound.bes

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.CRC32

enum class DeviceProtocol { PROTOCOL_SPP, PROTOCOL_BLE }

enum class OTAStatus { STATUS_STARTED, STATUS_SUCCEED, STATUS_FAILED, STATUS_CANCELED }

object BesSdkConstants {
    @JvmField
    val BES_OTA_SERVICE_OTA_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
}

class HmDevice {
    var deviceMAC: String? = null
    var deviceName: String? = null
    var preferredProtocol: DeviceProtocol? = null
    override fun toString() = "HmDevice($deviceName, $deviceMAC)"
}

class BesServiceConfig {
    var device: HmDevice? = null
    var deviceProtocol: DeviceProtocol? = null
    var serviceUUID: UUID? = null
    var characteristicsUUID: UUID? = null
    var characteristicsTX: UUID? = null
    var descriptorUUID: UUID? = null
    var USER_FLAG = 0
    var imageSideSelection = 0
    var curUpgateType = 0
    var curUser = 0
    var curAckType = false
    var totaConnect = false
    var useTotaV2 = false
    @set:JvmName("setIsWithoutResponse")
    var isWithoutResponse = false
    @set:JvmName("setIsUserOtaService")
    var isUserOtaService = false
}

interface BesServiceListener {
    fun onTotaConnectState(isTotaConnect: Boolean, device: HmDevice?)
    fun onSuccessMessage(successCode: Int, device: HmDevice?)
    fun onErrorMessage(msg: Int, device: HmDevice?)
    fun onStateChangedMessage(msg: Int, msgStr: String?, device: HmDevice?)
}

class RemoteOTAConfig {
    var localPath: String? = null
}

/** The firmware to send; [breakpoint] is the offset to start from. */
class OTADfuInfo(val deviceId: String, val breakpoint: Int)

interface OTATask {
    interface StatusListener {
        fun onOTAStatusChanged(newStatus: OTAStatus, device: HmDevice?)
        fun onOTAProgressChanged(progress: Int, device: HmDevice?)
    }

    fun setOtaConfig(config: RemoteOTAConfig)
    fun startDataTransfer(info: OTADfuInfo, statusListener: StatusListener)
    fun stopDataTransfer()
}

/** Holds the open SPP links by MAC. */
class SppConnector private constructor() {
    private val sockets = HashMap<String, BluetoothSocket>()

    @Synchronized
    @Throws(IOException::class)
    internal fun connect(device: HmDevice, uuid: UUID): BluetoothSocket = sockets[device.deviceMAC] ?: BluetoothAdapter.getDefaultAdapter()
        .getRemoteDevice(device.deviceMAC).createRfcommSocketToServiceRecord(uuid).also {
            it.connect()
            sockets[device.deviceMAC!!] = it
        }

    @Synchronized
    fun disconnect(device: HmDevice?) {
        try {
            sockets.remove(device?.deviceMAC)?.close()
        } catch (e: IOException) {
        }
    }

    companion object {
        private val connector = SppConnector()

        /** The shared connector; the arguments are not needed by it. */
        @JvmStatic
        fun getsConnector(context: Context?, listener: BesServiceListener?) = connector
    }
}

/** Connects on creation and reports the device's version; then sends the firmware when asked. */
class BesOtaService(private val config: BesServiceConfig, private val listener: BesServiceListener, context: Context) : OTATask {
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private val device = config.device
    private var otaConfig: RemoteOTAConfig? = null
    @Volatile private var stopped = false

    init {
        worker.execute {
            val socket = try {
                connector().connect(device ?: throw IOException("no device"), config.serviceUUID ?: BesSdkConstants.BES_OTA_SERVICE_OTA_UUID)
            } catch (e: IOException) {
                post { listener.onStateChangedMessage(444, "BES_CONNECT_ERROR", device) }
                null
            }
            if (socket != null) {
                post { listener.onStateChangedMessage(666, "BES_CONNECT_SUCCESS", device) }
                try {
                    val v = exchange(socket, 0x01, ByteArray(0))
                    val text = "version:" + v.joinToString(".") { "%02x".format(it) }
                    post { listener.onStateChangedMessage(2307, text, device) }
                } catch (e: IOException) {
                    connector().disconnect(device)
                    post { listener.onErrorMessage(2384, device) }
                }
            }
        }
    }

    override fun setOtaConfig(config: RemoteOTAConfig) {
        otaConfig = config
    }

    override fun startDataTransfer(info: OTADfuInfo, statusListener: OTATask.StatusListener) {
        stopped = false
        val path = otaConfig?.localPath
        worker.execute {
            var error = 2370
            try {
                val socket = connector().connect(device ?: throw IOException("no device"), config.serviceUUID ?: BesSdkConstants.BES_OTA_SERVICE_OTA_UUID)
                val image = File(path ?: throw IOException("no file")).readBytes()
                val crc = CRC32().apply { update(image) }.value.toInt()
                expectOk(socket, 0x02, le(image.size) + le(crc) +
                    byteArrayOf(config.imageSideSelection.toByte(), config.curUpgateType.toByte(), config.curUser.toByte()))
                post {
                    listener.onStateChangedMessage(2321, "OTA_CMD_SEND_CONFIGURE_OK", device)
                    statusListener.onOTAStatusChanged(OTAStatus.STATUS_STARTED, device)
                }
                error = 2371
                var offset = info.breakpoint.coerceIn(0, image.size)
                while (offset < image.size) {
                    if (stopped) return@execute post { statusListener.onOTAStatusChanged(OTAStatus.STATUS_CANCELED, device) }
                    val n = minOf(PACKET, image.size - offset)
                    expectOk(socket, 0x03, le(offset) + image.copyOfRange(offset, offset + n))
                    offset += n
                    val progress = (offset * 100L / image.size).toInt()
                    post { statusListener.onOTAProgressChanged(progress, device) }
                }
                error = 2372
                expectOk(socket, 0x04, ByteArray(0))
                post {
                    listener.onStateChangedMessage(2328, "OTA_CMD_WHOLE_CRC_CHECK_OK", device)
                    statusListener.onOTAStatusChanged(OTAStatus.STATUS_SUCCEED, device)
                    listener.onSuccessMessage(2328, device)
                }
            } catch (e: IOException) {
                connector().disconnect(device)
                post {
                    statusListener.onOTAStatusChanged(OTAStatus.STATUS_FAILED, device)
                    listener.onErrorMessage(error, device)
                }
            }
        }
    }

    override fun stopDataTransfer() {
        stopped = true
    }

    private fun connector() = SppConnector.getsConnector(null, null)

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    private fun expectOk(s: BluetoothSocket, cmd: Int, payload: ByteArray) {
        val status = exchange(s, cmd, payload).firstOrNull()?.toInt()
        if (status != 0) throw IOException("status $status")
    }

    private fun exchange(s: BluetoothSocket, cmd: Int, payload: ByteArray): ByteArray {
        s.outputStream.write(byteArrayOf(cmd.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) + payload)
        val r = DataInputStream(s.inputStream)
        r.readUnsignedByte()
        val reply = ByteArray(r.readUnsignedByte() or (r.readUnsignedByte() shl 8))
        r.readFully(reply)
        return reply
    }

    private companion object {
        const val PACKET = 512

        fun le(v: Int) = ByteArray(4) { (v shr (8 * it)).toByte() }
    }
}
