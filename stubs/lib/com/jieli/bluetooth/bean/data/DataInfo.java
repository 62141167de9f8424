// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.data;

/** Data queued in the RCSP data handler: type 0 to send, 1 received. */
public abstract class DataInfo {
    private final int type;

    public DataInfo(int type) { this.type = type; }

    public int getType() { return type; }
}
