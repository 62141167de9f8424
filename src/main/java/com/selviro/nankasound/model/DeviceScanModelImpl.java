/*
 * Finds supported devices from BLE advertisements, lists them to a scan listener, and connects to
 * one over GATT or over SPP depending on which of its two addresses the caller passes. Each
 * discovery is stored once under its BLE address and once under its classic address, and both
 * entries share one DeviceInfo object. A connect request stores a single callback together with
 * the address that later connection events are matched against. The first matching success or
 * failure event fires that callback and clears it. The constructor registers for device events,
 * startBleScan registers for BLE events, and onClean drops both registrations and the lists.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleScanState;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.BleAdvMsg;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceScanModelImpl extends BleManager.IBleEventListener implements DeviceScanModel, DeviceManager.IDeviceEventListener {

    private static final String TAG = "DeviceScanModelImpl";

    private final BleManager bleManager = BleManager.getInstance();
    // Scanned devices keyed by BLE address
    private final Map<String, DeviceInfo> deviceInfoMap = new LinkedHashMap<>();
    // Scanned devices keyed by classic (EDR) address
    private final Map<String, DeviceInfo> sppDeviceInfoMap = new LinkedHashMap<>();
    private IScanListener scanListener;
    /**
     * Pending connection: first is the address events are matched against (the BLE address for
     * GATT, the classic address for SPP), and second is the caller's callback. Only one is held,
     * and a new connectDevice replaces it without calling the old one.
     */
    private Pair<String, IResultCallBack> connectCallbackPair;

    public DeviceScanModelImpl() {
        DeviceManager.getInstance().addDeviceEventListener(this);
    }

    @Override
    public void startBleScan(IScanListener listener) {

        LogUtil.info(TAG, "startBleScan listener = " + listener);
        // A null listener leaves the previous listener, the lists and the scan untouched.
        if (listener == null) {
            return;
        }
        scanListener = listener;
        bleManager.addBleEventListener(this);

        // Emptied on every start so the list, and the empty flag passed to onEnd, cover only this
        // scan.
        deviceInfoMap.clear();
        sppDeviceInfoMap.clear();

        BleManager.getInstance().scanLeDevice();

    }

    @Override
    public void stopBleScan() {

        LogUtil.info(TAG, "stopBleScan");
        BleManager.getInstance().stopLeScan();
    }

    @Override
    public void connectDevice(String mac, IResultCallBack callBack) {

        // An invalid address or a null callback returns without calling anything back, and so does
        // an address found in neither map.
        if (!BluetoothUtil.isBluetoothAddress(mac) || callBack == null) {
            return;
        }

        // A BLE address selects the GATT path; otherwise the address is tried as a classic address
        // for the SPP path.
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        if (deviceInfo != null) {

            connectCallbackPair = new Pair<>(deviceInfo.getBleMac(), callBack);

            stopBleScan();

            // An existing SPP link is reset for the current device before the GATT connection
            // starts.
            if (DeviceManager.getInstance().isSppConnected()) {
                DeviceManager.getInstance().resetBluetrumDevice(DeviceManager.getInstance().getCurrentMac());
            }

            BluetoothDevice bleDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
            BleManager.getInstance().connectGatt(bleDevice);

        } else {

            deviceInfo = sppDeviceInfoMap.get(mac);
            LogUtil.info(TAG, "connectDevice mac = " + mac);
            LogUtil.info(TAG, "connectDevice deviceInfo = " + deviceInfo);
            if (deviceInfo != null) {

                connectCallbackPair = new Pair<>(deviceInfo.getMac(), callBack);

                stopBleScan();

                BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getMac());
                DeviceManager.getInstance().connectSpp(bluetoothDevice);
            }

        }

    }

    @Override
    public void onClean() {

        stopBleScan();

        DeviceManager.getInstance().removeDeviceEventListener(this);
        bleManager.removeBleEventListener(this);
        deviceInfoMap.clear();
        sppDeviceInfoMap.clear();
    }

    @Override
    public void onBondChange(@NonNull BluetoothDevice device, int state) {
    }

    @Override
    public void onBleDiscovery(@NonNull BluetoothDevice device, @NonNull BleAdvMsg bleAdvMsg) {

        Product product = Product.getProductById(bleAdvMsg.getPid());
        if (product == null || !product.isSupported()) {
            return;
        }

        // Devices that DeviceManager already holds info for under their classic address are left
        // out of the scan list.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bleAdvMsg.getEdrMac());
        if (deviceInfo != null) {
            deviceInfo.getDeviceName();
            return;
        }

        BluetoothDevice edrDevice = BluetoothUtil.getBluetoothDevice(bleAdvMsg.getEdrMac());
        BluetoothDevice bleDevice = BluetoothUtil.getBluetoothDevice(device.getAddress());
        String deviceName;
        // The name falls back in order: classic device name, then BLE device name, then the
        // product name.
        if (edrDevice != null && !StringUtil.isNullOrEmpty(edrDevice.getName())) {
            deviceName = edrDevice.getName();
        } else if (bleDevice != null && !StringUtil.isNullOrEmpty(bleDevice.getName())) {
            deviceName = bleDevice.getName();
        } else {
            deviceName = product.getProductName();
        }

        DeviceInfo deviceInfo1 = new DeviceInfo();

        deviceInfo1.setMac(bleAdvMsg.getEdrMac());
        deviceInfo1.setBleMac(device.getAddress());
        deviceInfo1.setDeviceName(deviceName);
        deviceInfo1.setImageResId(product.getProductImage());
        deviceInfo1.setIconResId(product.getProductIcon());
        deviceInfo1.setProductId(product.getProductId());
        deviceInfo1.setProductName(product.getProductName());
        deviceInfo1.setAclConnected(BluetoothUtil.isConnectClassicBT(bleAdvMsg.getEdrMac()));
        LogUtil.info(TAG, "onBleDiscovery deviceInfo = " + deviceInfo1);
        // Both maps hold the same object, so setConnected in either connect path shows in both. A
        // repeated advertisement replaces the entry but keeps its place in the LinkedHashMap
        // order.
        sppDeviceInfoMap.put(bleAdvMsg.getEdrMac(), deviceInfo1);
        deviceInfoMap.put(device.getAddress(), deviceInfo1);
        // Fires on every accepted advertisement, including repeats of a known device.
        notifyDeviceListChange();

    }

    @Override
    public void onBleConnectionChange(@NonNull BluetoothDevice device, int state) {
        super.onBleConnectionChange(device, state);

        // Only a disconnect of the pending address fails the request. Connected states are ignored
        // because success waits for onBleServiceReady.
        if (connectCallbackPair == null) {
            return;
        }

        if (!device.getAddress().equals(connectCallbackPair.first)) {
            return;
        }

        LogUtil.info(TAG, "onBleConnectionChange " + device.getAddress() + " state " + state);
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail();
        }

    }

    @Override
    public void onBleServiceReady(@NonNull BluetoothDevice device) {
        super.onBleServiceReady(device);

        LogUtil.info(TAG, "onBleServiceReady device = " + device);
        if (connectCallbackPair == null) {
            return;
        }

        if (!device.getAddress().equals(connectCallbackPair.first)) {
            return;
        }

        LogUtil.info(TAG, "onBleServiceReady2 device = " + device);
        // Looked up by BLE address, while the current address given to DeviceManager is the
        // classic one.
        DeviceInfo deviceInfo = deviceInfoMap.get(device.getAddress());
        LogUtil.info(TAG, "onBleServiceReady deviceInfo = " + deviceInfo);
        if (deviceInfo != null) {

            deviceInfo.setConnected(true);

            DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
            LogUtil.info(TAG, "onBleServiceReady deviceBean:" + deviceInfo);
            DeviceManager.getInstance().addDevice(deviceInfo);
            DeviceManager.getInstance().saveDevice(deviceInfo);
            notifyConnectSuccess();
        } else {
            notifyConnectFail();
        }

    }

    @Override
    public void onBleServiceNotFound(@NonNull BluetoothDevice device) {
        // Missing GATT services fail the pending request for that address.
        if (connectCallbackPair == null) {
            return;
        }

        if (!device.getAddress().equals(connectCallbackPair.first)) {
            return;
        }

        notifyConnectFail();
    }

    @Override
    public void onBleScanState(BleScanState state) {
        super.onBleScanState(state);

        switch (state) {
            case BLE_SCAN_START:
                if (scanListener != null) {
                    scanListener.onStart();
                }
                break;

            case BLE_SCAN_STOP:
                if (scanListener != null) {
                    // onEnd receives true when this scan found no supported devices.
                    scanListener.onEnd(deviceInfoMap.isEmpty());
                }
                break;
        }
    }

    private void notifyConnectFail() {

        if (connectCallbackPair == null) {
            return;
        }

        connectCallbackPair.second.onFail();
        // Cleared after the call so the callback fires at most once; later events then stop at the
        // null checks.
        connectCallbackPair = null;
    }

    private void notifyConnectSuccess() {

        if (connectCallbackPair == null) {
            return;
        }

        connectCallbackPair.second.onSuccess();
        connectCallbackPair = null;
    }

    private void notifyDeviceListChange() {

        if (scanListener == null) {
            return;
        }
        // A copy is passed so the listener's list does not change as later discoveries arrive.
        List<DeviceInfo> deviceInfoList = new ArrayList<>(deviceInfoMap.values());
        scanListener.onDeviceListChange(deviceInfoList);
    }

    @Override
    public void onDeviceInfoChange(@NonNull DeviceInfoType type, @NonNull DeviceInfo deviceInfo) {
        // Changes to device info are only logged here.
        LogUtil.info(TAG, "onDeviceInfoChange deviceInfo = " + deviceInfo + " type = " + type);
    }

    @Override
    public void onSppConnection(@NonNull BluetrumDevice device, int state) {
        if (connectCallbackPair == null) {
            return;
        }

        if (!device.getAddress().equals(connectCallbackPair.first)) {
            return;
        }

        // Only STATE_DISCONNECTED and STATE_CONNECTED act; other states are ignored.
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail();
        } else if (state == BluetoothProfile.STATE_CONNECTED) {

            // The SPP device address is the classic address, which is the key of sppDeviceInfoMap.
            DeviceInfo deviceInfo = sppDeviceInfoMap.get(device.getAddress());
            if (deviceInfo != null) {

                deviceInfo.setConnected(true);

                DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());

                LogUtil.info(TAG, "onSppConnection deviceBean:" + deviceInfo);
                DeviceManager.getInstance().addDevice(deviceInfo);
                DeviceManager.getInstance().saveDevice(deviceInfo);
                notifyConnectSuccess();
            } else {
                notifyConnectFail();
            }
        }
    }
}
