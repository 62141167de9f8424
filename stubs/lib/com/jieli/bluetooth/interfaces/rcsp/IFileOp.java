// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.file.BrowseResult;
import com.jieli.bluetooth.bean.file.op.CreateFileParam;
import com.jieli.bluetooth.bean.file.op.DeleteFileParam;
import com.jieli.bluetooth.bean.file.op.ReadFileParam;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnFlowStateCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;
import com.jieli.filebrowse.bean.Folder;
import com.jieli.filebrowse.bean.RegFile;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.DeleteCallback;

import java.util.List;

/** File operations on the device's storage. */
public interface IFileOp {
    boolean isFileOperating(BluetoothDevice device);
    List<SDCardBean> getOnlineStorage();
    Folder getCurrentFolder(SDCardBean deviceBean);
    void listFiles(BluetoothDevice device, Folder folder, int startIndex, int endIndex, OnFlowStateCallback<BrowseResult> callback);
    void playMusic(BluetoothDevice device, RegFile regFile, OnRcspActionCallback<Boolean> callback);
    void createBigFile(CreateFileParam createFileParam, OnTaskStateListener callback);
    void readBigFile(ReadFileParam readFileParam, OnTaskStateListener callback);
    void cancelBigFileTransfer(BluetoothDevice device, int operationId, OnRcspActionCallback<Boolean> callback);
    void deleteFile(DeleteFileParam deleteFileParam, DeleteCallback callback);
    void formatStorage(SDCardBean devBean, OnFlowStateCallback<Integer> callback);
    void destroy();
}
