/*
 * Checks, under Robolectric, how the app reads JieLi earbuds: scan records become DeviceInfoBean
 * through BleScanManager and the "eventScan" bus key, EQ gains map onto band bars and go out as
 * bytes, and key function codes show as names on the key screen. Each test builds a simulated
 * earbud through JieLiRig, which grants permissions and turns Bluetooth on. It then scans directly
 * or walks the add-device or home-screen route before opening a settings screen.
 */
package com.selviro.nankasound.jieli

import com.selviro.nankasound.R
import com.selviro.nankasound.activity.EQActivity
import com.selviro.nankasound.activity.KeySettingActivity
import com.selviro.nankasound.jieli.JieLiRig.click
import com.selviro.nankasound.views.SettingView
import org.robolectric.RuntimeEnvironment
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.idle
import com.selviro.nankasound.jieli.JieLiRig.waitFor
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.views.EqSeekBarView
import device.GattPeripheral
import device.JieLiEarbud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the JieLi jobs rest on: scan records, EQ values, key functions. */
@RunWith(RobolectricTestRunner::class)
class JieLiRulesTest {

    /**
     * Runs even when a test fails, so screens, the link, the database and the bus events of one
     * test cannot reach the next.
     */
    @After
    fun tearDown() = JieLiRig.finish()

    private fun scanned(): List<DeviceInfoBean> {
        val found = mutableListOf<DeviceInfoBean>()
        // The list is cleared right after subscribing, so a value the bus hands over on
        // subscription does not count as part of this scan.
        LiveDataBus.with<DeviceInfoBean>("eventScan").observeForever { found += it }
        found.clear()
        BleScanManager.startScan()
        idle()
        return found
    }

    @Test
    fun scanRecordGivesVersionSerialBatteriesAndTheUnmaskedMac() {
        val earbud = JieLiRig.earbud("A1:B2:C3:D4:E5:F6", "Ease")
        earbud.serial = 0x83C4
        earbud.leftBattery = 55
        earbud.rightBattery = 66
        earbud.advertise()
        // single() fails on zero or several records, so this earbud must be the only advertiser.
        val bean = scanned().single()
        assertEquals("A1:B2:C3:D4:E5:F6", bean.mac)
        assertEquals(0x0102, bean.devSystemVersion)
        assertEquals(0x83C4, bean.devSN)
        assertEquals(55, bean.powerL)
        assertEquals(66, bean.powerR)
        assertEquals("Ease", bean.name)
        assertEquals(earbud.device, bean.device)
    }

    @Test
    fun scanIgnoresShortRecordsAndOtherManufacturers() {
        // Only grants permissions and enables Bluetooth; this earbud never advertises, so the two
        // peripherals below are the only records in range.
        JieLiRig.earbud()
        // Same manufacturer id as the earbud but 12 bytes, one short of the 13-byte record below,
        // so it must be dropped for its length.
        GattPeripheral("11:11:11:11:11:11", JieLiEarbud.SERVICE, JieLiEarbud.WRITE, JieLiEarbud.NOTIFY) { _, _ -> }
            .advertise(JieLiEarbud.MANUFACTURER_ID, ByteArray(12))
        GattPeripheral("22:22:22:22:22:22", JieLiEarbud.SERVICE, JieLiEarbud.WRITE, JieLiEarbud.NOTIFY) { _, _ -> }
            .advertise(0x004C, ByteArray(13))
        assertEquals(emptyList<DeviceInfoBean>(), scanned())
    }

    @Test
    fun eqBandsShowGainsAroundTheMiddleOfTheirRange() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val bar = JieLiRig.start(EQActivity::class.java).findViewById<EqSeekBarView>(R.id.eqBar)
        // Eleven gains are set. Each band's progress is its gain plus 10, so 3, -3, 10, -10 and 0
        // give 13, 7, 20, 0 and 10 on the first five bands.
        bar.values = listOf(3, -3, 10, -10, 0, 1, 2, 3, 4, 5, 6)
        assertEquals(listOf(13, 7, 20, 0, 10), listOf(R.id.eq32, R.id.eq62, R.id.eq125, R.id.eq250, R.id.eq500)
            .map { bar.findViewById<com.i56s.ktlib.views.ProgressView>(it).progress })
        // Ten values come back, so the eleventh gain, 6, is not kept.
        assertEquals(listOf(3, -3, 10, -10, 0, 1, 2, 3, 4, 5), bar.values)
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun rows(screen: KeySettingActivity) = listOf(R.id.keyClickOne, R.id.keyClickTwo, R.id.keyClickThree, R.id.keyClickLong)
        .map { screen.findViewById<SettingView>(it).content }

    @Test
    fun keyFunctionCodesShowAsTheirNames() {
        val earbud = JieLiRig.earbud()
        earbud.keys.clear()
        // The four entries starting with 1 carry 1 to 4 as their second value, matching the four
        // rows in order; code 99 must show as the none function.
        listOf(2, 11, 7, 99).forEachIndexed { i, function -> earbud.keys += intArrayOf(1, i + 1, function) }
        earbud.keys += intArrayOf(2, 1, 8)
        JieLiRig.addDevice(earbud)
        val screen = JieLiRig.start(KeySettingActivity::class.java)
        waitFor { rows(screen)[0] != null }
        assertEquals(listOf(R.string.function_assistant, R.string.function_game_mode, R.string.function_hang_up, R.string.function_none)
            .map { string(it) }, rows(screen))
    }

    @Test
    fun keypadKeysOfPid3GoThroughCustomRecords() {
        val earbud = JieLiRig.earbud()
        // Saved with pid 3 and connected from home, the key screen takes the custom-record path
        // instead of the key list used above.
        JieLiRig.connectFromHome(earbud, DeviceInfoBean(id = 0, mac = JieLiRig.MAC, name = JieLiRig.NAME, pid = 3))
        val screen = JieLiRig.start(KeySettingActivity::class.java)
        waitFor { rows(screen).take(2) == listOf(string(R.string.function_play_pause), string(R.string.function_next)) }

        click(screen.findViewById(R.id.keyKeypad1))
        waitFor { rows(screen).take(2) == listOf(string(R.string.function_volume_up), string(R.string.function_previous)) }
        click(screen.findViewById(R.id.keyClickOne))
        // Wheel row 8 becomes code 8, stored in custom key 1 and sent as the last byte of the
        // command 4, 1, 1, 1, 8.
        JieLiRig.pick(8)
        waitFor { earbud.customKeys[1][0] == 8 && rows(screen)[0] == string(R.string.function_recall) }
        assertEquals(listOf<Byte>(4, 1, 1, 1, 8), earbud.customCommands.last().toList())

        click(screen.findViewById(R.id.keyResetting))
        // Resetting puts code 9 back, which the first row shows as volume up.
        waitFor { earbud.customKeys[1][0] == 9 && rows(screen)[0] == string(R.string.function_volume_up) }
    }

    @Test
    fun eqValuesReachTheDeviceAsBytesAndPresetsAsTheirCurves() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        // 200 does not fit a signed byte and arrives as 200 - 256 = -56; the other gains pass
        // unchanged.
        BleScanManager.writeEqBean(EqBean(6, listOf(-10, 10, 200, 0, 0, 0, 0, 0, 0, 1)))
        waitFor { earbud.eqMode == 6 }
        assertEquals(listOf<Byte>(-10, 10, -56, 0, 0, 0, 0, 0, 0, 1), earbud.eqGains.toList())

        var update: EqBean? = null
        LiveDataBus.with<EqBean>("eventEQUpdate").observeForever { update = it }
        // Given by mode alone, the preset comes back on "eventEQUpdate" with the earbud's curve
        // for mode 3.
        BleScanManager.writeEqBean(EqBean(3))
        waitFor { update?.mode == 3 }
        assertEquals(JieLiEarbud.PRESETS[3].map { it.toInt() }, update!!.value)
    }
}
