package com.selviro.nankasound.data;

import com.selviro.nankasound.data.response.MusicData;

/**
 * One white-noise track of the server list, as shown in the sleep sound list.
 */
public class WhiteNoiseListItem {
    private final MusicData musicData;

    public WhiteNoiseListItem(MusicData musicData) {
        this.musicData = musicData;
    }

    @Override
    public String toString() {
        return "WhiteNoiseListItem{" + musicData + "}";
    }
}
