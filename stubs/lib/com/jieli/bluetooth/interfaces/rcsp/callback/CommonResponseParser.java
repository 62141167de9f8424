// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;

/** A parser whose reply holds a result when the device answered with status 0. */
public abstract class CommonResponseParser<T> implements IResponseParser<T> {
    @Override
    public int hasResult(BluetoothDevice device, CommandBase cmd) {
        return cmd == null ? 12293 : cmd.getStatus();
    }
}
