/*
 * Represents a flashlight switch as a single-byte payload on top of SettingFunction, with the
 * constructor passing 2, 0 and the given op. parseData lets the parent split the frame and then
 * takes the first payload byte as the state. Parcel writing and reading append value after the
 * parent's fields in matching order.
 */
package com.jieli.bluetooth.bean.settings.v0;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * 手电筒设置对象
 */
public class FlashlightSetting extends SettingFunction {

    /**
     * Off and on values for value; neither the constructor nor parseData checks that a value is
     * one of them.
     */
    public static final int FUNCTION_OFF = 0;
    public static final int FUNCTION_ON = 1;


    @Override
    public String toString() {
        return "FlashlightSetting{" +
                "value=" + value +
                '}';
    }

    /**
     * 值
     */
    private int value;

    public FlashlightSetting(byte[] data) {
        super(data);
    }

    /**
     * 构造函数
     *
     * @param op    操作
     * @param value 值
     */
    public FlashlightSetting(int op, Integer value) {
        // A null value sends an empty payload and leaves value at 0 (FUNCTION_OFF). Otherwise the
        // value is packed into one byte.
        super(2, 0, op, value == null ? new byte[0] : new byte[]{CHexConver.intToByte(value)});
        if (value != null) {
            this.value = value;
        }
    }

    /**
     * 获取值
     *
     * @return 手电筒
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
        // An empty payload keeps the previous state but still returns the parent's count.
        if (payload.length == 0) return r;
        // Only the first payload byte is read; for example, payload {0x01} sets value to
        // FUNCTION_ON.
        value = CHexConver.byteToInt(payload[0]);
        return r;
    }

    protected FlashlightSetting(Parcel in) {
        super(in);
        // Read order must mirror writeToParcel: the parent's fields first, then value.
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FlashlightSetting> CREATOR = new Parcelable.Creator<FlashlightSetting>() {
        @Override
        public FlashlightSetting createFromParcel(Parcel in) {
            return new FlashlightSetting(in);
        }

        @Override
        public FlashlightSetting[] newArray(int size) {
            return new FlashlightSetting[size];
        }
    };
}
