package com.selviro.nankasound.manager;

import android.media.MediaPlayer;

import com.selviro.lib.util.ContextUtil;
import com.selviro.nankasound.R;

/**
 * Plays the "find my earbuds" sound on the phone.
 */
public class MediaPlayManager {

    private MediaPlayer mediaPlayer;

    private MediaPlayManager() {
    }

    private static final class SingleTon {
        private static final MediaPlayManager instance = new MediaPlayManager();
    }

    public static MediaPlayManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Starts the sound from the beginning; a sound already playing is stopped first.
     */
    public synchronized void play(boolean loop) {
        stop();
        mediaPlayer = MediaPlayer.create(ContextUtil.getAppContext(), R.raw.search);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(loop);
        mediaPlayer.start();
    }

    public synchronized void stop() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
