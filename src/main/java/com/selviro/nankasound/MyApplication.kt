package com.selviro.nankasound

import android.app.Application
import com.i56s.ktlib.I56sLib
import com.lzx.starrysky.StarrySky
import com.tencent.mmkv.MMKV

/**
 * The app's start: creates and connects the parts that the screens expect to be set up.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        I56sLib.init(this)
        StarrySky.init(this)
    }
}
