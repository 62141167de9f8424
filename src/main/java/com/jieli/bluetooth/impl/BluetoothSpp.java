/*
 * Manages SPP socket connections to Bluetooth devices, keeping one SppDevice entry per device
 * address in a synchronized map. A connect request first pairs the device or fetches its UUIDs
 * over SDP, as needed. It then posts MSG_CONNECT_SPP to a main-looper Handler, which starts a
 * single ConnectionSppThread. On success, handleConnectionState starts a receive thread for the
 * socket. Pairing callbacks, timeouts, thread callbacks and public calls all report through
 * notifySppState, which stores the status per UUID, cancels pending timeout and connect messages,
 * drops failed or disconnected entries, and posts the listener callback 100 ms later.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.spp.SppDevice;
import com.jieli.bluetooth.impl.callback.OnBtSppListenerHelper;
import com.jieli.bluetooth.interfaces.OnThreadStateListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothSpp;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.tool.spp.ConnectionSppThread;
import com.jieli.bluetooth.tool.spp.ReceiveSppDataThread;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Spp协议实现类
 */
public class BluetoothSpp extends BluetoothBase implements IBluetoothSpp {
    //region 常量及变量
    private static final long DELAY_CONNECT = 500;
    /**
     * Bundle key used by tryToConnectSpp to attach the SPP UUID to a MSG_CONNECT_SPP message; the
     * handler reads it back under the same key.
     */
    private static final String KEY_UUID = "uuid";//SPP的UUID
    private static final int MSG_CONNECT_SPP = 41014;//尝试新的连接
    private static final int MSG_CONNECT_SPP_TIMEOUT = 41013;//SPP连接超时

    /**
     * Pairing component; the pair listener below is registered on it in the constructor and
     * removed in destroy.
     */
    private final IBluetoothPair mBluetoothPair;
    private final OnBtSppListenerHelper mSppListenerHelper;
    /**
     * Keyed by device address. Each loop over values() is wrapped in synchronized(sppDeviceMap)
     * because a synchronized map does not lock its iterators by itself.
     */
    private final Map<String, SppDevice> sppDeviceMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile so that threads reading it see the latest value; it is changed only through
     * setConnectedSppDevice.
     */
    private volatile BluetoothDevice mConnectedSppDevice;//当前连接的SPP设备
    /**
     * Holds at most one connection attempt at a time; it is cleared by stopConnectSpp or by the
     * thread's own onEnd callback.
     */
    private ConnectionSppThread mConnectionSppThread;

    /**
     * Built on the main looper, so the connect start and the timeout handling run on the UI
     * thread. Returning false for an unexpected obj leaves the message unhandled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case MSG_CONNECT_SPP://尝试新的spp连接
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                UUID uuid = null;
                if (msg.getData() != null) {
                    uuid = (UUID) msg.getData().getSerializable(KEY_UUID);
                }
                // If the bundle holds no UUID, the UUID configured in the options is used.
                startConnectSpp(device, uuid == null ? getBluetoothOption().getSppUUID() : uuid);
                break;

            case MSG_CONNECT_SPP_TIMEOUT://Spp连接超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                device = (BluetoothDevice) msg.obj;
                JL_Log.d(TAG, "MSG_CONNECT_SPP_TIMEOUT", "device : " + printDeviceInfo(device));
                // If the disconnect reports false, state 0 is still pushed so a connecting entry
                // is closed out and listeners learn that the attempt ended.
                boolean disconnect = disconnectSPPDevice(device);
                if (!disconnect) notifySppState(device, 0);//断开
                break;
        }
        return true;
    });

    private final OnBtDevicePairListener mOnBtDevicePairListener = new OnBtDevicePairListener() {
        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasDevice) {
            if (!bEnabled) {//蓝牙断开,就清除所有SPP设备相关
                clearDevices();
            }
        }

        @Override
        public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
            handleDeviceUuids(device, uuids);
        }

        @Override
        public void onBtDeviceBond(BluetoothDevice device, int status) {
            handleDeviceBoundState(device, status);
        }

        @Override
        public void onPairError(BluetoothDevice device, BaseError error) {
            // A pairing error is handled like a lost bond (BOND_NONE), so a device waiting for
            // bonding ends in the failed state.
            handleDeviceBoundState(device, BluetoothDevice.BOND_NONE);
        }
    };

    //endregion

    //region 构造方法
    public BluetoothSpp(Context context, IBluetoothPair bluetoothPair,
                        BluetoothOption bluetoothOption, OnBtSppListener listener) {
        super(context, bluetoothOption);
        this.mBluetoothPair = CommonUtil.checkNotNull(bluetoothPair);
        // The listener must be registered before any connect call, because the bond and UUID
        // results reach this class only through it.
        this.mBluetoothPair.addListener(mOnBtDevicePairListener);
        this.mSppListenerHelper = new OnBtSppListenerHelper();
        addListener(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
    //endregion

    //region 基类方法

    @Override
    public void addListener(OnBtSppListener listener) {
        mSppListenerHelper.addListener(listener);
    }

    @Override
    public void removeListener(OnBtSppListener listener) {
        mSppListenerHelper.removeListener(listener);
    }

    @Override
    public boolean isSppConnecting() {
        return getSppConnectingDevice() != null;
    }

    @Override
    public BluetoothDevice getSppConnectingDevice() {
        synchronized (sppDeviceMap) {
            for (SppDevice sppDevice : sppDeviceMap.values()) {
                if (sppDevice.isSppConnecting()) return sppDevice.getDevice();
            }
        }
        return null;
    }

    @Override
    public BluetoothDevice getConnectedSPPDevice() {
        return mConnectedSppDevice;
    }

    @Override
    public void setConnectedSppDevice(BluetoothDevice device) {
        // Listeners get onSwitchSppDevice only when the device actually changes to a non-null one;
        // clearing to null is silent.
        if (!BluetoothUtil.deviceEquals(getConnectedSPPDevice(), device)) {
            this.mConnectedSppDevice = device;//设置当前连接的SPP设备
            if (device != null)
                mSppListenerHelper.onSwitchSppDevice(device);
        }
    }

    @Override
    public List<BluetoothDevice> getConnectedSppDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        synchronized (sppDeviceMap) {
            for (SppDevice sppDevice : sppDeviceMap.values()) {
                if (sppDevice.isSppConnected()) {
                    list.add(sppDevice.getDevice());
                }
            }
        }
        return list;
    }

    @Override
    public boolean isConnectedSppDevice(BluetoothDevice device) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return false;
        return sppDevice.isSppConnected();
    }

    @Override
    public int connectSPPDevice(BluetoothDevice device) {
        // Returns 4113 when the Bluetooth environment check for this device fails.
        if (checkBtEnvIsInvalid("connectSPPDevice", device))
            return 4113;
        JL_Log.d(TAG, "connectSPPDevice", "device : " + printDeviceInfo(device));
        //判断当前是否正在连接,或者已连接设备
        BluetoothDevice connDevice = getSppConnectingDevice();
        // Only one device may be connecting at a time across the whole map; a second request gets
        // 12300 and changes no state.
        if (connDevice != null) {
            JL_Log.i(TAG, "connectSPPDevice", "Device(%s) is connecting. " + printDeviceInfo(connDevice));
            return 12300;
        }
        // An already connected device gets a fresh connected (1) callback instead of a new
        // attempt.
        if (isConnectedSppDevice(device)) {
            postSppConnection(device, 1);//已连接
            return 0;
        }

        UUID uuid = mBluetoothOption.getSppUUID();
        if (uuid == null) {
            JL_Log.i(TAG, "connectSPPDevice", "UUID is null.");
            return 4097;
        }
        // In single-device mode, a different connected device is disconnected first. The 300 ms
        // sleep blocks the calling thread to let that teardown begin.
        if (!mBluetoothOption.isUseMultiDevice()) {
            BluetoothDevice cDevice;
            if ((cDevice = getConnectedSPPDevice()) != null) {
                if (!BluetoothUtil.deviceEquals(cDevice, device)) {
                    disconnectSPPDevice(cDevice);
                    SystemClock.sleep(300);
                }
            }
        }
        // The entry must exist before notifySppState runs, because that method ignores unknown
        // devices.
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) {
            sppDevice = new SppDevice(device);
            sppDeviceMap.put(device.getAddress(), sppDevice);
        }
        //开启连接超时功能
        mHandler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CONNECT_SPP_TIMEOUT, device),
                40 * 1000);
        notifySppState(device, 3);//通知连接中状态

        boolean isPaired = mBluetoothPair.isPaired(device);
        JL_Log.d(TAG, "connectSPPDevice", "isPaired : " + isPaired);
        boolean result;
        // Three paths follow. An unpaired device waits for the bond callback, a paired device
        // whose cached UUIDs include the SPP UUID connects at once, and any other device waits for
        // an SDP UUID fetch handled in handleDeviceUuids.
        if (!isPaired) {
            result = mBluetoothPair.tryToPair(device);
            sppDevice.setWaitingBoundState(result);
            JL_Log.d(TAG, "connectSPPDevice", "tryToPair : " + result);
        } else {
            if (device.getUuids() != null && BluetoothUtil.deviceHasProfile(mContext, device, uuid)) {
                result = true;
                tryToConnectSpp(device, 0);
            } else {
                result = device.fetchUuidsWithSdp();
                sppDevice.setWaitingUUID(true);
                JL_Log.d(TAG, "connectSPPDevice", "fetchUuidsWithSdp : " + result);
            }
        }
        // Reporting failure (2) also removes the new entry from the map through notifySppState.
        if (!result) {
            notifySppState(device, 2);//连接失败
            return 4116;
        }
        return 0;
    }

    @Override
    public boolean disconnectSPPDevice(BluetoothDevice device) {
        JL_Log.d(TAG, "disconnectSPPDevice", "device : " + printDeviceInfo(device));
        // For the device being connected, the connection thread is stopped and the sockets are
        // closed. State 0 is then always reported and true is returned.
        if (BluetoothUtil.deviceEquals(device, getSppConnectingDevice())) {//正在连接中的设备
            //停止连接
            stopConnectSpp();
            //断开连接
            disconnectSpp(device);
            //通知断开状态
            notifySppState(device, 0);
            return true;
        }
        //断开连接
        boolean result = disconnectSpp(device);
        if (result) {
            notifySppState(device, 0);
        }
        return result;
    }

    @Override
    public synchronized boolean writeDataToSppDevice(BluetoothDevice device, byte[] msg) {
        if (checkBtEnvIsInvalid("writeDataToSppDevice", device)) return false;
        if (msg == null || msg.length == 0) {
            JL_Log.w(TAG, "writeDataToSppDevice", "data is error.");
            return false;
        }
        UUID uuid = getBluetoothOption().getSppUUID();
        if (uuid == null) {
            JL_Log.w(TAG, "writeDataToSppDevice", "sppUUID is null.");
            return false;
        }
        // The socket is looked up on the SppDevice entry for the configured UUID; it is absent
        // until the connection thread has succeeded.
        BluetoothSocket btSocket = getSppSocket(device, uuid);
        if (btSocket == null || !btSocket.isConnected()) {
            JL_Log.w(TAG, "writeDataToSppDevice", "spp socket is close.");
            return false;
        }

        try {
            OutputStream os = btSocket.getOutputStream();
            os.write(msg);
            JL_Log.d(TAG, "writeDataToSppDevice", CommonUtil.formatString(">>> Successfully sent data to device(%s).\n %s",
                    device, CHexConver.byte2HexStr(msg)));
            return true;
        } catch (Exception e) {
            JL_Log.w(TAG, "writeDataToSppDevice", "IO exception : " + e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void destroy() {
        JL_Log.i(TAG, "destroy", "");
        this.mBluetoothPair.removeListener(mOnBtDevicePairListener);
        mSppListenerHelper.release();
        stopConnectSpp();
        clearDevices();
        this.mHandler.removeCallbacksAndMessages(null);
    }

    //endregion

    //region 工具方法
    private SppDevice getSppDevice(BluetoothDevice device) {
        if (device == null) return null;
        return sppDeviceMap.get(device.getAddress());
    }

    private BluetoothSocket getSppSocket(BluetoothDevice device, UUID uuid) {
        SppDevice sppDevice = getSppDevice(device);
        return sppDevice != null && uuid != null ? sppDevice.getSocket(uuid) : null;
    }

    private void tryToConnectSpp(BluetoothDevice device, long delayMillis) {
        // Any pending connect message is dropped so that only the latest request runs. The UUID is
        // fixed into the bundle when the message is sent.
        mHandler.removeMessages(MSG_CONNECT_SPP);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_UUID, getBluetoothOption().getSppUUID());
        Message message = mHandler.obtainMessage(MSG_CONNECT_SPP, device);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    private void startConnectSpp(BluetoothDevice device, UUID uuid) {
        if (device == null) return;
        // If a connection thread already exists, the request is ignored rather than queued.
        if (mConnectionSppThread != null) return;
        mConnectionSppThread = new ConnectionSppThread(getContext(), device, uuid,
                new OnThreadStateListener() {
                    @Override
                    public void onStart(long threadId, String threadName) {

                    }

                    @Override
                    public void onEnd(long threadId, String threadName) {
                        if (mConnectionSppThread == null) return;
                        // The thread ids are compared so that a finishing old thread cannot clear
                        // the reference to a newer one.
                        if (mConnectionSppThread.getId() == threadId) {
                            mConnectionSppThread = null;
                        }
                    }
                }, this::handleConnectionState);
        mConnectionSppThread.start();
    }

    private void stopConnectSpp() {
        if (mConnectionSppThread != null) {
            mConnectionSppThread.stopThread();
            mConnectionSppThread = null;
        }
    }

    /**
     * Result from the connection thread. The UUID is removed from the connecting list in every
     * case, and only a connected (1) status gets a receive thread stored on the entry.
     */
    private void handleConnectionState(BluetoothDevice device, UUID uuid, int status, BluetoothSocket socket) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return;
        sppDevice.getConnectingUUIDList().remove(uuid);
        if (status == 1) {//连接成功,开启数据接收线程
            ReceiveSppDataThread receiveSppDataThread = new ReceiveSppDataThread(
                    device, uuid, socket, new ReceiveSppDataThread.OnRecvSppDataListener() {
                @Override
                public void onThreadStart(long threadId, UUID uuid) {

                }

                @Override
                public void onRecvSppData(long threadId, BluetoothDevice device, UUID uuid, byte[] data) {
                    JL_Log.d(TAG, "onRecvSppData", CommonUtil.formatString("<<< receive data from device(%s).\n %s",
                            device, CHexConver.byte2HexStr(data)));
                    // Received data is reported under the configured UUID, not the UUID argument
                    // of this callback.
                    mSppListenerHelper.onSppDataNotify(device, mBluetoothOption.getSppUUID(), data);
                }

                @Override
                public void onThreadStop(long threadId, int threadState, BluetoothDevice device, UUID uuid) {
                    JL_Log.w(TAG, "onThreadStop", CommonUtil.formatString("device : %s, reason : %d",
                            printDeviceInfo(device), threadState));
                    //断开连接
                    disconnectSPPDevice(device);
                }
            });
            receiveSppDataThread.start();
            sppDevice.setReceiveSppDataThread(receiveSppDataThread);
        }
        notifySppState(device, status);
    }

    private boolean disconnectSpp(BluetoothDevice device) {
        // Unlike the public disconnect, this returns false for an invalid environment or an
        // unknown device.
        if (checkBtEnvIsInvalid("disconnectSpp", false, device))
            return false;
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return false;

        JL_Log.d(TAG, "disconnectSpp", sppDevice.toString());
        // A device that is not connected counts as a successful disconnect, so the caller still
        // reports state 0.
        if (!sppDevice.isSppConnected()) {
            JL_Log.i(TAG, "disconnectSpp", "device is not connected device.");
            return true;
        }
        // Every socket in the entry's UUID map is closed; close errors are logged and skipped so
        // the remaining sockets still close.
        for (UUID uuid : sppDevice.getUuidStateMap().keySet()) {
            BluetoothSocket btSocket = sppDevice.getSocket(uuid);
            if (btSocket == null) continue;
            try {
                btSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void clearDevices() {
        JL_Log.d(TAG, "clearDevices", "");
        // The loop runs over a copied list, so disconnect callbacks that remove entries do not
        // disturb it. The map is then cleared of entries that were never connected.
        List<BluetoothDevice> devices = getConnectedSppDevices();
        for (BluetoothDevice device : devices) {
            disconnectSPPDevice(device);
        }
        sppDeviceMap.clear();
        setConnectedSppDevice(null);
    }

    private void removeDevice(BluetoothDevice device) {
        if (device == null) return;
        sppDeviceMap.remove(device.getAddress());
        // If connected devices remain and the removed one was current, the last one in the list
        // becomes current. That list follows the map's iteration order.
        List<BluetoothDevice> sppDevices = getConnectedSppDevices();
        if (sppDevices.isEmpty()) {
            setConnectedSppDevice(null);
        } else {
            if (BluetoothUtil.deviceEquals(device, getConnectedSPPDevice())) {
                setConnectedSppDevice(sppDevices.get(sppDevices.size() - 1));
            }
        }
    }

    private void handleDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        // The UUID result is used only for the device currently connecting and flagged as waiting
        // for UUIDs. The connect starts DELAY_CONNECT (500 ms) later.
        if (!BluetoothUtil.deviceEquals(device, getSppConnectingDevice()))
            return;
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null || !sppDevice.isWaitingUUID()) return;
        JL_Log.d(TAG, "handleDeviceUuids", CommonUtil.formatString(
                "Successfully obtained the UUID list[%d] for the device[%s].", uuids.length, device));
        tryToConnectSpp(device, DELAY_CONNECT);
    }

    private void handleDeviceBoundState(BluetoothDevice device, int btStatus) {
        // Bond changes matter only for the connecting device that is waiting for bonding;
        // BOND_BONDING and other states fall through the switch unhandled.
        if (!BluetoothUtil.deviceEquals(device, getSppConnectingDevice()))
            return;
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null || !sppDevice.isWaitingBoundState()) return;
        JL_Log.d(TAG, "handleDeviceBoundState", "device : " + printDeviceInfo(device) +
                ", status : " + BluetoothUtil.printBoundState(btStatus));

        switch (btStatus) {
            case BluetoothDevice.BOND_NONE:
                notifySppState(device, 2);//连接失败
                break;
            case BluetoothDevice.BOND_BONDED:
                //开启连接超时功能
                mHandler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CONNECT_SPP_TIMEOUT, device),
                        30 * 1000);
                tryToConnectSpp(device, DELAY_CONNECT);
                break;
        }
    }

    private void notifySppState(BluetoothDevice device, int status) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return;
        UUID uuid = getBluetoothOption().getSppUUID();
        int oldStatus = sppDevice.getConnection(uuid);
        // The status is tracked per UUID using the configured UUID, and a repeated status is
        // dropped. Example: an attempt is at 3 and bonding fails, so status 2 arrives. The device
        // is still the connecting one, so the timeout and connect messages are removed.
        // removeDevice then drops the entry, and 2 is stored on the detached entry and posted.
        if (oldStatus == status) return;
        JL_Log.d(TAG, "notifySppState", CommonUtil.formatString(
                "device : %s, uuid : %s, status : %s, prevStatus : %s", device, uuid,
                BluetoothUtil.printConnectionState(status), BluetoothUtil.printConnectionState(oldStatus)));
        //移除连接超时动作
        if (status != 3) {
            // This check runs before setConnection, while the stored status is still 3, so the
            // device still counts as connecting.
            if (BluetoothUtil.deviceEquals(getSppConnectingDevice(), device)) {
                mHandler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
                mHandler.removeMessages(MSG_CONNECT_SPP);
            }
            if (status == 0 || status == 2) {//断开或连接失败
                removeDevice(device);
            }
        }
        sppDevice.setConnection(uuid, status);
        //通知spp回调
        postSppConnection(device, status);
    }

    private void postSppConnection(BluetoothDevice device, int status) {
        // Delivered 100 ms later on the main looper. destroy removes pending deliveries through
        // removeCallbacksAndMessages(null).
        mHandler.postDelayed(() -> {
            mSppListenerHelper.onSppConnection(device, status);
        }, 100);
    }
    //endregion
}
