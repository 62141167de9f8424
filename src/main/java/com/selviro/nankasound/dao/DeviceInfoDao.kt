/*
 * Declares Room's suspend access to the e_deviceInfo table, writing whole entities and reading
 * rows by id, by mac or all at once.
 */
package com.selviro.nankasound.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.selviro.nankasound.bean.DeviceInfoBean

@Dao
interface DeviceInfoDao {

    @Insert
    suspend fun insertDev(vararg bean : DeviceInfoBean)

    @Delete
    suspend fun deleteDev(vararg bean: DeviceInfoBean)

    /**
     * Returns how many rows matched by primary key were updated.
     */
    @Update
    suspend fun updateDev(vararg bean: DeviceInfoBean):Int

    /**
     * Gives null rather than throwing when no row matches.
     */
    @Query("select * from e_deviceInfo where id = (:id)")
    suspend fun queryById(id: Int): DeviceInfoBean?

    @Query("select * from e_deviceInfo where mac = (:mac)")
    suspend fun queryByMac(mac: String): DeviceInfoBean?

    @Query("select * from e_deviceInfo")
    suspend fun queryAll(): List<DeviceInfoBean>
}
