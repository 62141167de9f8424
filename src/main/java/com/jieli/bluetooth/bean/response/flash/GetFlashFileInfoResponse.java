/*
 * Decodes a flash file info reply whose payload holds a 4-byte file size followed by a 2-byte CRC,
 * read big-endian. The full constructor encodes those values through buildResponseData, so toData
 * sends the same layout that parseData reads.
 */
package com.jieli.bluetooth.bean.response.flash;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 获取FileFlash文件信息响应数据
 */
public class GetFlashFileInfoResponse extends ExternalFlashIOCtrlResponse {

    /**
     * 文件大小
     */
    private int fileSize;

    /**
     * crc校验码
     */
    private short crc;

    /**
     * Writes the payload in the order parseData reads it: size first, then CRC. The short crc is
     * widened to int on the way in.
     */
    private static byte[] buildResponseData(int fileSize, int crc) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(CHexConver.intToBigBytes(fileSize));
            baos.write(CHexConver.int2byte2(crc));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public GetFlashFileInfoResponse() {
        this(-1, 0, (short) 0);
    }

    public GetFlashFileInfoResponse(int result, int fileSize, short crc) {
        super(result, buildResponseData(fileSize, crc));
        this.fileSize = fileSize;
        this.crc = crc;
    }

    /**
     * 获取文件大小
     *
     * @return 大小
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * 获取CRC校验码
     *
     * @return CRC校验码
     */
    public short getCrc() {
        return crc;
    }

    @Override
    public int parseData(byte[] data) {
        int res = super.parseData(data);
        if (res <= 0) return 0;
        byte[] responseData = getResponseData();
        // A payload shorter than six bytes returns 0, even though super has already replaced
        // result and responseData; fileSize and crc keep their old values.
        if (responseData.length < 6) return 0;
        // A wrapped ByteBuffer is big-endian, so the bytes 00 00 01 00 give fileSize 256, and the
        // CRC is read as a signed short (0xFFFF gives -1).
        ByteBuffer bb = ByteBuffer.wrap(responseData);
        fileSize = bb.getInt();
        crc = bb.getShort();
        return res;
    }

    @Override
    public String toString() {
        return "GetFlashFileInfoResponse{" +
                "result=" + getResult() +
                ", fileSize=" + fileSize +
                ", crc=" + crc +
                '}';
    }
}
