/*
 * Switches the upgrade to the other device and reconnects to it. initMethod sends the switch
 * command and prepares a reconnect loop. When a good switch receipt arrives, nextState disconnects
 * Bluetooth and starts that loop ten seconds later. Each run of the loop asks for a reconnect and
 * schedules itself again twelve seconds on. Eight seconds after each run it checks the connection,
 * and on success it hands over to ReConnectAfterAttachDeviceInformationState.
 */
package org.beldetec.android.sdk.upgrade

import android.content.Context
import android.os.Handler
import android.os.Looper

import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.context.UpgradeContext

/**
 * 切换设备
 *
 */
class ChangeDeviceState : UpgradeOTAState {
    val TAG = "ChangeDeviceState"

    constructor() : super()

    /**
     * resentCommon is kept only so it can be passed on to
     * ReConnectAfterAttachDeviceInformationState once the reconnect succeeds.
     */
    constructor(resentCommon: Int): this() {
        WuQiLog.writeLogE(TAG, "重发--进入到切换状态 $resentCommon")
        this.resentCommon = resentCommon
    }

    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        super.initMethod(context, upgradeContext)
        // 已发出的重连命令次数
        var reconnectCount = 0
        WuQiLog.writeLogE(TAG, "进入到切换状态 $resentCommon")
        sendData(upgradecontext.attachChangeDevice())
        // reconnectCount is local to this initMethod call, so each call starts a fresh count that
        // every run of this runnable shares.
        reconnectRunnable = Runnable {
            WuQiLog.writeLogE(TAG, "发出重连命令")
            upgradecontext.reConnectBluetooth()
            reconnectCount++
            reconnectHandler.postDelayed(reconnectRunnable!!, 12000L)

            Handler(Looper.getMainLooper()).postDelayed({
                WuQiLog.logI(TAG, "重连成功？失败 ${BluetoothMode.communicationConnectStatus == 3}」")

                // The count is checked only while the link is not up. Runs start 10, 22 and 34 s
                // after the disconnect, and checks happen at 18, 30 and 42 s. At the third check
                // the count is 3, so it fails unless the link is up by then.
                if (reconnectCount > 2 && BluetoothMode.communicationConnectStatus != 3) {
                    WuQiLog.writeLogE(TAG, "重连超过次数")
                    upgradecontext.upgradeOTAUIListener?.updateUI(200000, "升级失败，重连超过次数")
                    reconnectHandler.removeCallbacks(reconnectRunnable!!)
                    reSendListen.reSendCancel()
                } else if (BluetoothMode.communicationConnectStatus == 3) {
                    WuQiLog.writeLogE(TAG, "重连成功 --> 取消重连命令")
                    // Removing the pending run stops further reconnect requests before the next
                    // state is started.
                    reconnectHandler.removeCallbacks(reconnectRunnable!!)
                    upgradecontext.startThread()
                    upgradePartTimeStr.add("完成重连耗时 ${ (System.currentTimeMillis() - thisStepStartTime) / 1000f }")
                    upgradecontext.upgradeOTAUIListener?.updateUI(100016, upgradePartTimeStr)

                    upgradecontext.otaState = ReConnectAfterAttachDeviceInformationState(resentCommon)
                    upgradecontext.otaState!!.initMethod(context, upgradecontext)
                }
            }, 8000)
        }
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        if (upgradecontext.tranDeviceChangeDeviceResponse(response)) {
            WuQiLog.writeLogE(TAG, "收到切换回执")
            nextState()
            // The flag is cleared only after nextState has scheduled the reconnect.
            // AskUpdateFinishState picks ChangeDeviceState only while this flag is true.
            isDouBluetoothDeviceBranchReady = false
        } else {
            WuQiLog.writeLogE(TAG, "收到切换回执异常")
            upgradecontext.upgradeOTAUIListener?.updateUI(200000, "收到切换回执--状态异常")
        }
    }

    override fun nextState() {
        super.nextState()
        if (upgradeStatus == -2) {
            WuQiLog.writeLogE(TAG, "暂停升级")
            return
        } else if (upgradeStatus == -1) {
            WuQiLog.writeLogE(TAG, "$TAG 退出升级")
            upgradecontext.upgradeOTAUIListener?.updateUI(-100001)
            return
        }
        upgradecontext.upgradeOTAUIListener?.updateUI(100017, "切换设备中")
        upgradecontext.disconnectBluetooth()
        WuQiLog.writeLogE(TAG, "主动断开蓝牙")

        // The runnable exists only once initMethod has run, so this needs initMethod to have been
        // called first.
        reconnectHandler.postDelayed(reconnectRunnable!!, 10000L)
    }

    override fun handlerProgress() {
        upgradecontext.upgradeOTAUIListener?.updateUI(100012, "切换设备...等待")
    }

    /**
     * 重连
     */
    private var reconnectHandler = Handler()

    private var reconnectRunnable: Runnable? = null

    private var resentCommon = 0
}
