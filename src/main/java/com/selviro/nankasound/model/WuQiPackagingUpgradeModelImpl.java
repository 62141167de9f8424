/*
 * Drives one WuQi UpgradeContext through an SPP session. connectSpp builds a fresh context for the
 * current device's MAC and reports the link through sppConnectListener. The device then reports
 * its version into currentVersion, getOtaInfo caches the server's ProductInfo, and startOTA
 * uploads the packaged file. The inner Listener turns the context's callbacks into
 * FirmwareUpgradeModel listener calls, so startOTA, upgradeContinue and abortOTA act on nothing
 * until connectSpp has run.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;

import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.VersionUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.manager.DeviceManager;

import org.beldetec.android.core.communication.BluetoothMode;
import org.beldetec.android.sdk.callback.UpgradeOTAUIListener;
import org.beldetec.android.sdk.context.UpgradeContext;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the sleep-sound image built by SleepAudioModelImpl.packagingSleepAudio to the current
 * device over WuQi's upgrade link (SPP), the way WuQiFirmwareUpgradeModelImpl sends a firmware
 * image, but from the local file instead of a download.
 */
public class WuQiPackagingUpgradeModelImpl implements FirmwareUpgradeModel {
    private static final String TAG = "WuQiPackagingUpgradeModelImpl";
    private static final String SPP_UUID = "00007034-0000-1000-8000-00805F9B34FB";

    /**
     * Replaced on every connectSpp and null until the first one; every upgrade call works on
     * whichever context is current.
     */
    private UpgradeContext upgradeContext;
    /**
     * Set only by showDeviceVersionInformation, as "major.minor.patch" text.
     */
    private String currentVersion;
    /**
     * Cached by a successful getOtaInfo and read by getCloudVersion and isNeedUpgrade.
     */
    private ProductInfo productInfo;
    private IUpgradeListener upgradeListener;
    private IDataListener<String> currentVersionListener;
    private IDataListener<String> cloudVersionListener;
    private IDataListener<ProductInfo> productInfoListener;
    private IDataListener<Boolean> sppConnectListener;

    @Override
    public void cancelUpgrade() {
        // Cancels only the transfer; unlike abortOTA, it leaves the link alone.
        if (upgradeContext != null) {
            upgradeContext.cancelUpgradeOTA();
        }
    }

    @Override
    public void onClean() {
        // Cleanup cancels any transfer and drops the link, so the instance needs a new connectSpp
        // before it can be used again.
        abortOTA();
    }

    @Override
    public void setProductInfoListener(IDataListener<ProductInfo> callback) {
        productInfoListener = callback;
    }

    @Override
    public void setCurrentVersionListener(IDataListener<String> callback) {
        currentVersionListener = callback;
    }

    @Override
    public void setCloudVersionListener(IDataListener<String> callback) {
        cloudVersionListener = callback;
    }

    @Override
    public void getCurrentVersion() {
        // Only replays the cached value; nothing is delivered before the device has reported its
        // version.
        if (currentVersion != null && currentVersionListener != null) {
            currentVersionListener.onResult(currentVersion);
        }
    }

    @Override
    public boolean isNeedUpgrade(String cloundVersion) {
        // A null argument falls back to the cached cloud version. Both versions must pass
        // isValidVersion, and the answer is true only when compareVersions puts the cloud one
        // above the current one, so it is false while no device version is known.
        String cloud = cloundVersion != null ? cloundVersion : productInfo == null ? null : productInfo.getFirmwareVersion();
        return VersionUtil.isValidVersion(currentVersion) && VersionUtil.isValidVersion(cloud)
                && VersionUtil.compareVersions(cloud, currentVersion) > 0;
    }

    @Override
    public void getOtaInfo() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) return;
        // Queries api/product/custom with the product id as text. An unsuccessful HTTP status, a
        // nonzero errorCode or empty data is dropped silently and only network failures are
        // logged, so listeners hear nothing in those cases.
        WookApi.create().getProductInfoCustom(String.valueOf(product.getProductId())).enqueue(new Callback<ProductInfoResponse>() {
            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                ProductInfoResponse body = response.body();
                if (!response.isSuccessful() || body == null || body.getErrorCode() != 0 || body.getData() == null) return;
                productInfo = body.getData();
                if (cloudVersionListener != null) cloudVersionListener.onResult(productInfo.getFirmwareVersion());
                if (productInfoListener != null) productInfoListener.onResult(productInfo);
            }

            @Override
            public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                LogUtil.info(TAG, "getOtaInfo error = " + t);
            }
        });
    }

    @Override
    public void getCloudVersion() {
        if (productInfo != null && cloudVersionListener != null) {
            cloudVersionListener.onResult(productInfo.getFirmwareVersion());
        }
    }

    @Override
    public void setSppConnectListener(IDataListener<Boolean> callback) {
        sppConnectListener = callback;
    }

    @Override
    public void connectSpp() {
        BluetoothDevice device = BluetoothUtil.getBluetoothDevice(DeviceManager.getInstance().getCurrentMac());
        if (device == null) {
            if (sppConnectListener != null) sppConnectListener.onResult(false);
            return;
        }
        // The older context's link is closed before the new context replaces it, so two SPP
        // sessions are not left open.
        if (upgradeContext != null) upgradeContext.disconnectBluetooth();
        upgradeContext = new UpgradeContext(ContextUtil.getAppContext(), null);
        upgradeContext.setIfModeSpp(true);
        upgradeContext.setBluetoothDeviceFromUI(device);
        upgradeContext.setUUIDCustomValue(SPP_UUID, SPP_UUID);
        upgradeContext.setRequestMtuLength(653);
        // Preparation and the listener are set before connect so that the first callbacks reach
        // Listener.
        upgradeContext.initUpgradePreInformationHandle();
        upgradeContext.setUpgradeOTAUIListener(new Listener());
        upgradeContext.connect();
    }

    @Override
    public void startOTA(IUpgradeListener listener) {
        upgradeListener = listener;
        File image = SleepAudioModelImpl.getPackageFile(ContextUtil.getAppContext());
        // Fails at once with CONNECT_ERROR when connectSpp has never run, when the image has not
        // been packaged yet, or when the communication status is anything but 3.
        if (upgradeContext == null || !image.exists() || BluetoothMode.Companion.getCommunicationConnectStatus() != 3) {
            listener.onFail(UpgradeError.CONNECT_ERROR);
            return;
        }
        upgradeContext.initFilePath(image.getAbsolutePath());
        upgradeContext.startUpgradeOTA();
    }

    /**
     * 100013 goes on from the pause; 100014 starts again.
     */
    @Override
    public void upgradeContinue(int offset) {
        if (upgradeContext == null) return;
        if (offset == 100013) {
            upgradeContext.resumeUpgradeOTA();
        } else if (offset == 100014) {
            upgradeContext.reStartUpgradeOTA();
        }
    }

    @Override
    public void abortOTA() {
        if (upgradeContext != null) {
            upgradeContext.cancelUpgradeOTA();
            upgradeContext.disconnectBluetooth();
        }
    }

    private class Listener implements UpgradeOTAUIListener {
        @Override
        public void showOpenBlueToothDevice() {
            // This prompt is reported to sppConnectListener as a failed connection.
            if (sppConnectListener != null) sppConnectListener.onResult(false);
        }

        @Override
        public void startConnect() {
        }

        @Override
        public void showConnecting() {
        }

        @Override
        public void showConnectSuccess() {
            if (sppConnectListener != null) sppConnectListener.onResult(true);
        }

        @Override
        public void showConnectFail() {
            if (sppConnectListener != null) sppConnectListener.onResult(false);
        }

        @Override
        public void showDisConnected() {
        }

        @Override
        public void showSettingMtuSuccess(int deviceMtu) {
        }

        @Override
        public void showSettingMtuFail(String exception) {
            // An MTU failure is reported as an upgrade failure, but only once startOTA has stored
            // a listener.
            if (upgradeListener != null) upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
        }

        @Override
        public void hideMtu() {
        }

        /**
         * The version arrives as a number: major in the top byte, minor and patch in the two low
         * ones.
         */
        @Override
        public void showDeviceVersionInformation(String[] ver) {
            // Only the first element is read; a null there leaves the version unchanged.
            if (ver[0] == null) return;
            int value = Integer.parseInt(ver[0]);
            // For example, 16909060, which is 0x01020304, gives "1.3.4": the top byte, then bits 8
            // to 15, then the low byte.
            currentVersion = (value >> 24 & 0xFF) + "." + (value >> 8 & 0xFF) + "." + (value & 0xFF);
            if (currentVersionListener != null) currentVersionListener.onResult(currentVersion);
        }

        @Override
        public void showUpgradeFinish() {
        }

        @Override
        public void updateUI(int code, Object any) {
            // Every code is logged, even while no upgrade listener is set and the rest is skipped.
            LogUtil.info(TAG, "updateUI code = " + code + " any = " + any);
            if (upgradeListener == null) return;
            String text = String.valueOf(any);
            switch (code) {
                // Progress comes as text. When it is the dataInTransit string, a space, a number
                // and "%", that number is reported, so "<dataInTransit> 45%" gives onProgress(45).
                // Text containing startUpgrade reports onStart, and any other text is ignored.
                case 100012:
                    String transit = ContextUtil.getAppContext().getString(R.string.dataInTransit) + " ";
                    if (text.startsWith(transit) && text.endsWith("%")) {
                        upgradeListener.onProgress(Integer.parseInt(text.substring(transit.length(), text.length() - 1)));
                    } else if (text.contains(ContextUtil.getAppContext().getString(R.string.startUpgrade))) {
                        upgradeListener.onStart();
                    }
                    break;
                case 100013:
                    // The transfer is paused and 100013 is handed on; upgradeContinue(100013) then
                    // resumes it with resumeUpgradeOTA.
                    upgradeContext.pauseUpgradeOTA();
                    upgradeListener.onPause(text, 100013);
                    break;
                case 100000:
                    upgradeListener.onSuccess();
                    break;
                case -100000:
                case -100001:
                case -100002:
                case 200000:
                    // These four codes cancel the transfer and report UPGRADE_ERROR.
                    upgradeContext.cancelUpgradeOTA();
                    upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                    break;
                default:
                    break;
            }
        }
    }
}
