package com.selviro.nankasound.utils

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils

object MyUtils {

    fun setAgreePrivacy(isAgreePrivacy:Boolean?) {
        SPUtils.getInstance().put("isAgreePrivacy", isAgreePrivacy?:false)
    }

    /**
     * Defaults to true when never stored; a null passed to the setter stores false.
     */
    fun isAgreePrivacy():Boolean =SPUtils.getInstance().getBoolean("isAgreePrivacy", true)

    /**
     * Remembers, per device MAC, which custom EQ slot (6 or 7) was last chosen.
     */
    fun setSPLxEq(mac: String, eqType: Int) {
        SPUtils.getInstance().put("lxEq_$mac", eqType)
    }

    /**
     * True while some app is playing music.
     */
    fun checkMusicPlay(context: Context): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isMusicActive

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Drops the values that are not finite numbers (NaN, infinity), keeping the order of the rest.
     */
    fun trimDoubleArray(array: DoubleArray): DoubleArray = array.filter { it.isFinite() }.toDoubleArray()
}
