/*
 * Backs a device list screen: loads saved devices, republishes the currently connected one for
 * reconnection, and during a BLE scan posts discovered devices that have not been handled
 * recently. Three MAC lists track this: readyToPop holds a waiting candidate, popping holds
 * devices already posted, and popped holds devices marked handled, each dropped after 60 seconds
 * by a private HandlerThread. Several methods post into LiveData fields that exist only after
 * their getters run, so getDeviceListLiveData, getDeviceInfoLiveData and getDeviceItemLiveData
 * must be called before getDeviceList, startBleScan and startReconnect. onCleared stops the thread
 * and clears all three lists.
 */
package com.selviro.nankasound.viewmodel;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.DeviceListItem;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.DeviceListModel;
import com.selviro.nankasound.model.DeviceListModelImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceListViewModel extends ViewModel {
    private final DeviceListModel model;
    private MutableLiveData<List<DeviceListItem>> deviceListLiveData;
    private MutableLiveData<DeviceInfo> deviceInfoLiveData;
    private MutableLiveData<DeviceListItem> deviceItemLiveData;
    private MutableLiveData<Boolean> isReConnectLiveData;

    /**
     * The delayed removal runs on this thread rather than the scan callback's, and
     * poppedDeviceList is the one list wrapped in synchronizedList.
     */
    private final Handler threadHandler;
    private final List<String> poppedDeviceList = Collections.synchronizedList(new ArrayList<>());
    private final List<String> poppingDeviceList = new ArrayList<>();
    private final List<String> readyToPopDeviceList = new ArrayList<>();


    public DeviceListViewModel() {
        this.model = new DeviceListModelImpl();
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    public MutableLiveData<List<DeviceListItem>> getDeviceListLiveData() {
        if (deviceListLiveData == null) {
            deviceListLiveData = new MutableLiveData<>();
        }
        return deviceListLiveData;
    }

    public MutableLiveData<DeviceInfo> getDeviceInfoLiveData() {
        if (deviceInfoLiveData == null) {
            deviceInfoLiveData = new MutableLiveData<>();
        }
        return deviceInfoLiveData;
    }

    public void getDeviceList() {
        // Wraps each DeviceInfo in a DeviceListItem in the model's order and posts the whole new
        // list; an empty source posts an empty list.
        model.getDeviceInfoList(list -> {
            List<DeviceListItem> listItems = new ArrayList<>();
            for (DeviceInfo deviceInfo : list) {
                DeviceListItem item = new DeviceListItem(deviceInfo);
                listItems.add(item);
            }
            deviceListLiveData.postValue(listItems);
        });
    }

    public MutableLiveData<DeviceListItem> getDeviceItemLiveData() {
        if (deviceItemLiveData == null) {
            deviceItemLiveData = new MutableLiveData<>();
        }
        return deviceItemLiveData;
    }

    public MutableLiveData<Boolean> getIsReConnectLiveData() {
        if (isReConnectLiveData == null) {
            isReConnectLiveData = new MutableLiveData<>();
            // getValue returns null until this post is delivered on the main thread.
            isReConnectLiveData.postValue(false);
        }
        return isReConnectLiveData;
    }

    public void startReconnect() {
        List<DeviceInfo> deviceList = DeviceManager.getInstance().getDeviceInfoList();
        String connectedBleMac = DeviceManager.getInstance().getCurrentBleMac();

        // Posts only the first saved device whose BLE MAC equals the current one; if none matches,
        // nothing is posted.
        for (DeviceInfo deviceInfo : deviceList) {
            DeviceListItem deviceListItem = new DeviceListItem(deviceInfo);
            if (deviceListItem.getBleMac().equals(connectedBleMac)) {
                deviceItemLiveData.postValue(deviceListItem);
                break;
            }
        }
    }

    public void connectDevice(String bleMac, DeviceListModel.IConnectCallBack connectCallBack) {
        model.connectDevice(bleMac, connectCallBack);
    }

    public void deleteDevice(String bleMac) {
        model.deleteDevice(bleMac);
    }

    public void startBleScan() {
        model.startBleScan(new DeviceListModel.IScanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDeviceListChange(List<DeviceInfo> deviceInfoList) {
                // A null or empty result resets the candidate and posted lists and posts null to
                // signal no device.
                if (deviceInfoList == null || deviceInfoList.isEmpty()) {
                    poppingDeviceList.clear();
                    readyToPopDeviceList.clear();
                    deviceInfoLiveData.postValue(null);
                    return;
                }

                // Only the first posted MAC is carried over; the list is cleared and refilled
                // below only if that device appears in this result, so a device that vanishes
                // stops counting as posted.
                String poppingBleMac = "";
                if (!poppingDeviceList.isEmpty()) {
                    poppingBleMac = poppingDeviceList.get(0);
                    poppingDeviceList.clear();
                }

                for (DeviceInfo deviceInfo : deviceInfoList) {
                    // Finding the posted device again ends the loop, so later devices in this
                    // result are not examined.
                    if (poppingBleMac.equals(deviceInfo.getMac())) {
                        poppingDeviceList.add(deviceInfo.getMac());
                        break;
                    }

                    if (poppedDeviceList.contains(deviceInfo.getMac())) {
                        continue;
                    }

                    // A device becomes the candidate only when none is waiting, and it is posted
                    // only if nothing was posted before this result; otherwise it stays in
                    // readyToPop for a later result. With nothing posted, each unhandled device
                    // passes through this branch in turn, so a result of [A, B] posts A and then
                    // B.
                    if (readyToPopDeviceList.isEmpty()) {
                        readyToPopDeviceList.add(deviceInfo.getMac());
                    }

                    if (readyToPopDeviceList.contains(deviceInfo.getMac())) {
                        if (poppingBleMac.isEmpty()) {
                            poppingDeviceList.add(deviceInfo.getMac());
                            readyToPopDeviceList.remove(deviceInfo.getMac());
                            deviceInfoLiveData.postValue(deviceInfo);
                        }
                    }
                }

                // Posts null when nothing counts as posted after this result, for example when
                // every found device is in poppedDeviceList.
                if (poppingDeviceList.isEmpty()) {
                    deviceInfoLiveData.postValue(null);
                }
            }

            @Override
            public void onEnd(boolean isTimeout) {
            }
        });
    }

    public void stopBleScan() {
        model.stopBleScan();
    }

    /**
     * Marks a device as handled so scans skip it and removes it from the other two lists; after
     * 60000 ms the background thread removes it so a later scan can post it again. Calling twice
     * adds the MAC twice, and each delayed task removes one copy.
     */
    public void poppedDevice(String bleMac) {
        poppedDeviceList.add(bleMac);
        poppingDeviceList.remove(bleMac);
        readyToPopDeviceList.remove(bleMac);
        //延时清除
        threadHandler.postDelayed(() -> poppedDeviceList.remove(bleMac), 60000);
    }

    public void reConnectDevice(String mac, DeviceListModel.IConnectCallBack connectCallBack) {
        model.reConnectDevice(mac, connectCallBack);
    }

    public void disconnectGatt(String bleMac) {
        model.disconnectGatt(bleMac);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        model.onClean();
        // Pending 60-second removals are dropped before the looper quits; the lists are cleared
        // right after, so nothing handled survives.
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.getLooper().quit();
        poppedDeviceList.clear();
        poppingDeviceList.clear();
        readyToPopDeviceList.clear();
    }
}
