/*
 * Connects key-setting screens to a KeySettingModelImpl. Both LiveData getters lazily create their
 * holders and register model listeners on first call, posting results from any thread; getUIInfo
 * and getConnectionState only trigger requests whose answers arrive through those holders, so the
 * getters should be called first. setUi and resetUI forward per-side changes, and onCleared
 * releases the model.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;
import com.selviro.nankasound.data.UiInfo;
import com.selviro.nankasound.model.KeySettingModel;
import com.selviro.nankasound.model.KeySettingModelImpl;

public class DSKeySettingViewModel extends ViewModel {
    private final KeySettingModel model;
    private MutableLiveData<Boolean> connectionStateLiveData;
    private MutableLiveData<UiInfo> uiInfoLiveData;

    public DSKeySettingViewModel() {
        this.model = new KeySettingModelImpl();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

    public MutableLiveData<UiInfo> getUiInfoLiveData() {
        if (uiInfoLiveData == null) {
            uiInfoLiveData = new MutableLiveData<>();
            model.setUiInfoListener(item -> uiInfoLiveData.postValue(item));
        }
        return uiInfoLiveData;
    }

    public MutableLiveData<Boolean> getConnectionStateLiveData() {
        if (connectionStateLiveData == null) {
            connectionStateLiveData = new MutableLiveData<>();
            model.setConnectStatusListener(b -> connectionStateLiveData.postValue(b));
        }
        return connectionStateLiveData;
    }

    public void getConnectionState() {
        model.getConnectStatus();
    }

    public void getUIInfo() {
        model.getUiInfo();
    }

    /**
     * Side, action and function are passed through unchanged; no validation happens here.
     */
    public void setUi(DeviceSide deviceSide, UiAction uiAction, UiFunction uiFunction) {
        model.setUi(deviceSide, uiAction, uiFunction);
    }

    public void resetUI(DeviceSide deviceSide) {
        model.resetUI(deviceSide);
    }

}
