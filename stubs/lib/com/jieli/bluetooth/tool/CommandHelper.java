// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Commands sent and not yet answered, by device, opcode and sn, so a reply finds its command. */
public class CommandHelper {
    private static final CommandHelper instance = new CommandHelper();
    private final Map<String, CommandBase> commands = new ConcurrentHashMap<>();

    public static CommandHelper getInstance() { return instance; }

    private static String key(BluetoothDevice device, int opCode, int sn) { return device.getAddress() + '/' + opCode + '/' + sn; }

    public void putCommandBase(BluetoothDevice device, CommandBase cmd) { commands.put(key(device, cmd.getId(), cmd.getOpCodeSn()), cmd); }

    public CommandBase getCommandBase(BluetoothDevice device, BasePacket packet) {
        return commands.get(key(device, packet.getOpCode(), packet.getOpCodeSn()));
    }

    public void removeCommandBase(BluetoothDevice device, BasePacket packet) {
        if (device != null && packet != null) commands.remove(key(device, packet.getOpCode(), packet.getOpCodeSn()));
    }

    public void release() { commands.clear(); }
}
