/*
 * Holds one GATT operation exactly as given to its constructor: the request type, the bytes to
 * send, and the characteristic or descriptor it targets. All four fields are set once and only
 * read afterwards.
 */
package com.selviro.nankasound.data;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.selviro.lib.util.ByteUtil;
import com.selviro.nankasound.constant.BleRequestType;

/**
 * One queued GATT operation: what to do, the bytes to write, and its characteristic or descriptor.
 */
public class BleRequest {
    private final BleRequestType bleRequestType;
    private final byte[] data;
    private final BluetoothGattCharacteristic targetCharacteristic;
    private final BluetoothGattDescriptor targetDescriptor;

    public BleRequest(BleRequestType bleRequestType, byte[] data,
                      BluetoothGattCharacteristic targetCharacteristic,
                      BluetoothGattDescriptor targetDescriptor) {
        this.bleRequestType = bleRequestType;
        // The array is kept as passed, not copied, so later changes by the caller show in getData.
        this.data = data;
        this.targetCharacteristic = targetCharacteristic;
        this.targetDescriptor = targetDescriptor;
    }

    public BleRequestType getBleRequestType() {
        return bleRequestType;
    }

    public byte[] getData() {
        return data;
    }

    public BluetoothGattCharacteristic getTargetCharacteristic() {
        return targetCharacteristic;
    }

    public BluetoothGattDescriptor getTargetDescriptor() {
        return targetDescriptor;
    }

    @Override
    public String toString() {
        // Prints null when there is no characteristic; the descriptor never appears in the text.
        return "BleRequest{" + bleRequestType + ", data=" + ByteUtil.bytesToHexString(data)
                + ", characteristic=" + (targetCharacteristic == null ? null : targetCharacteristic.getUuid()) + "}";
    }
}
