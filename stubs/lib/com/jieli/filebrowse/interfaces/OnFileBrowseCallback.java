// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.interfaces;

import android.bluetooth.BluetoothDevice;

import com.jieli.filebrowse.bean.SDCardBean;

import java.util.List;

public interface OnFileBrowseCallback {
    void onBluetoothConnectionChange(BluetoothDevice device, int status);

    void onSdCardChange(List<SDCardBean> storages);

    void onFileReadStop(boolean isEnd);

    void onPlayCallback(boolean success);

    void onFileReadFailed(int reason);

    void onFileDataReceive(byte[] data);
}
