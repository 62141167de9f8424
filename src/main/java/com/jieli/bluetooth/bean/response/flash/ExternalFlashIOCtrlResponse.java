/*
 * Models a reply from an external flash device as a one-byte result followed by raw payload bytes.
 * toData writes the fields in that order and parseData reads them back. Subclasses call
 * super.parseData first and then decode getResponseData into their own fields. The no-argument
 * constructor starts with result -1 and an empty payload.
 */
package com.jieli.bluetooth.bean.response.flash;

import com.jieli.bluetooth.bean.base.CommonResponse;
import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 外挂设备操作文件数据响应
 */
public class ExternalFlashIOCtrlResponse extends CommonResponse implements IDataOp {

    private int result;

    private byte[] responseData;

    public ExternalFlashIOCtrlResponse() {
        this(-1, new byte[0]);
    }

    public ExternalFlashIOCtrlResponse(int result) {
        this(result, new byte[0]);
    }

    public ExternalFlashIOCtrlResponse(int result, byte[] responseData) {
        this.result = result;
        this.responseData = responseData;
    }

    public int getResult() {
        return result;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    @Override
    public byte[] toData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so a result outside
            // 0..255 is truncated; for example, -1 is written as 0xFF.
            baos.write(result);
            baos.write(responseData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        // Null or empty input leaves both fields unchanged and returns 0, which every subclass
        // treats as a failed parse.
        if (null == data || data.length < 1) return 0;
        ByteBuffer bb = ByteBuffer.wrap(data);
        result = CHexConver.byteToInt(bb.get());
        // The payload array is always replaced, so one-byte input such as {0x00} yields an empty
        // array instead of keeping an earlier payload; {0x00,0x41,0x42} yields two bytes.
        responseData = new byte[bb.remaining()];
        if (bb.hasRemaining()) {
            bb.get(responseData);
        }
        return data.length;
    }

    @Override
    public String toString() {
        return "ExternalFlashIOCtrlResponse{" +
                "result=" + result +
                ", responseData=" + CHexConver.byte2HexStr(responseData) +
                '}';
    }
}
