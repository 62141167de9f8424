/*
 * Describes one Bluetooth audio device as a Room row in table e_deviceInfo, with left, right and
 * case battery levels, charge flags, modes, identifiers and key settings. DeviceInfoConverters
 * turns the key list, PlayMode and CustomKey into JSON text columns and back. Two custom EQ curves
 * are stored as JSON strings, and ignored list properties encode on write and decode on read. The
 * device handle and connection flag are @Ignore and exist only in memory.
 */
package com.selviro.nankasound.bean

import android.bluetooth.BluetoothDevice
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.blankj.utilcode.util.GsonUtils
import com.selviro.nankasound.utils.MMKVTools

@Entity(tableName = "e_deviceInfo")
@TypeConverters(DeviceInfoConverters::class)
data class DeviceInfoBean(
    @PrimaryKey var id: Int = 0,
    var bid: Int = 0,
    var pid: Int = 0,
    var powerL: Int = 0,
    var chargeL: Boolean = false,
    var powerR: Int = 0,
    var chargeR: Boolean = false,
    var powerBox: Int = 0,
    var chargeBox: Boolean = false,
    var voiceMode: Int = 0,
    var mac: String? = null,
    var eqMode: Int = 0,
    var rssi: Int = 0,//信号强度
    var name: String? = null,
    @Ignore var device: BluetoothDevice? = null,
    var keySettingsList: List<KeySettingBean>? = null,
    val mode: PlayMode = PlayMode(),
    val customKey: CustomKey = CustomKey(),
    @Ignore var isConnected:Boolean = false,
    var bleMac: String? = null,
    var devSystemVersion: Int = 0,
    var devSN: Int = 0

) {
    /**
     * Stored as one JSON column through modeToJson; mode starts at 2 when none is given.
     */
    data class PlayMode(
        var mode: Int = 2,
        var playMode: Int = 0,
        var musicMode: Int = 0
    )

    data class CustomKey(
        var funOne: Int = 0,
        var funTwo: Int = 0,
        var addOne: Int = 0,
        var addTwo: Int = 0,
        var subOne: Int = 0,
        var subTwo: Int = 0
    )


    /**
     * The persisted column for the first custom EQ curve; eqCustom1List reads and writes through
     * it.
     */
    var eqCustom1: String? = null
    // Parsed from the stored JSON, falling back to the default EQ values
    @Ignore
    var eqCustom1List: List<Int>? = null
        get() {
            val str = eqCustom1
            if (str != null) {
                // Elements are decoded as boxed Integer to match List<Int>, and a null parse falls
                // through to the default.
                val list = GsonUtils.fromJson<List<Int>>(str, GsonUtils.getListType(Int::class.javaObjectType))
                if (list != null) return list
            }
            return MMKVTools.eqDefault
        }
        set(value) {
            // The property itself is @Ignore, so updating this column is what lets the curve be
            // stored.
            eqCustom1 = GsonUtils.toJson(value)
            field = value
        }

    /**
     * Same scheme as eqCustom1, for the second curve.
     */
    var eqCustom2: String? = null
    @Ignore
    var eqCustom2List: List<Int>? = null
        get() {
            val str = eqCustom2
            if (str != null) {
                val list = GsonUtils.fromJson<List<Int>>(str, GsonUtils.getListType(Int::class.javaObjectType))
                if (list != null) return list
            }
            return MMKVTools.eqDefault
        }
        set(value) {
            eqCustom2 = GsonUtils.toJson(value)
            field = value
        }
}

/**
 * Room keeps the key list and the nested settings as JSON text.
 */
class DeviceInfoConverters {
    /**
     * A null key list stays null in the column instead of becoming JSON text.
     */
    @TypeConverter
    fun keysToJson(value: List<KeySettingBean>?): String? = value?.let { GsonUtils.toJson(it) }

    @TypeConverter
    fun jsonToKeys(json: String?): List<KeySettingBean>? =
        json?.let { GsonUtils.fromJson(it, GsonUtils.getListType(KeySettingBean::class.java)) }

    /**
     * PlayMode and CustomKey are non-null, so these pairs expect JSON text in every row.
     */
    @TypeConverter
    fun modeToJson(value: DeviceInfoBean.PlayMode): String = GsonUtils.toJson(value)

    @TypeConverter
    fun jsonToMode(json: String): DeviceInfoBean.PlayMode = GsonUtils.fromJson(json, DeviceInfoBean.PlayMode::class.java)

    @TypeConverter
    fun customKeyToJson(value: DeviceInfoBean.CustomKey): String = GsonUtils.toJson(value)

    @TypeConverter
    fun jsonToCustomKey(json: String): DeviceInfoBean.CustomKey = GsonUtils.fromJson(json, DeviceInfoBean.CustomKey::class.java)
}
