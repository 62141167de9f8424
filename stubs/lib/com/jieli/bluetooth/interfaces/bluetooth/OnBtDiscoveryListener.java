// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;

public interface OnBtDiscoveryListener {
    void onDiscoveryError(BaseError error);

    void onDiscoveryDevice(BluetoothDevice device, BleScanMessage bleMessage);

    void onDiscoveryStatusChange(boolean isDiscovery, boolean isBleScan);

    void onShowProductDialog(BluetoothDevice device, BleScanMessage bleMessage);
}
