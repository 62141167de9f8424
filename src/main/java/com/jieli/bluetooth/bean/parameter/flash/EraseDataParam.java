/*
 * Builds and parses the op-4 request that erases a region of external flash; the shown
 * constructors always send flag 0. The payload is a start offset followed by a cluster size.
 */
package com.jieli.bluetooth.bean.parameter.flash;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 擦除Flash数据参数信息
 */
public class EraseDataParam extends ExternalFlashIOCtrlParam {

    private int offset;
    private int clusterSize;

    /**
     * Writes the offset with intToBigBytes and the cluster size with int2byte2. parseData reads
     * them back as a 4-byte and then a 2-byte big-endian value, six bytes in all.
     */
    private static byte[] buildPayload(int offset, int clusterSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(CHexConver.intToBigBytes(offset));
            baos.write(CHexConver.int2byte2(clusterSize));
        } catch (IOException e) {
        }
        return baos.toByteArray();
    }
    public EraseDataParam() {
        this(0, 0);
    }

    public EraseDataParam(int offset, int clusterSize) {
        super(4, 0, buildPayload(offset, clusterSize));
        this.offset = offset;
        this.clusterSize = clusterSize;
    }

    public int getOffset() {
        return offset;
    }

    public int getClusterSize() {
        return clusterSize;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        // Any other op returns 0, as does a payload shorter than six bytes, and offset and
        // clusterSize then stay unchanged.
        if (getOp() != 4) return 0;
        byte[] payload = getPayload();
        if (payload.length < 6) return 0;
        ByteBuffer bb = ByteBuffer.wrap(payload);
        offset = bb.getInt();
        // The two bytes after the offset are read as a signed big-endian short.
        clusterSize = bb.getShort();
        return parseResult;
    }

    @Override
    public String toString() {
        return "EraseDataParam{" +
                "offset=" + offset +
                ", clusterSize=" + clusterSize +
                '}';
    }
}
