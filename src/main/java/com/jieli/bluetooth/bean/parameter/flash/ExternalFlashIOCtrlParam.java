/*
 * Base for every external flash request: a frame of one op byte, one flag byte and an op-specific
 * payload. Subclasses build the payload in their constructors, and their parseData calls this
 * parseData first and then decodes getPayload(). toData produces both the parameter bytes sent
 * with a command and the layout that parseData reads back.
 */
package com.jieli.bluetooth.bean.parameter.flash;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.command.external_flash.ExternalFlashIOCtrlCmd;
import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 外部Flash操作参数信息
 */
public class ExternalFlashIOCtrlParam extends BaseParameter implements IDataOp {
    /**
     * op  数据
     */
    private int op;
    /**
     * flag
     */
    private int flag;
    /**
     * payload 数据
     */
    private byte[] payload;

    public ExternalFlashIOCtrlParam() {
        this(0, 0, new byte[0]);
    }

    public ExternalFlashIOCtrlParam(int op, int flag, byte[] payload) {
        this.op = op;
        this.flag = flag;
        this.payload = payload;
    }

    public int getOp() {
        return op;
    }

    public int getFlag() {
        return flag;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public byte[] getParamData() {
        return toData();
    }

    @Override
    public byte[] toData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so op and flag take one
            // byte each; for example, op 2, flag 1 and payload AB give 02 01 AB.
            baos.write(op);
            baos.write(flag);
            baos.write(payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        // Frames shorter than the two header bytes are refused with 0; otherwise the whole length
        // is reported as consumed.
        if (data == null || data.length < 2) return 0;
        ByteBuffer bb = ByteBuffer.wrap(data);
        op = CHexConver.byteToInt(bb.get());
        flag = CHexConver.byteToInt(bb.get());
        // Every byte after the header becomes the payload, which may be empty but is never null.
        payload = new byte[bb.remaining()];
        if (bb.remaining() > 0) {
            bb.get(payload);
        }
        return data.length;
    }

    @Override
    public String toString() {
        return "ExternalFlashIOCtrlParam{" +
                "op=" + ExternalFlashIOCtrlCmd.printFlashOpString(op) +
                ", flag=" + flag +
                ", payload=" + CHexConver.byte2HexStr(payload) +
                '}';
    }
}
