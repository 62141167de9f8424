/*
 * Bundles a Folder, a list of FileStruct entries and an end flag so they can travel through an
 * Android Parcel. Each field is set once in a constructor. writeToParcel writes parent, files and
 * the flag in that order, and the Parcel constructor must read them back in that same order or
 * values land in the wrong fields.
 */
package com.jieli.bluetooth.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.Folder;

import java.util.List;
import java.util.Objects;

public class BrowseResult implements Parcelable {
    private final Folder parent;
    private final List<FileStruct> files;
    private final boolean isEnd;

    public BrowseResult(Folder parent, List<FileStruct> files, boolean isEnd) {
        this.parent = parent;
        this.files = files;
        this.isEnd = isEnd;
    }

    protected BrowseResult(Parcel in) {
        parent = in.readParcelable(Folder.class.getClassLoader());
        // Throws NullPointerException when the parcel holds no list, so files is never null after
        // unparcelling.
        files = Objects.requireNonNull(in.createTypedArrayList(FileStruct.CREATOR));
        isEnd = in.readByte() != 0;
    }

    public static final Creator<BrowseResult> CREATOR = new Creator<BrowseResult>() {
        @Override
        public BrowseResult createFromParcel(Parcel in) {
            return new BrowseResult(in);
        }

        @Override
        public BrowseResult[] newArray(int size) {
            return new BrowseResult[size];
        }
    };

    public Folder getParent() {
        return parent;
    }

    public List<FileStruct> getFiles() {
        // Returns the held list itself, not a copy, so changes made by a caller show up in this
        // object.
        return files;
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(parent, flags);
        dest.writeTypedList(files);
        dest.writeByte((byte) (isEnd ? 1 : 0));
    }

    @Override
    public String toString() {
        return "BrowseResult{" +
                "parent=" + parent +
                ", files=" + files +
                ", isEnd=" + isEnd +
                '}';
    }
}
