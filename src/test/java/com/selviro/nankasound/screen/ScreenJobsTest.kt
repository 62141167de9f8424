/*
 * Drives the smart-screen manager end to end through ScreenRig: binding a simulated screen from
 * the scan screen, uploading and deleting watch faces, mixing the backend catalogue with a user's
 * own picture, syncing the clock on reconnect and upgrading the screen's firmware. Most tests
 * start from ScreenRig.bind, which leaves the manager with the catalogue loaded, and act on views
 * inside screen 1's panel. The simulated screen records what it receives, so assertions read
 * faces, dials, time and installed bytes from it.
 */
package com.selviro.nankasound.screen

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selviro.nankasound.R
import com.selviro.nankasound.idle
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.manager.ShowBleManager
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.screen.ScreenRig.click
import com.selviro.nankasound.screen.ScreenRig.panel
import com.selviro.nankasound.screen.ScreenRig.rows
import com.selviro.nankasound.screen.ScreenRig.waitFor
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.i56s.ktlib.views.TitleView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.selviro.nankasound.adapter.ShowWallpaperListAdapter
import com.selviro.nankasound.ui.SmartScreenDeviceNewActivity
import com.selviro.nankasound.viewmodel.ShowDeviceViewModel
import backend.BackendServer
import device.SmartScreen
import com.selviro.nankasound.ui.SmartScreenFirmwareUpgradeActivity
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.TimeZone
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The smart-screen manager against the simulated screen and the backend. */
@RunWith(RobolectricTestRunner::class)
class ScreenJobsTest {

    @After
    fun tearDown() = ScreenRig.finish()

    @Test
    fun bindScreenFromScan() {
        val screen = ScreenRig.screen()
        val home = ScreenRig.bind(screen)
        assertTrue(screen.peripheral.isConnected)
        // Looked up by the classic address, the record must still carry the separate BLE address
        // that the GATT link is checked on.
        val bound = DeviceManager.getInstance().getDeviceInfo(ScreenRig.EDR_MAC)
        assertEquals(ScreenRig.BLE_MAC, bound.bleMac)
        assertTrue(ShowBleManager.getInstance().isBleConnected(ScreenRig.BLE_MAC))
        assertEquals(View.GONE, panel<View>(home, R.id.connect).visibility)
        assertEquals(View.VISIBLE, panel<View>(home, R.id.rvWallpaper).visibility)
    }

    @Test
    fun uploadWallpaperToScreen() {
        val screen = ScreenRig.screen()
        val home = ScreenRig.bind(screen)
        val list = panel<RecyclerView>(home, R.id.rvWallpaper)
        click(rows(list)[0].findViewById(R.id.cl_show_wallpaper))
        click(panel(home, R.id.updateBtn))
        // Allows 30 s instead of the default 5, and needs both a stored face and the success
        // toast.
        waitFor(30) { screen.faces.isNotEmpty() && ShadowToast.getTextOfLatestToast() == "上传成功" }
        assertEquals("100%", panel<TextView>(home, R.id.tv_progress_text).text.toString())
        // The face lands under id 200, and its first four bytes must match this header.
        assertEquals(listOf(200), screen.faces.keys.toList())
        assertEquals(listOf(0xEF, 0xFE, 0x1E, 0x00), screen.faces[200]!!.take(4).map { it.toInt() and 0xFF })
    }

    @Test
    fun fullScreenRefusesEachUploadWithTheLimitTip() {
        // Every dial slot is filled from id 300 up before binding, so no upload can fit.
        val screen = ScreenRig.screen().apply { (300 until 300 + SmartScreen.TOTAL_DIALS).forEach { addDial(it) } }
        val home = ScreenRig.bind(screen)
        click(rows(panel(home, R.id.rvWallpaper))[0].findViewById(R.id.cl_show_wallpaper))
        // The toast is reset each round, so the second tap must raise the limit tip itself instead
        // of finding the first one.
        repeat(2) {
            ShadowToast.reset()
            click(panel(home, R.id.updateBtn))
            waitFor { ShadowToast.getTextOfLatestToast() == home.getString(R.string.wallpaper_limit_exceeded) }
        }
    }

    private fun items(home: SmartScreenDeviceNewActivity) =
        (panel<RecyclerView>(home, R.id.rvWallpaper).adapter as ShowWallpaperListAdapter).currentList

    @Test
    fun catalogueBesideOwnPictures() {
        val home = ScreenRig.bind(ScreenRig.screen())
        val catalogue = (0..3).map { "media/wall$it.jpg" }
        // Each image is cut after its last colon, then after the first slash, so an address with a
        // port reduces to its path. wall0 to wall3 must come in order.
        assertEquals(catalogue, items(home).map { it.image.substringAfterLast(":").substringAfter("/") })
        assertTrue(items(home).all { it.isNetworkFile })

        click(panel(home, R.id.rlChoose))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album))
        // The album (the picture library's own screen) hands back the photo the user picked.
        val photo = File(home.filesDir, "beach.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val picked = LocalMedia().apply { fileName = photo.name; mimeType = "image/jpeg"; width = 400; height = 454 }
        // The test calls the library's configured compress engine and result listener itself, in
        // place of the album screen. The engine's copy becomes the photo's compressPath.
        val config = SelectorProviders.getInstance().selectorConfig
        config.compressFileEngine.onStartCompress(home, arrayListOf(Uri.fromFile(photo))) { _, copy -> picked.compressPath = copy }
        config.onResultCallListener.onResult(arrayListOf(picked))
        // Four catalogue entries plus the photo. The own picture must come first, as a local file
        // with the photo's exact bytes.
        waitFor { items(home).size == 5 }
        val own = items(home)[0]
        assertFalse(own.isNetworkFile)
        assertTrue(own.image.endsWith("beach.jpg") && File(own.image).readBytes().contentEquals(photo.readBytes()))
        assertEquals(catalogue, items(home).drop(1).map { it.image.substringAfterLast(":").substringAfter("/") })
    }

    @Test
    fun deleteWatchFaceOnScreen() {
        val screen = ScreenRig.screen().apply { addDial(201) }
        val home = ScreenRig.bind(screen)
        // With dial 201 on the screen, the second row is selected, and the delete button shows.
        click(rows(panel(home, R.id.rvWallpaper))[1].findViewById(R.id.cl_show_wallpaper))
        assertEquals(View.VISIBLE, panel<View>(home, R.id.deleteBtn).visibility)
        click(panel(home, R.id.deleteBtn))
        waitFor { screen.dials.isEmpty() && ShadowToast.getTextOfLatestToast() == "删除成功" }
        // The upload button is checked only once no item is still loading.
        waitFor { items(home).none { it.isLoading } }
        assertEquals(View.VISIBLE, panel<View>(home, R.id.updateBtn).visibility)
    }

    @Test
    fun timeSyncOnReconnectAndMusicLength() {
        val zone = TimeZone.getDefault()
        // A fixed zone makes the offset known: 480 minutes. The finally block restores the old
        // zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        try {
            val screen = ScreenRig.screen()
            ScreenRig.bind(screen)
            // Closing the screens and taking the peripheral out of range and back makes the next
            // manager launch a reconnect.
            ScreenRig.closeScreens()
            screen.peripheral.setInRange(false)
            idle(100)
            screen.peripheral.setInRange(true)
            // -1 marks the time as unsent, so the wait below sees only a sync made after the
            // reconnect.
            screen.time = -1
            val home = ScreenRig.start(SmartScreenDeviceNewActivity::class.java)
            waitFor { screen.time > 0 }
            assertEquals(480, screen.timezoneMinutes)
            // Expects local seconds, that is epoch seconds plus 8 × 3600, within 10 s of slack.
            assertTrue(abs(screen.time - (System.currentTimeMillis() / 1000 + 8 * 3600)) < 10)

            // No view shows the answer in this version; it is read where an observer would.
            val musicLength = ViewModelProvider(home)[ShowDeviceViewModel::class.java].watchMusicLengthLiveData
            val title = home.findViewById<TitleView>(R.id.scanTitle)
            click((0 until title.childCount).map { title.getChildAt(it) }.filterIsInstance<TextView>().first())
            waitFor { musicLength.value == 32 }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * The manager opens the upgrade screen for the bound screen, which links to it over RCSP,
     * asks the server for its product's firmware, offers the newer one and sends it to the screen.
     */
    @Test
    fun upgradeScreenFirmware() {
        val screen = ScreenRig.screen()
        val home = ScreenRig.bind(screen)
        click(home.findViewById(R.id.otaUpdate))
        // Robolectric records the started intent instead of launching it, so the test checks the
        // target class and starts the screen itself below.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(SmartScreenFirmwareUpgradeActivity::class.java.name, opened.component!!.className)
        assertEquals(ScreenRig.EDR_MAC, DeviceManager.getInstance().currentMac)
        // The manager is reached from the earbuds' page, whose device the app keeps as connected.
        BleScanManager.setConnectDevice(DeviceInfoBean(pid = 0x0C, name = "Show Buds"))
        // Set before the upgrade screen starts, as that screen asks the server on opening.
        BackendServer.firmwareVersion = "1.0.9"
        val upgrade = ScreenRig.start(SmartScreenFirmwareUpgradeActivity::class.java)
        val available = upgrade.findViewById<TextView>(R.id.tv_upgradeable_version)
        waitFor(15) { available.text.toString() == upgrade.getString(R.string.available_version, "1.0.9") }

        click(upgrade.findViewById(R.id.tv_upgrade_state))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm))
        val state = upgrade.findViewById<TextView>(R.id.tv_upgrade_state)
        waitFor(30) { state.text.toString() == upgrade.getString(R.string.upgrade_success) }
        assertEquals("SS.1.0.9", screen.versionName)
        // The installed image's first line must name the file for 1.0.9. Once done, the
        // available-version text shows the success string as well.
        assertEquals("FW 12_1.0.9.bin", String(screen.installed!!.takeWhile { it != '\n'.code.toByte() }.toByteArray()))
        assertEquals(upgrade.getString(R.string.upgrade_success), available.text.toString())
    }
}
