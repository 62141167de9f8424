/*
 * Carries one wallpaper entry both as parsed from the server and as a list row whose flags the
 * screen changes. The copy constructor duplicates every field, so a row can be marked without
 * touching the item it came from.
 */
package com.selviro.nankasound.data.response;

/**
 * One smart-screen wallpaper: server fields (dial uid, name, image and file, language, date) plus
 * the list's own flags (from the network, chosen, being loaded, checked, test).
 */
public class ShowWallpaperData {
    private String id;
    /**
     * A boxed Integer so an absent uid stays null; unboxing it into an int would throw.
     */
    private Integer uid;
    private String name;
    private String image;
    private String filePath;
    private String fixedName;
    private String lang;
    private String addDate;
    /**
     * Starts true, so any instance made through the no-argument constructor counts as coming from
     * the network until setNetworkFile(false) is called.
     */
    private boolean networkFile = true;
    private boolean choose;
    private boolean loading;
    private boolean checked;
    private boolean test;

    public ShowWallpaperData() {
    }

    /**
     * Copies all 13 fields; the strings and the Integer are shared references, which is harmless
     * since those types are immutable. A new field must be added here too, or copies will lose it.
     */
    public ShowWallpaperData(ShowWallpaperData other) {
        id = other.id;
        uid = other.uid;
        name = other.name;
        image = other.image;
        filePath = other.filePath;
        fixedName = other.fixedName;
        lang = other.lang;
        addDate = other.addDate;
        networkFile = other.networkFile;
        choose = other.choose;
        loading = other.loading;
        checked = other.checked;
        test = other.test;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFixedName(String fixedName) {
        this.fixedName = fixedName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public boolean isNetworkFile() {
        return networkFile;
    }

    public void setNetworkFile(boolean networkFile) {
        this.networkFile = networkFile;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * There is no setter, so test keeps the value the no-argument constructor gives it (false)
     * unless it is copied from another instance or set by reflection.
     */
    public boolean isTest() {
        return test;
    }
}
