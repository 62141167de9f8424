/*
 * Drives a firmware upgrade for the current device through a model chosen once at construction:
 * BtUpgradeModelImpl when the current chip type is BT, ShowBtUpgradeModelJLImpl for any other
 * value, including null. OTA information reaches the UI through a lazily created LiveData whose
 * model listener is registered on first access, and reconnect, start and cancel calls are
 * forwarded to the chosen model. isNeedUpgrade decides locally whether the upgradable version is
 * newer than the current one.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.VersionUtil;
import com.selviro.nankasound.constant.ChipType;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.BtUpgradeModel;
import com.selviro.nankasound.model.BtUpgradeModelImpl;
import com.selviro.nankasound.model.OtaInfo;
import com.selviro.nankasound.model.ShowBtUpgradeModelJLImpl;
import com.selviro.nankasound.model.ShowOtaManager;

public class BtUpgradeViewModel extends ViewModel {
    private final BtUpgradeModel model;
    private MutableLiveData<OtaInfo> otaInfoLiveData;

    public BtUpgradeViewModel() {
        ChipType chipType = DeviceManager.getInstance().getCurrentDeviceChip();
        // The choice is fixed for this instance's lifetime; a later chip change is not picked up.
        if (chipType == ChipType.BT) {
            this.model = new BtUpgradeModelImpl();
        } else {
            LogUtil.info("BtUpgradeViewModel", "chipType:" + chipType);
            this.model = new ShowBtUpgradeModelJLImpl();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

    public MutableLiveData<OtaInfo> getOtaInfoLiveData() {
        if (otaInfoLiveData == null) {
            otaInfoLiveData = new MutableLiveData<>();
            model.setOtaInfoListener(item -> otaInfoLiveData.postValue(item));
        }
        return otaInfoLiveData;
    }

    public void disconnectAndReconnectCurrentDevice(String bleMac, ShowOtaManager.IConnectCallBack connectCallBack) {
        model.disconnectAndReconnectCurrentDevice(bleMac, connectCallBack);
    }

    public void getOtaInfo() {
        model.getOtaInfo();
    }

    public void startOta(BtUpgradeModel.IUpgradeListener listener) {
        model.startOta(listener);
    }

    public void cancelOta() {
        model.cancelOta();
    }

    /**
     * Returns false for null info or when either version fails isValidVersion, and true only when
     * the target compares strictly greater, so equal versions mean no upgrade.
     */
    public boolean isNeedUpgrade(OtaInfo otaInfo) {
        if (otaInfo == null) return false;

        String currentVersion = otaInfo.getVersion();
        String targetVersion = otaInfo.getUpgradableVersion();

        // 版本号有效性验证
        if (!VersionUtil.isValidVersion(currentVersion) || !VersionUtil.isValidVersion(targetVersion)) {
            return false;
        }

        // 核心版本比较逻辑
        return VersionUtil.compareVersions(targetVersion, currentVersion) > 0;
    }


}
