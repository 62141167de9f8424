// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.Folder;
import com.jieli.filebrowse.bean.RegFile;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.impl.RcspFileBrowseHandler;
import com.jieli.filebrowse.impl.RcspFileBrowseImpl;
import com.jieli.filebrowse.impl.RcspLrcReadImpl;
import com.jieli.filebrowse.interfaces.DeleteCallback;
import com.jieli.filebrowse.interfaces.FileObserver;
import com.jieli.filebrowse.interfaces.OnFileBrowseCallback;
import com.jieli.filebrowse.interfaces.OperatCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Browsing the device's storages: which are online, the folder read last on each, listing a
 * folder page by page, playing, deleting and formatting. Listed entries arrive as data
 * [type: 0 file, 1 folder][cluster 4][name length][name UTF-8] per entry.
 */
public class FileBrowseManager {
    private static final FileBrowseManager instance = new FileBrowseManager();
    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<Integer, Folder> currentFolders = new HashMap<>();
    private List<SDCardBean> onlineDev = new ArrayList<>();
    private RcspFileBrowseImpl browseOperator;
    private RcspLrcReadImpl lrcReadOperator;
    private int pageSize = 10;
    private volatile boolean reading;
    private volatile Folder readingFolder;

    private final OnFileBrowseCallback browseCallback = new OnFileBrowseCallback() {
        @Override
        public void onBluetoothConnectionChange(BluetoothDevice device, int status) {
            if (status == 0 || status == 2) onSdCardChange(new ArrayList<>());
        }

        @Override
        public void onSdCardChange(List<SDCardBean> storages) {
            List<SDCardBean> online = new ArrayList<>();
            for (SDCardBean bean : storages) if (bean.isOnline()) online.add(bean);
            onlineDev = online;
            for (FileObserver o : observers) o.onSdCardStatusChange(new ArrayList<>(online));
        }

        @Override
        public void onFileReadStop(boolean isEnd) {
            reading = false;
            for (FileObserver o : observers) o.onFileReadStop(isEnd);
        }

        @Override
        public void onPlayCallback(boolean success) {
            for (FileObserver o : observers) o.OnFlayCallback(success);
        }

        @Override
        public void onFileReadFailed(int reason) {
            reading = false;
            for (FileObserver o : observers) o.onFileReadFailed(reason);
        }

        @Override
        public void onFileDataReceive(byte[] data) {
            Folder folder = readingFolder;
            if (folder == null || data == null) return;
            List<FileStruct> files = new ArrayList<>();
            for (int i = 0; i + 6 <= data.length; ) {
                int cluster = ((data[i + 1] & 0xFF) << 24) | ((data[i + 2] & 0xFF) << 16) | ((data[i + 3] & 0xFF) << 8) | (data[i + 4] & 0xFF);
                int nameLen = data[i + 5] & 0xFF;
                if (i + 6 + nameLen > data.length) break;
                String name = new String(data, i + 6, nameLen, StandardCharsets.UTF_8);
                files.add(data[i] == 1 ? new Folder(cluster, folder.getDevIndex(), name) : new RegFile(cluster, folder.getDevIndex(), name));
                i += 6 + nameLen;
            }
            for (FileObserver o : observers) o.onFileReceiver(files);
        }
    };

    public static FileBrowseManager getInstance() { return instance; }

    /** Browses over the given RCSP layer and follows the device's storage and browse events. */
    public void initRcsp(RcspOpImpl rcspOp) {
        setFileBrowseOperator(new RcspFileBrowseImpl(rcspOp));
        setLrcReadOperator(new RcspLrcReadImpl(rcspOp));
        rcspOp.registerOnRcspCallback(new RcspFileBrowseHandler(rcspOp, browseCallback, null));
    }

    public void setFileBrowseOperator(RcspFileBrowseImpl operator) { browseOperator = operator; }

    public void setLrcReadOperator(RcspLrcReadImpl operator) { lrcReadOperator = operator; }

    public void addFileObserver(FileObserver observer) { if (observer != null && !observers.contains(observer)) observers.add(observer); }

    public void removeFileObserver(FileObserver observer) { observers.remove(observer); }

    public boolean isReading() { return reading; }

    public List<SDCardBean> getOnlineDev() { return new ArrayList<>(onlineDev); }

    /** The folder listed last on the storage, its root before that. */
    public synchronized Folder getCurrentReadFile(SDCardBean storage) {
        Folder folder = currentFolders.get(storage.getIndex());
        return folder != null ? folder : new Folder(0, storage.getIndex(), storage.getName());
    }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    /** Lists pageSize entries of the folder from startIndex; 0 when the request went out. */
    public int listFiles(Folder folder, int startIndex) {
        SDCardBean storage = findOnline(folder.getDevIndex());
        if (browseOperator == null || browseOperator.getDevice() == null || storage == null) return 4114;
        if (reading) return 12305;
        reading = true;
        readingFolder = folder;
        synchronized (this) {
            currentFolders.put(folder.getDevIndex(), folder);
        }
        for (FileObserver o : observers) o.onFileReadStart();
        browseOperator.browse(storage.getDevHandler(), folder.getCluster(), startIndex, pageSize, replyTo(code -> {
            if (code != 0) browseCallback.onFileReadFailed(code);
        }));
        return 0;
    }

    /** The device answers a started play with StopFileBrowseCmd reason 2. */
    public int playFile(RegFile file) {
        SDCardBean storage = findOnline(file.getDevIndex());
        if (browseOperator == null || browseOperator.getDevice() == null || storage == null) return 4114;
        browseOperator.play(storage.getDevHandler(), file.getCluster(), replyTo(code -> {
            if (code != 0) browseCallback.onPlayCallback(false);
        }));
        return 0;
    }

    /** Deletes the files one after another. */
    public int deleteFile(List<FileStruct> files, DeleteCallback callback) {
        if (browseOperator == null || browseOperator.getDevice() == null) return 4114;
        deleteNext(new ArrayList<>(files), callback);
        return 0;
    }

    private void deleteNext(List<FileStruct> files, DeleteCallback callback) {
        if (files.isEmpty()) {
            callback.onFinish();
            return;
        }
        FileStruct file = files.remove(0);
        SDCardBean storage = findOnline(file.getDevIndex());
        if (storage == null) {
            callback.onError(4114, file);
            deleteNext(files, callback);
            return;
        }
        browseOperator.delete(storage.getDevHandler(), file.getCluster(), replyTo(code -> {
            if (code == 0) callback.onSuccess(file);
            else callback.onError(code, file);
            deleteNext(files, callback);
        }));
    }

    public int formatDevice(SDCardBean storage, OperatCallback callback) {
        if (browseOperator == null || browseOperator.getDevice() == null) return 4114;
        browseOperator.format(storage.getDevHandler(), replyTo(code -> {
            if (code == 0) callback.onSuccess();
            else callback.onError(code);
        }));
        return 0;
    }

    private SDCardBean findOnline(int index) {
        for (SDCardBean bean : onlineDev) if (bean.getIndex() == index) return bean;
        return null;
    }

    /** Reply status, or the error code when no reply came. */
    private static RcspCommandCallback replyTo(Result result) {
        return new RcspCommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDevice device, CommandBase cmd) { result.onResult(cmd.getStatus()); }

            @Override
            public void onErrCode(BluetoothDevice device, BaseError error) { result.onResult(error.getSubCode()); }
        };
    }

    private interface Result {
        void onResult(int code);
    }
}
