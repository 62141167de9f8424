/*
 * Value holder that pairs the device's current firmware version with the server's upgradable
 * version, its file link and its description, set and read only through the accessors, with no
 * checks.
 */
package com.selviro.nankasound.model;

/**
 * The device's firmware version beside the newest one on the server.
 */
public class OtaInfo {
    private String version;
    private String upgradableVersion;
    private String firmwareFileUrl;
    private String firmwareUpgradeDesc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgradableVersion() {
        return upgradableVersion;
    }

    public void setUpgradableVersion(String upgradableVersion) {
        this.upgradableVersion = upgradableVersion;
    }

    public String getFirmwareFileUrl() {
        return firmwareFileUrl;
    }

    public void setFirmwareFileUrl(String firmwareFileUrl) {
        this.firmwareFileUrl = firmwareFileUrl;
    }

    public void setFirmwareUpgradeDesc(String firmwareUpgradeDesc) {
        this.firmwareUpgradeDesc = firmwareUpgradeDesc;
    }

    /**
     * Prints all four fields; unset ones show as null because string concatenation turns a null
     * reference into "null".
     */
    @Override
    public String toString() {
        return "OtaInfo{version='" + version + "', upgradableVersion='" + upgradableVersion
                + "', firmwareFileUrl='" + firmwareFileUrl + "', firmwareUpgradeDesc='" + firmwareUpgradeDesc + "'}";
    }
}
