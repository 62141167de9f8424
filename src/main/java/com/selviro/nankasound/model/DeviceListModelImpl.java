/*
 * Connects the device list screen to BLE scanning and to device connection events. The instance
 * registers itself with DeviceManager and BleManager when built, and onClean must undo that. While
 * a scan runs, bleScanListener collects advertisements of supported products into deviceInfoMap
 * and pushes each new snapshot to scanListener. A connect call stores one pending address and
 * callback; the GATT, service and SPP events that follow are matched against that address and
 * settle it through notifyConnectSuccess or notifyConnectFail. A device first connected from scan
 * results is added to and saved in DeviceManager.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Pair;

import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleScanState;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.data.BleAdvMsg;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives connection and service events as a BleManager.IBleEventListener subclass and device
 * events through DeviceManager.IDeviceEventListener; scan events go to the separate
 * bleScanListener instead.
 */
public class DeviceListModelImpl extends BleManager.IBleEventListener implements DeviceListModel, DeviceManager.IDeviceEventListener {

    private static final String TAG = "DeviceListModelImpl";

    /**
     * Pending connect request: first is the address later events must match, the classic address
     * for BT_SPP products and the BLE address otherwise; second is the callback. Only one is held,
     * so a new connect replaces an earlier pending one without calling it.
     */
    private Pair<String, IConnectCallBack> connectCallbackPair;

    /**
     * Set by startBleScan and kept after stopBleScan; scan events are dropped while it is null.
     */
    private IScanListener scanListener;

    private IDeviceListChangeCallback deviceListChangeCallback;

    /**
     * Scan results keyed by the advertiser's BLE address; the LinkedHashMap keeps first-discovery
     * order and a repeat advertisement replaces the value without moving it.
     */
    private final Map<String, DeviceInfo> deviceInfoMap = new LinkedHashMap<>();

    public DeviceListModelImpl() {
        DeviceManager.getInstance().addDeviceEventListener(this);
        BleManager.getInstance().addBleEventListener(this);
    }

    @Override
    public void onClean() {
        DeviceManager.getInstance().removeDeviceEventListener(this);
        BleManager.getInstance().removeBleEventListener(this);
        // bleScanListener is removed too because a scan may still have it attached.
        BleManager.getInstance().removeBleEventListener(bleScanListener);
    }

    @Override
    public void startBleScan(IScanListener listener) {
        LogUtil.info(TAG, "startBleScan listener = " + listener);
        // A null listener starts nothing and leaves any earlier scanListener in place.
        if(listener == null) return;
        scanListener = listener;
        BleManager.getInstance().addBleEventListener(bleScanListener);
        // Clearing here means onEnd's empty flag and every list sent describe only this scan.
        deviceInfoMap.clear();
        BleManager.getInstance().scanLeDevice();
    }

    @Override
    public void stopBleScan() {
        LogUtil.info(TAG, "stopBleScan");
        // Detached before stopLeScan, so a stop event raised by this call is not forwarded and a
        // manual stop gives scanListener no onEnd.
        BleManager.getInstance().removeBleEventListener(bleScanListener);
        BleManager.getInstance().stopLeScan();
        deviceInfoMap.clear();
    }

    /**
     * Kept apart from this instance so it can be attached only during a scan while connection
     * events keep reaching the instance.
     */
    private final BleManager.IBleEventListener bleScanListener = new BleManager.IBleEventListener() {
        @Override
        public void onBleScanState(BleScanState bleScanState) {
            if (scanListener == null) return;
            switch (bleScanState) {
                case BLE_SCAN_START:
                    scanListener.onStart();
                    break;

                case BLE_SCAN_STOP:
                    // Example: a scan that saw only unsupported products leaves the map empty, so
                    // onEnd(true).
                    scanListener.onEnd(deviceInfoMap.isEmpty());
                    break;
            }
        }

        @Override
        public void onBleDiscovery(BluetoothDevice device, BleAdvMsg bleAdvMsg) {
            Product product = Product.getProductById(bleAdvMsg.getPid());
            if (product == null || !product.isSupported()) return;
            String deviceName;
            // Name is chosen in order: the saved DeviceInfo's name for the advertised classic
            // address, the system name of the classic-address device, that of the advertising BLE
            // device, then the product name. Example: an unsaved device with no system names shows
            // getProductName().
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bleAdvMsg.getEdrMac());
            if(deviceInfo != null)
                deviceName = deviceInfo.getDeviceName();
            else {
                BluetoothDevice bluetoothDevice1 = BluetoothUtil.getBluetoothDevice(bleAdvMsg.getEdrMac());
                BluetoothDevice bluetoothDevice2 = BluetoothUtil.getBluetoothDevice(device.getAddress());
                if(bluetoothDevice1 != null && !StringUtil.isNullOrEmpty(bluetoothDevice1.getName()))
                    deviceName = bluetoothDevice1.getName();
                else if(bluetoothDevice2 != null && !StringUtil.isNullOrEmpty(bluetoothDevice2.getName()))
                    deviceName = bluetoothDevice2.getName();
                else
                    deviceName = product.getProductName();
            }
            // A fresh DeviceInfo is built on every advertisement; mac holds the classic address
            // carried in the advertisement, bleMac the address it came from.
            DeviceInfo info = new DeviceInfo();
            info.setMac(bleAdvMsg.getEdrMac());
            info.setBleMac(device.getAddress());
            info.setDeviceName(deviceName);
            info.setImageResId(product.getProductImage());
            info.setIconResId(product.getProductIcon());
            info.setProductId(product.getProductId());
            info.setProductName(product.getProductName());
            info.setAclConnected(BluetoothUtil.isConnectClassicBT(bleAdvMsg.getEdrMac()));
            LogUtil.info(TAG, "onBleDiscovery deviceInfo = " + info);
            // Every discovery, even a repeat of the same device, sends a full new snapshot.
            deviceInfoMap.put(device.getAddress(), info);
            notifyDeviceListChange();
        }
    };

    private void notifyDeviceListChange() {
        if (scanListener == null) return;
        // Copied so the listener gets a list not backed by the map.
        List<DeviceInfo> list = new ArrayList<>(deviceInfoMap.values());
        scanListener.onDeviceListChange(list);
    }

    /**
     * An invalid address or null callback returns at once and the callback is never invoked.
     */
    @Override
    public void connectDevice(String mac, IConnectCallBack callBack) {
        if (!BluetoothUtil.isBluetoothAddress(mac) || callBack == null) return;
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(mac);
        // Unsaved device: mac is looked up as a scan-result key, which is a BLE address. If found,
        // scanning stops and a GATT connect starts, settled later by onBleServiceReady or a
        // failure event; if not, nothing happens and the callback is not called.
        if (deviceInfo == null) {
            deviceInfo = deviceInfoMap.get(mac);
            if (deviceInfo != null) {
                BleManager.getInstance().removeBleEventListener(bleScanListener);
                BleManager.getInstance().stopLeScan();
                connectCallbackPair = new Pair<>(deviceInfo.getBleMac(), callBack);
                BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
                BleManager.getInstance().connectGatt(bluetoothDevice);
            }
            return;
        }

        BleManager.getInstance().removeBleEventListener(bleScanListener);

        BleManager.getInstance().stopLeScan();

        Product product = Product.getProductById(deviceInfo.getProductId());
        // A saved device with an unknown product id returns here with scanning already stopped and
        // the callback not called.
        if (product == null) return;

        // BT_SPP products are tracked by classic address, which onSppConnection compares against;
        // an existing SPP link succeeds at once.
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            connectCallbackPair = new Pair<>(deviceInfo.getMac(), callBack);
            if (DeviceManager.getInstance().isSppConnected(deviceInfo.getMac())) {
                notifyConnectSuccess();
            } else {
                DeviceManager.getInstance().connectSpp(BluetoothUtil.getBluetoothDevice(deviceInfo.getMac()));
            }
        } else {
            // Other products are tracked by BLE address; an already ready service succeeds at
            // once, otherwise the result comes from onBleServiceReady or a disconnect or
            // service-not-found event.
            connectCallbackPair = new Pair<>(deviceInfo.getBleMac(), callBack);
            if (BleManager.getInstance().isServiceReady(deviceInfo.getBleMac())) {
                notifyConnectSuccess();
            } else {
                // If any SPP link is open, the current device is reset through DeviceManager
                // before the GATT connect.
                if(DeviceManager.getInstance().isSppConnected()){
                    DeviceManager.getInstance().resetBluetrumDevice(DeviceManager.getInstance().getCurrentMac());
                }
                BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
                BleManager.getInstance().connectGatt(bluetoothDevice);
            }
        }
    }

    /**
     * Same steps as connectDevice, except scanning stops without detaching bleScanListener, so
     * later scan events can still reach scanListener.
     */
    @Override
    public void reConnectDevice(String mac, IConnectCallBack callBack) {
        if (!BluetoothUtil.isBluetoothAddress(mac) || callBack == null) return;
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(mac);
        if (deviceInfo == null) {
            deviceInfo = deviceInfoMap.get(mac);
            if (deviceInfo != null) {
                BleManager.getInstance().stopLeScan();
                connectCallbackPair = new Pair<>(deviceInfo.getBleMac(), callBack);
                BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
                BleManager.getInstance().connectGatt(bluetoothDevice);
            }
            return;
        }

        BleManager.getInstance().stopLeScan();

        Product product = Product.getProductById(deviceInfo.getProductId());
        if (product == null) return;

        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            connectCallbackPair = new Pair<>(deviceInfo.getMac(), callBack);
            if (DeviceManager.getInstance().isSppConnected(deviceInfo.getMac())) {
                notifyConnectSuccess();
            } else {
                DeviceManager.getInstance().connectSpp(BluetoothUtil.getBluetoothDevice(deviceInfo.getMac()));
            }
        } else {
            connectCallbackPair = new Pair<>(deviceInfo.getBleMac(), callBack);
            if (BleManager.getInstance().isServiceReady(deviceInfo.getBleMac())) {
                notifyConnectSuccess();
            } else {
                if(DeviceManager.getInstance().isSppConnected()){
                    DeviceManager.getInstance().resetBluetrumDevice(DeviceManager.getInstance().getCurrentMac());
                }
                BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac());
                BleManager.getInstance().connectGatt(bluetoothDevice);
            }
        }
    }

    /**
     * Only saved devices are handled: the GATT link is disconnected by BLE address, the device is
     * removed from DeviceManager and the new list is pushed; unlike disconnectGatt the GATT is not
     * closed.
     */
    @Override
    public void deleteDevice(String mac) {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(mac);
        if (deviceInfo == null) return;
        BleManager.getInstance().disconnectGatt(deviceInfo.getBleMac());
        DeviceManager.getInstance().removeDevice(mac);
        refreshDeviceList();
    }

    private void refreshDeviceList() {
        if (deviceListChangeCallback != null) {
            deviceListChangeCallback.onResult(DeviceManager.getInstance().getDeviceInfoList());
        }
    }

    /**
     * Replaces any earlier callback and delivers the current list at once; until then
     * refreshDeviceList does nothing.
     */
    @Override
    public void getDeviceInfoList(IDeviceListChangeCallback callBack) {
        this.deviceListChangeCallback = callBack;
        refreshDeviceList();
    }

    /**
     * Only a disconnect of the pending address fails the request; a connected state is ignored
     * because success waits for onBleServiceReady.
     */
    @Override
    public void onBleConnectionChange(BluetoothDevice device, int connectionState) {
        super.onBleConnectionChange(device, connectionState);
        if (connectCallbackPair == null) return;
        if (!device.getAddress().equals(connectCallbackPair.first)) return;
        if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail();
        }
    }

    @Override
    public void onBondChange(BluetoothDevice device, int bondState) {

    }

    /**
     * Success path for GATT connects. A saved device, found by BLE address, is marked connected
     * and made current; one known only from scan results is also added and saved, so later
     * connects take the saved path. If neither has it, the request stays pending.
     */
    @Override
    public void onBleServiceReady(BluetoothDevice device) {
        super.onBleServiceReady(device);
        LogUtil.info(TAG,"onBleServiceReady1 device = " + device);
        if (connectCallbackPair == null) return;
        if (!device.getAddress().equals(connectCallbackPair.first)) return;
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfoByBleMac(device.getAddress());
        LogUtil.info(TAG,"onBleServiceReady1 deviceInfo = " + deviceInfo);
        if (deviceInfo == null) {
            deviceInfo = deviceInfoMap.get(device.getAddress());
            if (deviceInfo != null) {
                deviceInfo.setConnected(true);
                // The current device is set by its classic address, not the BLE address just
                // matched.
                DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
                LogUtil.info(TAG, "onBleServiceReady deviceBean:" + deviceInfo);
                DeviceManager.getInstance().addDevice(deviceInfo);
                DeviceManager.getInstance().saveDevice(deviceInfo);
                notifyConnectSuccess();
            }

        } else {
            deviceInfo.setConnected(true);
            DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
            notifyConnectSuccess();
        }
    }

    @Override
    public void onBleServiceNotFound(BluetoothDevice device) {
        if (connectCallbackPair == null) return;
        if (!device.getAddress().equals(connectCallbackPair.first)) return;
        notifyConnectFail();
    }

    /**
     * The callback runs and the pair is then cleared, so each request is answered once and later
     * events for the same address are ignored.
     */
    private void notifyConnectFail() {
        if (this.connectCallbackPair == null) return;
        connectCallbackPair.second.onFail();
        connectCallbackPair = null;
    }

    private void notifyConnectSuccess() {
        if (this.connectCallbackPair == null) return;
        connectCallbackPair.second.onSuccess();
        connectCallbackPair = null;
    }

    /**
     * A null DeviceInfo only refreshes the list; name and connection-status changes first reset
     * the connected flag from the live BLE state; other types are ignored.
     */
    @Override
    public void onDeviceInfoChange(DeviceInfoType deviceInfoType, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            refreshDeviceList();
            return;
        }
        if (deviceInfoType == DeviceInfoType.DEVICE_NAME || deviceInfoType == DeviceInfoType.CONNECTION_STATUS) {
            deviceInfo.setConnected(BleManager.getInstance().isBleConnected(deviceInfo.getBleMac()));
            refreshDeviceList();
        }

    }

    /**
     * SPP counterpart of onBleServiceReady, matched on the BluetrumDevice address: disconnected
     * fails the request, connected marks the device connected, makes it current, saves it if it
     * came from scan results and succeeds; other states are ignored.
     */
    @Override
    public void onSppConnection(BluetrumDevice bluetrumDevice, int spp_connection) {
        if (connectCallbackPair == null) return;
        if (!bluetrumDevice.getAddress().equals(connectCallbackPair.first)) return;
        if (spp_connection == BluetoothProfile.STATE_DISCONNECTED) {
            notifyConnectFail();
        } else if (spp_connection == BluetoothProfile.STATE_CONNECTED) {
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bluetrumDevice.getAddress());
            if (deviceInfo == null) {
                deviceInfo = deviceInfoMap.get(bluetrumDevice.getAddress());
                if (deviceInfo != null) {
                    deviceInfo.setConnected(true);
                    DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
                    LogUtil.info(TAG, "onSppConnection deviceBean:" + deviceInfo);
                    DeviceManager.getInstance().addDevice(deviceInfo);
                    DeviceManager.getInstance().saveDevice(deviceInfo);
                    notifyConnectSuccess();
                }
            } else {
                deviceInfo.setConnected(true);
                DeviceManager.getInstance().setCurrentMac(deviceInfo.getMac());
                notifyConnectSuccess();
            }
        }
    }

    /**
     * Unknown devices are ignored; otherwise the BLE link is disconnected and then its GATT
     * closed.
     */
    @Override
    public void disconnectGatt(String mac){
        LogUtil.info(TAG, "disconnectGatt " + mac);
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(mac);
        if(deviceInfo == null) return;
        BleManager.getInstance().disconnectGatt(deviceInfo.getBleMac());
        BleManager.getInstance().closeGatt(deviceInfo.getBleMac());
    }

}
