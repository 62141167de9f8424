/*
 * Gson maps the licence server's JSON onto these fields. There are no setters, so a field missing
 * from the JSON stays 0 or null.
 */
package com.selviro.ai.data.response;

/**
 * Answer of the licence server: errorCode 0 with the licence in data, or an error code and msg.
 */
public class LicenseResponse {
    private int errorCode;
    private String msg;
    private String data;
    /**
     * licenseType, isTranslation and licenseAiPlatform arrive as strings, so the caller must turn
     * them into the numbers it stores per device.
     */
    private String licenseType;
    private String isTranslation;
    private String licenseAiPlatform;
    private String licenseExpiresAt;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getIsTranslation() {
        return isTranslation;
    }

    public String getLicenseAiPlatform() {
        return licenseAiPlatform;
    }

    public String getLicenseExpiresAt() {
        return licenseExpiresAt;
    }

    @Override
    public String toString() {
        // Logs only the error code, message and data, leaving out the type, platform and expiry
        // fields.
        return "LicenseResponse{errorCode=" + errorCode + ", msg=" + msg + ", data=" + data + "}";
    }
}
