// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

/** Firmware version of the device. */
public class TargetInfoResponse extends CommonResponse {
    protected String versionName;
    protected int versionCode;

    public TargetInfoResponse(byte[] data) { super(data); }

    public String getVersionName() { return versionName; }

    public int getVersionCode() { return versionCode; }
}
