/*
 * Declares a Bluetooth OTA model: start, cancel and clean up an upgrade, fetch OTA info through a
 * result callback, and reconnect the device, with start, progress, success or failure reported.
 */
package com.selviro.nankasound.model;

public interface BtUpgradeModel {

    void onClean();

    void startOta(IUpgradeListener listener);

    void cancelOta();

    void getOtaInfo();

    void setOtaInfoListener(IDataCallback<OtaInfo> listener);

    void disconnectAndReconnectCurrentDevice(String firmwareVersion, ShowOtaManager.IConnectCallBack callBack);


    interface IUpgradeListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess();

        void onFail(UpgradeError error);
    }

    interface IDataCallback<T> {
        void onResult(T data);
    }
}
