/*
 * Describes one outgoing command for a Bluetooth device: the command object, its type, timeout,
 * two kinds of callback and retry bookkeeping. getSendData builds the bytes in two steps, first
 * turning the command and cmdType into a base packet through ParseHelper and then packing that
 * packet; getOpCode and getSn read their identifiers from the same command. Most setters return
 * this so calls can be chained. isSend, sendTime and reSendCount change only when a caller sets
 * them, so whoever sends and retries the command keeps them current.
 */
package com.jieli.bluetooth.bean.data;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.tool.ParseHelper;

/**
 * 发送命令信息
 *
 */
public class SendDataInfo extends DataInfo {
    private final BluetoothDevice device;
    private final int cmdType;
    /**
     * Not final, so setCommand can swap in a new command; the opcode, sequence number and packed
     * bytes all follow whichever command is current.
     */
    private CommandBase command;
    private int timeoutMs;
    private CommandCallback callback;
    private RcspCommandCallback rcspCmdCallback;
    /**
     * 530 is used until setDeviceReceiveMtu is called; within this class the value is only
     * returned and printed.
     */
    private int deviceReceiveMtu = 530;
    /**
     * Retry limit starts at 3, while reSendCount starts at 0; neither is compared or incremented
     * here.
     */
    private int reSendMax = 3;
    private int reSendCount;
    private boolean isSend;
    private long sendTime;


    public SendDataInfo(BluetoothDevice device, int cmdType, CommandBase command, int timeoutMs, CommandCallback callback, RcspCommandCallback rcspCmdCallback) {
        super(0);
        this.device = device;
        this.cmdType = cmdType;
        this.command = command;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.rcspCmdCallback = rcspCmdCallback;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getCmdType() {
        return cmdType;
    }

    public CommandBase getCommand() {
        return command;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public SendDataInfo setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * The older CommandCallback has no setter, so it stays as passed to the constructor;
     * rcspCmdCallback can be replaced later.
     */
    @Deprecated
    public CommandCallback getCallback() {
        return callback;
    }

    public RcspCommandCallback getRcspCmdCallback() {
        return rcspCmdCallback;
    }

    public SendDataInfo setRcspCmdCallback(RcspCommandCallback rcspCmdCallback) {
        this.rcspCmdCallback = rcspCmdCallback;
        return this;
    }

    /**
     * A null argument is ignored, so a command can be replaced but never cleared through this
     * method.
     */
    public void setCommand(CommandBase command) {
        if (command == null) return;
        this.command = command;
    }

    public int getDeviceReceiveMtu() {
        return deviceReceiveMtu;
    }

    public SendDataInfo setDeviceReceiveMtu(int deviceReceiveMtu) {
        this.deviceReceiveMtu = deviceReceiveMtu;
        return this;
    }

    public int getReSendMax() {
        return reSendMax;
    }

    public SendDataInfo setReSendMax(int reSendMax) {
        this.reSendMax = reSendMax;
        return this;
    }

    public int getReSendCount() {
        return reSendCount;
    }

    public SendDataInfo setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
        return this;
    }

    public boolean isSend() {
        return isSend;
    }

    public SendDataInfo setSend(boolean send) {
        isSend = send;
        return this;
    }

    public long getSendTime() {
        return sendTime;
    }

    public SendDataInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    /**
     * Built again on every call, so after setCommand the packet reflects the new command; null
     * when there is no command.
     */
    public BasePacket getBasePacket() {
        if (command == null) return null;
        return ParseHelper.convert2BasePacket(command, cmdType);
    }

    public int getOpCode() {
        if (command == null) return Integer.MAX_VALUE;
        return command.getId();
    }

    /**
     * With no command, -1 stands in for the command's opcode sequence number.
     */
    public int getSn() {
        if (command == null) return -1;
        return command.getOpCodeSn();
    }

    /**
     * Never returns null: a missing command and a pack that yields null both give an empty array,
     * so callers see length 0.
     */
    public byte[] getSendData() {
        BasePacket basePacket = getBasePacket();
        if (basePacket == null) return new byte[0];
        byte[] sendData = ParseHelper.packSendBasePacket(basePacket);
        if (sendData == null) return new byte[0];
        return sendData;
    }

    @Override
    public String toString() {
        return "SendDataInfo{" +
                "device=" + device +
                ",\n cmdType=" + cmdType +
                ", command=" + command +
                ",\n timeoutMs=" + timeoutMs +
                ", callback=" + callback +
                ", rcspCmdCallback=" + rcspCmdCallback +
                ", deviceReceiveMtu=" + deviceReceiveMtu +
                ", reSendMax=" + reSendMax +
                ", reSendCount=" + reSendCount +
                ", isSend=" + isSend +
                ", sendTime=" + sendTime +
                '}';
    }
}
