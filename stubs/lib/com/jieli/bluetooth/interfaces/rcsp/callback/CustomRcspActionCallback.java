// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.utils.JL_Log;

/** Turns a command reply into onSuccess(result) through the parser, or onError. */
public class CustomRcspActionCallback<T> implements RcspCommandCallback {
    private final String method;
    private final OnRcspActionCallback<T> callback;
    private final IResponseParser<T> parser;

    public CustomRcspActionCallback(String method, OnRcspActionCallback<T> callback, IResponseParser<T> parser) {
        this.method = method;
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase cmd) {
        int code = parser.hasResult(device, cmd);
        if (code != 0) {
            onErrCode(device, new BaseError(3, code, "Device refused " + method + ", status " + code));
            return;
        }
        T result = parser.obtainResult(device, cmd);
        if (callback != null) callback.onSuccess(device, result);
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError error) {
        JL_Log.w("RcspAction", method, "device : " + device + ", " + error);
        if (callback != null) callback.onError(device, error);
    }
}
