/*
 * Drives Bluetooth discovery and connection for a device-scan screen. BLE advertisements whose
 * product id is supported and whose device is not already known become DeviceInfo entries, and
 * each addition sends the full list to the scan listener. A connect request goes over GATT or over
 * SPP, depending on which map holds the given address. Connection callbacks from ShowBleManager
 * and DeviceManager then settle the pending callback: success registers the device with
 * DeviceManager, and either outcome removes the callback and posts a ConnectionEvent. startBleScan
 * must run before scan results or BLE events reach this object, and onClean detaches both
 * listeners.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleScanState;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.BleAdvMsg;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.event.ConnectionEvent;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.ShowBleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to BLE events from ShowBleManager and to SPP and bond events from DeviceManager, and
 * exposes scan and connect operations to its caller.
 */
public class ShowDeviceScanModelImpl extends ShowBleManager.IBleEventListener implements DeviceScanModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "DeviceScanModelImpl";

    private final ShowBleManager bleManager; // BLE 操作类
    /**
     * Keyed by BLE address; LinkedHashMap keeps discovery order, which becomes the order of the
     * list passed to onDeviceListChange.
     */
    private final Map<String, DeviceInfo> deviceInfoMap;
    /**
     * Keyed by the classic (EDR) address from the advertisement, and holds the same DeviceInfo
     * objects as deviceInfoMap.
     */
    private final Map<String, DeviceInfo> sppDeviceInfoMap;
    /**
     * The key is the BLE address for a GATT connection and the EDR address for an SPP connection;
     * an entry stays until notifyConnectSuccess or notifyConnectFail removes it.
     */
    private final Map<String, IResultCallBack> connectCallbackMap; // 连接回调
    private IScanListener scanListener; // 扫描监听器

    public ShowDeviceScanModelImpl() {
        bleManager = ShowBleManager.getInstance();
        deviceInfoMap = new LinkedHashMap<>();
        sppDeviceInfoMap = new LinkedHashMap<>();
        connectCallbackMap = new HashMap<>();
        // Registered here rather than in startBleScan, so SPP and bond events arrive for the whole
        // lifetime of the object until onClean.
        DeviceManager.getInstance().addDeviceEventListener(this);

    }

    @Override
    public void startBleScan(DeviceScanModel.IScanListener listener) {
        LogUtil.info(TAG, "startBleScan listener = " + listener);

        // A null listener returns before anything changes, so no scan starts and the previous
        // listener is kept.
        if (listener == null) {
            return;
        }
        this.scanListener = listener;

        // Both maps are cleared, so each scan rebuilds the device list from empty.
        bleManager.addBleEventListener(this);
        deviceInfoMap.clear();
        sppDeviceInfoMap.clear();

        // 开始扫描BLE设备
        ShowBleManager.getInstance().scanLeDevice();
    }

    @Override
    public void stopBleScan() {
        LogUtil.info(TAG, "stopBleScan");
        // 停止扫描BLE设备
        ShowBleManager.getInstance().stopLeScan();
    }

    @Override
    public void connectDevice(String mac, DeviceScanModel.IResultCallBack callBack) {

        // An invalid address or a null callback is ignored silently, and no callback is ever
        // invoked.
        if (!BluetoothUtil.isBluetoothAddress(mac) || callBack == null) {
            return;
        }
        // The address is tried first as a BLE key and then as an EDR key. Passing a device's BLE
        // address takes the GATT path, and passing its EDR address takes the SPP path. If neither
        // map holds it, nothing happens.
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        if (deviceInfo != null) {
            connectCallbackMap.put(deviceInfo.getBleMac(), callBack);
            stopBleScan();
            BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
            ShowBleManager.getInstance().connectGatt(bluetoothDevice);
        } else {
            deviceInfo = sppDeviceInfoMap.get(mac);
            LogUtil.info(TAG, "connectDevice mac = " + mac);
            LogUtil.info(TAG, "connectDevice deviceInfo = " + deviceInfo);
            if (deviceInfo != null) {
                connectCallbackMap.put(deviceInfo.getMac(), callBack);
                stopBleScan();
                DeviceManager.getInstance().connectSpp(BluetoothUtil.getBluetoothDevice(deviceInfo.getMac()));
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
    public void onBleDiscovery(BluetoothDevice bleDevice, BleAdvMsg bleAdvMsg) {
        // An unknown pid gives null, and an unsupported product is ignored, so neither ever
        // appears in the list.
        Product product = Product.getProductById(bleAdvMsg.getPid());
        // 只显示支持的产品类型
        if (product != null && product.isSupported()) {
            // A device DeviceManager already knows, looked up by its EDR address, is never added
            // to the scan list. If it is currently connected, the method returns at once.
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bleAdvMsg.getEdrMac());
            if (deviceInfo != null){
                List<DeviceInfo> connectedDevices = DeviceManager.getInstance().getConnectedDevices();
                LogUtil.info(TAG, "connectedDevices:" + connectedDevices);
                if (connectedDevices != null && connectedDevices.contains(deviceInfo)) {
                    return;
                }
                LogUtil.info(TAG, "oldDeviceInfo:" + deviceInfo);
                LogUtil.info(TAG, "product:" + product);

                // A known PID_SHOW_SCREEN_OTHER device is dropped from DeviceManager only when no
                // device at all is connected. Either way the advertisement is not listed.
                if ((connectedDevices == null || connectedDevices.isEmpty()) && (product.getProductId() == Product.PID_SHOW_SCREEN_OTHER.getProductId())) {
                    DeviceManager.getInstance().removeDevice(deviceInfo.getMac());
                }
                deviceInfo.getDeviceName();
                return;
            }


            // Name precedence is the classic device's name, then the BLE device's name, then the
            // product name. For example, a blank classic name with the BLE name "Speaker" yields
            // "Speaker".
            BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(bleAdvMsg.getEdrMac());
            // 将扫描到的设备封装成DeviceInfo对象，添加到设备表中
            BluetoothDevice bluetoothDevice2 = BluetoothUtil.getBluetoothDevice(bleDevice.getAddress());
            String deviceName;
            if (bluetoothDevice != null && !StringUtil.isNullOrEmpty(bluetoothDevice.getName())){
                deviceName = bluetoothDevice.getName();
            } else if (bluetoothDevice2 != null && !StringUtil.isNullOrEmpty(bluetoothDevice2.getName())){
                deviceName = bluetoothDevice2.getName();
            } else {
                deviceName = product.getProductName();
            }

            LogUtil.info(TAG, "deviceName:" + deviceName);

            DeviceInfo newDeviceInfo = new DeviceInfo();
            newDeviceInfo.setMac(bleAdvMsg.getEdrMac());
            newDeviceInfo.setBleMac(bleDevice.getAddress());
            newDeviceInfo.setDeviceName(deviceName);
            newDeviceInfo.setImageResId(product.getProductImage());
            newDeviceInfo.setIconResId(product.getProductIcon());
            newDeviceInfo.setProductId(product.getProductId());
            newDeviceInfo.setProductName(product.getProductName());
            // Records whether the classic link was already connected at the moment of discovery.
            boolean classicBTConnected = BluetoothUtil.isConnectClassicBT(bleAdvMsg.getEdrMac());
            newDeviceInfo.setAclConnected(classicBTConnected);
            LogUtil.info(TAG, "onBleDiscovery deviceInfo = " + newDeviceInfo);

            // The same object goes into both maps, so setConnected through either map is seen
            // through the other. A repeated advertisement replaces the entry under the same keys,
            // and LinkedHashMap keeps its original position.
            sppDeviceInfoMap.put(bleAdvMsg.getEdrMac(), newDeviceInfo);
            deviceInfoMap.put(bleDevice.getAddress(), newDeviceInfo);
            // 刷新设备列表
            notifyDeviceListChange();
        }
    }

    @Override
    public void onBleConnectionChange(BluetoothDevice device, int state) {
        // Only a disconnect for an address with a pending callback counts as failure. Other states
        // are ignored, so success waits for onBleServiceReady.
        super.onBleConnectionChange(device, state);
        IResultCallBack resultCallBack = connectCallbackMap.get(device.getAddress());
        if (resultCallBack == null) {
            return;
        }
        LogUtil.info(TAG, "onBleConnectionChange " + device.getAddress() + " state " + state);
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail(device.getAddress());
        }
    }

    @Override
    public void onBleServiceReady(BluetoothDevice device) {
        super.onBleServiceReady(device);
        LogUtil.info(TAG, "onBleServiceReady device = " + device);
        IResultCallBack resultCallBack = connectCallbackMap.get(device.getAddress());
        if (resultCallBack == null) {
            return;
        }

        LogUtil.info(TAG, "onBleServiceReady2 device = " + device);

        // The notified address is a BLE address, so the lookup uses deviceInfoMap.
        DeviceInfo deviceInfo = deviceInfoMap.get(device.getAddress());
        LogUtil.info(TAG, "onBleServiceReady deviceInfo = " + deviceInfo);
        // The device is marked connected, made current by its EDR address, and added and saved in
        // DeviceManager before the caller is told of success.
        if (deviceInfo != null) {
            deviceInfo.setConnected(true);
            DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
            LogUtil.info(TAG, "onBleServiceReady deviceBean:" + deviceInfo);
            DeviceManager.getInstance().addDevice(deviceInfo);
            DeviceManager.getInstance().saveDevice(deviceInfo);
            // Bonding is requested only when the device is unbonded. Its outcome reaches
            // onBondChange, which only logs, so success is reported without waiting for it.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                LogUtil.info(TAG, "Requesting bond after service ready");
                device.createBond();
            }
            LogUtil.info(TAG, "onBleServiceReady deviceInfo = " + device.getAddress());
            notifyConnectSuccess(device.getAddress());
        } else {
            // If the entry is gone, for example after a new scan or onClean cleared the maps, the
            // connection is reported as failed.
            notifyConnectFail(device.getAddress());
        }
    }

    @Override
    public void onBleServiceNotFound(BluetoothDevice device) {
        // Missing services end a pending GATT attempt as a failure.
        IResultCallBack resultCallBack = connectCallbackMap.get(device.getAddress());
        if (resultCallBack == null) {
            return;
        }
        notifyConnectFail(device.getAddress());
    }

    @Override
    public void onBleScanState(BleScanState state) {
        super.onBleScanState(state);

        // Any state other than start and stop is ignored. onEnd gets true when no new device was
        // listed; known devices skipped in onBleDiscovery do not count.
        switch (state) {
            case BLE_SCAN_START: // 开始扫描
                if (scanListener != null) {
                    scanListener.onStart();
                }
                break;
            case BLE_SCAN_STOP: // 停止扫描
                if (scanListener != null) {
                    scanListener.onEnd(deviceInfoMap.isEmpty());
                }
                break;
        }
    }

    /**
     * The callback is removed after it fires, so later events for the same address find no
     * callback and are ignored. The failure is also posted on the default EventBus, and the
     * address is cleared from DeviceManager's current set.
     */
    private void notifyConnectFail(String deviceMac) {
        IResultCallBack resultCallBack = connectCallbackMap.get(deviceMac);
        if (resultCallBack == null) {
            return;
        }
        resultCallBack.onFail();
        connectCallbackMap.remove(deviceMac);
        // 发送事件
        EventBus.getDefault().post(new ConnectionEvent(false, "连接失败", deviceMac));
        DeviceManager.getInstance().removeCurrentMacSet(deviceMac);
    }

    /**
     * Mirrors notifyConnectFail: it invokes onSuccess, removes the callback, posts a success event
     * and adds the address to DeviceManager's current set.
     */
    private void notifyConnectSuccess(String deviceMac) {
        IResultCallBack resultCallBack = connectCallbackMap.get(deviceMac);
        LogUtil.info(TAG, "notifyConnectSuccess connectCallbackMap = " + connectCallbackMap);
        LogUtil.info(TAG, "notifyConnectSuccess callBack = " + resultCallBack);
        if (resultCallBack == null) {
            return;
        }
        resultCallBack.onSuccess();
        connectCallbackMap.remove(deviceMac);
        // 发送事件
        EventBus.getDefault().post(new ConnectionEvent(true, "连接成功", deviceMac));
        DeviceManager.getInstance().setCurrentMacSet(deviceMac);
    }


    /**
     * 通知设备列表改变
     */
    private void notifyDeviceListChange() {
        // Discoveries made before a listener exists are still stored, and the next notification
        // includes them.
        if (scanListener == null) {
            return;
        }
        // 新集合（避免直接暴露内部集合导致的问题）
        List<DeviceInfo> list = new ArrayList<>(deviceInfoMap.values());
        // 回调监听器通知设备列表变更
        scanListener.onDeviceListChange(list);
    }

    @Override
    public void onDeviceInfoChange(DeviceInfoType type, DeviceInfo info) {
        LogUtil.info(TAG, "onDeviceInfoChange deviceInfo = " + info + " type = " + type);

    }

    @Override
    public void onBondChange(BluetoothDevice device, int bondState) {
        LogUtil.info(TAG, "Bond state changed for device: " + device.getAddress() + ", state: " + bondState);

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                // 设备未配对
                LogUtil.info(TAG, "Device not bonded");
                break;

            case BluetoothDevice.BOND_BONDING:
                // 设备正在配对
                LogUtil.info(TAG, "Bonding in progress");
                break;

            case BluetoothDevice.BOND_BONDED:
                // 设备已配对
                LogUtil.info(TAG, "Device bonded successfully");
                break;
        }
    }

    @Override
    public void onSppConnection(BluetrumDevice bluetrumDevice, int state) {
        IResultCallBack resultCallBack = connectCallbackMap.get(bluetrumDevice.getAddress());
        if (resultCallBack == null) {
            return;
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail(bluetrumDevice.getAddress());
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            // On connect, the same registration as the GATT path runs, with the lookup made in
            // sppDeviceInfoMap. A missing entry reports failure.
            DeviceInfo deviceInfo = sppDeviceInfoMap.get(bluetrumDevice.getAddress());
            if (deviceInfo != null) {
                deviceInfo.setConnected(true);
                DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
                LogUtil.info(TAG, "onSppConnection deviceBean:" + deviceInfo);
                DeviceManager.getInstance().addDevice(deviceInfo);
                DeviceManager.getInstance().saveDevice(deviceInfo);
                notifyConnectSuccess(bluetrumDevice.getAddress());
            } else {
                notifyConnectFail(bluetrumDevice.getAddress());
            }
        }
    }
}
