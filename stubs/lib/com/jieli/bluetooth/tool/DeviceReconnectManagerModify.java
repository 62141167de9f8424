// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.interfaces.OnReconnectHistoryRecordListener;
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;

/** Reconnects one history device at a time and reports how it ended. */
public class DeviceReconnectManagerModify {
    private static final long DEFAULT_TIMEOUT = 30000;
    private final IBluetoothOperation btOp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> finish(false);
    private String address;
    private OnReconnectHistoryRecordListener listener;

    private final BluetoothCallbackImpl callback = new BluetoothCallbackImpl() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            if (device != null && device.getAddress().equals(address) && status != 3) finish(status == 1);
        }
    };

    public DeviceReconnectManagerModify(Context context, IBluetoothOperation btOp) {
        this.btOp = btOp;
        btOp.registerBluetoothCallback(callback);
    }

    public boolean isReconnecting() { return address != null; }

    public void reconnectHistory(HistoryBluetoothDevice history) { reconnectDevice(history.getAddress(), history.getType(), DEFAULT_TIMEOUT, null); }

    /** way 0 BLE, 1 SPP; gives up after timeoutMs. Ignored while another reconnect runs. */
    public void reconnectDevice(String address, int way, long timeoutMs, OnReconnectHistoryRecordListener listener) {
        if (isReconnecting()) return;
        BluetoothDevice device = btOp.getRemoteDevice(address);
        if (device == null) {
            if (listener != null) listener.onFailed(DeviceAddrManager.getInstance().findHistoryBluetoothDevice(address), new BaseError(4097));
            return;
        }
        this.address = address;
        this.listener = listener;
        handler.postDelayed(timeout, timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT);
        int ret = btOp.connectBtDevice(device, way);
        if (ret == 8203) finish(true);
        else if (ret != 0) finish(false);
    }

    public void stopReconnect() { finish(false); }

    private void finish(boolean success) {
        handler.removeCallbacks(timeout);
        String addr = address;
        OnReconnectHistoryRecordListener l = listener;
        address = null;
        listener = null;
        if (addr == null || l == null) return;
        HistoryBluetoothDevice history = DeviceAddrManager.getInstance().findHistoryBluetoothDevice(addr);
        if (success) l.onSuccess(history);
        else l.onFailed(history, new BaseError(3, 12295, "Reconnect failed."));
    }

    public void destroy() {
        btOp.unregisterBluetoothCallback(callback);
        finish(false);
    }
}
