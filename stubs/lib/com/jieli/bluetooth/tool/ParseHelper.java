// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.command.data.DataCmd;
import com.jieli.bluetooth.bean.command.file_op.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.file_op.StopLrcGetCmd;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.command.tws.NotifyAdvInfoCmd;

import java.nio.ByteBuffer;

/**
 * RCSP frames: [0xA5][0x5A][type: 1 command, 0 reply][hasResponse][opCode][sn][status][param length 2][param].
 * A reply carries the opcode and sn of its command.
 */
public class ParseHelper {
    public static final byte HEAD_0 = (byte) 0xA5, HEAD_1 = 0x5A;
    public static final int HEAD_LEN = 9;

    public static BasePacket convert2BasePacket(CommandBase cmd, int type) {
        BaseParameter param = cmd.getParam();
        return new BasePacket().setType(type).setOpCode(cmd.getId()).setOpCodeSn(cmd.getOpCodeSn())
                .setHasResponse(type == 1 ? 1 : 0).setStatus(cmd.getStatus())
                .setParamData(param == null ? null : param.getParamData());
    }

    public static byte[] packSendBasePacket(BasePacket packet) {
        byte[] param = packet.getParamData();
        return ByteBuffer.allocate(HEAD_LEN + param.length).put(HEAD_0).put(HEAD_1)
                .put((byte) packet.getType()).put((byte) packet.getHasResponse()).put((byte) packet.getOpCode())
                .put((byte) packet.getOpCodeSn()).put((byte) packet.getStatus()).putShort((short) param.length)
                .put(param).array();
    }

    /**
     * A reply fills in the command it answers (kept by CommandHelper since it was sent); a command
     * from the device becomes a new command object. Null when neither is known.
     */
    public static CommandBase convert2Command(BluetoothDevice device, BasePacket packet) {
        CommandBase cmd = packet.getType() == 0 ? CommandHelper.getInstance().getCommandBase(device, packet)
                : newDeviceCommand(packet.getOpCode());
        if (cmd == null) return null;
        cmd.setStatus(packet.getStatus());
        if (packet.getType() != 0) {
            cmd.setOpCodeSn(packet.getOpCodeSn());
            cmd.parseParam(packet.getParamData());
        } else if (packet.getStatus() == 0) {
            cmd.parseResponse(packet.getParamData());
        }
        return cmd;
    }

    private static CommandBase newDeviceCommand(int opCode) {
        switch (opCode) {
            case 1: return new DataCmd(null);
            case 9: return new UpdateSysInfoCmd();
            case 13: return new StopFileBrowseCmd();
            case 16: return new StopLrcGetCmd();
            case SearchDevCmd.ID: return new SearchDevCmd(null);
            case 0xC2: return new NotifyAdvInfoCmd();
            case CustomCmd.ID: return new CustomCmd(null);
            default: return null;
        }
    }
}
