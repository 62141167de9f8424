/*
 * Wraps the shared StarrySky PlayerControl behind a lazily created singleton and passes play,
 * pause, stop, playlist, repeat and cache calls straight through. The constructor registers one
 * player event listener under the tag "PlayerManager", and that listener forwards each playback
 * stage to every listener added through registerPlayerEventListener(listener).
 */
package com.selviro.nankasound.manager;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlayerManager {

    /**
     * Field initializers run before this body, so playerControl and playerEventListener are
     * already set when registration happens; since the constructor runs once, the forwarding
     * listener is added once.
     */
    private PlayerManager() {
        // 注册播放器事件监听器
        registerPlayerEventListener();
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PlayerManager instance;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "PlayerManager";

    /**
     * A set, so adding the same listener twice keeps one entry, and the order of calls is
     * unspecified.
     */
    private final HashSet<OnPlayerManagerEventListener> playerManagerEventListeners = new HashSet<>();

    private final OnPlayerEventListener playerEventListener = stage -> {
        Iterator<OnPlayerManagerEventListener> iterator = playerManagerEventListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPlaybackStageChange(stage);
        }
    };

    public interface OnPlayerManagerEventListener {
        void onPlaybackStageChange(PlaybackStage stage);
    }

    private final PlayerControl playerControl = StarrySky.with();

    private void registerPlayerEventListener() {
        playerControl.addPlayerEventListener(playerEventListener, "PlayerManager");
    }

    public void playMusicById(String songId) {
        playerControl.playMusicById(songId);
    }

    public void pauseMusic() {
        playerControl.pauseMusic();
    }

    public void stopMusic() {
        playerControl.stopMusic();
    }

    public void setRepeatMode(int repeatMode, boolean isNew) {
        playerControl.setRepeatMode(repeatMode, isNew);
    }

    public void clearPlayList() {
        playerControl.clearPlayList();
    }

    public void addPlayList(List<SongInfo> infos) {
        playerControl.addPlayList(infos);
    }

    public void cacheSwitch(boolean b) {
        playerControl.cacheSwitch(b);
    }

    public boolean isPlaying() {
        return playerControl.isPlaying();
    }

    public String getNowPlayingSongId() {
        return playerControl.getNowPlayingSongId();
    }

    public void registerPlayerEventListener(OnPlayerManagerEventListener listener) {
        playerManagerEventListeners.add(listener);
    }

    public void unregisterPlayerEventListener(OnPlayerManagerEventListener listener) {
        playerManagerEventListeners.remove(listener);
    }


}
