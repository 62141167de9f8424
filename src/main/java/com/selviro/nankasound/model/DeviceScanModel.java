/*
 * Declares a scan-and-connect contract: scan events reach an IScanListener and a connect by
 * address is answered through IResultCallBack; IDataCallback is a generic result callback no
 * method here takes.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.data.DeviceInfo;

import java.util.List;

public interface DeviceScanModel {

    void startBleScan(IScanListener listener);

    void stopBleScan();

    void onClean();

    void connectDevice(String mac, IResultCallBack callBack);

    interface IScanListener {
        void onStart();

        void onDeviceListChange(List<DeviceInfo> deviceInfoList);

        void onEnd(boolean empty);
    }

    interface IResultCallBack {
        void onSuccess();

        void onFail();
    }

    interface IDataCallback<T> {
        void onResult(T data);
    }

}
