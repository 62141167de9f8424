/*
 * Holds three file-operation capability flags and converts them between two forms: a packed
 * integer for device data through toData and parseData, and an Android Parcel through
 * writeToParcel and the Parcel constructor. toData sets each flag at its bit index in one int and
 * writes that int's bytes to a stream. parseData turns the incoming bytes back into an int and
 * reads the same bit indexes. The flags start false and change only through parseData or when
 * restored from a Parcel.
 */
package com.jieli.bluetooth.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 文件操作配置项
 */
public class FileOpConfiguration implements IDataOp, Parcelable {

    /**
     * Bit indexes chained from 0, giving 0 for CRC, 1 for name-with-device and 2 for small-file
     * transfer; toData and parseData must use the same indexes for the flags to survive a round
     * trip.
     */
    public static final int BIT_SUPPORT_PACKET_CRC = 0;
    public static final int BIT_SUPPORT_FILE_BY_NAME_WITH_DEV = BIT_SUPPORT_PACKET_CRC + 1;
    public static final int BIT_SUPPORT_SMALL_FILE_TRANSFER = BIT_SUPPORT_FILE_BY_NAME_WITH_DEV + 1;

    private boolean supportPackageCrc16 = false;
    private boolean supportFileByNameWithDev = false;
    private boolean supportSmallFileTransfer = false;

    public FileOpConfiguration() {
    }

    /**
     * Reads the flags as bytes in the same order writeToParcel writes them; reordering either side
     * would swap flags on restore.
     */
    protected FileOpConfiguration(Parcel in) {
        supportPackageCrc16 = in.readByte() != 0;
        supportFileByNameWithDev = in.readByte() != 0;
        supportSmallFileTransfer = in.readByte() != 0;
    }

    public static final Creator<FileOpConfiguration> CREATOR = new Creator<FileOpConfiguration>() {
        @Override
        public FileOpConfiguration createFromParcel(Parcel in) {
            return new FileOpConfiguration(in);
        }

        @Override
        public FileOpConfiguration[] newArray(int size) {
            return new FileOpConfiguration[size];
        }
    };


    public boolean isSupportPackageCrc16() {
        return supportPackageCrc16;
    }

    public boolean isSupportFileByNameWithDev() {
        return supportFileByNameWithDev;
    }

    public boolean isSupportSmallFileTransfer() {
        return supportSmallFileTransfer;
    }

    @Override
    public byte[] toData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int value = 0;
        value = CHexConver.writeBitValue(value, BIT_SUPPORT_PACKET_CRC, supportPackageCrc16);
        value = CHexConver.writeBitValue(value, BIT_SUPPORT_FILE_BY_NAME_WITH_DEV, supportFileByNameWithDev);
        value = CHexConver.writeBitValue(value, BIT_SUPPORT_SMALL_FILE_TRANSFER, supportSmallFileTransfer);

        // OutputStream.write(byte[]) declares IOException, hence the catch around a write to an
        // in-memory stream.
        try {
            baos.write(CHexConver.intToBigBytes(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        // Null or empty data returns 0 and fewer than four bytes returns -1, leaving the flags
        // unchanged in both cases; otherwise it returns 4 as the number of bytes used.
        if (data == null || data.length == 0) return 0;
        if (data.length < 4) return -1;
        int value = CHexConver.bytesToInt(data);
        supportPackageCrc16 = CHexConver.readBitValue(value, BIT_SUPPORT_PACKET_CRC);
        supportFileByNameWithDev = CHexConver.readBitValue(value, BIT_SUPPORT_FILE_BY_NAME_WITH_DEV);
        supportSmallFileTransfer = CHexConver.readBitValue(value, BIT_SUPPORT_SMALL_FILE_TRANSFER);
        return 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (supportPackageCrc16 ? 1 : 0));
        dest.writeByte((byte) (supportFileByNameWithDev ? 1 : 0));
        dest.writeByte((byte) (supportSmallFileTransfer ? 1 : 0));
    }

    @Override
    public String toString() {
        return "FileOpConfiguration{" +
                "supportPackageCrc16=" + supportPackageCrc16 +
                ", supportFileByNameWithDev=" + supportFileByNameWithDev +
                ", supportSmallFileTransfer=" + supportSmallFileTransfer +
                '}';
    }
}
