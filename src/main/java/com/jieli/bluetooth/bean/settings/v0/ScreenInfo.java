/*
 * Describes the device screen, meaning its shape, corner radius, ARGB color and optional size,
 * decoded from a SettingFunction payload. The no-argument constructor passes 7, 0, 0 and an empty
 * payload. parseData reads one shape byte, a 2-byte radius and four color bytes, then width and
 * height only if bytes remain. Parcel writing and reading add the five ints after the parent's
 * fields in matching order.
 */
package com.jieli.bluetooth.bean.settings.v0;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.bluetooth.utils.CHexConver;

import java.nio.ByteBuffer;

/**
 * 屏幕信息对象
 */
public class ScreenInfo extends SettingFunction {

    /**
     * 圆形
     */
    public static final int SHAPE_CIRCULAR = 1;
    /**
     * 矩形
     */
    public static final int SHAPE_RECTANGLE = 2;
    /**
     * 圆角矩形
     */
    public static final int SHAPE_ROUNDED_RECTANGLE = 3;

    @Override
    public String toString() {
        return "ScreenInfo{" +
                "shape=" + shape +
                ", radius=" + radius +
                ", color=" + color +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * 屏幕形状
     */
    private int shape;
    /**
     * 半径
     */
    private int radius;
    /**
     * 颜色
     */
    private int color;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;

    public ScreenInfo(byte[] data) {
        super(data);
    }

    public ScreenInfo() {
        // Fields stay at 0 until parseData fills them, so isCircular reports true on a new
        // instance.
        super(7, 0, 0, new byte[0]);
    }

    protected ScreenInfo(Parcel in) {
        super(in);
        // Must read the five ints in exactly the order writeToParcel writes them.
        shape = in.readInt();
        radius = in.readInt();
        color = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(shape);
        dest.writeInt(radius);
        dest.writeInt(color);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScreenInfo> CREATOR = new Parcelable.Creator<ScreenInfo>() {
        @Override
        public ScreenInfo createFromParcel(Parcel in) {
            return new ScreenInfo(in);
        }

        @Override
        public ScreenInfo[] newArray(int size) {
            return new ScreenInfo[size];
        }
    };

    public int getShape() {
        return shape;
    }

    public int getRadius() {
        return radius;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCircular() {
        // A shape of 0 or below, which is what an unparsed object holds, is treated as circular
        // along with SHAPE_CIRCULAR.
        return shape <= 0 || shape == SHAPE_CIRCULAR;
    }

    @Override
    public int parseData(byte[] data) {
        int r = super.parseData(data);
        // A failed or empty parent parse leaves every field unchanged.
        if (r <= 0) return r;
        byte[] payload = getPayload();
        // At least seven bytes are needed for shape (1), radius (2) and color (4). A shorter
        // payload keeps all previous values but still returns r.
        if (payload.length < 7) return r;
        ByteBuffer bb = ByteBuffer.wrap(payload);
        shape = CHexConver.byteToInt(bb.get());
        // Read as a signed big-endian short, so a radius above 32767 comes out negative.
        radius = bb.getShort();
        byte[] argbData = new byte[4];
        // ByteBuffer.get(byte[]) returns the same buffer, now advanced by four bytes.
        bb = bb.get(argbData);
        // The bytes are taken in A, R, G, B order; for example, FF 00 80 FF gives an opaque color
        // with red 0, green 128 and blue 255.
        color = argb(argbData[0], argbData[1], argbData[2], argbData[3]);
        // Width and height are optional. A 9-byte payload sets only width, and height keeps its
        // previous value.
        if (bb.remaining() >= 2) {
            width = bb.getShort();
        }
        if (bb.remaining() >= 2) {
            height = bb.getShort();
        }
        return r;
    }

    /**
     * ARGB颜色
     *
     * @param a alpha
     * @param r red
     * @param g green
     * @param b blue
     * @return int
     */
    public static int argb(byte a, byte r, byte g, byte b) {
        // Masking with 0xFF turns each signed byte into 0..255, so (byte) 0x80, which is -128,
        // becomes 128 before Color.argb packs the channels.
        int aa = a & 0xFF;
        int rr = r & 0xFF;
        int gg = g & 0xFF;
        int bb = b & 0xFF;
        return Color.argb(aa, rr, gg, bb);
    }

    /**
     * int to argb
     *
     * @param argb argb
     * @return byte[4]
     */
    public static byte[] int2Argb(int argb) {
        // Uses the same big-endian int helper that GetFlashFileInfoResponse uses to encode
        // fileSize.
        return CHexConver.intToBigBytes(argb);
    }
}
