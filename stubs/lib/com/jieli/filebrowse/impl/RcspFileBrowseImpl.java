// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

import java.nio.ByteBuffer;

/**
 * File commands over RCSP, to the connected device. Browse (12): [handle 4][cluster 4][start 2][count];
 * the entries come back as data (opcode 1, xmOpCode 12) and the end as StopFileBrowseCmd (13).
 * Play (14), delete (29): [handle 4][cluster 4]. Format (30): [handle 4].
 */
public class RcspFileBrowseImpl {
    private final RcspOpImpl rcspOp;

    public RcspFileBrowseImpl(RcspOpImpl rcspOp) { this.rcspOp = rcspOp; }

    public BluetoothDevice getDevice() { return rcspOp.getConnectedDevice(); }

    public void browse(int handle, int cluster, int start, int count, RcspCommandCallback callback) {
        send(12, ByteBuffer.allocate(11).putInt(handle).putInt(cluster).putShort((short) start).put((byte) count).array(), callback);
    }

    public void play(int handle, int cluster, RcspCommandCallback callback) { send(14, ByteBuffer.allocate(8).putInt(handle).putInt(cluster).array(), callback); }

    public void delete(int handle, int cluster, RcspCommandCallback callback) { send(29, ByteBuffer.allocate(8).putInt(handle).putInt(cluster).array(), callback); }

    public void format(int handle, RcspCommandCallback callback) { send(30, ByteBuffer.allocate(4).putInt(handle).array(), callback); }

    private void send(int id, byte[] param, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(getDevice(), new CommandBase(id, new CommandBase.RawParam(param)) {
        }, callback);
    }
}
