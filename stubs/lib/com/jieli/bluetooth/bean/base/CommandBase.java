// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

import java.util.Arrays;

/**
 * An RCSP command: opcode (id), sequence number, status, the parameter sent and the reply read.
 * Subclasses say how their parameter and reply are read from frame bytes.
 */
public abstract class CommandBase {
    private final int id;
    private int opCodeSn;
    private int status;
    protected BaseParameter param;
    protected CommonResponse response;

    protected CommandBase(int id) { this.id = id; }

    protected CommandBase(int id, BaseParameter param) {
        this(id);
        this.param = param;
    }

    public int getId() { return id; }

    public int getOpCodeSn() { return opCodeSn; }

    public void setOpCodeSn(int opCodeSn) { this.opCodeSn = opCodeSn; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public BaseParameter getParam() { return param; }

    public CommonResponse getResponse() { return response; }

    /** Reads the parameter of a command the device sent. */
    public void parseParam(byte[] data) { param = new RawParam(data); }

    /** Reads the device's reply to this command. */
    public void parseResponse(byte[] data) { response = new CommonResponse(data); }

    @Override
    public String toString() {
        byte[] data = param == null ? null : param.getParamData();
        return getClass().getSimpleName() + "{id=" + id + ", sn=" + opCodeSn + ", status=" + status + ", param=" + Arrays.toString(data) + '}';
    }

    /** Parameter bytes kept as they came. */
    public static class RawParam extends BaseParameter {
        private final byte[] data;

        public RawParam(byte[] data) { this.data = data == null ? new byte[0] : data; }

        @Override
        public byte[] getParamData() { return data; }
    }
}
