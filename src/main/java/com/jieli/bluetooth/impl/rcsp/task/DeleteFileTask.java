/*
 * Deletes files on a connected Bluetooth device in one of two ways, chosen by the parameter's way
 * value: it hands a list of file structures to the file browse manager, or it sends a
 * delete-by-name command over RCSP. start checks that the device is ready, marks the device's file
 * work state as busy and reports the start before deletion begins. Each outcome shown here then
 * clears that state through onStop or onFailed. Results go to the caller's optional
 * DeleteCallback, and task state goes to the listener held by the base class.
 */
package com.jieli.bluetooth.impl.rcsp.task;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.command.file_op.DeleteFileByNameCmd;
import com.jieli.bluetooth.bean.file.op.DeleteFileByClusterParam;
import com.jieli.bluetooth.bean.file.op.DeleteFileByNameParam;
import com.jieli.bluetooth.bean.file.op.DeleteFileParam;
import com.jieli.bluetooth.constant.ErrorCode;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.interfaces.DeleteCallback;

import java.util.Arrays;
import java.util.List;

public class DeleteFileTask extends TaskBase {
    private final DeleteFileParam param;
    private final DeleteCallback callback;
    /**
     * Counts the files reported deleted in the by-cluster path, and feeds the progress percentage
     * and the final log.
     */
    private int success;//成功个数

    public DeleteFileTask(RcspOpImpl rcspOp, DeleteFileParam param, DeleteCallback callback,
                          OnTaskStateListener listener) {
        super(rcspOp, listener);
        this.success = 0;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public int start() {
        // A nonzero readiness code is returned unchanged, so no deletion starts and no callbacks
        // fire.
        int code = checkDeviceIsReady();
        if (code != 0) {
            return code;
        }
        onStart();
        startDeleteFile();
        return 0;
    }

    @Override
    public int cancel(int reason) {
        JL_Log.i(tag, "cancel", "Not support. reason = " + reason);
        // Cancellation is refused without touching any state, and returns the same code the
        // default branch uses for an unsupported way.
        return 4118;
    }

    @Override
    public BluetoothDevice getDevice() {
        return param.getDevice();
    }

    protected void onFailed(String methodName, int code) {
        onFailed(methodName, code, ErrorCode.code2Msg(code));
    }

    protected void onFailed(String methodName, int code, String message) {
        JL_Log.w(tag, "onFailed", CommonUtil.formatString("%s : code = %d, %s.", methodName, code, message));
        // The work state is cleared before the error is reported, so the device is not left marked
        // busy.
        setFileWorkState(getDevice(), false);
        callbackError(code, message);
    }

    private void onStart() {
        setFileWorkState(getDevice(), true);
        callbackStart();
    }

    private void onStop() {
        setFileWorkState(getDevice(), false);
        callbackStop();
    }

    private void startDeleteFile() {
        // way 0: delete by cluster, way 1: delete by file name
        switch (param.getWay()) {
            case 0: {
                // The cast relies on way 0 always coming with a DeleteFileByClusterParam, and this
                // local shadows the field.
                DeleteFileByClusterParam param = (DeleteFileByClusterParam) this.param;
                List<FileStruct> files = Arrays.asList(param.getFileStructs());
                // An empty array fails with 4097 before the manager is called; the caller's
                // callback gets an error with a null file and then finish.
                if (files.isEmpty()) {
                    callbackDeleteError(4097);
                    onFailed("deleteFileByCluster", 4097, "File is empty.");
                    return;
                }
                // Resetting here makes the count start at zero even if this task object runs
                // again.
                success = 0;
                int ret = FileBrowseManager.getInstance().deleteFile(files, new DeleteCallback() {
                    @Override
                    public void onSuccess(FileStruct file) {
                        success += 1;
                        // Multiplying before dividing keeps integer precision; for example, 1 of 3
                        // files gives 33 and 3 of 3 gives 100.
                        int progress = (success * 100) / files.size();
                        callbackProgress(progress);
                        if (callback != null) {
                            callback.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(int code, FileStruct file) {
                        if (callback != null) {
                            callback.onError(code, file);
                        }
                    }

                    @Override
                    public void onFinish() {
                        JL_Log.i(tag, "deleteFileByCluster",
                                CommonUtil.formatString("onFinish : success = %d, failed = %d",
                                        success, files.size() - success));
                        if (callback != null) {
                            callback.onFinish();
                        }
                        // Only onFinish stops the task normally, even when some files failed;
                        // those failures reach only the caller's onError.
                        onStop();
                    }
                });
                // A nonzero return means the manager did not accept the request, so the failure is
                // reported here instead of through the callback.
                if (ret != 0) {
                    callbackDeleteError(ret);
                    onFailed("deleteFileByCluster", ret);
                }
            }
            break;
            case 1: {
                DeleteFileByNameParam param = (DeleteFileByNameParam) this.param;
                // The Boolean in the reply is not inspected, so any success reply finishes the
                // task.
                rcspOp.sendRcspCommand(getDevice(), new DeleteFileByNameCmd(new DeleteFileByNameCmd.Param(param.getFilename())),
                        new BooleanRcspActionCallback("deleteFileByName", new OnRcspActionCallback<Boolean>() {
                            @Override
                            public void onSuccess(BluetoothDevice device, Boolean message) {
                                if (callback != null) {
                                    callback.onFinish();
                                }
                                onStop();
                            }

                            @Override
                            public void onError(BluetoothDevice device, BaseError error) {
                                // The error's sub code is used both for the caller's callback and
                                // for the task failure.
                                callbackDeleteError(error.getSubCode());
                                onFailed("deleteFileByName", error.getSubCode(), error.getMessage());
                            }
                        }));
            }
            break;
            // Any other way value is rejected with the unsupported-feature code.
            default:
                callbackDeleteError(4118);
                onFailed("startDeleteFile", 4118, "Unsupported Feature. way = " + param.getWay());
                break;
        }
    }

    /**
     * Gives the caller's delete callback the error and its final signal, for a deletion that
     * never starts or a by-name deletion that fails.
     */
    private void callbackDeleteError(int code) {
        if (callback != null) {
            callback.onError(code, null);
            callback.onFinish();
        }
    }
}
