// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.bean;

import android.os.Parcel;

public class Folder extends FileStruct {
    public Folder(int cluster, int devIndex, String name) { super(false, cluster, devIndex, name); }

    protected Folder(Parcel in) { super(in); }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) { return new Folder(in); }

        @Override
        public Folder[] newArray(int size) { return new Folder[size]; }
    };
}
