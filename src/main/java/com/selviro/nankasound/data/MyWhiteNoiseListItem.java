/*
 * List row state that wraps a stored white noise entity with a flag marking whether that entry is
 * playing.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.database.entity.WhiteNoiseInfoEntity;

public class MyWhiteNoiseListItem {

    /**
     * 是否正在播放
     */
    private boolean isPlay;

    /**
     * 催眠音信息
     */
    private WhiteNoiseInfoEntity whiteNoiseInfoEntity;

    public MyWhiteNoiseListItem(boolean isPlay, WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
        this.isPlay = isPlay;
        this.whiteNoiseInfoEntity = whiteNoiseInfoEntity;
    }

    /**
     * For rows that start stopped; same as passing false to the two-argument constructor.
     */
    public MyWhiteNoiseListItem(WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
        this.isPlay = false;
        this.whiteNoiseInfoEntity = whiteNoiseInfoEntity;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Only this setter changes the flag, and nothing in this class reacts to it or touches other
     * rows.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public WhiteNoiseInfoEntity getWhiteNoiseInfoEntity() {
        return whiteNoiseInfoEntity;
    }

    public void setWhiteNoiseInfoEntity(WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
        this.whiteNoiseInfoEntity = whiteNoiseInfoEntity;
    }

}
