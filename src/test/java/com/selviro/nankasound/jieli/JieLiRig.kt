package com.selviro.nankasound.jieli

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.SystemClock
import android.view.MotionEvent
import com.i56s.ktlib.views.ProgressView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.ScanDeviceActivity
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.dao.RoomDb
import com.selviro.nankasound.idle
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.waitUntil
import device.JieLiEarbud
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A simulated JieLi earbud, and the app's screens driven the way a user does. */
object JieLiRig {
    const val MAC = "C0:22:05:11:22:33"
    const val NAME = "Runner Pro5"

    private val controllers = mutableListOf<ActivityController<*>>()
    private var lastEarbud: JieLiEarbud? = null

    val dao: DeviceInfoDao get() = GlobalContext.get().get()

    /** Bluetooth on and the app's Bluetooth and location permissions granted. */
    fun earbud(mac: String = MAC, name: String = NAME): JieLiEarbud {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        return JieLiEarbud(mac, name, 2).also { lastEarbud = it }
    }

    /** Runs the main looper until [done] holds (background threads included), at most 5 s. */
    fun waitFor(done: () -> Boolean) = waitUntil(5000, 10, 10, done)

    fun <T : Activity> start(cls: Class<T>): T = controller(cls).get()

    fun <T : Activity> controller(cls: Class<T>): ActivityController<T> {
        val controller = Robolectric.buildActivity(cls).setup()
        controllers += controller
        idle()
        return controller
    }

    /** A device saved by an earlier run of the app. */
    fun save(bean: DeviceInfoBean) = runBlocking { dao.insertDev(bean) }

    /** The popup on top: picks row [index] of its wheel and confirms. */
    fun pick(index: Int) {
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.selectedList)
        list.scrollToPosition(index)
        idle()
        click(dialog.findViewById(R.id.selectedConfirm))
    }

    /** Confirms the popup on top. */
    fun confirm() {
        idle()
        click(ShadowDialog.getLatestDialog().findViewById(R.id.conAck))
    }

    /** Drags a horizontal bar (the volume) to [progress] of its maximum and lets go. */
    fun slideTo(bar: ProgressView, progress: Int) {
        bar.layout(0, 0, 300, 40)
        val x = 300f * progress / bar.maxProgress
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20f, 0))
        idle()
    }

    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Drags an EQ band (a vertical bar) to [gain] on the -10..10 scale and lets go. */
    fun slide(band: ProgressView, gain: Int) {
        band.layout(0, 0, 40, 200)
        val y = 200f * (1 - (gain + 10) / 20f)
        val now = SystemClock.uptimeMillis()
        band.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, y, 0))
        band.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, y, 0))
        idle()
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun stored(): List<DeviceInfoBean> = runBlocking { dao.queryAll() }

    /** Adds the advertising earbud from the scan screen and leaves it connected. */
    fun addDevice(earbud: JieLiEarbud): DeviceInfoBean {
        earbud.advertise()
        val scan = start(ScanDeviceActivity::class.java)
        val list = scan.findViewById<RecyclerView>(R.id.scanList)
        waitFor { rows(list).isNotEmpty() }
        click(rows(list).first())
        waitFor { scan.isFinishing && stored().isNotEmpty() }
        return BleScanManager.connectDevice!!
    }

    /**
     * Connects a device saved by an earlier run from the home screen: the add-device check, back
     * home, the scan finds it, a tap connects it.
     */
    fun connectFromHome(earbud: JieLiEarbud, saved: DeviceInfoBean) {
        save(saved)
        earbud.advertise()
        val home = controller(MainActivity::class.java)
        waitFor { home.get().mList.size == 1 }
        click(home.get().findViewById(R.id.mainAddDevice))
        home.pause().resume()
        waitFor { home.get().mList.single().device != null }
        click(rows(home.get().findViewById(R.id.mainList)).first())
        waitFor { BleScanManager.connectDevice?.isConnected == true }
    }

    /** Closes the screens of a test and drops the link, as leaving the app does. */
    fun finish() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        BleScanManager.stopScan()
        BleScanManager.disconnect()
        val end = System.currentTimeMillis() + 2000
        while (lastEarbud?.isLinked == true && System.currentTimeMillis() < end) idle(10)
        lastEarbud = null
        idle(100)
        GlobalContext.get().get<RoomDb>().close()
        // A new process starts with no events on the bus: the last scan or connection of this
        // test must not reach the next one's screens.
        LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }
            .let { (it.get(LiveDataBus) as MutableMap<*, *>).clear() }
    }
}
