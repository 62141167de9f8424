/*
 * Maps one show_wallpaper row onto a plain object. image is the only field allowed to be null; the
 * other text fields default to empty strings and the numbers to 0.
 */
package com.selviro.nankasound.database.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One wallpaper of the smart screen in show_wallpaper.
 */
@Entity(tableName = "show_wallpaper")
public class ShowWallpaperEntity {
    /**
     * Left at 0, uid is treated as unset, and the database assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    @NonNull
    private String name = "";
    @Nullable
    private String image;
    @NonNull
    private String filePath = "";
    /**
     * addDate stays 0 until a caller sets it.
     */
    private long addDate;
    @NonNull
    private String fixedName = "";

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    public void setImage(@Nullable String image) {
        this.image = image;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    @NonNull
    public String getFixedName() {
        return fixedName;
    }

    public void setFixedName(@NonNull String fixedName) {
        this.fixedName = fixedName;
    }
}
