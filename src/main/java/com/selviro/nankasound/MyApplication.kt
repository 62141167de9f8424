package com.selviro.nankasound

import android.app.Application

/**
 * The app's start: creates and connects the parts that the screens expect to be set up.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
