// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * Find-my-device request: [op (0 stop, 1 ring the device, 2 the device asks to find the phone,
 * 3 status query)][way][channel][timeout s, 2 bytes].
 */
public class SearchDevParam extends BaseParameter {
    private final int op;
    private final int way;
    private final int channel;
    private final int timeout;

    public SearchDevParam(int op, int way, int channel, int timeout) {
        this.op = op;
        this.way = way;
        this.channel = channel;
        this.timeout = timeout;
    }

    public static SearchDevParam parse(byte[] data) {
        int[] v = new int[5];
        for (int i = 0; data != null && i < Math.min(5, data.length); i++) v[i] = data[i] & 0xFF;
        return new SearchDevParam(v[0], v[1], v[2], (v[3] << 8) | v[4]);
    }

    public int getOp() { return op; }

    @Override
    public byte[] getParamData() { return new byte[]{(byte) op, (byte) way, (byte) channel, (byte) (timeout >> 8), (byte) timeout}; }

    @Override
    public String toString() { return "SearchDevParam{op=" + op + ", way=" + way + ", channel=" + channel + ", timeout=" + timeout + '}'; }

    /** The app's answer to a device's search request: [result]. */
    public static class SearchDevResultParam extends SearchDevParam {
        private final int result;

        public SearchDevResultParam(int result) {
            super(0, 0, 0, 0);
            this.result = result;
        }

        @Override
        public byte[] getParamData() { return new byte[]{(byte) result}; }
    }
}
