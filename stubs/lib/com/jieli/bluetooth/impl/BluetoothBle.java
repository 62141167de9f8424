// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.ble.BleCharacteristic;
import com.jieli.bluetooth.interfaces.OnThreadStateListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothBle;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnWriteDataCallback;
import com.jieli.bluetooth.tool.ble.SendBleDataThread;
import com.jieli.bluetooth.utils.BluetoothUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GATT client links: connect, discover the option's RCSP service, enable notification on its
 * notify characteristic (then the link counts as connected), MTU, queued writes (SendBleDataThread).
 * GATT callbacks are handled on the main thread.
 */
public class BluetoothBle extends BluetoothBase implements IBluetoothBle {
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int DEFAULT_BLOCK = 20;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBtBleListener listener;
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, BluetoothDevice> connected = new ConcurrentHashMap<>();
    private final Map<String, Integer> blockSizes = new ConcurrentHashMap<>();
    private volatile BluetoothDevice connectingDevice;
    private volatile BluetoothDevice currentDevice;
    private SendBleDataThread sendThread;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!gatt.discoverServices()) closeLink(gatt.getDevice());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    closeLink(gatt.getDevice());
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                BleCharacteristic notify = new BleCharacteristic(mBluetoothOption.getBleServiceUUID(), mBluetoothOption.getBleNotificationUUID());
                if (status != BluetoothGatt.GATT_SUCCESS || !enableBLEDeviceNotification(gatt, notify)) disconnectGatt(gatt);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BluetoothDevice device = gatt.getDevice();
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                boolean ok = status == BluetoothGatt.GATT_SUCCESS;
                if (listener != null) listener.onBleNotificationStatus(device, characteristic.getService().getUuid(), characteristic.getUuid(), ok);
                if (!BluetoothUtil.deviceEquals(device, connectingDevice)) return;
                if (!ok) {
                    disconnectGatt(gatt);
                    return;
                }
                connectingDevice = null;
                connected.put(device.getAddress(), device);
                if (currentDevice == null) currentDevice = device;
                if (listener != null) listener.onBleConnection(device, 1);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            handler.post(() -> {
                BluetoothDevice device = gatt.getDevice();
                if (status == BluetoothGatt.GATT_SUCCESS) blockSizes.put(device.getAddress(), mtu - 3);
                if (listener != null) listener.onBleMtuChanged(device, getBleMtu(device), status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] data = value == null ? new byte[0] : value.clone();
            handler.post(() -> {
                if (listener != null) listener.onBleDataNotify(gatt.getDevice(), characteristic.getService().getUuid(), characteristic.getUuid(), data);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BluetoothDevice device = gatt.getDevice();
            UUID service = characteristic.getService().getUuid();
            byte[] data = characteristic.getValue();
            handler.post(() -> {
                SendBleDataThread thread = sendThread;
                if (thread != null) thread.wakeupSendThread(new SendBleDataThread.BleSendTask(device, service, characteristic.getUuid(), data, null).setStatus(status));
                if (listener != null) listener.onBleWriteStatus(device, service, characteristic.getUuid(), data, status);
            });
        }
    };

    public BluetoothBle(Context context, IBluetoothPair pair, BluetoothOption option, OnBtBleListener listener) {
        super(context, option);
        this.listener = listener;
    }

    @Override
    public void removeListener(OnBtBleListener listener) { if (this.listener == listener) this.listener = null; }

    @Override
    public BluetoothDevice getConnectedBleDevice() { return currentDevice; }

    @Override
    public void setConnectedBleDevice(BluetoothDevice device) {
        if (device == null || isConnectedBleDevice(device)) currentDevice = device;
    }

    @Override
    public List<BluetoothDevice> getConnectedBleDevices() { return new ArrayList<>(connected.values()); }

    @Override
    public boolean isConnectedBleDevice(BluetoothDevice device) { return device != null && connected.containsKey(device.getAddress()); }

    @Override
    public boolean isBleConnecting() { return connectingDevice != null; }

    @Override
    public BluetoothDevice getConnectingBleDevice() { return connectingDevice; }

    @Override
    public BluetoothGatt getDeviceGatt(BluetoothDevice device) { return device == null ? null : gatts.get(device.getAddress()); }

    /** Bytes one write can carry: the negotiated ATT MTU less 3. */
    @Override
    public int getBleMtu(BluetoothDevice device) {
        Integer block = device == null ? null : blockSizes.get(device.getAddress());
        return block == null ? DEFAULT_BLOCK : block;
    }

    @Override
    public boolean requestBleMtu(BluetoothDevice device, int mtu) {
        BluetoothGatt gatt = getDeviceGatt(device);
        return gatt != null && !isBtConnectPermissionDenied() && gatt.requestMtu(mtu);
    }

    @Override
    public boolean enableBLEDeviceNotification(BluetoothGatt gatt, BleCharacteristic bleCharacteristic) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, bleCharacteristic.getServiceUUID(), bleCharacteristic.getCharacteristicUUID());
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CCC_DESCRIPTOR);
        if (descriptor == null || isBtConnectPermissionDenied() || !gatt.setCharacteristicNotification(characteristic, true)) return false;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    @Override
    public int connectBLEDevice(BluetoothDevice device) {
        if (checkBtEnvIsInvalid("connectBLEDevice", device)) return 4097;
        if (isConnectedBleDevice(device)) return 8203;
        if (connectingDevice != null) return 12302;
        BluetoothGatt gatt = device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) return 4113;
        connectingDevice = device;
        gatts.put(device.getAddress(), gatt);
        return 0;
    }

    @Override
    public boolean disconnectBLEDevice(BluetoothDevice device) {
        BluetoothGatt gatt = getDeviceGatt(device);
        if (gatt == null) return false;
        disconnectGatt(gatt);
        return true;
    }

    private void disconnectGatt(BluetoothGatt gatt) {
        if (!isBtConnectPermissionDenied()) gatt.disconnect();
        closeLink(gatt.getDevice());
    }

    /** Closes the device's GATT; reports 0 for a link that was up, 2 for one that never came up. */
    private void closeLink(BluetoothDevice device) {
        BluetoothGatt gatt = gatts.remove(device.getAddress());
        if (gatt == null) return;
        if (!isBtConnectPermissionDenied()) gatt.close();
        boolean wasConnected = connected.remove(device.getAddress()) != null;
        blockSizes.remove(device.getAddress());
        if (BluetoothUtil.deviceEquals(device, connectingDevice)) connectingDevice = null;
        if (BluetoothUtil.deviceEquals(device, currentDevice)) {
            List<BluetoothDevice> rest = getConnectedBleDevices();
            currentDevice = rest.isEmpty() ? null : rest.get(0);
        }
        if (listener != null) listener.onBleConnection(device, wasConnected ? 0 : 2);
    }

    @Override
    public synchronized void writeDataByBleAsync(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback) {
        if (sendThread == null) {
            sendThread = new SendBleDataThread(this, new OnThreadStateListener() {
                @Override
                public void onStart(long threadId, String threadName) {
                }

                @Override
                public void onEnd(long threadId, String threadName) {
                    synchronized (BluetoothBle.this) {
                        if (sendThread != null && sendThread.getId() == threadId) sendThread = null;
                    }
                }
            });
            sendThread.start();
        }
        if (!sendThread.addSendTask(device, serviceUUID, characteristicUUID, data, callback) && callback != null) {
            callback.onBleResult(device, serviceUUID, characteristicUUID, false, data);
        }
    }

    /** One GATT write; its result arrives in onCharacteristicWrite. */
    public boolean writeDataByBleSync(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(getDeviceGatt(device), serviceUUID, characteristicUUID);
        if (characteristic == null || !isConnectedBleDevice(device) || isBtConnectPermissionDenied()) return false;
        characteristic.setValue(data);
        return getDeviceGatt(device).writeCharacteristic(characteristic);
    }

    @Override
    public void destroy() {
        synchronized (this) {
            if (sendThread != null) sendThread.stopThread();
            sendThread = null;
        }
        for (BluetoothGatt gatt : new ArrayList<>(gatts.values())) disconnectGatt(gatt);
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
