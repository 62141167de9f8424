package com.selviro.nankasound.data.response;

/**
 * Answer of the product-info calls; errorCode 0 means data is valid.
 */
public class ProductInfoResponse {
    private int errorCode;
    private ProductInfo data;

    public int getErrorCode() {
        return errorCode;
    }

    public ProductInfo getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ProductInfoResponse{errorCode=" + errorCode + ", data=" + data + "}";
    }
}
