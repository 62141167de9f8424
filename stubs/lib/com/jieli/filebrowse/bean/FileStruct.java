// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An entry of a device folder: file or folder, its cluster, the storage index it is on, its name. */
public class FileStruct implements Parcelable {
    private final boolean file;
    private final int cluster;
    private final int devIndex;
    private final String name;

    public FileStruct(boolean file, int cluster, int devIndex, String name) {
        this.file = file;
        this.cluster = cluster;
        this.devIndex = devIndex;
        this.name = name;
    }

    protected FileStruct(Parcel in) { this(in.readByte() != 0, in.readInt(), in.readInt(), in.readString()); }

    public int getCluster() { return cluster; }

    public int getDevIndex() { return devIndex; }

    public String getName() { return name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (file ? 1 : 0));
        dest.writeInt(cluster);
        dest.writeInt(devIndex);
        dest.writeString(name);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", cluster=" + cluster + ", dev=" + devIndex + '}'; }

    public static final Creator<FileStruct> CREATOR = new Creator<FileStruct>() {
        @Override
        public FileStruct createFromParcel(Parcel in) { return new FileStruct(in); }

        @Override
        public FileStruct[] newArray(int size) { return new FileStruct[size]; }
    };
}
