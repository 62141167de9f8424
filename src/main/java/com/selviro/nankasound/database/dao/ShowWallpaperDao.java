/*
 * Room data access for the show_wallpaper table: single or batch inserts that replace any row with
 * the same key, deletes matched by entity key, a full list ordered newest first by addDate, and a
 * lookup by uid.
 */
package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.nankasound.database.entity.ShowWallpaperEntity;

import java.util.List;

@Dao
public interface ShowWallpaperDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ShowWallpaperEntity data);

    /**
     * Returns one row ID per inserted entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<ShowWallpaperEntity> entityList);


    @Delete
    void removeWallpaper(ShowWallpaperEntity data);

    @Delete
    void removeWallpaper(List<ShowWallpaperEntity> data);

    @Query("SELECT * FROM show_wallpaper ORDER BY addDate DESC")
    List<ShowWallpaperEntity> getWallpaperList();

    /**
     * Room returns null when no row has this uid.
     */
    @Query("SELECT * FROM show_wallpaper WHERE uid = :uid")
    ShowWallpaperEntity getWallpaper(int uid);

}
