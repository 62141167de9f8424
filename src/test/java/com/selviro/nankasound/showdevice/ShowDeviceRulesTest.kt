/*
 * Checks how the headset detail screen routes commands by chip: GAIA EQ gated on music playback,
 * GAIA state read when the screen opens, and the GAIA and Bluetrum resets. It also checks that the
 * ANC control does nothing for a JieLi earbud of pid 5. Music playback is faked through
 * Robolectric's AudioManager shadow. Each test sets the simulated headset's state before
 * ShowDeviceRig.screen opens the screen. It then waits on the headset's fields, the stored row or
 * the eventEQUpdate LiveDataBus value.
 */
package com.selviro.nankasound.showdevice

import android.media.AudioManager
import android.widget.TextView
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.showdevice.ShowDeviceRig.tap
import com.selviro.nankasound.idle
import com.selviro.nankasound.jieli.JieLiRig.waitFor
import com.selviro.nankasound.utils.LiveDataBus
import device.GaiaHeadset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screen's chip routing: GAIA EQ and its music check, state read on open, resets, ANC by pid. */
@RunWith(RobolectricTestRunner::class)
class ShowDeviceRulesTest {

    @After
    fun tearDown() = ShowDeviceRig.finish()

    /**
     * Sets what AudioManager.isMusicActive reports to the app.
     */
    private fun musicPlaying(on: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)).setIsMusicActive(on)

    @Test
    fun gaiaEqOnlyWhileMusicPlays_presetsAndUserBands() {
        val headset = ShowDeviceRig.gaia()
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailEffects))
        // Without music playing, the effects tap shows a dialog with the check_music_hint message
        // instead of the EQ choices.
        assertEquals(screen.getString(R.string.check_music_hint), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.msgContent).text)

        musicPlaying(true)
        tap(screen.findViewById(R.id.detailEffects))
        idle(600)
        JieLiRig.pick(1)
        // Preset 1 is selected on the headset and posted on eventEQUpdate. The stored row follows.
        waitFor { headset.selected == 1 && LiveDataBus.with<EqBean>("eventEQUpdate").value?.mode == 1 }
        waitFor { JieLiRig.stored().single().eqMode == 1 }

        tap(screen.findViewById(R.id.detailEffects))
        idle(600)
        JieLiRig.pick(4)
        // Index 4 is the user curve: the headset switches to USER, and its gains equal CUSTOM1 as
        // doubles.
        waitFor { headset.selected == GaiaHeadset.USER && headset.gains.toList() == ShowDeviceRig.CUSTOM1.map { it.toDouble() } }
    }

    @Test
    fun gaiaGameStateAndPresetReadOnOpen() {
        val headset = ShowDeviceRig.gaia()
        // Set before the screen opens, so the selected game button and mode 3 on the bus can only
        // come from reading the headset.
        headset.gameMode = true
        headset.selected = 3
        val screen = ShowDeviceRig.screen()
        waitFor { screen.findViewById<TextView>(R.id.detailModeBle).isSelected }
        waitFor { LiveDataBus.with<EqBean>("eventEQUpdate").value?.mode == 3 }
    }

    @Test
    fun gaiaResetSelectsPresetZeroThenResets() {
        val headset = ShowDeviceRig.gaia()
        headset.selected = 2
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailSetting))
        JieLiRig.confirm()
        // The reset first selects preset 0, with no reset counted yet. Only after 600 ms more does
        // the reset itself arrive.
        waitFor { headset.selected == 0 }
        assertEquals(0, headset.resets)
        idle(600)
        waitFor { headset.resets == 1 }
    }

    @Test
    fun bluetrumFactoryResetClearsTheHeadsetEq() {
        val headset = ShowDeviceRig.bluetrum(9)
        headset.eqMode = 3
        // Non-zero EQ is set first, so the zeros asserted after the confirmed reset show the reset
        // cleared it.
        headset.eqGains = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailSetting))
        JieLiRig.confirm()
        waitFor { headset.factoryResets == 1 }
        assertEquals(0, headset.eqMode)
        assertEquals(List<Byte>(10) { 0 }, headset.eqGains.toList())
    }

    @Test
    fun ancChoiceOnlyOnTheShow() {
        val earbud = JieLiRig.earbud()
        earbud.pid = 5
        JieLiRig.connectFromHome(earbud, DeviceInfoBean(id = 0, mac = JieLiRig.MAC, name = JieLiRig.NAME, pid = 5))
        val screen = ShowDeviceRig.screen()
        // Clears earlier dialogs, so a null latest dialog proves the tap opened none. The earbud's
        // voiceMode stays 0.
        ShadowDialog.reset()
        tap(screen.findViewById(R.id.detailAncHandoff))
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, earbud.voiceMode)
    }
}
