// Stand-in for part of the JieLi OTA SDK (jl_bt_ota) (not served here): only the members this code calls.
package com.jieli.jl_bt_ota.model;

/** OTA settings: link priority (0 BLE), starting MTU, reconnect and device-auth use, the firmware file. */
public class BluetoothOTAConfigure {
    private int priority;
    private int mtu = 20;
    private boolean useReconnect;
    private boolean useAuthDevice;
    private String firmwareFilePath;

    public static BluetoothOTAConfigure createDefault() { return new BluetoothOTAConfigure(); }

    public BluetoothOTAConfigure setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getMtu() { return mtu; }

    public BluetoothOTAConfigure setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    public BluetoothOTAConfigure setUseReconnect(boolean useReconnect) {
        this.useReconnect = useReconnect;
        return this;
    }

    public BluetoothOTAConfigure setUseAuthDevice(boolean useAuthDevice) {
        this.useAuthDevice = useAuthDevice;
        return this;
    }

    public String getFirmwareFilePath() { return firmwareFilePath; }

    public void setFirmwareFilePath(String firmwareFilePath) { this.firmwareFilePath = firmwareFilePath; }

    @Override
    public String toString() {
        return "BluetoothOTAConfigure{priority=" + priority + ", mtu=" + mtu + ", reconnect=" + useReconnect + ", auth=" + useAuthDevice
                + ", file=" + firmwareFilePath + '}';
    }
}
