/*
 * Runs a BLE scan through a DeviceScanModelImpl and republishes each device list change as
 * DeviceListItem entries carrying the device's icon resource. getDeviceListLiveData must be called
 * before startScan, because the scan callback posts into that field. Connecting and stopping are
 * forwarded to the model, which is released in onCleared.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.DeviceListItem;
import com.selviro.nankasound.model.DeviceScanModel;
import com.selviro.nankasound.model.DeviceScanModelImpl;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanViewModel extends BaseViewModel {
    private final DeviceScanModel model;
    private MutableLiveData<List<DeviceListItem>> deviceListLiveData;


    public DeviceScanViewModel() {
        this.model = new DeviceScanModelImpl();
    }


    public MutableLiveData<List<DeviceListItem>> getDeviceListLiveData() {
        if (deviceListLiveData == null) {
            deviceListLiveData = new MutableLiveData<>();
        }
        return deviceListLiveData;
    }

    public void startScan() {
        model.startBleScan(new DeviceScanModel.IScanListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDeviceListChange(List<DeviceInfo> deviceInfoList) {
                // A fresh list is built on every change, so observers always receive the full
                // current result in the model's order rather than a difference.
                List<DeviceListItem> list = new ArrayList<>();
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    DeviceListItem deviceListItem = new DeviceListItem(deviceInfo);
                    // Unlike the items built in DeviceListViewModel, these carry the device's icon
                    // resource.
                    deviceListItem.setProductImageResId(deviceInfo.getIconResId());
                    list.add(deviceListItem);
                }
                deviceListLiveData.postValue(list);
            }

            @Override
            public void onEnd(boolean isTimeout) {

            }
        });
    }

    public void stopScan() {
        model.stopBleScan();
    }

    public void connectDevice(String mac, DeviceScanModel.IResultCallBack connectCallBack) {
        model.connectDevice(mac, connectCallBack);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
    }

}
