/*
 * Plays looping white-noise tracks through Android MediaPlayer instances in two independent
 * groups: slots 1–3, filled one at a time by startById and released by id, and slots 4–6, rebuilt
 * as a whole mix by the start overloads. Both groups pause the StarrySky music player before they
 * sound, and both share one audio-focus listener that pauses both groups on any focus loss. Focus
 * is requested on each play call and abandoned only once neither group has a playing player, as
 * reported by getPlayState123 and getPlayState456. Play-state changes of the first group go to one
 * optional listener; the mix group never calls it.
 */
package com.selviro.nankasound.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

public class DiyWhiteNoisePlayManager {

    /**
     * A null slot counts as free. ready1..3 become true in each slot's prepared callback and false
     * on release, so play123 never starts a player that is still preparing.
     */
    private MediaPlayer mediaPlayer1;
    private MediaPlayer mediaPlayer2;
    private MediaPlayer mediaPlayer3;
    private boolean ready1 = false;
    private boolean ready2 = false;
    private boolean ready3 = false;

    /**
     * Players of the mix group; the two- and one-url start overloads leave 5 and/or 6 null, and
     * pause456, play456 and getPlayState456 skip null players.
     */
    private MediaPlayer mediaPlayer4;
    private MediaPlayer mediaPlayer5;
    private MediaPlayer mediaPlayer6;

    /**
     * Prepared flags of mediaPlayer4..6; each start overload clears all three before building new
     * players, so a flag left true by an earlier mix can't let a callback start the new group
     * early.
     */
    private boolean isPrepare1 = false;
    private boolean isPrepare2 = false;
    private boolean isPrepare3 = false;

    // 记录媒体ID和对应的播放器索引
    private final HashMap<String, Integer> mediaPlayerIdMap = new HashMap<>();
    /**
     * Checked on every play path; if it is playing, its music is paused before white noise starts.
     */
    private final PlayerControl playerControl = StarrySky.with();

    /**
     * Cleared to 0 by startById; otherwise only set and read through setDiyWhiteNoiseId and
     * getDiyWhiteNoiseId.
     */
    private long diyWhiteNoiseId = 0;

    private DiyWhiteNoisePlayManager() {
    }

    /**
     * Holder class: class initialization creates the instance once, on the first getInstance call.
     */
    private static final class Singleton {
        private static final DiyWhiteNoisePlayManager INSTANCE = new DiyWhiteNoisePlayManager();
    }

    public static DiyWhiteNoisePlayManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Single listener; setting a new one replaces the old, and null turns notifications off.
     */
    private PlayStateListener playStateListener;

    public interface PlayStateListener {
        void onPlayStateChange(boolean isPlay);
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * AudioManager from the application context, obtained when the singleton is built.
     */
    private final AudioManager audioManager = (AudioManager) ContextUtil.getAppContext().getSystemService(ContextUtil.getAppContext().AUDIO_SERVICE);

    // 焦点管理
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        // 处理焦点变化
        LogUtil.info("DiyWhiteNoisePlayManager", "音频焦点变化: " + focusChange);
        // Only loss events act; gain events fall through and nothing resumes on its own. pause123
        // and pause456 each call abandonAudioFocusIfIdle, so focus is given up once both groups
        // are silent.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 暂停播放
                if (getPlayState123()) {
                    pause123();
                }
                if (getPlayState456()) {
                    pause456();
                }
                break;
        }
    };

    /**
     * Requests lasting focus on the music stream with the shared listener; the result is only
     * logged, and callers go on to play whether or not focus was granted.
     */
    public void getAudioFocus() {
        // 请求焦点
        int result = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.info("DiyWhiteNoisePlayManager", "获取音频焦点成功");
        } else {
            LogUtil.error("DiyWhiteNoisePlayManager", "获取音频焦点失败");
        }
    }

    /**
     * Gives up focus only when no player in either group is playing; called after each pause and
     * release so a group that is still sounding keeps focus.
     */
    private void abandonAudioFocusIfIdle() {
        if (!getPlayState123() && !getPlayState456()) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    // 根据ID播放自定义白噪音
    public void startById(String url, String id) throws IOException {
        // Takes the first empty slot in the order 1, 2, 3. Each new player loops and calls play123
        // once prepared. That restarts every prepared non-playing slot, not only the new one.
        diyWhiteNoiseId = 0;
        // Music is paused here as well as in play123, because play123 only runs once the new
        // player has prepared.
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        // prepareAsync returns at once; ready1 and play123 wait for the prepared callback, while
        // the id mapping and lastPlayId1 are recorded before preparation finishes.
        if (mediaPlayer1 == null) {
            mediaPlayer1 = new MediaPlayer();
            mediaPlayer1.setDataSource(url);
            mediaPlayer1.setLooping(true);
            mediaPlayer1.setOnPreparedListener(mp -> {
                ready1 = true;
                play123();
            });
            mediaPlayer1.prepareAsync();
            mediaPlayerIdMap.put(id, 1);
            lastPlayId1 = id;
        } else if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setDataSource(url);
            mediaPlayer2.setLooping(true);
            mediaPlayer2.setOnPreparedListener(mp -> {
                ready2 = true;
                play123();
            });
            mediaPlayer2.prepareAsync();
            mediaPlayerIdMap.put(id, 2);
            lastPlayId2 = id;
        } else if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setDataSource(url);
            mediaPlayer3.setLooping(true);
            mediaPlayer3.setOnPreparedListener(mp -> {
                ready3 = true;
                play123();
            });
            mediaPlayer3.prepareAsync();
            mediaPlayerIdMap.put(id, 3);
            lastPlayId3 = id;
        } else {
            // All three slots are busy: release them, clear the map, then recurse. Slot 1 is now
            // free, so the call ends in the first branch and sets lastPlayId1 itself, which is why
            // only ids 2 and 3 are cleared here.
            release1();
            release2();
            release3();
            mediaPlayerIdMap.clear();
            lastPlayId2 = "";
            lastPlayId3 = "";
            startById(url, id);
        }
    }

    /**
     * Unknown ids do nothing. Otherwise it releases that slot, clears its last id, removes the
     * mapping, drops focus if nothing else plays, and reports whether any slot is still playing;
     * e.g. releasing slot 2 while slot 1 plays reports true.
     */
    public void releaseById(String id) {
        Integer playerIndex = mediaPlayerIdMap.get(id);
        if (playerIndex != null) {
            switch (playerIndex) {
                case 1:
                    release1();
                    lastPlayId1 = "";
                    break;
                case 2:
                    release2();
                    lastPlayId2 = "";
                    break;
                case 3:
                    release3();
                    lastPlayId3 = "";
                    break;
            }
            mediaPlayerIdMap.remove(id);
            abandonAudioFocusIfIdle();
            notifyPlayStateChange(getPlayState123());
        }
    }

    /**
     * Nulling the field frees the slot for startById, and clearing ready1 keeps play123 away from
     * it.
     */
    private void release1() {
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
            ready1 = false;
        }
    }

    private void release2() {
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
            ready2 = false;
        }
    }

    private void release3() {
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
            ready3 = false;
        }
    }

    /**
     * Starts each slot that exists, is prepared and isn't playing, so it serves both as the
     * prepared callback and as resume after pause123. Reports true even if no slot was started.
     */
    public void play123() {
        getAudioFocus();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        if (mediaPlayer1 != null && ready1 && !mediaPlayer1.isPlaying()) {
            mediaPlayer1.start();
        }
        if (mediaPlayer2 != null && ready2 && !mediaPlayer2.isPlaying()) {
            mediaPlayer2.start();
        }
        if (mediaPlayer3 != null && ready3 && !mediaPlayer3.isPlaying()) {
            mediaPlayer3.start();
        }
        notifyPlayStateChange(true);
    }

    /**
     * Pauses only playing slots; players stay prepared so play123 can resume them. Always reports
     * false.
     */
    public void pause123() {
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.pause();
        }
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            mediaPlayer2.pause();
        }
        if (mediaPlayer3 != null && mediaPlayer3.isPlaying()) {
            mediaPlayer3.pause();
        }
        abandonAudioFocusIfIdle();
        notifyPlayStateChange(false);
    }

    /**
     * True if any of slots 1–3 is playing; a slot still preparing counts as not playing.
     */
    public boolean getPlayState123() {
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            return true;
        }
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            return true;
        }
        return mediaPlayer3 != null && mediaPlayer3.isPlaying();
    }

    private void notifyPlayStateChange(boolean isPlay) {
        if (playStateListener != null) {
            playStateListener.onPlayStateChange(isPlay);
        }
    }

    /**
     * Id last assigned to each slot; an empty string means the slot was released or never used.
     */
    private String lastPlayId1 = "";
    private String lastPlayId2 = "";
    private String lastPlayId3 = "";

    public String getLastPlayId1() {
        return lastPlayId1;
    }

    public String getLastPlayId2() {
        return lastPlayId2;
    }

    public String getLastPlayId3() {
        return lastPlayId3;
    }

    // 开始播放混合白噪音
    public void start(String url1, String url2, String url3) throws IOException {
        // Unlike startById, focus is requested here before preparing. Any earlier mix is released
        // first, and an IOException from setDataSource propagates to the caller.
        getAudioFocus();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        isPrepare1 = false;
        isPrepare2 = false;
        isPrepare3 = false;
        if (mediaPlayer4 != null) {
            mediaPlayer4.release();
            mediaPlayer4 = null;
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.release();
            mediaPlayer5 = null;
        }
        if (mediaPlayer6 != null) {
            mediaPlayer6.release();
            mediaPlayer6 = null;
        }
        mediaPlayer4 = new MediaPlayer();
        mediaPlayer5 = new MediaPlayer();
        mediaPlayer6 = new MediaPlayer();
        mediaPlayer4.setDataSource(url1);
        mediaPlayer5.setDataSource(url2);
        mediaPlayer6.setDataSource(url3);
        mediaPlayer4.setLooping(true);
        mediaPlayer5.setLooping(true);
        mediaPlayer6.setLooping(true);
        // Each callback sets its own flag and starts all three only if the other two are already
        // set, so whichever prepares last starts the whole mix. E.g. order 5, 4, 6: 5 finds 1 and
        // 3 unset, 4 finds 3 unset, 6 finds both set and starts all three.
        mediaPlayer4.setOnPreparedListener(mp -> {
            isPrepare1 = true;
            if (isPrepare2 && isPrepare3) {
                mediaPlayer4.start();
                mediaPlayer5.start();
                mediaPlayer6.start();
            }
        });
        mediaPlayer4.prepareAsync();
        mediaPlayer5.setOnPreparedListener(mp -> {
            isPrepare2 = true;
            if (isPrepare1 && isPrepare3) {
                mediaPlayer4.start();
                mediaPlayer5.start();
                mediaPlayer6.start();
            }
        });
        mediaPlayer5.prepareAsync();
        mediaPlayer6.setOnPreparedListener(mp -> {
            isPrepare3 = true;
            if (isPrepare1 && isPrepare2) {
                mediaPlayer4.start();
                mediaPlayer5.start();
                mediaPlayer6.start();
            }
        });
        mediaPlayer6.prepareAsync();
    }

    // 开始播放混合白噪音
    public void start(String url1, String url2) throws IOException {
        getAudioFocus();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        isPrepare1 = false;
        isPrepare2 = false;
        isPrepare3 = false;
        if (mediaPlayer4 != null) {
            mediaPlayer4.release();
            mediaPlayer4 = null;
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.release();
            mediaPlayer5 = null;
        }
        if (mediaPlayer6 != null) {
            mediaPlayer6.release();
            mediaPlayer6 = null;
        }
        // mediaPlayer6 stays null here and isPrepare3 is never read, so the pair starts as soon as
        // both of its callbacks have run.
        mediaPlayer4 = new MediaPlayer();
        mediaPlayer5 = new MediaPlayer();
        mediaPlayer4.setDataSource(url1);
        mediaPlayer5.setDataSource(url2);
        mediaPlayer4.setLooping(true);
        mediaPlayer5.setLooping(true);
        mediaPlayer4.setOnPreparedListener(mp -> {
            isPrepare1 = true;
            if (isPrepare2) {
                mediaPlayer4.start();
                mediaPlayer5.start();
            }
        });
        mediaPlayer4.prepareAsync();
        mediaPlayer5.setOnPreparedListener(mp -> {
            isPrepare2 = true;
            if (isPrepare1) {
                mediaPlayer4.start();
                mediaPlayer5.start();
            }
        });
        mediaPlayer5.prepareAsync();
    }
    // 开始播放混合白噪音
    public void start(String url1) throws IOException {
        getAudioFocus();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        isPrepare1 = false;
        isPrepare2 = false;
        isPrepare3 = false;
        if (mediaPlayer4 != null) {
            mediaPlayer4.release();
            mediaPlayer4 = null;
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.release();
            mediaPlayer5 = null;
        }
        if (mediaPlayer6 != null) {
            mediaPlayer6.release();
            mediaPlayer6 = null;
        }
        // A single player needs no coordination: it starts in its own prepared callback, and the
        // isPrepare flags are not used.
        mediaPlayer4 = new MediaPlayer();
        mediaPlayer4.setDataSource(url1);
        mediaPlayer4.setLooping(true);
        mediaPlayer4.setOnPreparedListener(mp -> {
            mediaPlayer4.start();
        });
        mediaPlayer4.prepareAsync();
    }

    /**
     * Calls pause on each existing player without checking its state, and doesn't notify the
     * listener.
     */
    public void pause456() {
        if (mediaPlayer4 != null) {
            mediaPlayer4.pause();
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.pause();
        }
        if (mediaPlayer6 != null) {
            mediaPlayer6.pause();
        }
        abandonAudioFocusIfIdle();
    }

    /**
     * Starts every existing player with no prepared check, and doesn't notify the listener.
     */
    public void play456() {
        getAudioFocus();
        if (playerControl.isPlaying()) {
            playerControl.pauseMusic();
        }
        if (mediaPlayer4 != null) {
            mediaPlayer4.start();
        }
        if (mediaPlayer5 != null) {
            mediaPlayer5.start();
        }
        if (mediaPlayer6 != null) {
            mediaPlayer6.start();
        }
    }

    /**
     * True if any of slots 4–6 is playing; the focus logic uses it together with getPlayState123.
     */
    public boolean getPlayState456() {
        if (mediaPlayer4 != null && mediaPlayer4.isPlaying()) {
            return true;
        }
        if (mediaPlayer5 != null && mediaPlayer5.isPlaying()) {
            return true;
        }
        return mediaPlayer6 != null && mediaPlayer6.isPlaying();
    }

    public void setDiyWhiteNoiseId(long id) {
        diyWhiteNoiseId = id;
    }

    public long getDiyWhiteNoiseId() {
        return diyWhiteNoiseId;
    }


}
