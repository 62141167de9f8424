// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

/** Hands the Bluetooth events to the registered listeners on the given handler's thread. */
abstract class BtEventFanOut<T extends IBluetoothEventListener> extends CbBasicHelper<T> implements IBluetoothEventListener {
    BtEventFanOut(Handler handler) { super(handler); }

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bHasBle) { postCbEvent(cb -> cb.onAdapterStatus(bEnabled, bHasBle)); }

    @Override
    public void onDiscoveryStatus(boolean bStart, boolean bBle) { postCbEvent(cb -> cb.onDiscoveryStatus(bStart, bBle)); }

    @Override
    public void onDiscovery(BluetoothDevice device) { postCbEvent(cb -> cb.onDiscovery(device)); }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onDiscovery(device, bleScanMessage)); }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onShowDialog(device, bleScanMessage)); }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBondStatus(device, status)); }

    @Override
    public void onConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onConnection(device, status)); }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) { postCbEvent(cb -> cb.onSwitchConnectedDevice(device)); }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onA2dpStatus(device, status)); }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onHfpStatus(device, status)); }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onSppStatus(device, status)); }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceCommand(device, cmd)); }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceVoiceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) { postCbEvent(cb -> cb.onDeviceVoiceData(device, voiceData)); }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) { postCbEvent(cb -> cb.onDeviceVadEnd(device)); }

    @Override
    public void onDeviceResponse(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceResponse(device, cmd)); }

    @Override
    public void onError(BaseError error) { postCbEvent(cb -> cb.onError(error)); }
}
