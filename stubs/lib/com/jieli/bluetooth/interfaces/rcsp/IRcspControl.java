// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.response.SearchDevStatusResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

public interface IRcspControl {
    void searchDev(BluetoothDevice device, int op, int way, int channel, int timeout, OnRcspActionCallback<Boolean> callback);

    void stopSearchDevice(BluetoothDevice device, OnRcspActionCallback<Boolean> callback);

    void syncSearchDeviceStatus(BluetoothDevice device, OnRcspActionCallback<SearchDevStatusResponse> callback);

    void destroy();
}
