// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.context

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import org.beldetec.android.core.BasicOperationContext
import org.beldetec.android.core.R
import org.beldetec.android.sdk.callback.UpgradeOTAUIListener
import org.beldetec.android.sdk.protocol.wuqiUnframe
import org.beldetec.android.sdk.upgrade.ChangeDeviceState
import org.beldetec.android.sdk.upgrade.DeviceInformationState
import org.beldetec.android.sdk.upgrade.UpgradeOTAState
import org.beldetec.android.sdk.upgrade.mapper.UpgradeFileMapper

/**
 * Runs a firmware upgrade over the link of BasicOperationContext: frames from the device go to the
 * current UpgradeOTAState, and frames to it go out on a sender thread. Before an upgrade starts, a
 * connection asks the device for its information (initUpgradePreInformationHandle).
 */
class UpgradeContext(private val context: Context, filePath: String?) : BasicOperationContext() {
    var otaState: UpgradeOTAState? = null
    var upgradeOTAUIListener: UpgradeOTAUIListener? = null
    var filePath = filePath ?: ""
        private set
    var fileMapper = UpgradeFileMapper(context, this.filePath)
        private set

    private var requestMtuLength = 0
    private var preInformation = false
    private var buffer = ByteArray(0)
    private var sender: HandlerThread? = null
    private var senderHandler: Handler? = null

    fun setRequestMtuLength(length: Int) {
        requestMtuLength = length
        UpgradeFileMapper.mapperRequestMtuLength = length
    }

    fun initUpgradePreInformationHandle() {
        preInformation = true
    }

    fun initFilePath(path: String) {
        filePath = path
        fileMapper = UpgradeFileMapper(context, path)
    }

    override fun connect() {
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            upgradeOTAUIListener?.showOpenBlueToothDevice()
            return
        }
        upgradeOTAUIListener?.startConnect()
        setReadListener { receive(it) }
        startThread()
        super.connect()
    }

    override fun startConnectMethod(connectedDevice: BluetoothDevice) {
        upgradeOTAUIListener?.showConnecting()
    }

    override fun connectSuccessMethod(connectedDevice: BluetoothDevice) {
        upgradeOTAUIListener?.showConnectSuccess()
        if (ifModeSpp && requestMtuLength > 0) UpgradeFileMapper.mtuLength = requestMtuLength
        upgradeOTAUIListener?.showSettingMtuSuccess(UpgradeFileMapper.mtuLength)
        if (preInformation && otaState == null) send(listOf(fileMapper.inquireAndAnalyze.attachDeviceInformation()))
    }

    override fun connectedFailMethod() {
        upgradeOTAUIListener?.showConnectFail()
    }

    override fun disConnectedMethod() {
        upgradeOTAUIListener?.showDisConnected()
        // A link lost in the middle of an upgrade, other than the switch to the other bud, fails it.
        if (otaState != null && otaState !is ChangeDeviceState && UpgradeOTAState.upgradeStatus >= 0) {
            UpgradeOTAState.reSendListen.reSendCancel()
            upgradeOTAUIListener?.updateUI(-100002, "连接断开,升级失败")
        }
    }

    override fun disconnectBluetooth() {
        super.disconnectBluetooth()
        sender?.quitSafely()
        sender = null
        senderHandler = null
    }

    override fun reConnectBluetooth() = connect()

    /** Starts the thread that writes to the device, if it is not running. */
    fun startThread() {
        if (sender != null) return
        sender = HandlerThread("WuQiUpgradeSender").also {
            it.start()
            senderHandler = Handler(it.looper)
        }
    }

    /** Writes [frames] in order on the sender thread, after [delayMs]. */
    fun send(frames: List<ByteArray?>, delayMs: Long = 0) {
        senderHandler?.postDelayed({ frames.forEach { it?.let(::write) } }, delayMs)
    }

    fun startUpgradeOTA() {
        UpgradeOTAState.begin()
        fileMapper.cancel()
        upgradeOTAUIListener?.updateUI(100012, context.getString(R.string.startUpgrade))
        otaState = DeviceInformationState().also { it.initMethod(context, this) }
    }

    fun reStartUpgradeOTA() = startUpgradeOTA()

    /** Goes on from the current step, asking again for what it waits for. */
    fun resumeUpgradeOTA() {
        UpgradeOTAState.upgradeStatus = 0
        otaState?.initMethod(context, this)
    }

    fun pauseUpgradeOTA() {
        UpgradeOTAState.upgradeStatus = -2
    }

    fun cancelUpgradeOTA() {
        UpgradeOTAState.upgradeStatus = -1
        UpgradeOTAState.reSendListen.reSendCancel()
        fileMapper.cancel()
    }

    fun attachDeviceRefreshFirmwareStatus() = fileMapper.inquireAndAnalyze.attachDeviceRefreshFirmwareStatus()

    fun tranDeviceRefreshFirmwareStatusResponse(response: ByteArray) = fileMapper.tranDeviceRefreshFirmwareStatusResponse(response)

    fun attachChangeDevice() = fileMapper.inquireAndAnalyze.attachChangeDevice()

    fun tranDeviceChangeDeviceResponse(response: ByteArray) = fileMapper.tranDeviceChangeDeviceResponse(response)

    /** Shows the device information read by tranDeviceInformationResponse. */
    fun showDeviceInformation(info: Array<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val versions = info[1] as Array<String?>
        upgradeOTAUIListener?.showDeviceVersionInformation(versions)
        upgradeOTAUIListener?.updateUI(100015, listOf(
            "version: ${versions.joinToString(" / ")}", "battery: ${info[2]}", "TWS connected: ${info[3]}",
            "left: ${info[4]}", "dual: ${info[5]}", "vid: ${info[6]}", "pid: ${info[7]}"))
    }

    private fun receive(data: ByteArray) {
        buffer += data
        while (true) {
            val start = buffer.indexOf(0xAA.toByte())
            buffer = if (start < 0) ByteArray(0) else buffer.copyOfRange(start, buffer.size)
            if (buffer.size < 4) return
            val end = 4 + ((buffer[1].toInt() and 0xFF) or ((buffer[2].toInt() and 0xFF) shl 8))
            if (buffer.size < end) return
            val frame = wuqiUnframe(buffer.copyOfRange(0, end))
            buffer = buffer.copyOfRange(end, buffer.size)
            if (frame.isNotEmpty()) dispatch(frame)
        }
    }

    private fun dispatch(frame: ByteArray) {
        UpgradeOTAState.reSendListen.reSendCancel()
        val state = otaState
        if (state != null) return state.receiveDeblockingResponse(frame)
        val info = fileMapper.tranDeviceInformationResponse(frame)
        if (info != null && info[0] == 101) showDeviceInformation(info)
    }
}
