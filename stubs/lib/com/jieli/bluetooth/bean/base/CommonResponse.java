// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

/** The payload of a reply; subclasses read their fields from it. */
public class CommonResponse {
    private byte[] rawData = new byte[0];

    public CommonResponse() {
    }

    public CommonResponse(byte[] rawData) {
        if (rawData != null) this.rawData = rawData;
    }

    public byte[] getRawData() { return rawData; }
}
