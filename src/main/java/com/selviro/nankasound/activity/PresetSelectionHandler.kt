/*
 * Applies the EQ preset picked in a dialog. Positions 0 to 5 become a mode byte and an optional
 * band list. The activity's preset and user bands are updated at once, and the device command then
 * runs in a coroutine on the activity's lifecycle scope.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.selviro.nankasound.bean.EqOeBean
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.utils.MMKVTools
import kotlinx.coroutines.launch

class PresetSelectionHandler(private val activity: ShowDeviceDetailActivity) : (Int, String, SelectedDialog<String>) -> Unit {
    override fun invoke(pos: Int, value: String, dialog: SelectedDialog<String>) {
        // Positions 0 to 3 use their own index as the mode byte and carry no bands; any other
        // position outside 0 to 5 gives null, so nothing happens.
        val eqOeModeBean = when (pos) {
            0 -> {
                EqOeBean(pos.toByte(), null)
            }

            1 -> {
                EqOeBean(pos.toByte(), null)
            }

            2 -> {
                EqOeBean(pos.toByte(), null)
            }

            3 -> {
                EqOeBean(pos.toByte(), null)
            }

            // 63 is the mode byte of a custom EQ curve
            4 -> {
                EqOeBean(63.toByte(), activity.mDevice?.eqCustom1List)
            }

            5 -> {
                EqOeBean(63.toByte(), activity.mDevice?.eqCustom2List)
            }

            else -> {
                null
            }
        }
        if(eqOeModeBean != null){
            if (pos < 4) {
                activity.selectPreset(PreSet(eqOeModeBean.mode))
            } else if (pos == 4) {
                // Uses the stored default curve when no device or custom list is known, and
                // converts it, for example [3, -2] to [3.0, -2.0], for the user EQ.
                val toList = activity.mDevice?.eqCustom1List ?: MMKVTools.eqOeDefault
                val eqSet = toList.map { it.toDouble() }.toDoubleArray()
                activity.selectPreset(PreSet(PreSetType.USER.value))
                activity.setUserEqSet(eqSet)
            } else {
                val toList = activity.mDevice?.eqCustom2List ?: MMKVTools.eqOeDefault
                val eqSet = toList.map { it.toDouble() }.toDoubleArray()
                activity.selectPreset(PreSet(PreSetType.USER.value))
                activity.setUserEqSet(eqSet)
            }
            activity.lifecycleScope.launch {
                try {
                    // The command carries the bean's own band list, not the converted fallback
                    // used for the user EQ above.
                    val result = LxFlip.cmdECEq(eqOeModeBean.mode, eqOeModeBean.value, passLimitValueLimit = activity.passLimitValueLimit, openLimit = if(activity.openLimit)1 else 0)
                    // The position is saved only after the device reports success; a thrown
                    // exception is swallowed and leaves the stored type unchanged.
                    if (result.isSuccessful) {
                        MMKVTools.setCurrentEQType(pos)
                    }
                } catch (_: Exception) {

                }
            }
        }
    }

}
