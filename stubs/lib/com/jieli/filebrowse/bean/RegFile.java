// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.bean;

import android.os.Parcel;

/** A regular (playable) file. */
public class RegFile extends FileStruct {
    public RegFile(int cluster, int devIndex, String name) { super(true, cluster, devIndex, name); }

    protected RegFile(Parcel in) { super(in); }

    public static final Creator<RegFile> CREATOR = new Creator<RegFile>() {
        @Override
        public RegFile createFromParcel(Parcel in) { return new RegFile(in); }

        @Override
        public RegFile[] newArray(int size) { return new RegFile[size]; }
    };
}
