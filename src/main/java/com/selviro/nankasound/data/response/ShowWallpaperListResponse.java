package com.selviro.nankasound.data.response;

import java.util.List;

/**
 * Answer holding the server's smart-screen wallpaper list.
 */
public class ShowWallpaperListResponse {
    private List<ShowWallpaperData> data;

    public List<ShowWallpaperData> getData() {
        return data;
    }
}
