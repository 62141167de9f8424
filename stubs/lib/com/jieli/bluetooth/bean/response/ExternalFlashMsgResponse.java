// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

/** The device's external-flash description, kept as sent. */
public class ExternalFlashMsgResponse extends CommonResponse {
    public ExternalFlashMsgResponse(byte[] data) { super(data); }
}
