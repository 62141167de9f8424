/*
 * Serves file operations for a connected device by delegating folder browsing, playback and
 * formatting to the shared FileBrowseManager, and by running large file create, read and delete as
 * tasks. Browsing and playback are asynchronous: a request stores its state in browseParam or
 * playMusicCallback, and the registered fileObserver later completes the caller's callback and
 * clears that state. Only one listing and one playback request can be pending at a time. Likewise
 * only one task runs at once, and a new request is rejected with code 12305 while it runs. destroy
 * cancels work, unregisters the observer and drops the singleton.
 */
package com.jieli.bluetooth.impl.rcsp.file;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.file.BrowseResult;
import com.jieli.bluetooth.bean.file.op.CreateFileParam;
import com.jieli.bluetooth.bean.file.op.DeleteFileParam;
import com.jieli.bluetooth.bean.file.op.ReadFileParam;
import com.jieli.bluetooth.constant.ErrorCode;
import com.jieli.bluetooth.impl.rcsp.BaseFunction;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.impl.rcsp.task.CreateFileTask;
import com.jieli.bluetooth.impl.rcsp.task.DeleteFileTask;
import com.jieli.bluetooth.impl.rcsp.task.ReadFileTask;
import com.jieli.bluetooth.impl.rcsp.task.TaskBase;
import com.jieli.bluetooth.interfaces.rcsp.IFileOp;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnFlowStateCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.Folder;
import com.jieli.filebrowse.bean.RegFile;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.DeleteCallback;
import com.jieli.filebrowse.interfaces.FileObserver;
import com.jieli.filebrowse.interfaces.OperatCallback;

import java.util.ArrayList;
import java.util.List;

public class FileOpImpl extends BaseFunction implements IFileOp {

    /**
     * Volatile so the double-checked creation in instance() publishes a fully built object to
     * other threads.
     */
    private static volatile FileOpImpl instance;

    /**
     * Last started task; it is kept after finishing, so busy checks use isRun() rather than a null
     * test.
     */
    private TaskBase task = null;

    private final FileBrowseManager fileBrowseManager;
    /**
     * Non-null while a listing is pending; listFiles sets it, and resetBrowParam clears it on
     * stop, failure, a start error or destroy.
     */
    private BrowseParam browseParam;

    /**
     * Pending playback result callback; set by playMusic and consumed once by OnFlayCallback.
     */
    private OnRcspActionCallback<Boolean> playMusicCallback;

    private final FileObserver fileObserver = new FileObserver() {
        @Override
        public void onSdCardStatusChange(List<SDCardBean> sdCardBeans) {

        }

        // Entries may arrive in several batches; each is appended to the pending request's list,
        // and a batch arriving with no pending request is dropped.
        public void onFileReceiver(List<FileStruct> files) {
            BrowseParam param = browseParam;
            if (param == null) return;
            param.getFiles().addAll(files);
        }

        public void onFileReadStart() {
        }

        // The result gets a copy of the gathered files because resetBrowParam clears the shared
        // list right afterwards; isReadFinish is passed through unchanged.
        public void onFileReadStop(boolean isReadFinish) {
            BrowseParam param = browseParam;
            if (param == null) return;
            OnFlowStateCallback<BrowseResult> callback = param.getCallback();
            if (callback != null) {
                callback.onStop(getUsingDevice(), new BrowseResult(param.getFolder(), new ArrayList<>(param.getFiles()), isReadFinish));
            }
            resetBrowParam();
        }

        // Reports the manager's error code to the pending listing, then frees the slot for the
        // next listFiles.
        public void onFileReadFailed(int errorCode) {
            BrowseParam param = browseParam;
            if (param == null) return;
            OnFlowStateCallback<BrowseResult> callback = param.getCallback();
            onFlowError("onFileReadFailed", callback, getUsingDevice(), errorCode);
            resetBrowParam();
        }

        // Delivers the manager's success flag to the waiting playMusic caller, then clears it so a
        // new playMusic is accepted.
        public void OnFlayCallback(boolean isSuccess) {
            OnRcspActionCallback<Boolean> callback = playMusicCallback;
            if (callback == null) return;
            callback.onSuccess(getUsingDevice(), isSuccess);
            playMusicCallback = null;
        }
    };

    /**
     * The observer is registered here and removed in destroy, so a destroyed instance no longer
     * receives browse events.
     */
    public FileOpImpl(RcspOpImpl rcspOp) {
        super(rcspOp);
        this.fileBrowseManager = FileBrowseManager.getInstance();
        fileBrowseManager.addFileObserver(fileObserver);
    }

    /**
     * The rcspOp argument is used only on first creation; later calls return the existing instance
     * whatever they pass.
     */
    public static FileOpImpl instance(RcspOpImpl rcspOp) {
        if (instance == null) {
            synchronized (FileOpImpl.class) {
                if (instance == null) {
                    instance = new FileOpImpl(rcspOp);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isFileOperating(BluetoothDevice device) {
        // Busy if the manager is still reading entries or a flow is running for the device.
        return fileBrowseManager.isReading() || isFlowRunning(device, 1);
    }

    @Override
    public List<SDCardBean> getOnlineStorage() {
        return fileBrowseManager.getOnlineDev();
    }

    @Override
    public Folder getCurrentFolder(SDCardBean deviceBean) {
        return fileBrowseManager.getCurrentReadFile(deviceBean);
    }

    @Override
    public void listFiles(BluetoothDevice device, Folder folder, int startIndex, int endIndex, OnFlowStateCallback<BrowseResult> callback) {
        // A second listing is rejected while one is pending, leaving the pending one untouched.
        if (browseParam != null) {
            onFlowError("listFiles", callback, device, 12305);
            return;
        }
        browseParam = new BrowseParam(device, folder, startIndex, endIndex, callback);
        // endIndex is used as the page size and stored as readNum; the manager is changed only
        // when it differs, e.g. listFiles(folder, 0, 20, cb) sets 20 unless it is already 20.
        int pageSize = endIndex;
        if (fileBrowseManager.getPageSize() != pageSize) {
            fileBrowseManager.setPageSize(pageSize);
        }
        if (callback != null) {
            // onStart fires before the request is sent, so a start failure below produces onStart
            // followed by onError.
            callback.onStart(device);
        }
        int ret = fileBrowseManager.listFiles(folder, startIndex);
        // A non-zero return means the listing did not start, so the error is reported and the slot
        // freed here.
        if (ret != 0) {
            onFlowError("listFiles", callback, device, ret);
            resetBrowParam();
        }
    }

    @Override
    public void playMusic(final BluetoothDevice device, final RegFile regFile, final OnRcspActionCallback<Boolean> callback) {
        // Only one playback request may wait for its result; a second gets 12305 through its own
        // callback.
        if (playMusicCallback != null) {
            CommonUtil.callbackErrorEvent(tag, "playMusic", callback, device, new BaseError(12305));
            return;
        }
        playMusicCallback = callback;
        int ret = fileBrowseManager.playFile(regFile);
        // On a start failure the stored callback is cleared so a later playMusic is not blocked.
        if (ret != 0) {
            CommonUtil.callbackErrorEvent(tag, "playMusic", callback, device, new BaseError(ret));
            playMusicCallback = null;
        }
    }

    @Override
    public void createBigFile(CreateFileParam createFileParam, OnTaskStateListener callback) {
        // createBigFile, readBigFile and deleteFile share this one task slot, so any running task
        // blocks the others.
        if (task != null && task.isRun()) {
            onTaskError("createBigFile", callback, 12305);
            return;
        }
        task = new CreateFileTask(rcspOp, createFileParam, callback);
        int ret = task.start();
        // A task that failed to start stays in task; its isRun() decides whether it blocks later
        // requests.
        if (ret != 0) {
            onTaskError("createBigFile", callback, ret);
        }
    }

    @Override
    public void readBigFile(ReadFileParam readFileParam, OnTaskStateListener callback) {
        if (task != null && task.isRun()) {
            onTaskError("readBigFile", callback, 12305);
            return;
        }
        task = new ReadFileTask(rcspOp, readFileParam, callback);
        int ret = task.start();
        if (ret != 0) {
            onTaskError("readBigFile", callback, ret);
        }
    }

    @Override
    public void cancelBigFileTransfer(BluetoothDevice device, int operationId, OnRcspActionCallback<Boolean> callback) {
        // Reports true only when a running task accepts the cancel with 0; no running task or a
        // non-zero result reports false.
        if (task != null && task.isRun()) {
            int ret = task.cancel(operationId);
            JL_Log.i(tag, "cancelBigFileTransfer", "ret = " + ret);
            if (ret == 0) {
                if (callback != null) {
                    callback.onSuccess(device, true);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onSuccess(device, false);
        }
    }

    @Override
    public void deleteFile(DeleteFileParam deleteFileParam, DeleteCallback callback) {
        // For both a busy slot and a failed start, the callback gets onError followed by onFinish.
        if (task != null && task.isRun()) {
            if (callback != null) {
                callback.onError(12305, null);
                callback.onFinish();
            }
            return;
        }
        task = new DeleteFileTask(rcspOp, deleteFileParam, callback, null);
        int ret = task.start();
        if (ret != 0) {
            if (callback != null) {
                callback.onError(ret, null);
                callback.onFinish();
            }
        }
    }

    @Override
    public void formatStorage(SDCardBean devBean, OnFlowStateCallback<Integer> callback) {
        // Falls back to the connected device when the storage entry carries none; this same device
        // is reported in every callback of the call.
        final BluetoothDevice device = null != devBean.getDevice() ? devBean.getDevice() : getUsingDevice();
        if (callback != null) {
            callback.onStart(device);
        }
        int ret = fileBrowseManager.formatDevice(devBean, new OperatCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // On success the stop result is the storage's handler taken from devBean.
                    callback.onStop(device, devBean.getDevHandler());
                }
            }

            @Override
            public void onError(int errNo) {
                onFlowError("formatStorage", callback, device, errNo);
            }
        });
        // A non-zero return is reported as an error right away, after the onStart already sent.
        if (ret != 0) {
            onFlowError("formatStorage", callback, device, ret);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // cancel(0) is called whether or not the task is still running, then the slot is released.
        if (task != null) {
            task.cancel(0);
            task = null;
        }
        resetBrowParam();
        this.playMusicCallback = null;
        fileBrowseManager.removeFileObserver(fileObserver);
        // Clearing the singleton lets the next instance() call build a new object that registers
        // its own observer.
        instance = null;
    }

    private BluetoothDevice getUsingDevice() {
        return rcspOp.getConnectedDevice();
    }

    /**
     * Clears the list before dropping the reference, so holders of the old BrowseParam see it
     * empty; observer results copy the list first for this reason.
     */
    private void resetBrowParam() {
        if (null != browseParam) {
            browseParam.getFiles().clear();
        }
        browseParam = null;
    }

    /**
     * Maps the code to a message via ErrorCode.code2Msg, logs it, and forwards it to the callback
     * when one is given.
     */
    private <T> void onFlowError(String function, OnFlowStateCallback<T> callback, BluetoothDevice device, int code) {
        onFlowError(function, callback, device, code, ErrorCode.code2Msg(code));
    }

    private <T> void onFlowError(String function, OnFlowStateCallback<T> callback, BluetoothDevice device, int code, String message) {
        JL_Log.e(tag, function, "(onFlowError) ---> device : " + device + ", code : " + code + ", " + message);
        if (callback == null) return;
        callback.onError(device, code, message);
    }

    /**
     * Same pattern as onFlowError for task listeners, which take no device argument.
     */
    private void onTaskError(String function, OnTaskStateListener callback, int code) {
        onTaskError(function, callback, code, ErrorCode.code2Msg(code));
    }

    private void onTaskError(String function, OnTaskStateListener callback, int code, String message) {
        JL_Log.e(tag, function, "(onTaskError) ---> code : " + code + ", " + message);
        if (callback == null) return;
        callback.onError(code, message);
    }


}
