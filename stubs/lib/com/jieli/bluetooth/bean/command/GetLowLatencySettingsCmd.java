// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.GetLowLatencySettingsResponse;

public class GetLowLatencySettingsCmd extends CommandBase {
    public GetLowLatencySettingsCmd() { super(213); }

    @Override
    public GetLowLatencySettingsResponse getResponse() { return (GetLowLatencySettingsResponse) response; }

    @Override
    public void parseResponse(byte[] data) { response = new GetLowLatencySettingsResponse(data); }
}
