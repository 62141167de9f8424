// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.file_op;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;

import java.nio.charset.StandardCharsets;

public class DeleteFileByNameCmd extends CommandBase {
    public DeleteFileByNameCmd(Param param) { super(31, param); }

    /** [file name UTF-8]. */
    public static class Param extends BaseParameter {
        private final String filename;

        public Param(String filename) { this.filename = filename; }

        @Override
        public byte[] getParamData() { return filename == null ? new byte[0] : filename.getBytes(StandardCharsets.UTF_8); }
    }
}
