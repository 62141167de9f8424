/*
 * Lets the user browse sounds from the server, preview them, mix a chosen set into one MP3 through
 * AudioCommand, and save or delete mixes held in a Room table. getMusicList feeds
 * notifyWhiteNoiseList, which sorts each item into one of four tab lists by category id and posts
 * those lists plus a combined list and the tab list to lazily created LiveData. Playback calls are
 * forwarded to the DiyWhiteNoisePlayManager singleton, which also remembers which saved mix is
 * playing; the saved-mix list and the delete paths read that id to mark or stop playback. Mixing
 * runs on DiyHandlerUtil's thread. mixDiyNoise downloads the sources and measures and caps their
 * duration, mixAudio runs the mix command, and saveMixedAudioAsMp3 moves the result into the save
 * directory. Progress, cancellation, errors and completion all reach the UI through
 * diyMixNoiseLiveData.
 */
package com.selviro.nankasound.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.Room;

import com.blankj.utilcode.util.FileUtils;
import com.coder.ffmpeg.call.CommonCallBack;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.data.MyWhiteNoiseListItem;
import com.selviro.nankasound.data.WhiteNoiseDiyCateListItem;
import com.selviro.nankasound.data.WhiteNoiseDiyListItem;
import com.selviro.nankasound.data.response.MusicData;
import com.selviro.nankasound.data.response.MusicListResponse;
import com.selviro.nankasound.database.AppDatabase;
import com.selviro.nankasound.database.entity.WhiteNoiseInfoEntity;
import com.selviro.nankasound.manager.DiyWhiteNoisePlayManager;
import com.selviro.nankasound.model.WookApi;
import com.selviro.nankasound.utils.AudioCommand;
import com.selviro.nankasound.utils.DiyHandlerUtil;
import com.selviro.nankasound.utils.HandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every instance shares the static category list and icon map, and each construction clears and
 * refills both through initData.
 */
public class WhiteNoiseDiyViewModel extends ViewModel {

    public static final String TAG = "WhiteNoiseDiyViewModel";
    /**
     * Taken from getInstance in the constructor. Every play, pause, state query and saved-mix id
     * call in this class is forwarded to this one object.
     */
    private final DiyWhiteNoisePlayManager diyWhiteNoisePlayManager;
    /**
     * Maps a sound id string to a selector drawable. initDiyIconMap fills it and only getDiyIcon
     * reads it.
     */
    private static final Map<String, Integer> diyIconMap = new HashMap<>();
    /**
     * The five tab items. notifyWhiteNoiseList posts this list object itself rather than a copy,
     * so the selection flags that updateDiyCateList sets live on these shared items.
     */
    private static final List<WhiteNoiseDiyCateListItem> cateList = new ArrayList<>();

    private MutableLiveData<List<WhiteNoiseDiyCateListItem>> diyCategoryListLiveData;//tab
    private MutableLiveData<List<WhiteNoiseDiyListItem>> diyListLiveData;//列表
    //tab -> 列表
    private MutableLiveData<List<WhiteNoiseDiyListItem>> meditationListLiveData;//冥想
    private MutableLiveData<List<WhiteNoiseDiyListItem>> lifeListLiveData;//生活
    private MutableLiveData<List<WhiteNoiseDiyListItem>> rainSoundListLiveData;//雨声
    private MutableLiveData<List<WhiteNoiseDiyListItem>> natureListLiveData;//自然

    private MutableLiveData<List<MyWhiteNoiseListItem>> myWhiteNoiseListLiveData;//我的白噪音
    /**
     * Carries the start, progress, cancel, error and complete events of both the mix and the SBC
     * conversion, so observers must tell them apart by the event's own content.
     */
    private MutableLiveData<AudioCommand.CommandEvent> diyMixNoiseLiveData;//混合音频状态
    private MutableLiveData<Boolean> isPlayLiveData;//播放状态
    /**
     * Gets the new row id after a save and 0L after deleteDiyWhiteNoise(long), so an observer sees
     * 0 for a delete by id.
     */
    private MutableLiveData<Long> saveIdLiveData;//保存结果id

    /**
     * Output of every mix. Each new mix writes to this same cache path, and a successful
     * saveMixedAudioAsMp3 moves the file away, so it lasts only from mix completion until it is
     * saved.
     */
    private String diyNoiseMixPath = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diy_noise_audio.mp3";
    /**
     * Written by the conversion in mp3ToSbc, whose completion step checks its size against the 100
     * KiB limit.
     */
    private String diyNoiseSbcPath = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diy_noise_tone_audio.sbc";
    /**
     * mp3ToSbc renames the SBC file to this name in the same cache directory, and it is this path
     * that is then moved into the save directory.
     */
    private String diyNoiseTonePath =ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diy_noise_tone_audio.mp3";
    /**
     * Set by mixDiyNoise and read later from the completion callback. Only the latest name is
     * kept, so a second mixDiyNoise before the first one finishes changes the name the first
     * result is saved under.
     */
    private String diyNoiseToneSaveName;
    /**
     * Ends with a separator so that a bare file name can be appended directly, as
     * generateUniqueFileName and the save steps do.
     */
    private String diyNoiseToneSaveDir;

    /**
     * Filled in by mixAudio from its arguments, so mp3ToSbc can run the same mix again with a
     * shorter duration.
     */
    String[] noiseFilePaths;
    String longAudioFile;
    float maxDuration;

    /**
     * The field initializers have already built the cache paths by the time this body runs. The
     * save directory is created before any save needs it.
     */
    public WhiteNoiseDiyViewModel() {
        diyNoiseToneSaveDir = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diySleepAudio" + File.separator;
        FileUtils.createOrExistsDir(diyNoiseToneSaveDir);
        initData();
        diyWhiteNoisePlayManager = DiyWhiteNoisePlayManager.getInstance();
    }

    /**
     * This and the getters below create their LiveData on first call. Some methods post straight
     * into the fields, so a field stays null until its getter has been called.
     */
    public MutableLiveData<List<WhiteNoiseDiyListItem>> getMeditationListLiveData() {
        if (meditationListLiveData == null) {
            meditationListLiveData = new MutableLiveData<>();
        }
        return meditationListLiveData;
    }

    public MutableLiveData<List<WhiteNoiseDiyListItem>> getLifeListLiveData() {
        if (lifeListLiveData == null) {
            lifeListLiveData = new MutableLiveData<>();
        }
        return lifeListLiveData;
    }

    public MutableLiveData<List<WhiteNoiseDiyListItem>> getRainSoundListLiveData() {
        if (rainSoundListLiveData == null) {
            rainSoundListLiveData = new MutableLiveData<>();
        }
        return rainSoundListLiveData;
    }

    public MutableLiveData<List<WhiteNoiseDiyListItem>> getNatureListLiveData() {
        if (natureListLiveData == null) {
            natureListLiveData = new MutableLiveData<>();
        }
        return natureListLiveData;
    }

    public MutableLiveData<List<WhiteNoiseDiyCateListItem>> getDiyCategoryListLiveData() {
        if (diyCategoryListLiveData == null) {
            diyCategoryListLiveData = new MutableLiveData<>();
        }
        return diyCategoryListLiveData;
    }

    public MutableLiveData<List<WhiteNoiseDiyListItem>> getDiyListLiveData() {
        if (diyListLiveData == null) {
            diyListLiveData = new MutableLiveData<>();
        }
        return diyListLiveData;
    }

    public MutableLiveData<Boolean> getIsPlayLiveData() {
        if (isPlayLiveData == null) {
            isPlayLiveData = new MutableLiveData<>();
            // Registered only on the first call, so later calls reuse the same LiveData and
            // listener. postValue is used because it may be called from any thread.
            diyWhiteNoisePlayManager.setPlayStateListener(isPlay -> isPlayLiveData.postValue(isPlay));
        }
        return isPlayLiveData;
    }

    public MutableLiveData<Long> getSaveIdLiveData() {
        if (saveIdLiveData == null) {
            saveIdLiveData = new MutableLiveData<>();
        }
        return saveIdLiveData;
    }

    public MutableLiveData<List<MyWhiteNoiseListItem>> getMyWhiteNoiseListLiveData() {
        if (myWhiteNoiseListLiveData == null) {
            myWhiteNoiseListLiveData = new MutableLiveData<>();
        }
        return myWhiteNoiseListLiveData;
    }

    public MutableLiveData<AudioCommand.CommandEvent> getDiyMixNoiseLiveData() {
        if (diyMixNoiseLiveData == null) {
            diyMixNoiseLiveData = new MutableLiveData<>();
        }
        return diyMixNoiseLiveData;
    }

    /**
     * The manager's IOException is rethrown unchecked, so a failed start propagates to the
     * caller's thread unless the caller catches it.
     */
    public void startById(String path, String id) {
        try {
            diyWhiteNoisePlayManager.startById(path, id);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void releaseById(String id) {
        diyWhiteNoisePlayManager.releaseById(id);
    }

    /**
     * Plain forwards for the group started by startById. start456 pauses this group before it
     * starts its own.
     */
    public void pause123() {
        diyWhiteNoisePlayManager.pause123();
    }

    public void play123() {
        diyWhiteNoisePlayManager.play123();
    }

    public boolean getPlayState123() {
        return diyWhiteNoisePlayManager.getPlayState123();
    }

    public String getLastPlayId1() {
        return diyWhiteNoisePlayManager.getLastPlayId1();
    }

    public String getLastPlayId2() {
        return diyWhiteNoisePlayManager.getLastPlayId2();
    }

    public String getLastPlayId3() {
        return diyWhiteNoisePlayManager.getLastPlayId3();
    }

    /**
     * The number of sounds is chosen from which paths are empty. For example ("a", "", "c") plays
     * only "a", because path2 is checked first and path3 is never looked at.
     */
    public void start456(String path1, String path2, String path3) {
        try {
            // The startById group is paused before the manager starts the mix group.
            pause123();
            if (StringUtil.isNullOrEmpty(path2)) {
                //只有1个id，播id1
                diyWhiteNoisePlayManager.start(path1);
            } else if (StringUtil.isNullOrEmpty(path3)) {
                //2个id，播id1和id2
                diyWhiteNoisePlayManager.start(path1, path2);
            } else {
                //三个id都有，3个同时播放
                diyWhiteNoisePlayManager.start(path1, path2, path3);
            }
        } catch (IOException e) {
            // As in startById, an IOException from the manager becomes an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public void pause456() {
        diyWhiteNoisePlayManager.pause456();
    }

    public void play456() {
        diyWhiteNoisePlayManager.play456();
    }

    public boolean getPlayState456() {
        return diyWhiteNoisePlayManager.getPlayState456();
    }

    /**
     * The callbacks run when Retrofit delivers them, which on Android is the main thread by
     * default. Only a successful, non-null body reaches notifyWhiteNoiseList.
     */
    public void getMusicList() {
        WookApi.createATK().getMusicList().enqueue(new Callback<MusicListResponse>() {
            @Override
            public void onResponse(Call<MusicListResponse> call, Response<MusicListResponse> response) {
                // A non-2xx response is dropped without logging, so the lists keep their previous
                // values.
                if (response.isSuccessful()) {
                    MusicListResponse body = response.body();
                    if (body == null) return;
                    List<MusicData> data = body.getData();
                    notifyWhiteNoiseList(data);
                }
            }

            @Override
            public void onFailure(Call<MusicListResponse> call, Throwable t) {
                // A network failure is only logged. No LiveData is updated and no retry happens.
                LogUtil.info("getMusicList", t.getMessage());
            }
        });
    }

    /**
     * diy白噪音动态列表
     *
     * @param musicDataList
     */
    private void notifyWhiteNoiseList(List<MusicData> musicDataList) {
        if (musicDataList == null) return;

        // Writes the LiveData fields directly rather than through the getters, so each getter must
        // have run before the response arrives. A null list is dropped.
        List<WhiteNoiseDiyListItem> meditationList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> lifeList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> rainSoundList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> natureList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> diyList = new ArrayList<>();
        // Each category id belongs to exactly one of four groups of five strings. An item whose id
        // is in no group is skipped and does not appear even in the combined list.
        for (MusicData musicData : musicDataList) {
            switch (musicData.getCateId()) {
                case "2":
                case "7":
                case "12":
                case "17":
                case "22":
                    meditationList.add(new WhiteNoiseDiyListItem(getDiyIcon(musicData.getId()), musicData));
                    break;
                case "3":
                case "8":
                case "13":
                case "18":
                case "23":
                    lifeList.add(new WhiteNoiseDiyListItem(getDiyIcon(musicData.getId()), musicData));
                    break;
                case "4":
                case "9":
                case "14":
                case "19":
                case "24":
                    rainSoundList.add(new WhiteNoiseDiyListItem(getDiyIcon(musicData.getId()), musicData));
                    break;
                case "5":
                case "10":
                case "15":
                case "20":
                case "25":
                    natureList.add(new WhiteNoiseDiyListItem(getDiyIcon(musicData.getId()), musicData));
                    break;
            }
        }
        // The combined list is ordered by group, not by server order. For example, server items
        // life A, meditation B and nature C become B, A, C.
        diyList.addAll(meditationList);
        diyList.addAll(lifeList);
        diyList.addAll(rainSoundList);
        diyList.addAll(natureList);
        // Posts the shared static tab list, not a copy, with whatever selection it currently
        // holds.
        diyCategoryListLiveData.postValue(cateList);
        diyListLiveData.postValue(diyList);
        meditationListLiveData.postValue(meditationList);
        lifeListLiveData.postValue(lifeList);
        rainSoundListLiveData.postValue(rainSoundList);
        natureListLiveData.postValue(natureList);
    }

    /**
     * 根据噪声id获取对应的资源 id
     *
     * @param whiteNoiseId
     * @return
     */
    private int getDiyIcon(String whiteNoiseId) {
        // An id missing from the map, or a null id, falls back to the first selector. For example,
        // id "60" sits in the gap between "55" and "67" and gets selector_diy_1.
        Integer value = diyIconMap.get(whiteNoiseId);
        if (value == null) {
            return R.drawable.selector_diy_1;
        }
        return value;
    }

    /**
     * Selects the tab whose string resource id matches the argument and clears every other tab.
     * For example, passing the rain-sound tab sets only that item's selected flag to true.
     */
    public void updateDiyCateList(WhiteNoiseDiyCateListItem whiteNoiseListItem) {
        List<WhiteNoiseDiyCateListItem> value = getDiyCategoryListLiveData().getValue();
        List<WhiteNoiseDiyCateListItem> tempList = new ArrayList<>();
        // Returns before any tab list has been posted. tempList is created first but stays unused
        // in that case.
        if (value == null) return;
        for (WhiteNoiseDiyCateListItem whiteNoiseListItem1 : value) {
            if (whiteNoiseListItem1.getCateNameResId() == whiteNoiseListItem.getCateNameResId()) {
                whiteNoiseListItem1.setSelected(true);
            } else {
                whiteNoiseListItem1.setSelected(false);
            }
            tempList.add(whiteNoiseListItem1);
        }
        // Posts a new list object holding the same mutated items, so observers that compare list
        // identity see a change.
        getDiyCategoryListLiveData().postValue(tempList);
        LogUtil.info(TAG, "updateDiyCateList: " + tempList);
    }

    /**
     * Flips the play flag of every item whose music id equals the argument's, then rebuilds the
     * four tab lists and the combined list from the current combined value.
     */
    public void updateDiyList(WhiteNoiseDiyListItem whiteNoiseDiyListItem) {
        List<WhiteNoiseDiyListItem> value = getDiyListLiveData().getValue();
        List<WhiteNoiseDiyListItem> tempList = new ArrayList<>();//全部
        List<WhiteNoiseDiyListItem> meditationList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> lifeList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> rainSoundList = new ArrayList<>();
        List<WhiteNoiseDiyListItem> natureList = new ArrayList<>();
        // Nothing has been posted to diyListLiveData before the first network result, so calls
        // made before then do nothing.
        if (value == null) return;
        for (WhiteNoiseDiyListItem diyListItem : value) {
            if (diyListItem.getMusicData().getId()
                    .equals(whiteNoiseDiyListItem.getMusicData().getId())) {
                // Toggles rather than sets, so calling this twice with the same item restores the
                // original flag. Duplicate ids in the list are each toggled.
                diyListItem.setPlay(!diyListItem.isPlay());
            }
            // Uses the same id groups as notifyWhiteNoiseList, and both switches must be changed
            // together or the tab lists will disagree with the combined list.
            switch (diyListItem.getMusicData().getCateId()) {
                case "2":
                case "7":
                case "12":
                case "17":
                case "22":
                    meditationList.add(diyListItem);
                    break;
                case "3":
                case "8":
                case "13":
                case "18":
                case "23":
                    lifeList.add(diyListItem);
                    break;
                case "4":
                case "9":
                case "14":
                case "19":
                case "24":
                    rainSoundList.add(diyListItem);
                    break;
                case "5":
                case "10":
                case "15":
                case "20":
                case "25":
                    natureList.add(diyListItem);
                    break;
            }
            // The combined list keeps the order of the posted value, which is the group order
            // built by notifyWhiteNoiseList.
            tempList.add(diyListItem);
        }
        diyListLiveData.postValue(tempList);
        meditationListLiveData.postValue(meditationList);
        lifeListLiveData.postValue(lifeList);
        rainSoundListLiveData.postValue(rainSoundList);
        natureListLiveData.postValue(natureList);
    }

    /**
     * The entity shape is chosen by null checks. If item2 is null a one-sound entity is saved even
     * when item3 is set. If only item3 is null, two sounds are saved.
     */
    public void saveDiyWhiteNoise(WhiteNoiseDiyListItem whiteNoiseListItem1, WhiteNoiseDiyListItem whiteNoiseListItem2, WhiteNoiseDiyListItem whiteNoiseListItem3, String name) {
        if (whiteNoiseListItem2 == null) {
            //只有1个白噪音
            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                        // Room refuses queries on the main thread unless told otherwise, so each
                        // database step runs on HandlerUtil's thread. It builds its own database
                        // instance and closes it after the one call.
                        AppDatabase db = Room.databaseBuilder(
                                        ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                                .build();
                        long rowId = db.whiteNoiseInfoDao().addInfo(new WhiteNoiseInfoEntity(whiteNoiseListItem1, name));
                        db.close();
                        // Posts the long returned by addInfo, the inserted row's id. This writes
                        // the field directly, so getSaveIdLiveData must have been called first.
                        saveIdLiveData.postValue(rowId);
                    }
            );


        } else if (whiteNoiseListItem3 == null) {
            //2个白噪音
            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                        AppDatabase db = Room.databaseBuilder(
                                        ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                                .build();
                        long rowId = db.whiteNoiseInfoDao().addInfo(new WhiteNoiseInfoEntity(whiteNoiseListItem1, whiteNoiseListItem2, name));
                        db.close();
                        saveIdLiveData.postValue(rowId);
                    }
            );
        } else {
            //3个白噪音
            HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                        AppDatabase db = Room.databaseBuilder(
                                        ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                                .build();
                        long rowId = db.whiteNoiseInfoDao().addInfo(new WhiteNoiseInfoEntity(whiteNoiseListItem1, whiteNoiseListItem2, whiteNoiseListItem3, name));
                        db.close();
                        saveIdLiveData.postValue(rowId);
                    }
            );
        }
    }

    /**
     * Deletes by primary key and then posts 0L to saveIdLiveData. It does not check playback and
     * does not reload the saved-mix list.
     */
    public void deleteDiyWhiteNoise(long id) {
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                    AppDatabase db = Room.databaseBuilder(
                                    ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                            .build();
                    db.whiteNoiseInfoDao().deleteInfo(id);
                    db.close();
                    saveIdLiveData.postValue(0L);
                }
        );
    }

    /**
     * Removes the entity, stops the mix group if this entity is the saved mix being played, and
     * then reloads the saved-mix list.
     */
    public void deleteDiyWhiteNoise(WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                    AppDatabase db = Room.databaseBuilder(
                                    ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                            .build();
                    db.whiteNoiseInfoDao().removeInfo(whiteNoiseInfoEntity);
                    db.close();

                    // The manager's current saved-mix id is compared with the deleted entity's id.
                    // Resetting it to 0 keeps getMyWhiteNoiseList from marking any row as playing.
                    if (getDiyWhiteNoiseId() == whiteNoiseInfoEntity.getId()) {
                        diyWhiteNoisePlayManager.pause456();//停止播放
                        setDiyWhiteNoiseId(0);
                    }
                    // Called from inside the handler task, so the reload is posted as one more
                    // task on the same HandlerUtil thread.
                    getMyWhiteNoiseList();

                }
        );
    }

    /**
     * Reads every saved mix and wraps each one in a list item for the UI.
     */
    public void getMyWhiteNoiseList() {

        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
                    AppDatabase db = Room.databaseBuilder(
                                    ContextUtil.getAppContext(), AppDatabase.class, "app_database")
                            .build();
                    List<WhiteNoiseInfoEntity> whiteNoiseInfoList = db.whiteNoiseInfoDao().getAllList();
                    db.close();
                    List<MyWhiteNoiseListItem> tempList = new ArrayList<>();
                    // Play state and the current saved-mix id are read once, after the query, so
                    // they reflect the manager at that moment.
                    boolean playState456 = getPlayState456();
                    long diyWhiteNoiseId = getDiyWhiteNoiseId();
                    for (WhiteNoiseInfoEntity whiteNoiseInfoEntity : whiteNoiseInfoList) {
                        // A row is marked playing only when its id matches the manager's saved-mix
                        // id and the mix group is playing. A matching but paused mix is shown as
                        // not playing.
                        if (whiteNoiseInfoEntity.getId() == diyWhiteNoiseId && playState456) {
                            tempList.add(new MyWhiteNoiseListItem(true, whiteNoiseInfoEntity));
                        } else {
                            tempList.add(new MyWhiteNoiseListItem(whiteNoiseInfoEntity));
                        }
                    }
                    // Writes the field directly, so getMyWhiteNoiseListLiveData must have been
                    // called first.
                    myWhiteNoiseListLiveData.postValue(tempList);
                    LogUtil.info(TAG, "getMyWhiteNoiseList == " + tempList);
                }
        );
    }

    /**
     * 更新我的白噪音列表播放状态
     *
     * @param id
     * @param isPlay
     */
    public void refreshMyWhiteNoiseList(long id, boolean isPlay) {
        // getValue returns only the last value already delivered, so a postValue still pending
        // from getMyWhiteNoiseList is not seen here.
        List<MyWhiteNoiseListItem> value = myWhiteNoiseListLiveData.getValue();
        List<MyWhiteNoiseListItem> tempList = new ArrayList<>();
        if (value != null) {
            for (MyWhiteNoiseListItem itemEntity : value) {
                // At most the item with the given id keeps a true flag and all others are cleared.
                // For example, (5, true) leaves only id 5 playing, and (5, false) clears them all.
                if (itemEntity.getWhiteNoiseInfoEntity().getId() == id) {
                    itemEntity.setPlay(isPlay);
                } else {
                    itemEntity.setPlay(false);
                }
            }
            // The same item objects go into a new list so observers see a new list instance.
            tempList.addAll(value);
            myWhiteNoiseListLiveData.postValue(tempList);
        }
    }

    /**
     * The manager stores the saved-mix id. The delete path writes 0 to mean that no saved mix is
     * current.
     */
    public void setDiyWhiteNoiseId(long id) {
        diyWhiteNoisePlayManager.setDiyWhiteNoiseId(id);
    }

    public long getDiyWhiteNoiseId() {
        return diyWhiteNoisePlayManager.getDiyWhiteNoiseId();
    }

    /**
     * 混合音频
     *
     * @param diyList
     * @param saveName
     */
    public void mixDiyNoise(List<WhiteNoiseDiyListItem> diyList, String saveName) {
        // Stored on the calling thread before the task is queued. The save step reads it only
        // after the mix completes.
        diyNoiseToneSaveName = saveName;
        DiyHandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            // Any unfinished command is cancelled before new downloads start. Its own callback may
            // then post a cancel event through the earlier mixAudio callback.
            AudioCommand.cancelCommand();//取消未执行完的指令
            // These locals shadow the fields of the same names. mixAudio is what copies them into
            // the fields.
            String[] noiseFilePaths = new String[diyList.size()];
            for (int i = 0; i < diyList.size(); i++) {
                noiseFilePaths[i] = diyList.get(i).getMusicData().getFilePath();
            }

            // A null result is reported as error event code 4 with an empty message, and an empty
            // array as a cancel event. In both cases nothing is mixed.
            String[] downloadSucIds = AudioCommand.downloadAudio(noiseFilePaths);
            if (downloadSucIds == null) {
                diyMixNoiseLiveData.postValue(AudioCommand.getErrorEvent(4, ""));
                return;
            }

            if (downloadSucIds.length == 0) {
                diyMixNoiseLiveData.postValue(AudioCommand.getCancelEvent());
                return;
            }

            // With >= the last file of the longest duration wins ties. For example, durations 8.5,
            // 12 and 12 pick the third file with maxDuration 12.
            String longAudioFile = "";
            float maxDuration = 0;
            for (String audioFile : downloadSucIds) {
                float duration = AudioCommand.getDuration(audioFile);
                if (duration >= maxDuration) {
                    maxDuration = duration;
                    longAudioFile = audioFile;
                }
            }

            // 如果最大时长超过10秒，将其截断为10秒，否则使用最大时长
            maxDuration = Math.min(maxDuration, 10);
            // The longest file and the capped duration are passed on. In the example above 12
            // becomes 10, so the mix lasts 10 seconds.
            mixAudio(downloadSucIds, longAudioFile, maxDuration);
        });
    }

    /**
     * Saving the arguments lets mp3ToSbc call this again with a reduced duration and the same
     * inputs.
     */
    private void mixAudio(String[] noiseFilePaths, String longAudioFile, float maxDuration) {

        this.noiseFilePaths = noiseFilePaths;
        this.longAudioFile = longAudioFile;
        this.maxDuration = maxDuration;

        // 生成合成指令
        String[] command = AudioCommand.mixAudioCommand(noiseFilePaths, longAudioFile, maxDuration, diyNoiseMixPath);
        // 执行合成指令
        AudioCommand.mixAudio(command, new CommonCallBack() {
            @Override
            public void onCancel() {
                diyMixNoiseLiveData.postValue(AudioCommand.getCancelEvent());
            }

            @Override
            public void onStart() {
                diyMixNoiseLiveData.postValue(AudioCommand.getStartEvent());
            }

            @Override
            public void onProgress(int i, long l) {
                diyMixNoiseLiveData.postValue(AudioCommand.getProgressEvent(i, l));
            }

            @Override
            public void onComplete() {
                // No complete event is posted here. saveMixedAudioAsMp3 posts complete or error
                // only once the move has been tried.
                saveMixedAudioAsMp3();
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are passed through from the command callback
                // unchanged.
                diyMixNoiseLiveData.postValue(AudioCommand.getErrorEvent(i, s));
            }
        });
    }

    /**
     * 直接保存mp3，不转sbc
     */
    private void saveMixedAudioAsMp3() {
        try {
            // 确保目标目录存在
            FileUtils.createOrExistsDir(diyNoiseToneSaveDir);

            // 检查并修改文件名
            String finalFileName = diyNoiseToneSaveName;
            // The name is normalised to end in .mp3. For example, "rain" becomes "rain.mp3",
            // "rain.tone" loses its five-character suffix and becomes "rain.mp3", and "rain.mp3"
            // is left as it is.
            if (!finalFileName.endsWith(".mp3")) {
                if (finalFileName.endsWith(".tone")) {
                    finalFileName = finalFileName.substring(0, finalFileName.length() - 5) + ".mp3";
                } else {
                    finalFileName += ".mp3";
                }
            }

            // No existence check is made here. generateUniqueFileName is how a caller can pick a
            // free name beforehand.
            String destPath = diyNoiseToneSaveDir + finalFileName;
            // After a successful move the mix file is gone from the cache path, so it cannot be
            // saved a second time.
            if (FileUtils.move(diyNoiseMixPath, destPath)) {
                Log.d("AudioCommand", "MP3 file saved successfully: " + destPath);
                diyMixNoiseLiveData.postValue(AudioCommand.getCompleteEvent());
            } else {
                Log.e("AudioCommand", "Failed to save MP3 file: " + destPath);
                diyMixNoiseLiveData.postValue(AudioCommand.getErrorEvent(-1, "Failed to save MP3 file"));
            }
        } catch (Exception e) {
            Log.e("AudioCommand", "Error saving MP3 file: " + e.getMessage());
            e.printStackTrace();
            diyMixNoiseLiveData.postValue(AudioCommand.getErrorEvent(-1, e.getMessage()));
        }
    }

    /**
     * Converts the last mix to SBC, reusing the mix state saved by mixAudio and the save name set
     * by mixDiyNoise.
     */
    @Deprecated
    public void mp3ToSbc() {
        DiyHandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            AudioCommand.transformAudio(diyNoiseMixPath, diyNoiseSbcPath, new CommonCallBack() {
                @Override
                public void onCancel() {
                    diyMixNoiseLiveData.postValue(AudioCommand.getCancelEvent());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i, long l) {
                    // Progress is offset by 100 so these values come after any the mix step
                    // posted, and the second argument is always 0.
                    diyMixNoiseLiveData.postValue(AudioCommand.getProgressEvent(i + 100, 0));
                }

                @Override
                public void onComplete() {
                    //超过100k则按比例缩短时长重新合成
                    long fileLength = FileUtils.getFileLength(diyNoiseSbcPath);
                    // Over 100 KiB the duration is scaled by the size ratio and the mix is run
                    // again. For example, 10 s with a 204800-byte file gives 10 × 102400 / 204800
                    // = 5 s. The new run completes through mixAudio's callback, which saves it as
                    // MP3.
                    if (fileLength > 100 * 1024) {
                        maxDuration *= (100f * 1024 / fileLength);
                        mixAudio(noiseFilePaths, longAudioFile, maxDuration);
                        return;
                    }
                    // The rename keeps the file in the cache directory, so it lands at
                    // diyNoiseTonePath, which the next line moves.
                    FileUtils.rename(diyNoiseSbcPath, "diy_noise_tone_audio.mp3");
                    Log.d("AudioCommand", "onComplete: " + diyNoiseToneSaveName);
                    FileUtils.createOrExistsDir(diyNoiseToneSaveDir);
                    // Here the save name is used exactly as given, without the .mp3 normalisation
                    // of saveMixedAudioAsMp3.
                    FileUtils.move(diyNoiseTonePath, diyNoiseToneSaveDir+diyNoiseToneSaveName);
                    diyMixNoiseLiveData.postValue(AudioCommand.getCompleteEvent());
                }

                @Override
                public void onError(int i, String s) {
                    diyMixNoiseLiveData.postValue(AudioCommand.getErrorEvent(i, s));
                }
            });
        });
    }





    /**
     * Clearing first stops repeated construction from duplicating the shared static entries.
     */
    private void initData() {
        cateList.clear();
        diyIconMap.clear();
        // Only the first tab, "All", starts selected.
        cateList.add(new WhiteNoiseDiyCateListItem(true, R.string.diy_cate_all));
        cateList.add(new WhiteNoiseDiyCateListItem(R.string.diy_cate_meditation));
        cateList.add(new WhiteNoiseDiyCateListItem(R.string.diy_cate_life));
        cateList.add(new WhiteNoiseDiyCateListItem(R.string.diy_cate_rain_sound));
        cateList.add(new WhiteNoiseDiyCateListItem(R.string.diy_cate_nature));
        initDiyIconMap();
    }


    /**
     * 生成唯一的文件名，例如 diy.mp3  diy1.mp3 diy2.mp3.....
     *
     * @param baseName 基础文件名（例如 "diy"）
     * @param index 文件名序号，0 表示不加序号
     * @return 唯一的文件名
     */
    public String generateUniqueFileName(String baseName, int index) {
        // Index 0 adds no number. For example, with diy.mp3 and diy1.mp3 present, ("diy", 0) tries
        // diy.mp3, then diy1.mp3, and returns "diy2.mp3". Only the name is returned, without the
        // directory.
        String fileName = baseName + (index == 0 ? "" : index) + ".mp3";
        String fullPath = diyNoiseToneSaveDir + fileName;
        if (!new File(fullPath).exists()) {
            return fileName;
        }
        // Recursion goes one level deeper for each taken name, so a directory holding many
        // numbered copies means that many nested calls.
        return generateUniqueFileName(baseName, index + 1);
    }

    /**
     * 生成唯一的文件名
     *
     * @param baseName   基础文件名
     * @param extension  文件扩展名
     * @return 唯一的文件名
     */
    private String generateUniqueFileName(String baseName, String extension) {
        // Unlike the public overload, numbering starts at 1 and the bare name is never tried. For
        // example, with diy1.wav present, ("diy", "wav") returns "diy2.wav".
        File dir = new File(diyNoiseToneSaveDir);
        int count = 1;
        String fileName;
        do {
            fileName = baseName + count + "." + extension;
            count++;
        } while (new File(dir, fileName).exists());
        return fileName;
    }

    /**
     * Five id ranges, 11–55, 67–111, 130–174, 193–237 and 256–300, each map in order onto the same
     * 45 selectors. For example, "11", "67" and "256" all give selector_diy_1.
     */
    private void initDiyIconMap() {
        diyIconMap.put("11", R.drawable.selector_diy_1);
        diyIconMap.put("12", R.drawable.selector_diy_2);
        diyIconMap.put("13", R.drawable.selector_diy_3);
        diyIconMap.put("14", R.drawable.selector_diy_4);
        diyIconMap.put("15", R.drawable.selector_diy_5);
        diyIconMap.put("16", R.drawable.selector_diy_6);
        diyIconMap.put("17", R.drawable.selector_diy_7);
        diyIconMap.put("18", R.drawable.selector_diy_8);
        diyIconMap.put("19", R.drawable.selector_diy_9);
        diyIconMap.put("20", R.drawable.selector_diy_10);

        diyIconMap.put("21", R.drawable.selector_diy_11);
        diyIconMap.put("22", R.drawable.selector_diy_12);
        diyIconMap.put("23", R.drawable.selector_diy_13);
        diyIconMap.put("24", R.drawable.selector_diy_14);
        diyIconMap.put("25", R.drawable.selector_diy_15);
        diyIconMap.put("26", R.drawable.selector_diy_16);
        diyIconMap.put("27", R.drawable.selector_diy_17);
        diyIconMap.put("28", R.drawable.selector_diy_18);
        diyIconMap.put("29", R.drawable.selector_diy_19);
        diyIconMap.put("30", R.drawable.selector_diy_20);

        diyIconMap.put("31", R.drawable.selector_diy_21);
        diyIconMap.put("32", R.drawable.selector_diy_22);
        diyIconMap.put("33", R.drawable.selector_diy_23);
        diyIconMap.put("34", R.drawable.selector_diy_24);
        diyIconMap.put("35", R.drawable.selector_diy_25);
        diyIconMap.put("36", R.drawable.selector_diy_26);
        diyIconMap.put("37", R.drawable.selector_diy_27);
        diyIconMap.put("38", R.drawable.selector_diy_28);
        diyIconMap.put("39", R.drawable.selector_diy_29);
        diyIconMap.put("40", R.drawable.selector_diy_30);

        diyIconMap.put("41", R.drawable.selector_diy_31);
        diyIconMap.put("42", R.drawable.selector_diy_32);
        diyIconMap.put("43", R.drawable.selector_diy_33);
        diyIconMap.put("44", R.drawable.selector_diy_34);
        diyIconMap.put("45", R.drawable.selector_diy_35);
        diyIconMap.put("46", R.drawable.selector_diy_36);
        diyIconMap.put("47", R.drawable.selector_diy_37);
        diyIconMap.put("48", R.drawable.selector_diy_38);
        diyIconMap.put("49", R.drawable.selector_diy_39);
        diyIconMap.put("50", R.drawable.selector_diy_40);

        diyIconMap.put("51", R.drawable.selector_diy_41);
        diyIconMap.put("52", R.drawable.selector_diy_42);
        diyIconMap.put("53", R.drawable.selector_diy_43);
        diyIconMap.put("54", R.drawable.selector_diy_44);
        diyIconMap.put("55", R.drawable.selector_diy_45);

        // This range starts again from selector_diy_1, so different ids share an icon.
        diyIconMap.put("67", R.drawable.selector_diy_1);
        diyIconMap.put("68", R.drawable.selector_diy_2);
        diyIconMap.put("69", R.drawable.selector_diy_3);
        diyIconMap.put("70", R.drawable.selector_diy_4);
        diyIconMap.put("71", R.drawable.selector_diy_5);
        diyIconMap.put("72", R.drawable.selector_diy_6);
        diyIconMap.put("73", R.drawable.selector_diy_7);
        diyIconMap.put("74", R.drawable.selector_diy_8);
        diyIconMap.put("75", R.drawable.selector_diy_9);
        diyIconMap.put("76", R.drawable.selector_diy_10);

        diyIconMap.put("77", R.drawable.selector_diy_11);
        diyIconMap.put("78", R.drawable.selector_diy_12);
        diyIconMap.put("79", R.drawable.selector_diy_13);
        diyIconMap.put("80", R.drawable.selector_diy_14);
        diyIconMap.put("81", R.drawable.selector_diy_15);
        diyIconMap.put("82", R.drawable.selector_diy_16);
        diyIconMap.put("83", R.drawable.selector_diy_17);
        diyIconMap.put("84", R.drawable.selector_diy_18);
        diyIconMap.put("85", R.drawable.selector_diy_19);
        diyIconMap.put("86", R.drawable.selector_diy_20);

        diyIconMap.put("87", R.drawable.selector_diy_21);
        diyIconMap.put("88", R.drawable.selector_diy_22);
        diyIconMap.put("89", R.drawable.selector_diy_23);
        diyIconMap.put("90", R.drawable.selector_diy_24);
        diyIconMap.put("91", R.drawable.selector_diy_25);
        diyIconMap.put("92", R.drawable.selector_diy_26);
        diyIconMap.put("93", R.drawable.selector_diy_27);
        diyIconMap.put("94", R.drawable.selector_diy_28);
        diyIconMap.put("95", R.drawable.selector_diy_29);
        diyIconMap.put("96", R.drawable.selector_diy_30);

        diyIconMap.put("97", R.drawable.selector_diy_31);
        diyIconMap.put("98", R.drawable.selector_diy_32);
        diyIconMap.put("99", R.drawable.selector_diy_33);
        diyIconMap.put("100", R.drawable.selector_diy_34);
        diyIconMap.put("101", R.drawable.selector_diy_35);
        diyIconMap.put("102", R.drawable.selector_diy_36);
        diyIconMap.put("103", R.drawable.selector_diy_37);
        diyIconMap.put("104", R.drawable.selector_diy_38);
        diyIconMap.put("105", R.drawable.selector_diy_39);
        diyIconMap.put("106", R.drawable.selector_diy_40);

        diyIconMap.put("107", R.drawable.selector_diy_41);
        diyIconMap.put("108", R.drawable.selector_diy_42);
        diyIconMap.put("109", R.drawable.selector_diy_43);
        diyIconMap.put("110", R.drawable.selector_diy_44);
        diyIconMap.put("111", R.drawable.selector_diy_45);

        // The third range follows the same pattern and starts again at selector_diy_1.
        diyIconMap.put("130", R.drawable.selector_diy_1);
        diyIconMap.put("131", R.drawable.selector_diy_2);
        diyIconMap.put("132", R.drawable.selector_diy_3);
        diyIconMap.put("133", R.drawable.selector_diy_4);
        diyIconMap.put("134", R.drawable.selector_diy_5);
        diyIconMap.put("135", R.drawable.selector_diy_6);
        diyIconMap.put("136", R.drawable.selector_diy_7);
        diyIconMap.put("137", R.drawable.selector_diy_8);
        diyIconMap.put("138", R.drawable.selector_diy_9);
        diyIconMap.put("139", R.drawable.selector_diy_10);

        diyIconMap.put("140", R.drawable.selector_diy_11);
        diyIconMap.put("141", R.drawable.selector_diy_12);
        diyIconMap.put("142", R.drawable.selector_diy_13);
        diyIconMap.put("143", R.drawable.selector_diy_14);
        diyIconMap.put("144", R.drawable.selector_diy_15);
        diyIconMap.put("145", R.drawable.selector_diy_16);
        diyIconMap.put("146", R.drawable.selector_diy_17);
        diyIconMap.put("147", R.drawable.selector_diy_18);
        diyIconMap.put("148", R.drawable.selector_diy_19);
        diyIconMap.put("149", R.drawable.selector_diy_20);

        diyIconMap.put("150", R.drawable.selector_diy_21);
        diyIconMap.put("151", R.drawable.selector_diy_22);
        diyIconMap.put("152", R.drawable.selector_diy_23);
        diyIconMap.put("153", R.drawable.selector_diy_24);
        diyIconMap.put("154", R.drawable.selector_diy_25);
        diyIconMap.put("155", R.drawable.selector_diy_26);
        diyIconMap.put("156", R.drawable.selector_diy_27);
        diyIconMap.put("157", R.drawable.selector_diy_28);
        diyIconMap.put("158", R.drawable.selector_diy_29);
        diyIconMap.put("159", R.drawable.selector_diy_30);

        diyIconMap.put("160", R.drawable.selector_diy_31);
        diyIconMap.put("161", R.drawable.selector_diy_32);
        diyIconMap.put("162", R.drawable.selector_diy_33);
        diyIconMap.put("163", R.drawable.selector_diy_34);
        diyIconMap.put("164", R.drawable.selector_diy_35);
        diyIconMap.put("165", R.drawable.selector_diy_36);
        diyIconMap.put("166", R.drawable.selector_diy_37);
        diyIconMap.put("167", R.drawable.selector_diy_38);
        diyIconMap.put("168", R.drawable.selector_diy_39);
        diyIconMap.put("169", R.drawable.selector_diy_40);

        diyIconMap.put("170", R.drawable.selector_diy_41);
        diyIconMap.put("171", R.drawable.selector_diy_42);
        diyIconMap.put("172", R.drawable.selector_diy_43);
        diyIconMap.put("173", R.drawable.selector_diy_44);
        diyIconMap.put("174", R.drawable.selector_diy_45);

        // The fourth range also starts again from the first selector.
        diyIconMap.put("193", R.drawable.selector_diy_1);
        diyIconMap.put("194", R.drawable.selector_diy_2);
        diyIconMap.put("195", R.drawable.selector_diy_3);
        diyIconMap.put("196", R.drawable.selector_diy_4);
        diyIconMap.put("197", R.drawable.selector_diy_5);
        diyIconMap.put("198", R.drawable.selector_diy_6);
        diyIconMap.put("199", R.drawable.selector_diy_7);
        diyIconMap.put("200", R.drawable.selector_diy_8);
        diyIconMap.put("201", R.drawable.selector_diy_9);
        diyIconMap.put("202", R.drawable.selector_diy_10);

        diyIconMap.put("203", R.drawable.selector_diy_11);
        diyIconMap.put("204", R.drawable.selector_diy_12);
        diyIconMap.put("205", R.drawable.selector_diy_13);
        diyIconMap.put("206", R.drawable.selector_diy_14);
        diyIconMap.put("207", R.drawable.selector_diy_15);
        diyIconMap.put("208", R.drawable.selector_diy_16);
        diyIconMap.put("209", R.drawable.selector_diy_17);
        diyIconMap.put("210", R.drawable.selector_diy_18);
        diyIconMap.put("211", R.drawable.selector_diy_19);
        diyIconMap.put("212", R.drawable.selector_diy_20);

        diyIconMap.put("213", R.drawable.selector_diy_21);
        diyIconMap.put("214", R.drawable.selector_diy_22);
        diyIconMap.put("215", R.drawable.selector_diy_23);
        diyIconMap.put("216", R.drawable.selector_diy_24);
        diyIconMap.put("217", R.drawable.selector_diy_25);
        diyIconMap.put("218", R.drawable.selector_diy_26);
        diyIconMap.put("219", R.drawable.selector_diy_27);
        diyIconMap.put("220", R.drawable.selector_diy_28);
        diyIconMap.put("221", R.drawable.selector_diy_29);
        diyIconMap.put("222", R.drawable.selector_diy_30);

        diyIconMap.put("223", R.drawable.selector_diy_31);
        diyIconMap.put("224", R.drawable.selector_diy_32);
        diyIconMap.put("225", R.drawable.selector_diy_33);
        diyIconMap.put("226", R.drawable.selector_diy_34);
        diyIconMap.put("227", R.drawable.selector_diy_35);
        diyIconMap.put("228", R.drawable.selector_diy_36);
        diyIconMap.put("229", R.drawable.selector_diy_37);
        diyIconMap.put("230", R.drawable.selector_diy_38);
        diyIconMap.put("231", R.drawable.selector_diy_39);
        diyIconMap.put("232", R.drawable.selector_diy_40);

        diyIconMap.put("233", R.drawable.selector_diy_41);
        diyIconMap.put("234", R.drawable.selector_diy_42);
        diyIconMap.put("235", R.drawable.selector_diy_43);
        diyIconMap.put("236", R.drawable.selector_diy_44);
        diyIconMap.put("237", R.drawable.selector_diy_45);

        // The last range ends at "300" with selector_diy_45. Any id past it uses the default in
        // getDiyIcon.
        diyIconMap.put("256", R.drawable.selector_diy_1);
        diyIconMap.put("257", R.drawable.selector_diy_2);
        diyIconMap.put("258", R.drawable.selector_diy_3);
        diyIconMap.put("259", R.drawable.selector_diy_4);
        diyIconMap.put("260", R.drawable.selector_diy_5);
        diyIconMap.put("261", R.drawable.selector_diy_6);
        diyIconMap.put("262", R.drawable.selector_diy_7);
        diyIconMap.put("263", R.drawable.selector_diy_8);
        diyIconMap.put("264", R.drawable.selector_diy_9);
        diyIconMap.put("265", R.drawable.selector_diy_10);

        diyIconMap.put("266", R.drawable.selector_diy_11);
        diyIconMap.put("267", R.drawable.selector_diy_12);
        diyIconMap.put("268", R.drawable.selector_diy_13);
        diyIconMap.put("269", R.drawable.selector_diy_14);
        diyIconMap.put("270", R.drawable.selector_diy_15);
        diyIconMap.put("271", R.drawable.selector_diy_16);
        diyIconMap.put("272", R.drawable.selector_diy_17);
        diyIconMap.put("273", R.drawable.selector_diy_18);
        diyIconMap.put("274", R.drawable.selector_diy_19);
        diyIconMap.put("275", R.drawable.selector_diy_20);

        diyIconMap.put("276", R.drawable.selector_diy_21);
        diyIconMap.put("277", R.drawable.selector_diy_22);
        diyIconMap.put("278", R.drawable.selector_diy_23);
        diyIconMap.put("279", R.drawable.selector_diy_24);
        diyIconMap.put("280", R.drawable.selector_diy_25);
        diyIconMap.put("281", R.drawable.selector_diy_26);
        diyIconMap.put("282", R.drawable.selector_diy_27);
        diyIconMap.put("283", R.drawable.selector_diy_28);
        diyIconMap.put("284", R.drawable.selector_diy_29);
        diyIconMap.put("285", R.drawable.selector_diy_30);

        diyIconMap.put("286", R.drawable.selector_diy_31);
        diyIconMap.put("287", R.drawable.selector_diy_32);
        diyIconMap.put("288", R.drawable.selector_diy_33);
        diyIconMap.put("289", R.drawable.selector_diy_34);
        diyIconMap.put("290", R.drawable.selector_diy_35);
        diyIconMap.put("291", R.drawable.selector_diy_36);
        diyIconMap.put("292", R.drawable.selector_diy_37);
        diyIconMap.put("293", R.drawable.selector_diy_38);
        diyIconMap.put("294", R.drawable.selector_diy_39);
        diyIconMap.put("295", R.drawable.selector_diy_40);

        diyIconMap.put("296", R.drawable.selector_diy_41);
        diyIconMap.put("297", R.drawable.selector_diy_42);
        diyIconMap.put("298", R.drawable.selector_diy_43);
        diyIconMap.put("299", R.drawable.selector_diy_44);
        diyIconMap.put("300", R.drawable.selector_diy_45);
    }
}
