/*
 * Drives the headset detail screen end to end against simulated headsets and a local backend. The
 * companion starts BackendServer once per class and points the app at it through the
 * selviro.api.base property, clearing both afterwards. Each test connects a device through
 * JieLiRig or ShowDeviceRig and opens the screen with ShowDeviceRig.screen. It then taps controls
 * and waits until the simulated headset agrees with the stored row or the on-screen text.
 * ShowDeviceRig.finish after each test drops the simulated links.
 */
package com.selviro.nankasound.showdevice

import android.widget.TextView
import com.selviro.ai.manager.LoginManager
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.ShowDeviceDetailActivity
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.showdevice.ShowDeviceRig.tap
import com.selviro.nankasound.jieli.JieLiRig.waitFor
import com.selviro.nankasound.ui.SmartScreenDeviceNewActivity
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import device.JieLiEarbud
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The multi-chip headset screen against the simulated JieLi, Bluetrum and GAIA headsets. */
@RunWith(RobolectricTestRunner::class)
class ShowDeviceJobsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // BackendServer.start returns the base address, which goes into the property before
            // any test opens a screen.
            System.setProperty("selviro.api.base", BackendServer.start())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            BackendServer.stop()
            // The property is cleared so later test classes do not inherit this server's address.
            System.clearProperty("selviro.api.base")
        }
    }

    @After
    fun tearDown() = ShowDeviceRig.finish()

    /**
     * A label's text as a plain String, for equality checks.
     */
    private fun text(screen: ShowDeviceDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** A JieLi earbud of [pid], saved by an earlier run and connected from the home screen. */
    private fun jieLi(pid: Int): JieLiEarbud {
        val earbud = JieLiRig.earbud()
        // The earbud and its saved row carry the same pid, so the screen sees one consistent
        // device.
        earbud.pid = pid
        JieLiRig.connectFromHome(earbud, DeviceInfoBean(id = 0, mac = JieLiRig.MAC, name = JieLiRig.NAME, pid = pid))
        return earbud
    }

    @Test
    fun dashboardShowsNameBothBatteriesAndProduct() {
        val earbud = jieLi(5)
        val screen = ShowDeviceRig.screen()
        // The first two values are expected on the left and right labels. The third is not
        // checked.
        earbud.setBattery(40, 90, 30)
        waitFor { text(screen, R.id.detailLeftPowerNum) == "40" && text(screen, R.id.detailRightPowerNum) == "90" }
        assertEquals(JieLiRig.NAME, text(screen, R.id.detailName))
        // For pid 5 the product picture is expected to be ic_headset_ease. createdFromResId names
        // the resource the drawable was loaded from.
        assertEquals(R.drawable.ic_headset_ease, shadowOf(screen.mBinding.detailDevice.drawable).createdFromResId)
    }

    @Test
    fun bluetrumPresetAndCustomCurveWrittenToTheHeadset() {
        val headset = ShowDeviceRig.bluetrum(6)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailEffects))
        // Picking index 2 sets eqMode 2 on the headset and in the single stored row. The headset
        // receives that preset's ten band gains.
        JieLiRig.pick(2)
        waitFor { headset.eqMode == 2 && JieLiRig.stored().single().eqMode == 2 }
        assertEquals(listOf<Byte>(1, 1, 2, -6, -2, 0, 1, 1, -3, 0), headset.eqGains.toList())

        tap(screen.findViewById(R.id.detailEffects))
        // Index 6 is the custom curve: the saved CUSTOM1 bands are sent, and 6 is also kept under
        // lxEq_ plus the headset address.
        JieLiRig.pick(6)
        waitFor { headset.eqMode == 6 && JieLiRig.stored().single().eqMode == 6 }
        assertEquals(ShowDeviceRig.CUSTOM1, headset.eqGains.map { it.toInt() })
        assertEquals(6, SPUtils.getInstance().getInt("lxEq_${ShowDeviceRig.MAC}"))
    }

    @Test
    fun ancModeSwitchedAndEchoed() {
        val earbud = jieLi(11)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailAncHandoff))
        // Each pick sets voiceMode on the earbud, and the button's text then reads anc_open for 1
        // or anc_transparent for 2.
        JieLiRig.pick(1)
        waitFor { earbud.voiceMode == 1 && text(screen, R.id.detailAncHandoff) == string(R.string.anc_open) }
        tap(screen.findViewById(R.id.detailAncHandoff))
        JieLiRig.pick(2)
        waitFor { earbud.voiceMode == 2 && text(screen, R.id.detailAncHandoff) == string(R.string.anc_transparent) }
    }

    @Test
    fun gameModeSwitched() {
        val earbud = jieLi(5)
        val screen = ShowDeviceRig.screen()
        // The two buttons toggle the earbud's game mode, and the BLE button's selected state
        // follows it.
        tap(screen.findViewById(R.id.detailModeBle))
        waitFor { earbud.gameMode && screen.findViewById<TextView>(R.id.detailModeBle).isSelected }
        tap(screen.findViewById(R.id.detailModeMp3))
        waitFor { !earbud.gameMode && !screen.findViewById<TextView>(R.id.detailModeBle).isSelected }
    }

    @Test
    fun factoryResetSentAndSavedEqClearedWhenTheEarbudDrops() {
        val earbud = jieLi(2)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailEffects))
        JieLiRig.pick(5)
        // For pid 2, picking 5 stores eqMode 5 while the earbud reports mode 6, so the stored
        // number and the device's number differ here.
        waitFor { earbud.eqMode == 6 && JieLiRig.stored().single().eqMode == 5 }

        tap(screen.findViewById(R.id.detailSetting))
        JieLiRig.confirm()
        // Confirming the reset sends a custom command with an empty payload.
        waitFor { earbud.customCommands.lastOrNull()?.isEmpty() == true }
        earbud.powerOff()
        // Once the earbud powers off, the screen finishes, and the stored row has EQ mode 0 and
        // ten zero custom bands.
        waitFor { screen.isFinishing && JieLiRig.stored().single().let { it.eqMode == 0 && it.eqCustom1List == List(10) { 0 } } }
    }

    @Test
    fun aiAssistantStaysLockedWhenTheLicenceIsRefused() {
        jieLi(5)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.stv_ai))
        // The tap shows the not-activated toast, leaves the user logged out and starts no
        // activity.
        waitFor { ShadowToast.getTextOfLatestToast() == string(com.selviro.ai.R.string.ysai_not_activated) }
        assertFalse(LoginManager.getInstance().isLogin)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun smartScreenManagerOpens() {
        jieLi(11)
        val screen = ShowDeviceRig.screen()
        tap(screen.findViewById(R.id.detailSmartScreen))
        // The next started intent names SmartScreenDeviceNewActivity.
        assertEquals(SmartScreenDeviceNewActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
