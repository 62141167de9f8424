/*
 * Builds and parses the op-2 request that creates a file on external flash. The constructors
 * encode the size and path into a payload and hand it to the base class, which puts the op and
 * flag bytes in front of it in toData. parseData runs the base parse first and then decodes the
 * payload back into fileSize and filePath.
 */
package com.jieli.bluetooth.bean.parameter.flash;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 创建文件参数信息
 */
public class CreateFlashFileParam extends ExternalFlashIOCtrlParam {

    private int fileSize;
    private String filePath;

    /**
     * With flag 0 the payload is empty, so the default constructor sends only the op and flag
     * bytes. Otherwise the payload is the size bytes from CHexConver.intToBigBytes followed by the
     * path in the platform default charset.
     */
    private static byte[] buildPayload(int flag, int fileSize, String filePath) {
        if (flag == 0x00) return new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(CHexConver.intToBigBytes(fileSize));
            baos.write(filePath.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public CreateFlashFileParam() {
        this(0x00, 0, "");
    }

    public CreateFlashFileParam(int fileSize, String filePath) {
        this(1, fileSize, filePath);
    }

    public CreateFlashFileParam(int flag, int fileSize, String filePath) {
        super(2, flag, buildPayload(flag, fileSize, filePath));
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        if (parseResult <= 0) return parseResult;
        // A frame for another op is rejected with 0 even though the base parse succeeded.
        if (getOp() != 2) return 0;
        if (getFlag() == 0x00) return parseResult;
        byte[] payload = getPayload();
        // The payload needs at least the 4 size bytes. For example, a 10-byte payload gives
        // fileSize from bytes 0–3 and a 6-byte path.
        if (payload.length < 4) return 0;
        ByteBuffer bb = ByteBuffer.wrap(payload);
        fileSize = bb.getInt();
        byte[] path = new byte[bb.remaining()];
        if (bb.hasRemaining()) {
            bb.get(path);
            try {
                filePath = new String(path);
            } catch (Exception e) {
                e.printStackTrace();
                filePath = "";
            }
        } else {
            filePath = "";
        }
        return parseResult;
    }

    @Override
    public String toString() {
        return "CreateFlashFileParam{" +
                "flag=" + getFlag() +
                ", fileSize=" + fileSize +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
