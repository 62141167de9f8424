// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.OnReconnectHistoryRecordListener;

import java.util.ArrayList;
import java.util.List;

/** The SDK manager: links, scan, history and RCSP commands. */
public interface IBluetoothManager {
    boolean addEventListener(IBluetoothEventListener callback);
    boolean removeEventListener(IBluetoothEventListener callback);
    void configure(BluetoothOption option);
    BluetoothDevice getConnectedDevice();
    boolean isBluetoothEnabled();
    boolean openOrCloseBluetooth(boolean bOpen);
    int scan(int timeoutSec);
    int scan(int type, int timeoutSec);
    int stopScan();
    boolean isConnectedByProfile(BluetoothDevice device);
    void startConnectByBreProfiles(BluetoothDevice device);
    boolean disconnectByProfiles(BluetoothDevice device);
    boolean fastConnect();
    void disconnect();
    ArrayList<BluetoothDevice> getFoundedBluetoothDevices();
    void connect(BluetoothDevice device);
    void connect(BluetoothDevice device, int channel);
    void disconnect(BluetoothDevice device);
    List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList();
    void clearHistoryDeviceRecord();
    boolean isReconnecting();
    void reconnectHistoryBluetoothDevice(HistoryBluetoothDevice device, long timeoutMs, OnReconnectHistoryRecordListener listener);
    boolean stopReconnect();
    void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback);
    String getMappedDeviceAddress(String address);
    boolean isMatchDevice(String addr1, String addr2);
    void synchronizationBtDeviceStatus();
    int unPair(BluetoothDevice device);
    boolean isDeviceConnected(BluetoothDevice device);
    boolean sendDataToDevice(BluetoothDevice device, byte[] data);
    void errorEventCallback(BaseError error);
    void sendCommandAsync(CommandBase command, int timeout, CommandCallback callback);
    void sendData(CommandBase rw, byte[] data);
    void sendData(BluetoothDevice device, CommandBase command, byte[] data);
    void sendCommandResponse(CommandBase response);
    void sendCommandResponse(BluetoothDevice device, CommandBase cmdResponse);
    List<BluetoothDevice> getConnectedDeviceList();
    boolean isConnectedBtDevice(BluetoothDevice device);
    boolean isUseBtDevice(BluetoothDevice device);
    void switchConnectedDevice(BluetoothDevice device);
    void destroy();
}
