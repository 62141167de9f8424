/*
 * Runs a recording session with a device over an SPP link. startRecord and endRecord send start
 * and end requests through sendData. endRecord then waits and saves the two channels of Opus text
 * to separate files. The record handler gets both the shared mode and this context. All protocol
 * work stays in one RecordProtocolInquireAndAnalyze.
 */
package org.beldetec.android.sdk.context

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.beldetec.android.core.bluetooth.classic.SPPManager
import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.core.communication.ble.BluetoothModeBle
import org.beldetec.android.core.communication.spp.BluetoothModeSpp
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.callback.RecordUIListener
import org.beldetec.android.sdk.protocol.RecordProtocolInquireAndAnalyze
import org.beldetec.android.sdk.record.HandleRecord
import org.beldetec.android.sdk.record.RecordModeSpp

class RecordContext {

	private val TAG = "RecordContext"

	private val communicationMode: BluetoothMode by lazy { BluetoothModeSpp() }

	/**
	 * Uses the same communicationMode that connect opens, so writes go over that link.
	 */
	private val handleRecord: HandleRecord by lazy { RecordModeSpp(communicationMode, this) }
	private val recordProtocolInquireAndAnalyze: RecordProtocolInquireAndAnalyze by lazy { RecordProtocolInquireAndAnalyze() }

	var bluetoothDeviceFromUI: BluetoothDevice? = null
	var recordUIListener: RecordUIListener? = null

	fun startRecord() {
		sendData(attachStart())
	}

	private fun handleOpusString(stringArrayDeque: ArrayDeque<String>): String {
		// Joins the chunks in deque order with no separator; an empty deque gives an empty string.
		var opusString = ""
		stringArrayDeque.forEach {
			opusString += it
		}
		return opusString
	}

	private fun storageOpusFile(
		opusString: String,
		fileName: String
	): Boolean {
		// Blocks the caller until storageOpusFileResult returns, then prints and returns its
		// result.
		val result = runBlocking(CoroutineName("storage")) {
			return@runBlocking storageOpusFileResult(fileName, opusString)
		}
		println("$fileName storage result=$result")
		return result
	}

	@Throws(InterruptedException::class)
	fun endRecord() {
		sendData(attachEnd())
		// Blocks the calling thread at least 2000 ms after the end request. It then saves index 0
		// of the data as the left file and index 1 as the right.
		runBlocking {
			delay(2000)
			WuQiLog.logD(TAG, "Start")
			val opusPairString = recordProtocolInquireAndAnalyze.attachOpusData()
			storageOpusFile(
				handleOpusString(opusPairString[0]),
				"Record_Left.ptxt"
			)
			storageOpusFile(
				handleOpusString(opusPairString[1]),
				"Record_Right.ptxt"
			)
			WuQiLog.logD(TAG, "END")
		}
	}

	private fun sendData(data: ByteArray) {
		// While the shared status is -1, which the log marks as disconnected, the UI gets a code
		// and message and the data is dropped.
		if (BluetoothMode.communicationConnectStatus == -1) {
			WuQiLog.logI(TAG, "STATUS_DIS_CONNECTED")
			recordUIListener?.updateUI(
				400000,
				"连接断开,升级失败"
			)
			return
		}
		handleRecord.onWrite(data)
	}

	/**
	 * 连接录音设备
	 *
	 */
	fun connect() {
		WuQiLog.logI(TAG, "dump connect connect connect connect")
		// With Bluetooth off, the UI is asked to enable it and no connection is tried.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
			recordUIListener?.showOpenBlueToothDevice()
			return
		}
		recordUIListener?.startConnect()

		(communicationMode as? BluetoothMode)?.setUUIDType(
			22
		)
		(communicationMode as? BluetoothMode)?.connect(bluetoothDeviceFromUI!!,
			{},
			{
				requestConnectionPriority()
				recordUIListener?.showConnectSuccess()
			},
			{
				recordUIListener?.showDisConnected()
			},
			{
				recordUIListener?.showConnectFail()
			})
	}

	/**
	 * 重连 SPP 蓝牙
	 */
	fun reConnectSppBluetooth() {
		SPPManager.getInstance().disConnect()
		SPPManager.getInstance().reConnect()
	}

	private fun requestConnectionPriority() {
		(communicationMode as? BluetoothModeBle)?.requestConnectionPriority()
	}

	/*********************** 与设备 protocol *****************************/
	fun receiveOriginalData(response: ByteArray): Pair<Int, ByteArray> =
		recordProtocolInquireAndAnalyze.receiveOriginalData(response)


	private fun attachStart(): ByteArray {
		return recordProtocolInquireAndAnalyze.attachStart()
	}

	private fun attachEnd(): ByteArray {
		return recordProtocolInquireAndAnalyze.attachEnd()
	}
}
