// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

import com.jieli.bluetooth.constant.ErrorCode;

/** An error: its kind (type), its code (subCode), the opcode of the failed command, a text. */
public class BaseError {
    private final int type;
    private final int subCode;
    private int opCode;
    private String message;

    public BaseError(int subCode) { this(0, subCode); }

    public BaseError(int type, int subCode) { this(type, subCode, ErrorCode.code2Msg(subCode)); }

    public BaseError(int type, int subCode, String message) {
        this.type = type;
        this.subCode = subCode;
        this.message = message;
    }

    public int getSubCode() { return subCode; }

    public void setOpCode(int opCode) { this.opCode = opCode; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        return "BaseError{type=" + type + ", subCode=" + subCode + ", opCode=" + opCode + ", message='" + message + "'}";
    }
}
