// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

/** The device's find-my-device state, kept as sent. */
public class SearchDevStatusResponse extends CommonResponse {
    public SearchDevStatusResponse(byte[] data) { super(data); }
}
