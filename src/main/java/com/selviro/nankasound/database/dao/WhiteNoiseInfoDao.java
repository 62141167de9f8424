/*
 * Declares the Room operations on white_noise_info: saving a mix with replace on conflict,
 * deleting one by entity or by id, and reading every row.
 */
package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.nankasound.database.entity.WhiteNoiseInfoEntity;

import java.util.List;

@Dao
public interface WhiteNoiseInfoDao {
    /**
     * Returns the row id of the saved mix.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addInfo(WhiteNoiseInfoEntity whiteNoiseInfoEntity);

    @Delete
    void removeInfo(WhiteNoiseInfoEntity whiteNoiseInfoEntity);

    @Query("DELETE FROM white_noise_info WHERE id = :id")
    void deleteInfo(long id);

    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite yields them.
     */
    @Query("SELECT * FROM white_noise_info")
    List<WhiteNoiseInfoEntity> getAllList();
}
