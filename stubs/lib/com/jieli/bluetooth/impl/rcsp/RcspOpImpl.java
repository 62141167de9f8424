// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.RcspDevice;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothProxy;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.CommonResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.CommandHelper;
import com.jieli.bluetooth.tool.DataHandler;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RCSP command layer over a link the subclass provides (sendDataToDevice in, notify... out).
 * Each connected device gets a DataHandler (send queue, retries, reply matching). When a link
 * opens, the device is asked for its DeviceInfo; the answer ends the handshake (onRcspInit).
 */
public abstract class RcspOpImpl implements IBluetoothProxy {
    private static final int COMMAND_TIMEOUT = 3000;
    protected final String TAG = getClass().getSimpleName();
    protected BluetoothOption option;
    protected final DeviceStatusManager deviceStatusManager = DeviceStatusManager.getInstance();
    private final Map<String, RcspDevice> rcspDevices = new ConcurrentHashMap<>();
    private final List<OnRcspCallback> rcspCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sn;

    public RcspOpImpl(Context context, BluetoothOption option) {
        this.option = option == null ? BluetoothOption.createDefaultOption() : option;
    }

    public void configure(BluetoothOption option) { if (option != null) this.option = option; }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean isDeviceConnected(BluetoothDevice device);

    @Override
    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    @Override
    public void errorEventCallback(BaseError error) { JL_Log.w(TAG, "errorEventCallback", String.valueOf(error)); }

    public void registerOnRcspCallback(OnRcspCallback callback) { if (callback != null) rcspCallbacks.add(callback); }

    public void unregisterOnRcspCallback(OnRcspCallback callback) { rcspCallbacks.remove(callback); }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) { return deviceStatusManager.getDeviceInfo(device); }

    public void switchConnectedDevice(BluetoothDevice device) {
        for (OnRcspCallback callback : rcspCallbacks) callback.onSwitchConnectedDevice(device);
    }

    public void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        sendCommand(device, cmd, 1, COMMAND_TIMEOUT, null, callback);
    }

    public void sendCommandResponse(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        sendCommand(device, cmd, 0, COMMAND_TIMEOUT, null, callback);
    }

    /** type 1 sends a command (given the next sn) and waits for its reply; type 0 answers a device command. */
    public void sendCommand(BluetoothDevice device, CommandBase cmd, int type, int timeoutMs, CommandCallback callback, RcspCommandCallback rcspCallback) {
        RcspDevice rcspDevice = device == null ? null : rcspDevices.get(device.getAddress());
        if (rcspDevice == null || cmd == null) {
            BaseError error = new BaseError(3, cmd == null ? 4097 : 4114);
            mainHandler.post(() -> {
                if (callback != null) callback.onErrCode(error);
                if (rcspCallback != null) rcspCallback.onErrCode(device, error);
            });
            return;
        }
        if (type == 1) {
            synchronized (this) {
                sn = (sn + 1) & 0xFF;
                cmd.setOpCodeSn(sn);
            }
            CommandHelper.getInstance().putCommandBase(device, cmd);
        }
        rcspDevice.getDataHandler().addSendData(new SendDataInfo(device, type, cmd, timeoutMs, callback, rcspCallback));
    }

    /** Asks the device for its DeviceInfo and keeps the answer in DeviceStatusManager. */
    public void requestDeviceInfo(BluetoothDevice device, int mask, OnRcspActionCallback<DeviceInfo> callback) {
        sendRcspCommand(device, new GetTargetInfoCmd(mask), new CustomRcspActionCallback<>("requestDeviceInfo", callback,
                new CommonResponseParser<DeviceInfo>() {
                    @Override
                    public DeviceInfo obtainResult(BluetoothDevice d, CommandBase cmd) {
                        DeviceInfo info = ((GetTargetInfoCmd) cmd).getResponse();
                        deviceStatusManager.updateDeviceInfo(d, info);
                        return info;
                    }
                }));
    }

    /** Link state from the subclass: 1 opens RCSP on the device, 0 / 2 close it. */
    protected void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        if (device == null) return;
        String address = device.getAddress();
        if (status == 1) {
            if (!rcspDevices.containsKey(address)) {
                rcspDevices.put(address, new RcspDevice(address).setConnection(1).setDataHandler(new DataHandler(this)));
            }
            requestDeviceInfo(device, -1, new OnRcspActionCallback<DeviceInfo>() {
                @Override
                public void onSuccess(BluetoothDevice d, DeviceInfo info) { notifyRcspInit(d, 0); }

                @Override
                public void onError(BluetoothDevice d, BaseError error) { notifyRcspInit(d, error.getSubCode()); }
            });
        } else if (status == 0 || status == 2) {
            RcspDevice rcspDevice = rcspDevices.remove(address);
            if (rcspDevice != null) rcspDevice.getDataHandler().release();
        }
        for (OnRcspCallback callback : rcspCallbacks) callback.onConnectStateChange(device, status);
    }

    private void notifyRcspInit(BluetoothDevice device, int status) {
        for (OnRcspCallback callback : rcspCallbacks) callback.onRcspInit(device, status);
    }

    /** Bytes that arrived over the device's link. */
    protected void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
        RcspDevice rcspDevice = device == null ? null : rcspDevices.get(device.getAddress());
        if (rcspDevice != null) rcspDevice.getDataHandler().addRecvData(new ReceivedDataInfo(device, data));
    }

    /** A frame from the DataHandler: a reply to a command sent from here, or a command of the device. */
    @Override
    public void receiveDataFromDevice(BluetoothDevice device, BasePacket packet) {
        boolean isReply = packet.getType() == 0;
        CommandBase cmd = isReply ? CommandHelper.getInstance().getCommandBase(device, packet) : ParseHelper.convert2Command(device, packet);
        if (cmd == null) {
            JL_Log.w(TAG, "receiveDataFromDevice", "unknown frame, opCode : " + packet.getOpCode());
            return;
        }
        mainHandler.post(() -> {
            if (isReply) {
                handleRcspResponse(device, cmd);
                return;
            }
            for (OnRcspCallback callback : rcspCallbacks) {
                if (cmd.getId() == 1) callback.onRcspDataCmd(device, cmd);
                else callback.onRcspCommand(device, cmd);
            }
        });
    }

    /** A reply arrived for a command sent from here. */
    protected void handleRcspResponse(BluetoothDevice device, CommandBase cmd) {
        JL_Log.d(TAG, "handleRcspResponse", printBtDeviceInfo(device) + ", " + cmd);
    }

    protected String printBtDeviceInfo(BluetoothDevice device) { return BluetoothUtil.printBtDeviceInfo(device); }

    public void destroy() {
        for (RcspDevice rcspDevice : rcspDevices.values()) rcspDevice.getDataHandler().release();
        rcspDevices.clear();
        rcspCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
