// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.history;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.IActionCallback;

/** A history record being removed: the record, its device, the mapped device and the caller. */
public class RemoveHistoryDeviceTask {
    private final HistoryBluetoothDevice historyBluetoothDevice;
    private final BluetoothDevice historyDevice;
    private final BluetoothDevice mappedDevice;
    private final IActionCallback<HistoryBluetoothDevice> callback;

    public RemoveHistoryDeviceTask(HistoryBluetoothDevice historyBluetoothDevice, BluetoothDevice historyDevice,
                                   BluetoothDevice mappedDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        this.historyBluetoothDevice = historyBluetoothDevice;
        this.historyDevice = historyDevice;
        this.mappedDevice = mappedDevice;
        this.callback = callback;
    }

    public HistoryBluetoothDevice getHistoryBluetoothDevice() { return historyBluetoothDevice; }

    public BluetoothDevice getHistoryDevice() { return historyDevice; }

    public BluetoothDevice getMappedDevice() { return mappedDevice; }

    public IActionCallback<HistoryBluetoothDevice> getCallback() { return callback; }

    @Override
    public String toString() { return "RemoveHistoryDeviceTask{" + historyBluetoothDevice + ", device=" + historyDevice + ", mapped=" + mappedDevice + '}'; }
}
