package com.selviro.nankasound.data;

import com.selviro.nankasound.data.response.MusicData;

/**
 * One white noise of the DIY list: its sound from the server, its local icon and whether it plays.
 */
public class WhiteNoiseDiyListItem {
    private final int imageResId;
    private final MusicData musicData;
    private boolean isPlay;

    public WhiteNoiseDiyListItem(int imageResId, MusicData musicData) {
        this.imageResId = imageResId;
        this.musicData = musicData;
    }

    public int getImageResId() {
        return imageResId;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }
}
