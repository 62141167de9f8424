package com.selviro.nankasound.ota

import android.widget.TextView
import backend.BackendServer
import com.realsil.sdk.dfu.utils.SppDfuAdapter
import com.selviro.nankasound.OtaActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.orders.BleScanManager
import device.SppPeripheral
import org.robolectric.RuntimeEnvironment

/**
 * The headset firmware screen (which no screen opens) against the backend stand-in, with the
 * headset the app has connected: JieLi through the scan screen, Bluetrum through DeviceManager's SPP
 * link, Realtek through the DFU link the screen opens itself.
 */
object OtaRig {
    private val devices = mutableListOf<SppPeripheral>()

    fun backend() = System.setProperty("selviro.api.base", BackendServer.start())

    /** A Bluetrum or Realtek headset in range, recorded as the app's connected device [pid]. */
    fun <T : SppPeripheral> connected(device: T, pid: Int, spp: Boolean): T {
        backend()
        device.switchOn()
        devices += device
        if (spp) {
            DeviceManager.getInstance().connectSpp(device.device)
            JieLiRig.waitFor { DeviceManager.getInstance().isSppConnected(device.device.address) }
        }
        BleScanManager.connectDevice = DeviceInfoBean(mac = device.device.address, name = "Headset", pid = pid, isConnected = true)
        return device
    }

    fun screen(): OtaActivity = JieLiRig.start(OtaActivity::class.java)

    fun text(activity: OtaActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

    /** Taps the update button and waits for the screen to report success. */
    fun update(activity: OtaActivity) {
        JieLiRig.click(activity.findViewById(R.id.otaUpdate))
        JieLiRig.waitFor { text(activity, R.id.otaUpdate) == string(R.string.upgrade_completed) }
    }

    fun finish() {
        devices.forEach {
            it.switchOff()
            DeviceManager.getInstance().resetBluetrumDevice(it.device.address)
        }
        devices.clear()
        SppDfuAdapter.getInstance(RuntimeEnvironment.getApplication()).close()
        JieLiRig.finish()
    }
}
