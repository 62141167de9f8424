/*
 * Exposes equalizer state and controls for the current device to the UI. The constructor picks an
 * EqModel implementation from the current device's chip type, and every EQ call is forwarded to
 * it. EQ results flow back through a listener that posts into eqInfoLiveData. Connection state
 * comes from a DeviceManager event listener that is registered the first time
 * getConnectStateLiveData is called and removed in onCleared.
 */
package com.selviro.nankasound.viewmodel;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.ChipType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.EqConstant;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.EqModel;
import com.selviro.nankasound.model.EqModelImpl;
import com.selviro.nankasound.model.EqModelJLImpl;
import com.selviro.nankasound.model.EqModelWQImpl;

public class EqViewModel extends ViewModel {

    private final EqModel model;

    private MutableLiveData<EqInfo> eqInfoLiveData;

    public EqViewModel() {
        ChipType chipType = DeviceManager.getInstance().getCurrentDeviceChip();
        // BT uses EqModelImpl and WQ uses EqModelWQImpl; any other value, including null, falls
        // through to EqModelJLImpl.
        if (chipType == ChipType.BT) {
            model = new EqModelImpl();
        } else if (chipType == ChipType.WQ) {
            model = new EqModelWQImpl();
        } else {
            model = new EqModelJLImpl();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Releases the chip-specific model, then removes the device listener so no further
        // connection events are posted to connectStateLiveData after the ViewModel is gone.
        model.onClean();

        DeviceManager.getInstance().removeDeviceEventListener(deviceEventListener);
    }

    private MutableLiveData<Boolean> connectStateLiveData;

    private final DeviceManager.IDeviceEventListener deviceEventListener = new DeviceManager.IDeviceEventListener() {

        @Override
        public void onSppConnection(BluetrumDevice device, int status) {
            // Events for any device other than the current MAC are ignored, and statuses other
            // than 2 and 0 post nothing.
            if (device.getAddress().equals(DeviceManager.getInstance().getCurrentMac())) {
                // 2：已连接，0：已断开
                if (status == 2) {
                    getConnectStateLiveData().postValue(true);
                } else if (status == 0) {
                    getConnectStateLiveData().postValue(false);
                }
            }
        }

        @Override
        public void onBondChange(BluetoothDevice device, int bondState) {

        }

        @Override
        public void onDeviceInfoChange(DeviceInfoType deviceInfoType, DeviceInfo deviceInfo) {
        }
    };

    public MutableLiveData<Boolean> getConnectStateLiveData() {
        // Lazy creation doubles as the one-time registration of deviceEventListener, so calling
        // this getter repeatedly does not add duplicate listeners.
        if (connectStateLiveData == null) {
            connectStateLiveData = new MutableLiveData<>();
            DeviceManager.getInstance().addDeviceEventListener(deviceEventListener);
        }
        return connectStateLiveData;
    }

    /**
     * 获取当前连接状态
     * 采用 BLE 的 MAC 地址
     */
    public void getConnectStatus() {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        // With no current device there is nothing to query, so no value is posted and observers
        // keep their previous state.
        if(null == deviceInfo){
            return;
        }
        getConnectStateLiveData().postValue(BleManager.getInstance().isBleConnected(deviceInfo.getBleMac()));
    }

    /**
     * EQ 信息
     */
    public MutableLiveData<EqInfo> getEqInfoLiveData() {
        if (eqInfoLiveData == null) {
            eqInfoLiveData = new MutableLiveData<>();
            // The listener is attached before the first request so the reply to getEqInfo has
            // somewhere to go; later calls to this getter neither reattach the listener nor
            // re-request.
            model.setEqInfoListener(eqInfo -> eqInfoLiveData.postValue(eqInfo));
            getEqInfo();
        }
        return eqInfoLiveData;
    }

    /**
     * 获取 EQ 信息
     */
    public void getEqInfo() {
        model.getEqInfo();
    }

    /**
     * 设置 EQ
     */
    public void setEq(int mode, float[] db) {
        // Frequencies are always EqConstant.DEFAULT_FREQ; callers choose only the mode and the
        // per-band gains.
        model.setEq(mode, EqConstant.DEFAULT_FREQ, db);
    }

    /**
     * 保存 EQ
     */
    public void saveEqData(int mode, float[] db) {
        model.saveEqData(mode, EqConstant.DEFAULT_FREQ, db);
    }

    public void setEqCustom(int index) {
        model.setEqCustom(index);
    }

    public void setEqPreset(EqPreset preset) {
        model.setEqPreset(preset);
    }
}
