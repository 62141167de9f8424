package com.selviro.nankasound.bluetrum;

import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.models.ABDevice;

/**
 * A Bluetrum earbud on its SPP link, as DeviceManager keeps one per classic MAC.
 */
public class BluetrumDevice extends ABDevice {

    public BluetrumDevice(BluetoothDevice device) {
        super(device);
    }
}
