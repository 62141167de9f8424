/*
 * Applies the EQ preset picked in a selection dialog: positions 0–5 send fixed ten-value lists,
 * while positions 6 and 7 store the choice per MAC through MyUtils and send the device's first or
 * second custom list. Each handled position builds an EqBean for logging, then saves the position
 * as the device's eqMode via the DAO in the activity's lifecycle scope. The dialog argument is not
 * used.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope
import com.selviro.lib.util.LogUtil
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.MyUtils

import kotlinx.coroutines.launch

class EqModeSelectedHandler(private val activity: ShowDeviceDetailActivity) :
    Function3<Int, String, SelectedDialog<String>, Unit> {
    override fun invoke(position: Int, item: String, dialog: SelectedDialog<String>) {
        // Stays null for any position outside 0–7, which makes the handler return without logging
        // or saving.
        var eqBean: EqBean? = null
        when (position) {
            0 -> {
                activity.writeToLXDevice(0, listOf(0, 3, 0, -7, 0, 1, 0, 0, -3, 0))
                eqBean = EqBean(6, listOf(0, 3, 0, -7, 0, 1, 0, 0, -3, 0))
            }

            1 -> {
                activity.writeToLXDevice(1, listOf(0, 3, 3, -4, -2, 1, 0, 0, -3, -1))
                eqBean = EqBean(6, listOf(0, 3, 3, -4, -2, 1, 0, 0, -3, -1))
            }

            2 -> {
                activity.writeToLXDevice(2, listOf(1, 1, 2, -6, -2, 0, 1, 1, -3, 0))
                eqBean = EqBean(6, listOf(1, 1, 2, -6, -2, 0, 1, 1, -3, 0))
            }

            3 -> {
                activity.writeToLXDevice(3, listOf(0, 3, 2, -6, 0, 1, 0, 0, -2, 0))
                eqBean = EqBean(6, listOf(0, 3, 2, -6, 0, 1, 0, 0, -2, 0))
            }

            4 -> {
                activity.writeToLXDevice(4, listOf(-2, 2, -4, -3, 0, 2, 0, 0, -3, -3))
                eqBean = EqBean(6, listOf(-2, 2, -4, -3, 0, 2, 0, 0, -3, -3))
            }

            5 -> {
                activity.writeToLXDevice(5, listOf(-2, 0, 0, -5, -4, 1, 0, 0, -3, 0))
                eqBean = EqBean(6, listOf(-2, 0, 0, -5, -4, 1, 0, 0, -3, 0))
            }

            6 -> {
                // Requires a connected device and, for 6, a non-null eqCustom1List; otherwise the
                // !! throws before anything is written.
                MyUtils.setSPLxEq("${BleScanManager.connectDevice!!.mac}", 6)
                activity.writeToLXDevice(6, activity.mDevice?.eqCustom1List!!)
                eqBean = EqBean(6, activity.mDevice?.eqCustom1List)
            }

            7 -> {
                MyUtils.setSPLxEq("${BleScanManager.connectDevice!!.mac}", 7)
                activity.writeToLXDevice(6, activity.mDevice?.eqCustom2List!!)
                eqBean = EqBean(6, activity.mDevice?.eqCustom2List)
            }


        }
        if (eqBean == null) return
        LogUtil.info(activity.TAG, "writeEqBean: $eqBean")
        // The device write has already been issued synchronously; the eqMode save runs afterwards
        // in a coroutine and is cancelled with the activity's lifecycle.
        activity.lifecycleScope.launch {
            activity.mDevice?.apply {
                eqMode = position
                activity.mDao.updateDev(this)
            }
        }
    }
}
