// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;

/** Turns a command's reply into a result. */
public interface IResponseParser<T> {
    /** 0 when the reply holds a result, else the error code. */
    int hasResult(BluetoothDevice device, CommandBase cmd);

    T obtainResult(BluetoothDevice device, CommandBase cmd);
}
