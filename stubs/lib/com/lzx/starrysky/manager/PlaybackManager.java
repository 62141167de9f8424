// Stand-in for StarrySky's PlaybackManager (com.github.EspoirX:StarrySky, not served here): keeps the
// play list and plays its songs through MediaPlayer, reporting each stage. The app reads the private
// field sessionManager by reflection.
package com.lzx.starrysky.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaybackManager {
    /** StarrySky's repeat mode that stays on one song; the other modes go through the list. */
    private static final int REPEAT_MODE_ONE = 200;

    private final Context context;
    private final OnPlayerEventListener listener;
    private final MediaSessionManager sessionManager;
    private final List<SongInfo> playList = new ArrayList<>();
    private MediaPlayer player;
    private SongInfo songInfo;
    private String stage = PlaybackStage.IDLE;
    private int repeatMode;
    private boolean loop;

    public PlaybackManager(Context context, OnPlayerEventListener listener) {
        this.context = context;
        this.listener = listener;
        this.sessionManager = new MediaSessionManager(context, this::pause);
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public String getStage() {
        return stage;
    }

    /** loop: with REPEAT_MODE_ONE the song repeats, otherwise the list starts again after its end. */
    public void setRepeatMode(int repeatMode, boolean loop) {
        this.repeatMode = repeatMode;
        this.loop = loop;
        if (player != null) {
            player.setLooping(repeatMode == REPEAT_MODE_ONE && loop);
        }
    }

    /** Plays the listed song with this id; the paused current song resumes. */
    public void play(String songId) {
        SongInfo next = null;
        for (SongInfo song : playList) {
            if (song.getSongId().equals(songId)) {
                next = song;
                break;
            }
        }
        if (next == null) {
            return;
        }
        if (next == songInfo && player != null && PlaybackStage.PAUSE.equals(stage)) {
            start();
            return;
        }
        releasePlayer();
        songInfo = next;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> start());
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            fail();
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(next.getSongUrl()));
            player.setLooping(repeatMode == REPEAT_MODE_ONE && loop);
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    public void pause() {
        if (player != null && PlaybackStage.PLAYING.equals(stage)) {
            player.pause();
            setStage(PlaybackStage.PAUSE);
        }
    }

    public void stop() {
        if (player != null) {
            releasePlayer();
            setStage(PlaybackStage.STOP);
        }
    }

    private void start() {
        sessionManager.activate();
        player.start();
        setStage(PlaybackStage.PLAYING);
    }

    private void onCompletion() {
        int next = playList.indexOf(songInfo) + 1;
        // Only REPEAT_MODE_ONE is told apart in this stub, so the library's shuffle and reverse
        // modes here just step forward through the list instead of picking a random or earlier
        // song.
        if (repeatMode != REPEAT_MODE_ONE && !playList.isEmpty() && (next < playList.size() || loop)) {
            play(playList.get(next % playList.size()).getSongId());
        } else {
            releasePlayer();
            setStage(PlaybackStage.IDLE);
        }
    }

    private void fail() {
        releasePlayer();
        setStage(PlaybackStage.ERROR);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setStage(String stage) {
        this.stage = stage;
        listener.onPlaybackStageChange(new PlaybackStage(stage, songInfo));
    }
}
