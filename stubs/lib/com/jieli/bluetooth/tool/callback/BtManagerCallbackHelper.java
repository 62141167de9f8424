// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.callback;

import android.os.Handler;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

/** Hands the manager's events to its listeners on the given handler's thread. */
public class BtManagerCallbackHelper extends BtEventFanOut<IBluetoothEventListener> {
    public BtManagerCallbackHelper(Handler handler) { super(handler); }
}
