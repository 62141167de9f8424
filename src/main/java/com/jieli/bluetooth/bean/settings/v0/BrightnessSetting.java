/*
 * Represents a brightness setting as a single-byte payload on top of SettingFunction, with the
 * constructor passing 1, 0 and the given op. parseData lets the parent split the frame and then
 * takes the first payload byte as the level. Parcel writing and reading append value after the
 * parent's fields, so both sides must keep that order.
 */
package com.jieli.bluetooth.bean.settings.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * 亮度设置对象
 */
public class BrightnessSetting extends SettingFunction {

    @Override
    public String toString() {
        return "BrightnessSetting{" +
                "value=" + value +
                '}';
    }

    /**
     * 亮度
     */
    private int value;

    public BrightnessSetting(byte[] data) {
        super(data);
    }

    /**
     * 构造函数
     *
     * @param op    操作
     * @param value 值
     */
    public BrightnessSetting(int op, Integer value) {
        // A null value sends an empty payload and leaves value at 0. A non-null value is packed
        // into one byte, so values above 255 do not fit.
        super(1, 0, op, value == null ? new byte[0] : new byte[]{CHexConver.intToByte(value)});
        if (value != null) {
            this.value = value;
        }
    }

    /**
     * 获取值
     *
     * @return 亮度
     */
    public int getValue() {
        return value;
    }

    @Override
    public int parseData(byte[] data) {
        int r = super.parseData(data);
        // A return of 0 means the parent parse failed, and value is left unchanged.
        if (r == 0) return r;
        byte[] payload = getPayload();
        // An empty payload keeps the previous value but still reports the parent's consumed count.
        if (payload.length == 0) return r;
        // Only the first payload byte is read; any further bytes are ignored.
        value = CHexConver.byteToInt(payload[0]);
        return r;
    }

    protected BrightnessSetting(Parcel in) {
        super(in);
        // Must read in the same order writeToParcel writes: the parent's fields first, then value.
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields so the Parcel constructor can read them back in the
        // same sequence.
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrightnessSetting> CREATOR = new Parcelable.Creator<BrightnessSetting>() {
        @Override
        public BrightnessSetting createFromParcel(Parcel in) {
            return new BrightnessSetting(in);
        }

        @Override
        public BrightnessSetting[] newArray(int size) {
            return new BrightnessSetting[size];
        }
    };
}
