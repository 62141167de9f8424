// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

import java.util.UUID;

/** Hands SPP events to the listeners on the main thread. */
public class OnBtSppListenerHelper extends CbBasicHelper<OnBtSppListener> implements OnBtSppListener {
    public void addListener(OnBtSppListener listener) { addCallback(listener); }

    public void removeListener(OnBtSppListener listener) { removeCallback(listener); }

    @Override
    public void onSppConnection(BluetoothDevice device, int status) { postCbEvent(l -> l.onSppConnection(device, status)); }

    @Override
    public void onSwitchSppDevice(BluetoothDevice device) { postCbEvent(l -> l.onSwitchSppDevice(device)); }

    @Override
    public void onSppDataNotify(BluetoothDevice device, UUID uuid, byte[] data) { postCbEvent(l -> l.onSppDataNotify(device, uuid, data)); }
}
