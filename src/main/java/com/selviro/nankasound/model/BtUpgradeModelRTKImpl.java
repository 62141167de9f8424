/*
 * Runs an over-the-air firmware upgrade for the connected device through the SPP DFU adapter and
 * reports the result to a listener. getOtaInfo must run first. It configures the shared DfuConfig
 * and initializes the adapter with mDfuAdapterCallback, which later connects and reads the
 * device's current image version and work mode. At the same time it fetches the upgradable version
 * and firmware URL for the product from the server. startOta then downloads that firmware and
 * passes it to startOTA, and the adapter callback maps process states, errors and progress onto
 * the upgrade listener. One OtaInfo instance collects the data from the server, the adapter and
 * reported events, and it is pushed to the info listener after each update.
 */
package com.selviro.nankasound.model;

import com.realsil.sdk.bbpro.BumblebeeCallback;
import com.realsil.sdk.bbpro.MultiPeripheralConnectionManager;
import com.realsil.sdk.bbpro.PeripheralConnectionManager;
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;
import com.realsil.sdk.dfu.model.BinParameters;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.SppDfuAdapter;
import com.selviro.nankasound.data.response.FirmwareFile;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DownloadUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.orders.BleScanManager;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BtUpgradeModelRTKImpl implements BtUpgradeModel {
    public static final String TAG = "BtUpgradeModelRTKImpl";

    /**
     * One instance is reused for every notification; its version can be written both at adapter
     * state 527 and by parseBuildVersion, so whichever report comes last wins.
     */
    private final OtaInfo otaInfo = new OtaInfo();
    /**
     * Obtained once for the connected device's MAC and used only to deliver reported events into
     * mBumblebeeCallback.
     */
    private PeripheralConnectionManager mBeeProManager;
    private DfuConfig dfuConfig;                                    // DFU升级配置
    private SppDfuAdapter sppDfuAdapter;                            // DFU适配器
    private IUpgradeListener upgradeListener;                       // OTA升级监听器
    private IDataCallback<OtaInfo> otaInfoCallback;                 // 监听升级信息的更新
    /**
     * Stays null until the adapter reaches state 527; while null, startOTA falls back to protocol
     * type 0.
     */
    private OtaDeviceInfo otaDeviceInfo;                            // OTA设备信息
    /**
     * False while the first 0–100 progress run is mapped onto 0–50; true after a report of 100, so
     * the next run maps onto 50–100; reset by each startOta.
     */
    private boolean isNextProgress = false;
    /**
     * Set in getOtaInfo and read by both connect calls; startOta never sets it.
     */
    protected String mDeviceAddress;
    /**
     * True from startOta or process state 514 until process state 258, a non-successful download
     * response, or cancelOta.
     */
    protected boolean isOtaProcessing = false;
    /**
     * Becomes true once the adapter reports state 258 and the first connect has been issued; it
     * lets startOta request a connection again.
     */
    protected boolean isInitOk = false;


    public BtUpgradeModelRTKImpl() {

        // requireNonNull throws NullPointerException when no device is connected, so this class
        // can only be built while a device is connected.
        String mac = Objects.requireNonNull(BleScanManager.INSTANCE.getConnectDevice()).getMac();
        LogUtil.info(TAG, "BtUpgradeModelRTKImpl: " + mac);

        if (mac != null && !mac.isEmpty()) {
            // Registers mBumblebeeCallback so that reported events can update the version; with an
            // empty MAC no events are received.
            getPeripheralConnectionManager(mac);
        }

    }

    @Override
    public void onClean() {
        // Either object may still be null if the constructor lookup failed or getOtaInfo never
        // ran.
        if (mBeeProManager != null) {
            mBeeProManager.removeManagerCallback(mBumblebeeCallback);
        }
        if (sppDfuAdapter != null) {
            sppDfuAdapter.close();
        }
    }

    @Override
    public void getOtaInfo() {
        // 获取当前已连接设备的连接地址
        mDeviceAddress = Objects.requireNonNull(BleScanManager.INSTANCE.getConnectDevice()).getMac();
        LogUtil.info(TAG, "mDeviceAddress " + mDeviceAddress);
        // 在此处进行OTA的配置
        getDfuConfig().setChannelType(1);
        //指定数据包传输的大小
        getDfuConfig().setMaxPacketSize(256);

        // Initialization finishes asynchronously; connecting and reading device info happen later
        // in mDfuAdapterCallback.onStateChanged.
        getDfuHelper().initialize(mDfuAdapterCallback);


        // The connected device's pid is sent as the product id; the request runs alongside adapter
        // initialization.
        WookApi.create().getProductInfo(String.valueOf(BleScanManager.INSTANCE.getConnectDevice().getPid()))
                .enqueue(new Callback<ProductInfoResponse>() {
                    @Override
                    public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                        if (response.isSuccessful()) {
                            ProductInfoResponse productInfo = response.body();
                            // A null body or a nonzero error code returns without notifying and
                            // leaves otaInfo's server fields unchanged.
                            if (productInfo == null) return;
                            if (productInfo.getErrorCode() == 0) {
                                LogUtil.info(TAG, "getProductInfo " + productInfo);
                                ProductInfo data = productInfo.getData();
                                String firmwareFileUrl = null;
                                List<FirmwareFile> firmwareFiles = data.getFirmwareList();
                                // The URL is taken only when exactly one firmware entry exists;
                                // with none or several it stays null, and startOta then fails with
                                // UPGRADE_INFO_ERROR.
                                if (firmwareFiles != null && firmwareFiles.size() == 1) {
                                    FirmwareFile firmwareFile = firmwareFiles.get(0);
                                    firmwareFileUrl = firmwareFile.getUrl();
                                }

                                otaInfo.setFirmwareFileUrl(firmwareFileUrl);
                                otaInfo.setUpgradableVersion(data.getFirmwareVersion());
                                otaInfo.setFirmwareUpgradeDesc(data.getFirmwareUpdateDesc());

                                notifyOtaInfo(otaInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                        // A failure is only logged; the info listener is not called.
                        LogUtil.info(TAG, "getProductInfo error = " + t);
                    }
                });
    }


    @Override
    public void setOtaInfoListener(IDataCallback<OtaInfo> callBack) {
        this.otaInfoCallback = callBack;
    }

    @Override
    public void startOta(IUpgradeListener callback) {

        if (callback == null) return;
        // Stored first because the adapter callbacks read upgradeListener to report to this
        // caller.
        upgradeListener = callback;
        // Before the adapter reaches state 258 no connect is requested here; the connect issued in
        // onStateChanged is used instead.
        if (isInitOk) {
            ConnectParams connectParams = new ConnectParams.Builder()
                    .address(mDeviceAddress)
                    .build();
            getDfuHelper().connectDevice(connectParams);
        }

        String upgradableVersion = otaInfo.getUpgradableVersion();
        String firmwareFileUrl = otaInfo.getFirmwareFileUrl();
        // Both values come from the product info response in getOtaInfo; without them no download
        // is attempted.
        if (StringUtil.isNullOrEmpty(upgradableVersion) || StringUtil.isNullOrEmpty(firmwareFileUrl)) {
            callback.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }


        isOtaProcessing = true;
        isNextProgress = false;
        callback.onStart();


        // The name depends only on the upgradable version, e.g. version 1.0.3 gives
        // firmware_upgrade_ota_1.0.3_update.bin.
        String upgradeFileName = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s",
                "ota", otaInfo.getUpgradableVersion(), "update") + ".bin";

        WookApi.create().downloadFile(firmwareFileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());
                if (response.isSuccessful()) {
                    // Download start and progress events are ignored, so the listener's progress
                    // covers only the transfer to the device.
                    DownloadUtil.saveNetworkFile(upgradeFileName, response, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onFinish(File file) {
                            //完成回调的处理
                            LogUtil.info(TAG, "upgradeData len = " + file.length());

                            LogUtil.info(TAG, "saveNetworkFile onFinish firmwareFile = " + file.getAbsolutePath());


                            startOTA(file, callback);


                        }

                        @Override
                        public void onFailure() {
                            upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                        }

                    });
                } else {
                    isOtaProcessing = false;
                    upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
            }
        });


    }

    /**
     * Completes the shared DfuConfig with the image path, address, protocol and checks, then
     * starts the procedure using the device info read at state 527. The channel, packet size and
     * work mode set in earlier steps stay in place.
     */
    private void startOTA(File file, IUpgradeListener callback) {

        // 设置待升级镜像文件
        BinParameters binParameters = new BinParameters.Builder()
                .filePath(file.getAbsolutePath())
                .build();
        getDfuConfig().setBinParameters(binParameters);
        // 设置设备地址
        getDfuConfig().setAddress(Objects.requireNonNull(BleScanManager.INSTANCE.getConnectDevice()).getMac());
        // 设置协议类型，优先使用设备信息中的协议类型
        if (otaDeviceInfo != null) {
            getDfuConfig().setProtocolType(otaDeviceInfo.getProtocolType());
        } else {
            getDfuConfig().setProtocolType(0);
        }
        // The IC check stays on, while the version comparison and battery check are turned off for
        // this procedure.
        getDfuConfig().setIcCheckEnabled(true);
        getDfuConfig().setVersionCheckEnabled(false);
        getDfuConfig().setVersionCheckMode(0);
        getDfuConfig().setBatteryCheckEnabled(false); // 不做电池电量检测
        // The boolean only tells whether the procedure began; later results arrive through
        // mDfuAdapterCallback.
        boolean isStarted = getDfuHelper().startOtaProcedure(
                getDfuConfig(), otaDeviceInfo, true);

        if (!isStarted) {
            callback.onFail(UpgradeError.UPGRADE_ERROR);
        } else {
            LogUtil.info(TAG, "isStartedtrue");
        }

    }

    @Override
    public void cancelOta() {
        // Abort stops the procedure first, then close is called on the adapter.
        getDfuHelper().abort();
        getDfuHelper().close();
        isOtaProcessing = false;
    }

    /**
     * Passes every event the peripheral manager reports to parseBuildVersion, which keeps only the
     * version event.
     */
    private final BumblebeeCallback mBumblebeeCallback = new BumblebeeCallback() {
        @Override
        public void onEventReported(int eventCode, byte[] data) {
            super.onEventReported(eventCode, data);
            parseBuildVersion(data);
        }
    };

    /**
     * Creates the manager only on the first call with a non-empty MAC and registers the event
     * callback on it once; later calls return the cached manager whatever MAC is passed. A failed
     * lookup is logged and returns null, so a later call tries again.
     */
    public PeripheralConnectionManager getPeripheralConnectionManager(String mac) {
        if (mBeeProManager == null) {

            if (mac == null || mac.isEmpty()) {
                LogUtil.debug(TAG, "MAC address is null or empty, cannot initialize PeripheralConnectionManager");
                return null;
            }

            try {
                mBeeProManager = MultiPeripheralConnectionManager.getInstance(ContextUtil.getAppContext()).getPeripheralConnectionManager(mac);
                if (mBeeProManager != null) {
                    mBeeProManager.addManagerCallback(mBumblebeeCallback);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "Failed to get PeripheralConnectionManager: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return mBeeProManager;
    }

    /**
     * 获取DFU配置
     *
     * @return 返回一个非空的DFU配置
     */
    private DfuConfig getDfuConfig() {
        // Created lazily and kept for the object's lifetime, so every setter applied through this
        // getter builds on the same configuration.
        if (dfuConfig == null) {
            // 创建新的DFU配置并设置相关属性
            dfuConfig = new DfuConfig();
            dfuConfig.setAutomaticActiveEnabled(true);
            // 不做电池电量检测
            dfuConfig.setBatteryCheckEnabled(false);
        }

        return dfuConfig;
    }

    private SppDfuAdapter getDfuHelper() {
        if (sppDfuAdapter == null) {
            sppDfuAdapter = SppDfuAdapter.getInstance(ContextUtil.getAppContext());
        }
        return sppDfuAdapter;
    }


    /**
     * Receives the first supported mode reported at state 527, or 0 when no modes are reported.
     */
    private void changeWorkMode(int otaWorkMode) {
        LogUtil.info(TAG, "升级模式: " + otaWorkMode);
        getDfuConfig().setOtaWorkMode(otaWorkMode);
    }

    private final DfuAdapter.DfuHelperCallback mDfuAdapterCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            LogUtil.info(TAG, "onStateChanged: " + state);

            // State 258 triggers the first connection to mDeviceAddress; isInitOk is set whatever
            // the connect call returns.
            if (state == 258) {
                LogUtil.info(TAG, "onStateChanged: mDeviceAddress" + mDeviceAddress);
                // 连接设备
                ConnectParams connectParams = new ConnectParams.Builder()
                        .address(mDeviceAddress)
                        .build();
                LogUtil.info(TAG, "isSuccess" + getDfuHelper().connectDevice(connectParams));
                isInitOk = true;
            } else if (state == 527) {
                // 获取OTA设备信息
                otaDeviceInfo = getDfuHelper().getOtaDeviceInfo();
                if (otaDeviceInfo != null) {
                    // 从设备信息里获取镜像版本信息
                    SocImageWrapper imageWrapper = new SocImageWrapper.Builder()
                            .setDeviceInfo(otaDeviceInfo)
                            .setImageId(otaDeviceInfo.getExistImageVersionInfos()
                                    .get(6).getImageId())
                            .setImageVersion(otaDeviceInfo.getExistImageVersionInfos()
                                    .get(6).getVersion())
                            .setBitNumber(otaDeviceInfo.getExistImageVersionInfos()
                                    .get(6).getBitNumber())
                            .build();
                    LogUtil.info(TAG, "STAGE_PREPARE: " + imageWrapper.getFormattedVersion());


                    otaInfo.setVersion(imageWrapper.getFormattedVersion());
                    notifyOtaInfo(otaInfo);
                }

                List<OtaModeInfo> otaModeInfos = getDfuHelper().getSupportedModes();
                if (otaModeInfos != null && !otaModeInfos.isEmpty()) {
                    OtaModeInfo otaModeInfo = otaModeInfos.get(0);
                    changeWorkMode(otaModeInfo.getWorkmode());
                    LogUtil.info(TAG, "OTA设备信息: " + otaModeInfos);
                } else {
                    changeWorkMode(0);
                }


            }
        }

        @Override
        public void onProcessStateChanged(int state) {
            super.onProcessStateChanged(state);
            LogUtil.info(TAG, "onProcessStateChanged state = " + state);
            switch (state) {
                case 514:
                    isOtaProcessing = true;
                    break;

                case 258:
                    if (upgradeListener != null) {
                        // Process state 258 is the only state reported to the listener as success;
                        // other unlisted states are only logged.
                        upgradeListener.onSuccess();
                    }
                    isOtaProcessing = false;
                    break;
            }
        }

        @Override
        public void onError(int type, int code) {
            super.onError(type, code);
            LogUtil.info(TAG, "onError type = " + type + ", code = " + code);

            // Every adapter error, whatever its type or code, is reported as UPGRADE_ERROR.
            if (upgradeListener != null) {
                upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            if (progressInfo != null) {
                LogUtil.info(TAG, "onProgressChanged " + progressInfo);
                int totalProgress = progressInfo.getTotalProgress();
                if (upgradeListener != null) {
                    // Two consecutive 0–100 runs are merged into one scale, e.g. a first-run 60
                    // gives 30 and its 100 gives 50, then a second-run 40 gives 40/2+50 = 70 and
                    // its 100 gives 100.
                    if (isNextProgress) {
                        upgradeListener.onProgress(totalProgress / 2 + 50);
                    } else {
                        upgradeListener.onProgress(totalProgress / 2);
                    }
                }
                // The flag flips only after the 100 report has been sent, so that report still
                // maps to 50.
                if (totalProgress == 100) {
                    isNextProgress = true;
                }
            } else {
                // A null progress report is treated as a failed upgrade.
                if (upgradeListener != null) {
                    upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                }
            }

        }
    };

    /**
     * 当升级信息有所更新后调用该函数，通知外界
     */
    private void notifyOtaInfo(OtaInfo otaInfo) {
        if (otaInfoCallback == null) {
            return;
        }

        // The same OtaInfo instance is passed every time, so receivers that keep it also see later
        // changes.
        otaInfoCallback.onResult(otaInfo);
    }

    @Override
    public void disconnectAndReconnectCurrentDevice(String bleMac, ShowOtaManager.IConnectCallBack connectCallBack) {
        // 跳过OTA连接断开逻辑.
    }


    /**
     * Accepts only data of at least 13 bytes whose bytes 4 and 5 equal 0xC1 and 0x0F. Bytes 9 to
     * 12 become a dotted version, each masked with 0xFF to read as unsigned, e.g. bytes 1, 2, 0,
     * -1 give 1.2.0.255.
     */
    public void parseBuildVersion(byte[] data) {

        if (data == null || data.length < 13) return;

        if (data[4] == (byte) 0xC1 && data[5] == 0x0F) {
            String buildVersion = String.format("%d.%d.%d.%d", data[9] & 0xFF, data[10] & 0xFF, data[11] & 0xFF, data[12] & 0xFF);

            LogUtil.info(TAG, "buildVersion: " + buildVersion);
            otaInfo.setVersion(buildVersion);
            notifyOtaInfo(otaInfo);
        }

    }


}
