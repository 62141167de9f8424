package com.selviro.nankasound.bluetrum;

import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.models.ABDevice;

/**
 * A Bluetrum earbud on its SPP link; the link, packet pacing and callbacks come from ABDevice.
 */
public class BluetrumDevice extends ABDevice {

    public BluetrumDevice(BluetoothDevice device) {
        super(device);
    }
}
