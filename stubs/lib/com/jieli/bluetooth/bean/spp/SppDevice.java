// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.jieli.bluetooth.tool.spp.ReceiveSppDataThread;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** SPP state of one device: connection state per UUID (0 / 1 / 2 / 3) and the open sockets. */
public class SppDevice {
    private final BluetoothDevice device;
    private final Map<UUID, Integer> uuidStateMap = new ConcurrentHashMap<>();
    private final List<UUID> connectingUUIDList = new CopyOnWriteArrayList<>();
    private final Map<UUID, ReceiveSppDataThread> receiveThreads = new ConcurrentHashMap<>();
    private volatile boolean waitingBoundState;
    private volatile boolean waitingUUID;

    public SppDevice(BluetoothDevice device) { this.device = device; }

    public BluetoothDevice getDevice() { return device; }

    public boolean isSppConnected() { return uuidStateMap.containsValue(1); }

    public boolean isSppConnecting() { return uuidStateMap.containsValue(3); }

    public BluetoothSocket getSocket(UUID uuid) {
        ReceiveSppDataThread thread = receiveThreads.get(uuid);
        return thread == null ? null : thread.getSocket();
    }

    public int getConnection(UUID uuid) {
        Integer state = uuidStateMap.get(uuid);
        return state == null ? 0 : state;
    }

    public void setConnection(UUID uuid, int state) {
        uuidStateMap.put(uuid, state);
        if (state == 3 && !connectingUUIDList.contains(uuid)) connectingUUIDList.add(uuid);
        if (state != 1) receiveThreads.remove(uuid);
    }

    public List<UUID> getConnectingUUIDList() { return connectingUUIDList; }

    public Map<UUID, Integer> getUuidStateMap() { return uuidStateMap; }

    public boolean isWaitingBoundState() { return waitingBoundState; }

    public void setWaitingBoundState(boolean waitingBoundState) { this.waitingBoundState = waitingBoundState; }

    public boolean isWaitingUUID() { return waitingUUID; }

    public void setWaitingUUID(boolean waitingUUID) { this.waitingUUID = waitingUUID; }

    public void setReceiveSppDataThread(ReceiveSppDataThread thread) { receiveThreads.put(thread.getUuid(), thread); }

    @Override
    public String toString() { return "SppDevice{device=" + device + ", states=" + uuidStateMap + '}'; }
}
