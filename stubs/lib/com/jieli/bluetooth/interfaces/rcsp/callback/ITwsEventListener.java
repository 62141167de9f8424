// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

/** Earbud (TWS) events; every method defaults to doing nothing. */
public interface ITwsEventListener {
    default void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg broadcast) {}
    default void onDeviceSettingsInfo(BluetoothDevice device, int mask, ADVInfoResponse dataInfo) {}
    default void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {}
    default void onDeviceRequestOp(BluetoothDevice device, int op) {}
}
