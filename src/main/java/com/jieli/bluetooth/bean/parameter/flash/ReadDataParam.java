/*
 * Builds and parses the op-1 request that reads a range of external flash. The payload carries a
 * start offset and a byte count. The two-argument constructor uses flag 1 and the no-argument one
 * uses flag 0.
 */
package com.jieli.bluetooth.bean.parameter.flash;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 读取Flash数据参数信息
 */
public class ReadDataParam extends ExternalFlashIOCtrlParam {

    private int offset;
    private int size;

    /**
     * The offset goes through intToBigBytes and the size through int2byte2. parseData reads them
     * back as a 4-byte int and a 2-byte short, so it needs six payload bytes.
     */
    private static byte[] buildPayload(int offset, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(CHexConver.intToBigBytes(offset));
            baos.write(CHexConver.int2byte2(size));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public ReadDataParam() {
        this(0, 0, 0);
    }

    public ReadDataParam(int offset, int size) {
        this(1, offset, size);
    }

    public ReadDataParam(int flag, int offset, int size) {
        super(1, flag, buildPayload(offset, size));
        this.offset = offset;
        this.size = size;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        if (parseResult <= 0) return 0;
        // Another op, or a payload under six bytes, gives 0 and leaves offset and size unchanged.
        if (getOp() != 1) return 0;
        byte[] payload = getPayload();
        if (payload.length < 6) return 0;
        ByteBuffer bb = ByteBuffer.wrap(payload);
        offset = bb.getInt();
        size = bb.getShort();
        return parseResult;
    }

    @Override
    public String toString() {
        return "ReadDataParam{" +
                "flag=" + getFlag() +
                ", offset=" + offset +
                ", size=" + size +
                '}';
    }
}
