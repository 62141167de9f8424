// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

/** All events of RCSPController in one adapter; every method does nothing unless overridden. */
public abstract class BTRcspEventCallback implements IBluetoothEventListener, IRcspEventListener, ITwsEventListener {
    public void onSearchDevice(BluetoothDevice device, SearchDevParam searchDevParam) {
    }

    public void onMandatoryUpgrade(BluetoothDevice device) {
    }
}
