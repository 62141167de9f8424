package com.selviro.nankasound.spp

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import backend.BackendServer
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.dialog.MsgDialogFragment
import com.selviro.nankasound.manager.BleManager
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.spp.SppRig.click
import com.selviro.nankasound.spp.SppRig.dialog
import com.selviro.nankasound.idle
import com.selviro.nankasound.spp.SppRig.start
import com.selviro.nankasound.spp.SppRig.waitFor
import com.selviro.nankasound.ui.FirmwareUpgradeActivity
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.viewmodel.DeviceScanViewModel
import device.DeepSleepEarbud
import device.WingEarbud
import device.WuQiEarbud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Firmware upgrade from FirmwareUpgradeActivity, WuQi (Deep Sleep) and BES (Wing). */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradeJobTest {
    private var bleMac: String? = null
    private var edrMac: String? = null

    @Before
    fun backend() {
        System.setProperty("selviro.api.base", BackendServer.start())
        BackendServer.firmwareVersion = "1.0.9"
    }

    @After
    fun finish() {
        SppRig.finish()
        bleMac?.let {
            BleManager.getInstance().disconnectGatt(it)
            BleManager.getInstance().closeGatt(it)
        }
        edrMac?.let { DeviceManager.getInstance().removeDevice(it) }
        BleScanManager.connectDevice = null
        idle()
    }

    /** Scans and connects the advertised earbud through DeviceScanViewModel, as the device list does. */
    private fun connect(bleMac: String, edrMac: String) {
        this.bleMac = bleMac
        this.edrMac = edrMac
        DeepSleepRig.freshScanner()
        DeepSleepRig.scanAndConnect(bleMac)
        // As the device detail screen does: the GATT link becomes BleScanManager's device.
        BleScanManager.connectBleManagerDevice(DeviceInfoBean(mac = edrMac, bleMac = bleMac))
    }

    /** Confirms the message dialog once it shows [message], after [before]. */
    private fun confirm(activity: FirmwareUpgradeActivity, message: String, before: () -> Unit = {}) {
        val msg = dialog(activity, MsgDialogFragment::class.java).dialog!!
        assertEquals(message, msg.findViewById<TextView>(R.id.tv_msg).text.toString())
        before()
        click(msg.findViewById(R.id.tv_confirm))
    }

    @Test
    fun deepSleepTakesTheNewerFirmwareOverSpp() {
        DeepSleepEarbud("C0:22:08:00:00:05", "12:34:56:78:9A:B1").advertise()
        connect("C0:22:08:00:00:05", "12:34:56:78:9A:B1")
        val earbud = WuQiEarbud("12:34:56:78:9A:B1", "1.0.8").apply { batteryLeft = 15 }
        earbud.switchOn()

        var activity = start(FirmwareUpgradeActivity::class.java)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.available_version, "1.0.9") }
        assertEquals(activity.getString(R.string.firmware_version, "1.0.8"), text(R.id.tv_current_version))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_upgrade_failed).visibility) // nothing tried yet

        click(activity.findViewById(R.id.tv_upgrade_state))
        confirm(activity, activity.getString(R.string.upgrade_confirm, "1.0.9"))
        // The earbud holds the first block back on its low battery: the app pauses and asks.
        confirm(activity, activity.getString(R.string.low_battery_tip)) { earbud.batteryLeft = 80 }
        waitFor(30) { text(R.id.tv_upgrade_state) == activity.getString(R.string.upgrade_success) }
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progress_bar).progress)
        assertEquals(WuQiEarbud.encode("1.0.9"), earbud.version)

        // Opened again, the earbud reports the new version and the same version is not offered.
        SppRig.finish()
        activity = start(FirmwareUpgradeActivity::class.java)
        waitFor { text(R.id.tv_current_version) == activity.getString(R.string.firmware_version, "1.0.9") }
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.latest_firmware_version) }
        assertFalse(activity.findViewById<TextView>(R.id.tv_upgrade_state).isEnabled)
    }

    @Test
    fun deepSleepUpgradeFailsWhenTheBudsAreNotLinked() {
        DeepSleepEarbud("C0:22:08:00:00:06", "12:34:56:78:9A:B3").advertise()
        connect("C0:22:08:00:00:06", "12:34:56:78:9A:B3")
        val earbud = WuQiEarbud("12:34:56:78:9A:B3", "1.0.8").apply { twsConnected = false }
        earbud.switchOn()

        val activity = start(FirmwareUpgradeActivity::class.java)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.available_version, "1.0.9") }
        click(activity.findViewById(R.id.tv_upgrade_state))
        confirm(activity, activity.getString(R.string.upgrade_confirm, "1.0.9"))
        // The earbud refuses the first block with "TWS disconnected": the app cancels, not pauses.
        confirm(activity, activity.getString(R.string.upgrade_failed))
        assertEquals(activity.getString(R.string.upgrade_failed), text(R.id.tv_upgrade_state))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_upgrade_failed).visibility)
        assertEquals(0, earbud.received())
    }

    @Test
    fun wingNeedsBatteryThenTakesTheNewerFirmwareOverBes() {
        val wing = WingEarbud("C0:22:0A:00:00:01", "12:34:56:78:9A:B2", "1.0.8").apply { leftBattery = 50 }.advertise()
        connect("C0:22:0A:00:00:01", "12:34:56:78:9A:B2")

        // One side under 60%: the upgrade is refused with the battery tip.
        var activity = start(FirmwareUpgradeActivity::class.java)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.available_version, "1.0.9") }
        click(activity.findViewById(R.id.tv_upgrade_state))
        confirm(activity, activity.getString(R.string.ota_tips1))
        assertEquals(0, wing.ota.received())

        // Charged, and the screen opened again: the image goes over the BES link.
        // The screen asks the earbud for its version and battery on opening; BleManager drops a
        // command repeated within 1 s, so a second passes before the screen opens again.
        fun reopen() {
            SppRig.finish()
            Thread.sleep(1000)
            activity = start(FirmwareUpgradeActivity::class.java)
        }
        wing.leftBattery = 90
        reopen()
        waitFor { LiveDataBus.with<DeviceInfoBean>("eventDeviceInfoUpdate").value?.powerL == 90 }
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.available_version, "1.0.9") }
        click(activity.findViewById(R.id.tv_upgrade_state))
        confirm(activity, activity.getString(R.string.upgrade_confirm, "1.0.9"))
        waitFor(30) { text(R.id.tv_upgrade_state) == activity.getString(R.string.upgrade_success) }
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progress_bar).progress)
        assertEquals(listOf<Byte>(1, 0, 9, 0), wing.ota.version.toList())

        reopen()
        waitFor { text(R.id.tv_upgradeable_version) == activity.getString(R.string.latest_firmware_version) }
    }
}
