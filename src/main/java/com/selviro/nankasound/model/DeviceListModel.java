/*
 * Declares the device list contract: a BLE scan whose progress and results reach an IScanListener,
 * connecting or reconnecting by address with a success or failure callback, deleting or
 * disconnecting a device, and fetching the saved list.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.data.DeviceInfo;

import java.util.List;

public interface DeviceListModel {

    void startBleScan(IScanListener listener);

    void stopBleScan();

    void onClean();

    void getDeviceInfoList(IDeviceListChangeCallback callBack);

    void connectDevice(String mac, IConnectCallBack callBack);

    void reConnectDevice(String mac, IConnectCallBack callBack);

    void deleteDevice(String mac);

    void disconnectGatt(String mac);

    interface IScanListener {
        void onStart();

        void onDeviceListChange(List<DeviceInfo> deviceInfoList);

        void onEnd(boolean empty);
    }

    interface IConnectCallBack {
        void onSuccess();

        void onFail();
    }

    interface IDeviceListChangeCallback {
        void onResult(List<DeviceInfo> deviceInfoList);
    }

}
