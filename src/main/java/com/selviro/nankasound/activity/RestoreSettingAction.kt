/*
 * Starts a factory reset of the connected device and picks the mechanism by PID. The options are a
 * raw BLE command, a command whose success records a per-MAC flag in SpUtil, a FactoryResetRequest
 * through the device's comm manager, or a preset selection followed by a delayed
 * ResetDeviceRequest. It marks the owner as restoring first and clears the device's device field
 * afterwards.
 */
package com.selviro.nankasound.activity

import com.bluetrum.devicemanager.cmd.request.FactoryResetRequest
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ResetDeviceRequest
import com.selviro.lib.util.SpUtil
import com.selviro.nankasound.orders.BleScanManager

/**
 * 恢复设置操作逻辑
 */
class RestoreSettingAction(private val owner: ShowDeviceDetailActivity) : () -> Unit {

    override fun invoke() {
        // 标记为恢复设置操作
        owner.isRestoreSetting = true

        // 重新赋值设备对象
        owner.mDevice = BleScanManager.connectDevice

        // 根据设备 PID 执行不同的恢复设置操作
        when {
            // when picks the first matching branch; a null mDevice matches none of the PID checks
            // and falls to else.
            owner.mDevice?.pid == 2 -> BleScanManager.sendCommand(byteArrayOf())
            owner.mDevice?.pid == 3 -> BleScanManager.sendCommand(byteArrayOf())
            owner.mDevice?.pid == 5 || owner.mDevice?.pid == 11 -> {

                val mac = BleScanManager.connectDevice?.mac

                BleScanManager.sendCommand(byteArrayOf(), object : BleScanManager.OnCommandCallback {
                    override fun onSuccess() {
                        // 以 MAC 地址为键记录恢复标识
                        val flag = 1
                        SpUtil.getInstance().putInt(mac, flag)
                    }

                    override fun onFailed(state: Int?) {
                    }

                })
            }

            owner.mDevice?.pid == 4 || owner.mDevice?.pid == 6 || owner.mDevice?.pid == 7 || owner.mDevice?.pid == 9 ->
                BleScanManager.getDeviceCommManager(owner.mDevice?.mac.toString())!!.sendRequest(FactoryResetRequest())

            else -> {
                // 对于其他设备，选择预设并延迟执行重置操作
                owner.selectPreset(PreSet(0))
                val request = ResetDeviceRequest()
                // Runs 600 ms after the preset selection is issued, on the owner's handler.
                owner.mHandler.postDelayed({ owner.executeRequest(request) }, 600)
            }
        }

        owner.mDevice?.device = null
    }
}
