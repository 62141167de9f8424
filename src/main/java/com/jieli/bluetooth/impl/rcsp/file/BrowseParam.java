/*
 * Holds the arguments of one folder listing request together with the file entries gathered for
 * it, so the listing's observer callbacks can build their result from one object.
 */
package com.jieli.bluetooth.impl.rcsp.file;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.file.BrowseResult;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnFlowStateCallback;
import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.Folder;

import java.util.ArrayList;
import java.util.List;

class BrowseParam {
    private final BluetoothDevice device;
    private final Folder folder;
    private final int offset;
    private final int readNum;
    private final OnFlowStateCallback<BrowseResult> callback;
    /**
     * Starts empty and is appended to as entries arrive; the owner clears it once the listing
     * ends, so anything reporting results must copy it before that.
     */
    private final List<FileStruct> files = new ArrayList<>();

    public BrowseParam(BluetoothDevice device, Folder folder, int offset, int readNum, OnFlowStateCallback<BrowseResult> callback) {
        this.device = device;
        this.folder = folder;
        this.offset = offset;
        this.readNum = readNum;
        this.callback = callback;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public Folder getFolder() {
        return folder;
    }

    public int getOffset() {
        return offset;
    }

    public int getReadNum() {
        return readNum;
    }

    public OnFlowStateCallback<BrowseResult> getCallback() {
        return callback;
    }

    /**
     * Returns the live list rather than a copy, so appends and clears made through it are seen by
     * every holder of this object.
     */
    public List<FileStruct> getFiles() {
        return files;
    }

    @Override
    public String toString() {
        return "BrowseParam{" +
                "device=" + device +
                ", folder=" + folder +
                ", offset=" + offset +
                ", readNum=" + readNum +
                ", callback=" + callback +
                '}';
    }
}
