// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

/** The device's low-latency (game mode) settings, kept as sent. */
public class GetLowLatencySettingsResponse extends CommonResponse {
    public GetLowLatencySettingsResponse(byte[] data) { super(data); }
}
