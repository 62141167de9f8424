/*
 * Reads a dial reply whose path text holds comma-separated fields. The first field is returned as
 * the version and the second as the UUID, and both getters re-split the message on each call.
 */
package com.jieli.bluetooth.bean.response.flash;

/**
 * 设备主盘表盘响应
 */
public class GetDialExternalInfoResponse extends FlashFileResponse {

    public GetDialExternalInfoResponse() {
        this(-1, "");
    }

    public GetDialExternalInfoResponse(int result, String filePath) {
        super(result, filePath);
    }

    /**
     * 获取响应信息
     *
     * @return 主盘表盘获取结果
     */
    public String getMessage() {
        return getFilePath();
    }

    /**
     * 获取表盘版本
     *
     * @return 表盘版本
     */
    public String getVersion() {
        String message = getMessage();
        // Text with no comma gives "" for both getters even when it is not blank; for example,
        // "V1,abc" gives version "V1", but "V1" alone gives "".
        if (message.contains(",")) {
            String[] d = message.split(",");
            if (d.length > 0) {
                return d[0];
            }
        }
        return "";
    }

    /**
     * 获取UUID
     *
     * @return UUID
     */
    public String getUuid() {
        String message = getMessage();
        if (message.contains(",")) {
            String[] d = message.split(",");
            // String.split drops trailing empty fields, so "V1," gives a one-element array and an
            // empty UUID.
            if (d.length > 1) {
                return d[1];
            }
        }
        return "";
    }

}
