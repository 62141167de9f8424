// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A [length = 1 + value][type][value] item of advertising data. */
public class LtvData {
    private final int type;
    private final byte[] data;

    public LtvData(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public static List<LtvData> parseLtvDataList(byte[] raw) {
        List<LtvData> list = new ArrayList<>();
        for (int i = 0; raw != null && i + 1 < raw.length; ) {
            int len = raw[i] & 0xFF;
            if (len == 0 || i + 1 + len > raw.length) break;
            list.add(new LtvData(raw[i + 1] & 0xFF, Arrays.copyOfRange(raw, i + 2, i + 1 + len)));
            i += 1 + len;
        }
        return list;
    }

    public int getType() { return type; }

    public byte[] getData() { return data; }
}
