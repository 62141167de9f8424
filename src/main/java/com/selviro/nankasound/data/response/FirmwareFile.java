package com.selviro.nankasound.data.response;

/**
 * One downloadable firmware file of a product.
 */
public class FirmwareFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
