// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.rcsp.task;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.file.op.ReadFileParam;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;

/** Big-file download. The stand-in has no big-file transfer: the task refuses to start (4118). */
public class ReadFileTask extends TaskBase {
    public ReadFileTask(RcspOpImpl rcspOp, ReadFileParam param, OnTaskStateListener listener) { super(rcspOp, listener); }

    @Override
    public int start() { return 4118; }

    @Override
    public int cancel(int reason) { return 4118; }

    @Override
    public BluetoothDevice getDevice() { return null; }
}
