/*
 * Chooses the upgrade model implementation from the connected device's pid and exposes its
 * operations to the UI, relaying upgrade info through LiveData. Each call is forwarded unchanged
 * to the chosen model, and the model is cleaned up when the ViewModel is cleared.
 */
package com.selviro.nankasound.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.lib.util.VersionUtil;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.orders.BleScanManager;

public class BtUpgradeViewModel extends ViewModel {

    private final BtUpgradeModel model;

    private MutableLiveData<OtaInfo> otaInfoLiveData;

    public BtUpgradeViewModel(){

        DeviceInfoBean connectDevice = BleScanManager.INSTANCE.getConnectDevice();

        // With no connected device the model falls back to BtUpgradeModelJLImpl.
        if (connectDevice == null) {
            model = new BtUpgradeModelJLImpl();
            return;
        }

        int pid = connectDevice.getPid();
        // Pids 6, 7, 9, 14, 20, 21 and 22 use BtUpgradeModelImpl, only pid 19 uses
        // BtUpgradeModelRTKImpl, and any other pid uses BtUpgradeModelJLImpl.
        if ( pid == 6 ||
                pid == 7 ||
                pid == 9 ||
                pid == 14 ||
                pid == 20 ||
                pid == 21 ||
                pid == 22 ) {
            model = new BtUpgradeModelImpl();
        } else if (pid == 19){
            model = new BtUpgradeModelRTKImpl();
        } else {
            model = new BtUpgradeModelJLImpl();
        }

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Hands cleanup to the model, e.g. the RTK model removes its event callback and closes its
        // DFU adapter.
        model.onClean();
    }

    public MutableLiveData<OtaInfo> getOtaInfoLiveData() {
        // The listener is registered only on the first call, so the model holds a single listener;
        // postValue lets the model deliver info from any thread.
        if (otaInfoLiveData == null) {
            otaInfoLiveData = new MutableLiveData<>();
            model.setOtaInfoListener(otaInfo -> {
                otaInfoLiveData.postValue(otaInfo);
            });
        }
        return otaInfoLiveData;
    }

    public void getOtaInfo() {
        model.getOtaInfo();
    }

    public void startOta(BtUpgradeModel.IUpgradeListener otaUpgradeListener) {
        model.startOta(otaUpgradeListener);
    }

    public void cancelOta() {
        model.cancelOta();
    }

    public boolean isNeedUpgrade(OtaInfo otaInfo) {
        if (otaInfo == null) return false;

        String currentVersion = otaInfo.getVersion();
        String upgradableVersion = otaInfo.getUpgradableVersion();

        // True only when both versions pass isValidVersion and compareVersions(upgradable,
        // current) is positive; a null info gives false.
        return VersionUtil.isValidVersion(currentVersion) && VersionUtil.isValidVersion(upgradableVersion) &&
                VersionUtil.compareVersions(upgradableVersion, currentVersion) > 0;
    }


}
