/*
 * Drives the sound features end to end under Robolectric, on a tall 411 by 2400 dp screen. The
 * app's screens and view models talk to a simulated Deep Sleep earbud, and in two tests also to
 * its upgrade side over SPP, while SoundsRig runs a local backend for the sound list. Each test
 * connects the earbud and opens a screen or a bare host activity. It then acts through taps,
 * slides or view-model calls, and polls with waitFor until the earbud's recorded fields or the
 * LiveData show the outcome.
 */
package com.selviro.nankasound.sounds

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.selviro.nankasound.R
import com.selviro.nankasound.constant.protocol.SleepAudioKeep
import androidx.room.Room
import com.selviro.nankasound.database.AppDatabase
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.deepsleep.DeepSleepRig.click
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import com.selviro.nankasound.deepsleep.DeepSleepRig.slide
import com.selviro.nankasound.deepsleep.DeepSleepRig.start
import com.selviro.nankasound.sounds.SoundsRig.waitFor
import com.selviro.nankasound.dialog.SleepAudioDialogFragment
import com.selviro.nankasound.dialog.PlaySettingDialogFragment
import com.selviro.nankasound.dialog.VolumeSettingDialogFragment
import com.selviro.nankasound.ui.DeepSleepDeviceDetailActivity
import com.selviro.nankasound.adapter.WhiteNoiseDiyListAdapter
import com.selviro.nankasound.manager.DiyWhiteNoisePlayManager
import com.selviro.nankasound.model.SleepAudioModelImpl
import com.selviro.nankasound.ui.SleepAudioSettingsActivity
import com.selviro.nankasound.viewmodel.DeviceViewModel
import com.selviro.nankasound.viewmodel.SleepAudioViewModel
import com.selviro.nankasound.viewmodel.WhiteNoiseDiyViewModel
import com.selviro.nankasound.manager.YsKit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit
import java.io.File

/** The Deep Sleep sounds against the simulated earbud, its upgrade link and the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SoundsJobsTest {

    /**
     * Clears leftover app-scope view models, starts the backend and points the app at it through
     * selviro.api.base, and gives every MediaPlayer source a 1000 ms length.
     */
    @Before
    fun setUp() = SoundsRig.setUp()

    /**
     * Order matters: screens close and the upgrade side switches off before the backend stops, and
     * the main looper is run so the link's close is handled first.
     */
    @After
    fun tearDown() = SoundsRig.tearDown()

    /**
     * Server names reach the device's sound dialog, a tap plays or stops a sound, and the volume
     * panel and the dashboard bar follow the earbud.
     */
    @Test
    fun deviceSoundsListedWithServerNamesPlayedAndVolumeHeld() {
        val earbud = DeepSleepRig.connect()
        val host = start(AppCompatActivity::class.java)
        // The view model belongs to the bare host, so DeepSleepRig.finish in tearDown clears it
        // with the host.
        val vm = ViewModelProvider(host)[DeviceViewModel::class.java]
        vm.getSleepAudioListApi()
        // Six entries is the size of the backend's list; the dialog opened next reads from this
        // LiveData.
        waitFor { vm.getSleepAudioListLiveData().value?.size == 6 }
        SleepAudioDialogFragment().show(host.supportFragmentManager, "sounds")
        val list = SoundsRig.dialogView<RecyclerView>(host, R.id.rv_sleep_audio_list)
        // texts reads only the rows currently attached, so this holds once exactly four rows are
        // bound and named from the server.
        waitFor { SoundsRig.texts(list, R.id.tv_item_smart_change) == (1..4).map { "Sleep sound $it" } }

        // Row position 1 is the earbud's sound index 2, and status 1 means playing.
        click(SoundsRig.row(list, 1))
        waitFor { earbud.sleepAudioIndex == 2 && earbud.sleepAudioStatus == 1 }
        // The check mark is waited for separately, since it follows the device's answer rather
        // than the tap.
        waitFor { SoundsRig.row(list, 1).findViewById<View>(R.id.iv_item_smart_change_checked).visibility == View.VISIBLE }
        // A second tap on the playing row stops it, which the earbud records as status 0.
        click(SoundsRig.row(list, 1))
        waitFor { earbud.sleepAudioStatus == 0 }

        vm.setSleepVolume(4)
        waitFor { earbud.sleepVolume == 4 }
        VolumeSettingDialogFragment().show(host.supportFragmentManager, "volume")
        // The panel's bar is filled from the volume read back from the earbud, not from the value
        // just set.
        waitFor { SoundsRig.dialogView<SeekBar>(host, R.id.sb_volume).progress == 4 }
        // Sent to the background before its five idle seconds are up, the panel closes only once back.
        val away = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VolumeSettingDialogFragment().show(away.get().supportFragmentManager, "volume")
        // One second in, the panel is open on a foreground screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        away.pause().stop()
        // Six seconds is past the five idle seconds, yet the panel stays while the screen is
        // stopped.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        away.restart().resume()
        assertTrue(away.get().supportFragmentManager.findFragmentByTag("volume")!!.isAdded)
        // After six more seconds in the foreground the panel has removed itself.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(away.get().supportFragmentManager.findFragmentByTag("volume"))
        away.pause().stop().destroy()

        // The dashboard's volume bar spans the device's range: its far end is the loudest sleep volume.
        val bar = start(DeepSleepDeviceDetailActivity::class.java).findViewById<SeekBar>(R.id.sb_volume)
        // Sliding to bar.max sends volume 5, so 5 is the top of the device's sleep volume range.
        slide(bar, bar.max)
        waitFor { earbud.sleepVolume == 5 }
    }

    /**
     * Keep, smart-mode and stop settings travel to the earbud, read back into LiveData, and drive
     * the after-sleep bar.
     */
    @Test
    fun playbackSettingsSentHeldAndReadBack() {
        val earbud = DeepSleepRig.connect()
        val host = start(AppCompatActivity::class.java)
        val vm = ViewModelProvider(host)[DeviceViewModel::class.java]
        vm.setSleepAudioKeep(SleepAudioKeep.ALL_NIGHT, 3)
        vm.setIntelligentMode(true)
        vm.setSleepAudioStop(true)
        // The earbud records each setting as a number: all night is keep mode 1, and on is 1.
        waitFor { earbud.sleepAudioKeep == 1 && earbud.sleepAudioKeepHours == 3 && earbud.intelligentMode == 1 && earbud.sleepAudioStop == 1 }

        // The LiveData objects are taken before the reads are sent, and then polled for the
        // answers.
        val keep = vm.getSleepAudioKeepLiveData()
        val smart = vm.getIntelligentModeLiveData()
        vm.getSleepAudioKeep()
        vm.getIntelligentMode()
        waitFor { keep.value?.sleepAudioKeep == SleepAudioKeep.ALL_NIGHT && keep.value?.hour == 3 && smart.value == true }

        // In the play settings sheet the after-sleep bar's far end is 12 hours.
        PlaySettingDialogFragment().show(host.supportFragmentManager, "play")
        val bar = SoundsRig.dialogView<SeekBar>(host, R.id.sb_after_sleep_time)
        // The bar stays disabled while the mode is all night.
        waitFor { !bar.isEnabled } // all night, as the earbud holds
        // Waiting for queued commands to be answered keeps the sheet's own reads from overwriting
        // the change made next.
        SoundsRig.settle()
        SoundsRig.dialogView<View>(host, R.id.iv_after_sleep).performClick()
        // Tapping the after-sleep icon enables the bar; width above zero means it has been laid
        // out.
        waitFor { bar.isEnabled && bar.width > 0 }
        slide(bar, bar.max)
        // The far end switches to timed keep, mode 0, with 12 hours.
        waitFor { earbud.sleepAudioKeep == 0 && earbud.sleepAudioKeepHours == 12 }
        assertEquals("Stop 12 h after falling asleep", SoundsRig.dialogView<TextView>(host, R.id.tv_after_sleep_time).text.toString())
    }

    /**
     * Chosen cloud and DIY sounds are converted, packed into an upgrade image and sent, and the
     * earbud then names them slot by slot.
     */
    @Test
    fun chosenSoundsConvertedPackagedUploadedAndListedByTheDevice() {
        // The upgrade side starts at firmware 1.0.8, which the packaging reads to name the new
        // image.
        val (earbud, upgrade) = SoundsRig.connect()
        // An MP3 placed in diySleepAudio is listed as a DIY sound named after its file, here
        // Evening.
        val mix = SoundsRig.tone(File(RuntimeEnvironment.getApplication().externalCacheDir, "diySleepAudio/Evening.mp3"))
        val screen = start(SleepAudioSettingsActivity::class.java)
        waitFor { YsKit.getAppScopeViewModel(SleepAudioViewModel::class.java).getSppConnectLiveData().value == true }
        click(screen.findViewById(R.id.tv_my_white_noise))
        val list = screen.findViewById<RecyclerView>(R.id.rv_white_noise_list)
        // Seven rows are the backend's six sounds plus Evening.
        waitFor { list.adapter!!.itemCount == 7 }

        // Each device answer to a list read reposts the list as it was, so taps wait until the reads are answered.
        SoundsRig.settle()
        val sounds = YsKit.getAppScopeViewModel(SleepAudioViewModel::class.java).getSleepAudioListLiveData()
        // fastTap waits over a second so FastClickUtil lets the tap through; confirm here puts
        // every row into choose mode.
        SoundsRig.fastTap(screen.findViewById(R.id.tv_confirm))
        waitFor { sounds.value!!.all { it.isChoose } }
        // The failure message lists the names and row count the list held at that moment.
        fun tap(name: String) = requireNotNull(SoundsRig.rowNamed(list, name)) { "$name not in ${sounds.value!!.map { it.name }}, ${list.adapter!!.itemCount}" }
            .findViewById<View>(R.id.v_sleep_audio_bg).performClick()
        for (name in listOf("Sleep sound 2", "Evening", "Sleep sound 5", "Sleep sound 3")) {
            tap(name)
            waitFor { sounds.value!!.first { it.name == name }.isChecked }
        }
        // A fifth sound is refused with a word; the fourth is then let go again.
        tap("Sleep sound 6")
        // The refusal appears as a dialog whose text is checked, and confirm then dismisses it.
        assertEquals("Four sounds, the most the earbud holds, are already selected", SoundsRig.dialogView<TextView>(screen, R.id.tv_msg).text.toString())
        SoundsRig.confirm(screen)
        tap("Sleep sound 3")
        waitFor { sounds.value!!.count { it.isChecked } == 3 }
        // With three sounds checked, the confirm button reads upload instead.
        waitFor { SoundsRig.text(screen, R.id.tv_confirm) == screen.getString(R.string.upload) }
        SoundsRig.fastTap(screen.findViewById(R.id.tv_confirm))
        SoundsRig.confirm(screen)

        waitFor(30_000) { earbud.sleepAudioName(3) == "Evening" } // slots follow the list: cloud sounds, then DIY
        assertEquals(View.VISIBLE, SoundsRig.dialogView<View>(screen, R.id.cl_upload_success).visibility)
        assertEquals(View.GONE, SoundsRig.dialogView<View>(screen, R.id.cl_in_transit).visibility)
        // The device shows its own names, sleep2 and sleep5, for the cloud sounds; the unused
        // fourth slot is empty.
        assertEquals(listOf("sleep2", "sleep5", "Evening", ""), (1..4).map { earbud.sleepAudioName(it) })
        val image = SleepAudioModelImpl.getPackageFile(screen).readBytes()
        // The device runs the version an image names only once it holds the whole image and found it sound.
        assertEquals("1.0.9", upgrade.version.let { "${it shr 24}.${it shr 8 and 0xFF}.${it and 0xFF}" })
        val sbc = File(screen.externalCacheDir, "diySleepAudio_sbc/Evening.sbc").readBytes()
        // The SBC conversion of Evening must appear as a contiguous run of bytes inside the image.
        assertTrue(sbc.isNotEmpty() && image.asList().windowed(sbc.size).any { it == sbc.asList() })
        // The source MP3 is still in place after the upload.
        assertTrue(mix.exists())
    }

    /**
     * A DIY mix plays up to three tiles, saves and deletes through Room, and exports under a typed
     * name as an MP3.
     */
    @Test
    fun diyMixPlayedNamedSavedMixedAndDeleted() {
        SoundsRig.connect()
        val screen = start(SleepAudioSettingsActivity::class.java)
        val grid = screen.findViewById<RecyclerView>(R.id.rv_white_noise_diy_list)
        // Twenty tiles in the adapter, and at least four bound so they can be tapped.
        waitFor { grid.adapter!!.itemCount == 20 && grid.childCount >= 4 }
        val ids = (grid.adapter as WhiteNoiseDiyListAdapter).currentList.map { it.musicData.id }
        for (i in 0..3) click(SoundsRig.row(grid, i).findViewById(R.id.v_white_noise_diy_bg))
        val player = DiyWhiteNoisePlayManager.getInstance()
        // After four taps the player's three slots still hold the first three ids in tap order,
        // and playback is on.
        waitFor { listOf(player.lastPlayId1, player.lastPlayId2, player.lastPlayId3) == ids.take(3) && player.playState123 }

        SoundsRig.fastTap(screen.findViewById(R.id.iv_white_noise_diy_save))
        // The app saves and deletes mixes through Room instances of its own on this test's app;
        // DatabaseHelper's instance may still be an earlier test's.
        val dao = Room.databaseBuilder(screen.applicationContext, AppDatabase::class.java, "app_database").build().whiteNoiseInfoDao()
        // onWorker runs each query off the main thread, where Room refuses queries by default.
        waitFor { onWorker { dao.allList }.size == 1 }
        val saved = onWorker { dao.allList }[0]
        assertEquals("visitor", saved.userId)
        val saveId = ViewModelProvider(screen)[WhiteNoiseDiyViewModel::class.java].getSaveIdLiveData()
        waitFor { saveId.value == saved.id } // the saved id reaches the screen, which deletes by it
        SoundsRig.fastTap(screen.findViewById(R.id.iv_white_noise_diy_save))
        // The second save tap removes the mix; this can take up to 10 s.
        waitFor(10_000) { onWorker { dao.allList }.isEmpty() }

        click(screen.findViewById(R.id.iv_white_noise_diy_name_edit))
        SoundsRig.dialogView<TextView>(screen, R.id.tv_msg).text = "Rainy night"
        // Confirming the name dialog exports the mix as an MP3 named after the typed text.
        SoundsRig.confirm(screen)
        val mp3 = File(screen.externalCacheDir, "diySleepAudio/Rainy night.mp3")
        waitFor(20_000) { mp3.exists() }
        val seconds = com.selviro.nankasound.utils.AudioCommand.getDuration(mp3.path)
        // The check allows 0.2 s either side of one second.
        assertTrue("mix lasts $seconds s", seconds in 0.8f..1.2f)
        // The exported file starts with an ID3 tag header.
        assertArrayEquals(byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte()), mp3.readBytes().copyOf(3))
    }
}
