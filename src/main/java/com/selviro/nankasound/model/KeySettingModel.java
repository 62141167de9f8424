/*
 * Declares a key-settings contract where setters register listeners, and getUiInfo and
 * getConnectStatus return void, so their results arrive only through those listeners.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;
import com.selviro.nankasound.data.UiInfo;

public interface KeySettingModel {

    public interface IDataListener<T> {

        void onResult(T data);
    }

    void onClean();

    void setUiInfoListener(IDataListener<UiInfo> callback);

    void setConnectStatusListener(IDataListener<Boolean> callback);

    void getUiInfo();

    void getConnectStatus();

    /**
     * Pairs an action with a function on one device side, while resetUI takes only the side.
     */
    void setUi(DeviceSide deviceSide,UiAction uiAction, UiFunction uiFunction);

    void resetUI(DeviceSide deviceSide);

}
