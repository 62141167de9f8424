package com.selviro.nankasound.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide event channels: one MutableLiveData per key, created on first use and shared by every
 * sender and observer of that key. The keys in EVENT_KEYS carry events (a scan result, a device
 * added, a connection change, a log-in or log-out): a screen gets only those sent after it began
 * to observe. The other keys keep their last value for new observers.
 */
object LiveDataBus {

    private const val KEY_ACCOUNT_STATE = "eventAccountState"

    private val EVENT_KEYS = setOf("eventScan", "eventDeviceAdd", "eventDeviceConnect", KEY_ACCOUNT_STATE)

    private val bus = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> =
        bus.getOrPut(key) { if (key in EVENT_KEYS) EventLiveData() else MutableLiveData() } as MutableLiveData<T>

    /** Hands an observer only the values set after it was registered. */
    private class EventLiveData<T> : MutableLiveData<T>() {
        private var sent = 0

        override fun setValue(value: T) {
            sent++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val seen = sent
            super.observe(owner) { if (sent > seen) observer.onChanged(it) }
        }
    }

    /**
     * Tells every open BaseActivity that the user logged in (true) or out (false); each reacts in
     * its accountState().
     */
    fun accountState(isState: Boolean) {
        with<Boolean>(KEY_ACCOUNT_STATE).postValue(isState)
    }

    internal fun accountStateData(): MutableLiveData<Boolean> = with(KEY_ACCOUNT_STATE)
}
