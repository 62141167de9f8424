// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.handler;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.tool.ParseHelper;

import java.util.ArrayList;
import java.util.Arrays;

/** Cuts the byte stream of one link into RCSP frames, keeping an unfinished frame for later. */
public class RcspPacketParse {
    private byte[] cache = new byte[0];

    public ArrayList<BasePacket> findPacketData(int maxParamLen, byte[] data) {
        ArrayList<BasePacket> packets = new ArrayList<>();
        if (data == null) return packets;
        byte[] buf = Arrays.copyOf(cache, cache.length + data.length);
        System.arraycopy(data, 0, buf, cache.length, data.length);
        int pos = 0;
        while (buf.length - pos >= ParseHelper.HEAD_LEN) {
            int len = ((buf[pos + 7] & 0xFF) << 8) | (buf[pos + 8] & 0xFF);
            if (buf[pos] != ParseHelper.HEAD_0 || buf[pos + 1] != ParseHelper.HEAD_1 || len > maxParamLen) {
                pos++;
                continue;
            }
            if (buf.length - pos < ParseHelper.HEAD_LEN + len) break;
            packets.add(new BasePacket().setType(buf[pos + 2]).setHasResponse(buf[pos + 3]).setOpCode(buf[pos + 4] & 0xFF)
                    .setOpCodeSn(buf[pos + 5] & 0xFF).setStatus(buf[pos + 6] & 0xFF)
                    .setParamData(Arrays.copyOfRange(buf, pos + ParseHelper.HEAD_LEN, pos + ParseHelper.HEAD_LEN + len)));
            pos += ParseHelper.HEAD_LEN + len;
        }
        cache = Arrays.copyOfRange(buf, pos, buf.length);
        return packets;
    }

    public void release() { cache = new byte[0]; }
}
