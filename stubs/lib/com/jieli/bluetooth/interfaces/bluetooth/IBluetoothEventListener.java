// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

/** Bluetooth and device events of the SDK manager; every method defaults to doing nothing. */
public interface IBluetoothEventListener {
    default void onAdapterStatus(boolean bEnabled, boolean bHasBle) {}
    default void onDiscoveryStatus(boolean bStart, boolean bBle) {}
    default void onDiscovery(BluetoothDevice device) {}
    default void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {}
    default void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {}
    default void onBondStatus(BluetoothDevice device, int status) {}
    default void onConnection(BluetoothDevice device, int status) {}
    default void onSwitchConnectedDevice(BluetoothDevice device) {}
    default void onA2dpStatus(BluetoothDevice device, int status) {}
    default void onHfpStatus(BluetoothDevice device, int status) {}
    default void onSppStatus(BluetoothDevice device, int status) {}
    default void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {}
    default void onDeviceData(BluetoothDevice device, byte[] data) {}
    default void onDeviceVoiceData(BluetoothDevice device, byte[] data) {}
    default void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {}
    default void onDeviceVadEnd(BluetoothDevice device) {}
    default void onDeviceResponse(BluetoothDevice device, CommandBase cmd) {}
    default void onError(BaseError error) {}
}
