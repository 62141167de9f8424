package com.selviro.nankasound.utils

import androidx.lifecycle.MutableLiveData

/**
 * App-wide event channels: one MutableLiveData per key, created on first use and shared by every
 * sender and observer of that key.
 */
object LiveDataBus {

    private const val KEY_ACCOUNT_STATE = "eventAccountState"

    private val bus = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> =
        bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    /**
     * Tells every open BaseActivity that the user logged in (true) or out (false); each reacts in
     * its accountState().
     */
    fun accountState(isState: Boolean) {
        with<Boolean>(KEY_ACCOUNT_STATE).postValue(isState)
    }

    internal fun accountStateData(): MutableLiveData<Boolean> = with(KEY_ACCOUNT_STATE)
}
