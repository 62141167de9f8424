// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;

/** Classic (A2DP / HFP) links. Connection states are BluetoothProfile.STATE_*. */
public interface IBluetoothBrEdr {
    void setBluetoothOption(BluetoothOption option);

    void removeListener(OnBrEdrListener listener);

    void destroy();

    int isConnectedByHfp(BluetoothDevice device);

    int isConnectedByA2dp(BluetoothDevice device);

    int isConnectedByProfile(BluetoothDevice device);

    boolean isBrEdrConnecting();

    BluetoothDevice getConnectingBrEdrDevice();

    boolean connectByProfiles(BluetoothDevice device);

    boolean disconnectByProfiles(BluetoothDevice device);

    boolean setActivityBluetoothDevice(BluetoothDevice device);

    BluetoothDevice getActivityBluetoothDevice();

    int connectBrEdrDevice(BluetoothDevice device);
}
