// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/** Reads an open SPP socket until it closes; the stop reason is 0 for end of stream, 1 for a read error. */
public class ReceiveSppDataThread extends Thread {
    private final BluetoothDevice device;
    private final UUID uuid;
    private final BluetoothSocket socket;
    private final OnRecvSppDataListener listener;

    public ReceiveSppDataThread(BluetoothDevice device, UUID uuid, BluetoothSocket socket, OnRecvSppDataListener listener) {
        super("ReceiveSppDataThread");
        this.device = device;
        this.uuid = uuid;
        this.socket = socket;
        this.listener = listener;
    }

    public UUID getUuid() { return uuid; }

    public BluetoothSocket getSocket() { return socket; }

    @Override
    public void run() {
        listener.onThreadStart(getId(), uuid);
        int reason = 0;
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (len > 0) listener.onRecvSppData(getId(), device, uuid, Arrays.copyOf(buffer, len));
            }
        } catch (IOException e) {
            reason = 1;
        }
        listener.onThreadStop(getId(), reason, device, uuid);
    }

    public interface OnRecvSppDataListener {
        void onThreadStart(long threadId, UUID uuid);

        void onRecvSppData(long threadId, BluetoothDevice device, UUID uuid, byte[] data);

        void onThreadStop(long threadId, int reason, BluetoothDevice device, UUID uuid);
    }
}
