/*
 * Backs a device page: it exposes LiveData that listeners registered on a ShowDeviceModel feed,
 * restores the MAC of each bound screen from SharedPreferences, and turns an image into a
 * watch-face bin file that is uploaded to a device. downloadAndGenerateWatchFace starts a worker
 * thread that downloads or copies the image into the external cache and detects GIF, JPG or PNG
 * from the file content. It then hands off to transferGif, transferJpg or transferImage, which
 * each build WatchFaceElement lists, write the bin through WatchFaceGenerator and call
 * model.startUpload. Two pieces of state are shared across these steps: the volatile
 * isTransferCancelled flag, checked between steps, and the tempFiles list, guarded by its own lock
 * and emptied by cleanupTempFiles. The wallpaper list is rebuilt by synchronized merges that read
 * latestWallpaperList, put local pictures ahead of network wallpapers and restore each item's
 * checked state by uid.
 */
package com.selviro.nankasound.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.protocol.CommonSuccessOrFail;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.data.response.ShowWallpaperData;
import com.selviro.nankasound.data.response.ShowWallpaperListResponse;
import com.selviro.nankasound.database.entity.ShowWallpaperEntity;
import com.selviro.nankasound.images.ImageValidator;
import com.selviro.nankasound.images.WatchFaceCallback;
import com.selviro.nankasound.images.WatchFaceGenerator;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.ShowBleManager;
import com.selviro.nankasound.model.ShowDeviceModel;
import com.selviro.nankasound.model.ShowDeviceModelImpl;
import com.selviro.nankasound.model.WookApi;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.utils.PictureKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备管理页面ViewModel
 * 作用：
 * 1. 管理设备页面的业务逻辑和数据状态
 * 2. 处理设备连接和连接状态监听
 * 3. 恢复双屏绑定设备
 * 4. 处理表盘、壁纸、音乐、时间同步等功能
 * 5. 管理文件传输、图片处理和临时文件清理
 * 6. 通过LiveData向UI层提供响应式数据
 * 7. 协调Model层的数据操作
 *
 * 数据状态管理：
 * - isConnectedLiveData: 设备连接状态
 * - watchFaceStatusLiveData: 表盘状态
 * - watchFaceDeleteStatusLiveData: 表盘删除状态
 * - watchMusicLengthLiveData: 音乐长度
 * - showWallpaperListLiveData: 壁纸列表
 * - smartScreenMacLiveData_1/2: 双屏设备MAC值
 * - wallpaperSelectionMap: 设备壁纸选择映射
 *
 * 图片处理流程：
 * 1. 下载网络图片或复制本地图片 -> downloadImageFromUrlWithCancelCheck()
 * 2. 图片格式验证 -> ImageValidator
 * 3. 按PNG/JPG/GIF分别处理 -> transferImage()/transferJpg()/transferGif()
 * 4. 表盘生成 -> WatchFaceGenerator
 * 5. 文件上传 -> startUpload()
 */
public class ShowDeviceViewModel extends ViewModel {

    /** 设备连接状态LiveData */
    private MutableLiveData<Boolean> isConnectedLiveData;

    /** 表盘状态LiveData */
    private MutableLiveData<WatchFaceStatus> watchFaceStatusLiveData;

    /** 表盘删除状态LiveData */
    private MutableLiveData<CommonSuccessOrFail> watchFaceDeleteStatusLiveData;

    /** 音乐长度LiveData */
    private MutableLiveData<Integer> watchMusicLengthLiveData;

    /** 壁纸列表LiveData */
    private MutableLiveData<List<ShowWallpaperData>> showWallpaperListLiveData = new MutableLiveData<>();

    /** 最近一次合并的壁纸列表（含尚未分发的postValue结果） */
    private List<ShowWallpaperData> latestWallpaperList;

    /** 传输取消标志 */
    private volatile boolean isTransferCancelled = false;

    /**
     * 获取传输取消状态
     * @return 是否已取消
     */
    public boolean isTransferCancelled() {
        // Worker threads read this flag between steps; because the field is volatile, a cancel set
        // on another thread shows up at the next check.
        return isTransferCancelled;
    }

    /**
     * 设置传输取消状态
     * @param cancelled 是否取消
     */
    public void setTransferCancelled(boolean cancelled) {
        // Setting true does not interrupt work in progress; pipelines stop only at their next
        // isTransferCancelled check. The flag stays set until resetTransferCancelled or a call
        // with false, so a transfer started while it is true fails at its first check with the
        // cancelled message.
        this.isTransferCancelled = cancelled;
    }

    /**
     * 重置传输取消状态
     */
    public void resetTransferCancelled() {
        this.isTransferCancelled = false;
    }

    /** 临时文件列表，用于管理图片处理过程中的临时文件 */
    private final List<String> tempFiles = new ArrayList<>();

    /**
     * 清除时调用，执行资源清理
     */
    @Override
    protected void onCleared() {
        // Lets the model release what it holds when the ViewModel is discarded; tracked temp files
        // are not deleted here, only by cleanupTempFiles.
        super.onCleared();
        model.onClean();
    }

    /**
     * 双屏幕设备MAC值LiveData
     * 用于存储两个屏幕的设备MAC地址
     */
    private MutableLiveData<String> smartScreenMacLiveData_1;
    /**
     * Both MAC LiveData fields are created lazily by their getters, and checkAndRestoreBoundDevice
     * writes to them directly, so the matching getter must have run before a restore for that
     * screen.
     */
    private MutableLiveData<String> smartScreenMacLiveData_2;

    /**
     * 壁纸选择映射LiveData
     * Key: 设备MAC地址, Value: 壁纸UID
     */
    private MutableLiveData<Map<String, Integer>> wallpaperSelectionMap = new MutableLiveData<>(new HashMap<>());

    /** 设备管理Model接口 */
    private final ShowDeviceModel model = new ShowDeviceModelImpl();

    /**
     * 获取设备连接状态LiveData
     * 
     * @return 设备连接状态LiveData
     */
    public MutableLiveData<Boolean> getIsConnectedLiveData() {
        // The LiveData and its listener are created together on the first call only; later calls
        // return the same instance without registering the listener again.
        if (isConnectedLiveData == null) {
            isConnectedLiveData = new MutableLiveData<>();
            // 设置连接状态监听器
            model.setConnectStatusListener(isConnected -> {
                // postValue rather than setValue, so the model may report from any thread; several
                // posts before the main thread runs deliver only the last value.
                isConnectedLiveData.postValue(isConnected);
            });
        }
        return isConnectedLiveData;
    }

    /**
     * 获取表盘状态LiveData
     * 
     * @return 表盘状态LiveData
     */
    public MutableLiveData<WatchFaceStatus> getWatchFaceStatusLiveData() {
        // Same lazy pattern: the first call registers the only watch-face status listener, and
        // each status is re-posted to observers.
        if (watchFaceStatusLiveData == null) {
            watchFaceStatusLiveData = new MutableLiveData<>();
            // 设置表盘状态监听器
            model.setWatchFaceStatusListener(status -> {
                watchFaceStatusLiveData.postValue(status);
            });
        }
        return watchFaceStatusLiveData;
    }

    /**
     * 获取表盘删除状态LiveData
     * 
     * @return 表盘删除状态LiveData
     */
    public MutableLiveData<CommonSuccessOrFail> getWatchFaceDeleteStatusLiveData() {
        // The delete-status listener is registered on the first call, so deletion results that
        // arrive before anyone calls this getter are not kept.
        if (watchFaceDeleteStatusLiveData == null) {
            watchFaceDeleteStatusLiveData = new MutableLiveData<>();
            // 设置表盘删除状态监听器
            model.setWatchFaceDeleteStatusListener(status -> {
                watchFaceDeleteStatusLiveData.postValue(status);
            });
        }
        return watchFaceDeleteStatusLiveData;
    }

    /**
     * 获取音乐长度LiveData
     * 
     * @return 音乐长度LiveData
     */
    public MutableLiveData<Integer> getWatchMusicLengthLiveData() {
        // The music-length listener is registered lazily on the first call, and each reported
        // length is posted as an Integer.
        if (watchMusicLengthLiveData == null) {
            watchMusicLengthLiveData = new MutableLiveData<>();
            // 设置音乐长度监听器
            model.setWatchFaceMusicLengthCallback(length -> {
                watchMusicLengthLiveData.postValue(length);
            });
        }
        return watchMusicLengthLiveData;
    }

    /**
     * 通知壁纸列表更新
     * 合并本地和网络壁纸列表
     * 
     * @param showWallpaperDataList 网络壁纸列表
     */
    private synchronized void notifyShowWallpaperList(List<ShowWallpaperData> showWallpaperDataList) {
        // 获取现有的本地文件
        List<ShowWallpaperData> localFiles = null;
        // Only local items are carried over from the latest merged list, which also covers a
        // merge whose postValue has not been dispatched yet.
        if (latestWallpaperList != null) {
            // 保留现有列表中的本地文件
            List<ShowWallpaperData> currentList = latestWallpaperList;
            // With no merged list yet, localFiles stays null, which mergeAndNotifyWallpaperList
            // treats as having no local items.
            localFiles = new ArrayList<>();
            for (ShowWallpaperData item : currentList) {
                // Only local items survive; the network items of the old list are dropped in
                // favour of the fresh server list passed in.
                if (item.isNetworkFile() == false) {
                    localFiles.add(item);
                }
            }
        }

        // 合并并处理选择状态
        mergeAndNotifyWallpaperList(localFiles, showWallpaperDataList);
    }

    /**
     * 获取壁纸列表LiveData
     * 
     * @return 壁纸列表LiveData
     */
    public MutableLiveData<List<ShowWallpaperData>> getShowWallpaperListLiveData() {
        // The field is initialised at its declaration, so this null check only keeps the getter
        // from ever returning null.
        if (showWallpaperListLiveData == null) {
            showWallpaperListLiveData = new MutableLiveData<>();
        }
        return showWallpaperListLiveData;
    }

    /**
     * 获取屏幕1设备MAC值LiveData
     * 
     * @return 屏幕1设备MAC值LiveData
     */
    public MutableLiveData<String> getSmartScreenMacLiveData_1() {
        if (smartScreenMacLiveData_1 == null) {
            smartScreenMacLiveData_1 = new MutableLiveData<>();
        }
        return smartScreenMacLiveData_1;
    }

    /**
     * 获取屏幕2设备MAC值LiveData
     * 
     * @return 屏幕2设备MAC值LiveData
     */
    public MutableLiveData<String> getSmartScreenMacLiveData_2() {
        if (smartScreenMacLiveData_2 == null) {
            smartScreenMacLiveData_2 = new MutableLiveData<>();
        }
        return smartScreenMacLiveData_2;
    }

    /**
     * 获取壁纸选择映射LiveData
     * 
     * @return 壁纸选择映射LiveData
     */
    public MutableLiveData<Map<String, Integer>> getWallpaperSelectionMap() {
        // A fresh LiveData gets an empty HashMap so saveWallpaperSelection always finds a map to
        // put into.
        if (wallpaperSelectionMap == null) {
            wallpaperSelectionMap = new MutableLiveData<>();
            wallpaperSelectionMap.setValue(new HashMap<>());
        }
        return wallpaperSelectionMap;
    }

    /**
     * 连接设备
     * 委托给Model层处理
     * 
     * @param mac 设备MAC地址
     * @param connectCallBack 连接回调接口
     */
    public void connectDevice(String mac, ShowDeviceModel.IResultCallBack connectCallBack) {
        model.connectDevice(mac, connectCallBack);
    }

    /**
     * 保存壁纸选择状态
     * 
     * @param deviceMac 设备MAC地址
     * @param wallpaperUid 壁纸UID
     */
    public void saveWallpaperSelection(String deviceMac, int wallpaperUid) {
        // The existing map is changed in place and set again so observers are notified; setValue
        // has to be called on the main thread. Saving uid 5 and then uid 7 for the same MAC leaves
        // 7.
        Map<String, Integer> currentMap = wallpaperSelectionMap.getValue();
        if (currentMap != null) {
            currentMap.put(deviceMac, wallpaperUid);
            wallpaperSelectionMap.setValue(currentMap);
        }
    }

    /**
     * 获取壁纸选择状态
     * 
     * @param deviceMac 设备MAC地址
     * @return 壁纸UID，如果不存在返回null
     */
    public Integer getWallpaperSelection(String deviceMac) {
        // Returns null both for a MAC with no saved selection and when the LiveData holds no map.
        Map<String, Integer> currentMap = wallpaperSelectionMap.getValue();
        if (currentMap != null) {
            return currentMap.get(deviceMac);
        }
        return null;
    }

    /**
     * 检查并恢复绑定设备
     * 从本地存储恢复设备连接状态
     * 
     * @param screenNumber 屏幕编号 (1 或 2)
     */
    public void checkAndRestoreBoundDevice(int screenNumber) {
        // Only screenNumber 1 selects the first key; every other value, including 0 or 3, uses the
        // screen 2 key and later the screen 2 LiveData.
        String macKey = screenNumber == 1 ? "smart_screen_1_mac" : "smart_screen_2_mac";
        // A missing key yields the empty default, so the method then does nothing at all.
        String boundMac = SpUtil.getInstance().getString(macKey, "");

        if (!TextUtils.isEmpty(boundMac)) {
            // The in-memory device store is consulted first; a BLE check is made only when this
            // entry is missing or disconnected.
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(boundMac);

            // 检查现有设备信息是否连接
            if (deviceInfo != null && deviceInfo.isConnected()) {
                // 更新LiveData
                if (screenNumber == 1) {
                    // Fast path: the device is already known as connected, so the MAC is published
                    // without asking the BLE manager.
                    smartScreenMacLiveData_1.setValue(boundMac);
                } else {
                    smartScreenMacLiveData_2.setValue(boundMac);
                }
                return;
            }

            // 验证设备是否实际连接
            if (ShowBleManager.getInstance().verifyDeviceConnection(boundMac)) {
                // 设备连接确认，从数据库加载设备信息（如果需要）
                if (deviceInfo == null) {
                    // The return value of the database load is ignored and memory is read again,
                    // so this branch finds the device only if that load fills the in-memory store.
                    DeviceManager.getInstance().getDeviceInfoFromDatabase(boundMac);
                    deviceInfo = DeviceManager.getInstance().getDeviceInfo(boundMac);

                    if (deviceInfo == null) {
                        // The device is confirmed connected but has no stored info, so the saved
                        // MAC is removed and the next restore will not try it again.
                        LogUtil.info("BleManager", "Bound device info not found in memory or database: " + boundMac);
                        // 清除SharedPreferences中的无效MAC
                        SpUtil.getInstance().remove(macKey);
                        return;
                    }
                }

                // 更新连接状态
                DeviceManager deviceManager = DeviceManager.getInstance();
                // The device is added only when it is absent from memory; when it was present but
                // disconnected, the same object is reused and not added twice.
                if (deviceManager.getDeviceInfo(boundMac) == null) {
                    deviceManager.addDevice(deviceInfo);
                }
                // The connection flag is set and change listeners are notified before the MAC is
                // published to the screen LiveData.
                deviceInfo.setConnected(true);
                deviceManager.notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, deviceInfo);

                // 更新LiveData
                if (screenNumber == 1) {
                    smartScreenMacLiveData_1.setValue(boundMac);
                } else {
                    smartScreenMacLiveData_2.setValue(boundMac);
                }
            } else {
                // 设备未连接，清除SharedPreferences
                SpUtil.getInstance().remove(macKey);
            }
        }
    }

    /**
     * 发送系统时间
     * 委托给Model层处理
     * 
     * @param deviceId 设备ID
     * @param time 时间戳
     * @param minutes 分钟数
     */
    public void sendSystemTime(String deviceId, long time, int minutes) {
        // Pure delegation; this method returns nothing, and whatever the model does with the time
        // and minutes is not seen here.
        model.sendSystemTime(deviceId, time, minutes);
    }

    /**
     * 获取表盘列表
     * 委托给Model层处理
     * 
     * @param deviceId 设备ID
     */
    public void getShowWallpaperList(String deviceId) {
        // Only forwards the device id to the model's watch-face list request; no result is
        // returned from this method.
        model.getShowWatchFaceList(deviceId);
    }

    /**
     * 删除表盘
     * 委托给Model层处理
     * 
     * @param deviceId 设备ID
     * @param dialNumber 表盘编号
     */
    public void deleteShowWatchFace(String deviceId, int dialNumber) {
        // Forwards the dial number to the model for deletion; nothing is returned here.
        model.deleteShowWatchFace(deviceId, dialNumber);
    }

    /**
     * 获取音乐长度
     * 委托给Model层处理
     * 
     * @param deviceId 设备ID
     */
    public void getShowWatchMusicLength(String deviceId) {
        // Forwards the request to the model; this method itself returns no length.
        model.getShowWatchMusicLength(deviceId);
    }

    /**
     * 发送音乐数据
     * 委托给Model层处理
     * 
     * @param deviceId 设备ID
     * @param musicData 音乐数据
     */
    public void sendShowWatchMusic(String deviceId, String musicData) {
        model.sendShowWatchMusic(deviceId, musicData);
    }

    /**
     * 生成并上传表盘
     * 委托给Model层处理
     */
    public void generateAndUploadWatchFace(String deviceMac, String imageName, String backgroundName, String outFileName, WatchFaceCallback callback) {
        // Passes names rather than paths, unlike the network variant below which takes image and
        // background paths; both only delegate.
        model.generateAndUploadWatchFace(deviceMac, imageName, backgroundName, outFileName, callback);
    }

    /**
     * 从网络生成并上传表盘
     * 委托给Model层处理
     */
    public void generateAndUploadWatchFaceFromNetwork(String deviceMac, String imagePath, String backgroundPath, String outFileName, WatchFaceCallback callback) {
        model.generateAndUploadWatchFaceFromNetwork(deviceMac, imagePath, backgroundPath, outFileName, callback);
    }

    /**
     * 下载并生成表盘
     * 从网络URL下载（或复制本地）图片并生成表盘文件
     */
    public void downloadAndGenerateWatchFace(String deviceMac, boolean isNetworkFile, String imageUrl, int dialNumber, WatchFaceCallback callback) {
        // Each call starts its own thread with no shared executor. Every callback invoked in this
        // file runs on that worker thread, so a callback that touches views must switch to the
        // main thread itself.
        new Thread(() -> {
            // Any exception below, for example when getExternalCacheDir returns null because
            // external storage is unavailable, lands in the catch, which deletes the tracked temp
            // files and reports the message.
            try {
                // 检查是否已取消
                if (isTransferCancelled()) {
                    if (callback != null) {
                        callback.onWatchFaceGenerationFailed("传输已取消");
                    }
                    return;
                }

                LogUtil.info("BleManager", "开始下载网络图片: " + imageUrl);

                // 1. 下载图片到设备缓存
                String cacheDir = ContextUtil.getAppContext().getExternalCacheDir().getAbsolutePath();
                // The name uses the current milliseconds and always ends in .png, whatever the
                // real format; the format is detected from the content further down. The path is
                // tracked as a temp file before anything is written, so a partial file can be
                // removed by cleanup.
                String originalPath = cacheDir + "/watchface_" + System.currentTimeMillis() + ".png";

                // 添加下载文件到临时文件列表
                addTempFile(originalPath);

                boolean downloadSuccess;
                // isNetworkFile decides whether imageUrl is fetched over the network or treated as
                // a local path and copied with FileUtils.copy.
                if (isNetworkFile) {
                    // 下载网络图片（下载过程中检查是否取消）
                    downloadSuccess = downloadImageFromUrlWithCancelCheck(imageUrl, originalPath);
                } else {
                    downloadSuccess = FileUtils.copy(imageUrl, originalPath);
                    // For local files the copy stands in for the download, and its result sets the
                    // flag.
                }

                // 检查是否已取消
                if (isTransferCancelled()) {
                    if (callback != null) {
                        callback.onWatchFaceGenerationFailed("传输已取消");
                    }
                    return;
                }

                // Cancel is checked before this result because downloadImageFromUrlWithCancelCheck
                // returns false when cancelled; this order makes a cancelled download report the
                // cancel message instead of a download failure.
                if (!downloadSuccess) {
                    if (callback != null) {
                        callback.onWatchFaceGenerationFailed("下载图片失败");
                    }
                    return;
                }

                // 2. 验证图片（在下载完成后直接验证）
                ImageValidator.ValidationResult validationResult = null;
                // Every branch below either sets bye to 1, 2 or 3 or returns, so the final else in
                // the dispatch only ever sees 3.
                int bye = 0;  // 1: PNG, 2: JPG, 3: GIF

                // 先验证是否为GIF
                ImageValidator.ValidationResult gifResult = ImageValidator.validateGifFormat(originalPath);
                // GIF is tried first, so an animated file never reaches the still-image size and
                // format checks.
                if (gifResult.isValid()) {
                    // GIF格式
                    bye = 3;
                } else {
                    // A getFormatValid value of -1 ends the job with the GIF check's error; any
                    // other failing value lets the file be checked as a still image.
                    if (gifResult.getFormatValid() == -1) {
                        if (callback != null) {
                            callback.onWatchFaceGenerationFailed("格式验证失败: " + gifResult.getErrorMessage());
                        }
                        return;
                    }
                    // 验证图片
                    validationResult = ImageValidator.validateImage(originalPath, 500, 500);
                    if (!validationResult.isValid()) {
                        if (callback != null) {
                            callback.onWatchFaceGenerationFailed("图片验证失败: " + validationResult.getErrorMessage());
                        }
                        return;
                    }
                    // 判断原始文件是JPG还是PNG
                    if (ImageValidator.validateJpgFormat(originalPath)) {
                        // A file that passes validateImage but not validateJpgFormat goes down the
                        // PNG path, so every still image that is not JPEG is handled by
                        // transferImage.
                        bye = 2;
                    } else {
                        bye = 1;
                    }
                }

                // 检查是否已取消
                if (isTransferCancelled()) {
                    if (callback != null) {
                        callback.onWatchFaceGenerationFailed("传输已取消");
                    }
                    return;
                }

                // 根据图片类型调用对应的生成方法
                if (bye == 1) {
                    // PNG 图片
                    transferImage(deviceMac, originalPath, cacheDir, dialNumber, callback);
                } else if (bye == 2) {
                    // JPG 图片
                    transferJpg(deviceMac, originalPath, cacheDir, dialNumber, callback);
                } else {
                    // GIF 图片
                    transferGif(deviceMac, originalPath, cacheDir, dialNumber, callback);
                }
            } catch (Exception e) {
                LogUtil.error("BleManager", "处理网络图片失败: " + e.getMessage());
                // This deletes every path in the shared list, including files registered by other
                // jobs still running; the early returns above do not clean up, so their files stay
                // until cleanupTempFiles is called.
                cleanupTempFiles();
                if (callback != null) {
                    callback.onWatchFaceGenerationFailed("处理网络图片失败: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 生成并上传GIF格式的表盘
     */
    private void transferGif(String macAddress, String imagePath, String cacheDir, int nowChobise, WatchFaceCallback callback) {
        // 1. 将GIF转换为JPG数组（元素0用于预览图，全部用于动画）
        List<String> imageJpgArray = PictureKnife.processGifToJpgArray(imagePath, cacheDir);

        // Two outcomes are kept apart: null from processGifToJpgArray is reported as a crop
        // failure, and an empty list, checked after registration, as a file that is too large.
        if (imageJpgArray == null) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片裁剪失败");
            }
            return;
        }

        // All frames are registered as temp files before any check, so cleanup can remove them
        // whichever step fails.
        addTempFile(imageJpgArray);

        // 列表为空时按文件过大处理
        if (imageJpgArray.isEmpty()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("文件过大，建议小于1MB");
            }
            return;
        }

        // 2. 验证JPG格式
        for (String jpgPath : imageJpgArray) {
            // Every frame must pass the JPEG check; the first failing frame stops the job, and
            // later frames are not checked.
            boolean jpgValid = ImageValidator.validateJpgFormat(jpgPath);
            if (!jpgValid) {
                if (callback != null) {
                    callback.onWatchFaceGenerationFailed("图片格式JPEG验证失败");
                }
                return;
            }
        }
        // 3. 将首帧缩放为一半尺寸
        String croppedPath = cacheDir + "/cropped_watchface_" + System.currentTimeMillis() + ".png";
        // Only the first frame is halved for the preview. A 400x454 frame becomes 200x227, the
        // same size the preview element declares.
        if (!cropImageToHalfSize(imageJpgArray.get(0), croppedPath)) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片裁剪失败");
            }
            return;
        }

        addTempFile(croppedPath);

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 4. 转换为JL格式
        String backgroundJlPath = model.convertToJLFormat(croppedPath);
        // The halved PNG is converted with the model; null means conversion failed, and the frames
        // and crop stay tracked.
        if (backgroundJlPath == null) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片转换失败");
            }
            return;
        }

        addTempFile(backgroundJlPath);

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 5. 生成bin文件路径
        long timestamp = System.currentTimeMillis() / 1000;
        // The name is JS, then epoch seconds, then the dial number padded to three digits: 7 gives
        // 007, 45 gives 045, while 1234 stays 1234 because %03d only pads. The GIF, PNG and JPG
        // paths all share this naming.
        String fileName = "JS" + timestamp + String.format("%03d", nowChobise);
        String binFilePath = cacheDir + "/" + fileName + ".bin";

        // 添加临时文件
        addTempFile(binFilePath);

        // 6. 准备元素列表
        List<WatchFaceGenerator.WatchFaceElement> elements = new ArrayList<>();

        // 元素1：预览图 200x227
        WatchFaceGenerator.WatchFaceElement previewElement = new WatchFaceGenerator.WatchFaceElement();
        // The preview element shows the converted first frame as one image with alpha, at 200x227
        // with JL compression.
        previewElement.type = WatchFaceGenerator.ElementType.PREVIEW.getValue();
        previewElement.imagePath = backgroundJlPath;
        previewElement.imageCount = 1;
        previewElement.anchor = WatchFaceGenerator.Anchor.NONE.getValue();
        previewElement.hasAlpha = true;
        previewElement.blackTransparent = false;
        previewElement.x = 0;
        previewElement.y = 0;
        previewElement.w = 200;
        previewElement.h = 227;
        previewElement.compression = WatchFaceGenerator.Compression.JL.getValue();
        previewElement.bottomOffset = 0;
        previewElement.leftOffset = 0;
        elements.add(previewElement);

        // 元素2：动画 400x454
        WatchFaceGenerator.WatchFaceElement animationElement = new WatchFaceGenerator.WatchFaceElement();
        animationElement.type = WatchFaceGenerator.ElementType.DYNAMIC.getValue();
        // The frame count of the animation equals the number of JPEG frames, and the frame paths
        // themselves go separately to generateGifWatchFace.
        animationElement.imageCount = imageJpgArray.size();  // 帧数
        animationElement.anchor = WatchFaceGenerator.Anchor.LEFT_TOP.getValue();
        animationElement.hasAlpha = false;
        animationElement.blackTransparent = false;
        animationElement.x = 0;
        animationElement.y = 0;
        animationElement.w = 400;
        animationElement.h = 454;
        animationElement.compression = WatchFaceGenerator.Compression.JPG.getValue();
        animationElement.bottomOffset = 0;
        animationElement.leftOffset = 0;
        elements.add(animationElement);

        // 7. 创建表盘文件（使用带动画的版本）
        boolean success = WatchFaceGenerator.generateGifWatchFace(elements, imageJpgArray, binFilePath);

        // On success onWatchFaceGenerated and then onUploadStarted fire before startUpload is
        // called. Cleanup runs only on failure, since deleting now would remove the bin handed to
        // the upload.
        if (success) {
            LogUtil.info("BleManager", "表盘文件生成成功: " + binFilePath);

            if (callback != null) {
                callback.onWatchFaceGenerated(binFilePath);
            }

            // 8. 开始上传
            if (callback != null) {
                callback.onUploadStarted();
            }

            model.startUpload(macAddress, binFilePath, nowChobise, callback);
        } else {
            // If generation fails, all tracked files are removed, including the frames, the crop,
            // the JL file and any partial bin.
            cleanupTempFiles();
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("表盘文件生成失败");
            }
        }
    }

    /**
     * 生成并上传PNG格式的表盘
     */
    private void transferImage(String macAddress, String localBitmapPath, String cacheDir, int nowChobise, WatchFaceCallback callback) {

        // 缩放为一半尺寸后的预览图路径
        String croppedPath = cacheDir + "/cropped_watchface_" + System.currentTimeMillis() + ".png";
        // 添加裁剪文件到临时文件列表
        addTempFile(croppedPath);

        // 先将原始图片裁剪至400*454，再缩放为一半尺寸
        String croppedOriginPath = cacheDir + "/cropped_origin_watchface_" + System.currentTimeMillis() + ".png";
        // The source is first cropped to 400x454; this crop is converted for the background, and
        // halving it gives a 200x227 preview.
        addTempFile(croppedOriginPath);
        boolean cropSuccess = PictureKnife.cropPngToSize(localBitmapPath, croppedOriginPath, 400, 454);
        if (!cropSuccess) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片裁剪失败");
            }
            return;
        }

        // Halving is applied to the 400x454 crop, not to the original, so the preview size does
        // not depend on the source dimensions.
        if (!cropImageToHalfSize(croppedOriginPath, croppedPath)) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片裁剪失败");
            }
            return;
        }

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // The full-size crop is converted for the background; the halved file is converted
        // separately below for the preview.
        String backgroundJlPath = model.convertToJLFormat(croppedOriginPath);
        if (backgroundJlPath == null) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片转换失败");
            }
            return;
        }

        addTempFile(backgroundJlPath);

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 转换缩放后的图片为JL格式
        String previewJlPath = model.convertToJLFormat(croppedPath);
        // A second conversion turns the halved crop into the preview JL file; null stops the job
        // with the conversion failure.
        if (previewJlPath == null) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片转换失败");
            }
            return;
        }

        addTempFile(previewJlPath);

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 生成bin文件路径
        long timestamp = System.currentTimeMillis() / 1000;
        // Same JS, seconds and padded dial number naming as in transferGif, so two jobs for the
        // same dial in the same second share one path.
        String fileName = "JS" + timestamp + String.format("%03d", nowChobise);
        String binFilePath = cacheDir + "/" + fileName + ".bin";

        // 添加临时文件
        addTempFile(binFilePath);

        // 准备元素列表
        List<WatchFaceGenerator.WatchFaceElement> elements = new ArrayList<>();

        // 预览图 200x200（使用JL格式的缩放PNG文件）
        WatchFaceGenerator.WatchFaceElement previewElement = new WatchFaceGenerator.WatchFaceElement();
        previewElement.type = WatchFaceGenerator.ElementType.PREVIEW.getValue();
        // The preview points to the JL file made from the halved crop, and the background element
        // below points to the one made from the full crop.
        previewElement.imagePath = previewJlPath;  // 使用缩放后转换的JL格式文件
        previewElement.imageCount = 1;
        previewElement.anchor = WatchFaceGenerator.Anchor.NONE.getValue();
        previewElement.hasAlpha = true;
        previewElement.blackTransparent = false;
        previewElement.x = 0;
        previewElement.y = 0;
        previewElement.w = 200;
        previewElement.h = 200;
        previewElement.compression = WatchFaceGenerator.Compression.JL.getValue();
        previewElement.bottomOffset = 0;
        previewElement.leftOffset = 0;
        elements.add(previewElement);

        // 背景图（400x454裁剪图转换的JL格式文件）
        WatchFaceGenerator.WatchFaceElement backgroundElement = new WatchFaceGenerator.WatchFaceElement();
        backgroundElement.type = WatchFaceGenerator.ElementType.BACKGROUND.getValue();
        // The background element uses the JL conversion of the 400x454 crop, with alpha kept and
        // the LEFT_TOP anchor.
        backgroundElement.imagePath = backgroundJlPath;
        backgroundElement.imageCount = 1;
        backgroundElement.anchor = WatchFaceGenerator.Anchor.LEFT_TOP.getValue();
        backgroundElement.hasAlpha = true;
        backgroundElement.blackTransparent = false;
        backgroundElement.x = 0;
        backgroundElement.y = 0;
        backgroundElement.w = 200;
        backgroundElement.h = 200;
        backgroundElement.compression = WatchFaceGenerator.Compression.JL.getValue();
        backgroundElement.bottomOffset = 0;
        backgroundElement.leftOffset = 0;
        elements.add(backgroundElement);

        // 创建表盘文件
        boolean success = WatchFaceGenerator.generateWatchFace(elements, nowChobise, binFilePath);

        // Same finish as the GIF path, but generateWatchFace also receives the dial number, and no
        // frame list is passed.
        if (success) {
            LogUtil.info("BleManager", "表盘文件生成成功: " + binFilePath);

            if (callback != null) {
                callback.onWatchFaceGenerated(binFilePath);
            }

            // 开始上传
            if (callback != null) {
                callback.onUploadStarted();
            }

            model.startUpload(macAddress, binFilePath, nowChobise, callback);
        } else {
            cleanupTempFiles();
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("表盘文件生成失败");
            }
        }
    }

    /**
     * 生成并上传JPG格式的表盘
     */
    private void transferJpg(String macAddress, String onlyOneBitmap, String cacheDir, int nowChobise, WatchFaceCallback callback) {

        // 验证JPG格式
        boolean jpgValid = ImageValidator.validateJpgFormat(onlyOneBitmap);
        // The same JPEG check that selected this path in downloadAndGenerateWatchFace; a failure
        // here reports the JPEG validation message.
        if (!jpgValid) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片格式JPEG验证失败");
            }
            return;
        }

        // 等比缩小为一半尺寸作为预览图
        String croppedPath = cacheDir + "/cropped_watchface_" + System.currentTimeMillis() + ".jpg";
        // The JPG path has no 400x454 crop and no JL conversion; only a half-size JPG is written,
        // and it is tracked as a temp file only after the write succeeds.
        boolean cropSuccess = PictureKnife.cropJpgToHalfSize(onlyOneBitmap, croppedPath);

        if (!cropSuccess) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("图片裁剪失败");
            }
            return;
        }
        // 添加裁剪文件到临时文件列表
        addTempFile(croppedPath);

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 检查是否已取消
        if (isTransferCancelled()) {
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("传输已取消");
            }
            return;
        }

        // 生成bin文件路径
        long timestamp = System.currentTimeMillis() / 1000;
        String fileName = "JS" + timestamp + String.format("%03d", nowChobise);
        String binFilePath = cacheDir + "/" + fileName + ".bin";

        // 添加临时文件
        addTempFile(binFilePath);

        // 准备元素列表
        List<WatchFaceGenerator.WatchFaceElement> elements = new ArrayList<>();

        // 预览图 200x227（使用JPG格式的缩放文件）
        WatchFaceGenerator.WatchFaceElement previewElement = new WatchFaceGenerator.WatchFaceElement();
        previewElement.type = WatchFaceGenerator.ElementType.PREVIEW.getValue();
        // The preview uses the half-size JPG directly with JPG compression and no alpha, unlike
        // the PNG path, which converts to JL first.
        previewElement.imagePath = croppedPath;  // 使用缩放后的JPG文件
        previewElement.imageCount = 1;
        previewElement.anchor = WatchFaceGenerator.Anchor.NONE.getValue();
        previewElement.hasAlpha = false;
        previewElement.blackTransparent = false;
        previewElement.x = 0;
        previewElement.y = 0;
        previewElement.w = 200;
        previewElement.h = 227;
        previewElement.compression = WatchFaceGenerator.Compression.JPG.getValue();
        previewElement.bottomOffset = 0;
        previewElement.leftOffset = 0;
        elements.add(previewElement);

        // 背景图（使用原始JPG文件）
        WatchFaceGenerator.WatchFaceElement backgroundElement = new WatchFaceGenerator.WatchFaceElement();
        backgroundElement.type = WatchFaceGenerator.ElementType.BACKGROUND.getValue();
        // The background is the downloaded original itself, already tracked as a temp file by
        // downloadAndGenerateWatchFace.
        backgroundElement.imagePath = onlyOneBitmap;  // 使用原始JPG文件
        backgroundElement.imageCount = 1;
        backgroundElement.anchor = WatchFaceGenerator.Anchor.LEFT_TOP.getValue();
        backgroundElement.hasAlpha = false;
        backgroundElement.blackTransparent = false;
        backgroundElement.x = 0;
        backgroundElement.y = 0;
        backgroundElement.w = 200;
        backgroundElement.h = 200;
        backgroundElement.compression = WatchFaceGenerator.Compression.JPG.getValue();
        backgroundElement.bottomOffset = 0;
        backgroundElement.leftOffset = 0;
        elements.add(backgroundElement);

        // 创建表盘文件
        boolean success = WatchFaceGenerator.generateWatchFace(elements, nowChobise, binFilePath);

        // On success the callbacks fire in order and the upload starts; on failure every tracked
        // file is deleted.
        if (success) {
            LogUtil.info("BleManager", "表盘文件生成成功: " + binFilePath);

            if (callback != null) {
                callback.onWatchFaceGenerated(binFilePath);
            }

            // 开始上传
            if (callback != null) {
                callback.onUploadStarted();
            }

            model.startUpload(macAddress, binFilePath, nowChobise, callback);
        } else {
            cleanupTempFiles();
            if (callback != null) {
                callback.onWatchFaceGenerationFailed("表盘文件生成失败");
            }
        }
    }

    /**
     * 从URL下载图片（带取消检查）
     */
    private boolean downloadImageFromUrlWithCancelCheck(String urlString, String outputPath) {
        try {
            // A malformed URL or a failure to open the stream throws here and is caught below, so
            // the caller only sees false.
            URL url = new URL(urlString);
            try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
                 FileOutputStream fos = new FileOutputStream(outputPath)) {

                // Each read fills at most 8192 bytes; a read that returns 0 is not -1, so the loop
                // simply continues.
                ByteBuffer buffer = ByteBuffer.allocate(8192); // 8KB缓冲区

                // Cancel is checked after each read and before its bytes are written, so a
                // cancelled download leaves a partial file at outputPath, which the caller has
                // already tracked.
                while (rbc.read(buffer) != -1) {
                    // 检查是否已取消
                    if (isTransferCancelled()) {
                        // These streams are closed here and again by try-with-resources; a second
                        // close has no effect on a closed stream.
                        fos.close();
                        rbc.close();
                        return false;
                    }

                    // flip limits the buffer to the bytes just read and rewinds it for the write,
                    // and clear readies it for the next read.
                    buffer.flip();
                    fos.getChannel().write(buffer);
                    buffer.clear();
                }

                fos.close();
                rbc.close();
                return true;
            }
        } catch (Exception e) {
            // Any failure while opening, reading or writing ends up here and returns false, which
            // the caller reports as a download failure.
            LogUtil.error("BleManager", "下载图片失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 从URL下载图片
     */
    private boolean downloadImageFromUrl(String urlString, String outputPath) {
        // Copies the whole stream with one transferFrom call bounded by Long.MAX_VALUE, so unlike
        // the method above it cannot stop partway when the cancel flag is set.
        try {
            URL url = new URL(urlString);
            ReadableByteChannel rbc = Channels.newChannel(url.openStream());
            FileOutputStream fos = new FileOutputStream(outputPath);
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            fos.close();
            rbc.close();
            return true;
        } catch (Exception e) {
            LogUtil.error("BleManager", "下载图片失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 上传文件
     * 委托给Model层处理
     * 
     * @param deviceMac 设备MAC地址
     * @param filePath BIN文件路径，为空时使用默认文件名
     */
    public void startUpload(String deviceMac, String filePath) {
        LogUtil.info("---------------", "=====startUpload=============");
        String fileName = filePath;
        // A null or empty path falls back to the fixed file name; the model gets 999 as the dial
        // number and a null callback, so no progress or result reaches the caller.
        if (fileName == null || fileName.isEmpty()) {
            fileName = "JS2400454500.bin";
        }
        model.startUpload(deviceMac, fileName, 999, null);
    }

    /**
     * 复制asset目录下指定文件到缓存目录并转换
     * 委托给Model层处理
     * 
     * @param deviceMac 设备MAC地址
     * @param assetFileName 文件名
     */
    public void convertAndUploadFromAssets(String deviceMac, String assetFileName) {
        LogUtil.info("BleManager", "convertAndUploadFromAssets: " + assetFileName);

        // Every exception, including a missing asset, is only logged; the caller gets no signal.
        try {
            // 1. 获取缓存目录
            String cacheDir = ContextUtil.getAppContext().getCacheDir().getAbsolutePath();

            // 2. 复制asset文件到cache目录
            String inputPath = cacheDir + "/" + assetFileName;
            // The converted output sits next to the copied input in the internal cache dir.
            // Nothing is uploaded in this method, and the conversion result is only logged.
            String outputFileName = getOutputFileName(assetFileName);
            String outputPath = cacheDir + "/" + outputFileName;

            // 复制asset文件
            copyAssetToCache(assetFileName, inputPath);

            // 3. 转换图片
            model.convertSingleImage(inputPath, outputPath, new ShowDeviceModel.ImageConvertCallback() {
                @Override
                public void onConvertSuccess(String outputPath) {
                    LogUtil.info("BleManager", "图片转换成功: " + outputPath);
                }

                @Override
                public void onConvertFailed(String errorMsg) {
                    LogUtil.error("BleManager", "图片转换失败: " + errorMsg);
                }
            });

        } catch (Exception e) {
            LogUtil.error("BleManager", "处理assets文件失败: " + e.getMessage());
        }
    }

    /**
     * 直接上传asset目录下指定bin文件
     * 跳过图片转换，直接上传bin文件
     * 
     * @param deviceMac 设备MAC地址
     * @param assetBinFileName bin文件名
     */
    public void uploadBinFileFromAssets(String deviceMac, String assetBinFileName) {
        LogUtil.info("BleManager", "uploadBinFileFromAssets: " + assetBinFileName);

        // A copy failure is logged and the upload is skipped.
        try {
            // 1. 获取缓存目录
            String cacheDir = ContextUtil.getAppContext().getCacheDir().getAbsolutePath();

            // 2. 复制bin文件到cache目录
            String binPath = cacheDir + "/" + assetBinFileName;
            // The bin is copied into the internal cache dir under its asset name, and an earlier
            // copy with that name is overwritten.
            copyAssetToCache(assetBinFileName, binPath);

            // 3. 直接上传bin文件
            startUploadToDevice(deviceMac, binPath);

        } catch (Exception e) {
            LogUtil.error("BleManager", "处理assets bin文件失败: " + e.getMessage());
        }
    }

    /**
     * 复制asset文件到缓存目录
     * 
     * @param assetFileName asset文件名
     * @param outputPath 输出路径
     * @throws Exception 复制异常
     */
    private void copyAssetToCache(String assetFileName, String outputPath) throws Exception {
        // The asset is streamed in 1 KB chunks until read returns -1, and the target file is
        // created or truncated.
        InputStream inputStream = ContextUtil.getAppContext().getAssets().open(assetFileName);
        FileOutputStream outputStream = new FileOutputStream(outputPath);

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, bytesRead);
        }

        inputStream.close();
        outputStream.close();
    }

    /**
     * 获取输出文件名
     * 
     * @param inputFileName 输入文件名
     * @return 输出文件名
     */
    private String getOutputFileName(String inputFileName) {
        // The last dot is replaced along with what follows it: face.png gives face.out, a.b.png
        // gives a.b.out, and a name with no dot such as face gives face.out.
        if (inputFileName.contains(".")) {
            return inputFileName.substring(0, inputFileName.lastIndexOf(".")) + ".out";
        } else {
            return inputFileName + ".out";
        }
    }

    /**
     * 开始上传到设备
     * 
     * @param macAddress 设备MAC地址
     * @param filePath 文件路径
     */
    private void startUploadToDevice(String macAddress, String filePath) {
        // Existence is checked on the full cache path, but only the file name is passed to the
        // model, with 999 and no callback.
        File file = new File(filePath);
        if (file.exists()) {
            model.startUpload(macAddress, file.getName(), 999, null);
        } else {
            LogUtil.error("BleManager", "文件不存在: " + filePath);
        }
    }

    /**
     * 加载壁纸列表
     */
    public void loadShowWallpaperList() {
        LogUtil.info("AppLog", "=====loadShowWallpaperList=============");
        // Loading is only the network request; local pictures come in separately through
        // loadLocalPicture.
        getShowWallpaperListApi();
    }

    /**
     * 获取壁纸列表API
     * 从网络获取壁纸列表数据
     */
    public void getShowWallpaperListApi() {
        LogUtil.info("AppLog", "=====getShowWallpaperListApi=============");
        // The request is asynchronous and passes "3" to wallpaperList; Retrofit on Android
        // delivers these callbacks on the main thread.
        WookApi.create().wallpaperList("3").enqueue(new Callback<ShowWallpaperListResponse>() {
            @Override
            public void onResponse(Call<ShowWallpaperListResponse> call, Response<ShowWallpaperListResponse> response) {
                // An unsuccessful status, a null body or null data all return without touching the
                // list, and onFailure below is empty, so errors leave the current list as it was.
                if (response.isSuccessful()) {
                    // 解析服务器返回的JSON数据
                    ShowWallpaperListResponse body = response.body();
                    if (body == null) {
                        return;
                    }
                    List<ShowWallpaperData> showWallpaperDataList = body.getData();
                    if (showWallpaperDataList == null) {
                        return;
                    }
                    LogUtil.info("AppLog", "=====getShowWallpaperListApi=============" + new Gson().toJson(showWallpaperDataList));
                    // Only server items are replaced here; the local pictures of the last merged
                    // list are kept in front of them.
                    notifyShowWallpaperList(showWallpaperDataList);
                }
            }

            @Override
            public void onFailure(Call<ShowWallpaperListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 加载本地图片
     * 从本地存储获取图片文件
     */
    public void loadLocalPicture() {
        // The folder scan and conversion run on the shared handler thread; the merge then posts
        // the result to the list LiveData.
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            List<ShowWallpaperEntity> filePathList = PictureKnife.getRootPath();
            List<ShowWallpaperData> showWallpaperDataList = new ArrayList<>();

            for (ShowWallpaperEntity entity : filePathList) {
                showWallpaperDataList.add(getShowWallpaperData(entity));
            }

            mergeWithNetworkFiles(showWallpaperDataList);
        });
    }

    /**
     * Same as the method above but with entities supplied by the caller; the list is read later on
     * the handler thread, so the caller should not change it after this call.
     */
    public void loadLocalPicture(List<ShowWallpaperEntity> entities) {
        HandlerUtil.getInstance().runTaskOnHandlerThread(() -> {
            List<ShowWallpaperData> showWallpaperDataList = new ArrayList<>();

            for (ShowWallpaperEntity entity : entities) {
                showWallpaperDataList.add(getShowWallpaperData(entity));
            }

            mergeWithNetworkFiles(showWallpaperDataList);
        });
    }

    /** Merges freshly read local pictures with the network files of the current list. */
    private synchronized void mergeWithNetworkFiles(List<ShowWallpaperData> showWallpaperDataList) {
        // 获取现有的网络文件
        List<ShowWallpaperData> networkFiles = null;
        // Mirror of notifyShowWallpaperList: the network items of the latest merge are kept and
        // every local item is replaced by the freshly read ones. Both methods lock this object, so
        // two merges never read and write latestWallpaperList at the same time.
        if (latestWallpaperList != null) {
            // 保留现有列表中的网络文件
            List<ShowWallpaperData> currentList = latestWallpaperList;
            networkFiles = new ArrayList<>();
            for (ShowWallpaperData item : currentList) {
                if (item.isNetworkFile()) {
                    networkFiles.add(item);
                }
            }
        }

        // 合并并处理选择状态
        mergeAndNotifyWallpaperList(showWallpaperDataList, networkFiles);
    }

    /**
     * 删除本地图片
     * 移除本地存储的图片文件
     */
    public void removeLocalPicture() {
        // This reads the LiveData value, not latestWallpaperList, so a merge posted but not yet
        // dispatched is not seen, and the removal changes the same list object that observers
        // hold.
        MutableLiveData<List<ShowWallpaperData>> localPictureLiveData = this.showWallpaperListLiveData;
        if (localPictureLiveData != null && localPictureLiveData.getValue() != null) {
            List<ShowWallpaperData> showWallpaperDataList = localPictureLiveData.getValue();
            ShowWallpaperData chooseShowWallpaperData = null;

            // 查找列表中最后一个本地图片
            for (ShowWallpaperData data : showWallpaperDataList) {
                // The loop keeps overwriting its choice, so it ends on the last local item in list
                // order: in local L1, local L2, network N1 it picks L2.
                if (!data.isNetworkFile()) {
                    chooseShowWallpaperData = data;
                }
            }

            // 删除该本地图片
            if (chooseShowWallpaperData != null) {
                showWallpaperDataList.remove(chooseShowWallpaperData);
                // cleanPicture runs only when a local item was found; the list is posted either
                // way.
                PictureKnife.cleanPicture();
            }

            localPictureLiveData.postValue(showWallpaperDataList);
        }
    }

    /**
     * 获取壁纸数据
     * 将ShowWallpaperEntity转换为ShowWallpaperData
     * 
     * @param file 壁纸实体
     * @return ShowWallpaperData对象
     */
    private static ShowWallpaperData getShowWallpaperData(ShowWallpaperEntity file) {
        ShowWallpaperData showWallpaperData = new ShowWallpaperData();
        // The id is the decimal hashCode of the name, so it can be negative, and two different
        // names can share an id; the name a gives 97.
        showWallpaperData.setId(file.getName().hashCode() + "");
        showWallpaperData.setName(file.getName());
        showWallpaperData.setImage(file.getFilePath());
        showWallpaperData.setFilePath(file.getFilePath());
        showWallpaperData.setFixedName(file.getFixedName());
        showWallpaperData.setNetworkFile(false);
        showWallpaperData.setUid(file.getUid());
        showWallpaperData.setLang("zh");
        showWallpaperData.setAddDate(file.getAddDate()+"");
        // Local items start with choose true and checked false; a checked flag is restored later
        // by uid in mergeAndNotifyWallpaperList.
        showWallpaperData.setChoose(true);
        showWallpaperData.setLoading(false);
        showWallpaperData.setChecked(false);
        return showWallpaperData;
    }

    /**
     * 合并并通知壁纸列表
     * 合并本地和网络壁纸列表，并处理选择状态
     * 
     * @param localList 本地壁纸列表
     * @param networkList 网络壁纸列表
     */
    private synchronized void mergeAndNotifyWallpaperList(List<ShowWallpaperData> localList, List<ShowWallpaperData> networkList) {
        // showWallpaperListLiveData is set at its declaration, so this only keeps the post below
        // from failing on a null field.
        if (showWallpaperListLiveData == null) {
            showWallpaperListLiveData = new MutableLiveData<>();
        }

        // 获取之前选中的uid集合
        Map<Object, ShowWallpaperData> selectedMap = new HashMap<>();
        // The selected uids come from the previous merged list, which can be newer than what
        // observers have received.
        List<ShowWallpaperData> currentList = latestWallpaperList;
        if (currentList != null) {
            for (ShowWallpaperData item : currentList) {
                if (item.isChecked()) {
                    // The key is the uid object, so matching uses equals; two checked items with
                    // the same uid leave one entry.
                    selectedMap.put(item.getUid(), item);
                }
            }
        }

        // 合并列表：本地图片 + 网络图片
        List<ShowWallpaperData> mergedList = new ArrayList<>();
        Map<Object, ShowWallpaperData> mergedMap = new HashMap<>();

        // 先添加本地文件
        if (localList != null) {
            // Every local item is added, even one whose uid repeats within the local list; the map
            // then keeps the last one.
            for (ShowWallpaperData item : localList) {
                mergedMap.put(item.getUid(), item);
                mergedList.add(item);
            }
        }

        // 再添加网络文件
        if (networkList != null) {
            for (ShowWallpaperData newItem : networkList) {
                // A local uid wins: local uid 5 with network uids 5 and 6 gives local 5 followed
                // by network 6.
                if (!mergedMap.containsKey(newItem.getUid())) {
                    mergedList.add(newItem);
                }
            }
        }

        // 恢复之前选中的状态
        for (ShowWallpaperData data : mergedList) {
            // Only sets checked to true; an item not checked before keeps the flag its own object
            // already had.
            if (selectedMap.containsKey(data.getUid())) {
                data.setChecked(true);
            }
        }

        // 通知UI刷新
        latestWallpaperList = mergedList;
        // latestWallpaperList is updated here under the lock, before the postValue is dispatched,
        // so the next merge builds on this result even if observers have not received it yet.
        showWallpaperListLiveData.postValue(mergedList);
    }

    /**
     * 将图片缩放为原始尺寸的一半并保存为PNG
     * 
     * @param inputPath 输入图片路径
     * @param outputPath 输出图片路径
     * @return 是否成功
     */
    private boolean cropImageToHalfSize(String inputPath, String outputPath) {
        Bitmap originalBitmap = null;
        Bitmap croppedBitmap = null;
        FileOutputStream fos = null;

        try {
            // 检查是否已取消
            if (isTransferCancelled()) {
                // A cancel makes this return false, which the transfer methods report as a crop
                // failure rather than as cancelled.
                return false;
            }

            // 先只读取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions; no pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputPath, options);

            // 获取原始图片尺寸
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            // 计算缩放后的尺寸
            int targetWidth = originalWidth / 2;
            // Integer division rounds down, so 401x455 becomes 200x227. For a file that cannot be
            // decoded the bounds are -1, both targets become 0, the later decode returns null and
            // the scaling throws, so the method returns false. A width or height of 1 also gives 0
            // and fails the same way.
            int targetHeight = originalHeight / 2;

            // 重新读取图片，设置采样率
            options.inJustDecodeBounds = false;
            // A sample size of 1 decodes at full resolution, and the image is then scaled down to
            // half.
            options.inSampleSize = 1;
            originalBitmap = BitmapFactory.decodeFile(inputPath, options);

            // 创建新的Bitmap（缩放到一半）
            croppedBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);

            // 保存缩放后的图片
            fos = new FileOutputStream(outputPath);
            // PNG is lossless, so the quality of 100 has no effect on the output.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            return true;

        } catch (Exception e) {
            LogUtil.error("BleManager", "裁剪图片失败: " + e.getMessage());
            return false;
        } finally {
            // 确保资源被释放
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (originalBitmap != null) {
                // Both bitmaps are recycled on every path, so neither can be used after this
                // method returns.
                originalBitmap.recycle();
            }
            if (croppedBitmap != null) {
                croppedBitmap.recycle();
            }

        }
    }

    /**
     * 添加单个临时文件到列表
     */
    private void addTempFile(String filePath) {
        // All access to the list goes through this lock, so jobs on different threads can add
        // paths safely. The same path can appear twice; cleanup skips the second copy because the
        // file no longer exists.
        synchronized (tempFiles) {
            tempFiles.add(filePath);
        }
    }

    /**
     * 添加多个临时文件到列表
     */
    private void addTempFile(List<String> filePath) {
        // Used for the GIF frame list, so that every frame path is registered under one lock.
        synchronized (tempFiles) {
            tempFiles.addAll(filePath);
        }
    }

    /**
     * 清理所有临时文件
     */
    public void cleanupTempFiles() {
        // Deletes every tracked file from every job, then empties the list.
        synchronized (tempFiles) {
            for (String filePath : tempFiles) {
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // The result of delete is ignored, and the list is cleared below even if a
                        // file could not be removed, so such a file is no longer tracked.
                        file.delete();
                        LogUtil.info("BleManager", "Deleted temporary file: " + filePath);
                    }
                } catch (Exception e) {
                    LogUtil.error("BleManager", "Failed to delete temporary file: " + filePath);
                    e.printStackTrace();
                }
            }
            tempFiles.clear();
        }
    }
}
