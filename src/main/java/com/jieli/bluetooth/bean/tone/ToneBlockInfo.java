/*
 * Holds a fixed partition table of tone resources and converts it to and from bytes. The layout is
 * one version byte, a four-byte block size, one max-number byte, a one-byte name length with the
 * name bytes, then ToneInfo records back to back. parseData hands each trailing record to
 * ToneInfo.parseData and uses the byte count it returns to find the next record.
 */
package com.jieli.bluetooth.bean.tone;

import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 固定分区表
 */
public class ToneBlockInfo implements IDataOp {
    private int version; // 分区表版本号
    private int blockSize; // 数据块大小
    private int maxNum; // 最大用户分区数
    private String fileName; // 文件名
    private List<ToneInfo> tones; // 提示音列表

    public ToneBlockInfo() {}

    public ToneBlockInfo(int version, int blockSize, int maxNum, String fileName, List<ToneInfo> tones) {
        this.version = version;
        this.blockSize = blockSize;
        this.maxNum = maxNum;
        this.fileName = fileName;
        this.tones = tones;
    }

    public int getVersion() {
        return version;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getFileName() {
        return fileName;
    }

    public List<ToneInfo> getTones() {
        return tones;
    }

    @Override
    public byte[] toData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(version);
            baos.write(CHexConver.intToBigBytes(blockSize));
            baos.write(maxNum);
            byte[] nameData = fileName == null ? null : fileName.getBytes();
            int nameLength = nameData == null ? 0 : nameData.length;
            baos.write(nameLength);
            if (nameLength > 0) {
                baos.write(nameData);
            }
            if (tones != null) {
                for (ToneInfo info : tones) {
                    baos.write(info.toData());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        // The list is replaced before the input is checked, so rejected input leaves an empty list
        // rather than the previous tones or null.
        tones = new ArrayList<>();
        // Seven bytes is the fixed header: 1 version + 4 block size + 1 max number + 1 name
        // length.
        if (data == null || data.length < 7) return 0;
        int offset = 0;
        version = CHexConver.byteToInt(data[offset]);
        offset += 1;
        blockSize = CHexConver.bytesToInt(data, offset, 4);
        offset += 4;
        maxNum = CHexConver.byteToInt(data[offset]);
        offset += 1;

        int nameLen = CHexConver.byteToInt(data[offset]);
        offset += 1;
        // If the declared name runs past the end, the name is skipped and offset stays on the
        // first name byte, so those bytes are then read as tone records.
        if (offset + nameLen <= data.length) {
            try {
                fileName = new String(data, offset, nameLen).trim();
                offset+= nameLen;
            }catch (Exception e) {
                e.printStackTrace();
                return offset;
            }
        }

        if (offset < data.length) {
            int toneLength = data.length - offset;
            byte[] tempTone = new byte[toneLength];
            System.arraycopy(data, offset, tempTone, 0, toneLength);
            offset += toneLength;
            tones.clear();
            int readOffset = 0;
            // Each ToneInfo reports how many bytes it consumed, and 0 stops the loop. With 30
            // trailing bytes and a 20-byte first record, the second attempt sees 10 bytes (fewer
            // than 11) and returns 0, so one tone is kept.
            while (readOffset < toneLength) {
                byte[] temp = new byte[toneLength - readOffset];
                System.arraycopy(tempTone, readOffset, temp, 0, temp.length);
                ToneInfo toneInfo = new ToneInfo();
                int tempRet = toneInfo.parseData(temp);
                if (tempRet <= 0) {
                    break;
                }
                readOffset+= tempRet;
                tones.add(toneInfo);
            }
        }
        // The count includes every trailing byte, even bytes no record consumed.
        return offset;
    }
}
