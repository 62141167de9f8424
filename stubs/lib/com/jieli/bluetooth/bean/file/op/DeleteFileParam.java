// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.file.op;

import android.bluetooth.BluetoothDevice;

/** Files to delete on a device; way 0 by cluster, 1 by name. */
public abstract class DeleteFileParam {
    private final BluetoothDevice device;
    private final int way;

    protected DeleteFileParam(BluetoothDevice device, int way) {
        this.device = device;
        this.way = way;
    }

    public BluetoothDevice getDevice() { return device; }

    public int getWay() { return way; }
}
