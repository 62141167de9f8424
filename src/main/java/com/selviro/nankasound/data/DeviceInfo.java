/*
 * Holds one device's stored record fields together with fields that live only in memory. The
 * entity constructor copies the stored fields. The product texts, images, connection flags and
 * battery levels keep their defaults until their setters run. toString prints only the identity
 * and connection fields.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.database.entity.DeviceInfoEntity;

/**
 * A known device: what is stored in device_info (MAC, BLE MAC, product, name, last location) plus
 * what is only known while the app runs (product texts and images, connection and battery state).
 */
public class DeviceInfo {
    private String mac;
    private String bleMac;
    private int productId;
    /**
     * These four strings start empty under the no-argument constructor. The entity constructor
     * replaces them with whatever the entity returns, null included.
     */
    private String deviceName = "";
    private String location = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * Stays 0 until it is set or copied from an entity.
     */
    private long lastRecordTime;
    /**
     * The fields from here on are never copied from the entity. A freshly loaded DeviceInfo
     * therefore has a null product name, zero resource ids, both connection flags false and all
     * batteries at 0.
     */
    private String productName;
    private int imageResId;
    private int iconResId;
    /**
     * connected and aclConnected have separate setters, so either can be true without the other.
     */
    private boolean connected;
    private boolean aclConnected;
    private int leftBattery;
    private int rightBattery;
    private int caseBattery;

    public DeviceInfo() {
    }

    /**
     * A null entity throws at the first getter call.
     */
    public DeviceInfo(DeviceInfoEntity entity) {
        this.mac = entity.getMac();
        this.bleMac = entity.getBleMac();
        this.productId = entity.getProductId();
        this.deviceName = entity.getDeviceName();
        this.location = entity.getLocation();
        this.longitude = entity.getLongitude();
        this.latitude = entity.getLatitude();
        this.lastRecordTime = entity.getLastRecordTime();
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getImageResId() {
        return imageResId;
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

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isAclConnected() {
        return aclConnected;
    }

    public void setAclConnected(boolean aclConnected) {
        this.aclConnected = aclConnected;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    @Override
    public String toString() {
        // Location, coordinates, record time, product fields and batteries are left out of the
        // text.
        return "DeviceInfo{mac=" + mac + ", bleMac=" + bleMac + ", productId=" + productId + ", deviceName=" + deviceName
                + ", connected=" + connected + ", aclConnected=" + aclConnected + "}";
    }
}
