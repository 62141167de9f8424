// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
// Upgrade steps: DeviceInformation -> FileOffset -> CanUpdate -> EnterUpdateMode -> SendData ->
// AskUpdateFinish -> (ChangeDevice -> ReConnectAfterAttachDeviceInformation -> FileOffset ... for the
// other bud) | SyncDevice -> Restart | Restart. Each step sends one request and waits for its reply.
package org.beldetec.android.sdk.upgrade

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.beldetec.android.core.R
import org.beldetec.android.core.utils.FileUtils
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.context.UpgradeContext
import kotlin.reflect.KClass

abstract class UpgradeOTAState() {
    protected lateinit var upgradecontext: UpgradeContext
    protected lateinit var context: Context
    protected var thisStepStartTime = 0L

    open fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        this.context = context
        upgradecontext = upgradeContext
        thisStepStartTime = System.currentTimeMillis()
        handlerProgress()
    }

    /** Gets each frame from the device; one that is not this step's answer is ignored. */
    open fun receiveDeblockingResponse(response: ByteArray) {}

    open fun nextState() {
        reSendListen.reSendCancel()
    }

    /** Tells the UI what this step is doing. */
    open fun handlerProgress() {}

    /** Sends [data], again if the device does not answer. */
    protected fun sendData(data: ByteArray) = sendFrames(listOf(data))

    protected fun sendFrames(frames: List<ByteArray?>, delayMs: Long = 0) {
        upgradecontext.send(frames, delayMs)
        reSendListen.watch(upgradecontext, frames)
    }

    protected fun writeCheckSNResultToLog(state: KClass<*>) {
        WuQiLog.writeLogE(state.simpleName ?: "", "serial-number check: ${upgradecontext.fileMapper.inquireAndAnalyze.statusResult}")
    }

    /** True (and tells the UI of a stop) when the upgrade is paused or stopped. */
    protected fun halted(): Boolean {
        if (upgradeStatus == -1) upgradecontext.upgradeOTAUIListener?.updateUI(-100001)
        return upgradeStatus < 0
    }

    protected fun go(next: UpgradeOTAState) {
        upgradecontext.otaState = next
        next.initMethod(context, upgradecontext)
    }

    protected fun fail(message: Any?) {
        upgradecontext.upgradeOTAUIListener?.updateUI(200000, message ?: context.getString(R.string.unKnown))
    }

    protected fun stepTime(step: String) {
        upgradePartTimeStr.add("$step ${(System.currentTimeMillis() - thisStepStartTime) / 1000f}")
    }

    /** Resends the last frames up to three times, five seconds apart, while nothing answers. */
    class ReSendListen {
        private val handler = Handler(Looper.getMainLooper())
        private var task: Runnable? = null

        fun watch(context: UpgradeContext, frames: List<ByteArray?>, tries: Int = 3) {
            reSendCancel()
            task = Runnable {
                if (upgradeStatus != 0) return@Runnable
                if (tries > 0) {
                    context.send(frames)
                    watch(context, frames, tries - 1)
                } else {
                    context.upgradeOTAUIListener?.updateUI(-100000, "设备无响应")
                }
            }.also { handler.postDelayed(it, 5000) }
        }

        fun reSendCancel() {
            task?.let(handler::removeCallbacks)
            task = null
        }
    }

    /** Shared by the steps of one upgrade. */
    companion object {
        /** 0 running, -2 paused, -1 stopped. */
        var upgradeStatus = 0
        var isDouBluetoothDeviceBranchReady = false
        var isDual = false
        /** Which bud went first ([0]) and second ([1]). */
        val switchDeviceLog = arrayOfNulls<String>(2)
        val upgradePartTimeStr = mutableListOf<String>()
        val reSendListen = ReSendListen()

        fun begin() {
            upgradeStatus = 0
            isDouBluetoothDeviceBranchReady = false
            isDual = false
            switchDeviceLog.fill(null)
            upgradePartTimeStr.clear()
        }
    }
}

/** A step that sends one request; an answer it accepts leads to the next step (null: the upgrade is done). */
abstract class RequestState : UpgradeOTAState() {
    protected abstract fun request(): ByteArray
    protected abstract fun answer(response: ByteArray): Array<Any?>?
    protected abstract fun next(): UpgradeOTAState?

    /** Takes in a 101 answer; true to go on. By default its result (index 1) must be 0. */
    protected open fun onAnswer(answer: Array<Any?>) = answer[1] == 0

    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        super.initMethod(context, upgradeContext)
        sendData(request())
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        val r = answer(response) ?: return
        if (r[0] == 200) return writeCheckSNResultToLog(this::class)
        if (onAnswer(r)) nextState() else fail(r.getOrNull(2) as? String ?: "${javaClass.simpleName}: ${r[1]}")
    }

    override fun nextState() {
        super.nextState()
        if (halted()) return
        val next = next()
        if (next != null) return go(next)
        stepTime("重启耗时")
        upgradecontext.otaState = null
        upgradecontext.upgradeOTAUIListener?.updateUI(100016, upgradePartTimeStr.toList())
        upgradecontext.upgradeOTAUIListener?.updateUI(100000, "升级成功")
    }
}

/** Reads the device information: which bud, whether both buds take the image at once. */
open class DeviceInformationState : RequestState() {
    override fun request() = upgradecontext.fileMapper.inquireAndAnalyze.attachDeviceInformation()
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceInformationResponse(response)
    override fun next() = FileOffsetState()

    override fun onAnswer(answer: Array<Any?>): Boolean {
        upgradecontext.showDeviceInformation(answer)
        onInformation(answer[3] == true, answer[4] == true, answer[5] == true)
        return true
    }

    protected open fun onInformation(tws: Boolean, left: Boolean, dual: Boolean) {
        isDual = dual
        isDouBluetoothDeviceBranchReady = tws && !dual
        switchDeviceLog[0] = if (left) "left" else "right"
    }

    override fun handlerProgress() {
        upgradecontext.upgradeOTAUIListener?.updateUI(100012, "读取设备信息")
    }
}

/** After the switch to the other bud: reads its information and upgrades it. */
class ReConnectAfterAttachDeviceInformationState(private val resentCommon: Int) : DeviceInformationState() {
    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        WuQiLog.writeLogE("ReConnectAfterAttachDeviceInformationState", "resend count $resentCommon")
        upgradeContext.fileMapper.resetAffiliate()
        super.initMethod(context, upgradeContext)
    }

    override fun onInformation(tws: Boolean, left: Boolean, dual: Boolean) {
        switchDeviceLog[1] = if (left) "left" else "right"
    }
}

/** Asks where the device's copy of the file stands. */
class FileOffsetState : RequestState() {
    override fun request() = upgradecontext.fileMapper.inquireAndAnalyze.attachDeviceUpdateFileInfoOffset()
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceUpdateFileInfoOffsetResponse(response)
    override fun onAnswer(answer: Array<Any?>) = true
    override fun next() = CanUpdateState()
}

/** Lets the device compare its copy with the file; single (0) and dual (3) mean go on. */
class CanUpdateState : RequestState() {
    override fun request() = upgradecontext.fileMapper.attachDeviceIfCanUpdate()
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceIfCanUpdateResponse(response)
    override fun onAnswer(answer: Array<Any?>) = answer[1] == 0 || answer[1] == 3
    override fun next() = EnterUpdateModeState()
}

class EnterUpdateModeState : RequestState() {
    override fun request() = upgradecontext.fileMapper.inquireAndAnalyze.attachEnterUpdateMode(FileUtils.getLength(upgradecontext.filePath))
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceEnterUpdateModeResponse(response)
    override fun next() = SendDataState()
}

/** Sends the blocks the device asks for, reporting progress, until it asks for none. */
class SendDataState : UpgradeOTAState() {
    private var progress = 0

    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        super.initMethod(context, upgradeContext)
        val mapper = upgradecontext.fileMapper
        if (mapper.inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress == null) {
            sendFrames(mapper.attachFirstSendFirmwareUpdateBlockSync2())
        } else {
            sendFrames(mapper.attachSendFirmwareUpdateBlockSync2().first.orEmpty())
        }
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        val mapper = upgradecontext.fileMapper
        val r = mapper.tranSendFirmwareUpdateBlockResponse(response) ?: return
        if (r[0] == 200) return writeCheckSNResultToLog(this::class)
        if (r[0] == -100) return fail(r[2])
        if (r[1] != 0) {
            // The device holds the transfer (e.g. low battery); the app decides to pause or stop.
            upgradecontext.upgradeOTAUIListener?.updateUI(100013, r[2] ?: "")
            return
        }
        progress = mapper.handleUpdateProgress()
        handlerProgress()
        val (frames, delay) = mapper.attachSendFirmwareUpdateBlockSync2()
        when {
            frames.isNullOrEmpty() -> nextState()
            !halted() -> sendFrames(frames, delay.toLong())
        }
    }

    override fun nextState() {
        super.nextState()
        stepTime("传输数据耗时")
        if (!halted()) go(AskUpdateFinishState())
    }

    override fun handlerProgress() {
        upgradecontext.upgradeOTAUIListener?.updateUI(100012, "${context.getString(R.string.dataInTransit)} $progress%")
    }
}

/** Both buds took the image: has them check it together. */
class SyncDeviceState : RequestState() {
    override fun request() = upgradecontext.fileMapper.inquireAndAnalyze.attachDeviceSync()
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceSyncFirmwareStatusResponse(response)
    override fun next() = RestartState()
}

/** Reboots the device into the new firmware; its answer ends the upgrade. */
class RestartState : RequestState() {
    override fun request() = upgradecontext.fileMapper.inquireAndAnalyze.attachSetDeviceReboot()
    override fun answer(response: ByteArray) = upgradecontext.fileMapper.tranDeviceSetDeviceRebootResponse(response)
    override fun next(): UpgradeOTAState? = null

    override fun handlerProgress() {
        upgradecontext.upgradeOTAUIListener?.updateUI(100012, "重启设备")
    }
}
