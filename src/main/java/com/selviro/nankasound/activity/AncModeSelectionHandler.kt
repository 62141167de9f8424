/*
 * Maps a selection dialog's chosen position onto a noise-control mode and hands it to
 * BleScanManager; positions 0, 1 and 2 pick OFF, ANC and PASS, and any other position, such as 7
 * or -1, falls back to OFF.
 */
package com.selviro.nankasound.activity

import com.selviro.nankasound.constant.protocol.AncMode
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.orders.BleScanManager

object AncModeSelectionHandler: (Int, String, SelectedDialog<String>) -> Unit{
    override fun invoke(pos: Int, value: String, dialog: SelectedDialog<String>) {
        when (pos) {
            0 -> {
                BleScanManager.setCurrentVoiceMode(AncMode.OFF)
            }

            1 -> {
                BleScanManager.setCurrentVoiceMode(AncMode.ANC)
            }

            2 -> {
                BleScanManager.setCurrentVoiceMode(AncMode.PASS)
            }

            else -> {
                BleScanManager.setCurrentVoiceMode(AncMode.OFF)
            }
        }
    }

}
