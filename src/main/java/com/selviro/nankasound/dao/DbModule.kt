package com.selviro.nankasound.dao

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin bindings behind `inject()` / `getKoinScope().get(DeviceInfoDao::class)`: one RoomDb for the
 * app and its DeviceInfoDao.
 */
val dbModule = module {
    single { Room.databaseBuilder(androidContext(), RoomDb::class.java, "room_db").build() }
    single { get<RoomDb>().getDeviceInfoDao() }
}
