// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.constant;

/** Texts for the error codes the SDK code raises. */
public class ErrorCode {
    public static String code2Msg(int code) {
        switch (code) {
            case 0: return "Success";
            case 4097: return "Invalid parameter";
            case 4102: return "Un-pair failed";
            case 4114: return "Device not connected";
            case 4113: return "Operation failed";
            case 4116: return "Pairing could not start";
            case 4118: return "Unsupported feature";
            case 8203: return "Device already connected";
            case 12290: return "Sending data failed";
            case 12293: return "Invalid reply";
            case 12295: return "Command timed out";
            case 12300:
            case 12302: return "Device is connecting";
            case 12305: return "Operation in progress";
            default: return "Error code " + code;
        }
    }
}
