/*
 * Runs a firmware upgrade through the JieLi Bluetooth OTA library, using an OtaManager built on
 * the app context and the RCSP controller's current device. getOtaInfo combines the version
 * reported by the device with the server's product data in one shared otaInfo and pushes it to the
 * listener. startOta checks that a target version and URL exist, then downloads and saves the
 * file. It then configures and starts the OTA manager on that file's path, mapping its callbacks
 * onto the upgrade listener. The download call is kept so cancelOta can stop either the download
 * or the running upgrade.
 */
package com.selviro.nankasound.model;

import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BtUpgradeModelJLImpl implements BtUpgradeModel {
    public static final String TAG = "BtUpgradeModelJLImpl";
    public static final String FIRMWARE_UPGRADE_FILE_NAME_TAG = "firmware_upgrade_%s_%s_%s";

    private final OtaManager otaManager = new OtaManager(ContextUtil.getAppContext());
    private final RCSPController controller = RCSPController.getInstance();
    private final OtaInfo otaInfo = new OtaInfo();
    private IDataCallback<OtaInfo> otaInfoCallback;
    private IUpgradeListener upgradeListener;
    /**
     * Held so cancelOta can cancel a download still in progress; replaced on each startOta.
     */
    private Call<ResponseBody> downloadCall;

    @Override
    public void onClean() {
        otaManager.release();
    }

    @Override
    public void getOtaInfo() {
        WookApi.create().getProductInfo(String.valueOf(BleScanManager.INSTANCE.getConnectDevice().getPid()))
                .enqueue(new Callback<ProductInfoResponse>() {
                    @Override
                    public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                        if (response.isSuccessful()) {
                            ProductInfoResponse body = response.body();
                            if (body == null) return;
                            if (body.getErrorCode() == 0) {
                                LogUtil.info(TAG, "getProductInfo " + body);
                                ProductInfo productInfo = body.getData();
                                String downloadUrl = null;
                                List<FirmwareFile> firmwareList = productInfo.getFirmwareList();
                                if (firmwareList != null) {
                                    if (firmwareList.size() == 1) {
                                        downloadUrl = firmwareList.get(0).getUrl();
                                    }
                                }

                                otaInfo.setVersion(getNowFirmwareVersion());
                                otaInfo.setFirmwareFileUrl(downloadUrl);
                                otaInfo.setUpgradableVersion(productInfo.getFirmwareVersion());
                                otaInfo.setFirmwareUpgradeDesc(productInfo.getFirmwareUpdateDesc());
                                notifyOtaInfo(otaInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                        LogUtil.info(TAG, "getProductInfo error = " + t);
                    }
                });
    }

    @Override
    public void setOtaInfoListener(IDataCallback<OtaInfo> callBack) {
        otaInfoCallback = callBack;
    }

    @Override
    public void startOta(IUpgradeListener callback) {
        if (callback == null) return;
        this.upgradeListener = callback;

        String upgradableVersion = otaInfo.getUpgradableVersion();
        String firmwareFileUrl = otaInfo.getFirmwareFileUrl();
        if (StringUtil.isNullOrEmpty(upgradableVersion) || StringUtil.isNullOrEmpty(firmwareFileUrl)) {
            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        String fileName = String.format(Locale.ENGLISH, FIRMWARE_UPGRADE_FILE_NAME_TAG, BleScanManager.INSTANCE.getConnectDevice().getName(), BleScanManager.INSTANCE.getConnectDevice().getPid(), upgradableVersion);
        // 1、先下载升级文件，然后再去启动升级
        downloadCall = WookApi.create().downloadFile(firmwareFileUrl);
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());
                if (response.isSuccessful()) {
                    DownloadUtil.saveNetworkFile(fileName, response, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish(File file) {
                            LogUtil.info(TAG, "upgradeData len = " + file.length());
                            // call is the same object as downloadCall; if cancelOta ran while the
                            // file was being saved, the upgrade is not started.
                            if (call.isCanceled()) {
                                return;
                            }

                            // 2、启动升级
                            startOTA(file, callback);
                        }

                        @Override
                        public void onFailure() {
                            upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                        }
                    });
                } else {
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
     * Configures the OTA manager with the saved file's path before starting, then maps its
     * callbacks: progress rounded to an int, stop as success, and cancel or any error as
     * UPGRADE_ERROR. The callback passed in is used, so a later startOta replacing the field does
     * not redirect these events.
     */
    private void startOTA(File file, IUpgradeListener callback) {
        otaManager.configureOTA(file.getPath());
        otaManager.startOTA(new IUpgradeCallback() {
            @Override
            public void onStartOTA() {
                LogUtil.debug(TAG, "onStartOTA");
                callback.onStart();
            }

            @Override
            public void onProgress(int type, float progress) {
                // Math.round turns e.g. 42.6 into 43; the progress type is only logged.
                int pro = Math.round(progress);
                callback.onProgress(pro);
                LogUtil.debug(TAG, "onProgress " + type + " " + pro);
            }

            @Override
            public void onStopOTA() {
                LogUtil.debug(TAG, "onStopOTA");
                callback.onSuccess();
            }

            @Override
            public void onCancelOTA() {
                LogUtil.debug(TAG, "onCancelOTA");
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }

            @Override
            public void onError(BaseError baseError) {
                LogUtil.debug(TAG, "onError " + baseError);
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }

            @Override
            public void onNeedReconnect(String mac, boolean isNeedWaitReboot) {

            }
        });
    }

    @Override
    public void cancelOta() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        otaManager.cancelOTA();
    }

    @Override
    public void disconnectAndReconnectCurrentDevice(String bleMac, ShowOtaManager.IConnectCallBack callback) {

    }

    /**
     * Returns the version name without its first dot-separated part, e.g. A.1.2 gives 1.2; with no
     * dot indexOf is -1, so the whole name is kept. Missing device info or a null name yields an
     * empty string.
     */
    private String getNowFirmwareVersion() {
        TargetInfoResponse response = DeviceStatusManager.getInstance().getDeviceInfo(controller.getUsingDevice());
        if (response == null) return "";
        String version = response.getVersionName();
        LogUtil.info(TAG, "getFirmwareVersion = " + version);
        if (version == null) return "";
        return version.substring(version.indexOf(".") + 1);
    }

    private void notifyOtaInfo(OtaInfo otaInfo) {
        if (otaInfoCallback == null) return;
        otaInfoCallback.onResult(otaInfo);
    }
}
