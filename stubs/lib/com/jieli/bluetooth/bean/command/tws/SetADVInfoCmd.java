// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.tws;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

import java.util.List;

/** Opcode 192: writes key settings, one [keyNum][action][function] per key. */
public class SetADVInfoCmd extends CommandBase {
    public SetADVInfoCmd(List<ADVInfoResponse.KeySettings> keys) {
        super(192, new BaseParameter() {
            @Override
            public byte[] getParamData() {
                byte[] out = new byte[keys.size() * 3];
                for (int i = 0; i < keys.size(); i++) {
                    out[i * 3] = (byte) keys.get(i).getKeyNum();
                    out[i * 3 + 1] = (byte) keys.get(i).getAction();
                    out[i * 3 + 2] = (byte) keys.get(i).getFunction();
                }
                return out;
            }
        });
    }
}
