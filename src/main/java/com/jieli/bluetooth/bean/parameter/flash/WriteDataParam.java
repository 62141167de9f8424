/*
 * Builds and parses the op-0 request that writes bytes into external flash at a given offset. The
 * payload is the offset followed by the raw data, so its length varies with the data.
 */
package com.jieli.bluetooth.bean.parameter.flash;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 写入Flash数据参数信息
 */
public class WriteDataParam extends ExternalFlashIOCtrlParam {

    private int offset;
    private byte[] data;

    /**
     * data must not be null; it is appended after the offset bytes produced by intToBigBytes.
     */
    private static byte[] buildPayload(int offset, byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(CHexConver.intToBigBytes(offset));
            baos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public WriteDataParam() {
        this(0, 0, new byte[0]);
    }

    public WriteDataParam(int offset, byte[] data) {
        this(1, offset, data);
    }

    public WriteDataParam(int flag, int offset, byte[] data) {
        super(0, flag, buildPayload(offset, data));
        this.offset = offset;
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        if (parseResult <= 0) return parseResult;
        if (getOp() != 0) return 0;
        byte[] payload = getPayload();
        // After the 4-byte offset, whatever remains is copied into data. For example, a 9-byte
        // payload yields the offset from bytes 0–3 and 5 data bytes.
        if (payload.length < 4) return 0;
        ByteBuffer bb = ByteBuffer.wrap(payload);
        offset = bb.getInt();
        this.data = new byte[bb.remaining()];
        if (bb.remaining() > 0) {
            bb.get(this.data);
        }
        return parseResult;
    }

    @Override
    public String toString() {
        // Only the data length is reported, not its bytes.
        return "WriteDataParam{" +
                "flag=" + getFlag() +
                ", offset=" + offset +
                ", data=" + data.length +
                '}';
    }
}
