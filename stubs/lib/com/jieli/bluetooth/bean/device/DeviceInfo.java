// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device;

import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.utils.BluetoothUtil;

import java.nio.charset.StandardCharsets;

/**
 * What the device tells of itself when the RCSP link opens:
 * [versionCode 2][sdkType][edrProfile][edrStatus][flags][edr address 6][ble address 6][versionName UTF-8].
 * Flags: bit0 BLE only, bit1 game mode, bit2 mandatory upgrade, bit3 has clock (RTC),
 * bit4 reports MD5, bit5 USB, bit6 SD0, bit7 SD1.
 */
public class DeviceInfo extends TargetInfoResponse {
    private final int sdkType, edrProfile, edrStatus, flags;
    private final String edrAddr, bleAddr;

    public DeviceInfo(byte[] data) {
        super(data);
        byte[] d = data == null || data.length < 18 ? new byte[18] : data;
        versionCode = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
        sdkType = d[2] & 0xFF;
        edrProfile = d[3] & 0xFF;
        edrStatus = d[4] & 0xFF;
        flags = d[5] & 0xFF;
        edrAddr = address(d, 6);
        bleAddr = address(d, 12);
        versionName = new String(d, 18, d.length - 18, StandardCharsets.UTF_8);
    }

    private static String address(byte[] d, int offset) {
        byte[] mac = new byte[6];
        System.arraycopy(d, offset, mac, 0, 6);
        return BluetoothUtil.hexDataCovetToAddress(mac);
    }

    private boolean flag(int bit) { return ((flags >> bit) & 1) != 0; }

    public String getEdrAddr() { return edrAddr; }

    public String getBleAddr() { return bleAddr; }

    public int getEdrProfile() { return edrProfile; }

    public int getEdrStatus() { return edrStatus; }

    public int getSdkType() { return sdkType; }

    public boolean isBleOnly() { return flag(0); }

    public boolean isGameMode() { return flag(1); }

    public boolean isMandatoryUpgrade() { return flag(2); }

    public boolean isRTCEnable() { return flag(3); }

    public boolean isSupportMD5() { return flag(4); }

    public boolean isSupportUsb() { return flag(5); }

    public boolean isSupportSd0() { return flag(6); }

    public boolean isSupportSd1() { return flag(7); }

    @Override
    public String toString() {
        return "DeviceInfo{version=" + versionName + "(" + versionCode + "), sdkType=" + sdkType + ", edr=" + edrAddr + ", ble=" + bleAddr + '}';
    }
}
