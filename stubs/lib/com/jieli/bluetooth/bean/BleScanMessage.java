// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean;

/** What a scan learned about an advertising device. */
public class BleScanMessage {
    private int rssi;
    private boolean enableConnect;

    public BleScanMessage setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public BleScanMessage setEnableConnect(boolean enableConnect) {
        this.enableConnect = enableConnect;
        return this;
    }

    @Override
    public String toString() { return "BleScanMessage{rssi=" + rssi + ", enableConnect=" + enableConnect + '}'; }
}
