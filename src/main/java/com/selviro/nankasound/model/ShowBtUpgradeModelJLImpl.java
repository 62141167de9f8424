/*
 * Fetches the current device's product record from the server and fills one shared OtaInfo with
 * the installed version, the upgradable version, the firmware URL and the release notes, then
 * hands it to the registered listener. startOta reads that same OtaInfo, downloads the firmware to
 * a local file and passes the file to ShowOtaManager, which writes it to the device over
 * Bluetooth. Progress and the outcome reach the IUpgradeListener. getOtaInfo must have filled the
 * version and URL before startOta, or the upgrade fails at once with UPGRADE_INFO_ERROR. cancelOta
 * stops both the download and the transfer, and onClean releases the OTA manager.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.selviro.nankasound.data.response.FirmwareFile;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DownloadUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetooth.BluetoothHelper;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.ShowBleManager;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.service.OtaForegroundService;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 杰理设备升级模型
 */
public class ShowBtUpgradeModelJLImpl implements BtUpgradeModel {

    public static final String TAG = "BtUpgradeModelJLImpl";
    /**
     * Filled with device name, pid and upgradable version in that order, so name "Speaker", pid 5
     * and version "2.1" give "firmware_upgrade_Speaker_5_2.1".
     */
    public static final String FIRMWARE_UPGRADE_FILE_NAME_TAG = "firmware_upgrade_%s_%s_%s";

    private final ShowOtaManager otaManager;
    private final BluetoothHelper mBluetoothHelper;
    /**
     * One instance for the model's lifetime: getOtaInfo overwrites its fields on each successful
     * query and startOta reads them, so a stale or partial result stays until the next success.
     */
    private final OtaInfo otaInfo;

    private BtUpgradeModel.IDataCallback<OtaInfo> otaInfoCallback;
    private BtUpgradeModel.IUpgradeListener upgradeListener;
    /**
     * Kept so cancelOta can cancel the download in flight; each startOta replaces it with the
     * newest call.
     */
    private Call<ResponseBody> downloadCall;

    public ShowBtUpgradeModelJLImpl() {
        otaManager = new ShowOtaManager(ContextUtil.getAppContext());
        mBluetoothHelper = BluetoothHelper.getInstance();
        otaInfo = new OtaInfo();
    }

    @Override
    public void onClean() {
        otaManager.release();
    }

    @Override
    public void getOtaInfo() {

        LogUtil.info(TAG, "getProductInfo connectedDeviceMacs = " + ShowBleManager.getInstance().getConnectedDeviceMacs());

        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();

        // A product id of 0 counts as no device, and the method returns without calling the
        // listener.
        if (currentDeviceInfo == null || currentDeviceInfo.getProductId() == 0) {
            LogUtil.info(TAG, "currentDeviceInfo is null");
            return;
        }

        LogUtil.info(TAG, "currentDeviceInfo:" + currentDeviceInfo.getProductId());

        WookApi.create().getProductInfo(String.valueOf(currentDeviceInfo.getProductId()))
                .enqueue(new Callback<ProductInfoResponse>() {
                    @Override
                    public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                        if (response.isSuccessful()) {
                            ProductInfoResponse productInfoResponse = response.body();
                            if (productInfoResponse == null) {
                                return;
                            }

                            // Only error code 0 updates OtaInfo. A failed HTTP status, a null
                            // body, another error code or a network failure only logs or returns,
                            // and the listener is never called.
                            if (productInfoResponse.getErrorCode() == 0) {
                                LogUtil.info(TAG, "getProductInfo " + productInfoResponse);
                                ProductInfo productInfo = productInfoResponse.getData();
                                List<FirmwareFile> files = productInfo.getFirmwareList();

                                // The URL is taken only when the list holds exactly one file. An
                                // empty list or several files leave it null, and a later startOta
                                // then fails with UPGRADE_INFO_ERROR.
                                String firmwareFileUrl = null;
                                if (files != null && files.size() == 1) {
                                    firmwareFileUrl = files.get(0).getUrl();
                                }

                                // The installed version is read from the connected device when the
                                // response arrives, not when the request is sent.
                                otaInfo.setVersion(getNowFirmwareVersion());
                                otaInfo.setFirmwareFileUrl(firmwareFileUrl);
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
    public void setOtaInfoListener(BtUpgradeModel.IDataCallback<OtaInfo> callBack) {
        otaInfoCallback = callBack;
    }

    @Override
    public void startOta(BtUpgradeModel.IUpgradeListener callback) {
        if (callback == null) {
            return;
        }
        // Stored so the download callbacks below can report failures. A null listener returns
        // before anything starts.
        upgradeListener = callback;

        String upgradableVersion = otaInfo.getUpgradableVersion();
        String firmwareFileUrl = otaInfo.getFirmwareFileUrl();

        if (StringUtil.isNullOrEmpty(upgradableVersion) || StringUtil.isNullOrEmpty(firmwareFileUrl)) {
            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        // Name and pid come from the device BleScanManager reports as connected, not from
        // DeviceManager. Locale.ENGLISH keeps the formatted name the same under any device locale.
        String fileName = String.format(Locale.ENGLISH, FIRMWARE_UPGRADE_FILE_NAME_TAG,
                BleScanManager.INSTANCE.getConnectDevice().getName(),
                BleScanManager.INSTANCE.getConnectDevice().getPid(),
                upgradableVersion);


        downloadCall = WookApi.create().downloadFile(firmwareFileUrl);
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());

                if (response.isSuccessful()) {
                    // The body is written to a file under fileName. Only onFinish continues the
                    // upgrade, and a save failure is reported as DOWNLOAD_FILE_ERROR.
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
                            // If cancelOta cancelled the call while the file was being saved, the
                            // file is kept but no OTA is started.
                            if (call.isCanceled()) {
                                return;
                            }
                            // callback is the same object as upgradeListener here, so the download
                            // and OTA stages report to one listener.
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

    @Override
    public void disconnectAndReconnectCurrentDevice(String bleMac, ShowOtaManager.IConnectCallBack callback) {


        otaManager.disconnectAndReconnectCurrentDevice(bleMac, callback);
    }

    /**
     * 开启OTA，按当前设备的BLE地址重连后升级
     *
     * @param file     升级文件
     * @param callback 升级回调
     */
    private void startOTAWithReconnect(File file, IUpgradeListener callback) {
        // The target is picked by the BLE address stored on the current DeviceInfo. An empty
        // address fails with UPGRADE_INFO_ERROR before the firmware path is set.
        String bleMac = DeviceManager.getInstance().getCurrentDeviceInfo().getBleMac();
        if (StringUtil.isNullOrEmpty(bleMac)) {
            callback.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        //设置升级路径
        otaManager.getBluetoothOption().setFirmwareFilePath(file.getPath());
        // The firmware path is set on the manager's Bluetooth option just before this call, so the
        // run uses the file just downloaded.
        otaManager.startOTAWithReconnect(bleMac, new IUpgradeCallback() {
            @Override
            public void onStartOTA() {
                LogUtil.debug(TAG, "onStartOTA");
                callback.onStart();
            }

            @Override
            public void onNeedReconnect(String s, boolean b) {
                LogUtil.info(TAG, "onNeedReconnect " + s + " " + b);
            }

            @Override
            public void onProgress(int progressType, float progress) {
                // The float progress is rounded to a whole number, so 42.6 is reported as 43.
                int val = Math.round(progress);
                callback.onProgress(val);
                LogUtil.info(TAG, "onProgress " + progressType + " " + val);
            }

            // The end of the OTA counts as success. Cancel and error both map to UPGRADE_ERROR, so
            // the listener cannot tell them apart.
            @Override
            public void onStopOTA() {
                LogUtil.info(TAG, "onStopOTA");
                callback.onSuccess();
            }

            @Override
            public void onCancelOTA() {
                LogUtil.debug(TAG, "onCancelOTA");
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }

            @Override
            public void onError(BaseError error) {
                LogUtil.debug(TAG, "onError " + error);
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }
        });
    }

    /**
     * 开启OTA，使用 BluetoothHelper 当前连接的设备
     *
     * @param file     升级文件
     * @param callback 升级回调
     */
    private void startOTA(File file, IUpgradeListener callback) {

        // Three guards run in turn (connected, device present, same device on a second read). Each
        // one fails with UPGRADE_ERROR and does not touch the OTA manager.
        if (!mBluetoothHelper.isConnectedDevice()) {
            LogUtil.error(TAG, "Device is not connected, cannot start OTA");
            callback.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        BluetoothDevice currentDevice = mBluetoothHelper.getConnectedBtDevice();
        if (currentDevice == null) {
            LogUtil.error(TAG, "No current device found");
            callback.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        // Reads the connected device again and compares it with the one fetched just above, so a
        // device change between the two reads stops the upgrade.
        if (!verifyDeviceConnectionStable(currentDevice)) {
            LogUtil.error(TAG, "Device connection is not stable");
            callback.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        //设置升级路径
        otaManager.getBluetoothOption().setFirmwareFilePath(file.getPath());
        // Unlike startOTAWithReconnect, this path uses whatever link BluetoothHelper already
        // holds.
        otaManager.startOTA(new IUpgradeCallback() {
            @Override
            public void onStartOTA() {
                LogUtil.debug(TAG, "onStartOTA");
                callback.onStart();
            }

            @Override
            public void onNeedReconnect(String s, boolean b) {
            }

            @Override
            public void onProgress(int progressType, float progress) {
                int val = Math.round(progress);
                callback.onProgress(val);
                LogUtil.debug(TAG, "onProgress " + progressType + " " + val);
            }

            @Override
            public void onStopOTA() {
                LogUtil.debug(TAG, "onStopOTA");
                // The OTA foreground service is stopped on every end state (finished, cancelled or
                // error) before the listener is told.
                OtaForegroundService.stopForegroundService(ContextUtil.getAppContext());
                callback.onSuccess();
            }

            @Override
            public void onCancelOTA() {
                LogUtil.debug(TAG, "onCancelOTA");
                OtaForegroundService.stopForegroundService(ContextUtil.getAppContext());
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }

            @Override
            public void onError(BaseError error) {
                LogUtil.debug(TAG, "onError " + error);
                OtaForegroundService.stopForegroundService(ContextUtil.getAppContext());
                callback.onFail(UpgradeError.UPGRADE_ERROR);
            }
        });
    }


    @Override
    public void cancelOta() {
        // Null until the first startOta, so cancelling before any download only cancels the OTA
        // manager.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        otaManager.cancelOTA();
    }


    private String getNowFirmwareVersion() {
        LogUtil.info(TAG, "getFirmwareVersion" + mBluetoothHelper.getConnectedBtDevice());

        TargetInfoResponse targetInfo = DeviceStatusManager.getInstance().getDeviceInfo(mBluetoothHelper.getConnectedBtDevice());
        LogUtil.info(TAG, "getFirmwareVersion targetInfo = " + targetInfo);

        if (targetInfo == null) {
            // With no target info, the installed version is reported as "0.1", the literal with
            // its first two characters cut.
            return "0.0.1".substring(2);
        }

        String version = targetInfo.getVersionName();
        LogUtil.info(TAG, "getFirmwareVersion = " + version);

        // Drops everything up to and including the first dot, so "1.2.3" becomes "2.3". With no
        // dot, indexOf gives -1 and the whole string is kept. A null name gives an empty string.
        return version == null ? "" : version.substring(version.indexOf(".") + 1);
    }


    private void notifyOtaInfo(final OtaInfo otaInfo) {
        // Without a listener the result is dropped, but OtaInfo has already been updated, so
        // startOta can still use it.
        if (otaInfoCallback == null) return;
        otaInfoCallback.onResult(otaInfo);
    }

    /**
     * 验证设备连接是否稳定
     */
    private boolean verifyDeviceConnectionStable(BluetoothDevice device) {
        // The device must still be connected, still present and equal to the device passed in.
        // Each value is read fresh from BluetoothHelper.
        return mBluetoothHelper.isConnectedDevice() &&
                mBluetoothHelper.getConnectedBtDevice() != null &&
                BluetoothUtil.deviceEquals(device, mBluetoothHelper.getConnectedBtDevice());
    }
}
