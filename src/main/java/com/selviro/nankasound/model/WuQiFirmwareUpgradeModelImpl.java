/*
 * Drives a firmware over-the-air upgrade for the current product through the SDK's UpgradeContext,
 * over SPP or BLE. connectSpp fetches product info from the server into productInfo and opens a
 * fresh UpgradeContext to the device found by the current MAC. The device reports its version back
 * through the UI listener into currentVersion, which isNeedUpgrade compares with the cloud
 * version. startOTA needs both productInfo and a connected upgradeContext: it downloads the
 * firmware file, hands its path to the context and starts the transfer. Progress, pauses and
 * results then arrive as codes in updateUI, which are forwarded to the IUpgradeListener and the
 * optional WuQiUpdateUIListener.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DownloadUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.VersionUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.response.FirmwareFile;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.manager.DeviceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.beldetec.android.core.communication.BluetoothMode;
import org.beldetec.android.sdk.callback.UpgradeOTAUIListener;
import org.beldetec.android.sdk.context.UpgradeContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WuQiFirmwareUpgradeModelImpl implements FirmwareUpgradeModel {
    private static final String TAG = "WuQiFirmwareUpgradeModelImpl";

    /**
     * Replaced on every connectSpp; stays null until the first connectSpp finds a device, so
     * startOTA fails until then.
     */
    private UpgradeContext upgradeContext;         //五齐固件升级对象；

    /**
     * Read only when connectSpp builds a context, so a change takes effect on the next connect.
     */
    private boolean isSppMode = true;              //是否是SPP升级；
    /**
     * Set to true by code 100017 in updateUI; the next showDisConnected then skips the disconnect
     * view and the cancel, and resets it to false, so it covers one disconnect only.
     */
    private boolean isUpgradeFlow = false;         //升级流程中是否已主动断开蓝牙，默认false

    /**
     * Passed to UpgradeContext when connectSpp creates it, and set again after a download by
     * setUpgradeFile.
     */
    private String filePath;          //固件文件路径；
    private String currentVersion;    //当前版本号；
    /**
     * Filled asynchronously by getProductInfo; null until the server answers with error code 0.
     */
    private ProductInfo productInfo;  //产品信息；
    private IUpgradeListener upgradeListener;
    private IDataListener<String> currentVersionListener;
    private IDataListener<String> cloudVersionListener;
    private IDataListener<ProductInfo> productInfoListener;
    private IDataListener<Boolean> sppConnectListener;
    private WuQiUpdateUIListener uiListener;      //升级UI监听器；

    /**
     * The mode starts as SPP; call setSppMode(false) before connectSpp to use BLE instead.
     */
    public WuQiFirmwareUpgradeModelImpl() {
        initWQOTA();
    }


    private void initWQOTA() {
        setSppMode(true);
    }

    @Override
    public void onClean() {
        // Cancels the upgrade and disconnects, but keeps the context object and all listeners.
        onDestroy();
    }

    @Override
    public void getCurrentVersion() {

    }

    @Override
    public void getCloudVersion() {

    }

    @Override
    public boolean isNeedUpgrade(String currentFirmwareVersion) {
        if (productInfo == null) {
            return false;
        }
        boolean isUpgrade = false;
        if (VersionUtil.isValidVersion(this.currentVersion) && VersionUtil.isValidVersion(productInfo.getFirmwareVersion())) {
            if (VersionUtil.compareVersions(productInfo.getFirmwareVersion(), this.currentVersion) > 0) {
                isUpgrade = true;
            }

        }
        return isUpgrade;
    }

    @Override
    public void startOTA(IUpgradeListener listener) {
        // A null listener is only logged; nothing is reported anywhere.
        if (listener == null) {
            LogUtil.info(TAG, "startOTA listener is null");
            return;
        }
        // Stored so startUpgrade and the SDK callbacks can report to the same listener later.
        this.upgradeListener = listener;
        // productInfo comes from getProductInfo, which is started by connectSpp or getOtaInfo and
        // finishes asynchronously, so calling this too soon fails with UPGRADE_ERROR.
        if (productInfo == null) {
            listener.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            listener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }
        // For a cloud version "1.3.5" this gives "firmware_upgrade_ota_1.3.5_test.bin".
        String fileName = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s", "ota", productInfo.getFirmwareVersion(), "test") + ".bin";
        // Downloads the URL of the first entry of the firmware list; any further entries are not
        // used.
        WookApi.create().downloadFile(((FirmwareFile) productInfo.getFirmwareList().get(0)).getUrl()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.info(TAG, "downloadUpgradeFile code = " + response.code());
                // A non-2xx HTTP code is reported as NETWORK_ERROR, while a transport failure or a
                // failed save is reported as DOWNLOAD_FILE_ERROR.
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
                            // The path must reach the context before startUpgrade runs;
                            // setUpgradeFile does nothing when no context exists, and startUpgrade
                            // then reports UPGRADE_ERROR.
                            setUpgradeFile(firmwareFile.getAbsolutePath());
                            startUpgrade();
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

    @Override
    public void abortOTA() {
        // Same teardown as onClean; the next upgrade needs a new connectSpp.
        onDestroy();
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

    @Override
    public void getOtaInfo() {
        // Only refreshes productInfo and the cloud-version and product-info listeners; no device
        // connection is made.
        getProductInfo();
    }

    /**
     * 五齐升级连接spp
     */
    @Override
    public void connectSpp() {
        // Product info is requested here as well, so startOTA can find it once the device is
        // connected.
        LogUtil.info(TAG, "initUpgradeContext11111111");
        getProductInfo();
        BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(DeviceManager.getInstance().getCurrentMac());
        // With no device for the current MAC the SPP listener is told false and the old context,
        // if any, is left as it is.
        if (bluetoothDevice == null) {
            if (sppConnectListener != null) {
                sppConnectListener.onResult(false);
            }
            return;
        }
        LogUtil.info(TAG, "jol connectSpp bluetoothDevice = " + bluetoothDevice);
        LogUtil.info(TAG, "initUpgradeContext");
        // The previous context is cancelled and disconnected before it is replaced, so two
        // contexts never hold the link at once.
        onDestroy();
        // filePath may still be null here on a first connect; startOTA supplies the real path
        // later through setUpgradeFile.
        upgradeContext = new UpgradeContext(ContextUtil.getAppContext(), filePath);
        upgradeContext.setIfModeSpp(isSppMode);
        upgradeContext.setBluetoothDeviceFromUI(bluetoothDevice);
        // SPP sets one UUID for both service and characteristic, BLE sets separate notify and
        // write characteristics, and each mode asks for its own MTU length.
        if (isSppMode) {
            String SPP_SERVICE_UUID = "00007034-0000-1000-8000-00805F9B34FB";
            String SPP_CHARACTER_UUID = "00007034-0000-1000-8000-00805F9B34FB";
            upgradeContext.setUUIDCustomValue(SPP_SERVICE_UUID, SPP_CHARACTER_UUID);
            LogUtil.info(TAG, "initUpgradeContext setUUIDCustomValue spp mtu 653");
            upgradeContext.setRequestMtuLength(653);
        } else {
            String BLE_SERVICE_UUID = "00007033-0000-1000-8000-00805F9B34FB";
            String BLE_CHARACTER_UUID_NOTIFY = "00002001-0000-1000-8000-00805F9B34FB";
            String BLE_CHARACTER_UUID_WRITE_AND_NO_RESPONSE = "00002002-0000-1000-8000-00805F9B34FB";
            String BLE_CHARACTER_UUID_WRITE = "00002002-0000-1000-8000-00805F9B34FB";
            upgradeContext.setUUIDCustomValue(BLE_SERVICE_UUID, BLE_CHARACTER_UUID_NOTIFY, BLE_CHARACTER_UUID_WRITE_AND_NO_RESPONSE, BLE_CHARACTER_UUID_WRITE);
            LogUtil.info(TAG, "initUpgradeContext setUUIDCustomValue ble mtu 223");
            upgradeContext.setRequestMtuLength(223);
        }
        // The listener is attached before connect so that the connect, MTU and version callbacks
        // of this connection reach it.
        upgradeContext.initUpgradePreInformationHandle();
        initListenerOnConnectSPP(upgradeContext);
        upgradeContext.connect();
    }

    @Override
    public void setSppConnectListener(IDataListener<Boolean> listener) {
        this.sppConnectListener = listener;
    }

    /**
     * 开始升级
     */
    private boolean startUpgrade() {
        // With no listener set, nothing is started and nothing is reported.
        if (upgradeListener == null) {
            return false;
        }
        if (upgradeContext == null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            return false;
        }
        // Only a connect status of 3 lets the upgrade start; any other value shows the
        // connect-fail and warning views and fails.
        int status = BluetoothMode.Companion.getCommunicationConnectStatus();
        if (status != 3) {
            if (uiListener != null) {
                uiListener.showUpgradeConnectFailView();
                uiListener.showUpgradeWarnView("连接失败，请重新连接");
            }
            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
            return false;
        }
        if (upgradeContext != null) {
            upgradeContext.startUpgradeOTA();
            return true;
        } else {
            if (uiListener != null) {
                uiListener.showUpgradeErrorView("请先初始化升级");
            }
            return false;
        }
    }

    /**
     * 1、获取固件所在路径，进行文件校验以及获取文件信息；
     *
     * @param filePath
     */
    private void setUpgradeFile(String filePath) {
        if (upgradeContext == null) {
            return;
        }
        this.filePath = filePath;
        upgradeContext.initFilePath(filePath);
    }

    /**
     * 继续升级100013；重新升级100014
     *
     * @param code
     */
    @Override
    public void upgradeContinue(int code) {
        if (upgradeContext != null) {
            switch (code) {
                case 100014:
                    upgradeContext.reStartUpgradeOTA();
                    break;

                case 100013:
                    upgradeContext.resumeUpgradeOTA();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 取消升级；
     */
    @Override
    public void cancelUpgrade() {
        // Stops the transfer but keeps the Bluetooth link, unlike onDestroy.
        if (upgradeContext != null) {
            upgradeContext.cancelUpgradeOTA();
        }
    }

    /**
     * 销毁升级资源；
     */
    private void onDestroy() {
        // Cancel comes before disconnect so the transfer is stopped while the link is still open.
        if (upgradeContext != null) {
            upgradeContext.cancelUpgradeOTA();
            upgradeContext.disconnectBluetooth();
        }
    }

    /**
     * The anonymous listener uses this parameter, not the field, so its calls go to the context it
     * was attached to even after connectSpp replaces the field.
     */
    private void initListenerOnConnectSPP(UpgradeContext upgradeContext) {
        if (upgradeContext == null) {
            return;
        }
        upgradeContext.setUpgradeOTAUIListener(new UpgradeOTAUIListener() {

            @Override
            public void showOpenBlueToothDevice() {
                LogUtil.info(TAG, "showOpenBlueToothDevice");
                if (uiListener != null) {
                    uiListener.showOpenBlueToothDeviceView();
                }
            }

            @Override
            public void startConnect() {
                LogUtil.info(TAG, "startConnect");
                if (uiListener != null) {
                    uiListener.showConnectingView();
                }
            }

            @Override
            public void showConnecting() {
                LogUtil.info(TAG, "showConnecting");
            }

            @Override
            public void showConnectSuccess() {
                LogUtil.info(TAG, "showConnectSuccess upgradeListener = " + upgradeListener);
                if (uiListener != null) {
                    uiListener.showConnectSuccessView();
                }
                // This true result, and the false results from showConnectFail and from a missing
                // device, are the only values sppConnectListener receives.
                if (sppConnectListener != null) {
                    sppConnectListener.onResult(true);
                }
            }

            @Override
            public void showConnectFail() {
                LogUtil.info(TAG, "showConnectFail");
                if (uiListener != null) {
                    uiListener.showConnectFailView();
                }
                if (sppConnectListener != null) {
                    sppConnectListener.onResult(false);
                }
            }

            @Override
            public void showDisConnected() {
                LogUtil.info(TAG, "showDisConnected");

                // A disconnect that the upgrade flow announced with code 100017 is expected, so it
                // is neither shown nor treated as a reason to cancel.
                if (!isUpgradeFlow) {
                    if (uiListener != null) {
                        uiListener.showDisConnectedView();
                    }
                    upgradeContext.cancelUpgradeOTA();
                }
                isUpgradeFlow = false;
            }

            @Override
            public void showSettingMtuSuccess(int deviceMtu) {
                LogUtil.info(TAG, "showSettingMtuSuccess deviceMtu = " + deviceMtu);
                if (uiListener != null) {
                    uiListener.showSettingMtuSuccessView(deviceMtu);
                }
            }

            @Override
            public void showSettingMtuFail(String exception) {
                LogUtil.info(TAG, "showSettingMtuFail exception = " + exception);
                // An MTU failure ends the upgrade attempt for the caller, although the context is
                // not cancelled here.
                if (upgradeListener != null) {
                    upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                }
                if (uiListener != null) {
                    uiListener.showSettingMtuFailView(exception);
                }
            }

            @Override
            public void hideMtu() {
                LogUtil.info(TAG, "hideMtu");
                if (uiListener != null) {
                    uiListener.hideMtuView();
                }
            }

            @Override
            public void showDeviceVersionInformation(String[] ver) {
                // The array is read at index 0 and 1, so the SDK must deliver at least two
                // entries.
                LogUtil.info(TAG, "showDeviceVersionInformation ver = " + ver[0]);
                LogUtil.info(TAG, "showDeviceVersionInformation ver = " + ver[1]);
                if (uiListener != null) {
                    uiListener.showDeviceVersionInformationView(Arrays.asList(ver));
                }
                // ver[0] is parsed as a decimal integer whose four bytes hold the version;
                // parseVersion turns it into the string that isNeedUpgrade compares.
                if (ver[0] == null) {
                    currentVersion = null;
                } else {
                    currentVersion = parseVersion(Integer.parseInt(ver[0]));
                }
                if (currentVersionListener != null) {
                    LogUtil.info(TAG, "currentVersion = " + currentVersion);
                    currentVersionListener.onResult(currentVersion);
                }
            }

            @Override
            public void showUpgradeFinish() {
                LogUtil.info(TAG, "showUpgradeFinish");
                if (uiListener != null) {
                    uiListener.showUpgradeFinishView();
                }
            }

            @Override
            public void updateUI(int code, Object any) {
                LogUtil.info(TAG, "updateUI code = " + code);

                // Codes not listed here are only logged.
                switch (code) {
                    case 100012:    //升级进度；
                        LogUtil.info(TAG, "updateUI code message upgrade progress = " + code + " any = " + any);
                        if (uiListener != null) {
                            // Every progress message goes to the UI as text before it is checked
                            // for a percent value or the start message.
                            uiListener.showUpgradeStatusLoadingView(any.toString());
                        }
                        String startUpgrade = ContextUtil.getAppContext().getString(R.string.startUpgrade);
                        // A message such as the dataInTransit string, a space and "42%" loses the
                        // "%" and then the prefix, leaving "42", which is reported as
                        // onProgress(42); the remainder has to be digits for parseInt.
                        if (any instanceof String && any.toString().contains("%")) {
                            String replace = any.toString().replace("%", "");
                            String str = ContextUtil.getAppContext().getString(R.string.dataInTransit) + " ";
                            replace = replace.replace(str, "");
                            int i = Integer.parseInt(replace);
                            upgradeListener.onProgress(i);
                        } else if (any instanceof String && any.toString().contains(startUpgrade)) {
                            if (upgradeListener != null) {
                                upgradeListener.onStart();
                            }
                        }
                        break;

                    case 100014:   //重新升级；
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_RESTART code = " + code + " any = " + any);
                        break;

                    case 100013:      //暂停升级
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_PAUSE code = " + code + " any = " + any);
                        if (uiListener != null) {
                            uiListener.showUpgradeStatusDialogView(any.toString(), 100013);
                        }
                        // A pause caused by a lost (TWS) connection ends the upgrade with a cancel
                        // and a failure, in either language.
                        if (any instanceof String && (any.toString().contains("连接断开") || any.toString().contains("connection of TWS device is disconnected"))) {
                            upgradeContext.cancelUpgradeOTA();
                            if (upgradeListener != null) {
                                upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                            }
                        } else if (any instanceof String && (any.toString().contains("电量低于") || any.toString().contains("electric quantity is lower than"))) {
                            upgradeContext.pauseUpgradeOTA();
                            if (upgradeListener != null) {
                                upgradeListener.onPause(any.toString(), 100013);
                            }
                        } else {
                            upgradeContext.pauseUpgradeOTA();
                            if (upgradeListener != null) {
                                upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                            }
                        }
                        break;

                    // The only success path: onSuccess is called here and nowhere else.
                    case 100000:        //升级完成，成功；
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_FINISH_SUCCESS code = " + code + " any = " + any);
                        if (upgradeListener != null) {
                            upgradeListener.onSuccess();
                        }
                        if (uiListener != null) {
                            uiListener.showUpgradeSuccessView();
                            uiListener.showUpgradeFinishView();
                        }
                        break;

                    case -100001:     //手动终止升级；
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_FINISH_BY_USER code = " + code + " any = " + any);
                        if (upgradeListener != null) {
                            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                        }
                        if (uiListener != null) {
                            uiListener.showUpgradeWarnView(any.toString());
                        }
                        // This and each of the following failure codes report onFail and then
                        // cancel the context, so a later attempt starts over.
                        upgradeContext.cancelUpgradeOTA();
                        break;

                    case -100002:    //连接断开失败，
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_FINISH_FAIL_BY_DISCONNECTED code = " + code + " any = " + any);
                        if (upgradeListener != null) {
                            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                        }
                        if (uiListener != null) {
                            uiListener.showUpgradeErrorView(any.toString());
                            uiListener.showUpgradeFinishView();
                            uiListener.showDisConnectedView();
                        }
                        upgradeContext.cancelUpgradeOTA();
                        break;

                    case -100000:
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_FINISH_FAIL code = " + code + " any = " + any);
                        if (upgradeListener != null) {
                            upgradeListener.onFail(UpgradeError.UPGRADE_ERROR);
                        }
                        if (uiListener != null) {
                            uiListener.showUpgradeErrorView(any.toString());
                            uiListener.showUpgradeFinishView();
                        }
                        upgradeContext.cancelUpgradeOTA();
                        break;

                    case 200000:
                        LogUtil.info(TAG, "updateUI MESSAGE_ERROR code = " + code + " any = " + any);
                        if (uiListener != null) {
                            uiListener.showUpgradeStatusDialogView(any.toString(), 200000);
                        }
                        if (upgradeListener != null) {
                            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
                        }
                        upgradeContext.cancelUpgradeOTA();
                        break;

                    case 100015:
                        // The payload of 100015 and 100016 is cast to a list of strings without a
                        // check, so the SDK must send lists for these codes.
                        LogUtil.info(TAG, "updateUI MESSAGE_INFORMATION code = " + code + " any = " + new Gson().toJson(any));
                        if (uiListener != null) {
                            uiListener.showDeviceInformationView((List<String>) any);
                        }
                        break;

                    case 100016:
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_TIME code = " + code + " any = " + new Gson().toJson(any));
                        if (uiListener != null) {
                            uiListener.showUpgradeTimeInfoView((List<String>) any);
                        }
                        break;
                    case 100017:
                        LogUtil.info(TAG, "updateUI MESSAGE_UPGRADE_DISCONNECTED_BLUETOOTH code = " + code + " any = " + any);
                        // Marks the disconnect that comes next as part of the upgrade flow; see
                        // showDisConnected.
                        isUpgradeFlow = true;
                        break;
                }
            }
        });

    }

    public boolean isSppMode() {
        return isSppMode;
    }

    /**
     * Only affects contexts created by later connectSpp calls; an open connection keeps its mode.
     */
    public void setSppMode(boolean sppMode) {
        isSppMode = sppMode;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Set before connectSpp to create the context with a known file; startOTA overwrites it after
     * downloading.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Optional; every UI call in this class checks it for null first.
     */
    public void setUiListener(WuQiUpdateUIListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Does nothing when there is no current product. The result is applied asynchronously: only a
     * successful response with a body and error code 0 replaces productInfo, and the two listeners
     * are told only when the data is not null.
     */
    private void getProductInfo() {
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }
        WookApi.create().getProductInfoCustom(String.valueOf(currentProduct.getProductId())).enqueue(new Callback<ProductInfoResponse>() {
            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                if (response.isSuccessful()) {
                    ProductInfoResponse body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (body.getErrorCode() == 0) {
                        LogUtil.info(TAG, "getProductInfo " + body);
                        ProductInfo productInfo = body.getData();
                        WuQiFirmwareUpgradeModelImpl.this.productInfo = productInfo;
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
                // Network failures are only logged, so neither listener is told and startOTA later
                // fails with UPGRADE_ERROR.
                LogUtil.info(TAG, "getProductInfo error = " + t);
            }
        });
    }

    // 解析逻辑
    private String parseVersion(int value) {
        // 提取各8位的值
        int part1 = (value >> 24) & 0xFF;
        // Each part is one byte of the value, from the highest byte to the lowest.
        int part2 = (value >> 16) & 0xFF;
        int part3 = (value >> 8) & 0xFF;
        int part4 = value & 0xFF;
        LogUtil.info(TAG, "current version = " + part1 + "." + part2 + "." + part3 + "." + part4);
        return 1 + "." + part3 + "." + part4;
    }
}
