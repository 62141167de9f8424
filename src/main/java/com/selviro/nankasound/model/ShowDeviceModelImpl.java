/*
 * Links a model layer to a BLE wearable: it turns connection, bonding and notification events from
 * ShowBleManager and DeviceManager into listener callbacks, writes command frames, and builds
 * watch-face files for upload. Building copies two named assets into the cache directory, shrinks
 * the background to fit 240x240, converts both images with JLImageConverter on a worker thread,
 * then has WatchFaceGenerator write a .bin that startUpload hands to FileUploadManager. Incoming
 * frames are routed by their third and fourth bytes to the upload manager or to parsers feeding
 * single listener fields. The constructor registers with both managers and starts a thread, so
 * onClean must undo both.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.ShowBleCommand;
import com.selviro.nankasound.constant.protocol.CommonSuccessOrFail;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.event.ReConnectionEvent;
import com.selviro.nankasound.images.ConvertResult;
import com.selviro.nankasound.images.JLImageConverter;
import com.selviro.nankasound.images.WatchFaceCallback;
import com.selviro.nankasound.images.WatchFaceGenerator;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.FileUploadManager;
import com.selviro.nankasound.manager.ShowBleManager;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.utils.LiveDataBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The instance receives BLE events from ShowBleManager and device events from DeviceManager from
 * construction until onClean, because it adds itself to both singletons.
 */
public class ShowDeviceModelImpl extends ShowBleManager.IBleEventListener implements ShowDeviceModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "DeviceModelImpl";
    /**
     * Its looper backs the handler, which is only used here to open the database off the
     * constructing thread; quitSafely in onClean lets that queued task finish.
     */
    private final HandlerThread handlerThread = new HandlerThread(TAG);
    private final Handler handler;

    /**
     * Keys are the MAC strings exactly as given to connectDevice and are matched against
     * BluetoothDevice.getAddress() in the BLE callbacks, so the text must match that form. A
     * second connect to the same MAC replaces the earlier callback, which is then never called.
     */
    private final Map<String, IResultCallBack> connectCallbackMap = new HashMap<>();
    /**
     * Each listener field holds one callback; a later setter call replaces the earlier one, and
     * while it is null the matching results are dropped.
     */
    private IDataCallback<String> deviceNameCallback;
    private IDataCallback<Boolean> connectStatusCallback;
    private IDataCallback<WatchFaceStatus> watchFaceStatusCallback;
    private IDataCallback<CommonSuccessOrFail> watchFaceDeleteStatusCallback;
    private IDataCallback<Integer> watchFaceMusicLengthCallback;

    private DefaultDeviceCommManager deviceCommManager;

    public ShowDeviceModelImpl() {
        ShowBleManager.getInstance().addBleEventListener(this);
        DeviceManager.getInstance().addDeviceEventListener(this);
        // The thread must be started before getLooper, which waits for the looper to exist; the
        // handler cannot be built from a thread that never ran.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The database is opened asynchronously, so the constructor returns before it is ready.
        handler.post(() -> DatabaseHelper.getDatabase(ContextUtil.getAppContext()));
    }


    @Override
    public void onClean() {
        // Unregistering first stops new BLE and device events from reaching this instance while it
        // is being torn down.
        ShowBleManager.getInstance().removeBleEventListener(this);
        DeviceManager.getInstance().removeDeviceEventListener(this);
        handlerThread.quitSafely();

        // 清理设备通信管理器
        if (deviceCommManager != null) {
            deviceCommManager = null;
        }
        // Pending connect callbacks are dropped without being called, so their callers get neither
        // onSuccess nor onFail.
        connectCallbackMap.clear();
    }

    /**
     * Builds a watch face straight from the given paths with no image conversion; the file is only
     * written to outputName, nothing is sent to a device, and the outcome is only logged.
     */
    @Override
    public void generateAndUploadWatchFace(String deviceAdress, String imagePath, String assetsName, String outputName) {
        LogUtil.info(TAG, "generateAndUploadWatchFace: " + imagePath);
        LogUtil.info(TAG, "generateAndUploadWatchFace: " + assetsName);
        LogUtil.info(TAG, "generateAndUploadWatchFace: " + outputName);
        // Only nulls are rejected here; empty strings go on to WatchFaceGenerator.
        if (imagePath == null || assetsName == null || outputName == null) {
            LogUtil.error(TAG, "startUpload: fileName is not bin");
            return;
        }
        List<WatchFaceGenerator.WatchFaceElement> elements;
        elements = new ArrayList<>();
        // 预览图元素
        WatchFaceGenerator.WatchFaceElement previewElement = new WatchFaceGenerator.WatchFaceElement();
        previewElement.type = WatchFaceGenerator.ElementType.PREVIEW.getValue();
        previewElement.x = 0;
        previewElement.y = 0;
        // The preview has no anchor while the background is anchored left-top; both sit at 0,0.
        previewElement.anchor = WatchFaceGenerator.Anchor.NONE.getValue();
        previewElement.imagePath = imagePath;
        elements.add(previewElement);

        // 背景图元素
        WatchFaceGenerator.WatchFaceElement backgroundElement = new WatchFaceGenerator.WatchFaceElement();
        backgroundElement.type = WatchFaceGenerator.ElementType.BACKGROUND.getValue();
        backgroundElement.x = 0;
        backgroundElement.y = 0;
        backgroundElement.anchor = WatchFaceGenerator.Anchor.LEFT_TOP.getValue();
        backgroundElement.imagePath = assetsName;
        elements.add(backgroundElement);

        if (WatchFaceGenerator.generateWatchFace(elements, 999, outputName)) {
            LogUtil.info(TAG, "表盘文件生成成功: " + outputName);
        } else {
            LogUtil.error(TAG, "表盘文件生成失败");
        }
    }

    /**
     * 生成并上传表盘文件（包含完整的图片转换流程）
     * 步骤1: 将预览图和背景图转换为JL格式
     * 步骤2: 调用原有接口生成表盘文件
     */
    @Override
    public void generateAndUploadWatchFace(String deviceAdress, String imageName, String assetsName, String outFileName, WatchFaceCallback watchFaceCallback) {
        // Argument and copy errors are reported synchronously on the caller's thread; conversion
        // results arrive later from a worker thread. A null outFileName throws inside
        // getOutputFileNameWithBin and is reported through the catch below. watchFaceCallback is
        // used without a null check, so it must not be null.
        try {
            // Null or empty in any of these three ends the call with one failure callback and no
            // file work.
            if (TextUtils.isEmpty(deviceAdress) || TextUtils.isEmpty(imageName) || TextUtils.isEmpty(assetsName)) {
                watchFaceCallback.onWatchFaceGenerationFailed("参数不能为空");
                return;
            }

            // 获取应用缓存目录
            String cachePath = ContextUtil.getAppContext().getCacheDir().getAbsolutePath();

            // 将assets中的文件复制到缓存目录
            String cacheImagePath = cachePath + "/" + imageName;
            String cacheAssetsPath = cachePath + "/" + assetsName;
            // The output keeps the name of outFileName with its last extension replaced by .bin,
            // for example "face.png" becomes cacheDir/face.bin and "face" becomes
            // cacheDir/face.bin.
            String outputPath = cachePath + "/" + getOutputFileNameWithBin(outFileName);

            // The asset names double as cache file names, so a name containing a folder such as
            // "faces/a.png" needs that subfolder to already exist in the cache directory.
            LogUtil.info(TAG, "imagePath: " + imageName);
            LogUtil.info(TAG, "outputPath: " + outputPath);

            // 复制预览图到缓存目录
            copyAssetToCache(imageName, cacheImagePath);
            // 复制背景图到缓存目录
            copyAssetToCache(assetsName, cacheAssetsPath);

            // 步骤1: 将图片转换为JL格式
            convertImagesToJLFormat(cacheImagePath, cacheAssetsPath, new NewImageConvertCallback() {
                // Runs on the conversion worker thread, so buildWatchFaceFile and the final
                // onWatchFaceGenerated or failure call also happen off the caller's thread.
                @Override
                public void onImageConvertSuccess(String convertedPreviewPath, String convertedBackgroundPath) {
                    // 步骤2: 调用原有接口生成表盘文件
                    buildWatchFaceFile(convertedPreviewPath, convertedBackgroundPath, outputPath, watchFaceCallback);
                }

                @Override
                public void onImageConvertFailed(String error) {
                    watchFaceCallback.onWatchFaceGenerationFailed(error);
                }
            });

        } catch (Exception e) {
            LogUtil.error(TAG, "生成表盘文件失败: " + e.getMessage());
            watchFaceCallback.onWatchFaceGenerationFailed(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 生成并上传网络表盘文件（包含完整的图片转换流程）
     * 步骤1: 将预览图和背景图转换为JL格式
     * 步骤2: 调用原有接口生成表盘文件
     */
    @Override
    public void generateAndUploadWatchFaceFromNetwork(String deviceAdress, String imageName, String assetsName, String outFileName, WatchFaceCallback watchFaceCallback) {
        // Follows the same steps and callback threading as the asset-based overload above,
        // including the synchronous failure for empty arguments.
        try {
            if (TextUtils.isEmpty(deviceAdress) || TextUtils.isEmpty(imageName) || TextUtils.isEmpty(assetsName)) {
                watchFaceCallback.onWatchFaceGenerationFailed("参数不能为空");
                return;
            }

            // 获取应用缓存目录
            String cachePath = ContextUtil.getAppContext().getCacheDir().getAbsolutePath();

            // The output path is fixed before any copying, with the same .bin naming, so a failure
            // during copying leaves no output file behind.
            String outputPath = cachePath + "/" + getOutputFileNameWithBin(outFileName);

            LogUtil.info(TAG, "imagePath: " + imageName);
            LogUtil.info(TAG, "outputPath: " + outputPath);

            // Here the given names are read as assets and copied into the cache directory under
            // the same names.
            String cacheImagePath = cachePath + "/" + imageName;
            String cacheAssetsPath = cachePath + "/" + assetsName;

            // 复制预览图
            copyAssetToCache(imageName, cacheImagePath);
            // 复制背景图
            copyAssetToCache(assetsName, cacheAssetsPath);

            // 步骤1: 将图片转换为JL格式
            convertImagesToJLFormat(cacheImagePath, cacheAssetsPath, new NewImageConvertCallback() {
                // Like the asset variant, success leads straight into buildWatchFaceFile on the
                // worker thread.
                @Override
                public void onImageConvertSuccess(String convertedPreviewPath, String convertedBackgroundPath) {
                    // 步骤2: 调用原有接口生成表盘文件
                    buildWatchFaceFile(convertedPreviewPath, convertedBackgroundPath, outputPath, watchFaceCallback);
                }

                @Override
                public void onImageConvertFailed(String error) {
                    watchFaceCallback.onWatchFaceGenerationFailed(error);
                }
            });

        } catch (Exception e) {
            LogUtil.error(TAG, "生成表盘文件失败: " + e.getMessage());
            watchFaceCallback.onWatchFaceGenerationFailed(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将预览图和背景图转换为JL格式
     */
    private void convertImagesToJLFormat(String previewImagePath, String assetsImagePath, NewImageConvertCallback newImageConvertCallback) {
        // Only the background goes through validateAndResizeImage, synchronously on the calling
        // thread; the preview is converted at its original size. The two conversions then run one
        // after the other on a new thread, each blocking for up to ten seconds inside
        // convertToJLFormat.
        try {
            // 验证图片尺寸并调整（如果需要）
            String validatedAssetsImagePath = validateAndResizeImage(assetsImagePath, 240, 240);

            // 在后台线程中执行图片转换
            new Thread(() -> {
                // Each path below ends in exactly one call on newImageConvertCallback: preview
                // failure, background failure, success, or an exception.
                try {
                    // 步骤1: 转换预览图
                    String convertedPreviewPath = convertToJLFormat(previewImagePath);
                    // A null path means convertToJLFormat failed, was interrupted, or timed out;
                    // the background is then not converted at all.
                    if (convertedPreviewPath == null) {
                        newImageConvertCallback.onImageConvertFailed("预览图转换失败");
                        return;
                    }

                    // 步骤2: 转换背景图
                    String convertedAssetsPath = convertToJLFormat(validatedAssetsImagePath);
                    if (convertedAssetsPath == null) {
                        newImageConvertCallback.onImageConvertFailed("背景图转换失败");
                        return;
                    }

                    // 通知转换完成
                    newImageConvertCallback.onImageConvertSuccess(convertedPreviewPath, convertedAssetsPath);

                } catch (Exception e) {
                    newImageConvertCallback.onImageConvertFailed("图片转换过程中发生异常: " + e.getMessage());
                }
            }).start();

        } catch (Exception e) {
            // Reached when the resize step or starting the thread throws; validateAndResizeImage
            // catches its own errors, so this is mainly a failure to start the thread.
            newImageConvertCallback.onImageConvertFailed("启动图片转换线程失败: " + e.getMessage());
        }
    }

    /**
     * 根据输入文件名生成输出文件名
     */
    private String getOutputFileName(String inputFileName) {
        // Replaces the text after the last dot with .out, or appends .out when there is no dot:
        // "a.b.png" gives "a.b.out". A dot in a folder name also counts, so "v1.2/img" gives
        // "v1.out".
        if (inputFileName.contains(".")) {
            return inputFileName.substring(0, inputFileName.lastIndexOf(".")) + ".out";
        } else {
            return inputFileName + ".out";
        }
    }

    /**
     * 根据输入文件名生成BIN格式的输出文件名
     */
    private String getOutputFileNameWithBin(String inputFileName) {
        // Same rule as getOutputFileName with .bin: "face.png" gives "face.bin", "face" gives
        // "face.bin", and "face." gives "face.bin".
        if (inputFileName.contains(".")) {
            return inputFileName.substring(0, inputFileName.lastIndexOf(".")) + ".bin";
        } else {
            return inputFileName + ".bin";
        }
    }

    /**
     * 将assets中的文件复制到缓存目录
     */
    private void copyAssetToCache(String assetFileName, String cacheFilePath) throws Exception {
        // The name is relative to the assets root and open throws if no such asset exists; the
        // exception reaches the caller's catch.
        InputStream is = ContextUtil.getAppContext().getAssets().open(assetFileName);
        // FileOutputStream truncates any existing file, so a later call replaces the cached copy.
        FileOutputStream fos = new FileOutputStream(cacheFilePath);

        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports end of stream.
        while ((length = is.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }

        is.close();
        fos.close();
    }

    /**
     * 将图片转换为JL格式
     */
    @Override
    public String convertToJLFormat(String inputImagePath) {
        // Turns the callback-based converter into a blocking call that returns the output path, or
        // null on any failure or after about ten seconds.
        try {
            LogUtil.info(TAG, "开始转换图片: " + inputImagePath);

            // The output sits beside the input with its last extension replaced: "/cache/bg.png"
            // gives "/cache/bg_jl.res". An input path with no dot makes substring throw, which the
            // outer catch turns into null.
            String outputPath = inputImagePath.substring(0, inputImagePath.lastIndexOf(".")) + "_jl.res";
            JLImageConverter converter = new JLImageConverter();

            // 使用final变量来避免匿名类引用问题
            final String[] finalOutputPath = {null};
            // One-element arrays let the converter callbacks write results that this thread reads;
            // finalOutputPath also serves as the lock for both values.
            final boolean[] conversionCompleted = {false};

            // 在后台线程中执行转换
            new Thread(() -> {
                try {
                    // Converts as UNPACKED, unlike convertSingleImage, which asks for PACKED
                    // output.
                    converter.convertImage(
                            inputImagePath,
                            outputPath,
                            JLImageConverter.ChipType.AC707N,
                            JLImageConverter.ImageFormat.ARGB,
                            JLImageConverter.PackType.UNPACKED,
                            new JLImageConverter.ConvertCallback() {
                                @Override
                                public void onConvertStart(String inputPath) {
                                    LogUtil.info(TAG, "convertToJLFormat 开始转换: " + inputPath);
                                }

                                @Override
                                public void onConvertSuccess(ConvertResult result, String outputPath) {
                                    LogUtil.info(TAG, "convertToJLFormat 转换成功: " + outputPath);
                                    LogUtil.info(TAG, "convertToJLFormat 输出result: " + result);
                                    synchronized (finalOutputPath) {
                                        // Path and flag are set together under the lock, so the
                                        // polling loop never sees the flag without the path.
                                        finalOutputPath[0] = outputPath;
                                        conversionCompleted[0] = true;
                                    }
                                }

                                @Override
                                public void onConvertFailed(int errorCode, String errorMsg) {
                                    LogUtil.error(TAG, "convertToJLFormat 转换失败: " + errorMsg + " (错误码: " + errorCode + ")");
                                    // The flag starts false, so a reported failure does not end
                                    // the wait early; the caller gets null once the ten-second
                                    // loop ends.
                                    conversionCompleted[0] = false;
                                }
                            }
                    );
                } catch (Exception e) {
                    LogUtil.error(TAG, "convertToJLFormat 转换图片失败: " + e.getMessage());
                    conversionCompleted[0] = false;
                }
            }).start();

            // 等待转换完成（最多等待10秒）
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms; for example, a conversion finishing after 1.25 s is seen on the
            // next poll, at about 1.3 s.
            while (System.currentTimeMillis() - startTime < 10000) {
                synchronized (finalOutputPath) {
                    // The check runs under the same lock the success callback uses, so the flag
                    // and path are read together.
                    if (conversionCompleted[0]) {
                        return finalOutputPath[0];
                    }
                }
                try {
                    Thread.sleep(100); // 等待100ms
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up the calling thread can still
                    // see the interruption.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }

            // Reached when ten seconds pass without a success callback; the converter thread is
            // not stopped here.
            LogUtil.error(TAG, "convertToJLFormat 图片转换超时");
            return null;
        } catch (Exception e) {
            LogUtil.error(TAG, "convertToJLFormat 转换图片失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 步骤2: 构建表盘文件
     */
    private void buildWatchFaceFile(String convertedPreviewPath, String convertedAssetsPath, String outputPath, WatchFaceCallback watchFaceCallback) {
        // Any exception while building, including one from WatchFaceGenerator, ends in a single
        // failure callback.
        try {
            // 验证转换后的图片文件是否存在
            File previewFile = new File(convertedPreviewPath);
            File assetsFile = new File(convertedAssetsPath);

            // Both converted files must exist on disk; a missing one stops the build before
            // WatchFaceGenerator is called.
            if (!previewFile.exists() || !assetsFile.exists()) {
                watchFaceCallback.onWatchFaceGenerationFailed("转换后的图片文件不存在");
                return;
            }

            // 构建表盘元素，使用转换后的JL格式图片
            List<WatchFaceGenerator.WatchFaceElement> elements = new ArrayList<>();

            // 预览图元素
            WatchFaceGenerator.WatchFaceElement previewElement = new WatchFaceGenerator.WatchFaceElement();
            previewElement.type = WatchFaceGenerator.ElementType.PREVIEW.getValue();
            previewElement.imagePath = convertedPreviewPath;
            previewElement.imageCount = 1;
            previewElement.anchor = WatchFaceGenerator.Anchor.NONE.getValue();
            previewElement.hasAlpha = true;
            previewElement.blackTransparent = false;
            previewElement.x = 0;
            previewElement.y = 0;
            // The declared size is fixed at 200x200 whatever the actual size of the converted
            // image.
            previewElement.w = 200;
            previewElement.h = 200;
            // Both elements declare JL compression, matching the files written by
            // convertToJLFormat.
            previewElement.compression = WatchFaceGenerator.Compression.JL.getValue();
            previewElement.bottomOffset = 0;
            previewElement.leftOffset = 0;
            elements.add(previewElement);

            // 背景图元素
            WatchFaceGenerator.WatchFaceElement backgroundElement = new WatchFaceGenerator.WatchFaceElement();
            // The background repeats the preview's setup except for its left-top anchor.
            backgroundElement.type = WatchFaceGenerator.ElementType.BACKGROUND.getValue();
            backgroundElement.imagePath = convertedAssetsPath;
            backgroundElement.imageCount = 1;
            backgroundElement.anchor = WatchFaceGenerator.Anchor.LEFT_TOP.getValue();
            backgroundElement.hasAlpha = true;
            previewElement.blackTransparent = false;
            backgroundElement.x = 0;
            backgroundElement.y = 0;
            backgroundElement.w = 200;
            backgroundElement.h = 200;
            backgroundElement.compression = WatchFaceGenerator.Compression.JL.getValue();
            backgroundElement.bottomOffset = 0;
            backgroundElement.leftOffset = 0;
            elements.add(backgroundElement);

            // On success the caller receives the full output path, which contains "/" and so is
            // used directly as a file path if passed on to startUpload.
            if (WatchFaceGenerator.generateWatchFace(elements, 999, outputPath)) {
                watchFaceCallback.onWatchFaceGenerated(outputPath);
            } else {
                watchFaceCallback.onWatchFaceGenerationFailed("壁纸文件生成失败");
            }
        } catch (Exception e) {
            watchFaceCallback.onWatchFaceGenerationFailed("构建壁纸文件失败: " + e.getMessage());
        }
    }

    @Override
    public void startUpload(String deviceAdress, String fileName, int dialIndex, WatchFaceCallback watchFaceCallback) {
        LogUtil.info(TAG, "startUpload: " + fileName);
        // A null name or one not ending in .bin returns without any callback, so the caller is
        // never told.
        if (fileName == null || !fileName.endsWith(".bin")) {
            LogUtil.error(TAG, "startUpload: fileName is not bin");
            return;
        }
        try {
            // Prepare firmware file
            File firmwareFile;
            // A bare name is treated as an asset and copied into the cache directory under the
            // same name; any name containing "/" is used as a file path as it stands.
            if (!fileName.contains("/")) {
                // Asset file
                firmwareFile = new File(ContextUtil.getAppContext().getCacheDir(), fileName);
                InputStream is = ContextUtil.getAppContext().getAssets().open(fileName);
                FileOutputStream fos = new FileOutputStream(firmwareFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                is.close();
                fos.close();
            } else {
                // App private directory file
                firmwareFile = new File(fileName);
            }
            // The file, target address and dialIndex go to the upload manager as an online watch
            // face; progress and outcome come back through the callback below.
            FileUploadManager.getInstance().startUpload(deviceAdress, firmwareFile, dialIndex, FileUploadManager.FilePurpose.ONLINE_WATCH_FACE, new FileUploadManager.UploadCallback() {
                @Override
                public void onProgressUpdated(FileUploadManager.UploadTask task, int progress) {
                    LogUtil.info(TAG, "onProgressUpdated:" + progress);
                    // Here watchFaceCallback may be null; every forward is guarded, unlike the
                    // generate methods.
                    if (watchFaceCallback != null) {
                        watchFaceCallback.onUploadProgress(progress);
                    }
                }

                @Override
                public void onStateChanged(FileUploadManager.UploadTask task, FileUploadManager.UploadState newState) {
                    // State changes are only logged; the caller learns the outcome from
                    // onCompleted or onError.
                    LogUtil.info(TAG, "onStateChanged:" + newState);
                }

                @Override
                public void onCompleted(FileUploadManager.UploadTask task) {
                    LogUtil.info(TAG, "onCompleted:" + task.getFile().getName());
                    if (watchFaceCallback != null) {
                        watchFaceCallback.onUploadCompleted();
                    }
                }

                @Override
                public void onError(FileUploadManager.UploadTask task, String error) {
                    LogUtil.info(TAG, "onError:" + error);
                    if (watchFaceCallback != null) {
                        watchFaceCallback.onUploadFailed(error);
                    }
                }
            });
        } catch (Exception e) {
            // Covers missing assets and file copy errors before any upload starts.
            LogUtil.error(TAG, "Failed to prepare firmware file for upload: " + e.getMessage());
            if (watchFaceCallback != null) {
                watchFaceCallback.onUploadFailed(e.getMessage());
            }
        }
    }

    /**
     * 调整图片尺寸并保存到指定路径
     *
     * @param inputPath  输入图片路径
     * @param outputPath 输出图片路径
     * @param targetWidth  目标宽度
     * @param targetHeight 目标高度
     * @return 是否成功
     */
    private boolean resizeAndSaveImage(String inputPath, String outputPath, int targetWidth, int targetHeight) {
        try {
            // Decodes the full pixel data; null means the file could not be decoded, which is
            // reported as false.
            android.graphics.Bitmap originalBitmap = android.graphics.BitmapFactory.decodeFile(inputPath);
            if (originalBitmap == null) {
                return false;
            }

            // 创建缩放后的Bitmap
            android.graphics.Bitmap resizedBitmap = android.graphics.Bitmap.createScaledBitmap(
                    originalBitmap, targetWidth, targetHeight, true);

            // 保存缩放后的图片
            java.io.FileOutputStream fos = new java.io.FileOutputStream(outputPath);
            // The data is PNG whatever extension outputPath has; PNG is lossless, so the quality
            // value has no effect.
            resizedBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // 释放内存
            originalBitmap.recycle();
            // Both bitmaps are recycled after the file is written, so neither may be used
            // afterwards.
            resizedBitmap.recycle();

            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "调整图片尺寸失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 验证和调整图片尺寸
     *
     * @param inputImagePath 输入图片路径
     * @param targetWidth    最大宽度
     * @param targetHeight   最大高度
     * @return 调整后的图片路径，无需调整或调整失败时返回原图片路径
     */
    private String validateAndResizeImage(String inputImagePath, int targetWidth, int targetHeight) {
        try {
            // 检查原图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size without allocating pixels; if the file cannot be decoded,
            // outWidth and outHeight stay at -1, which passes the size check below and returns the
            // path unchanged.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputImagePath, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            // 如果尺寸已经正确，直接返回原路径
            if (originalWidth <= targetWidth && originalHeight <= targetHeight) {
                // Images already within the bounds are never enlarged, so this method only scales
                // down.
                return inputImagePath;
            }

            // 计算按比例缩放后的尺寸
            float scaleX = targetWidth / (float) originalWidth;
            float scaleY = targetHeight / (float) originalHeight;
            float scale = Math.min(scaleX, scaleY);

            int scaledWidth = Math.round(originalWidth * scale);
            int scaledHeight = Math.round(originalHeight * scale);

            // 创建缩放后的图片路径
            String scaledPath = inputImagePath.substring(0, inputImagePath.lastIndexOf("."))
                    + "_resized_" + scaledWidth + "x" + scaledHeight
                    + inputImagePath.substring(inputImagePath.lastIndexOf("."));

            // 调整图片尺寸
            if (resizeAndSaveImage(inputImagePath, scaledPath, scaledWidth, scaledHeight)) {
                // The new file sits beside the input with the size in its name, such as
                // "bg_resized_240x180.png"; a path without a dot throws and the original path is
                // returned.
                return scaledPath;
            } else {
                return inputImagePath;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "验证和调整图片尺寸失败: " + e.getMessage());
            return inputImagePath;
        }
    }

    @Override
    public void convertSingleImage(String inputPath, String outPath, ImageConvertCallback callback) {
        // Returns at once; the result arrives only through the converter's callbacks, which
        // release the converter once they report.
        JLImageConverter converter = new JLImageConverter();
        // PACKED output here, unlike the UNPACKED output of convertToJLFormat.
        converter.convertImage(
                inputPath,                            // 输入路径
                outPath,    // 输出路径
                JLImageConverter.ChipType.AC707N, // 芯片型号
                JLImageConverter.ImageFormat.ARGB, // 图片格式
                JLImageConverter.PackType.PACKED,   // 输出PACKED格式
                new JLImageConverter.ConvertCallback() {

                    @Override
                    public void onConvertStart(String inputPath) {
                        Log.d("ImageConvert", "开始转换: " + inputPath);
                    }

                    @Override
                    public void onConvertSuccess(ConvertResult result, String outputPath) {
                        Log.d("ImageConvert", "转换成功: " + outputPath);

                        // 验证转换结果
                        if (result != null) {
                            // A null result skips this size check and goes straight to checking
                            // the file on disk.
                            LogUtil.info(TAG, "文件大小: " + result.getBufSize());
                            LogUtil.info(TAG, "算法类型: " + result.getAlgorithm());

                            // 检查文件大小是否大于0
                            if (result.getBufSize() <= 0) {
                                // A buffer size of zero or less is reported as a failure even if
                                // the converter called success.
                                if (callback != null) {
                                    callback.onConvertFailed("转换后文件大小为0");
                                }
                                return;
                            }
                        }

                        // 验证输出文件是否存在且大小大于0
                        File outputFile = new File(outputPath);
                        // The output file must exist and be non-empty before success is reported.
                        if (!outputFile.exists() || outputFile.length() <= 0) {
                            if (callback != null) {
                                callback.onConvertFailed("转换后文件不存在或为空");
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onConvertSuccess(outputPath);
                        }
                        // Released only after the success callback has returned.
                        converter.release(); // 释放资源
                    }

                    @Override
                    public void onConvertFailed(int errorCode, String errorMsg) {
                        Log.e("ImageConvert", "转换失败: " + errorMsg + " (错误码: " + errorCode + ")");
                        if (callback != null) {
                            callback.onConvertFailed(errorMsg);
                        }
                        converter.release(); // 释放资源
                    }
                }
        );
    }

    /**
     * 设置表盘状态监听器
     */
    @Override
    public void setWatchFaceStatusListener(IDataCallback<WatchFaceStatus> callback) {
        // Filled by parseWatchFaceStatus when a 0x28/0x09 frame arrives.
        this.watchFaceStatusCallback = callback;
    }

    /**
     * 解析表盘状态数据
     */
    private void parseWatchFaceStatus(byte[] data) {
        // Frame layout: byte 3 is the subtype, byte 4 the total dial count, byte 5 the valid
        // count, then two bytes per valid dial from byte 6. Index errors on short frames fall into
        // the catch and are only logged.
        try {
            // Frames shorter than four bytes are dropped before the subtype is read.
            if (data.length < 4) {
                LogUtil.error(TAG, "Watch face status data too short");
                return;
            }

            // 检查帧类型 (0x09)
            if (data[3] != 0x09) {
                // The subtype is rechecked here even though onBleDataNotify already routes on it.
                LogUtil.error(TAG, "Invalid sub command for watch face status: " + data[3]);
                return;
            }

            // 解析表盘数量
            int totalDialCount = data[4] & 0xFF;
            // Counts are read as unsigned bytes, 0 to 255.
            int validDialCount = data[5] & 0xFF;

            // 验证数据长度
            int expectedLength = 6 + validDialCount * 2; // 基础长度 + 每个表盘的2字节
            // For example, two valid dials need 6 + 2*2 = 10 bytes.
            if (data.length < expectedLength) {
                LogUtil.error(TAG, "Watch face status data incomplete");
                return;
            }

            // 解析有效表盘的索引
            List<Integer> validDialNumbers = new ArrayList<>();
            for (int i = 0; i < validDialCount; i++) {
                int index = 6 + i * 2;
                // Dial numbers are little-endian: bytes 0x03, 0x01 give 3 | (1 << 8) = 259.
                int dialNumber = (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8);
                validDialNumbers.add(dialNumber);
            }

            // 创建表盘状态对象
            WatchFaceStatus status = new WatchFaceStatus(totalDialCount, validDialCount, validDialNumbers);

            // 通过回调通知结果
            if (watchFaceStatusCallback != null) {
                // The listener gets the status before the summary is logged; no listener means the
                // parsed status is dropped.
                watchFaceStatusCallback.onResult(status);
            }

            LogUtil.info(TAG, "Watch face status parsed - Total: " + totalDialCount +
                    ", Valid: " + validDialCount + ", Numbers: " + validDialNumbers);

        } catch (Exception e) {
            LogUtil.error(TAG, "Failed to parse watch face status: " + e.getMessage());
        }
    }

    @Override
    public void setWatchFaceDeleteStatusListener(IDataCallback<CommonSuccessOrFail> callback) {
        // Filled by parseWatchFaceDeleteStatus from 0x28/0x0B frames.
        this.watchFaceDeleteStatusCallback = callback;

    }

    @Override
    public void setWatchFaceMusicLengthCallback(IDataCallback<Integer> callback) {
        // Filled by parseWatchMusicLength from 0x2F/0x06 frames.
        this.watchFaceMusicLengthCallback = callback;
    }

    /**
     * 解析表盘删除状态数据
     */
    private void parseWatchFaceDeleteStatus(byte[] data) {
        // Needs at least five bytes: the subtype at index 3 and the result byte at index 4.
        if (data.length < 5) {
            LogUtil.error(TAG, "Watch face status data too short");
            return;
        }
        // 检查帧类型 (0x0B)
        if (data[3] != 0x0B) {
            LogUtil.error(TAG, "Invalid sub command for watch face status: " + data[3]);
            return;
        }
        // 解析删除结果
        CommonSuccessOrFail commonSuccessOrFail = CommonSuccessOrFail.valueOf(data[4] & 0xFF);
        // 通过回调通知结果
        if (watchFaceDeleteStatusCallback != null) {
            // The result byte is read as unsigned and mapped through CommonSuccessOrFail.valueOf
            // before delivery.
            watchFaceDeleteStatusCallback.onResult(commonSuccessOrFail);
        }
    }

    /**
     * 解析表盘音乐长度数据
     */
    private void parseWatchMusicLength(byte[] data) {
        // Needs at least five bytes; the length is the single byte at index 4.
        if (data.length < 5) {
            LogUtil.error(TAG, "Watch music length data too short");
            return;
        }
        // 检查帧类型 (0x06)
        if (data[3] != 0x06) {
            LogUtil.error(TAG, "Invalid sub command for watch music length: " + data[3]);
            return;
        }
        // 解析音乐长度
        int musicLength = data[4] & 0xFF;
        // 通过回调通知结果
        if (watchFaceMusicLengthCallback != null) {
            // The length is an unsigned byte, so it is always in 0 to 255.
            watchFaceMusicLengthCallback.onResult(musicLength);
        }
    }


    @Override
    public void setConnectStatusListener(IDataCallback<Boolean> callback) {
        // Receives false on disconnects and true when the BLE service is ready, but only for the
        // current device.
        this.connectStatusCallback = callback;
    }

    @Override
    public void setDeviceNameListener(IDataCallback<String> callback) {
        // Used by getDeviceName, which returns early while this is null.
        deviceNameCallback = callback;
    }

    @Override
    public void getDeviceName() {
        // Without a listener nothing is read and the bus is not notified.
        if (deviceNameCallback == null) return;

        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        // With no current device there is nothing to report and the call ends silently.
        if (deviceInfo == null) return;

        // The listener receives the name even if the connected bean below is missing.
        deviceNameCallback.onResult(deviceInfo.getDeviceName());
        // 更新设备信息
        DeviceInfoBean deviceInfoBean = BleScanManager.INSTANCE.getConnectDevice();
        // When no connected bean exists, the name is not copied and no bus event is posted.
        if (deviceInfoBean == null){
            LogUtil.info("DeepSleepDeviceDetailActivity", "deviceInfoBean is null");
            return;
        }
        LogUtil.info(TAG, "deviceNameCallback: " + deviceInfo.getDeviceName());
        // The connected bean is updated in place before it is posted on the
        // "eventDeviceNameUpdate" channel.
        deviceInfoBean.setName(deviceInfo.getDeviceName());
        // 通知设备名称更新事件
        LiveDataBus.INSTANCE.with("eventDeviceNameUpdate").postValue(deviceInfoBean);
    }

    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    @Override
    public void setDeviceName(String deviceName) {
    }

    /**
     * 设备连接
     *
     * @param ble_mac 蓝牙MAC地址
     */
    @Override
    public void connectDevice(String ble_mac, IResultCallBack callBack) {
        // A malformed address or a null callback ends the call silently, with no callback at all.
        if (!BluetoothUtil.isBluetoothAddress(ble_mac)) return;
        if (callBack == null) return;
        LogUtil.info(TAG, "connectDevice bleMac = " + ble_mac);
        // Stored before connectGatt so the callback is found even if a connection event arrives
        // quickly; onBleServiceReady or a disconnect removes it.
        connectCallbackMap.put(ble_mac, callBack);
        BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(ble_mac);
        // The outcome is reported asynchronously through onBleServiceReady or
        // onBleConnectionChange.
        ShowBleManager.getInstance().connectGatt(bluetoothDevice);
    }

    @Override
    public void getShowWatchFaceList(String deviceAdress) {
        // Replies come back in onBleDataNotify as 0x28/0x09 frames and reach
        // watchFaceStatusCallback.
        ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceAdress, 500L,ShowBleCommand.getShowWatchFaceList());
    }

    @Override
    public void deleteShowWatchFace(String deviceAdress, int dialNumber) {
        // The result comes back as a 0x28/0x0B frame and reaches watchFaceDeleteStatusCallback.
        ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceAdress, ShowBleCommand.deleteShowWatchFace(dialNumber));
    }

    @Override
    public void getShowWatchMusicLength(String deviceAdress) {
        // The answer comes back as a 0x2F/0x06 frame and reaches watchFaceMusicLengthCallback.
        ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceAdress, ShowBleCommand.getShowWatchMusicLength());
    }

    @Override
    public void sendSystemTime(String deviceAdress,long startTime, int timeZone) {
        // Fire-and-forget; no reply is parsed in this class.
        ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceAdress, ShowBleCommand.sendSystemTime(startTime,timeZone));
    }

    @Override
    public void sendShowWatchMusic(String deviceAdress,String musicNumber) {
        LogUtil.info(TAG, "sendShowWatchMusic: " + musicNumber);
        // Only null is rejected; an empty string is still sent.
        if (musicNumber == null) {
            LogUtil.error(TAG, "musicData is null");
            return;
        }
        ShowBleManager.getInstance().writeCommonDataByDeviceId(deviceAdress, ShowBleCommand.sendShowWatchMusic(musicNumber));
    }

    @Override
    public void onBondChange(BluetoothDevice bleMac, int status) {
        // Bond changes are only logged; nothing is forwarded to listeners.
        LogUtil.info(TAG, "Bond state changed for device: " + bleMac.getAddress() +
                ", state: " + status);
        // Other status values fall through the switch without a log line.
        switch (status) {
            case BluetoothDevice.BOND_NONE:
                LogUtil.info(TAG, "Device not bonded");
                break;

            case BluetoothDevice.BOND_BONDING:
                LogUtil.info(TAG, "Bonding in progress");
                break;

            case BluetoothDevice.BOND_BONDED:
                LogUtil.info(TAG, "Device bonded successfully");
                break;
        }
    }

    @Override
    public void getConnectStatus() {

    }

    // 实现DeviceManager.IDeviceEventListener接口
    @Override
    public void onDeviceInfoChange(DeviceInfoType deviceInfoType, DeviceInfo deviceInfo) {

    }

    @Override
    public void onSppConnection(BluetrumDevice device, int connectStatus) {
        // Only a disconnect of DeviceManager's current MAC is acted on; other devices and other
        // states are ignored.
        if (connectStatus == BluetoothProfile.STATE_DISCONNECTED && device.getAddress().equals(DeviceManager.getInstance().getCurrentMac())) {
            if (connectStatusCallback != null) {
                connectStatusCallback.onResult(false);
            }
            // 清理设备通信管理器
            if (deviceCommManager != null) {
                deviceCommManager = null;
            }
        }
    }

    @Override
    public void onBleConnectionChange(BluetoothDevice bleMac, int status) {
        // The base handler runs first, before this class reacts.
        super.onBleConnectionChange(bleMac, status);
        LogUtil.info(TAG, "onBleConnectionChange: " + bleMac.getAddress() + ", state: " + status);
        LogUtil.info(TAG, "onBleConnectionChange connectCallbackMap: " + connectCallbackMap);
        // Every disconnect, for any device, posts a failed ReConnectionEvent and fails a pending
        // connect for that address.
        if (status == BluetoothProfile.STATE_DISCONNECTED){
            EventBus.getDefault().post(new ReConnectionEvent(false, "连接失败",bleMac.getAddress()));
            // remove ensures the pending callback fires at most once, whichever of disconnect or
            // service ready comes first.
            IResultCallBack callBack = connectCallbackMap.remove(bleMac.getAddress());
            if (callBack != null) callBack.onFail();
        }
        // The rest applies only to ShowBleManager's current device MAC.
        if (!bleMac.getAddress().equals(ShowBleManager.getInstance().getCurrentDeviceMac())) return;
        if (status == BluetoothProfile.STATE_DISCONNECTED){
            // The stored device info is marked disconnected before the listener is told.
            DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
            if (deviceInfo != null) {
                deviceInfo.setConnected(false);
            }
        }
        // Only disconnects reach the listener here; the connected state is reported from
        // onBleServiceReady instead.
        if (connectStatusCallback == null) return;
        if (status == BluetoothProfile.STATE_DISCONNECTED){
            connectStatusCallback.onResult(false);
        }
    }

    @Override
    public void onBleServiceReady(BluetoothDevice bleMac) {
        super.onBleServiceReady(bleMac);
        LogUtil.info(TAG, "onBleServiceReady: " + bleMac.getAddress());
        // A ready service counts as a successful connection, posted for any device.
        EventBus.getDefault().post(new ReConnectionEvent(true, "连接成功",bleMac.getAddress()));
        // A pending connectDevice call succeeds here, whether or not the device is the current
        // one.
        IResultCallBack callBack = connectCallbackMap.remove(bleMac.getAddress());
        if (callBack != null) callBack.onSuccess();
        // The current device here is DeviceManager's BLE MAC, not ShowBleManager's current MAC
        // used in onBleConnectionChange.
        if (!bleMac.getAddress().equals(DeviceManager.getInstance().getCurrentBleMac())) {
            return;
        }
        // Without a listener, the bonding step below is skipped as well.
        if (connectStatusCallback == null) return;

        // 检查设备连接状态和配对状态
        int bondState = bleMac.getBondState();
        // The bond state is read before the listener is told, so a bond started below does not
        // change the logged value.
        LogUtil.info(TAG, "Device bond state: " + bondState);

        // The listener hears true before any bonding starts; the bond result arrives later through
        // onBondChange.
        connectStatusCallback.onResult(true);

        // 如果设备还没有配对，需要进行配对
        if (bondState == BluetoothDevice.BOND_NONE) {
            // A bond is requested only in the BOND_NONE state; a bond already in progress is left
            // alone.
            LogUtil.info(TAG, "Requesting bond with device");
            bleMac.createBond();
        }
    }

    @Override
    public void onBleDataNotify(BluetoothDevice bleMac, BleServiceType type, byte[] value) {
        // The base handler runs first, even for empty frames.
        super.onBleDataNotify(bleMac, type, value);
        // Empty frames are ignored before any byte is read.
        if (value.length == 0) {
            return;
        }
        // Every non-empty frame is logged as hex before routing.
        LogUtil.info(TAG, "onBleDataNotify == " + ByteUtil.bytesToHexString(value));

        // 检查是否是固件更新响应
        if (value.length >= 3 && value[2] == 0x26) {
            // 将响应传递给FileUploadManager处理
            String deviceAdress = bleMac.getAddress();
            // Frames whose byte 2 is 0x26 go whole to FileUploadManager, keyed by the sender's
            // address; the upload manager receives device replies only through this call.
            FileUploadManager.getInstance().handleDeviceResponse(deviceAdress, value);
        } else if (value.length >= 3 && value[2] == 0x28 && value[3] == 0x09) {
            // 检查是否是表盘状态响应 (SUBTYPE = 0x09)
            parseWatchFaceStatus(value);
        } else if (value.length >= 3 && value[2] == 0x28 && value[3] == 0x0B) {
            // Byte 2 value 0x28 covers two replies, told apart by byte 3: 0x09 for the dial list
            // and 0x0B for delete results.
            parseWatchFaceDeleteStatus(value);
        } else if (value.length >= 3 && value[2] == 0x2F && value[3] == 0x06) {
            // Frames whose byte 2 is 0x2F and byte 3 is 0x06 carry the music length; frames
            // matching no branch are only logged.
            parseWatchMusicLength(value);
        }
    }


}
