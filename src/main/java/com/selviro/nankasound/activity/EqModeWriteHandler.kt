/*
 * Turns a row picked in a SelectedDialog into an EqBean and sends it through BleScanManager. In
 * the callback passed to that write, it saves the picked row index as the device's eqMode in the
 * database.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope

import com.selviro.lib.util.LogUtil
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.orders.BleScanManager

import kotlinx.coroutines.launch

class EqModeWriteHandler(private val activity: ShowDeviceDetailActivity) :
    Function3<Int, String, SelectedDialog<String>, Unit> {
    override fun invoke(position: Int, item: String, dialog: SelectedDialog<String>) {
        var eqBean: EqBean? = null
        when (position) {
            0 -> {
                eqBean = EqBean(0, null)
            }

            1 -> {
                eqBean = EqBean(1, null)
            }

            2 -> {
                eqBean = EqBean(2, null)
            }

            3 -> {
                eqBean = EqBean(3, null)
            }

            4 -> {
                eqBean = EqBean(4, null)
            }

            5 -> {
                eqBean = EqBean(5, null)
            }

            // Rows 6 and 7 both send mode 6. They differ only in which stored custom band list
            // goes with it.
            6 -> {
                eqBean = EqBean(6, activity.mDevice?.eqCustom1List)
            }

            7 -> {
                eqBean = EqBean(6, activity.mDevice?.eqCustom2List)
            }
        }
        // Positions outside 0..7 leave eqBean null, so nothing is written.
        if (eqBean == null) return
        LogUtil.info(activity.TAG, "writeEqBean: ${eqBean}")

        BleScanManager.writeEqBean(eqBean) {
            activity.lifecycleScope.launch {
                activity.mDevice?.apply {
                    // This stores the dialog position, not the mode sent, so rows 6 and 7 stay
                    // distinct.
                    eqMode = position
                    activity.mDao.updateDev(this)
                }
            }
        }
    }
}
