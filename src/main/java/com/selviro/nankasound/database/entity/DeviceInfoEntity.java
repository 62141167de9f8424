/*
 * Maps one row of device_info onto a plain object that Room fills through the empty constructor
 * and the setters. Text fields start as empty strings and are marked non-null, while productId and
 * lastRecordTime start at 0, so a new entity holds no null values before it is filled.
 */
package com.selviro.nankasound.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.selviro.nankasound.data.DeviceInfo;

/**
 * One saved device in device_info, keyed by its classic MAC.
 */
@Entity(tableName = "device_info")
public class DeviceInfoEntity {
    /**
     * The mac is the primary key, so two entities with the same mac clash; because the default is
     * an empty string, two unfilled entities would clash too.
     */
    @PrimaryKey
    @NonNull
    private String mac = "";
    /**
     * ColumnInfo gives the snake_case column names, so renaming one changes the table schema and
     * not just the Java field.
     */
    @NonNull
    @ColumnInfo(name = "ble_mac")
    private String bleMac = "";
    @ColumnInfo(name = "product_id")
    private int productId;
    @NonNull
    @ColumnInfo(name = "device_name")
    private String deviceName = "";
    @NonNull
    private String location = "";
    @NonNull
    private String longitude = "";
    @NonNull
    private String latitude = "";
    @ColumnInfo(name = "last_record_time")
    private long lastRecordTime;

    public DeviceInfoEntity() {
    }

    @Ignore
    public DeviceInfoEntity(DeviceInfo deviceInfo) {
        this.mac = deviceInfo.getMac();
        this.bleMac = deviceInfo.getBleMac();
        this.productId = deviceInfo.getProductId();
        this.deviceName = deviceInfo.getDeviceName();
        this.location = deviceInfo.getLocation();
        this.longitude = deviceInfo.getLongitude();
        this.latitude = deviceInfo.getLatitude();
        this.lastRecordTime = deviceInfo.getLastRecordTime();
    }

    @NonNull
    public String getMac() {
        return mac;
    }

    public void setMac(@NonNull String mac) {
        this.mac = mac;
    }

    @NonNull
    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(@NonNull String bleMac) {
        this.bleMac = bleMac;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @NonNull
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(@NonNull String deviceName) {
        this.deviceName = deviceName;
    }

    @NonNull
    public String getLocation() {
        return location;
    }

    public void setLocation(@NonNull String location) {
        this.location = location;
    }

    @NonNull
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(@NonNull String longitude) {
        this.longitude = longitude;
    }

    @NonNull
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(@NonNull String latitude) {
        this.latitude = latitude;
    }

    public long getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(long lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }
}
