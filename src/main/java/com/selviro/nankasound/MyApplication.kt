package com.selviro.nankasound

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.i56s.ktlib.I56sLib
import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.lzx.starrysky.StarrySky
import com.selviro.nankasound.dao.dbModule
import com.selviro.nankasound.manager.BluetoothManager
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.manager.FileUploadManager
import com.selviro.nankasound.utils.CrashHandler
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The app's start: creates and connects the parts that the screens expect to be set up.
 */
open class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CrashHandler.register(this)
        Utils.init(this)
        MMKV.initialize(this)
        I56sLib.init(this)
        StarrySky.init(this)
        // One graph per Application instance: a later instance (a test host makes several) replaces it.
        stopKoin()
        startKoin {
            androidContext(this@MyApplication)
            modules(dbModule)
        }
        RCSPController.init(this, BluetoothOption.createDefaultOption())
        BluetoothManager.getInstance().init(this)
        DeviceManager.getInstance().init()
        FileUploadManager.getInstance().initialize()
    }
}
