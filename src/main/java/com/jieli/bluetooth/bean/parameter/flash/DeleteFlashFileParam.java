/*
 * Builds and parses the op-5 request that deletes an external flash file, whose payload is only
 * the path bytes in the platform default charset.
 */
package com.jieli.bluetooth.bean.parameter.flash;

/**
 * 删除Flash文件参数信息
 */
public class DeleteFlashFileParam extends ExternalFlashIOCtrlParam{
    private String filePath;
    public DeleteFlashFileParam() {
        this(0x00, "");
    }

    public DeleteFlashFileParam(String filePath) {
        this(1, filePath);
    }

    /**
     * filePath must not be null, because its bytes become the payload during construction.
     */
    public DeleteFlashFileParam(int flag, String filePath) {
        super(5, flag, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        // Returns 0 both when the base parse fails and for a frame of another op; an empty payload
        // yields an empty path.
        if (parseResult <= 0) return 0;
        if (getOp() != 5) return 0;
        byte[] payload = getPayload();
        if (payload.length == 0) {
            filePath = "";
        } else {
            try {
                filePath = new String(payload);
            } catch (Exception e) {
                filePath = "";
            }
        }
        return parseResult;
    }

    @Override
    public String toString() {
        return "DeleteFlashFileParam{" +
                "Flag=" + getFlag() +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
