/*
 * Holds the online state and device handle of each storage slot plus a reuse flag, and converts
 * them to and from a byte layout and an Android Parcel. parseData rebuilds six fixed slots from a
 * bit mask and a run of four-byte handles, and toData writes the same layout back from whatever
 * list is held. The parcel path writes the list and then the flag, and the Parcel constructor must
 * read them in that same order.
 */
package com.jieli.bluetooth.bean.device.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.interfaces.IDataOp;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.filebrowse.FileBrowseUtil;
import com.jieli.filebrowse.bean.SDCardBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DevStorageInfo implements IDataOp, Parcelable {
    private List<SDCardBean> storageStates = new ArrayList<>();

    private boolean isDeviceReuse;

    public DevStorageInfo() {
    }

    public DevStorageInfo(List<SDCardBean> storageStates, boolean isDeviceReuse) {
        this.storageStates = storageStates;
        this.isDeviceReuse = isDeviceReuse;
    }

    protected DevStorageInfo(Parcel in) {
        // Throws NullPointerException if the parcel yields no list, so an instance built this way
        // never holds a null list.
        storageStates = Objects.requireNonNull(in.createTypedArrayList(SDCardBean.CREATOR));
        isDeviceReuse = in.readByte() != 0;
    }

    public static final Creator<DevStorageInfo> CREATOR = new Creator<DevStorageInfo>() {
        @Override
        public DevStorageInfo createFromParcel(Parcel in) {
            return new DevStorageInfo(in);
        }

        @Override
        public DevStorageInfo[] newArray(int size) {
            return new DevStorageInfo[size];
        }
    };

    public List<SDCardBean> getStorageStates() {
        // Callers get a new list, so adding or removing entries does not change this object,
        // though the SDCardBean entries themselves are shared.
        return new ArrayList<>(storageStates);
    }

    public boolean isDeviceReuse() {
        return isDeviceReuse;
    }

    @Override
    public byte[] toData() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayOutputStream handleBos = new ByteArrayOutputStream();
        try {
            // Bit n of value holds the online state of the card whose index is n.
            byte value = 0;
            for (SDCardBean sdCard : storageStates) {
                value = CHexConver.setBitValue(value, sdCard.getIndex(), sdCard.isOnline());
                // index 4 carries no device handler
                if (sdCard.getIndex() == 4) {
                    continue;
                }
                // parseData reads each handle back as four bytes, so this encoding must keep that
                // width for the data to round-trip.
                handleBos.write(CHexConver.intToBigBytes(sdCard.getDevHandler()));
            }
            bos.write(value);
            bos.write(handleBos.toByteArray());
            bos.write(isDeviceReuse ? 0x1 : 0x0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public int parseData(byte[] data) {
        int offset = 0;
        // Null or short input returns 0 and leaves the current list and flag as they were.
        if (null == data || data.length < 17) return offset;
        byte value = data[offset++];
        // Any earlier entries are replaced by exactly six new ones, for indexes 0 to 5.
        storageStates.clear();
        int type;
        for (int i = 0; i < 6; i++) {
            SDCardBean sdCard = new SDCardBean().setIndex(i);
            if (i == 0) {
                type = 1;
            } else if (i == 1 || i == 2) {
                type = 0;
            } else if (i == 4) {
                type = 3;
            } else {
                type = 2;
            }
            sdCard.setType(type)
                    .setName(FileBrowseUtil.getDevName(i))
                    .setOnline(CHexConver.checkBitValue(value, i));
            // Slot 4 takes no handle bytes. With 22 bytes, the mask plus five handles reach offset
            // 21 and the reuse byte makes 22. With exactly 17 bytes, slots 0 to 3 fill up to
            // offset 17, slot 5 gets no handle, and the flag keeps its old value.
            if (i != 4) {
                if ((offset + 4) <= data.length) {
                    sdCard.setDevHandler(CHexConver.bytesToInt(data, offset, 4));
                    offset = offset + 4;
                }
            }
            storageStates.add(sdCard);
        }
        if (offset < data.length) {
            isDeviceReuse = CHexConver.byteToInt(data[offset++]) == 1;
        }
        // The return value is the number of bytes consumed.
        return offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(storageStates);
        dest.writeByte((byte) (isDeviceReuse ? 1 : 0));
    }

    @Override
    public String toString() {
        return "StorageInfo{" +
                "storageStates=" + storageStates +
                ", isDeviceReuse=" + isDeviceReuse +
                '}';
    }
}
