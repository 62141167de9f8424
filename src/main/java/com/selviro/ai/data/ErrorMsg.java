/*
 * Immutable error report: the tag of the request it belongs to, a numeric code and a message, all
 * fixed when it is built.
 */
package com.selviro.ai.data;

public class ErrorMsg {
    private final String tag;
    private final int code;
    private final String msg;

    public ErrorMsg(String tag, int code, String msg) {
        this.tag = tag;
        this.code = code;
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
