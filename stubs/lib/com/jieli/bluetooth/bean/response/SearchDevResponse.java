// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

/** [result]: 0 = accepted. */
public class SearchDevResponse extends CommonResponse {
    private final int result;

    public SearchDevResponse(int result) {
        super(new byte[]{(byte) result});
        this.result = result;
    }

    public int getResult() { return result; }
}
