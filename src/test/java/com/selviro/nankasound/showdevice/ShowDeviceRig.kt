package com.selviro.nankasound.showdevice

import android.Manifest
import android.view.View
import com.selviro.nankasound.activity.ShowDeviceDetailActivity
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.idle
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.orders.BleScanManager
import device.BluetrumHeadset
import device.GaiaHeadset
import device.SppPeripheral
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The multi-chip headset screen, started directly (nothing opens it) on the device the app last
 * connected, with the simulated Bluetrum and GAIA headsets beside JieLiRig's earbud.
 */
object ShowDeviceRig {
    const val MAC = "C0:33:05:44:55:66"
    val CUSTOM1 = listOf(3, 2, 1, 0, -1, -2, -3, 0, 1, 2)
    private var headset: SppPeripheral? = null

    /** The screen, once it has read the device's row; screens started before it are forgotten. */
    fun screen(): ShowDeviceDetailActivity {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return JieLiRig.start(ShowDeviceDetailActivity::class.java).also { s -> JieLiRig.waitFor { s.mDevice != null } }
    }

    /** A tap, half a second after the last one (the screen ignores quicker repeats). */
    fun tap(view: View) {
        idle(500)
        JieLiRig.click(view)
    }

    /** A headset of [pid] saved by an earlier run, with a custom curve, and made the app's device. */
    fun saved(pid: Int) {
        JieLiRig.save(DeviceInfoBean(id = 0, mac = MAC, name = "Headset $pid", pid = pid).apply { eqCustom1List = CUSTOM1 })
        BleScanManager.connectDevice = JieLiRig.stored().single()
    }

    /** A Bluetrum headset linked through DeviceManager, as the app's device list connects one. */
    fun bluetrum(pid: Int): BluetrumHeadset {
        grant()
        val headset = BluetrumHeadset(MAC).also { this.headset = it }
        headset.switchOn()
        saved(pid)
        DeviceManager.getInstance().connectSpp(headset.device)
        JieLiRig.waitFor { DeviceManager.getInstance().isSppConnected(MAC) }
        return headset
    }

    fun gaia(): GaiaHeadset {
        grant()
        val headset = GaiaHeadset(MAC, "NANK-0E Pro2").also { this.headset = it }
        headset.switchOn()
        saved(GaiaHeadset.PID)
        return headset
    }

    private fun grant() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT)

    fun finish() {
        headset?.apply { dropLink(); switchOff() }
        headset = null
        JieLiRig.finish()
    }
}
