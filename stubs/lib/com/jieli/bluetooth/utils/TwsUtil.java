// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

public class TwsUtil {
    /** SDK type the stand-in's DeviceInfo gives true wireless (two-bud) products. */
    public static final int SDK_TYPE_TWS = 2;

    public static boolean isTwsProduct(int sdkType) { return sdkType == SDK_TYPE_TWS; }
}
