/*
 * Connects the screen to the BLE scan model. startScan registers a listener whose device-list
 * callback wraps each DeviceInfo in a DeviceListItem that carries its icon and posts the new list
 * to lazily created LiveData. stopScan and connectDevice pass straight through to the model, and
 * onCleared asks the model to clean up when the ViewModel is discarded.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.DeviceListItem;
import com.selviro.nankasound.model.DeviceScanModel;
import com.selviro.nankasound.model.ShowDeviceScanModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备扫描的ViewModel
 */
public class ShowDeviceScanViewModel extends BaseViewModel {
    private final DeviceScanModel model;

    private MutableLiveData<List<DeviceListItem>> deviceListLiveData;
    private MutableLiveData<Boolean> connectionLiveData;


    public ShowDeviceScanViewModel() {
        this.model = new ShowDeviceScanModelImpl();
    }

    /**
     * Created on first call, so observers and the scan callback share the same instance from then
     * on.
     */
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
                // Each callback builds a new list that replaces the previous one entirely; an
                // empty deviceInfoList posts an empty list.
                List<DeviceListItem> list = new ArrayList<>();
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    DeviceListItem item = new DeviceListItem(deviceInfo);
                    item.setProductImageResId(deviceInfo.getIconResId());
                    list.add(item);
                }
                // postValue can be called from any thread and delivers on the main thread; several
                // posts before delivery keep only the last list.
                getDeviceListLiveData().postValue(list);
            }

            @Override
            public void onEnd(boolean isEmpty) {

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
        // Called after super so the model releases its scan and connection work once the ViewModel
        // is no longer used.
        model.onClean();
    }
}
