/*
 * Relays TWS earphone events to registered ITwsEventListener instances: each event method wraps
 * the matching listener call, with its arguments, in a lambda and passes it to the inherited
 * postCbEvent. Because it implements the same interface, it can be given to an event source as one
 * listener.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;

/**
 * TWS耳机协议(TWS)设备事件回调 回调管理类。
 */
public class TwsEventListenerHelper extends CbBasicHelper<ITwsEventListener> implements ITwsEventListener {

    /**
     * Relies on the base class's no-argument constructor; unlike the RCSP manager, it does not
     * build a main-looper Handler itself.
     */
    public TwsEventListenerHelper() {
    }

    public TwsEventListenerHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg broadcastMsg) {
        postCbEvent(listener -> listener.onDeviceBroadcast(device, broadcastMsg));
    }

    @Override
    public void onDeviceSettingsInfo(BluetoothDevice device, int op, ADVInfoResponse advInfo) {
        postCbEvent(listener -> listener.onDeviceSettingsInfo(device, op, advInfo));
    }

    @Override
    public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {
        postCbEvent(listener -> listener.onTwsStatusChange(device, isTwsConnected));
    }

    @Override
    public void onDeviceRequestOp(BluetoothDevice device, int op) {
        postCbEvent(listener -> listener.onDeviceRequestOp(device, op));
    }
}
