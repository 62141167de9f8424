/*
 * Builds and parses the op-11 request for the info of one external flash file. The shown
 * constructors send flag 0, and the payload is the path bytes in the default charset.
 */
package com.jieli.bluetooth.bean.parameter.flash;

/**
 * 获取Flash文件信息参数信息
 */
public class GetFlashFileInfoParam extends ExternalFlashIOCtrlParam {
    private String filePath;

    public GetFlashFileInfoParam() {
        this("");
    }

    public GetFlashFileInfoParam(String filePath) {
        super(11, 0, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        // Returns 0 when the base parse fails or the op is not 11; an empty payload means an empty
        // path.
        if (parseResult <= 0) return 0;
        if (getOp() != 11) return 0;
        byte[] payload = getPayload();
        if (payload.length == 0) {
            filePath = "";
        } else {
            try {
                filePath = new String(payload);
            } catch (Exception e) {
                e.printStackTrace();
                filePath = "";
            }
        }
        return parseResult;
    }

    @Override
    public String toString() {
        return "GetFlashFileInfoParam{" +
                "filePath='" + filePath + '\'' +
                '}';
    }
}
