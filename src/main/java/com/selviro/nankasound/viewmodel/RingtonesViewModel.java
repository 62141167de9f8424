/*
 * Lists the bundled alarm ringtones, plays and stops them through the StarrySky player, and keeps
 * each list item's play flag in step with playback. getRingtonesDataList builds items from raw
 * resources, publishes them and loads them into the player's playlist; playMusic, pauseMusic and
 * stopMusic drive the player and re-mark the list. A PlayerManager listener re-marks the list on
 * each stage change; it is registered once, on first access to the list LiveData, and removed in
 * onCleared. List updates change the existing RingtonesData objects in place and publish a fresh
 * list that holds them.
 */
package com.selviro.nankasound.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.MediaSessionManager;
import com.lzx.starrysky.manager.PlaybackManager;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.data.response.RingtonesData;
import com.selviro.nankasound.manager.DiyWhiteNoisePlayManager;
import com.selviro.nankasound.manager.PlayerManager;
import com.selviro.nankasound.utils.HandlerUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingtonesViewModel extends ViewModel {

    /**
     * Passed as the playing id when no item should be marked as playing.
     */
    public static final String NO_PLAYING = "-1";

    private final PlayerControl playerControl;

    public RingtonesViewModel() {
        this.playerControl = StarrySky.with();
    }

    private MutableLiveData<Boolean> connectionStateLiveData;

    private MutableLiveData<Integer> alarmItemRingtonesLiveData;

    private MutableLiveData<List<RingtonesData>> ringtonesDataListLiveData;

    @Override
    protected void onCleared() {
        super.onCleared();

        PlayerManager.getInstance().unregisterPlayerEventListener(playerManagerEventListener);
    }

    /**
     * needRegister keeps the player listener from being registered more than once. activePlay
     * suppresses listener refreshes while it is true, and refreshItem and refreshPlayingItem reset
     * it to false.
     */
    private boolean needRegister = true;
    private boolean activePlay = false;

    private final PlayerManager.OnPlayerManagerEventListener playerManagerEventListener = stage -> {
        String playStage = stage.getStage();
        // A PLAYING stage marks the song reported in the stage, and a PLAYING stage without song
        // info changes nothing. Any other stage clears every mark.
        if ("PLAYING".equals(playStage)) {
            SongInfo songInfo = stage.getSongInfo();
            if (null == songInfo) {
                return;
            }
            if (!activePlay) {
                String playingId = songInfo.getSongId();
                refreshPlayingItem(playingId);
            }
        } else {
            if (!activePlay) {
                refreshPlayingItem(NO_PLAYING);
            }
        }
    };

    public MutableLiveData<Integer> getAlarmItemRingtonesLiveData() {
        if (alarmItemRingtonesLiveData == null) {
            alarmItemRingtonesLiveData = new MutableLiveData<>();
        }
        return alarmItemRingtonesLiveData;
    }

    public MutableLiveData<List<RingtonesData>> getRingtonesDataListLiveData() {
        if (ringtonesDataListLiveData == null) {
            ringtonesDataListLiveData = new MutableLiveData<>();
            // The player listener is registered only here, on the first call that creates the
            // holder.
            if (needRegister) {
                needRegister = false;
                PlayerManager.getInstance().registerPlayerEventListener(playerManagerEventListener);
            }
        }
        return ringtonesDataListLiveData;
    }

    private void notifyRingtonesDataList(String playingId, List<RingtonesData> ringtonesDataList) {
        if (ringtonesDataListLiveData == null) {
            ringtonesDataListLiveData = new MutableLiveData<>();
        }
        // An item is marked only if its id matches and the player is currently playing, so a
        // paused song shows as not playing.
        boolean isPlaying = playerControl.isPlaying();
        for (RingtonesData ringtonesData : ringtonesDataList) {
            ringtonesData.setPlay(ringtonesData.getId().equals(playingId) && isPlaying);
        }

        ringtonesDataListLiveData.postValue(ringtonesDataList);
    }

    /**
     * 播放音乐
     */
    public void playMusic(RingtonesData ringtonesData) {
        // Both white-noise channels are paused before a ringtone starts.
        DiyWhiteNoisePlayManager.getInstance().pause123();
        DiyWhiteNoisePlayManager.getInstance().pause456();

        activePlay = true;
        // The item is marked from the id alone, before the player is asked to play it; refreshItem
        // also clears activePlay.
        refreshItem(ringtonesData.getId());

        LogUtil.info("AppLog", "=====playMusic=============" + ringtonesData.getUrl());

        // The song is looked up by the same id string used when the playlist was built in
        // getSongInfoList.
        playerControl.playMusicById(String.valueOf(ringtonesData.getId()));
    }

    public void pauseMusic() {
        playerControl.pauseMusic();
        refreshItem(NO_PLAYING);
    }

    public void stopMusic(Activity activity) {
        // 移除播放列表
        playerControl.clearPlayList();

        // 添加空文件列表
        List<RingtonesData> list = getRingtonesDataList(activity, R.raw.empty);
        playerControl.addPlayList(getSongInfoList(list));

        // 关闭缓存
        playerControl.cacheSwitch(false);

        // Plays the single entry built from R.raw.empty, then stops it if the player reports
        // playing or paused, before the playlist is cleared again.
        playerControl.playMusicById(list.get(0).getId());

        if (playerControl.isPlaying() || playerControl.isPaused()) {
            playerControl.stopMusic();
        }

        playerControl.clearPlayList();

        // 通过反射获取 PlaybackManager 对象
        PlaybackManager playbackManager = getPlaybackManagerByReflection(playerControl);

        // Each reflection lookup returns null when its private field is absent, inaccessible or of
        // another type, and in that case release is skipped.
        if (playbackManager != null) {
            // 通过反射获取 MediaSessionManager 对象
            MediaSessionManager mediaSessionManager = getMediaSessionManagerByReflection(playbackManager);

            if (mediaSessionManager != null) {
                // 调用 release 方法, 释放媒体会话
                mediaSessionManager.release();
            }


        }

        // The progress listener is removed by the activity's toString value, which must match the
        // tag it was added under.
        playerControl.removeProgressListener(activity.toString());

        playerControl.resetVariable(activity);

        refreshItem(NO_PLAYING);
    }

    private void refreshPlayingItem(String playingId) {
        activePlay = false;
        // Unlike refreshItem, this marks an item only if the player is also playing, and nothing
        // happens when no list has been published yet. The new value is set on the main thread
        // because setValue requires it.
        List<RingtonesData> list = getRingtonesDataListLiveData().getValue();
        List<RingtonesData> resultList = new ArrayList<>();
        if (list == null) {
            return;
        }
        boolean isPlaying = playerControl.isPlaying();
        for (RingtonesData ringtonesData : list) {
            ringtonesData.setPlay(ringtonesData.getId().equals(playingId) && isPlaying);
            resultList.add(ringtonesData);
        }
        HandlerUtil.getInstance().runTaskOnMainThread(() -> ringtonesDataListLiveData.setValue(resultList));
    }

    private void refreshItem(String playingId) {
        activePlay = false;
        List<RingtonesData> list = getRingtonesDataListLiveData().getValue();
        List<RingtonesData> resultList = new ArrayList<>();
        if (list == null) {
            return;
        }
        for (RingtonesData ringtonesData : list) {
            // Marks purely by id, without consulting the player, so the list reflects the
            // requested state rather than the player's.
            ringtonesData.setPlay(ringtonesData.getId().equals(playingId));
            resultList.add(ringtonesData);
        }
        HandlerUtil.getInstance().runTaskOnMainThread(() -> ringtonesDataListLiveData.setValue(resultList));
    }

    public void refreshMusicList() {
        List<RingtonesData> list = getRingtonesDataListLiveData().getValue();
        List<RingtonesData> resultList = new ArrayList<>();
        if (list == null) {
            return;
        }
        boolean isPlaying = playerControl.isPlaying();
        for (RingtonesData ringtonesData : list) {
            // The now-playing id is read from the player for each item. The list is published with
            // postValue, so this method may be called off the main thread.
            String playingId = playerControl.getNowPlayingSongId();
            ringtonesData.setPlay(ringtonesData.getId().equals(playingId) && isPlaying);
            resultList.add(ringtonesData);
        }
        ringtonesDataListLiveData.postValue(resultList);
    }

    /**
     * 读取播放列表
     * 更新播放列表
     * 关闭缓存
     */
    public void getRingtonesDataList(Context context) {

        // Four raw resources make up the ringtone list, in this order.
        List<RingtonesData> ringtonesDataList = getRingtonesDataList(context, R.raw.dingding, R.raw.quanfei, R.raw.maopao, R.raw.qidi);

        LogUtil.info("AppLog", "=====getSleepAudioListApi22=============" + new Gson().toJson(ringtonesDataList));

        // The list is published with the current song marked if the player is playing, before the
        // playlist is replaced below.
        if (playerControl.isPlaying()) {
            notifyRingtonesDataList(playerControl.getNowPlayingSongId(), ringtonesDataList);
        } else {
            notifyRingtonesDataList(NO_PLAYING, ringtonesDataList);
        }

        playerControl.setRepeatMode(200, true);

        playerControl.clearPlayList();

        playerControl.addPlayList(getSongInfoList(ringtonesDataList));

        playerControl.cacheSwitch(false);
    }

    private List<RingtonesData> getRingtonesDataList(Context context, int... ids) {
        List<RingtonesData> resultList = new ArrayList<>();
        String packageName = context.getPackageName();
        for (int id : ids) {
            RingtonesData ringtonesData = new RingtonesData();
            String source = "android.resource://" + packageName + "/" + id;
            // The resource id as a string serves as both the item id and the song id. The URL
            // points at the same raw resource inside this package, and the name is the resource's
            // entry name.
            ringtonesData.setId(String.valueOf(id));
            ringtonesData.setUrl(source);
            ringtonesData.setName(context.getResources().getResourceEntryName(id));
            resultList.add(ringtonesData);
        }
        return resultList;
    }

    private List<SongInfo> getSongInfoList(List<RingtonesData> sleepAudioList) {
        List<SongInfo> songInfoList = new ArrayList<>();
        for (RingtonesData audioList : sleepAudioList) {
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(String.valueOf(audioList.getId()));
            songInfo.setSongUrl(audioList.getUrl());
            songInfo.setSongName(audioList.getName());
            songInfoList.add(songInfo);
        }
        return songInfoList;
    }

    public Map<String, Boolean> getRingtones(int ringtones) {
        Map<String, Boolean> map = new HashMap<>();
        // Values 1 to 4 give a map with that one key set to true; any other value returns an empty
        // map.
        switch (ringtones) {
            default:
                break;
            case 1:
                map.put("ringtones_1_key", true);
                break;
            case 2:
                map.put("ringtones_2_key", true);
                break;
            case 3:
                map.put("ringtones_3_key", true);
                break;
            case 4:
                map.put("ringtones_4_key", true);
                break;
        }

        return map;
    }

    // 通过反射获取 PlaybackManager 对象
    private PlaybackManager getPlaybackManagerByReflection(PlayerControl playerControl) {
        if (null == playerControl) {
            return null;
        }
        try {
            // Reads the private playbackManager field of the player control's runtime class. A
            // missing field or any other exception is printed, and null is returned.
            Field playbackField = playerControl.getClass().getDeclaredField("playbackManager");
            playbackField.setAccessible(true);

            Object playbackObj = playbackField.get(playerControl);

            if (playbackObj instanceof PlaybackManager) {
                System.out.println("成功获取 PlaybackManager: " + playbackObj);
                return (PlaybackManager) playbackObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 通过反射获取 MediaSessionManager 对象
    private MediaSessionManager getMediaSessionManagerByReflection(PlaybackManager playbackManager) {
        if (playbackManager == null) {
            return null;
        }

        try {
            // Reads the private sessionManager field of the playback manager's runtime class, in
            // the same way.
            Field sessionField = playbackManager.getClass().getDeclaredField("sessionManager");
            sessionField.setAccessible(true);

            Object sessionObj = sessionField.get(playbackManager);

            if (sessionObj instanceof MediaSessionManager) {
                System.out.println("成功获取 MediaSessionManager: " + sessionObj);
                return (MediaSessionManager) sessionObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
