package com.selviro.nankasound.data.response;

/**
 * One sound of the server's music list: ids, name, icons (normal and selected) and the file URL.
 */
public class MusicData {
    private String id;
    private String cateId;
    private String name;
    private String icon;
    private String iconSelect;
    private String filePath;

    public String getId() {
        return id;
    }

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public String getFilePath() {
        return filePath;
    }
}
