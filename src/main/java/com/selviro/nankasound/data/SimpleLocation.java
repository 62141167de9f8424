package com.selviro.nankasound.data;

/**
 * A place where a device was last seen: coordinates and a readable address.
 */
public class SimpleLocation {
    private final double latitude;
    private final double longitude;
    private final String addressStr;

    public SimpleLocation(double latitude, double longitude, String addressStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressStr = addressStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddressStr() {
        return addressStr;
    }
}
