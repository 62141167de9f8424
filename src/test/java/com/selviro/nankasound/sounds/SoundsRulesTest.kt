/*
 * Checks SleepAudioViewModel and the sound data classes with no earbud connected. The tests cover
 * serialization of the sound list, the four-sound limit on checked sounds, an upload ending with
 * an error when packaging fails, and DIY sounds listed from the cache folder. Each test builds its
 * own view model and calls idle after each change, so updates posted to the main looper have
 * landed before the asserts.
 */
package com.selviro.nankasound.sounds

import com.selviro.nankasound.data.DiySleepAudioData
import com.selviro.nankasound.data.SleepAudioInfo
import com.selviro.nankasound.data.SleepAudioItem
import com.selviro.nankasound.data.response.SleepAudioData
import com.selviro.nankasound.constant.UpgradeError
import com.selviro.nankasound.idle
import com.selviro.nankasound.model.FirmwareUpgradeModel
import com.selviro.nankasound.waitUntil
import com.selviro.nankasound.viewmodel.SleepAudioViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The rules the sound lists rest on: at most four sounds go to the device; DIY files are listed once each; a failed packaging ends the upload. */
@RunWith(RobolectricTestRunner::class)
class SoundsRulesTest {

    /**
     * toneId is the id parsed as an integer, so ids passed here must be digits.
     */
    private fun sound(id: String) = SleepAudioData().apply { this.id = id; name = "Sound $id"; toneId = id.toInt() }

    @Test
    fun theSoundListSerializesWithItsItems() {
        // Round-trips through Java serialization; the item inside must come back with its name.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(SleepAudioInfo(listOf(SleepAudioItem("1", 3, 1, "Rain")))) }
        val back = ObjectInputStream(bytes.toByteArray().inputStream()).readObject() as SleepAudioInfo
        assertEquals("Rain", back.sleepAudioItems.single().name)
    }

    @Test
    fun aFifthCheckedSoundIsRefusedAndTheListKept() {
        val vm = SleepAudioViewModel()
        vm.notifySleepAudioList((1..6).map { sound("$it") })
        idle()
        for (i in 1..4) {
            // A return of 0 means the check was taken.
            assertEquals(0, vm.updateSleepAudioCheckedUI(sound("$i")))
            idle()
        }
        // A return of 1 refuses the fifth check, and the list keeps sounds 1 to 4 checked.
        assertEquals(1, vm.updateSleepAudioCheckedUI(sound("5")))
        idle()
        assertEquals(listOf("1", "2", "3", "4"), vm.getSleepAudioListLiveData().value!!.filter { it.isChecked }.map { it.id })
        // Unchecking one frees a slot again.
        assertEquals(0, vm.updateSleepAudioCheckedUI(sound("2")))
        idle()
        // With sound 2 unchecked, only three are checked, so sound 5 is now accepted.
        assertEquals(0, vm.updateSleepAudioCheckedUI(sound("5")))
    }

    @Test
    fun packagingThatFailsEndsTheUploadWithAnError() {
        // No firmware version has been read, so the image can't be named and packaging fails.
        val vm = SleepAudioViewModel()
        vm.notifySleepAudioList((1..2).map { sound("$it") })
        idle()
        vm.updateSleepAudioCheckedUI(sound("1"))
        idle()
        var error: UpgradeError? = null
        // Only onFail matters: it records the error for the wait below.
        vm.saveSleepAudioList(RuntimeEnvironment.getApplication(), object : FirmwareUpgradeModel.IUpgradeListener {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            override fun onSuccess() {}
            override fun onFail(e: UpgradeError) { error = e }
            override fun onPause(filePath: String, offset: Int) {}
        })
        // Polls for up to 5 s until the listener has reported UNKNOWN_ERROR.
        waitUntil(5000, 10, 10) { error == UpgradeError.UNKNOWN_ERROR }
    }

    @Test
    fun diyFilesAreListedOnceAndDroppedWhenTheirFileIsGone() {
        val dir = File(RuntimeEnvironment.getApplication().externalCacheDir, "diySleepAudio").apply { mkdirs() }
        val a = File(dir, "A.mp3").apply { writeBytes(byteArrayOf(1)) }
        File(dir, "B.mp3").writeBytes(byteArrayOf(1))
        // The text file shows that only MP3 files are listed.
        File(dir, "notes.txt").writeBytes(byteArrayOf(1))
        val vm = SleepAudioViewModel()
        fun diy() = vm.getSleepAudioListLiveData().value.orEmpty().filterIsInstance<DiySleepAudioData>().map { it.name }.sorted()
        vm.loadDiyAudioList()
        idle()
        // Loading twice must not list a file twice.
        vm.loadDiyAudioList()
        idle()
        assertEquals(listOf("A", "B"), diy())
        a.delete()
        // After its file is deleted, A is dropped on the next load.
        vm.loadDiyAudioList()
        idle()
        assertEquals(listOf("B"), diy())
    }
}
