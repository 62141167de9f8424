// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.external_flash;

/** External-flash operations, named after the op codes the flash parameters use. */
public class ExternalFlashIOCtrlCmd {
    public static String printFlashOpString(int op) {
        switch (op) {
            case 0: return "write data";
            case 1: return "read data";
            case 2: return "create file";
            case 3: return "dial action";
            case 4: return "erase data";
            case 5: return "delete file";
            case 11: return "get file info";
            default: return "op " + op;
        }
    }
}
