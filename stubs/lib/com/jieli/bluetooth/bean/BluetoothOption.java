// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean;

import java.util.UUID;

/**
 * Bluetooth settings of the SDK. The default connects over BLE to the stand-in's RCSP GATT
 * service (write and notify characteristics below) or over the standard SPP UUID.
 */
public class BluetoothOption {
    private int priority = 0;
    private int mtu = 512;
    private long reconnectDelay = 1000;
    private UUID sppUUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private UUID bleServiceUUID = UUID.fromString("0000c500-0000-1000-8000-00805f9b34fb");
    private UUID bleWriteUUID = UUID.fromString("0000c501-0000-1000-8000-00805f9b34fb");
    private UUID bleNotificationUUID = UUID.fromString("0000c502-0000-1000-8000-00805f9b34fb");
    private boolean reconnect;
    private boolean useDeviceAuth;
    private boolean enterLowPowerMode;
    private boolean mandatoryUseBLE;
    private boolean useMultiDevice;

    public static BluetoothOption createDefaultOption() { return new BluetoothOption(); }

    /** 0 = BLE, 1 = SPP. */
    public int getPriority() { return priority; }

    public int getMtu() { return mtu; }

    public long getReconnectDelay() { return reconnectDelay; }

    public UUID getSppUUID() { return sppUUID; }

    public UUID getBleServiceUUID() { return bleServiceUUID; }

    public UUID getBleWriteUUID() { return bleWriteUUID; }

    public UUID getBleNotificationUUID() { return bleNotificationUUID; }

    public boolean isReconnect() { return reconnect; }

    public boolean isUseDeviceAuth() { return useDeviceAuth; }

    public boolean isEnterLowPowerMode() { return enterLowPowerMode; }

    public boolean isMandatoryUseBLE() { return mandatoryUseBLE; }

    public boolean isUseMultiDevice() { return useMultiDevice; }

    @Override
    public String toString() {
        return "BluetoothOption{priority=" + priority + ", mtu=" + mtu + ", reconnect=" + reconnect
                + ", service=" + bleServiceUUID + ", spp=" + sppUUID + '}';
    }
}
