// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.ble;

import java.util.UUID;

public class BleCharacteristic {
    private final UUID serviceUUID;
    private final UUID characteristicUUID;

    public BleCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
    }

    public UUID getServiceUUID() { return serviceUUID; }

    public UUID getCharacteristicUUID() { return characteristicUUID; }
}
