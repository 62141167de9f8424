/*
 * Holds a product's server-side firmware and guide details; it has no setters, so its four fields
 * stay null unless filled by reflection-based parsing, and callers read them only through the
 * getters.
 */
package com.selviro.nankasound.data.response;

import java.util.List;

/**
 * What the server knows of a product: its latest firmware (version, notes, files) and user guide page.
 */
public class ProductInfo {
    private String firmwareVersion;
    private String firmwareUpdateDesc;
    /**
     * Null when the answer has no firmware list; the getter hands back this same list object, so
     * changes a caller makes to it show here too.
     */
    private List<FirmwareFile> firmwareList;
    private String instructionsPage;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFirmwareUpdateDesc() {
        return firmwareUpdateDesc;
    }

    public List<FirmwareFile> getFirmwareList() {
        return firmwareList;
    }

    public String getInstructionsPage() {
        return instructionsPage;
    }

    @Override
    public String toString() {
        // Joins all four fields for logging; FirmwareFile has no toString of its own, so list
        // items print as class name and hash.
        return "ProductInfo{firmwareVersion=" + firmwareVersion + ", firmwareUpdateDesc=" + firmwareUpdateDesc
                + ", firmwareList=" + firmwareList + ", instructionsPage=" + instructionsPage + "}";
    }
}
