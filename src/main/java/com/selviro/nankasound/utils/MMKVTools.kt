package com.selviro.nankasound.utils

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.selviro.nankasound.bean.UserBean

/**
 * 配置文件操作
 */
object MMKVTools {
    /**
     * token
     */
    var token: String? = null
        get() {
            // The getter always reads MMKV; the backing field is written but never read.
            return MMKVUtils.getString("token",null)
        }
        set(value){
            MMKVUtils.putString("token",value)
            field = value
        }
    /**
     * 游客模式
     */
    var isTouristMode:Boolean = false
        get() = MMKVUtils.getBoolean("isTouristMode")
        set(value) {
            MMKVUtils.putBoolean("isTouristMode",value)
            field = value
        }

    /**
     * 用户信息
     */
    var userInfoBean: MutableLiveData<UserBean.InfoBean> = MutableLiveData(GsonUtils.fromJson<UserBean.InfoBean>(MMKVUtils.getString("userInfo"),UserBean.InfoBean::class.java))
        set(value) {
            // The setter swaps the LiveData without saving it. The starting value is parsed from
            // stored JSON once, when the object is first used.
            field = value
        }

    /**
     * 默认的EQ
     */
    val eqDefault:List<Int> = listOf(0,0,0,0,0,0,0,0,0,0)
        get() = field

    /**
     * Flat default of the custom EQ curves of the other (not PID 2/3) headsets
     */
    val eqOeDefault: List<Int> = listOf(0,0,0,0,0,0,0,0,0,0)

    /**
     * Remembers the EQ preset position last applied successfully
     */
    fun setCurrentEQType(type: Int) {
        MMKVUtils.putInt("currentEQType", type)
    }
}
