// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.bean.ble;

import com.jieli.bluetooth_connect.bean.ble.adv.AdvMessage;

import java.util.Arrays;

/** A scanned device: its address, raw advertising data and what the scan strategies read from it. */
public class BleScanMessage {
    private final String address;
    private final byte[] rawData;
    private final AdvMessage advMessage = new AdvMessage();
    private int rssi, vid, pid, edrStatus, leftDeviceQuantity;
    private boolean enableConnect, showDialog, leftCharging;
    private String flagContent, edrAddr;

    public BleScanMessage(String address, byte[] rawData) {
        this.address = address;
        this.rawData = rawData;
    }

    /** The data of the first manufacturer-specific (0xFF) AD structure, company id included; empty if none. */
    public static byte[] findManufacturerSpecificData(byte[] scanData) {
        for (int i = 0; scanData != null && i + 1 < scanData.length; ) {
            int len = scanData[i] & 0xFF;
            if (len == 0 || i + 1 + len > scanData.length) break;
            if ((scanData[i + 1] & 0xFF) == 0xFF) return Arrays.copyOfRange(scanData, i + 2, i + 1 + len);
            i += 1 + len;
        }
        return new byte[0];
    }

    public BleScanMessage setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public BleScanMessage setEnableConnect(boolean enableConnect) {
        this.enableConnect = enableConnect;
        return this;
    }

    public BleScanMessage setVid(int vid) {
        this.vid = vid;
        return this;
    }

    public BleScanMessage setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public BleScanMessage setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public String getFlagContent() { return flagContent; }

    public BleScanMessage setFlagContent(String flagContent) {
        this.flagContent = flagContent;
        return this;
    }

    public BleScanMessage setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
        return this;
    }

    public BleScanMessage setEdrStatus(int edrStatus) {
        this.edrStatus = edrStatus;
        return this;
    }

    public BleScanMessage setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
        return this;
    }

    public BleScanMessage setLeftDeviceQuantity(int leftDeviceQuantity) {
        this.leftDeviceQuantity = leftDeviceQuantity;
        return this;
    }

    public AdvMessage getAdvMessage() { return advMessage; }

    @Override
    public String toString() {
        return "BleScanMessage{address=" + address + ", rssi=" + rssi + ", vid=" + vid + ", pid=" + pid + ", flag=" + flagContent
                + ", edr=" + edrAddr + "(" + edrStatus + "), left=" + leftDeviceQuantity + (leftCharging ? "+" : "")
                + ", connect=" + enableConnect + ", dialog=" + showDialog + ", adv=" + advMessage + ", raw=" + Arrays.toString(rawData) + '}';
    }
}
