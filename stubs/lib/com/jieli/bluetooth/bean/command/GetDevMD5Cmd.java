// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.GetDevMD5Response;

public class GetDevMD5Cmd extends CommandBase {
    public GetDevMD5Cmd() { super(212); }

    @Override
    public GetDevMD5Response getResponse() { return (GetDevMD5Response) response; }

    @Override
    public void parseResponse(byte[] data) { response = new GetDevMD5Response(data); }
}
