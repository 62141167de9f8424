package com.selviro.nankasound.bean

import android.bluetooth.BluetoothDevice
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import com.selviro.nankasound.utils.MMKVTools

@Entity(tableName = "e_deviceInfo")
data class DeviceInfoBean(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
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
    var bleMac: String? = null,
    var eqMode: Int = 0,
    var rssi: Int = 0,//信号强度
    var name: String? = null,
    @Ignore var device: BluetoothDevice? = null,
    @Ignore var keySettingsList: List<KeySettingBean>? = null,
    @Embedded(prefix = "mode_") val mode: PlayMode = PlayMode(),
    @Embedded(prefix = "key_") val customKey: CustomKey = CustomKey(),
    var isConnected:Boolean = false,
    var devSystemVersion: Int = 0,
    var devSN: Int = 0,


) {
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
     * Declared in the class body, so the EQ strings and lists are left out of equals, hashCode,
     * toString and copy.
     */
    var eqCustom1: String? = null
    // Parsed from the stored JSON, falling back to the default EQ values
    @Ignore
    var eqCustom1List: List<Int>? = null
        get() {
            val str = eqCustom1
            if (str != null) {
                // Uses the boxed Integer class, since list elements are stored as objects.
                val list = GsonUtils.fromJson<List<Int>>(str, GsonUtils.getListType(Int::class.javaObjectType))
                if (list != null) return list
            }
            return MMKVTools.eqDefault
        }
        set(value) {
            // The getter reads only this string and never the backing field, so later reads return
            // whatever this JSON parses to.
            eqCustom1 = GsonUtils.toJson(value)
            field = value
        }

    var eqCustom2: String? = null
    /**
     * Same rules as eqCustom1List, stored in eqCustom2.
     */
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
