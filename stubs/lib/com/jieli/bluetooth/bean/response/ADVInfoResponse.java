// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Earbud settings: [vid 2][uid 2][pid 2][left %][right %][case %][flags: bit0 left charging,
 * bit1 right charging, bit2 case charging] then one [keyNum][action][function] per key.
 */
public class ADVInfoResponse extends CommonResponse {
    private final int vid, uid, pid;
    private final int leftQuantity, rightQuantity, binQuantity, chargeFlags;
    private final List<KeySettings> keySettingsList = new ArrayList<>();

    public ADVInfoResponse(byte[] data) {
        super(data);
        byte[] d = data == null || data.length < 10 ? new byte[10] : data;
        vid = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
        uid = ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
        pid = ((d[4] & 0xFF) << 8) | (d[5] & 0xFF);
        leftQuantity = d[6] & 0xFF;
        rightQuantity = d[7] & 0xFF;
        binQuantity = d[8] & 0xFF;
        chargeFlags = d[9];
        for (int i = 10; i + 2 < d.length; i += 3) {
            KeySettings key = new KeySettings();
            key.setKeyNum(d[i] & 0xFF);
            key.setAction(d[i + 1] & 0xFF);
            key.setFunction(d[i + 2] & 0xFF);
            keySettingsList.add(key);
        }
    }

    public int getVid() { return vid; }

    public int getUid() { return uid; }

    public int getPid() { return pid; }

    public int getLeftDeviceQuantity() { return leftQuantity; }

    public int getRightDeviceQuantity() { return rightQuantity; }

    public int getChargingBinQuantity() { return binQuantity; }

    public boolean isLeftCharging() { return (chargeFlags & 1) != 0; }

    public boolean isRightCharging() { return (chargeFlags & 2) != 0; }

    public boolean isDeviceCharging() { return (chargeFlags & 4) != 0; }

    public List<KeySettings> getKeySettingsList() { return keySettingsList; }

    @Override
    public String toString() {
        return "ADVInfoResponse{pid=" + pid + ", left=" + leftQuantity + ", right=" + rightQuantity + ", case=" + binQuantity
                + ", keys=" + keySettingsList + '}';
    }

    /** What one gesture (action) on one key (keyNum) does (function). */
    public static class KeySettings {
        private int keyNum;
        private int action;
        private int function;

        public int getKeyNum() { return keyNum; }

        public void setKeyNum(int keyNum) { this.keyNum = keyNum; }

        public int getAction() { return action; }

        public void setAction(int action) { this.action = action; }

        public int getFunction() { return function; }

        public void setFunction(int function) { this.function = function; }

        @Override
        public String toString() { return "KeySettings{key=" + keyNum + ", action=" + action + ", function=" + function + '}'; }
    }
}
