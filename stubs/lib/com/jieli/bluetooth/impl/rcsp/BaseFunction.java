// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceStatusManager;

/** A feature built on the RCSP command layer. */
public class BaseFunction {
    /** Flow code of file operations. */
    public static final int FLOW_FILE_OP = 1;
    protected final String tag = getClass().getSimpleName();
    protected RcspOpImpl rcspOp;
    protected DeviceAddrManager deviceAddrManager;

    public BaseFunction(RcspOpImpl rcspOp) {
        this.rcspOp = rcspOp;
        this.deviceAddrManager = DeviceAddrManager.getInstance();
    }

    public boolean isFlowRunning(BluetoothDevice device, int flow) {
        return flow == FLOW_FILE_OP && DeviceStatusManager.getInstance().isFileWorking(device);
    }

    public void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(device, cmd, callback);
    }

    public void sendCommandResponse(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        rcspOp.sendCommandResponse(device, cmd, callback);
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) { return rcspOp.getDeviceInfo(device); }

    public void destroy() {
    }
}
