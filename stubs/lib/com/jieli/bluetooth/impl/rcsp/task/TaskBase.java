// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.rcsp.task;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;
import com.jieli.bluetooth.tool.DeviceStatusManager;

/** A file task on one device; while it works, the device is marked busy with file work. */
public abstract class TaskBase {
    protected final String tag = getClass().getSimpleName();
    protected RcspOpImpl rcspOp;
    private final OnTaskStateListener listener;
    private volatile boolean running;

    public TaskBase(RcspOpImpl rcspOp, OnTaskStateListener listener) {
        this.rcspOp = rcspOp;
        this.listener = listener;
    }

    public abstract int start();

    public abstract int cancel(int reason);

    public abstract BluetoothDevice getDevice();

    public boolean isRun() { return running; }

    /** 0 when the device is connected, known and not busy with other file work. */
    protected int checkDeviceIsReady() {
        BluetoothDevice device = getDevice();
        if (device == null) return 4097;
        if (!rcspOp.isDeviceConnected(device) || rcspOp.getDeviceInfo(device) == null) return 4114;
        return DeviceStatusManager.getInstance().isFileWorking(device) ? 12305 : 0;
    }

    protected void setFileWorkState(BluetoothDevice device, boolean working) {
        running = working;
        DeviceStatusManager.getInstance().updateFileWorkState(device, working);
    }

    protected void callbackStart() { if (listener != null) listener.onStart(); }

    protected void callbackStop() { if (listener != null) listener.onStop(); }

    protected void callbackProgress(int progress) { if (listener != null) listener.onProgress(progress); }

    protected void callbackError(int code, String message) { if (listener != null) listener.onError(code, message); }
}
