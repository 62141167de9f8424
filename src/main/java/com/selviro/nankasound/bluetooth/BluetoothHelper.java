/*
 * Lazy singleton that reads the connection state live from the JieLi RCSPController singleton and
 * keeps no state of its own.
 */
package com.selviro.nankasound.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.impl.rcsp.RCSPController;

/**
 * The device the JieLi RCSP controller is linked to, for the OTA model.
 */
public class BluetoothHelper {
    /**
     * volatile makes a fully built instance visible to other threads in the double-checked get
     * below.
     */
    private static volatile BluetoothHelper instance;

    private BluetoothHelper() {
    }

    public static BluetoothHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    public boolean isConnectedDevice() {
        // Asks the controller every time, so the answer follows connects and disconnects without
        // caching.
        return RCSPController.getInstance().isDeviceConnected();
    }

    public BluetoothDevice getConnectedBtDevice() {
        return RCSPController.getInstance().getUsingDevice();
    }
}
