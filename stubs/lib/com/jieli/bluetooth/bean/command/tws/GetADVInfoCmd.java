// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.tws;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.utils.CHexConver;

/** Opcode 193: reads the earbud settings (battery, keys); -1 asks for all. */
public class GetADVInfoCmd extends CommandBase {
    public GetADVInfoCmd(int mask) { super(193, new Param(mask)); }

    @Override
    public Param getParam() { return (Param) param; }

    @Override
    public ADVInfoResponse getResponse() { return (ADVInfoResponse) response; }

    @Override
    public void parseResponse(byte[] data) { response = new ADVInfoResponse(data); }

    /** [mask 4]. */
    public static class Param extends BaseParameter {
        private final int mask;

        public Param(int mask) { this.mask = mask; }

        public int getMask() { return mask; }

        @Override
        public byte[] getParamData() { return CHexConver.intToBigBytes(mask); }
    }
}
