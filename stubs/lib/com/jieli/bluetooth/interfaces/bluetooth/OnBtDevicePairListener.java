// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.jieli.bluetooth.bean.base.BaseError;

public interface OnBtDevicePairListener {
    void onAdapterStatus(boolean enabled, boolean hasBle);

    void onBtDeviceBond(BluetoothDevice device, int bondState);

    void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids);

    void onPairError(BluetoothDevice device, BaseError error);
}
