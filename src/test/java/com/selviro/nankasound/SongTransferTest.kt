/*
 * Opens SongTransferActivity and taps its USB entry, which starts MusicFileActivity. The test
 * rebuilds that screen from the same intent and checks its file list has ten rows that get laid
 * out. It then taps the Bluetooth entry, which shows a dialog that its close control dismisses.
 */
package com.selviro.nankasound

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selviro.nankasound.activity.MusicFileActivity
import com.selviro.nankasound.activity.SongTransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The song transfer page opens the USB music list and the transfer state popup. */
@RunWith(RobolectricTestRunner::class)
class SongTransferTest {

    @Test
    fun otgOpensMusicListAndBleShowsTransferPopup() {
        val page = Robolectric.buildActivity(SongTransferActivity::class.java).setup().get()

        page.findViewById<View>(R.id.songOtg).performClick()
        // Robolectric only records the start, so the next screen is built by hand from the
        // recorded intent.
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MusicFileActivity::class.java.name, next.component!!.className)
        val music = Robolectric.buildActivity(MusicFileActivity::class.java, next).setup().get()
        val files = music.findViewById<RecyclerView>(R.id.fileList)
        assertEquals(10, files.adapter!!.itemCount)
        // Runs pending main-looper work so the RecyclerView lays out rows; the adapter count alone
        // does not prove that.
        idle()
        assertTrue(files.childCount > 0) // the rows are laid out

        page.findViewById<View>(R.id.songBle).performClick()
        // The most recently created dialog is the transfer popup opened by the tap.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        popup.findViewById<View>(R.id.tranClose).performClick()
        assertFalse(popup.isShowing)
    }
}
