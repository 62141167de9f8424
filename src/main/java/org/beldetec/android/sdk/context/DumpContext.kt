/*
 * Runs a log dump from a device over a classic SPP link. One lazily created SPP mode is shared by
 * connect and the dump handler, and all framing, requests and parsing go to one protocol helper.
 * The UI sets bluetoothDeviceFromUI and dumpUIListener and calls connect. startDump then hands
 * this context to the first dump state, which can reach the transport and protocol methods here.
 * Connection events go back through dumpUIListener.
 */
package org.beldetec.android.sdk.context

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import org.beldetec.android.core.bluetooth.classic.SPPManager
import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.core.communication.ble.BluetoothModeBle
import org.beldetec.android.core.communication.spp.BluetoothModeSpp
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.callback.DumpUIListener
import org.beldetec.android.sdk.dump.AttachDeviceInformationState
import org.beldetec.android.sdk.dump.DumpLogState
import org.beldetec.android.sdk.dump.DumpModeSpp
import org.beldetec.android.sdk.dump.HandleDump
import org.beldetec.android.sdk.protocol.DumpProtocolInquireAndAnalyze

class DumpContext {

    private val TAG = "DumpContext"

    /**
     * Created on first use; handleUpgrade wraps this same instance, so both share one link.
     */
    private val communicationMode: BluetoothMode by lazy { BluetoothModeSpp() }
    private val dumpProtocolInquireAndAnalyze: DumpProtocolInquireAndAnalyze by lazy { DumpProtocolInquireAndAnalyze() }
    val handleUpgrade: HandleDump by lazy { DumpModeSpp(communicationMode) }

    var bluetoothDeviceFromUI: BluetoothDevice? = null
    var dumpUIListener: DumpUIListener? = null
    /**
     * Each startDump call replaces it, and it is null before the first call, so cancelDump does
     * nothing until then.
     */
    var dumpLogState: DumpLogState? = null

    fun startDump() {
        // The shared dump status is set before the first state runs initMethod.
        DumpLogState.setDumpStatus(1)
        //进行 log 的 dump
        dumpLogState = AttachDeviceInformationState()
        dumpLogState!!.initMethod(this)
    }

    fun cancelDump() {
        dumpLogState?.cancel()
    }

    /**
     * 连接 spp 蓝牙
     *
     */
    fun connect() {
        WuQiLog.logI(TAG,"dump connect connect connect connect")
        // With Bluetooth off, the UI is asked to enable it, the event goes to the DUMP_PROGRESS
        // log, and no connection is tried. bluetoothDeviceFromUI must be set before connect is
        // called, or the !! below throws.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            dumpUIListener?.showOpenBlueToothDevice()
            WuQiLog.writeLogE(TAG,"蓝牙设备关闭，请打开蓝牙设备", mFileName = "DUMP_PROGRESS")
            return
        }
        dumpUIListener?.startConnect()

        (communicationMode as? BluetoothMode)?.setUUIDType(12)
        (communicationMode as? BluetoothMode)?.connect(bluetoothDeviceFromUI!!,
            {},
            {
                // The priority request acts only when the mode is a BluetoothModeBle.
                requestConnectionPriority()
                dumpUIListener?.showConnectSuccess()
                WuQiLog.writeLogE(TAG ,"蓝牙连接成功", mFileName = "DUMP_PROGRESS")
            },
            {
                dumpUIListener?.showDisConnected()
            },
            {
                dumpUIListener?.showConnectFail()
                WuQiLog.writeLogE(TAG,"蓝牙连接失败", mFileName = "DUMP_PROGRESS")
            })
    }

    /**
     * 重连 dump 的  ：SPP 蓝牙
     */
    fun reConnectSppBluetooth(){
        // Works on the SPPManager singleton, not on communicationMode, and drops the current link
        // before asking for a new one.
        SPPManager.getInstance().disConnect()
        SPPManager.getInstance().reConnect()
    }

    private fun requestConnectionPriority(){
        (communicationMode as? BluetoothModeBle)?.requestConnectionPriority()
    }

    /*********************** 与设备 protocol *****************************/
    fun packagingHeaderAndFooterByWuQi(data: ByteArray): ByteArray {
        // These methods pass straight through to the helper. The attach methods build request
        // bytes, and the analysis methods parse a raw response into an untyped array.
        return dumpProtocolInquireAndAnalyze.packagingHeaderAndFooterByWuQi(data)
    }

    fun deblockingHeaderAndFooterByWuQi(response: ByteArray): ByteArray {
        return dumpProtocolInquireAndAnalyze.deblockingHeaderAndFooterByWuQi(response)
    }

    fun attachDeviceInformation(): ByteArray {
        return dumpProtocolInquireAndAnalyze.attachDeviceInformation()
    }

    fun analysisDeviceInformation(response: ByteArray): Array<Any?> {
        return dumpProtocolInquireAndAnalyze.analysisDeviceInformation(response)
    }

    fun attachFlashLog(offset: ByteArray, length: ByteArray): ByteArray {
        return dumpProtocolInquireAndAnalyze.attachFlashLog(offset, length)
    }

    fun analysisFlashLog(response: ByteArray): Array<Any?> {
        return dumpProtocolInquireAndAnalyze.analysisFlashLog(response)
    }

    fun attachFinish(): ByteArray {
        return dumpProtocolInquireAndAnalyze.attachFinish()
    }

    fun analysisFinish(response: ByteArray): Array<Any?> {
        return dumpProtocolInquireAndAnalyze.analysisFinish(response)
    }

    fun attachRoleSwitch(): ByteArray {
        return dumpProtocolInquireAndAnalyze.attachRoleSwitch()
    }

    fun analysisRoleSwitch(response: ByteArray): Array<Any?> {
        return dumpProtocolInquireAndAnalyze.analysisRoleSwitch(response)
    }
}
