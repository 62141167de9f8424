// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.search_dev;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.SearchDevResponse;
import com.jieli.bluetooth.bean.response.SearchDevStatusResponse;

/** Opcode 25: find-my-device, sent by either side. */
public class SearchDevCmd extends CommandBase {
    public static final int ID = 25;

    public SearchDevCmd(SearchDevParam param) { super(ID, param); }

    @Override
    public SearchDevParam getParam() { return (SearchDevParam) param; }

    public void setParam(SearchDevParam param) { this.param = param; }

    /** The op of the request (see SearchDevParam). */
    public int getType() { return param == null ? -1 : getParam().getOp(); }

    public void setResponse(SearchDevResponse response) { this.response = response; }

    @Override
    public void parseParam(byte[] data) { param = SearchDevParam.parse(data); }

    @Override
    public void parseResponse(byte[] data) {
        response = getType() == 3 ? new SearchDevStatusResponse(data) : new SearchDevResponse(data == null || data.length == 0 ? -1 : data[0]);
    }
}
