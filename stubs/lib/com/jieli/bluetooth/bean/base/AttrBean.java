// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One system-info attribute: a type and its bytes. On the wire: [len = 1 + data][type][data].
 * Public attributes: battery [percent], volume [level], storage (DevStorageInfo bytes),
 * EQ [mode][band gains], mode [mode], voice mode [mode], time [year 2][month][day][hour][minute][second],
 * ID3 [title UTF-8], ID3 push [0 off, 1 on], game mode [0 off, 1 on].
 */
public class AttrBean {
    /** Function whose attributes are the device's common state. */
    public static final int FUNCTION_PUBLIC = 255;
    /** Attribute types of the public function; bit n of a read mask asks for type n. */
    public static final int ATTR_BATTERY = 0, ATTR_VOLUME = 1, ATTR_STORAGE = 2, ATTR_EQ = 3, ATTR_MODE = 4,
            ATTR_VOICE_MODE = 5, ATTR_TIME = 6, ATTR_ID3 = 7, ATTR_ID3_PUSH = 8, ATTR_GAME_MODE = 9;

    private final byte type;
    private final byte[] attrData;

    public AttrBean(int type, byte[] attrData) {
        this.type = (byte) type;
        this.attrData = attrData == null ? new byte[0] : attrData;
    }

    public byte getType() { return type; }

    public byte[] getAttrData() { return attrData; }

    public static List<AttrBean> parseList(byte[] data, int offset) {
        List<AttrBean> list = new ArrayList<>();
        while (data != null && offset < data.length) {
            int len = data[offset] & 0xFF;
            if (len == 0 || offset + 1 + len > data.length) break;
            byte[] value = new byte[len - 1];
            System.arraycopy(data, offset + 2, value, 0, len - 1);
            list.add(new AttrBean(data[offset + 1], value));
            offset += 1 + len;
        }
        return list;
    }

    public static byte[] toData(List<AttrBean> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (AttrBean attr : list) {
            out.write(attr.attrData.length + 1);
            out.write(attr.type);
            out.write(attr.attrData, 0, attr.attrData.length);
        }
        return out.toByteArray();
    }
}
