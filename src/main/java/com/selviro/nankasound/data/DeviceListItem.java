package com.selviro.nankasound.data;

/**
 * One row of a device list, taken from a DeviceInfo. The picture is set by the list's owner.
 */
public class DeviceListItem {
    private final String mac;
    private final String bleMac;
    private final int productId;
    private int productImageResId;

    public DeviceListItem(DeviceInfo deviceInfo) {
        mac = deviceInfo.getMac();
        bleMac = deviceInfo.getBleMac();
        productId = deviceInfo.getProductId();
    }

    public String getMac() {
        return mac;
    }

    public String getBleMac() {
        return bleMac;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductImageResId(int productImageResId) {
        this.productImageResId = productImageResId;
    }
}
