package com.selviro.nankasound.data.response;

import java.util.List;

/**
 * Answer holding the server's music (white noise) list.
 */
public class MusicListResponse {
    private List<MusicData> data;

    public List<MusicData> getData() {
        return data;
    }
}
