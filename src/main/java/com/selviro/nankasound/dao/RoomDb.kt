/*
 * Room database at schema version 1 holding device records; Room generates the DAO getter.
 */
package com.selviro.nankasound.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selviro.nankasound.bean.DeviceInfoBean

@Database(
    entities = [DeviceInfoBean::class],
    version  = 1
)
abstract class RoomDb :RoomDatabase(){
    abstract fun getDeviceInfoDao():DeviceInfoDao
}
