package com.selviro.nankasound.screen

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.selviro.lib.util.SpUtil
import com.selviro.nankasound.R
import com.selviro.nankasound.idle
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.manager.ShowBleManager
import com.selviro.nankasound.ui.SmartScreenDeviceNewActivity
import com.selviro.nankasound.ui.SmartScreenScanDeviceActivity
import com.selviro.nankasound.waitUntil
import device.SmartScreen
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A simulated smart screen (pid 0x0C) and the backend, and the screen manager driven as a user does. */
object ScreenRig {
    const val BLE_MAC = "5C:00:0C:00:00:01"
    const val EDR_MAC = "5C:00:0C:00:00:02"

    private val controllers = mutableListOf<ActivityController<*>>()

    fun screen(): SmartScreen {
        if (System.getenv("SCREEN_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        System.setProperty("selviro.api.base", BackendServer.start())
        return SmartScreen(BLE_MAC, EDR_MAC, 0x0C, 0x0101).advertise()
    }

    /** Runs the main looper (clock moving) until [done] holds, background threads included; at most [seconds]. */
    fun waitFor(seconds: Int = 5, done: () -> Boolean) = waitUntil(seconds * 1000L, 20, 5, done)

    fun <T : Activity> start(cls: Class<T>): T {
        val controller = Robolectric.buildActivity(cls).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A view of screen 1's panel. */
    fun <T : View> panel(home: FragmentActivity, id: Int): T =
        home.supportFragmentManager.findFragmentById(R.id.screen1_container)!!.requireView().findViewById(id)

    /**
     * The bind route: the manager's connect button opens the scan screen, the advertising screen is
     * tapped there, and the manager binds it. Returns the manager with the catalogue shown.
     */
    fun bind(screen: SmartScreen): SmartScreenDeviceNewActivity {
        val home = start(SmartScreenDeviceNewActivity::class.java)
        click(panel(home, R.id.connect))
        val opened = shadowOf(home).nextStartedActivity
        assertTrue(opened.component!!.className == SmartScreenScanDeviceActivity::class.java.name)
        val scan = start(SmartScreenScanDeviceActivity::class.java)
        val list = scan.findViewById<RecyclerView>(R.id.rvScanDeviceList)
        waitFor { rows(list).isNotEmpty() }
        click(rows(list)[0])
        waitFor { SpUtil.getInstance().getString("smart_screen_1_mac", "") == EDR_MAC && screen.time > 0 }
        waitFor { (panel<RecyclerView>(home, R.id.rvWallpaper).adapter?.itemCount ?: 0) >= 4 }
        // The catalogue is fetched more than once on binding; let the last answers land.
        val settle = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < settle) { idle(50); Thread.sleep(10) }
        return home
    }

    /** Closes the open screens, as when the app is left. */
    fun closeScreens() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        idle()
    }

    /** Closes the screens and forgets the binding, so the next test starts from a new install. */
    fun finish() {
        closeScreens()
        ShowBleManager.getInstance().disconnectGatt(BLE_MAC)
        ShowBleManager.getInstance().closeGatt(BLE_MAC)
        RCSPController.getInstance().let { rcsp -> rcsp.usingDevice?.let(rcsp::disconnectDevice) }
        DeviceManager.getInstance().removeDevice(EDR_MAC)
        SpUtil.getInstance().remove("smart_screen_1_mac")
        SpUtil.getInstance().remove("smart_screen_2_mac")
        EventBus.getDefault().removeAllStickyEvents()
        idle(3000)
    }
}
