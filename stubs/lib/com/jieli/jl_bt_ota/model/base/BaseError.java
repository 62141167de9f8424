// Stand-in for part of the JieLi OTA SDK (jl_bt_ota) (not served here): only the members this code calls.
package com.jieli.jl_bt_ota.model.base;

/** An OTA error: a code and a text. */
public class BaseError {
    private final int code;
    private final String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "BaseError{code=" + code + ", message='" + message + "'}"; }
}
