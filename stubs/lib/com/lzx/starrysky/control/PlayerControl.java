// Stand-in for StarrySky's PlayerControl (com.github.EspoirX:StarrySky, not served here): only the
// members this app calls. The app reads the private field playbackManager by reflection.
package com.lzx.starrysky.control;

import android.app.Activity;
import android.content.Context;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackManager;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private final PlaybackManager playbackManager;

    public PlayerControl(Context context) {
        playbackManager = new PlaybackManager(context, stage -> {
            for (OnPlayerEventListener listener : new ArrayList<>(listeners.values())) {
                listener.onPlaybackStageChange(stage);
            }
        });
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    /** This stand-in keeps no progress listeners (none is ever added), so there is nothing to remove. */
    public void removeProgressListener(String tag) {
    }

    /** This stand-in keeps no reference to activities, so there is nothing to reset. */
    public void resetVariable(Activity activity) {
    }

    /** Songs are played from their URL as they are, without a cache. */
    public void cacheSwitch(boolean open) {
    }

    public void addPlayList(List<SongInfo> songInfos) {
        playbackManager.getPlayList().addAll(songInfos);
    }

    public List<SongInfo> getPlayList() {
        return new ArrayList<>(playbackManager.getPlayList());
    }

    public void clearPlayList() {
        playbackManager.getPlayList().clear();
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        playbackManager.setRepeatMode(repeatMode, isLoop);
    }

    public void playMusicById(String songId) {
        playbackManager.play(songId);
    }

    public void pauseMusic() {
        playbackManager.pause();
    }

    public void stopMusic() {
        playbackManager.stop();
    }

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(playbackManager.getStage());
    }

    public boolean isPaused() {
        return PlaybackStage.PAUSE.equals(playbackManager.getStage());
    }

    /** The id of the song being played or paused, "" when none. */
    public String getNowPlayingSongId() {
        SongInfo songInfo = playbackManager.getSongInfo();
        return songInfo != null && (isPlaying() || isPaused()) ? songInfo.getSongId() : "";
    }
}
