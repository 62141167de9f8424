/*
 * Reads the payload of a flash reply as a file path string, on top of the parent's
 * result-plus-payload layout. Building one with a path stores the path's bytes as the payload, so
 * toData sends the path.
 */
package com.jieli.bluetooth.bean.response.flash;

/**
 * 外挂设备文件响应数据
 */
public class FlashFileResponse extends ExternalFlashIOCtrlResponse {
    private String filePath;

    public FlashFileResponse() {
        this(-1, "");
    }

    public FlashFileResponse(int result, String filePath) {
        // filePath must not be null here; getBytes uses the platform default charset.
        super(result, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parseData(byte[] data) {
        int r = super.parseData(data);
        // A failed parent parse returns 0 and keeps the previous filePath.
        if (r <= 0) return 0;
        byte[] responseData = getResponseData();
        if (responseData.length == 0) {
            filePath = "";
        } else {
            try {
                // Decodes with the platform default charset, the same one the constructor encodes
                // with.
                filePath = new String(responseData);
            } catch (Exception e) {
                e.printStackTrace();
                filePath = "";
            }
        }
        return r;
    }

    @Override
    public String toString() {
        return "FlashFileResponse{" +
                "result=" + getResult() +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
