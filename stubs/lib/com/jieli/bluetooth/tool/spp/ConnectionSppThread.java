// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.interfaces.OnThreadStateListener;

import java.io.IOException;
import java.util.UUID;

/** Opens an RFCOMM socket to the device and reports 1 (connected, with the socket) or 2 (failed) on the main thread. */
public class ConnectionSppThread extends Thread {
    private final BluetoothDevice device;
    private final UUID uuid;
    private final OnThreadStateListener stateListener;
    private final OnConnectSppListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile BluetoothSocket socket;
    private volatile boolean stopped;

    public ConnectionSppThread(Context context, BluetoothDevice device, UUID uuid, OnThreadStateListener stateListener, OnConnectSppListener listener) {
        super("ConnectionSppThread");
        this.device = device;
        this.uuid = uuid;
        this.stateListener = stateListener;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (stateListener != null) stateListener.onStart(getId(), getName());
        BluetoothSocket s = null;
        try {
            s = device.createRfcommSocketToServiceRecord(uuid);
            socket = s;
            s.connect();
        } catch (IOException | SecurityException e) {
            close(s);
            s = null;
        }
        BluetoothSocket result = stopped ? null : s;
        if (stopped) close(s);
        handler.post(() -> listener.onConnectSpp(device, uuid, result != null ? 1 : 2, result));
        if (stateListener != null) stateListener.onEnd(getId(), getName());
    }

    private static void close(BluetoothSocket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    public void stopThread() {
        stopped = true;
        close(socket);
    }

    public interface OnConnectSppListener {
        void onConnectSpp(BluetoothDevice device, UUID uuid, int status, BluetoothSocket socket);
    }
}
