// Stand-in for part of the JieLi OTA SDK (jl_bt_ota) (not served here): only the members this code calls.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.BluetoothUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * Firmware upgrade over the subclass's link. The file goes out in frames of one BLE write each:
 * ['J']['O'][type][offset 4][length 2][data], type 0 = begin (data: file size 4), 1 = block,
 * 2 = end (data: CRC32 4). The upgrade succeeds when the device answers the end frame with
 * ['J']['O'][3][status 0]; another status, a lost link or no answer within 10 s fails it.
 */
public abstract class BluetoothOTAManager {
    protected static String TAG = "BluetoothOTAManager";
    private static final int HEADER_LEN = 9;
    private static final long RESULT_TIMEOUT = 10000;
    private static final int CODE_FILE = 1, CODE_NOT_CONNECTED = 2, CODE_SEND = 3, CODE_DEVICE = 4, CODE_TIMEOUT = 5, CODE_DISCONNECTED = 6;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable resultTimeout = () -> fail(CODE_TIMEOUT, "The device did not confirm the upgrade.");
    private BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
    private volatile int blockSize = 20;
    private volatile IUpgradeCallback callback;
    private volatile BluetoothDevice target;

    public BluetoothOTAManager(Context context) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void errorEventCallback(BaseError error) { Log.w(TAG, "OTA error: " + error); }

    public void configure(BluetoothOTAConfigure configure) {
        this.configure = configure;
        blockSize = Math.max(20, configure.getMtu());
    }

    public BluetoothOTAConfigure getBluetoothOption() { return configure; }

    private boolean isOTA() { return callback != null; }

    public void startOTA(IUpgradeCallback upgradeCallback) {
        if (upgradeCallback == null || isOTA()) return;
        BluetoothDevice device = getConnectedDevice();
        String path = configure.getFirmwareFilePath();
        byte[] firmware;
        try {
            firmware = path == null || path.isEmpty() ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            firmware = null;
        }
        callback = upgradeCallback;
        if (firmware == null || firmware.length == 0) {
            fail(CODE_FILE, "Cannot read firmware file: " + path);
            return;
        }
        if (device == null) {
            fail(CODE_NOT_CONNECTED, "No device connected.");
            return;
        }
        target = device;
        upgradeCallback.onStartOTA();
        byte[] data = firmware;
        new Thread(() -> send(device, upgradeCallback, data), "OTA-send").start();
    }

    private void send(BluetoothDevice device, IUpgradeCallback owner, byte[] firmware) {
        CRC32 crc = new CRC32();
        crc.update(firmware);
        if (!sendFrame(device, 0, 0, ByteBuffer.allocate(4).putInt(firmware.length).array())) return;
        int step = Math.max(1, blockSize - HEADER_LEN);
        int lastPercent = -1;
        for (int offset = 0; offset < firmware.length; offset += step) {
            if (callback != owner) return;
            byte[] block = new byte[Math.min(step, firmware.length - offset)];
            System.arraycopy(firmware, offset, block, 0, block.length);
            if (!sendFrame(device, 1, offset, block)) return;
            int percent = (int) ((offset + block.length) * 100L / firmware.length);
            if (percent != lastPercent) {
                lastPercent = percent;
                handler.post(() -> { if (callback == owner) owner.onProgress(0, percent); });
            }
        }
        if (sendFrame(device, 2, firmware.length, ByteBuffer.allocate(4).putInt((int) crc.getValue()).array())) {
            handler.postDelayed(resultTimeout, RESULT_TIMEOUT);
        }
    }

    private boolean sendFrame(BluetoothDevice device, int type, int offset, byte[] data) {
        byte[] frame = ByteBuffer.allocate(HEADER_LEN + data.length).put((byte) 'J').put((byte) 'O').put((byte) type)
                .putInt(offset).putShort((short) data.length).put(data).array();
        if (sendDataToDevice(device, frame)) return true;
        handler.post(() -> fail(CODE_SEND, "Sending firmware to the device failed."));
        return false;
    }

    private void fail(int code, String message) {
        IUpgradeCallback cb = callback;
        stop();
        BaseError error = new BaseError(code, message);
        errorEventCallback(error);
        if (cb != null) cb.onError(error);
    }

    private void stop() {
        handler.removeCallbacks(resultTimeout);
        callback = null;
        target = null;
    }

    public void cancelOTA() {
        IUpgradeCallback cb = callback;
        if (cb == null) return;
        stop();
        cb.onCancelOTA();
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        if (isOTA() && status != 1 && BluetoothUtil.deviceEquals(device, target)) fail(CODE_DISCONNECTED, "The device disconnected.");
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS && mtu > 3) blockSize = mtu - 3;
    }

    /** Only the device's answer to the end frame is read here; other data is not the upgrade's. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
        if (!isOTA() || data == null || data.length < 4 || data[0] != 'J' || data[1] != 'O' || data[2] != 3) return;
        if (!BluetoothUtil.deviceEquals(device, target)) return;
        if (data[3] != 0) {
            fail(CODE_DEVICE, "The device refused the firmware, status " + data[3]);
            return;
        }
        IUpgradeCallback cb = callback;
        stop();
        cb.onStopOTA();
    }
}
