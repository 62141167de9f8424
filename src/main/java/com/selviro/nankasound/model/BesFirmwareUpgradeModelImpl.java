/*
 * Runs a firmware upgrade over SPP for the current device. The constructor builds the SPP service
 * config from the device's MAC and name. connectSpp then opens the OTA service, getOtaInfo fetches
 * product info from the cloud, and startOTA downloads the first listed firmware file and streams
 * it to the device. The device answers through two listeners: BesServiceListener delivers the
 * device version, the SPP connect result, start, success and protocol errors, and
 * OTATask.StatusListener forwards transfer progress. The callbacks write shared fields that the
 * public methods read, so connectSpp and getOtaInfo must complete before startOTA can succeed.
 */
package com.selviro.nankasound.model;

import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DownloadUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.lib.util.VersionUtil;
import com.selviro.nankasound.bes.BesOtaService;
import com.selviro.nankasound.bes.BesSdkConstants;
import com.selviro.nankasound.bes.BesServiceConfig;
import com.selviro.nankasound.bes.BesServiceListener;
import com.selviro.nankasound.bes.DeviceProtocol;
import com.selviro.nankasound.bes.HmDevice;
import com.selviro.nankasound.bes.OTADfuInfo;
import com.selviro.nankasound.bes.OTAStatus;
import com.selviro.nankasound.bes.OTATask;
import com.selviro.nankasound.bes.RemoteOTAConfig;
import com.selviro.nankasound.bes.SppConnector;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.manager.DeviceManager;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BesFirmwareUpgradeModelImpl implements FirmwareUpgradeModel {

    private static final String TAG = "BesFirmwareUpgradeModelImpl";

    /**
     * Holds the local path of the last downloaded firmware. startOTA(File) sets it, and reStartOta
     * reuses it unchanged.
     */
    private RemoteOTAConfig config;

    /**
     * This is the same object as besOtaService once connectSpp runs. It is null before that and
     * after abortOTA or onClean, which makes startOTA(File) report UPGRADE_ERROR.
     */
    private OTATask otaTask;

    /**
     * Built once in the constructor and left null when there is no current device. It is passed to
     * BesOtaService, and onClean uses it to find the device to disconnect.
     */
    private BesServiceConfig besServiceConfig;
    private HmDevice hmDevice;


    private BesOtaService besOtaService;

    /**
     * Cloud product info from the last successful getProductInfo. While it is null, isNeedUpgrade
     * returns false and both OTA start paths fail with UPGRADE_ERROR.
     */
    private ProductInfo productInfo;

    /**
     * The device version in dotted decimal form, parsed from the OTA_CMD_GET_HW_INFO state
     * message.
     */
    private String currentVersion;

    private boolean isTwsConnected;


    private IDataListener<String> currentVersionListener;

    private IDataListener<String> cloudVersionListener;

    private IDataListener<ProductInfo> productInfoListener;

    private IDataListener<Boolean> sppConnectListener;

    /**
     * The service config is built here, so the current device must already be known when this
     * model is created.
     */
    public BesFirmwareUpgradeModelImpl() {
        initHXOTA();
    }

    /**
     * Stops any running transfer first, then disconnects the configured device through the
     * SppConnector obtained with null arguments.
     */
    @Override
    public void onClean() {
        if (otaTask != null) {
            otaTask.stopDataTransfer();
            otaTask = null;
        }
        if (besServiceConfig != null) {
            SppConnector.getsConnector(null, null).disconnect(besServiceConfig.getDevice());
        }
    }

    @Override
    public void getCurrentVersion() {
    }

    @Override
    public void getCloudVersion() {
    }

    @Override
    public boolean isNeedUpgrade(String currentFirmwareVersion) {
        // Without cloud info there is nothing to compare against.
        if (productInfo == null) {
            return false;
        }
        boolean needUpgrade;
        // A non-empty argument wins; otherwise the version last reported by the device is used.
        // Both versions must be valid and the cloud one must compare greater. For example, cloud
        // 1.2.0 against 1.1.9 gives true, and equal versions give false.
        if (!StringUtil.isNullOrEmpty(currentFirmwareVersion)) {
            needUpgrade = VersionUtil.isValidVersion(currentFirmwareVersion) &&
                    VersionUtil.isValidVersion(productInfo.getFirmwareVersion()) &&
                    VersionUtil.compareVersions(productInfo.getFirmwareVersion(), currentFirmwareVersion) > 0;
        } else {
            needUpgrade = VersionUtil.isValidVersion(currentVersion) &&
                    VersionUtil.isValidVersion(productInfo.getFirmwareVersion()) &&
                    VersionUtil.compareVersions(productInfo.getFirmwareVersion(), currentVersion) > 0;
        }
        return needUpgrade;
    }

    /**
     * Set by the public startOTA and read by the download, status and service callbacks. It stays
     * set after an upgrade ends.
     */
    private IUpgradeListener upgradeListener;

    @Override
    public void startOTA(IUpgradeListener listener) {

        // Refreshes isTwsConnected before any check runs, even when listener is null.
        getTwsConnectStatus();

        if (listener == null) {
            return;
        }

        // Stored before the checks, so every later callback reaches this same listener.
        upgradeListener = listener;

        if (productInfo == null) {
            listener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        if (!isTwsConnected) {
            listener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            listener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        // The local file name is built from the cloud version. For example, firmware version 1.2.0
        // gives firmware_upgrade_ota_1.2.0_test.bin.
        String fileHardwareVersion = "ota";
        String fileName = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s", fileHardwareVersion,
                productInfo.getFirmwareVersion(), "test") + ".bin";

        // Downloads only the first entry of the firmware list. The request runs asynchronously,
        // and its result arrives in the callbacks below.
        WookApi.create().downloadFile(productInfo.getFirmwareList().get(0).getUrl()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());
                // A non-successful HTTP response maps to NETWORK_ERROR. A transport failure or a
                // failed save maps to DOWNLOAD_FILE_ERROR.
                if (response.isSuccessful()) {
                    DownloadUtil.saveNetworkFile(fileName, response, new DownloadUtil.DownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFinish(File firmwareFile) {
                            LogUtil.info(TAG, "saveNetworkFile onFinish firmwareFile = " + firmwareFile.getAbsolutePath());
                            // Hands the saved file to the private overload, which needs otaTask
                            // created by connectSpp.
                            startOTA(firmwareFile);
                        }

                        @Override
                        public void onFailure() {
                            listener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                        }
                    });
                } else {
                    listener.onFail(UpgradeError.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
            }
        });
    }


    /**
     * Points the OTA task at the downloaded file and starts the transfer. Progress goes to
     * otaStatusListener, and protocol results go to besServiceListener.
     */
    private void startOTA(File firmwareFile) {

        if (upgradeListener == null) {
            return;
        }

        // otaTask exists only between connectSpp and the next abortOTA or onClean.
        if(otaTask == null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        if (productInfo == null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        // A fresh config is made for each download and kept in the field so that reStartOta can
        // send the same file again.
        config = new RemoteOTAConfig();

        config.setLocalPath(firmwareFile.getAbsolutePath());
        otaTask.setOtaConfig(config);

        OTADfuInfo info = new OTADfuInfo("001", 0);
        otaTask.startDataTransfer(info, otaStatusListener);
    }


    /**
     * Sends the last configured file again; the service listener calls this when the device
     * reports state 2312 after the breakpoint check.
     */
    private void reStartOta() {

        if (productInfo == null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }

        otaTask.setOtaConfig(config);

        OTADfuInfo info = new OTADfuInfo("001", 0);
        otaTask.startDataTransfer(info, otaStatusListener);
    }

    /**
     * Stops the transfer and drops the task without disconnecting SPP, so connectSpp must run
     * again before another upgrade.
     */
    @Override
    public void abortOTA() {
        if (otaTask != null) {
            otaTask.stopDataTransfer();
            otaTask = null;
        }
    }


    @Override
    public void setCurrentVersionListener(IDataListener<String> listener) {
        this.currentVersionListener = listener;
    }

    @Override
    public void setCloudVersionListener(IDataListener<String> listener) {
        this.cloudVersionListener = listener;
    }

    @Override
    public void setProductInfoListener(IDataListener<ProductInfo> listener) {
        this.productInfoListener = listener;
    }

    /**
     * Fetches only the cloud product info; the device version arrives separately through the
     * service listener.
     */
    @Override
    public void getOtaInfo() {
        getProductInfo();
    }

    @Override
    public void connectSpp() {
        // The same instance becomes both otaTask and besOtaService. The connect result arrives
        // later through sppConnectListener: false on a connect error or version timeout, true once
        // the hardware version is received.
        otaTask = besOtaService = new BesOtaService(besServiceConfig, besServiceListener,ContextUtil.getAppContext());
    }

    @Override
    public void setSppConnectListener(IDataListener<Boolean> listener) {
        this.sppConnectListener = listener;
    }


    /**
     * Returns early and leaves besServiceConfig null when there is no current device.
     */
    private void initHXOTA() {

        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (deviceInfo == null) {
            return;
        }

        besServiceConfig = new BesServiceConfig();

        hmDevice = new HmDevice();
        hmDevice.setDeviceMAC(deviceInfo.getMac());
        hmDevice.setDeviceName(deviceInfo.getDeviceName());
        hmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_SPP);

        besServiceConfig.setDeviceProtocol(DeviceProtocol.PROTOCOL_SPP);
        besServiceConfig.setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID);
        besServiceConfig.setUSER_FLAG(1);
        besServiceConfig.setImageSideSelection(0);
        besServiceConfig.setCurUpgateType(1);
        besServiceConfig.setCurUser(1);
        besServiceConfig.setCurAckType(false);

        besServiceConfig.setDevice(hmDevice);


        besServiceConfig.setCharacteristicsUUID(null);
        besServiceConfig.setCharacteristicsTX(null);

        besServiceConfig.setDescriptorUUID(null);

        besServiceConfig.setTotaConnect(false);
        besServiceConfig.setUseTotaV2(false);
        besServiceConfig.setIsWithoutResponse(false);

        besServiceConfig.setIsUserOtaService(false);

    }

    /**
     * Looks up product info by the current product id and does nothing when no product is
     * selected.
     */
    private void getProductInfo() {

        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        WookApi.create().getProductInfoCustom(String.valueOf(product.getProductId())).enqueue(new Callback<ProductInfoResponse>() {
            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                if (response.isSuccessful()) {
                    ProductInfoResponse res = response.body();
                    if (res == null) {
                        return;
                    }
                    // Only error code 0 counts. Any other code, a null body or a failed call
                    // leaves productInfo as it was and notifies no listener.
                    if (res.getErrorCode() == 0) {
                        LogUtil.info(TAG, "getProductInfo " + res);
                        ProductInfo productInfo = res.getData();
                        // The field is overwritten even when data is null, which clears a product
                        // loaded earlier.
                        BesFirmwareUpgradeModelImpl.this.productInfo = productInfo;
                        if (productInfo != null && cloudVersionListener != null) {
                            cloudVersionListener.onResult(productInfo.getFirmwareVersion());
                        }
                        if (productInfo != null && productInfoListener != null) {
                            productInfoListener.onResult(productInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                // Failures are only logged, and no listener is told.
                LogUtil.info(TAG, "getProductInfo error = " + t);
            }
        });
    }


    @Override
    public void cancelUpgrade() {

    }

    /**
     * Sets the flag to true unconditionally, so the isTwsConnected check in startOTA passes.
     */
    private void getTwsConnectStatus() {
        isTwsConnected = true;
    }

    /**
     * Every protocol error routed here becomes the generic UPGRADE_ERROR, and it is dropped when
     * no listener is set.
     */
    private void notifyUpgradeFail() {
        if (upgradeListener != null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
        }
    }


    /**
     * Receives transfer callbacks from the task started by startOTA(File) and by reStartOta.
     */
    private final OTATask.StatusListener otaStatusListener = new OTATask.StatusListener() {

        @Override
        public void onOTAStatusChanged(OTAStatus newStatus, HmDevice device) {
            LogUtil.info(TAG, "onOTAStatusChanged newStatus = " + newStatus);
            // when the OTA status changed.
        }

        @Override
        public void onOTAProgressChanged(int progress, HmDevice device) {
            // Forwards progress unchanged to the listener set by the public startOTA.
            upgradeListener.onProgress(progress);
        }
    };

    @Override
    public void upgradeContinue(int confirmation) {

    }

    /**
     * Turns a device version string into dotted decimal form. It keeps the text before the first
     * space, takes the field after the first colon, drops one trailing dot, keeps at most four
     * leading hex parts and converts each from hex. For example, ver:1.a.3 extra gives 1.a.3 and
     * then 01.10.03.
     */
    private String parseVersion(String str) {

        String input = str;
        // 取空格前的第一个元素
        if(str.contains(" ")) {
            input = str.substring(0, str.indexOf(" "));
        }
        String[] splitWithWhiteSpaceCount = input.split(":");

        // Without a colon there is no version field, so the method returns null.
        if(splitWithWhiteSpaceCount.length > 1) {

            String hexVersion = splitWithWhiteSpaceCount[1].replaceAll("\\.$", "").trim();
            // 去掉*.*.* 格式的后缀
            if (hexVersion.contains(".")) {
                String[] parts = hexVersion.split("\\.");
                StringBuilder result = new StringBuilder();
                int count = 0;

                // Stops at the first non-hex part, so 1.2.x keeps only 1.2. If the very first part
                // is not hex, hexVersion stays as it was and the parse below returns null.
                for (String part : parts) {
                    // 检查当前部分是否为十六进制格式  验证分割的每个部分是否为合法的十六进制字符串，且最多取前四个部分
                    if (part.matches("[0-9a-fA-F]+") && count < 4) {
                        result.append(part).append(".");
                        count++;
                    } else {
                        break;
                    }
                }

                // 去掉最后一个多余的点
                if (result.length() > 0) {
                    hexVersion = result.substring(0, result.length() - 1);
                }

            }


            // A value without dots, such as 1a, becomes a single part and gives 26.
            String[] hexValues = hexVersion.split("\\.");
            StringBuilder decimalVersion = new StringBuilder();

            LogUtil.info(TAG, "hexVersion = " + hexVersion);
            LogUtil.info(TAG, "decimalVersion = " + decimalVersion);
            LogUtil.info(TAG, "hexParts = " + Arrays.toString(hexValues));

            for (String hexValue : hexValues) {
                try {

                    int decimalValue = Integer.parseInt(hexValue.trim(), 16); // 将十六进制转换为十进制
                    // The padding only widens values below 10. A value of 100 or more keeps all
                    // its digits, so ff gives 255.
                    decimalVersion.append(String.format("%02d", decimalValue)).append(".");
                } catch (NumberFormatException e) {
                    LogUtil.error(TAG, "Invalid hex part: " + hexValue);
                    return null;
                }
            }

            // Drops the trailing dot that the loop added after the last part.
            return  decimalVersion.toString().substring(0,decimalVersion.length()-1);
        }
        return null;

    }

    /**
     * Handles SDK connection, success and error messages by matching the numeric codes below.
     */
    private final BesServiceListener besServiceListener = new BesServiceListener() {

        // when tota connection state change
        @Override
        public void onTotaConnectState(boolean isTotaConnect, HmDevice device) {
            LogUtil.info(TAG, "onTotaConnectState state = " + isTotaConnect + " device = " + device);
        }

        // when OTA task complete successfully.
        @Override
        public void onSuccessMessage(int sucessCode, HmDevice device) {

            LogUtil.info(TAG, "onSuccessMessage msg = " + sucessCode + " device = " + device);

            if (upgradeListener != null) {
                upgradeListener.onSuccess();
            }


        }

        @Override
        public void onErrorMessage(int msg, HmDevice device) {
            LogUtil.info(TAG, "onErrorMessage msg = " + msg + " device = " + device);
            // The codes logged as OTA command errors end the upgrade with UPGRADE_ERROR. The
            // version timeout reports an SPP failure instead, and any other code is ignored.
            switch (msg) {

                // MSG_GET_VERSION_TIME_OUT: spp connection failed
                case 2384:{

                    LogUtil.info(TAG, "onErrorMessage MSG_GET_VERSION_TIME_OUT");
                    if (sppConnectListener != null) {
                        sppConnectListener.onResult(false);
                    }

                    break;
                }

                // OTA device trans receive response time out.
                case 2387: {
                    // This timeout is only logged and does not fail the upgrade.
                    LogUtil.info(TAG, "onErrorMessage MSG_GET_PROTOCOL_VERSION_TIME_OUT");

                    break;
                }

                // when start OTA protocol error!!!
                case 2368: {
                    LogUtil.info(TAG, "onErrorMessage OTA_START_OTA_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                // when Send the upgrade process configuration CMD error!!!
                case 2370: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_SEND_CONFIGURE_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                // when select user type error!!!
                case 2369: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_SELECT_SIDE_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                // OTA set OAT user error
                case 2374: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_SET_OAT_USER_ERROR");
                    notifyUpgradeFail();
                    break;

                }

                // CRC check error of a package
                case 2371: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_CRC_CHECK_PACKAGE_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                // CRC check error of the whole image
                case 2372: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_WHOLE_CRC_CHECK_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                case 2373: {
                    LogUtil.info(TAG, "onErrorMessage OTA_CMD_IMAGE_OVER_CONFIRM_ERROR");
                    notifyUpgradeFail();
                    break;
                }

                default:
                    break;
            }

        }

        @Override
        public void onStateChangedMessage(int msg, String str, HmDevice device) {

            LogUtil.info(TAG, "onStateChangedMessage msg = " + msg + " msgStr = " + str + " device = " + device);
            // Only codes 444, 2307, 2312 and 2321 trigger an action; every other state is only
            // logged.
            switch (msg) {

                case 444: {
                    LogUtil.info(TAG, "onStateChangedMessage BES_CONNECT_ERROR");
                    if (sppConnectListener != null) {
                        sppConnectListener.onResult(false);
                    }

                    break;
                }

                case 666: {
                    LogUtil.info(TAG, "onStateChangedMessage BES_CONNECT_SUCCESS");
                    break;
                }

                case 2323: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_DISCONNECT");
                    break;
                }


                // device version received; parse it and report the spp connection as ready
                case 2307: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_GET_HW_INFO:" + str);

                    // currentVersion is replaced even when parsing returns null, and the listener
                    // receives that same value.
                    currentVersion = parseVersion(str);

                    if (currentVersionListener != null) {
                        currentVersionListener.onResult(currentVersion);
                    }

                    // SPP is reported ready only after the version arrives, so currentVersion has
                    // already been updated when this fires.
                    if (sppConnectListener != null) {
                        sppConnectListener.onResult(true);
                    }

                    break;
                }

                // get device OTA protocol version.
                case 2305: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_GET_PROTOCOL_VERSION");
                    break;
                }

                case 2328: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_WHOLE_CRC_CHECK_OK");
                    break;
                }

                case 2326: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_CRC_CHECK_PACKAGE_OK");
                    break;
                }

                // show send data progress
                case 2336: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_SEND_DATA_PROGRESS");
                    break;

                }

                case 2320: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_BREAKPOINT_CHECK");
                    break;
                }

                // breakpoint check result: restart the OTA transfer
                case 2312: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_BREAKPOINT_CHECK_80");
                    reStartOta();

                    break;
                }

                // upgrade configuration accepted, the transfer starts
                case 2321: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_SEND_CONFIGURE_OK");
                    if (upgradeListener != null) {
                        upgradeListener.onStart();
                    }
                    break;
                }


                // This is the same number as the package CRC error in onErrorMessage, but here it
                // is only logged.
                case 2371: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_CRC_CHECK_PACKAGE_ERROR");

                    break;
                }

                // select a side to do ota
                case 2311: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_SELECT_SIDE_OK");
                    break;
                }

                // set ota user
                case 2306: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_SET_OAT_USER_OK");
                    break;
                }

                // early TWS
                // get device randomId for early TWS
                case 2310: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_ROLESWITCH_GET_RANDOMID");
                    break;
                }

                // roleSwitch complete
                case 2337: {

                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_ROLESWITCH_COMPLETE");
                    break;
                }

                case 2385: {
                    LogUtil.info(TAG, "onStateChangedMessage MSG_GET_RANDOMID_TIME_OUT");
                    break;
                }

                case 2388: {
                    LogUtil.info(TAG, "onStateChangedMessage MSG_GET_UPGRATE_TYPE_TIME_OUT");
                    break;
                }

                case 2308: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_SET_UPGRADE_TYPE_NORMAL");
                    break;
                }

                case 2309: {
                    LogUtil.info(TAG, "onStateChangedMessage OTA_CMD_SET_UPGRADE_TYPE_FAST");
                    break;
                }



            }
        }

    };

}
