// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.ParcelUuid;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;

import java.util.UUID;

/** Hands the Bluetooth layer's events to the registered callbacks on the given handler's thread. */
public class BluetoothCallbackManager extends CbBasicHelper<IBluetoothCallback> implements IBluetoothCallback {
    public BluetoothCallbackManager(Handler handler) { super(handler); }

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bHasBle) { postCbEvent(cb -> cb.onAdapterStatus(bEnabled, bHasBle)); }

    @Override
    public void onDiscoveryStatus(boolean bStart, boolean bBle) { postCbEvent(cb -> cb.onDiscoveryStatus(bStart, bBle)); }

    @Override
    public void onDiscovery(BluetoothDevice device) { postCbEvent(cb -> cb.onDiscovery(device)); }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onDiscovery(device, bleScanMessage)); }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onShowDialog(device, bleScanMessage)); }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBondStatus(device, status)); }

    @Override
    public void onConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onConnection(device, status)); }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) { postCbEvent(cb -> cb.onSwitchConnectedDevice(device)); }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onA2dpStatus(device, status)); }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onHfpStatus(device, status)); }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onSppStatus(device, status)); }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceCommand(device, cmd)); }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceVoiceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) { postCbEvent(cb -> cb.onDeviceVoiceData(device, voiceData)); }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) { postCbEvent(cb -> cb.onDeviceVadEnd(device)); }

    @Override
    public void onDeviceResponse(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceResponse(device, cmd)); }

    @Override
    public void onError(BaseError error) { postCbEvent(cb -> cb.onError(error)); }

    @Override
    public void onBleConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBleConnection(device, status)); }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) { postCbEvent(cb -> cb.onBleDataBlockChanged(device, block, status)); }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) { postCbEvent(cb -> cb.onBleDataNotification(device, serviceUuid, characteristicsUuid, data)); }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean bEnabled) { postCbEvent(cb -> cb.onBleNotificationStatus(device, serviceUuid, characteristicUuid, bEnabled)); }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) { postCbEvent(cb -> cb.onBleWriteStatus(device, serviceUuid, characteristicUuid, data, status)); }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) { postCbEvent(cb -> cb.onConnectionUpdated(gatt, interval, latency, timeout, status)); }

    @Override
    public void onSppDataNotification(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onSppDataNotification(device, data)); }

    @Override
    public void onBrEdrConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBrEdrConnection(device, status)); }

    @Override
    public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) { postCbEvent(cb -> cb.onDeviceUuidsDiscovery(device, uuids)); }

    @Override
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBtDeviceConnectStatus(device, status)); }
}
