// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;

/** Succeeds with true when the device answers with status 0. */
public class BooleanRcspActionCallback extends CustomRcspActionCallback<Boolean> {
    public BooleanRcspActionCallback(String method, OnRcspActionCallback<Boolean> callback) {
        super(method, callback, new CommonResponseParser<Boolean>() {
            @Override
            public Boolean obtainResult(BluetoothDevice device, CommandBase cmd) { return true; }
        });
    }
}
