// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface CommandCallback {
    void onCommandResponse(CommandBase cmd);

    void onErrCode(BaseError error);
}
