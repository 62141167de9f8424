package com.selviro.nankasound.data;

import com.selviro.nankasound.database.entity.DeviceInfoEntity;

/**
 * A known earbud: classic (EDR) MAC, BLE MAC, product, name, last known place, and the live state
 * the app tracks (connection, batteries). Only the persisted part goes to the device_info table;
 * a place not yet known is empty text.
 */
public class DeviceInfo {
    private String mac;
    private String bleMac;
    private int productId;
    private String productName;
    private String deviceName;
    private int imageResId;
    private int iconResId;
    private String location = "";
    private String longitude = "";
    private String latitude = "";
    private long lastRecordTime;

    private boolean connected;
    private boolean aclConnected;
    private int leftBattery;
    private int rightBattery;
    private int caseBattery;

    public DeviceInfo() {
    }

    public DeviceInfo(DeviceInfoEntity entity) {
        mac = entity.getMac();
        bleMac = entity.getBleMac();
        productId = entity.getProductId();
        deviceName = entity.getDeviceName();
        location = entity.getLocation();
        longitude = entity.getLongitude();
        latitude = entity.getLatitude();
        lastRecordTime = entity.getLastRecordTime();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setAclConnected(boolean aclConnected) {
        this.aclConnected = aclConnected;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    @Override
    public String toString() {
        return "DeviceInfo{mac='" + mac + "', bleMac='" + bleMac + "', productId=" + productId
                + ", productName='" + productName + "', deviceName='" + deviceName
                + "', connected=" + connected + ", aclConnected=" + aclConnected
                + ", battery=" + leftBattery + "/" + rightBattery + "/" + caseBattery + "}";
    }
}
