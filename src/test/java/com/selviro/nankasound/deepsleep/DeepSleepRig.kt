package com.selviro.nankasound.deepsleep

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.selviro.nankasound.idle
import com.selviro.nankasound.manager.BleManager
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.model.DeviceScanModel
import com.selviro.nankasound.viewmodel.DeviceScanViewModel
import com.selviro.nankasound.waitUntil
import device.DeepSleepEarbud
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** A simulated Deep Sleep earbud, found and connected the way the app's scan model does it. */
object DeepSleepRig {
    const val BLE_MAC = "C0:22:08:00:00:01"
    const val EDR_MAC = "12:34:56:78:9A:BC"

    private val controllers = mutableListOf<ActivityController<*>>()

    /** Runs the main looper until [done] holds (background threads included), at most 5 s. */
    fun waitFor(done: () -> Boolean) = waitUntil(5000, 0, 10, done)

    /**
     * Advertises the earbud, scans, connects through DeviceScanViewModel and leaves it as
     * DeviceManager's current device. BleManager drops a command repeated within 1 s, so a
     * second passes first and reads of an earlier test are not taken as repeats.
     */
    fun connect(): DeepSleepEarbud {
        if (System.getProperty("ds.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        Thread.sleep(1000)
        freshScanner()
        val earbud = DeepSleepEarbud(BLE_MAC, EDR_MAC).advertise()
        scanAndConnect(BLE_MAC)
        return earbud
    }

    /** Scans and connects the advertised earbud at [bleMac] through DeviceScanViewModel, as the device list does. */
    fun scanAndConnect(bleMac: String) {
        val scan = DeviceScanViewModel()
        scan.getDeviceListLiveData()
        scan.startScan()
        idle()
        var connected = false
        scan.connectDevice(bleMac, object : DeviceScanModel.IResultCallBack {
            override fun onSuccess() { connected = true }
            override fun onFail() {}
        })
        waitFor { connected }
        scan.stopScan()
    }

    /**
     * Robolectric gives each test a new Bluetooth adapter, but BleManager keeps the adapter and LE
     * scanner it first took, with the results advertised there by an earlier test. Dropped, the
     * app takes this test's scanner, where the test's device advertises.
     */
    fun freshScanner() {
        for (name in listOf("bluetoothAdapter", "bluetoothLeScanner")) {
            BleManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(BleManager.getInstance(), null)
        }
    }

    /** Runs [work] off the main thread (Room refuses the main thread) and returns its result. */
    fun <T> onWorker(work: () -> T): T {
        var result: Result<T>? = null
        val worker = Thread { result = runCatching(work) }
        worker.start()
        worker.join()
        return result!!.getOrThrow()
    }

    fun <T : Activity> start(cls: Class<T>): T {
        val controller = Robolectric.buildActivity(cls).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /**
     * Closes the screens of a test so their view models let go of the managers, and forgets the
     * earbud as the device list's delete does, so the next test finds it by scanning again.
     */
    fun finish() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        BleManager.getInstance().stopLeScan()
        BleManager.getInstance().disconnectGatt(BLE_MAC)
        BleManager.getInstance().closeGatt(BLE_MAC)
        DeviceManager.getInstance().removeDevice(EDR_MAC)
        idle()
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Touches a seek bar at [progress] and lets go. */
    fun slide(bar: SeekBar, progress: Int) {
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * progress.toFloat() / bar.max
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        idle()
    }
}
