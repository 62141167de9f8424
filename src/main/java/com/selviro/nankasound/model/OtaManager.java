/*
 * Adapts JieLi's BluetoothOTAManager to the RCSP link. The base manager's device, GATT, connect,
 * disconnect and send requests are answered by RCSPController, and mBluetoothCallback feeds
 * connection changes and incoming data back into the base manager. Construction registers that
 * callback and applies the fixed OTA settings; release unregisters it after the base cleanup.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.selviro.lib.util.LogUtil;

import java.util.UUID;

/**
 * Headset side of the JieLi OTA: the base OTA manager over the link RCSPController keeps to the
 * connected earbuds, upgrading the controller's using device. The smart-screen side, with its
 * reconnect handling and DeviceManager lookups, is ShowOtaManager.
 */
public class OtaManager extends BluetoothOTAManager {
    private final RCSPController mRCSPController;

    public OtaManager(Context context) {
        super(context);
        mRCSPController = RCSPController.getInstance();
        // Undone in release().
        mRCSPController.getBtOperation().registerBluetoothCallback(mBluetoothCallback);
        // Applies the fixed settings once with no firmware file yet; configureOTA can be called
        // again with the real path.
        configureOTA("");
    }

    /**
     * The upgrade target follows RCSP's using device, so switching that device in RCSPController
     * changes what the OTA talks to.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        return mRCSPController.getUsingDevice();
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        return mRCSPController.getBtOperation().getConnectedBluetoothGatt();
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        mRCSPController.connectDevice(device);
    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDevice device) {
        mRCSPController.disconnectDevice(device);
    }

    /**
     * Packets from the base manager travel over RCSP's link; the returned flag is RCSP's own send
     * result.
     */
    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return mRCSPController.sendDataToDevice(device, data);
    }

    @Override
    public void errorEventCallback(BaseError error) {
        LogUtil.error(TAG, error.getMessage());
    }

    @Override
    public void release() {
        // Base cleanup runs first; after the unregister, link events and data no longer reach this
        // manager.
        super.release();
        mRCSPController.getBtOperation().unregisterBluetoothCallback(mBluetoothCallback);
    }

    /** Priority 0, MTU 20, no reconnect, no device authentication, and the firmware file. */
    public void configureOTA(String firmwarePath) {
        // Starts from the library defaults and overrides four of them; only the firmware path
        // differs between calls.
        BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
        configure
                .setPriority(0)
                .setMtu(20)
                .setUseReconnect(false)
                .setUseAuthDevice(false);
        configure.setFirmwareFilePath(firmwarePath);
        configure(configure);
    }

    /** Link changes and data of the using device go to the base manager. */
    private final BluetoothCallbackImpl mBluetoothCallback = new BluetoothCallbackImpl() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            // Connection changes are forwarded for every device, unlike the data callbacks below.
            onBtDeviceConnection(device, status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {
            // Notifications from any other device are dropped, so only the using device's replies
            // reach the OTA parser.
            if (BluetoothUtil.deviceEquals(device, mRCSPController.getUsingDevice())) {
                onReceiveDeviceData(device, data);
            }
        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] data) {
            if (BluetoothUtil.deviceEquals(device, mRCSPController.getUsingDevice())) {
                onReceiveDeviceData(device, data);
            }
        }
    };
}
