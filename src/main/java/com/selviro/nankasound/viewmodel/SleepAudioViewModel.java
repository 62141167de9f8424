/*
 * Holds the sleep-audio screen state for cloud and DIY tracks and keeps it in step with a
 * StarrySky player, a device-side sleep audio model and a firmware upgrade model. The cloud list
 * from the network and MP3 files scanned from an external-cache folder are merged into one
 * LiveData list. Play, checked and choose flags are set on copies of that list, which are then
 * posted back, and player stage events arrive through a PlayerManager listener registered the
 * first time the list LiveData is requested. Saving takes the checked entries as numbered slots,
 * pads them to four, converts DIY MP3s to SBC files in a cache folder, and asks the model to
 * package them; an OTA transfer starts only after packaging succeeds. The other LiveData fields
 * are created lazily and attach their model listeners at that moment, so those listeners exist
 * only once the matching getter has been called.
 */
package com.selviro.nankasound.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.coder.ffmpeg.call.CommonCallBack;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.MediaSessionManager;
import com.lzx.starrysky.manager.PlaybackManager;
import com.lzx.starrysky.manager.PlaybackStage;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.DiySleepAudioData;
import com.selviro.nankasound.data.DiySleepAudioItem;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.data.response.SleepAudioListResponse;
import com.selviro.nankasound.manager.DiyWhiteNoisePlayManager;
import com.selviro.nankasound.manager.PlayerManager;
import com.selviro.nankasound.model.FirmwareUpgradeModel;
import com.selviro.nankasound.model.SleepAudioModel;
import com.selviro.nankasound.model.SleepAudioModelImpl;
import com.selviro.nankasound.model.WookApi;
import com.selviro.nankasound.model.WuQiPackagingUpgradeModelImpl;
import com.selviro.nankasound.utils.AudioCommand;
import com.selviro.nankasound.utils.CollectionUtil;
import com.selviro.nankasound.utils.HandlerUtil;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 睡眠音频视图模型
 * <p>
 * 管理睡眠音频相关的业务逻辑和UI数据：
 * 1. 音频列表的获取、刷新和播放控制（云端音频 + DIY音频）
 * 2. DIY音频的导入、转换（MP3转SBC）和组包上传
 * 3. 音频播放状态管理和UI更新
 * 4. OTA固件升级和设备连接管理
 * 5. 调用SleepAudioModel获取音频数据
 * <p>
 * 特性：
 * - 异步 SBC 转换与缓存（避免重复转换）
 * - 批量转换 DIY 音频
 */
public class SleepAudioViewModel extends ViewModel implements AppScopeViewModel {
    private final String TAG = "SleepAudioViewModel";
    /**
     * Id used where no track should show as playing; as long as no track id equals "-1", every
     * play flag computed against it comes out false.
     */
    public static final String NO_PLAYING = "-1";
    /**
     * Player facade taken once from StarrySky.with(); every queue edit and every isPlaying or
     * getNowPlayingSongId read in this class goes through it.
     */
    private final PlayerControl playerControl;
    private final SleepAudioModel model;
    /**
     * DIY 音频 SBC 缓存目录
     */
    private String diyNoiseSbcCacheDir;
    private final FirmwareUpgradeModel upgradeModel;
    /**
     * Folder that loadDiyAudioList scans for MP3 files. Both folder paths end with a separator, so
     * a file name can be appended directly, as getDiyAudioSbcPath and deleteDiyAudio do for the
     * SBC folder.
     */
    private String diyNoiseToneSaveDir;
    /**
     * Becomes false once the player event listener is registered, so the registration in
     * getSleepAudioListLiveData runs at most once per instance; onCleared unregisters the same
     * listener.
     */
    private boolean needRegister = true;

    /**
     * Both folder paths are built from the external cache directory here. Only the SBC folder is
     * created; the MP3 folder is not created by this constructor.
     */
    public SleepAudioViewModel() {
        playerControl = StarrySky.with();
        model = new SleepAudioModelImpl();
        upgradeModel = new WuQiPackagingUpgradeModelImpl();
        diyNoiseToneSaveDir = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diySleepAudio" + File.separator;
        diyNoiseSbcCacheDir = ContextUtil.getAppContext().getExternalCacheDir() + File.separator + "diySleepAudio_sbc" + File.separator;
        /// 创建存储目录
        FileUtils.createOrExistsDir(diyNoiseSbcCacheDir);

    }

    /**
     * Releases both models and unregisters the player listener. The unregister call is made
     * whether or not getSleepAudioListLiveData ever registered it.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        model.onClean();
        upgradeModel.onClean();
        PlayerManager.getInstance().unregisterPlayerEventListener(playerManagerEventListener);
    }

    /**
     * Copies the app's internal files directory into a bin folder under the external cache, on the
     * handler thread so the caller does not wait for the copy.
     */
    private void copyFiles() {
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            File srcDir = ContextUtil.getAppContext().getFilesDir();
            File destDir = new File(ContextUtil.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + "bin" + File.separator);

            FileUtils.copy(srcDir, destDir);
        });
    }

    /**
     * Checked by the player listener, which refreshes the list only while this is false. playMusic
     * sets it to true, and refreshItem and refreshPlayingItem set it back to false.
     */
    private boolean activePlay = false;
    /**
     * Turns each player stage event into a list refresh. A PLAYING stage marks its song id, and
     * any other stage clears all play flags. A PLAYING event without song info is dropped.
     */
    private final PlayerManager.OnPlayerManagerEventListener playerManagerEventListener = stage -> {
        //更新当前播放或暂停或停止的音乐
        if (PlaybackStage.PLAYING.equals(stage.getStage())) {
            SongInfo songInfo = stage.getSongInfo();
            if (songInfo == null) {
                return;
            }
            if (activePlay == false)
                refreshPlayingItem(songInfo.getSongId());
        } else {
            if (activePlay == false)
                refreshPlayingItem(NO_PLAYING);
        }
    };

    /**
     * Marks as playing only the item whose id equals songId, and only if the player reports
     * playing at this moment; for example, songId "7" while paused leaves every flag false. Items
     * are edited in place, so the caller's objects change too, and postValue lets this run off the
     * main thread.
     */
    private void notifySleepAudioList(String songId, List<SleepAudioData> data) {
        if (sleepAudioListLiveData == null) {
            sleepAudioListLiveData = new MutableLiveData<>();
        }
        boolean playing = playerControl.isPlaying();
        for (SleepAudioData musicDatum : data) {
            musicDatum.setPlay(musicDatum.getId().equals(songId) && playing);
        }
        sleepAudioListLiveData.postValue(data); // 通过LiveData通知UI更新
    }

    /**
     * Ignores a null or empty list; otherwise posts the list with every play flag cleared, since
     * NO_PLAYING matches no id.
     */
    public void notifySleepAudioList(List<SleepAudioData> data) {
        if (ObjectUtils.isEmpty(data)) return;
        notifySleepAudioList(NO_PLAYING, data);
    }

    private MutableLiveData<SleepAudioInfo> sleepAudioInfoLiveData;

    /**
     * The model listener is attached only when this LiveData is first created, so model updates
     * reach it only after some caller has requested it once.
     */
    public MutableLiveData<SleepAudioInfo> getSleepAudioInfoLiveData() {
        if (sleepAudioInfoLiveData == null) {
            sleepAudioInfoLiveData = new MutableLiveData<>();
            model.setSleepAudioInfoListener(sleepAudioInfo -> {
                sleepAudioInfoLiveData.postValue(sleepAudioInfo);
            });
        }
        return sleepAudioInfoLiveData;
    }

    private MutableLiveData<List<SleepAudioItem>> sleepAudioItemsLiveData;

    /**
     * Receives a value only from the OTA success path in startPackagingAndUpload, which posts the
     * slot list that was just uploaded.
     */
    public MutableLiveData<List<SleepAudioItem>> getSleepAudioItemsLiveData() {
        if (sleepAudioItemsLiveData == null) {
            sleepAudioItemsLiveData = new MutableLiveData<>();
        }
        return sleepAudioItemsLiveData;
    }

    /**
     * Recomputes play flags from the player's current song and state. It edits the existing items
     * and posts a new list object, and does nothing while the list has no value yet.
     */
    public void refreshMusicList() {
        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue(); // 获取当前音乐列表
        List<SleepAudioData> mainDataList = new ArrayList<>();
        if (currentList == null) return;
        boolean playing = playerControl.isPlaying();
        for (SleepAudioData musicDatum : currentList) {
            String nowPlayingSongId = playerControl.getNowPlayingSongId();
            musicDatum.setPlay(musicDatum.getId().equals(nowPlayingSongId) && playing); // 设置播放状态
            mainDataList.add(musicDatum);
        }
        sleepAudioListLiveData.postValue(mainDataList); // 更新音乐列表
    }

    private MutableLiveData<List<SleepAudioData>> sleepAudioListLiveData;

    /**
     * Creates the list LiveData on first use and registers the player stage listener at the same
     * time. Most list methods go through this getter, so the listener is in place before they read
     * the value.
     */
    public MutableLiveData<List<SleepAudioData>> getSleepAudioListLiveData() {
        if (sleepAudioListLiveData == null) {
            sleepAudioListLiveData = new MutableLiveData<>();
            if (needRegister) {
                needRegister = false;
                PlayerManager.getInstance().registerPlayerEventListener(playerManagerEventListener);
            }
        }
        return sleepAudioListLiveData;
    }

    public void getSleepAudioList() {
        model.getSleepAudioList();
    }

    /**
     * A null info is dropped here instead of being passed to the model.
     */
    public void setSleepAudioList(SleepAudioInfo sleepAudioInfo) {
        if (sleepAudioInfo == null) return;
        model.setSleepAudioList(sleepAudioInfo);
    }

    /**
     * Sends one slot's index and status to the model; a null argument throws here, before the
     * model is reached.
     */
    public void setSleepAudioStatus(SleepAudioStatusInfo sleepAudioStatusInfo) {
        model.setSleepAudioStatus(sleepAudioStatusInfo.getIndex(), sleepAudioStatusInfo.getStatus());
    }

    public void getSleepAudioStatus() {
        model.getSleepAudioStatus();
    }

    /**
     * Replaces the cloud part of the list with the server response while keeping the DIY entries,
     * then rebuilds the player queue from the merged list. A failed call, an unsuccessful response
     * or a missing body or data leaves both the list and the queue as they were.
     */
    public void getSleepAudioListApi() {
        LogUtil.info("AppLog", "=====getSleepAudioListApi=============");
        WookApi.create().getDeMusicList().enqueue(new Callback<SleepAudioListResponse>() {
            @Override
            public void onResponse(Call<SleepAudioListResponse> call, Response<SleepAudioListResponse> response) {
                if (response.isSuccessful()) {
                    SleepAudioListResponse body = response.body();
                    if (body == null) return;
                    List<SleepAudioData> data = body.getData();
                    LogUtil.info("AppLog", "=====getSleepAudioListApi22=============" + new Gson().toJson(data));
                    if (data == null) return;

                    /// 补充DIY音频数据
                    List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue();

                    if (currentList != null) {
                        // Only DiySleepAudioData entries are carried over from the old list,
                        // appended after the server items. Old cloud entries are dropped because
                        // the response replaces them.
                        List<SleepAudioData> diyList = currentList.stream().filter(sleepAudioData -> sleepAudioData instanceof DiySleepAudioData).collect(Collectors.toCollection(ArrayList::new));
                        data.addAll(diyList);
                    }

                    LogUtil.info("AppLog", "=====getSleepAudioListApi22=============" + "data size" + ": " + data.size() + "  ");

                    /// 刷新新数据
                    String nowPlayingSongId = playerControl.getNowPlayingSongId();
                    // The song id and the playing state are captured before the queue is rebuilt
                    // below, then reused to mark the list and to resume the same track afterwards.
                    boolean playing = playerControl.isPlaying();
                    if (playing) {
                        notifySleepAudioList(nowPlayingSongId, data);
                    } else {
                        notifySleepAudioList(NO_PLAYING, data);
                    }

                    // The repeat mode value is passed to StarrySky unchanged. The queue is then
                    // cleared and refilled from the merged list in list order, with caching
                    // switched off.
                    playerControl.setRepeatMode(200, true);
                    /// 清空后重新添加播放列表
                    playerControl.clearPlayList();
                    playerControl.addPlayList(getSongInfoList(data));
                    playerControl.cacheSwitch(false);

                    // 检查当前播放歌曲是否在新列表中
                    if (playing && !TextUtils.isEmpty(nowPlayingSongId)) {
                        // Resumes only if the previously playing id is still in the new list;
                        // otherwise it returns without asking the player to play. Playback is
                        // requested 100 ms later on the main thread, after the queue has been
                        // rebuilt.
                        boolean foundCurrentSong = false;
                        for (SleepAudioData musicDatum : data) {
                            if (musicDatum.getId().equals(nowPlayingSongId)) {
                                foundCurrentSong = true;
                                break;
                            }
                        }
                        if (!foundCurrentSong) {
                            LogUtil.info("AppLog", "=====当前播放的音频不在新列表中，停止播放=====");
                            return;
                        }
                        // 延迟恢复播放
                        HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                            playerControl.playMusicById(nowPlayingSongId);
                            LogUtil.info("AppLog", "=====恢复播放=====" + nowPlayingSongId);
                        }, 100);
                    }
                }
            }

            // Network failures are ignored, so the current list and queue stay as they were.
            @Override
            public void onFailure(Call<SleepAudioListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 加载本地DIY音频列表
     * 扫描存储目录，将MP3文件加载到播放列表
     */
    public void loadDiyAudioList() {
        /// 获取存储目录下的所有MP3文件
        List<File> files = FileUtils.listFilesInDirWithFilter(diyNoiseToneSaveDir, new FileFilter() {
            // The extension check ignores case, so files ending in .MP3 are accepted as well.
            @Override
            public boolean accept(File pathname) {
                /// 只接受MP3文件
                return FileUtils.getFileExtension(pathname).equalsIgnoreCase("mp3");
            }
        });

        // diyAudios collects only files not already in the list. temp is the current list, or an
        // empty list when the LiveData has no value yet.
        List<SleepAudioData> diyAudios = new ArrayList<>();
        List<SleepAudioData> temp = getSleepAudioListLiveData().getValue();

        if (temp == null) {
            temp = new ArrayList<>();
        }

        /// 检查是否有选中的音频
        boolean needDefaultChoose = false;
        // needDefaultChoose becomes true if any existing entry is in choose mode, so new DIY
        // entries take the same choose state as the rest of the list.
        for (SleepAudioData sleepAudioData : temp) {
            if (sleepAudioData.isChoose()) {
                needDefaultChoose = true;
                break;
            }
        }

        /// 创建DIY音频数据对象
        for (File diyAudioFile : files) {
            // Id and name both come from the file name without extension; for rain.mp3 both are
            // "rain", and that id is also the song id in the player queue.
            DiySleepAudioData diySleepAudioData = new DiySleepAudioData();
            String fileNameNoExtension = FileUtils.getFileNameNoExtension(diyAudioFile);
            /// 设置音频ID和名称为文件名（不含扩展名）
            diySleepAudioData.setId(fileNameNoExtension);
            diySleepAudioData.setName(fileNameNoExtension);
            // The contains check below relies on DiySleepAudioData.equals to decide whether this
            // file is already in the list.
            diySleepAudioData.setFilePath(diyAudioFile.getAbsolutePath());
            /// 避免重复添加
            if (!temp.contains(diySleepAudioData)) {
                /// 设置默认选中状态
                diySleepAudioData.setChoose(needDefaultChoose);
                // Outside choose mode the checked and play flags are cleared explicitly; in choose
                // mode they keep the defaults of a new DiySleepAudioData.
                if (!needDefaultChoose) {
                    diySleepAudioData.setChecked(false);
                    diySleepAudioData.setPlay(false);
                }
                diyAudios.add(diySleepAudioData);
            }
        }

        // Works on a new list so the list object held by the LiveData is not resized.
        // reloadDiyAudioList first drops DIY entries whose files are gone, then the new files are
        // appended at the end.
        List<SleepAudioData> tempCopy = new ArrayList<>(temp);
        reloadDiyAudioList(files, tempCopy);
        tempCopy.addAll(diyAudios);
        LogUtil.info(TAG, "loadDiyAudioList: " + new Gson().toJson(tempCopy));

        /// 更新LiveData并通知UI
        String nowPlayingSongId = playerControl.getNowPlayingSongId();
        // Marks the current track only when the player is playing and has a non-empty id;
        // otherwise every play flag is cleared.
        if (playerControl.isPlaying() && !TextUtils.isEmpty(nowPlayingSongId)) {
            notifySleepAudioList(nowPlayingSongId, tempCopy);
        } else {
            notifySleepAudioList(NO_PLAYING, tempCopy);
        }

        /// 将新加载的 DIY 音频添加到播放列表（仅添加不存在的）
        if (!diyAudios.isEmpty()) {
            // Each new song is checked by id against the current queue before it is added, so
            // running this method again does not add duplicate queue entries. Files that vanished
            // from disk are removed from the list above but not from the queue here.
            List<SongInfo> newSongInfos = getSongInfoList(diyAudios);
            for (SongInfo newSong : newSongInfos) {
                boolean exists = false;
                for (SongInfo existingSong : playerControl.getPlayList()) {
                    if (existingSong.getSongId().equals(newSong.getSongId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    playerControl.addPlayList(Collections.singletonList(newSong));
                    LogUtil.info(TAG, "添加 DIY 音频到播放列表: " + newSong.getSongName());
                }
            }
        }
    }

    /**
     * Removes from the given list, in place, every DIY entry whose file path is not among the
     * scanned files; cloud entries are never removed. Matching uses File.equals, which compares
     * path strings rather than files on disk.
     */
    private void reloadDiyAudioList(List<File> diyAudioFiles, List<SleepAudioData> sleepAudioDataList) {

        List<SleepAudioData> readyRemoveList = sleepAudioDataList.stream().filter(new Predicate<SleepAudioData>() {
            @Override
            public boolean test(SleepAudioData sleepAudioData) {
                if (sleepAudioData instanceof DiySleepAudioData) {

                    File file = new File(sleepAudioData.getFilePath());

                    if (diyAudioFiles.contains(file)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }).collect(Collectors.toCollection(ArrayList::new));

        // Removal happens after the stream has finished, because removing from the list while the
        // stream iterates over it would fail.
        for (SleepAudioData sleepAudioData : readyRemoveList) {
            sleepAudioDataList.remove(sleepAudioData);
        }
    }

    /**
     * SBC 转换监听器
     */
    public interface OnSbcConversionListener {
        /**
         * Called on the main thread only when a real conversion starts; it is not called when the
         * cached SBC file is reused.
         */
        void onStart(String fileName);

        /**
         * Receives the int progress value reported by the converter, unchanged.
         */
        void onProgress(int progress);

        /**
         * Receives the path of the .sbc file in the cache folder, whether reused or newly written.
         */
        void onSuccess(String sbcFilePath);

        void onError(String errorMsg);
    }

    /**
     * 批量转换监听器
     */
    public interface OnBatchConversionListener {
        /**
         * current is the zero-based index of the item whose conversion is starting, and total is
         * the size of the input list.
         */
        void onProgress(int current, int total, String fileName);

        /**
         * Called only when every item converted. For null or empty input it is called at once, on
         * the calling thread, with that same input.
         */
        void onComplete(List<DiySleepAudioItem> convertedItems);

        /**
         * Called instead of onComplete when at least one item failed; the message carries the
         * failed and total counts.
         */
        void onError(String errorMsg);
    }


    /**
     * 获取 DIY 音频的 SBC 文件路径
     */
    public void getDiyAudioSbcPath(String mp3FilePath, OnSbcConversionListener callback) {
        // Runs on the handler thread and sends every callback to the main thread. The cache file
        // is named after the MP3 file name without extension, so two MP3s with the same name in
        // different folders map to the same .sbc file.
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            try {
                String fileName = FileUtils.getFileNameNoExtension(mp3FilePath);
                // SBC 输出路径
                String sbcFilePath = diyNoiseSbcCacheDir + fileName + ".sbc";

                File sbcFile = new File(sbcFilePath);
                File mp3File = new File(mp3FilePath);

                // 如果 SBC 文件已存在且 MP3 文件未修改，直接返回
                if (sbcFile.exists() && mp3File.exists()) {
                    // The cache counts as fresh when the SBC was last written at or after the
                    // MP3's last change. For example, an MP3 modified at 100 and an SBC at 120
                    // reuses the SBC, while an MP3 touched again at 130 forces a new conversion.
                    // If either file is missing, this check is skipped.
                    if (sbcFile.lastModified() >= mp3File.lastModified()) {
                        LogUtil.info(TAG, "=====使用 SBC 缓存文件=====" + sbcFilePath);
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            callback.onSuccess(sbcFilePath);
                        });
                        return;
                    }
                }

                // 开始转换
                LogUtil.info(TAG, "=====开始 MP3 → SBC 转换=====" + fileName);
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    callback.onStart(fileName);
                });
                // The converter reports through the ffmpeg CommonCallBack. Its own onStart does
                // nothing because onStart was already sent above, and only the int progress value
                // is forwarded; the long is dropped.
                AudioCommand.transformAudio(mp3FilePath, sbcFilePath, new CommonCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            callback.onError("转换被取消");
                        });
                    }

                    @Override
                    public void onProgress(int i, long l) {
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            callback.onProgress(i);
                        });
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.info(TAG, "=====SBC 转换完成，已缓存=====" + sbcFilePath);
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            callback.onSuccess(sbcFilePath);
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.error(TAG, "=====SBC 转换失败=====" + s);
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            // A null converter message is replaced with a fixed text, so this path
                            // never hands a null message to onError.
                            callback.onError(s != null ? s : "转换失败");
                        });
                    }
                });

            } catch (Exception e) {
                // Only exceptions thrown while setting up the conversion land here; the converter
                // callbacks can run later, outside this try block.
                LogUtil.error(TAG, "=====获取 SBC 文件异常=====" + e.getMessage());
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    callback.onError(e.getMessage());
                });
            }
        });
    }

    /**
     * 批量转换 DIY 音频为 SBC 格式
     */
    public void convertDiyAudiosToSbc(List<DiySleepAudioItem> diyAudioItems, OnBatchConversionListener callback) {
        // Null or empty input completes immediately on the calling thread with the same value, so
        // null input leads to onComplete(null).
        if (diyAudioItems == null || diyAudioItems.isEmpty()) {
            callback.onComplete(diyAudioItems);
            return;
        }

        // All conversions are started from one handler-thread task without waiting, so items can
        // finish in any order. convertedItems therefore ends up in completion order, not input
        // order, and callers match items by index.
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            List<DiySleepAudioItem> convertedItems = new ArrayList<>();
            // One-element arrays let the anonymous listener update the counters. They are changed
            // only inside the synchronized block on convertedItems.
            final int[] completedCount = {0}; // 使用数组使其可以在内部类中修改
            final int[] failedCount = {0}; // 记录失败数量
            int totalCount = diyAudioItems.size();

            for (int i = 0; i < diyAudioItems.size(); i++) {
                DiySleepAudioItem item = diyAudioItems.get(i);
                String mp3FilePath = item.getFilePath();

                final int currentIndex = i;
                getDiyAudioSbcPath(mp3FilePath, new OnSbcConversionListener() {
                    @Override
                    public void onStart(String fileName) {
                        // Progress is reported once per file, when its conversion starts; a file
                        // served from the cache triggers no onStart and therefore no progress
                        // call.
                        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                            callback.onProgress(currentIndex, totalCount, fileName);
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        // 只返回最终成功/失败状态
                    }

                    @Override
                    public void onSuccess(String sbcFilePath) {
                        // Builds a new item that keeps the source's toneId, name, index and switch
                        // flag but carries the SBC path; the input item is not changed.
                        synchronized (convertedItems) {
                            DiySleepAudioItem convertedItem = new DiySleepAudioItem();
                            convertedItem.setToneId(item.getToneId());
                            convertedItem.setFilePath(sbcFilePath);
                            convertedItem.setName(item.getName());
                            convertedItem.setIndex(item.getIndex());
                            convertedItem.setSwitchSleepAudio(item.getSwitchSleepAudio());
                            convertedItems.add(convertedItem);
                            completedCount[0]++;
                            checkAllComplete();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failure still counts as completed, so the batch finishes once every
                        // item has reported either way. For example, three items with one failure
                        // end with completed 3 and failed 1.
                        synchronized (convertedItems) {
                            failedCount[0]++; // 增加失败计数
                            // 记录错误但继续处理其他文件，避免一个文件失败导致整个转换失败
                            LogUtil.error(TAG, "=====DIY 音频转换失败=====" + item.getName() + ": " + errorMsg);
                            completedCount[0]++;
                            checkAllComplete();
                        }
                    }

                    // Acts only when the completed count reaches the total. With three items and
                    // one failure, the result is onError with "1/3", and the two successful items
                    // are not passed on.
                    private void checkAllComplete() {
                        // 所有转换完成后回调
                        if (completedCount[0] == totalCount) {
                            HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                                // 如果有失败的文件，报错
                                if (failedCount[0] > 0) {
                                    callback.onError("部分文件转换失败: " + failedCount[0] + "/" + totalCount);
                                } else {
                                    callback.onComplete(convertedItems);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes one DIY track from the list, the player and the disk, in that order. List entries
     * are matched by file path and queue entries by id, and the MP3 and its cached SBC file are
     * deleted last.
     */
    public void deleteDiyAudio(DiySleepAudioData diySleepAudioData) {
        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue();
        if (currentList != null) {
            List<SleepAudioData> updatedList = new ArrayList<>();
            for (SleepAudioData sleepAudioData : currentList) {
                // Cloud entries are always kept; only a DIY entry with the same file path is left
                // out.
                if (sleepAudioData instanceof DiySleepAudioData) {
                    if (!sleepAudioData.getFilePath().equals(diySleepAudioData.getFilePath())) {
                        updatedList.add(sleepAudioData);
                    }
                } else {
                    updatedList.add(sleepAudioData);
                }
            }

            String nowPlayingSongId = playerControl.getNowPlayingSongId();
            if (playerControl.isPlaying() && !TextUtils.isEmpty(nowPlayingSongId)) {
                notifySleepAudioList(nowPlayingSongId, updatedList);
            } else {
                notifySleepAudioList(NO_PLAYING, updatedList);
            }
            LogUtil.info(TAG, "=====删除音频，UI已更新=====" + diySleepAudioData.getName());
        }

        // If the deleted track is the current song, playback is stopped before the queue is
        // rebuilt below.
        String nowPlayingSongId = playerControl.getNowPlayingSongId();
        if (diySleepAudioData.getId().equals(nowPlayingSongId)) {
            playerControl.stopMusic();
            LogUtil.info(TAG, "=====停止播放已删除的音频=====" + diySleepAudioData.getName());
        }

        // The queue is cleared and refilled only when its size changed, which means an entry with
        // the deleted id was found. An empty result is left cleared without calling addPlayList.
        List<SongInfo> currentPlayList = playerControl.getPlayList();
        if (currentPlayList != null && !currentPlayList.isEmpty()) {
            List<SongInfo> updatedPlayList = new ArrayList<>();
            for (SongInfo songInfo : currentPlayList) {
                if (!songInfo.getSongId().equals(diySleepAudioData.getId())) {
                    updatedPlayList.add(songInfo);
                }
            }
            if (updatedPlayList.size() != currentPlayList.size()) {
                playerControl.clearPlayList();
                if (!updatedPlayList.isEmpty()) {
                    playerControl.addPlayList(updatedPlayList);
                }
                LogUtil.info(TAG, "=====播放列表已更新，移除了=====" + diySleepAudioData.getName());
            }
        }

        // The MP3 is deleted only if it exists; the outcome of the delete is logged and not
        // reported to the caller.
        File mp3File = new File(diySleepAudioData.getFilePath());
        if (mp3File.exists()) {
            boolean mp3Deleted = mp3File.delete();
            LogUtil.info(TAG, "=====删除 MP3 文件" + (mp3Deleted ? "成功" : "失败") + "=====" + mp3File.getAbsolutePath());
        }
        // The SBC path is built the same way as in getDiyAudioSbcPath, so it points at the cache
        // file made from this MP3 name.
        String fileName = FileUtils.getFileNameNoExtension(diySleepAudioData.getFilePath());
        String sbcFilePath = diyNoiseSbcCacheDir + fileName + ".sbc";
        File sbcFile = new File(sbcFilePath);
        if (sbcFile.exists()) {
            boolean sbcDeleted = sbcFile.delete();
            LogUtil.info(TAG, "=====删除 SBC 缓存文件" + (sbcDeleted ? "成功" : "失败") + "=====" + sbcFilePath);
        }
    }

    /**
     * 将SleepAudioData列表转换为SongInfo列表
     *
     * @param musicDataList 待转换的音乐数据列表；必须不为空
     * @return 转换后的SongInfo列表
     */
    private List<SongInfo> getSongInfoList(List<SleepAudioData> musicDataList) {
        // The file path becomes the song URL, so DIY entries play from their local MP3. A missing
        // image becomes an empty cover string.
        List<SongInfo> songInfoList = new ArrayList<>();
        for (SleepAudioData musicData : musicDataList) {
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(String.valueOf(musicData.getId())); // 设置音乐ID
            songInfo.setSongUrl(musicData.getFilePath()); // 设置音乐文件路径
            songInfo.setSongName(musicData.getName()); // 设置音乐标题
            songInfo.setSongCover(musicData.getImage() != null ? musicData.getImage() : ""); // 设置音乐封面，无图片时为空
            songInfoList.add(songInfo);
        }
        return songInfoList;
    }

    /**
     * 根据指定的音乐ID刷新音乐列表中的播放状态
     * 该方法会遍历当前音乐列表，将每项的播放状态设置为与传入的音乐ID匹配的状态
     *
     * @param songId 正在播放的音乐ID，用于匹配和设置播放状态
     */
    private void refreshPlayingItem(String songId) {
        // Clears activePlay first, so the player listener can refresh the list again after this
        // call.
        activePlay = false;
        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue(); // 获取当前音乐列表
        if (currentList == null) {
            return;
        }
        // Flags are set on a Gson deep copy, so the items held by the current LiveData value are
        // not modified.
        List<SleepAudioData> copyList = deepCopySleepAudioData(currentList);
        boolean playing = playerControl.isPlaying();
        for (SleepAudioData musicDatum : copyList) {
            musicDatum.setPlay(musicDatum.getId().equals(songId) && playing); // 设置播放状态
        }

        // setValue has to be called on the main thread, so the update is posted there.
        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
            sleepAudioListLiveData.setValue(copyList);
        });
    }

    /**
     * Unlike refreshPlayingItem, this does not check isPlaying, so the given id shows as playing
     * immediately, before the player confirms it; NO_PLAYING clears every flag.
     */
    private void refreshItem(String songId) {
        activePlay = false;
        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue(); // 获取当前音乐列表
        if (currentList == null) {
            return;
        }
        List<SleepAudioData> copyList = deepCopySleepAudioData(currentList);
        for (SleepAudioData musicDatum : copyList) {
            musicDatum.setPlay(musicDatum.getId().equals(songId)); // 设置播放状态
        }

        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
            sleepAudioListLiveData.setValue(copyList);
        });
    }

    /**
     * Pauses both DiyWhiteNoisePlayManager channels, marks the item as playing in the UI, and
     * plays it by id. ensureSongInPlaylist runs before playMusicById so the id being played is
     * present in the queue.
     */
    public void playMusic(SleepAudioData sleepAudioData) {
        DiyWhiteNoisePlayManager.getInstance().pause123();
        DiyWhiteNoisePlayManager.getInstance().pause456();
        activePlay = true;
        refreshItem(sleepAudioData.getId());
        LogUtil.info("AppLog", "=====playMusic=============" + sleepAudioData.getFilePath());
        ensureSongInPlaylist(sleepAudioData);
        playerControl.playMusicById(sleepAudioData.getId());
    }

    /**
     * Searches the queue linearly by song id and appends an entry only when it is missing, built
     * from the same fields that getSongInfoList uses.
     */
    private void ensureSongInPlaylist(SleepAudioData sleepAudioData) {
        List<SongInfo> playList = playerControl.getPlayList();
        for (SongInfo songInfo : playList) {
            if (songInfo.getSongId().equals(sleepAudioData.getId())) {
                return;
            }
        }
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(sleepAudioData.getId());
        songInfo.setSongUrl(sleepAudioData.getFilePath());
        songInfo.setSongName(sleepAudioData.getName());
        songInfo.setSongCover(sleepAudioData.getImage() != null ? sleepAudioData.getImage() : "");
        playerControl.addPlayList(Collections.singletonList(songInfo));
        LogUtil.info("AppLog", "=====添加音频到播放列表=====" + sleepAudioData.getName() + " id=" + sleepAudioData.getId());
    }

    /**
     * Clears every play flag in the UI whether or not the pause took effect.
     */
    public void pauseMusic() {
        playerControl.pauseMusic();
        refreshItem(NO_PLAYING);
    }

    /**
     * The stop command is sent only while the player is playing or paused, but the list flags are
     * cleared in every case.
     */
    public void stopMusic() {
        if (playerControl.isPlaying() || playerControl.isPaused()) {
            playerControl.stopMusic();
        }
        refreshItem(NO_PLAYING);
    }

    /**
     * Returns early when the info has no items or none with switch value 1; otherwise reposts a
     * deep copy of the current list on the main thread.
     */
    public void updateSleepAudioCheckedUI(SleepAudioInfo sleepAudioInfo) {
        List<SleepAudioItem> sleepAudioItems = sleepAudioInfo.getSleepAudioItems();
        if (sleepAudioItems == null || sleepAudioItems.isEmpty()) return;


        /// 过滤出已启用的item
        ArrayList<SleepAudioItem> filterList = sleepAudioItems.stream().filter(new Predicate<SleepAudioItem>() {
            @Override
            public boolean test(SleepAudioItem sleepAudioItem) {
                // An item counts as enabled only when its switch value is exactly 1.
                if (sleepAudioItem.getSwitchSleepAudio() != 1) {
                    return false;
                }
                return true;
            }
        }).collect(Collectors.toCollection(ArrayList::new));


        if (filterList.isEmpty()) return;

        List<Integer> toneIds = filterList.stream().map(SleepAudioItem::getToneId).collect(Collectors.toCollection(ArrayList::new));

        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue();
        if (currentList == null) return;

        LogUtil.info("AppLog", "jol----currentList:" + currentList.size() + "  " + new Gson().toJson(currentList));
        LogUtil.info("AppLog", "jol----toneIds:" + toneIds.size() + "  " + new Gson().toJson(toneIds));
        List<SleepAudioData> copyList = deepCopySleepAudioData(currentList);
        LogUtil.info("AppLog", "jol----currentList222:" + copyList.size() + "  " + new Gson().toJson(copyList));
        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
            sleepAudioListLiveData.setValue(copyList);
        });

    }

    /**
     * Toggles the checked flag of the matching entry in a copy; DIY entries match by file path and
     * cloud entries by id. Returns -1 when there is no list or it is empty, 1 when more than four
     * entries would then be checked, and 0 after posting the copy. For example, checking a fifth
     * track returns 1 and the UI keeps four.
     */
    public int updateSleepAudioCheckedUI(SleepAudioData sleepAudioData) {

        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue();
        if (currentList == null) return -1;

        LogUtil.info("AppLog", "jol----currentList:" + currentList.size() + "  " + new Gson().toJson(currentList));

        List<SleepAudioData> copyList = deepCopySleepAudioData(currentList);

        for (SleepAudioData audioData : copyList) {
            if (audioData instanceof DiySleepAudioData) {
                if (audioData.getFilePath().equals(sleepAudioData.getFilePath())) {
                    audioData.setChecked(!audioData.isChecked());
                }
            } else {
                if (audioData.getId().equals(sleepAudioData.getId())) {
                    audioData.setChecked(!audioData.isChecked());
                }
            }
        }

        if (copyList.isEmpty()) return -1;


        List<SleepAudioData> filterList = copyList.stream().filter(SleepAudioData::isChecked).collect(Collectors.toCollection(ArrayList::new));

        // Four is the slot count that saveSleepAudioList pads up to; when this returns 1, the
        // toggled copy is discarded and nothing is posted.
        if (filterList.size() > 4) {
            return 1;
        }

        LogUtil.info("AppLog", "jol----currentList222:" + copyList.size() + "  " + new Gson().toJson(copyList));
        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
            sleepAudioListLiveData.setValue(copyList);
        });
        return 0;
    }

    /**
     * Sets choose mode on every entry. Leaving choose mode also clears the checked and play flags
     * and calls pauseMusic once per entry, and each of those calls posts its own cleared list.
     */
    public void updateSleepAudioChooseUI(boolean isChecked) {

        List<SleepAudioData> currentList = getSleepAudioListLiveData().getValue();
        if (currentList == null) return;

        LogUtil.info("AppLog", "jol----currentList:" + currentList.size() + "  " + new Gson().toJson(currentList));

        List<SleepAudioData> copyList = deepCopySleepAudioData(currentList);

        for (SleepAudioData sleepAudioData : copyList) {
            sleepAudioData.setChoose(isChecked);
            if (!isChecked) {
                sleepAudioData.setChecked(false);
                sleepAudioData.setPlay(false);
                pauseMusic();
            }
        }
        HandlerUtil.getInstance().runTaskOnMainThread(() -> {
            sleepAudioListLiveData.setValue(copyList);
        });
    }

    /**
     * Builds the device slot list from the checked entries in list order, numbering slots from 1,
     * then converts DIY files and packages and uploads. When the list is null or empty, it returns
     * without calling the listener.
     */
    public void saveSleepAudioList(Context context, FirmwareUpgradeModel.IUpgradeListener listener) {
        /// 从LiveData中获取最新的音频列表数据
        List<SleepAudioData> newDataList = getSleepAudioListLiveData().getValue();
        if (newDataList == null || newDataList.isEmpty()) {
            return; ///如果数据为空则直接返回，不进行后续处理
        }
        /// 过滤出被用户选中的音频数据
        ArrayList<SleepAudioData> checkedDataList = newDataList.stream()
                .filter(SleepAudioData::isChecked)
                .collect(Collectors.toCollection(ArrayList::new));
        /// 创建音频项目列表，用于存储最终的睡眠音频配置
        List<SleepAudioItem> sleepAudioItems = new ArrayList<>();
        /// 创建DIY音频项目列表，用于存储需要转换的DIY音频
        List<DiySleepAudioItem> diyAudioItems = new ArrayList<>();
        /// 遍历所有选中的音频数据
        for (int i = 0; i < checkedDataList.size(); i++) {
            // The tone id is read for DIY entries too, so whatever id a DiySleepAudioData reports
            // is stored in its slot.
            int id = checkedDataList.get(i).getToneId(); /// 获取音频的唯一标识ID

            /// 判断当前音频是否为DIY音频
            if (checkedDataList.get(i) instanceof DiySleepAudioData) {
                DiySleepAudioItem diySleepAudioItem = new DiySleepAudioItem();
                diySleepAudioItem.setToneId(id);
                /// 设置音频文件路径（MP3）- 这里需要转换为SBC格式
                diySleepAudioItem.setFilePath(checkedDataList.get(i).getFilePath());
                /// 设置音频名称
                diySleepAudioItem.setName(checkedDataList.get(i).getName());
                /// 设置音频在列表中的序号（从1开始，最多4个）
                diySleepAudioItem.setIndex(String.valueOf(i + 1));
                /// 设置音频已启用状态
                diySleepAudioItem.setSwitchSleepAudio(1);
                // The same DIY object is added to both lists, so a path change made through either
                // list shows up in the slot list.
                sleepAudioItems.add(diySleepAudioItem);
                diyAudioItems.add(diySleepAudioItem);
            } else {
                SleepAudioItem sleepAudioItem = new SleepAudioItem();
                sleepAudioItem.setToneId(checkedDataList.get(i).getToneId());
                // For cloud tracks, a non-empty fixed name takes priority over the display name.
                sleepAudioItem.setName(TextUtils.isEmpty(checkedDataList.get(i).getFixedName()) ? checkedDataList.get(i).getName() : checkedDataList.get(i).getFixedName());
                /// 设置音频在列表中的序号（从1开始，最多4个）
                sleepAudioItem.setIndex(String.valueOf(i + 1));
                /// 设置音频已启用状态
                sleepAudioItem.setSwitchSleepAudio(1);
                sleepAudioItems.add(sleepAudioItem);
            }
        }
        // Pads to four slots with toneId 0 and switch 0; for example, two checked tracks give
        // slots 1 and 2 filled and slots 3 and 4 empty. With more than four checked, no padding is
        // added and every checked entry is sent.
        if (sleepAudioItems.size() < 4) {
            for (int i = sleepAudioItems.size(); i < 4; i++) {
                /// 创建空的占位音频项目，toneId为0，name为空
                SleepAudioItem sleepAudioItem = new SleepAudioItem();
                sleepAudioItem.setToneId(0);        /// 0表示空白占位
                sleepAudioItem.setName("");     /// 空名称
                sleepAudioItem.setIndex(String.valueOf(i + 1));     /// 设置位置索引（索引从1开始）
                sleepAudioItem.setSwitchSleepAudio(0);      /// 设置为未启用
                sleepAudioItems.add(sleepAudioItem);
            }
        }
        LogUtil.info("AppLog", "=====开始上传睡眠音频=====" + sleepAudioItems.size() + "  " + new Gson().toJson(sleepAudioItems));
        // DIY slots need SBC paths before packaging, so packaging waits for the batch conversion.
        // Any failed conversion ends the save with UNKNOWN_ERROR on the main thread.
        if (!diyAudioItems.isEmpty()) {
            LogUtil.info("AppLog", "=====检测到 " + diyAudioItems.size() + " 个 DIY 音频，开始转换为 SBC 格式=====");
            convertDiyAudiosToSbc(diyAudioItems, new OnBatchConversionListener() {
                @Override
                public void onProgress(int current, int total, String fileName) {
                    LogUtil.info("AppLog", "=====转换进度: " + (current + 1) + "/" + total + " - " + fileName + "=====");
                }

                @Override
                public void onComplete(List<DiySleepAudioItem> convertedItems) {
                    LogUtil.info("AppLog", "=====所有 DIY 音频转换完成，开始组包上传=====");
                    // 更新 sleepAudioItems 中的 DIY 音频路径为转换后的 SBC 文件路径
                    for (DiySleepAudioItem convertedItem : convertedItems) {
                        // Converted items arrive in completion order, so each one is matched to
                        // its slot by the index string set above rather than by position.
                        for (SleepAudioItem item : sleepAudioItems) {
                            if (item instanceof DiySleepAudioItem) {
                                DiySleepAudioItem diyItem = (DiySleepAudioItem) item;
                                if (diyItem.getIndex().equals(convertedItem.getIndex())) {
                                    diyItem.setFilePath(convertedItem.getFilePath());
                                    LogUtil.info("AppLog", "=====更新 DIY 音频路径: " + diyItem.getName() + " -> " + convertedItem.getFilePath() + "=====");
                                    break;
                                }
                            }
                        }
                    }

                    startPackagingAndUpload(context, sleepAudioItems, listener);
                }

                @Override
                public void onError(String errorMsg) {
                    LogUtil.error("AppLog", "=====DIY 音频转换失败: " + errorMsg + "=====");
                    HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                        listener.onFail(UpgradeError.UNKNOWN_ERROR);
                    });
                }
            });
        } else {
            LogUtil.info("AppLog", "=====无 DIY 音频，直接开始组包上传=====");
            startPackagingAndUpload(context, sleepAudioItems, listener);
        }
    }

    private void startPackagingAndUpload(Context context, List<SleepAudioItem> sleepAudioItems, FirmwareUpgradeModel.IUpgradeListener listener) {
        LogUtil.info("AppLog", "=====最终音频列表=====" + new Gson().toJson(sleepAudioItems));
        // The cloud version is read from the LiveData as it is now, which is null if it has not
        // been fetched. OTA starts only after packaging succeeds, and a failed packaging step
        // is reported to the listener as UNKNOWN_ERROR.
        model.packagingSleepAudio(context, getCloudVersionLiveData().getValue(), sleepAudioItems, new SleepAudioModel.OnPackagingCompleteListener() {
            @Override
            public void onPackagingComplete(boolean isSuccess, String msg, Exception e) {
                if (isSuccess) {
                    // OTA events are passed to the caller's listener one to one. On success, the
                    // uploaded slot list is also posted to sleepAudioItemsLiveData.
                    // isUpgradingLiveData is not touched on this path.
                    upgradeModel.startOTA(new FirmwareUpgradeModel.IUpgradeListener() {
                        @Override
                        public void onStart() {
                            LogUtil.info(TAG, "组包 onStartOTA");
                            listener.onStart();
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtil.info(TAG, "组包 onProgress " + progress + "%");
                            listener.onProgress(progress);
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.info(TAG, "组包 onSuccess");
                            listener.onSuccess();
                            getSleepAudioItemsLiveData().postValue(sleepAudioItems);
                        }

                        @Override
                        public void onFail(UpgradeError error) {
                            listener.onFail(error);
                            LogUtil.info(TAG, "组包 onFail upgradeError = " + error);
                        }

                        @Override
                        public void onPause(String msg, int upgradeError) {
                            listener.onPause(msg, upgradeError);
                            LogUtil.info(TAG, "组包 onPause " + msg + " " + upgradeError);
                        }
                    });
                } else {
                    LogUtil.error(TAG, "组包失败 " + msg + " " + (e != null ? e.getMessage() : ""));
                    HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                        listener.onFail(UpgradeError.UNKNOWN_ERROR);
                    });
                }
            }
        });
    }

    private MutableLiveData<Boolean> sppConnectLiveData;

    /**
     * Turns the upgrade model's connection callback into LiveData; the callback is registered only
     * on the first call.
     */
    public MutableLiveData<Boolean> getSppConnectLiveData() {
        if (sppConnectLiveData == null) {
            sppConnectLiveData = new MutableLiveData<>();
            upgradeModel.setSppConnectListener(connectState -> {
                sppConnectLiveData.postValue(connectState);
            });
        }
        return sppConnectLiveData;
    }

    private MutableLiveData<Boolean> connectionStateLiveData;
    private MutableLiveData<Boolean> isUpgradingLiveData;

    /**
     * Written only by startOTA: true from onStart until success, failure or pause.
     */
    public MutableLiveData<Boolean> getIsUpgradingLiveData() {
        if (isUpgradingLiveData == null) {
            isUpgradingLiveData = new MutableLiveData<>();
        }
        return isUpgradingLiveData;
    }

    private MutableLiveData<String> currentVersionLiveData;

    public MutableLiveData<String> getCurrentVersionLiveData() {
        if (currentVersionLiveData == null) {
            currentVersionLiveData = new MutableLiveData<>();
            upgradeModel.setCurrentVersionListener(currentVersion -> {
                currentVersionLiveData.postValue(currentVersion);
            });
        }
        return currentVersionLiveData;
    }

    private MutableLiveData<String> cloudVersionLiveData;

    public MutableLiveData<String> getCloudVersionLiveData() {
        if (cloudVersionLiveData == null) {
            cloudVersionLiveData = new MutableLiveData<>();
            upgradeModel.setCloudVersionListener(cloudVersion -> {
                cloudVersionLiveData.postValue(cloudVersion);
            });
        }
        return cloudVersionLiveData;
    }

    private MutableLiveData<ProductInfo> productInfoLiveData;

    public MutableLiveData<ProductInfo> getProductInfoLiveData() {
        if (productInfoLiveData == null) {
            productInfoLiveData = new MutableLiveData<>();
            upgradeModel.setProductInfoListener(productInfo -> {
                productInfoLiveData.postValue(productInfo);
            });
        }
        return productInfoLiveData;
    }

    public void getOtaInfo() {
        upgradeModel.getOtaInfo();
    }

    /**
     * Delegates with a null argument; how null is handled is up to the model.
     */
    public boolean isNeedUpgrade() {
        return upgradeModel.isNeedUpgrade(null);
    }

    /**
     * True only when both version LiveData fields exist and hold values. It reads the fields
     * directly, so it returns false before their getters have been called.
     */
    public boolean isVersionReady() {
        if (currentVersionLiveData != null && currentVersionLiveData.getValue() != null && cloudVersionLiveData != null && cloudVersionLiveData.getValue() != null) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the caller's listener so isUpgradingLiveData follows the transfer. That field is used
     * directly here, so getIsUpgradingLiveData must have been called before any event arrives.
     */
    public void startOTA(FirmwareUpgradeModel.IUpgradeListener listener) {
        upgradeModel.startOTA(new FirmwareUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                listener.onStart();
                isUpgradingLiveData.postValue(true);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                isUpgradingLiveData.postValue(false);
                listener.onSuccess();
            }

            @Override
            public void onFail(UpgradeError error) {
                listener.onFail(error);
                isUpgradingLiveData.postValue(false);
            }

            @Override
            public void onPause(String msg, int upgradeError) {
                isUpgradingLiveData.postValue(false);
                listener.onPause(msg, upgradeError);
            }
        });
    }

    public void abortOTA() {
        upgradeModel.abortOTA();
    }

    public void connectSpp() {
        upgradeModel.connectSpp();
    }

    public void upgradeContinue(int errcode) {
        upgradeModel.upgradeContinue(errcode);
    }

    public void cancelUpgrade() {
        upgradeModel.cancelUpgrade();
    }

    /**
     * Splits entries by runtime type because a Gson copy made with SleepAudioData.class would
     * produce plain SleepAudioData and drop the DIY subclass fields. Cloud copies come first and
     * DIY copies after, so [cloud A, diy X, cloud B] becomes [A, B, X].
     */
    private List<SleepAudioData> deepCopySleepAudioData(List<SleepAudioData> data) {
        List<SleepAudioData> copyList = new ArrayList<>();

        List<SleepAudioData> mainDataList = new ArrayList<>();
        List<DiySleepAudioData> diyDataList = new ArrayList<>();

        for (SleepAudioData sleepAudioData : data) {
            if (sleepAudioData instanceof DiySleepAudioData) {
                diyDataList.add((DiySleepAudioData) sleepAudioData);
            } else {
                mainDataList.add(sleepAudioData);
            }
        }

        // Gson copies are new objects built from serialized fields only, so edits to them do not
        // reach the originals.
        List<SleepAudioData> copyMainDataList = CollectionUtil.deepCopyWithGson(mainDataList, SleepAudioData.class);
        List<DiySleepAudioData> copyDiyDataList = CollectionUtil.deepCopyWithGson(diyDataList, DiySleepAudioData.class);

        copyList.addAll(copyMainDataList);
        copyList.addAll(copyDiyDataList);
        Log.d("copiedList",copyList.size()+"");
        return copyList;
    }

    /**
     * Reads the private field named playbackManager from the player control's class by reflection.
     * Returns null for a null argument, a missing field, any reflective exception, or a value of
     * another type.
     */
    private PlaybackManager getPlaybackManagerByReflection(PlayerControl playerControl) {
        if (playerControl == null) return null;

        PlaybackManager playbackManager = null;

        try {
            // 通过反射访问 playbackManager 字段
            Field playbackManagerField = playerControl.getClass().getDeclaredField("playbackManager");
            playbackManagerField.setAccessible(true);  // 忽略私有访问检查
            Object pmObj = playbackManagerField.get(playerControl);

            // 确保是 PlaybackManager 类型
            if (pmObj instanceof PlaybackManager) {
                playbackManager = (PlaybackManager) pmObj;
                System.out.println("成功获取 PlaybackManager: " + playbackManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return playbackManager;
    }


    /**
     * Reads the private field named sessionManager from the playback manager by reflection.
     * Returns null for a null argument, any exception, or a value that is not a
     * MediaSessionManager.
     */
    private MediaSessionManager getMediaSessionManagerByReflection(PlaybackManager playbackManager) {
        if (playbackManager == null) return null;

        MediaSessionManager mediaSessionManager = null;

        try {
            // 通过反射获取 PlaybackManager 中的 MediaSessionManager
            Field mediaSessionManagerField = playbackManager.getClass().getDeclaredField("sessionManager");
            mediaSessionManagerField.setAccessible(true);  // 忽略私有访问检查
            Object msmObj = mediaSessionManagerField.get(playbackManager);

            // 确保是 MediaSessionManager 类型
            if (msmObj instanceof MediaSessionManager) {
                mediaSessionManager = (MediaSessionManager) msmObj;
                System.out.println("成功获取 MediaSessionManager: " + mediaSessionManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaSessionManager;
    }

}
