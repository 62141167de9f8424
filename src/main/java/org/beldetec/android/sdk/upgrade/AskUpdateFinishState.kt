/*
 * Checks the device's firmware status after the upgrade data has been sent. initMethod sends the
 * status query. receiveDeblockingResponse decodes the reply and then does one of three things: it
 * advances, it logs the serial-number check result, or it reports a failure to the UI listener.
 * nextState first honours pause and exit, then uses the shared dual and switch flags to pick the
 * next state.
 */
package org.beldetec.android.sdk.upgrade

import android.content.Context

import org.beldetec.android.core.R
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.context.UpgradeContext

/**
 * 询问发送数据后状态确认
 *
 */
class AskUpdateFinishState: UpgradeOTAState() {
    val TAG = "AskUpdateFinishState"

    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        super.initMethod(context, upgradeContext)
        sendData(upgradecontext.attachDeviceRefreshFirmwareStatus())
        WuQiLog.writeLogE(TAG, "发送完成后状态确认")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        val status = upgradecontext.tranDeviceRefreshFirmwareStatusResponse(response)
        // Only a reply whose first value is 101 and second is 0 moves on. A null decode falls
        // through to the last branch, which shows the third value if there is one, or else a
        // localized unknown-status message.
        if(status != null && status[0] == 101 && status[1] == 0) {
            WuQiLog.writeLogE(TAG, "询问发送升级数据完成之后状态--状态正常")
            nextState()
        } else if(status != null && status[0] == 200) {
            writeCheckSNResultToLog( this::class )
        } else {
            upgradecontext.upgradeOTAUIListener?.updateUI(200000, status?.getOrNull(2)?.toString() ?: context.getString(R.string.finishUpgradeDeviceUnknown))
        }
    }

    override fun nextState() {
        super.nextState()
        if (upgradeStatus == -2) {
            WuQiLog.writeLogE(TAG, "暂停升级")
            return
        } else if (upgradeStatus == -1) {
            WuQiLog.writeLogE(TAG, "退出升级")
            upgradecontext.upgradeOTAUIListener?.updateUI(-100001)
            return
        }
        // Switching to the other device is chosen only when three things hold: the branch flag is
        // set, the second switch-log slot is still empty, and the upgrade is not dual. A dual
        // upgrade syncs instead, and every other case restarts.
        if(isDouBluetoothDeviceBranchReady && switchDeviceLog[1] == null && !isDual) {
            upgradecontext.otaState = ChangeDeviceState()
            upgradecontext.otaState!!.initMethod(context, upgradecontext)
        } else if (isDual) {
            upgradecontext.otaState = SyncDeviceState()
            upgradecontext.otaState!!.initMethod(context, upgradecontext)
        } else {
            upgradecontext.otaState = RestartState()
            upgradecontext.otaState!!.initMethod(context, upgradecontext)
        }
    }

    override fun handlerProgress() {
        upgradecontext.upgradeOTAUIListener?.updateUI(100012, "升级状态确认")
    }
}
