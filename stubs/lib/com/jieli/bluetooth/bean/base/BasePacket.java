// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

/** One RCSP frame: type 1 = command, 0 = reply; see ParseHelper for the wire layout. */
public class BasePacket {
    private int type;
    private int opCode;
    private int opCodeSn;
    private int hasResponse;
    private int status;
    private byte[] paramData = new byte[0];

    public int getType() { return type; }

    public BasePacket setType(int type) {
        this.type = type;
        return this;
    }

    public int getOpCode() { return opCode; }

    public BasePacket setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public int getOpCodeSn() { return opCodeSn; }

    public BasePacket setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
        return this;
    }

    public int getHasResponse() { return hasResponse; }

    public BasePacket setHasResponse(int hasResponse) {
        this.hasResponse = hasResponse;
        return this;
    }

    public int getStatus() { return status; }

    public BasePacket setStatus(int status) {
        this.status = status;
        return this;
    }

    public byte[] getParamData() { return paramData; }

    public BasePacket setParamData(byte[] paramData) {
        this.paramData = paramData == null ? new byte[0] : paramData;
        return this;
    }
}
