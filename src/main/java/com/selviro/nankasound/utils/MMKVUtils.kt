/*
 * Wraps the default MMKV store for Kotlin and Java callers. Each put/get forwards to MMKV's
 * encode/decode on one shared instance, obtained when this object is first used. Getters return
 * the given default when the key is absent. @JvmStatic lets Java call them as static methods.
 * mmkvWithID opens separate stores that bypass the shared instance.
 */
package com.selviro.nankasound.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * Kt版MMKV封装
 */
object MMKVUtils {
    /**
     * This is resolved on first access to MMKVUtils, so MMKV must already be initialised by then.
     */
    private val mk: MMKV = MMKV.defaultMMKV()

    /** si and mul */
    const val SINGLE_PROCESS_MODE: Int = MMKV.SINGLE_PROCESS_MODE//单进程
    const val MULTI_PROCESS_MODE: Int = MMKV.MULTI_PROCESS_MODE //多进程

    @JvmStatic
    fun putString(key: String, value: String?): Boolean = mk.encode(key, value)

    @JvmStatic
    fun getString(key: String, defaultValue: String? = ""): String? = mk.decodeString(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean): Boolean = mk.encode(key, value)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mk.decodeBool(key, defaultValue)

    @JvmStatic
    fun putLong(key: String, value: Long): Boolean = mk.encode(key, value)

    @JvmStatic
    fun getLong(key: String, defaultValue: Long = 0L): Long = mk.decodeLong(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int): Boolean = mk.encode(key, value)

    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0): Int = mk.decodeInt(key, defaultValue)

    @JvmStatic
    fun <T : Parcelable> putAny(key: String, value: T): Boolean = mk.encode(key, value)

    @JvmStatic
    fun <T : Parcelable> getAny(key: String, clazz: Class<T>): T? = mk.decodeParcelable(key, clazz)

    @JvmStatic
    fun removeValueForKey(key: String) = mk.removeValueForKey(key)

    @JvmStatic
    fun removeValueForKeys(array: Array<String>) = mk.removeValuesForKeys(array)

    @JvmStatic
    fun mmkvWithID(mmapID: String): MMKV = MMKV.mmkvWithID(mmapID)

    @JvmStatic
    fun mmkvWithID(mmapID: String, mode: Int): MMKV = MMKV.mmkvWithID(mmapID, mode)

}
