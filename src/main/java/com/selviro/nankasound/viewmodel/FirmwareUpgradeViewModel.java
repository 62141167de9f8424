/*
 * Drives firmware over-the-air upgrades for the current device and publishes their progress to the
 * UI. The constructor selects the BES upgrade model for Product.PID_WING and the WuQi model for
 * every other product, and all actions delegate to it. Each LiveData getter creates its holder
 * lazily and, where the model reports that value, hooks a listener that posts into it, so a getter
 * must be called before the model reports for the value to be captured. startOTA wraps the
 * caller's listener so that it also tracks whether an upgrade is running.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.BesFirmwareUpgradeModelImpl;
import com.selviro.nankasound.model.FirmwareUpgradeModel;
import com.selviro.nankasound.model.WuQiFirmwareUpgradeModelImpl;

public class FirmwareUpgradeViewModel extends ViewModel {
    public static final String TAG = "FirmwareUpgradeViewModel";

    private final FirmwareUpgradeModel model;

    public FirmwareUpgradeViewModel() {
        if (DeviceManager.getInstance().getCurrentProduct() == Product.PID_WING) {
            model = new BesFirmwareUpgradeModelImpl();
        } else {
            model = new WuQiFirmwareUpgradeModelImpl();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        model.onClean();
    }

    private MutableLiveData<Boolean> sppConnectLiveData;

    public MutableLiveData<Boolean> getSppConnectLiveData() {
        if (sppConnectLiveData == null) {
            sppConnectLiveData = new MutableLiveData<>();
            // The listener is set only when the holder is created, so later calls return the same
            // holder without setting another listener.
            model.setSppConnectListener(connect -> sppConnectLiveData.postValue(connect));
        }
        return sppConnectLiveData;
    }

    private MutableLiveData<Boolean> isUpgradingLiveData;

    public MutableLiveData<Boolean> getIsUpgradingLiveData() {
        if (isUpgradingLiveData == null) {
            // No model listener feeds this holder; only the startOTA callbacks update it.
            isUpgradingLiveData = new MutableLiveData<>();
        }
        return isUpgradingLiveData;
    }

    private MutableLiveData<String> currentVersionLiveData;

    public MutableLiveData<String> getCurrentVersionLiveData() {
        if (currentVersionLiveData == null) {
            currentVersionLiveData = new MutableLiveData<>();
            model.setCurrentVersionListener(currentVersion -> currentVersionLiveData.postValue(currentVersion));
        }
        return currentVersionLiveData;
    }

    private MutableLiveData<String> cloudVersionLiveData;

    public MutableLiveData<String> getCloudVersionLiveData() {
        if (cloudVersionLiveData == null) {
            cloudVersionLiveData = new MutableLiveData<>();
            model.setCloudVersionListener(cloudVersion -> cloudVersionLiveData.postValue(cloudVersion));
        }
        return cloudVersionLiveData;
    }

    private MutableLiveData<ProductInfo> productInfoLiveData;

    public MutableLiveData<ProductInfo> getProductInfoLiveData() {
        if (productInfoLiveData == null) {
            productInfoLiveData = new MutableLiveData<>();
            model.setProductInfoListener(info -> productInfoLiveData.postValue(info));
        }
        return productInfoLiveData;
    }

    public void getOtaInfo() {
        model.getOtaInfo();
    }

    /**
     * 比较两个ota 版本号的大小
     *
     * @return true:升级 false:不升级
     */
    public boolean isNeedUpgrade(String currentFirmwareVersion) {
        return model.isNeedUpgrade(currentFirmwareVersion);
    }

    public boolean isVersionReady() {
        // Returns true only when both the device's current version and the cloud version have been
        // posted and applied. If either getter was never called, its field stays null, which also
        // yields false.
        if(null == currentVersionLiveData || null == currentVersionLiveData.getValue()){
            return false;
        }
        return null != cloudVersionLiveData && null != cloudVersionLiveData.getValue();
    }

    public void startOTA(FirmwareUpgradeModel.IUpgradeListener listener) {
        // The callbacks post to isUpgradingLiveData directly, so getIsUpgradingLiveData must have
        // been called before the model reports any event.
        model.startOTA(new FirmwareUpgradeModel.IUpgradeListener() {
            // On start the caller is told first and then the flag is set to true. On success and
            // on pause the flag is cleared before the caller is notified, while on failure the
            // caller hears first.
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
            public void onFail(UpgradeError upgradeError) {
                listener.onFail(upgradeError);
                isUpgradingLiveData.postValue(false);
            }

            @Override
            public void onPause(String content,int code) {
                isUpgradingLiveData.postValue(false);
                listener.onPause(content,code);
            }
        });
    }

    public void abortOTA() {
        model.abortOTA();
    }

    public void connectSpp() {
        model.connectSpp();
    }

    public void upgradeContinue(int code) {
        model.upgradeContinue(code);
    }

    public void cancelUpgrade() {
        model.cancelUpgrade();
    }
}
