// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

import java.nio.charset.StandardCharsets;

/** The firmware MD5 as text. */
public class GetDevMD5Response extends CommonResponse {
    public GetDevMD5Response(byte[] data) { super(data); }

    public String getMd5() { return new String(getRawData(), StandardCharsets.UTF_8); }
}
