/*
 * Describes one tone resource entry and serializes it two ways: as an Android Parcel, and as a
 * compact byte record. The record is one index byte, a four-byte start offset and a four-byte
 * length, then a one-byte name length with the name bytes and a one-byte nickname length with the
 * nickname bytes. parseData returns how many bytes the record took, which ToneBlockInfo uses to
 * walk several records packed in one buffer.
 */
package com.jieli.bluetooth.bean.tone;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 固定分区内的数据块表
 */
public class ToneInfo implements IDataOp, Parcelable {
    private int index; // 提示音资源的索引
    private int offset; // 分区的起始地址
    private int length; // 分区的大小，单位为字节
    private String name; // 名称
    private String nickname; // 别名

    public ToneInfo() {}

    public ToneInfo(int index, int offset, int length, String name, String nickname) {
        this.index = index;
        this.offset = offset;
        this.length = length;
        this.name = name;
        this.nickname = nickname;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so changing one order without the
     * other mixes up the values.
     */
    protected ToneInfo(Parcel in) {
        index = in.readInt();
        offset = in.readInt();
        length = in.readInt();
        name = in.readString();
        nickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(offset);
        dest.writeInt(length);
        dest.writeString(name);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ToneInfo> CREATOR = new Creator<ToneInfo>() {
        @Override
        public ToneInfo createFromParcel(Parcel in) {
            return new ToneInfo(in);
        }

        @Override
        public ToneInfo[] newArray(int size) {
            return new ToneInfo[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public byte[] toData() {
        // Strings are encoded with the platform default charset. Their lengths are written as a
        // single byte, matching what parseData reads back.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(index);
            baos.write(CHexConver.intToBigBytes(offset));
            baos.write(CHexConver.intToBigBytes(length));

            byte[] nameData = name == null ? null : name.getBytes();
            int nameLength = nameData == null ? 0 : nameData.length;
            baos.write(nameLength);
            if (nameLength > 0) {
                baos.write(nameData);
            }

            byte[] nicknameData = nickname == null ? null : nickname.getBytes();
            int nicknameLength = nicknameData == null ? 0 : nicknameData.length;
            baos.write(nicknameLength);
            if (nicknameLength > 0) {
                baos.write(nicknameData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        // Eleven bytes are required: the ten fixed header bytes (1 + 4 + 4 + 1) plus at least one
        // more. Anything shorter returns 0, which the block parser treats as the end of the
        // records.
        if (data == null || data.length < 11) return 0;
        int offset = 0;
        index = CHexConver.byteToInt(data[offset]);
        offset += 1;
        // The local offset shadows the field, so the field must be written through this.
        this.offset = CHexConver.bytesToInt(data, offset, 4);
        offset += 4;
        length = CHexConver.bytesToInt(data, offset, 4);
        offset += 4;

        int nameLen = CHexConver.byteToInt(data[offset]);
        offset += 1;
        // A name length that runs past the buffer leaves name unchanged and the offset on the
        // first name byte, which is then read as the nickname length.
        if (offset + nameLen <= data.length) {
            try {
                name = new String(data, offset, nameLen).trim();
                offset+= nameLen;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The nickname is optional: when the buffer ends right after the name, nickname keeps its
        // old value and the count stops there. For example, a name length of 3 and a nickname
        // length of 2 give 10 + 3 + 1 + 2 = 16 bytes consumed.
        if (offset < data.length) {
            int nicknameLen = CHexConver.byteToInt(data[offset]);
            offset += 1;
            if (offset + nicknameLen <= data.length) {
                try {
                    nickname = new String(data, offset, nicknameLen).trim();
                    offset+= nicknameLen;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return offset;
    }

    @Override
    public String toString() {
        return "ToneInfo{" +
                "index=" + index +
                ", offset=" + offset +
                ", length=" + length +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
