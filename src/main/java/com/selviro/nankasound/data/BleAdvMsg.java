package com.selviro.nankasound.data;

import com.selviro.lib.util.ByteUtil;

/**
 * What a device's manufacturer data advertises: board id, product id, classic link state and the
 * classic (EDR) MAC.
 */
public class BleAdvMsg {
    private int bid;
    private int pid;
    private int edrConnectState;
    private String edrMac;

    public BleAdvMsg() {
    }

    /**
     * The full layout: bid in bytes 0-1, pid in bytes 2-3, classic link state in byte 4 and the
     * EDR MAC in bytes 5-10, each byte XORed with 0xAD. Shorter data leaves the fields unset.
     */
    public BleAdvMsg(byte[] advData) {
        if (advData == null || advData.length < 11) {
            return;
        }
        bid = ByteUtil.bytesToInt(advData[0], advData[1]);
        pid = ByteUtil.bytesToInt(advData[2], advData[3]);
        edrConnectState = advData[4];
        StringBuilder builder = new StringBuilder();
        for (int i = 5; i < 11; i++) {
            if (i > 5) {
                builder.append(":");
            }
            builder.append(ByteUtil.byteToClearHexString((byte) (advData[i] ^ 0xAD)));
        }
        edrMac = builder.toString();
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setEdrConnectState(int edrConnectState) {
        this.edrConnectState = edrConnectState;
    }

    public String getEdrMac() {
        return edrMac;
    }

    public void setEdrMac(String edrMac) {
        this.edrMac = edrMac;
    }

    @Override
    public String toString() {
        return "BleAdvMsg{bid=" + bid + ", pid=" + pid + ", edrConnectState=" + edrConnectState
                + ", edrMac='" + edrMac + "'}";
    }
}
