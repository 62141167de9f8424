package com.selviro.nankasound.utils

import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.selviro.lib.util.ByteUtil
import com.selviro.lib.util.ContextUtil
import com.selviro.lib.util.VersionUtil
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.data.SleepAudioItem
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Rules of the shared helpers that the jobs rest on: byte conversions of the device protocols,
 * firmware version comparison, the account form checks, deep copies of list items, and event
 * delivery through LiveDataBus.
 */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    class AccountActivity : BaseActivity<ViewBinding, BaseViewModel>() {
        val states = mutableListOf<Boolean>()
        override fun getViewBinding(): ViewBinding = FrameLayout(this).let { root -> ViewBinding { root } }
        override fun getViewModel(): Class<BaseViewModel> = BaseViewModel::class.java
        override fun initCreate() {}
        override fun initEvent() {}
        override fun accountState(isState: Boolean) {
            states.add(isState)
        }
    }

    @Test
    fun byteConversions() {
        // Two-byte numbers: high byte first unless the name says little-endian.
        assertEquals(0x0102, ByteUtil.bytesToInt(0x01, 0x02))
        assertEquals(0x0201, ByteUtil.bytesToIntLittleEndian(0x01, 0x02))
        assertArrayEquals(byteArrayOf(0x12, 0x34), ByteUtil.intToTwoBytes(0x1234))
        assertArrayEquals(byteArrayOf(0x34, 0x12), ByteUtil.intToLittleEndianTwoBytes(0x1234))
        assertArrayEquals(byteArrayOf(0x78, 0x56, 0x34, 0x12), ByteUtil.intToLittleEndianBytes(0x12345678))
        // Four little-endian bytes from an offset; FF FF FF FF is -1 as int, 4294967295 unsigned.
        val frame = byteArrayOf(0, 0, -1, -1, -1, -1)
        assertEquals(-1, ByteUtil.toLittleEndianInt(frame, 2))
        assertEquals(4294967295L, ByteUtil.toLittleEndianInt(frame, 2).toLong() and 0xFFFFFFFFL)
        // A time stamp written big-endian and read back reversed as little-endian is unchanged.
        val stamp = 1_700_000_000L
        assertEquals(stamp, ByteUtil.littleEndianBytesToLong(ByteUtil.longToBytes(stamp).reversedArray()))
        assertArrayEquals(byteArrayOf(1, 2, 3), ByteUtil.mergeArrays(byteArrayOf(1), byteArrayOf(2, 3)))
        // MAC parts of the scan record are XORed with 0xAD and printed as two upper-case digits.
        assertEquals("AD", ByteUtil.byteToClearHexString((0x00 xor 0xAD).toByte()))
        assertEquals("0AFF", ByteUtil.bytesToHexString(byteArrayOf(0x0A, -1)))
        assertEquals(ByteUtil.calculateDataHash(byteArrayOf(1, 2)), ByteUtil.calculateDataHash(byteArrayOf(1, 2)))
        assertTrue(ByteUtil.compareByte(0x01, 0x01))
    }

    @Test
    fun versionComparison() {
        assertTrue(VersionUtil.isValidVersion("1.0.12"))
        assertTrue(VersionUtil.isValidVersion("V2.1"))
        assertFalse(VersionUtil.isValidVersion(null))
        assertFalse(VersionUtil.isValidVersion("1.0.a"))
        // Parts compare as numbers, and a missing part counts as 0.
        assertTrue(VersionUtil.compareVersions("1.0.10", "1.0.9") > 0)
        assertTrue(VersionUtil.compareVersions("V1.2", "1.10") < 0)
        assertEquals(0, VersionUtil.compareVersions("1.2", "1.2.0"))
    }

    @Test
    fun accountFormChecks() {
        // An account is an e-mail address or eleven characters starting with 1.
        assertTrue(CheckUtils.checkedAccount("13800138000"))
        assertTrue(CheckUtils.checkedAccount("user@example.com"))
        assertFalse(CheckUtils.checkedAccount("23800138000"))
        assertFalse(CheckUtils.checkedAccount("user@example"))
        assertFalse(CheckUtils.checkedAccount(""))
        // A password needs at least eight characters; a code must not be empty.
        assertFalse(CheckUtils.checkedPassword("1234567"))
        assertTrue(CheckUtils.checkedPassword("12345678"))
        assertFalse(CheckUtils.checkedCode(null))
        assertTrue(CheckUtils.checkedCode("1234"))
    }

    @Test
    fun deepCopyGivesIndependentItems() {
        val item = SleepAudioItem("1", 3, 1, "rain")
        val copy = CollectionUtil.deepCopyWithGson(listOf(item), SleepAudioItem::class.java)
        assertNotSame(item, copy[0])
        copy[0].name = "sea"
        assertEquals("rain", item.name)
        assertEquals("rain", CollectionUtil.deepCopyList(listOf(item))[0].name)
    }

    @Test
    fun liveDataBusDeliversByKey() {
        // Code without a Context of its own reaches the running application.
        assertSame(RuntimeEnvironment.getApplication(), ContextUtil.getAppContext())
        assertSame(LiveDataBus.with<String>("eventTest"), LiveDataBus.with<String>("eventTest"))
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        LiveDataBus.with<String>("eventTest").observe(activity, Observer { seen.add(it) })
        LiveDataBus.with<String>("eventTest").postValue("v1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("v1"), seen)
        // Logging out reaches every open screen through accountState().
        LiveDataBus.accountState(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, activity.states.last())
    }
}
