// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.file_op;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;

/** The device ends a browse or play: [reason]. */
public class StopFileBrowseCmd extends CommandBase {
    public StopFileBrowseCmd() { super(13); }

    @Override
    public Param getParam() { return (Param) param; }

    @Override
    public void parseParam(byte[] data) { param = new Param(data == null || data.length == 0 ? 0 : data[0]); }

    public static class Param extends BaseParameter {
        private final byte reason;

        public Param(byte reason) { this.reason = reason; }

        public byte getReason() { return reason; }

        @Override
        public byte[] getParamData() { return new byte[]{reason}; }
    }
}
