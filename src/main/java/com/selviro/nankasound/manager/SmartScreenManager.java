/*
 * Walks the devices DeviceManager reports as connected and, for each one whose isConnected check
 * passes and whose product id maps to a Product using the BT_SPP protocol, looks up that device's
 * comm manager by MAC address.
 */
package com.selviro.nankasound.manager;

import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.data.DeviceInfo;

public class SmartScreenManager {

    private static final class Singleton {
        private static final SmartScreenManager instance = new SmartScreenManager();
    }

    public static SmartScreenManager getInstance() {
        return Singleton.instance;
    }

    private static final String TAG = "SmartScreenManager";

    public void sendSmartScreenData(byte[] data) {
        for (DeviceInfo deviceInfo : DeviceManager.getInstance().getConnectedDevices()) {
            boolean isConnected = deviceInfo.isConnected();
            if (isConnected) {
                Product product = Product.getProductById(deviceInfo.getProductId());
                // An unknown product id gives null, and that device is skipped.
                if (product != null) {
                    if (product.getProtocolType() == ProtocolType.BT_SPP) {
                        DeviceManager.getInstance().getDeviceCommManager(deviceInfo.getMac());
                    }
                }
            }
        }
    }


}
