// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.settings.v0;

import android.os.Parcel;
import android.os.Parcelable;

/** A charging-case setting: [function][version][op][payload]. */
public abstract class SettingFunction implements Parcelable {
    private int function;
    private int version;
    private int op;
    private byte[] payload = new byte[0];

    public SettingFunction(byte[] data) { parseData(data); }

    public SettingFunction(int function, int version, int op, byte[] payload) {
        this.function = function;
        this.version = version;
        this.op = op;
        this.payload = payload == null ? new byte[0] : payload;
    }

    protected SettingFunction(Parcel in) {
        function = in.readInt();
        version = in.readInt();
        op = in.readInt();
        payload = in.createByteArray();
    }

    /** Returns the bytes read, 0 when the data is too short. */
    public int parseData(byte[] data) {
        if (data == null || data.length < 3) return 0;
        function = data[0] & 0xFF;
        version = data[1] & 0xFF;
        op = data[2] & 0xFF;
        payload = new byte[data.length - 3];
        System.arraycopy(data, 3, payload, 0, payload.length);
        return data.length;
    }

    public byte[] getPayload() { return payload; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(function);
        dest.writeInt(version);
        dest.writeInt(op);
        dest.writeByteArray(payload);
    }

    @Override
    public int describeContents() { return 0; }
}
