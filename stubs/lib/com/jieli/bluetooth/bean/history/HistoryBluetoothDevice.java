// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.history;

import java.util.Objects;

/** A device connected before: its address, the way it was connected (0 BLE, 1 SPP), chip and ids. */
public class HistoryBluetoothDevice {
    private String address;
    private int type;
    private int chipType;
    private int vid, uid, pid;

    public HistoryBluetoothDevice(String address, int type) {
        this.address = address;
        this.type = type;
    }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getChipType() { return chipType; }

    public void setChipType(int chipType) { this.chipType = chipType; }

    public int getVid() { return vid; }

    public int getUid() { return uid; }

    public int getPid() { return pid; }

    public void setIds(int vid, int uid, int pid) {
        this.vid = vid;
        this.uid = uid;
        this.pid = pid;
    }

    @Override
    public boolean equals(Object o) { return o instanceof HistoryBluetoothDevice && Objects.equals(address, ((HistoryBluetoothDevice) o).address); }

    @Override
    public int hashCode() { return Objects.hashCode(address); }

    @Override
    public String toString() { return "HistoryBluetoothDevice{address=" + address + ", type=" + type + ", chipType=" + chipType + ", pid=" + pid + '}'; }
}
