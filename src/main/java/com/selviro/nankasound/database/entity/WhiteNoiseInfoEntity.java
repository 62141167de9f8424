/*
 * Maps one saved mix of up to three white-noise tracks to a Room table row. Each of the three
 * slots holds a file path, an icon resource id and a song id, alongside a group name and the
 * owning user. The three @Ignore constructors build a row from one, two or three list items and
 * fill any unused slot with an empty string and 0. Room itself uses the no-argument constructor
 * with the setters when it reads rows back. Every constructor sets userId to the logged-in user's
 * email, or to "visitor" when nobody is logged in, which matches the column default.
 */
package com.selviro.nankasound.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.selviro.ai.manager.LoginManager;
import com.selviro.nankasound.data.WhiteNoiseDiyListItem;

@Entity(tableName = "white_noise_info")
public class WhiteNoiseInfoEntity {

    /**
     * Marked non-null and given a schema default, so rows inserted without a user still land under
     * "visitor".
     */
    @NonNull
    @ColumnInfo(name = "user_id", defaultValue = "visitor")
    private String userId;
    /**
     * With autoGenerate, a row inserted while id is still 0 gets the next id from SQLite, so the
     * constructors here never set it.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Path for slot 1; slots 2 and 3 hold "" when the mix was built from fewer items.
     */
    private String url1;
    private String url2;
    private String url3;
    private String name;
    /**
     * An icon id of 0 marks an empty slot, both in the schema default and in the one- and two-item
     * constructors.
     */
    @ColumnInfo(name = "icon_res_id1", defaultValue = "0")
    private int iconResId1;
    @ColumnInfo(name = "icon_res_id2", defaultValue = "0")
    private int iconResId2;
    @ColumnInfo(name = "icon_res_id3", defaultValue = "0")
    private int iconResId3;
    /**
     * Song ids have no schema default; the shorter constructors store "" in the slots they leave
     * empty.
     */
    @ColumnInfo(name = "song_id1")
    private String songId1;
    @ColumnInfo(name = "song_id2")
    private String songId2;
    @ColumnInfo(name = "song_id3")
    private String songId3;

    public WhiteNoiseInfoEntity() {
        this.userId = "visitor";
    }

    /**
     * Fills all three slots. Each item and its music data must be non-null, or the getter chain
     * throws NullPointerException.
     */
    @Ignore
    public WhiteNoiseInfoEntity(WhiteNoiseDiyListItem whiteNoiseDiyVDItem1, WhiteNoiseDiyListItem whiteNoiseDiyVDItem2, WhiteNoiseDiyListItem whiteNoiseDiyVDItem3, String groupName) {
        // Login state is read once, at construction, so the row keeps the user who was active then
        // even if the login changes before insert.
        if (LoginManager.getInstance().isLogin()) {
            this.userId = LoginManager.getInstance().getUserInfo().getEmail();
        } else {
            this.userId = "visitor";
        }
        this.url1 = whiteNoiseDiyVDItem1.getMusicData().getFilePath();
        this.url2 = whiteNoiseDiyVDItem2.getMusicData().getFilePath();
        this.url3 = whiteNoiseDiyVDItem3.getMusicData().getFilePath();
        this.name = groupName;
        this.iconResId1 = whiteNoiseDiyVDItem1.getImageResId();
        this.iconResId2 = whiteNoiseDiyVDItem2.getImageResId();
        this.iconResId3 = whiteNoiseDiyVDItem3.getImageResId();
        this.songId1 = whiteNoiseDiyVDItem1.getMusicData().getId();
        this.songId2 = whiteNoiseDiyVDItem2.getMusicData().getId();
        this.songId3 = whiteNoiseDiyVDItem3.getMusicData().getId();
    }

    /**
     * Two-item mix: slot 3 gets "" for path and song id and 0 for the icon.
     */
    @Ignore
    public WhiteNoiseInfoEntity(WhiteNoiseDiyListItem whiteNoiseDiyVDItem1, WhiteNoiseDiyListItem whiteNoiseDiyVDItem2, String groupName) {
        if (LoginManager.getInstance().isLogin()) {
            this.userId = LoginManager.getInstance().getUserInfo().getEmail();
        } else {
            this.userId = "visitor";
        }
        this.url1 = whiteNoiseDiyVDItem1.getMusicData().getFilePath();
        this.url2 = whiteNoiseDiyVDItem2.getMusicData().getFilePath();
        this.url3 = "";
        this.name = groupName;
        this.iconResId1 = whiteNoiseDiyVDItem1.getImageResId();
        this.iconResId2 = whiteNoiseDiyVDItem2.getImageResId();
        this.iconResId3 = 0;
        this.songId1 = whiteNoiseDiyVDItem1.getMusicData().getId();
        this.songId2 = whiteNoiseDiyVDItem2.getMusicData().getId();
        this.songId3 = "";
    }

    /**
     * One-item mix: slots 2 and 3 are both left as "" and 0.
     */
    @Ignore
    public WhiteNoiseInfoEntity(WhiteNoiseDiyListItem whiteNoiseDiyVDItem1, String groupName) {
        if (LoginManager.getInstance().isLogin()) {
            this.userId = LoginManager.getInstance().getUserInfo().getEmail();
        } else {
            this.userId = "visitor";
        }
        this.url1 = whiteNoiseDiyVDItem1.getMusicData().getFilePath();
        this.url2 = "";
        this.url3 = "";
        this.name = groupName;
        this.iconResId1 = whiteNoiseDiyVDItem1.getImageResId();
        this.iconResId2 = 0;
        this.iconResId3 = 0;
        this.songId1 = whiteNoiseDiyVDItem1.getMusicData().getId();
        this.songId2 = "";
        this.songId3 = "";
    }

    public long getId() {
        return id;
    }

    /**
     * Room calls this when it reads rows back; after an insert the object keeps 0 here unless the
     * caller stores the returned id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId1() {
        return iconResId1;
    }

    public void setIconResId1(int iconResId1) {
        this.iconResId1 = iconResId1;
    }

    public int getIconResId2() {
        return iconResId2;
    }

    public void setIconResId2(int iconResId2) {
        this.iconResId2 = iconResId2;
    }

    public int getIconResId3() {
        return iconResId3;
    }

    public void setIconResId3(int iconResId3) {
        this.iconResId3 = iconResId3;
    }

    public String getSongId1() {
        return songId1;
    }

    public void setSongId1(String songId1) {
        this.songId1 = songId1;
    }

    public String getSongId2() {
        return songId2;
    }

    public void setSongId2(String songId2) {
        this.songId2 = songId2;
    }

    public String getSongId3() {
        return songId3;
    }

    public void setSongId3(String songId3) {
        this.songId3 = songId3;
    }
}
