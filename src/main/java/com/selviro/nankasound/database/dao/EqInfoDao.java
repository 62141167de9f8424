package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.nankasound.database.entity.EqInfoEntity;

import java.util.List;

@Dao
public interface EqInfoDao {
    /**
     * Adds the curve or replaces the row with the same device tag and index.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addEqInfo(EqInfoEntity EqInfoEntity);

    @Delete
    void removeEqInfo(EqInfoEntity EqInfoEntity);

    @Query("SELECT * FROM eq_info WHERE device_tag = :deviceTag")
    List<EqInfoEntity> getEqInfoList(String deviceTag);

    /**
     * Null when the device has no curve with this index.
     */
    @Query("SELECT * FROM eq_info WHERE device_tag = :deviceTag and custom_index = :index")
    EqInfoEntity getEqInfo(String deviceTag, int index);
}
