// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.bean.ble.adv;

import android.os.Parcel;
import android.os.Parcelable;

/** A battery level with its charging flag; one byte: bit 7 charging, bits 0-6 level. */
public class PowerInfo implements Parcelable {
    private int power;
    private boolean charging;

    public PowerInfo() {
    }

    protected PowerInfo(Parcel in) {
        power = in.readInt();
        charging = in.readByte() != 0;
    }

    public int getPower() { return power; }

    public PowerInfo setPower(int power) {
        this.power = power;
        return this;
    }

    public boolean isCharging() { return charging; }

    public PowerInfo setCharging(boolean charging) {
        this.charging = charging;
        return this;
    }

    public byte[] toData() { return new byte[]{(byte) ((charging ? 0x80 : 0) | (power & 0x7F))}; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(power);
        dest.writeByte((byte) (charging ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public String toString() { return "PowerInfo{power=" + power + ", charging=" + charging + '}'; }

    public static final Creator<PowerInfo> CREATOR = new Creator<PowerInfo>() {
        @Override
        public PowerInfo createFromParcel(Parcel in) { return new PowerInfo(in); }

        @Override
        public PowerInfo[] newArray(int size) { return new PowerInfo[size]; }
    };
}
