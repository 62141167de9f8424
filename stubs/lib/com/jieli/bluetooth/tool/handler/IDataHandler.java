// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.handler;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.data.ReceivedDataInfo;
import com.jieli.bluetooth.bean.data.SendDataInfo;

import java.util.ArrayList;

public interface IDataHandler {
    void addSendData(SendDataInfo dataInfo);

    void addRecvData(ReceivedDataInfo dataInfo);

    ArrayList<BasePacket> findPacketData(BluetoothDevice device, byte[] data);

    void release();
}
