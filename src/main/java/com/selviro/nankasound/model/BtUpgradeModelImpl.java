/*
 * Drives a firmware upgrade over Bluetooth for the connected device using the Bluetrum FOTA
 * library. The constructor binds to the connected device's shared comm manager and registers OTA
 * notification and response handlers. It also observes firmware-version and battery LiveData,
 * which fill the shared otaInfo and batteryInfo objects. getOtaInfo adds the server's firmware
 * URL, target version and description to the same otaInfo and pushes it to the listener set
 * through setOtaInfoListener. startOta checks playback, battery and that info, downloads the file
 * and hands its bytes to the OTA manager, whose events go to the upgrade listener; onClean undoes
 * the constructor's registrations.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.models.DevicePower;
import com.bluetrum.fota.cmd.notification.OtaStateNotificationCallable;
import com.bluetrum.fota.cmd.response.OtaInfoResponseCallable;
import com.bluetrum.utils.FileUtils;
import com.selviro.nankasound.data.response.FirmwareFile;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DownloadUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.orders.BleScanManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BtUpgradeModelImpl implements BtUpgradeModel {
    private static final String TAG = "BtUpgradeModelImpl";
    /**
     * Pattern for the saved download's name from device name, pid and target version, e.g. name
     * Buds, pid 7 and version 1.2.3 give firmware_upgrade_Buds_7_1.2.3.
     */
    public static final String FIRMWARE_UPGRADE_FILE_NAME_TAG = "firmware_upgrade_%s_%s_%s";

    /**
     * Main-thread handler; LiveData.observeForever must be called on the main thread, so the
     * constructor posts its subscriptions through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Declared before mOtaManager because field initializers run in text order; declared after it,
     * this would still be null when passed to the OtaManager constructor.
     */
    private final com.bluetrum.fota.OtaManager.EventListener eventListener = new com.bluetrum.fota.OtaManager.EventListener() {
        @Override
        public void onOtaAllowUpdate(boolean allow) {
            LogUtil.info(TAG, "onOtaAllowUpdate " + allow);
            // Permission granted starts the actual data transfer; a refusal ends the attempt as a
            // generic upgrade error, and onStart is never reported.
            if (allow) {
                mOtaManager.startOTA();
            } else {
                if (upgradeListener != null) {
                    upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                }
            }
        }

        @Override
        public void onOtaStart() {
            LogUtil.info(TAG, "onOtaStart");
            if (upgradeListener != null) {
                upgradeListener.onStart();
            }
        }

        @Override
        public void onOtaProgress(int i) {
            LogUtil.info(TAG, "onOtaProgress " + i);
            if (upgradeListener != null) {
                upgradeListener.onProgress(i);
            }
        }

        @Override
        public void onOtaFinish() {
            LogUtil.info(TAG, "onOtaFinish");
            if (upgradeListener != null) {
                upgradeListener.onSuccess();
            }
        }

        // Pause and continue are only logged; the upgrade listener sees no state change for them.
        @Override
        public void onOtaPause() {
            LogUtil.info(TAG, "onOtaPause");
        }

        @Override
        public void onOtaContinue() {
            LogUtil.info(TAG, "onOtaContinue");
        }

        // The error code is neither logged nor passed on; every OTA error reaches the listener as
        // the same UPGRADE_ERROR.
        @Override
        public void onOtaError(int i) {
            LogUtil.info(TAG, "onOtaError");
            if (upgradeListener != null) {
                upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            }
        }
    };

    private IDataCallback<OtaInfo> otaInfoCallback;
    /**
     * One OtaInfo instance is mutated by both the firmware-version observer and getOtaInfo, so
     * each notification carries whichever fields have arrived so far.
     */
    private final OtaInfo otaInfo = new OtaInfo();
    /**
     * Latest battery readings, written by dealDevicePower and read only by the power checks in
     * startOta.
     */
    private final BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Taken from BleScanManager for the device connected when this object is built; it is shared
     * rather than created here, which is why onClean must remove everything this class registers
     * on it.
     */
    private final DefaultDeviceCommManager mDeviceCommManager = BleScanManager.INSTANCE.getConnectDevice() == null ? null : BleScanManager.INSTANCE.getDeviceCommManager(BleScanManager.INSTANCE.getConnectDevice().getMac());
    /**
     * The delegate routes every OTA request through the comm manager, reading mDeviceCommManager
     * only at send time, after construction has finished.
     */
    private final com.bluetrum.fota.OtaManager mOtaManager = new com.bluetrum.fota.OtaManager(new com.bluetrum.fota.OtaManager.RequestDelegate() {
        @Override
        public void sendRequest(Request request) {
            mDeviceCommManager.sendRequest(request);
        }

        @Override
        public void sendRequest(Request request, DeviceCommManager.RequestCallback requestCallback) {
            mDeviceCommManager.sendRequest(request, requestCallback);
        }
    }, eventListener);
    private IUpgradeListener upgradeListener;

    /**
     * Returns early, leaving nothing registered, when no device is connected, its MAC is missing
     * or no BluetoothDevice is found for that MAC.
     */
    public BtUpgradeModelImpl() {
        if (BleScanManager.INSTANCE.getConnectDevice() == null) return;
        if (BleScanManager.INSTANCE.getConnectDevice().getMac() == null) return;
        BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(BleScanManager.INSTANCE.getConnectDevice().getMac());
        if(bluetoothDevice==null)return;
        BluetrumDevice bluetrumDevice = new BluetrumDevice(bluetoothDevice);

        // Before each OTA retry the SPP send interval grows by one, so repeated retries send more
        // slowly; e.g. an interval of 3 becomes 4, then 5.
        mOtaManager.setRetryCallback(new com.bluetrum.fota.OtaManager.RetryCallback() {
            @Override
            public void beforeRetryCallback() {
                bluetrumDevice.setSppSendInterval(bluetrumDevice.getSppSendInterval() + 1);
            }
        });

        // register notification and callable
        mDeviceCommManager.registerNotificationCallback((byte) -93, OtaStateNotificationCallable.class, mOtaManager);
        // These same command codes are unregistered in onClean, so the two places must stay in
        // step.
        mDeviceCommManager.registerResponseCallable((byte) -96, OtaInfoResponseCallable.class);

        // The observer fields used here sit below the constructor, yet they are already set,
        // because all field initializers run before the constructor body.
        handler.post(() -> {
            mDeviceCommManager.getDeviceFirmwareVersion().observeForever(firmwareVersionObserver);
            mDeviceCommManager.getDevicePower().observeForever(devicePowerObserver);
        });
    }

    private Observer<Integer> firmwareVersionObserver = this::dealFirmwareVersion;
    /**
     * Formats the packed version and republishes otaInfo; a null value, such as before the device
     * has reported one, is ignored.
     */
    private void dealFirmwareVersion(Integer info){
        LogUtil.info(TAG, "firmware version = " + info);
        if(info==null)return;
        otaInfo.setVersion(parseVersion(info));
        notifyOtaInfo(otaInfo);
    }

    private Observer<DevicePower> devicePowerObserver = this::dealDevicePower;
    /**
     * Copies level and charging flag for left, right and case into batteryInfo; nothing is
     * notified, since the values are only read when startOta checks power.
     */
    private void dealDevicePower(DevicePower info){
        LogUtil.info(TAG, "DevicePower " + info);
        if(info ==null) return;
        batteryInfo.setLeftBattery(info.getLeftSidePower().getPowerLevel());
        batteryInfo.setLeftCharging(info.getLeftSidePower().isCharging());

        batteryInfo.setRightBattery(info.getRightSidePower().getPowerLevel());
        batteryInfo.setRightCharging(info.getRightSidePower().isCharging());

        batteryInfo.setCaseBattery(info.getCasePower().getPowerLevel());
        batteryInfo.setCaseCharging(info.getCasePower().isCharging());
    }

    @Override
    public void onClean() {
        if (mDeviceCommManager == null) return;
        mDeviceCommManager.getDevicePower().removeObserver(devicePowerObserver);
        mDeviceCommManager.getDeviceFirmwareVersion().removeObserver(firmwareVersionObserver);
        mDeviceCommManager.unregisterResponseCallable((byte) -96);
        mDeviceCommManager.unregisterNotificationCallback((byte) -93);
        mOtaManager.reset();
    }

    @Override
    public void getOtaInfo() {
        DeviceCommManager deviceCommManager = BleScanManager.INSTANCE.getDeviceCommManager(BleScanManager.INSTANCE.getConnectDevice().getMac());
        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 1));
        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 2), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, Object o) {
                Log.i(TAG, "onComplete: ");
            }

            @Override
            public void onTimeout(Request request) {
                Log.i(TAG, "onTimeout: ");
            }
        });


        WookApi.create().getProductInfo(String.valueOf(BleScanManager.INSTANCE.getConnectDevice().getPid()))
                .enqueue(new Callback<ProductInfoResponse>() {
                    @Override
                    public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                        if (response.isSuccessful()) {
                            ProductInfoResponse body = response.body();
                            if (body == null) return;
                            // A non-zero error code, a null body or an HTTP failure leaves otaInfo
                            // unchanged and sends no notification.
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
        //监听升级
        this.upgradeListener = callback;

        if (isMusicActive()) {
            upgradeListener.onFail(UpgradeError.IS_PLAYING);
            return;
        }

        //设备电量足够吗
        DeviceInfoBean deviceInfoBean =  BleScanManager.INSTANCE.getConnectDevice();
        // For pid 7 only the left side must reach 60; for every other device, or when none is
        // connected, both sides must.
        if(deviceInfoBean != null && deviceInfoBean.getPid()==7){
            if (!isEnoughPowerLeft()) {
                upgradeListener.onFail(UpgradeError.LOW_BATTERY);
                return;
            }
        }else {
            if (!isEnoughPower()) {
                upgradeListener.onFail(UpgradeError.LOW_BATTERY);
                return;
            }
        }

        String upgradableVersion = otaInfo.getUpgradableVersion();
        String firmwareFileUrl = otaInfo.getFirmwareFileUrl();
        if (StringUtil.isNullOrEmpty(upgradableVersion) || StringUtil.isNullOrEmpty(firmwareFileUrl)) {
            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        String fileName = String.format(Locale.ENGLISH, FIRMWARE_UPGRADE_FILE_NAME_TAG, BleScanManager.INSTANCE.getConnectDevice().getName(), BleScanManager.INSTANCE.getConnectDevice().getPid(), upgradableVersion);
        // 1、先下载升级文件，然后再去启动升级
        WookApi.create().downloadFile(firmwareFileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());
                if (response.isSuccessful()) {
                    // Saved under the name built above, so each device, pid and version
                    // combination gets its own file.
                    DownloadUtil.saveNetworkFile(fileName, response, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish(File file) {
                            byte[] upgradeData ;
                            try {
                                // The whole image is read into memory; a read failure is reported
                                // as a download error, the same as a failed request.
                                upgradeData = FileUtils.readFile(file.getAbsolutePath());
                            } catch (IOException e) {
                                upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                                return;
                            }
                            LogUtil.info(TAG, "upgradeData len = " + upgradeData.length);

                            // 2、把升级数据塞给OtaManager
                            mOtaManager.setOtaData(upgradeData);

                            // 3、启动升级
                            mOtaManager.setPacketSize(mDeviceCommManager.getMaxPayloadSize());
                            // The packet size comes from the comm manager's maximum payload and is
                            // set before preparing, so packets fit what the link accepts; the
                            // device's answer arrives in onOtaAllowUpdate.
                            mOtaManager.prepareToUpdate();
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
    public void cancelOta() {
        // Resets the OTA manager; the listener set by startOta stays attached.
        mOtaManager.reset();
    }

    /**
     * Unpacks the low three bytes into dotted form and drops any higher bits, e.g. 0x010203
     * (66051) gives 1.2.3.
     */
    private String parseVersion(int version) {
        return  ((version >> 16) & 0xFF) + "."
                + ((version >> 8) & 0xFF) + "."
                + (version & 0xFF);
    }

    private void notifyOtaInfo(OtaInfo otaInfo) {
        if(otaInfoCallback ==null) return;
        otaInfoCallback.onResult(otaInfo);
    }

    private boolean isMusicActive() {
        AudioManager acs = (AudioManager) ContextUtil.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return acs != null && acs.isMusicActive();
    }

    /**
     * Both earbuds need at least 60, e.g. left 80 with right 55 fails; the values come from the
     * last power update received.
     */
    private boolean isEnoughPower() {
        return batteryInfo.getLeftBattery()>=60 && batteryInfo.getRightBattery() >= 60;
    }

    private boolean isEnoughPowerLeft() {
        return batteryInfo.getLeftBattery()>= 60 ;
    }

    @Override
    public void disconnectAndReconnectCurrentDevice(String bleMac, ShowOtaManager.IConnectCallBack callback) {

    }
}
