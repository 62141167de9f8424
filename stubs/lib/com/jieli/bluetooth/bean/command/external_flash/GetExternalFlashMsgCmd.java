// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.external_flash;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.ExternalFlashMsgResponse;

public class GetExternalFlashMsgCmd extends CommandBase {
    public GetExternalFlashMsgCmd() { super(214); }

    @Override
    public ExternalFlashMsgResponse getResponse() { return (ExternalFlashMsgResponse) response; }

    @Override
    public void parseResponse(byte[] data) { response = new ExternalFlashMsgResponse(data); }
}
