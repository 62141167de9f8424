/*
 * Singleton manager that fronts a Bluetooth transport object (btOp) and the RCSP command layer it
 * inherits. Scan, connect, history and raw-data calls are forwarded to btOp or the address
 * manager. Transport and RCSP events come back through mBtCallback and mRcspCallback and reach
 * listeners via a helper bound to the main-thread handler. When an RCSP link comes up,
 * handleRcspConnected maps the BLE and EDR addresses and either starts a BLE-to-SPP switch or
 * syncs MD5, time, latency settings and classic-profile state before reporting the device as
 * connected. The pending switch lives in changeParam; the handler timeout, the BLE disconnect in
 * onConnection and the switch command's error path each clear it, and whichever runs first wins.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetDevMD5Cmd;
import com.jieli.bluetooth.bean.command.GetLowLatencySettingsCmd;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.command.data.DataCmd;
import com.jieli.bluetooth.bean.command.external_flash.GetExternalFlashMsgCmd;
import com.jieli.bluetooth.bean.command.tws.GetADVInfoCmd;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.parameter.DataParam;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.ExternalFlashMsgResponse;
import com.jieli.bluetooth.bean.response.GetDevMD5Response;
import com.jieli.bluetooth.bean.response.GetLowLatencySettingsResponse;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.OnReconnectHistoryRecordListener;
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.IResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.bluetooth.utils.TwsUtil;
import com.jieli.filebrowse.FileBrowseManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class JL_BluetoothManager extends RcspOpImpl implements IBluetoothManager {
    /**
     * Message code for the timer that ends a pending BLE-to-SPP switch; it is handled only by
     * uiHandler, with a BleChangeSppParam as msg.obj.
     */
    private static final int MSG_CHANGE_SPP_TIMEOUT = 0x2012;
    /**
     * 10 * 1000 = 10000 ms, the delay before MSG_CHANGE_SPP_TIMEOUT fires after
     * notifyDeviceChangeSpp starts a switch.
     */
    private static final long OPERATION_TIMEOUT = 10 * 1000; //10s
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile JL_BluetoothManager instance;

    private final BtManagerCallbackHelper btManagerCbManager;
    private final DeviceAddrManager deviceAddrManager;
    private final IBluetoothOperation btOp;
    /**
     * Pending BLE-to-SPP switch, non-null only from notifyDeviceChangeSpp until the timeout, the
     * BLE disconnect or the command error clears it. Readers copy it into a local first, so a
     * concurrent clear cannot null it between the check and the use.
     */
    private volatile BleChangeSppParam changeParam;

    /**
     * @param context 上下文 {@link Context}
     * @param option  蓝牙参数配置信息 {@link BluetoothOption}
     */
    private JL_BluetoothManager(Context context, BluetoothOption option) {
        // The field initializers for uiHandler, mBtCallback and mRcspCallback run right after this
        // super call, so they are already set when the body below registers them.
        super(context, option);
        // The address manager is a process-wide singleton; it is initialised only once and later
        // constructions reuse it.
        if (!DeviceAddrManager.isInit()) {
            DeviceAddrManager.init(context);
        }
        deviceAddrManager = DeviceAddrManager.getInstance();
        btOp = new BluetoothOperationImpl(context, option);
        // Registering mBtCallback routes adapter, discovery, connection and data events from the
        // transport into this manager.
        btOp.registerBluetoothCallback(mBtCallback);
        // Listener callbacks are handed the main-thread handler, so the helper can deliver events
        // on that thread.
        btManagerCbManager = new BtManagerCallbackHelper(uiHandler);
        FileBrowseManager.getInstance().initRcsp(this);
        // mRcspCallback receives RCSP init results, state changes and data commands; destroy
        // unregisters it.
        registerOnRcspCallback(mRcspCallback);
    }

    private JL_BluetoothManager(Context context) {
        this(context, BluetoothOption.createDefaultOption());
    }

    public static JL_BluetoothManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Double-checked locking: the option and context only matter on the first call. Later calls
     * return the existing instance and ignore both, so use configure to change options afterwards.
     */
    public static JL_BluetoothManager getInstance(Context context, BluetoothOption option) {
        if (instance == null) {
            synchronized (JL_BluetoothManager.class) {
                if (instance == null) {
                    if (option == null) {
                        instance = new JL_BluetoothManager(context);
                    } else {
                        instance = new JL_BluetoothManager(context, option);
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Tears down through destroy, which also clears the singleton field if it still points here.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    /**
     * 获取蓝牙操作接口
     *
     * @return IBluetoothOperation
     */
    public IBluetoothOperation getBluetoothOperation() {
        return btOp;
    }

    @Override
    public boolean addEventListener(IBluetoothEventListener callback) {
        return btManagerCbManager.addCallback(callback);
    }

    @Override
    public boolean removeEventListener(IBluetoothEventListener callback) {
        return btManagerCbManager.removeCallback(callback);
    }

    @Override
    public void configure(BluetoothOption option) {
        // The base class takes the new option first, then the transport, and finally the history
        // records are resynced under the new settings.
        super.configure(option);
        btOp.setBluetoothOption(option);
        btOp.syncHistoryBtDeviceRecord();
    }

    /**
     * 获取当前连接的设备
     *
     * @return {@link BluetoothDevice} 可能为null，表示当前未连接的设备
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        return btOp.getConnectedDevice();
    }

    /**
     * 蓝牙是否已打开
     *
     * @return false 未打开 true 已打开
     */
    @Override
    public boolean isBluetoothEnabled() {
        return btOp.isBluetoothEnabled();
    }


    /**
     * 打开或关闭蓝牙
     *
     * @param bOpen true 打开，false 关闭
     * @return true 执行成功 false 执行失败
     */
    @Override
    public boolean openOrCloseBluetooth(boolean bOpen) {
        return bOpen ? btOp.enableBluetooth() : btOp.disableBluetooth();
    }

    /**
     * 扫描周围支持BLE的设备
     *
     * @param timeoutSec 扫描的超时时间，单位秒
     * @return 扫描结果码
     */
    @Override
    public int scan(int timeoutSec) {
        // Type 0 takes the BLE branch of scan(int, int).
        return scan(0, timeoutSec);
    }

    /**
     * 扫描周围支持BLE或SPP(经典蓝牙)的设备
     *
     * @param type       扫描类型 {@code 1} SPP(经典蓝牙)，其他 BLE(低功耗蓝牙)
     * @param timeoutSec 扫描的超时时间，单位秒
     * @return 扫描结果码
     */
    @Override
    public int scan(int type, int timeoutSec) {
        int ret;
        // Only 1 selects a classic (SPP) scan; any other value, including 0 or negatives, starts a
        // BLE scan.
        if (type == 1) { // SPP
            ret = btOp.startDeviceScan(timeoutSec);
        } else {
            ret = btOp.startBLEScan(timeoutSec);
        }
        JL_Log.d(TAG, "scan", "type : " + type + ", timeout : " + timeoutSec + ", ret : " + ret);
        return ret;
    }

    /**
     * 停止扫描设备
     *
     * @return 结果码
     */
    @Override
    public int stopScan() {
        // Uses the scan type btOp reports now rather than one passed in, so it stops whichever
        // kind of scan is actually running.
        int scanType = btOp.getScanType();
        int ret;
        if (scanType == 1) {
            ret = btOp.stopDeviceScan();
        } else {
            ret = btOp.stopBLEScan();
        }
        JL_Log.d(TAG, "stopScan", "scanType : " + scanType + ", ret = " + ret);
        return ret;
    }

    /**
     * 判断设备是否已通过profile协议连接
     *
     * @param device {@link BluetoothDevice}
     * @return true，已连接
     */
    @Override
    public boolean isConnectedByProfile(BluetoothDevice device) {
        // Only profile state 2 counts as connected; syncClassicDeviceState treats 0 as not
        // connected, and any other value also yields false here.
        return btOp.isConnectedByProfile(device) == 2;
    }

    /**
     * 根据配置项的蓝牙协议尝试连接设备的指定协议
     *
     * @param device {@link BluetoothDevice}
     */
    @Override
    public void startConnectByBreProfiles(BluetoothDevice device) {
        int ret = btOp.startConnectByBreProfiles(device);
        JL_Log.d(TAG, "startConnectByBreProfiles", "device : " + printBtDeviceInfo(device) + ", ret : " + ret);
    }

    /**
     * 尝试断开以profile协议连接的设备
     *
     * @param device {@link BluetoothDevice}
     * @return true 表示正在断开
     */
    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        boolean ret = btOp.disconnectByProfiles(device);
        JL_Log.d(TAG, "disconnectByProfiles", "device : " + printBtDeviceInfo(device) + ", ret : " + ret);
        return ret;
    }

    /**
     * 快速连接设备
     *
     * @return true，开始执行命令
     */
    @Override
    public boolean fastConnect() {
        boolean ret = btOp.fastConnect();
        JL_Log.d(TAG, "fastConnect", "" + ret);
        return ret;
    }

    /**
     * 断开当前连接的设备
     */
    @Override
    public void disconnect() {
        JL_Log.d(TAG, "disconnect", "");
        // Targets the device btOp reports as current, which may be null when nothing is connected.
        disconnect(getConnectedDevice());
    }

    /**
     * 获取扫描到的所有设备，包括BLE和SPP设备
     *
     * @return List<BluetoothDevice> 0个或多个
     */
    @Override
    public ArrayList<BluetoothDevice> getFoundedBluetoothDevices() {
        return btOp.getDiscoveredBluetoothDevices();
    }

    /**
     * 连接设备
     *
     * @param device {@link BluetoothDevice}
     */
    @Override
    public void connect(BluetoothDevice device) {
        int ret = btOp.connectBtDevice(device);
        JL_Log.d(TAG, "connect", "device : " + printBtDeviceInfo(device) + ", ret : " + ret);
    }

    /**
     * 连接设备
     *
     * @param device  {@link BluetoothDevice}
     * @param channel 连接的协议
     */
    @Override
    public void connect(BluetoothDevice device, int channel) {
        int ret = btOp.connectBtDevice(device, channel);
        JL_Log.d(TAG, "connect", "device : " + printBtDeviceInfo(device) + ", connectWay : " + channel + ", ret : " + ret);
    }

    /**
     * 断开设备
     *
     * @param device {@link BluetoothDevice}
     */
    @Override
    public void disconnect(BluetoothDevice device) {

        JL_Log.d(TAG, "disconnect", "device : " + printBtDeviceInfo(device));
        btOp.disconnectBtDevice(device);
    }

    /**
     * 获取最新的历史连接设备记录
     *
     * @return List<HistoryBluetoothDevice> 0个或多个
     */
    @Override
    public List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList() {
        return deviceAddrManager.getHistoryBtDeviceList();
    }

    /**
     * 清除所有的历史连接记录
     */
    @Override
    public void clearHistoryDeviceRecord() {
        JL_Log.d(TAG, "clearHistoryDeviceRecord", "");
        deviceAddrManager.clearHistoryDeviceList();
    }

    /**
     * 是否正在进行历史设备重连
     *
     * @return true 重连中，false 未在重连
     */
    @Override
    public boolean isReconnecting() {
        return btOp.isReconnecting();
    }

    /**
     * 回连历史连接设备
     *
     * @param device   指定的历史设备
     * @param timeoutMs       超时时间 毫秒
     * @param listener 回连结果监听器
     */
    @Override
    public void reconnectHistoryBluetoothDevice(HistoryBluetoothDevice device, long timeoutMs, OnReconnectHistoryRecordListener listener) {
        btOp.reconnectHistoryBluetoothDevice(device, timeoutMs, listener);
    }

    /**
     * 停止回连
     *
     * @return true 停止成功
     */
    @Override
    public boolean stopReconnect() {
        return btOp.stopReconnect();
    }

    /**
     * 删除一个指定的历史连接设备记录
     *
     * @param historyDevice 指定的历史设备
     * @param callback      回调接口 {@link IActionCallback}
     */
    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice historyDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        JL_Log.d(TAG, "removeHistoryDevice", "" + historyDevice);
        btOp.removeHistoryDevice(historyDevice, callback);
    }

    /**
     * 获取一个设备地址在SDK的映射地址
     *
     * @param address 指定的设备地址信息
     * @return 映射地址
     */
    @Override
    public String getMappedDeviceAddress(String address) {
        return deviceAddrManager.getDeviceAddr(address);
    }

    /**
     * 匹配两个设备地址是否相同
     *
     * @param addr1 一个设备地址
     * @param addr2 另一个设备地址
     * @return true 相同
     */
    @Override
    public boolean isMatchDevice(String addr1, String addr2) {
        return deviceAddrManager.isMatchDevice(addr1, addr2);
    }

    /**
     * 同步蓝牙设备事件状态
     */
    @Override
    public void synchronizationBtDeviceStatus() {
        JL_Log.d(TAG, "synchronizationBtDeviceStatus", "");
        btOp.synchronizationBtDeviceStatus();
    }

    /**
     * 取消系统配对
     *
     * @param device 指定的设备
     * @return 0 成功，4102 失败
     */
    @Override
    public int unPair(BluetoothDevice device) {
        // Maps the boolean result onto the documented codes: true gives 0, false gives 4102.
        return btOp.tryToUnPair(device) ? 0 : 4102;
    }

    @Override
    public boolean isDeviceConnected(BluetoothDevice device) {
        return btOp.isConnectedDevice(device);
    }

    /**
     * 发送数据到指定设备
     *
     * @param device 指定的设备
     * @param data   需要发送的数据
     * @return 是否发送成功
     */
    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        boolean ret = false;
        // Returns false without writing when the device is not connected or the data is null. BLE
        // links write to the service and write-characteristic UUIDs from the current option; any
        // other connected link goes through SPP.
        if (btOp.isConnectedDevice(device) && data != null) {
            if (btOp.isConnectedBLEDevice(device)) {
                ret = btOp.writeDataToBLEDevice(device, option.getBleServiceUUID(), option.getBleWriteUUID(), data);
            } else {
                ret = btOp.writeDataToSppDevice(device, data);
            }
        }
        return ret;
    }

    /**
     * 回调回来的错误信息
     *
     * @param error {@link BaseError}
     */
    @Override
    public void errorEventCallback(BaseError error) {
        // The base class sees the error first, then it is logged and passed to the registered
        // listeners.
        super.errorEventCallback(error);
        JL_Log.w(TAG, "errorEventCallback", "" + error);
        btManagerCbManager.onError(error);
    }

    /**
     * 发送命令到默认指定的设备，发送并要求有响应
     *
     * @param command  {@link CommandBase}
     * @param timeout  命令超时时间 ms
     * @param callback {@link CommandCallback}
     */
    @Deprecated
    @Override
    public void sendCommandAsync(CommandBase command, int timeout, CommandCallback callback) {
        // Sends to whichever device is current at call time and wraps the caller's callback, so
        // busy replies can be retried transparently.
        sendCommand(getConnectedDevice(), command, 1, timeout, new CommandCallback() {
            // The counter lives on this wrapper, which is reused for every re-send, so it
            // accumulates. Busy, busy, busy gives reTry 1 and resend, 2 and resend, then 3, which
            // is not below 3, so the third busy reply goes to the caller: at most two re-sends.
            int reTry = 0;

            @Override
            public void onCommandResponse(CommandBase cmd) {
                // Status 3 is treated as device busy. The command is re-sent on the main thread
                // after 500 ms, with this wrapper as the callback. A later
                // result therefore travels back through it to the caller.
                if (3 == cmd.getStatus()) { // device busy, retry later
                    if (++reTry < 3) {
                        CommandCallback tempCb = this;
                        // The delayed re-send looks up the connected device again when it fires,
                        // so it may go to a different device if the current one changed within the
                        // 500 ms.
                        uiHandler.postDelayed(() -> sendCommand(getConnectedDevice(), cmd, 1, timeout, tempCb, null), 500L);
                        return;
                    }
                }
                // Resetting after delivery leaves the wrapper at 0 in case the same command result
                // arrives again.
                reTry = 0;
                if (callback != null) {
                    callback.onCommandResponse(cmd);
                }
            }

            @Override
            public void onErrCode(BaseError error) {
                // Errors are passed straight through without retrying, and the counter is cleared
                // the same way as for a delivered response.
                reTry = 0;
                if (callback != null) {
                    callback.onErrCode(error);
                }
            }
        }, null);
    }

    /**
     * 封装的发送数据接口。发送到默认指定的设备
     *
     * @param rw   需要发送的命令
     * @param data 需要传输的数据
     */
    @Deprecated
    @Override
    public void sendData(CommandBase rw, byte[] data) {
        sendData(getConnectedDevice(), rw, data);
    }

    /**
     * 封装的发送数据接口。发送到指定的设备
     *
     * @param device  指定的设备 {@link BluetoothDevice}
     * @param command 需要发送的命令
     * @param data    需要传输的数据
     */
    @Override
    public void sendData(BluetoothDevice device, CommandBase command, byte[] data) {
        // Wraps the command and payload in a data command. If the builder returns null, listeners
        // get BaseError(3, 4097) and nothing is sent.
        DataCmd cmd = CommandBuilder.buildDataCmd(command, data);
        if (cmd == null) {
            JL_Log.i(TAG, "sendData", "Data Command is null.");
            btManagerCbManager.onError(new BaseError(3, 4097));
            return;
        }
        // Sent with no action callback, so the caller gets no per-command result.
        sendRcspCommand(device, cmd, null);
    }

    /**
     * 封装的发送命令，不需要有响应，告诉设备执行的结果. 发送到默认指定的设备
     *
     * @param response 携带命令执行结果对象
     */
    @Deprecated
    @Override
    public void sendCommandResponse(CommandBase response) {
        sendCommandResponse(getConnectedDevice(), response);
    }

    /**
     * 封装的发送命令，不需要有响应，告诉设备执行的结果. 发送到指定的设备
     */
    @Override
    public void sendCommandResponse(BluetoothDevice device, CommandBase cmdResponse) {
        sendCommandResponse(device, cmdResponse, null);
    }

    /**
     * 获取已连接的设备
     *
     * @return List<BluetoothDevice> 0个或多个
     */
    @Override
    public List<BluetoothDevice> getConnectedDeviceList() {
        return btOp.getConnectedDeviceList();
    }

    /**
     * 判断指定的设备是否已连接
     *
     * @param device {@link BluetoothDevice}
     * @return true 已连接
     */
    @Override
    public boolean isConnectedBtDevice(BluetoothDevice device) {
        return btOp.isConnectedDevice(device);
    }

    /**
     * 判断指定的设备与当前连接的设备是否使用同一个
     *
     * @param device {@link BluetoothDevice}
     * @return true 同一个设备
     */
    @Override
    public boolean isUseBtDevice(BluetoothDevice device) {
        // True only if the device is connected and the address manager matches it to the current
        // device, which also covers a device known by its mapped BLE or EDR address.
        return (btOp.isConnectedDevice(device))
                && (deviceAddrManager.isMatchDevice(device, getConnectedDevice()));
    }

    /**
     * 切换连接的设备
     *
     * @param device {@link BluetoothDevice}
     */
    @Override
    public void switchConnectedDevice(BluetoothDevice device) {
        // The base class switches first; the transport's current device changes only if the target
        // is actually connected, otherwise the call stops after the base step.
        super.switchConnectedDevice(device);
        if (!isConnectedBtDevice(device)) return;
        btOp.setConnectedDevice(device);
    }

    /**
     * 释放资源 (一般APP退出时调用)
     */
    @Override
    public void destroy() {
        // Callbacks are unregistered before the transport is destroyed so no late events reach a
        // released helper. Clearing the handler drops any pending SPP-switch timeout and delayed
        // command re-sends.
        JL_Log.d(TAG, "destroy", "");
        unregisterOnRcspCallback(mRcspCallback);
        btOp.unregisterBluetoothCallback(mBtCallback);
        btOp.destroy();
        btManagerCbManager.release();
        uiHandler.removeCallbacksAndMessages(null);
        // The static field is cleared only if it still refers to this object, so a later
        // getInstance builds a fresh manager.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void handleRcspResponse(BluetoothDevice device, CommandBase rspCmd) {
        // The base class handles the response first, then listeners see it, then
        // handleSoundBoxCmdResponse updates cached state for specific command ids.
        super.handleRcspResponse(device, rspCmd);
        btManagerCbManager.onDeviceResponse(device, rspCmd);
        handleSoundBoxCmdResponse(device, rspCmd);
    }

    /**
     * Main-looper handler shared by the callback helper, the retry path and the SPP-switch timer;
     * MSG_CHANGE_SPP_TIMEOUT is the only message it acts on.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_SPP_TIMEOUT: {
                    // Returning false for a missing or wrong payload reports the message as
                    // unhandled; every other path returns true.
                    if (!(msg.obj instanceof BleChangeSppParam)) return false;
                    BleChangeSppParam countDown = (BleChangeSppParam) msg.obj;
                    JL_Log.i(TAG, "MSG_CHANGE_SPP_TIMEOUT", countDown.toString());
                    // Timeout outcome: if SPP came up, report it connected. If the BLE link is
                    // still up, report BLE connected, so the switch is abandoned. If neither is
                    // up, report status 2 for the BLE device.
                    changeParam = null;
                    if (btOp.isConnectedSppDevice(countDown.getSppDevice())) {
                        callbackConnection(countDown.getSppDevice(), 1);
                    } else if (btOp.isConnectedBLEDevice(countDown.getBleDevice())) {
                        callbackConnection(countDown.getBleDevice(), 1);
                    } else {
                        callbackConnection(countDown.getBleDevice(), 2);
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Transport callbacks: most are forwarded unchanged to the listener helper; connection and
     * data events get extra handling below.
     */
    private final BluetoothCallbackImpl mBtCallback = new BluetoothCallbackImpl() {

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
            JL_Log.i(TAG, "onAdapterStatus", "bEnabled : " + bEnabled + " ,bHasBle : " + bHasBle);
            btManagerCbManager.onAdapterStatus(bEnabled, bHasBle);
        }

        @Override
        public void onDiscoveryStatus(boolean bStart, boolean isBle) {
            btManagerCbManager.onDiscoveryStatus(bStart, isBle);
        }

        @Override
        public void onDiscovery(BluetoothDevice device) {
            // Discovery results with a null device are dropped before reaching listeners.
            if (device == null) return;
            btManagerCbManager.onDiscovery(device);
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleMessage) {
            if (device == null) return;
            btManagerCbManager.onDiscovery(device, bleMessage);
        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage dialogData) {
            btManagerCbManager.onShowDialog(device, dialogData);
        }


        @Override
        public void onBondStatus(BluetoothDevice device, int status) {
            btManagerCbManager.onBondStatus(device, status);
        }

        @Override
        public void onConnection(BluetoothDevice device, int status) {
            JL_Log.i(TAG, "onConnection", "device : " + printBtDeviceInfo(device) + ", status : " + BluetoothUtil.printConnectionState(status));
            // Every connection change is passed on first. Status 0, which the log reports as the
            // BLE link dropping, also checks whether that drop was expected from a pending
            // BLE-to-SPP switch.
            notifyBtDeviceConnection(device, status);
            if (status == 0) {
                BleChangeSppParam countDown = changeParam;
                if ((countDown != null) && BluetoothUtil.deviceEquals(countDown.getBleDevice(), device)) {
                    // The switch is consumed here, so the timeout can no longer fire and a later
                    // BLE event for the same device is handled normally.
                    changeParam = null;
                    uiHandler.removeMessages(MSG_CHANGE_SPP_TIMEOUT);
                    JL_Log.d(TAG, "onConnection", CommonUtil.formatString("Ble(%s) is disconnected. So Ready to connect spp(%s)",
                            countDown.getBleDevice(), countDown.getSppDevice()));
                    int ret = btOp.connectSPPDevice(countDown.getSppDevice());
                    // A non-zero result means the SPP connect could not start, so the BLE device
                    // is reported with status 2.
                    if (ret != 0) { //callback disconnected status
                        callbackConnection(device, 2);
                    }
                }
            }
        }

        @Override
        public void onSwitchConnectedDevice(BluetoothDevice device) {
            btManagerCbManager.onSwitchConnectedDevice(device);
        }

        @Override
        public void onA2dpStatus(BluetoothDevice device, int status) {
            btManagerCbManager.onA2dpStatus(device, status);
        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int status) {
            btManagerCbManager.onHfpStatus(device, status);
        }

        @Override
        public void onSppStatus(BluetoothDevice device, int status) {
            btManagerCbManager.onSppStatus(device, status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            // BLE notifications and SPP data (below) both feed the same receive path, so packet
            // parsing does not depend on the transport.
            notifyReceiveDeviceData(device, data);
        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] data) {
            notifyReceiveDeviceData(device, data);
        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
            btManagerCbManager.onDeviceCommand(device, command);
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {
            btManagerCbManager.onDeviceData(device, data);
        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] voiceRaw) {
            btManagerCbManager.onDeviceVoiceData(device, voiceRaw);
        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {
            btManagerCbManager.onDeviceVoiceData(device, voiceData);
        }

        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {
            btManagerCbManager.onDeviceVadEnd(device);
        }

        @Override
        public void onError(BaseError error) {
            // Null errors are dropped rather than forwarded.
            if (error == null) return;
            btManagerCbManager.onError(error);
        }
    };

    /**
     * RCSP-layer callbacks: data commands are parsed locally, other commands go to listeners, and
     * init and state results drive the connection flow.
     */
    private final OnRcspCallback mRcspCallback = new OnRcspCallback() {

        @Override
        public void onRcspDataCmd(BluetoothDevice device, CommandBase command) {
            handleRcspData(device, command);
        }

        @Override
        public void onRcspCommand(BluetoothDevice device, CommandBase command) {
            btManagerCbManager.onDeviceCommand(device, command);
        }

        @Override
        public void onRcspInit(BluetoothDevice device, int error) {
            // Init codes 0 and 8201 are both treated as success and enter the connected path. Any
            // other code disconnects the device, unless it is the BLE side of a pending switch,
            // whose link is expected to drop anyway.
            if (error == 0 ||
                    error == 8201) {
                handleDeviceConnection(device, 1);
            } else {
                if (isReadyChangeSppDevice(device)) return;
                disconnect(device);
            }
        }

        @Override
        public void onConnectStateChange(BluetoothDevice device, int network) {
            // States 1 and 4 are ignored here because the connected path is driven by onRcspInit;
            // all other states go through handleDeviceConnection.
            switch (network) {
                case 1:
                case 4:
                    break;
                default: {
                    handleDeviceConnection(device, network);
                }
                break;
            }
        }
    };

    /**
     * True only while a switch is pending and its BLE device equals the given device.
     */
    private boolean isReadyChangeSppDevice(BluetoothDevice device) {
        BleChangeSppParam param = changeParam;
        return (param != null) && BluetoothUtil.deviceEquals(param.getBleDevice(), device);
    }

    private void handleDeviceConnection(BluetoothDevice device, int status) {
        // Statuses 1 and 4 both mean connected. In low-power mode, a device already recorded as
        // status 1 is not re-run through the connected flow, which avoids a duplicate connected
        // callback.
        if (status == 1 || status == 4) {
            if (deviceStatusManager.isEnterLowPowerMode(device)) {
                //判断设备当前的连接状态，已连接则不需要再通知连接
                int preConnectStatus = deviceStatusManager.getDeviceConnectStatus(device);
                if (preConnectStatus == 1) {
                    JL_Log.i(TAG, "handleDeviceConnection", CommonUtil.formatString("device[%s] in low power mode, no need repeat callback connected status.", printBtDeviceInfo(device)));
                    return;
                }
            }
            handleRcspConnected(device);
            return;
        }
        // Other statuses are hidden from listeners for the BLE side of a pending switch, so they
        // do not see that link drop mid-switch.
        if (isReadyChangeSppDevice(device)) return;
        callbackConnection(device, status);
    }

    /**
     * Single exit point for reporting connection status: the status cache is updated before
     * listeners are told, so listeners that query it see the new value.
     */
    private void callbackConnection(BluetoothDevice device, int status) {
        JL_Log.d(TAG, "callbackConnection", "device : " + device + ", " + BluetoothUtil.printConnectionState(status));
        //更新设备连接状态
        deviceStatusManager.updateDeviceConnectStatus(device, status);
        if (status == 1) {
            boolean isUsedSPP = btOp.isConnectedSppDevice(device);
            //保存设备地址
            deviceAddrManager.saveBluetoothDeviceAddr(device, isUsedSPP ? 1 : 0);
        }
        btManagerCbManager.onConnection(device, status);
    }

    /**
     * RCSP线路数据处理
     */
    private void handleRcspConnected(BluetoothDevice device) {
        DeviceInfo deviceInfo = getDeviceInfo(device);
        // Without device info nothing happens, including no connected callback.
        if (deviceInfo == null) return;

        boolean isBleDevice = btOp.isConnectedBLEDevice(device);
        String bleAddr;
        String edrAddr;
        // Over BLE the link's own address is the BLE address and the EDR address comes from device
        // info; over classic the roles are reversed.
        if (isBleDevice) {
            bleAddr = device.getAddress();
            edrAddr = deviceInfo.getEdrAddr();
        } else {
            bleAddr = deviceInfo.getBleAddr();
            edrAddr = device.getAddress();
        }

        // The BLE/EDR pair is stored only when both strings are valid Bluetooth addresses, so a
        // missing half never creates a mapping.
        if (BluetoothAdapter.checkBluetoothAddress(bleAddr)
                && BluetoothAdapter.checkBluetoothAddress(edrAddr)) {    //保存映射的双地址key-value

            DeviceAddrManager.SaveAddrResult result = deviceAddrManager.putDeviceAddr(bleAddr, edrAddr);
            JL_Log.d(TAG, "handleRcspConnected", result.toString());
        }

        // The switch and classic-sync checks apply only to devices not in mandatory upgrade, not
        // BLE-only, with a valid EDR address and an SDK type other than 9 or 12; every other
        // device falls through to syncDeviceInfo without classic sync.
        if (!deviceInfo.isMandatoryUpgrade() && !deviceInfo.isBleOnly()
                && BluetoothAdapter.checkBluetoothAddress(edrAddr)
                && (deviceInfo.getSdkType() != 9)
                && (deviceInfo.getSdkType() != 12)) {
            // With mandatory BLE in the option, the switch check is skipped and the device stays
            // on BLE.
            if (!option.isMandatoryUseBLE()) {
                // SPP is wanted if bit 0x80 of the EDR profile is set, or if the link is already
                // classic. For example, a BLE link with profile 0x81 gives true, so a switch
                // starts and no connected callback is sent yet; profile 0x01 gives false and the
                // device stays on BLE.
                boolean isUseSpp = ((deviceInfo.getEdrProfile() & 0x80) > 0) || !isBleDevice;
                JL_Log.d(TAG, "handleDeviceTargetInfo", "isUseSpp : " + isUseSpp + ", isBleConnected : " + isBleDevice);
                if (isBleDevice && isUseSpp) {
                    deviceAddrManager.updateHistoryBtDeviceInfo(device, 1, edrAddr);
                    //BLE转SPP
                    notifyDeviceChangeSpp(device);
                    return;
                }
            }
            boolean isSyncClassic = true;
            // Low-power mode, whether recorded for the device or set in the option, turns off the
            // classic-profile sync.
            if (deviceStatusManager.isEnterLowPowerMode(device) || option.isEnterLowPowerMode()) {
                isSyncClassic = false;
            }
            syncDeviceInfo(device, isSyncClassic);
            return;
        }
        syncDeviceInfo(device, false);
    }

    /**
     * Sends follow-up commands and then reports the device as connected. Listeners get the
     * connected callback without waiting for the MD5 or time replies.
     */
    private void syncDeviceInfo(BluetoothDevice device, boolean isSyncClassic) {
        DeviceInfo deviceInfo = getDeviceInfo(device);
        if (deviceInfo == null) return;

        boolean isBleDevice = btOp.isConnectedBLEDevice(device);
        boolean isTwsProduct = TwsUtil.isTwsProduct(deviceInfo.getSdkType());
        boolean isMandatoryUpgrade = deviceInfo.isMandatoryUpgrade();

        // Latency settings apply only to TWS products on a BLE link that are not in mandatory
        // upgrade.
        if (isBleDevice && !isMandatoryUpgrade) {
            if (isTwsProduct) {
                enableLatencyMode(device, deviceInfo.isGameMode());
            }
        }

        if (deviceInfo.isSupportMD5()) {    //读取MD5
            getDevMD5(device);
        }

        if (deviceInfo.isRTCEnable()) {     //同步时间
            syncTime(device);
        }

        // Callers reach this only after the switch checks, so a device that is switching to SPP is
        // never reported connected from here.
        callbackConnection(device, 1);

        if (isSyncClassic) {    //同步经典蓝牙状态
            syncClassicDeviceState(device, deviceInfo);
        }
    }

    private void syncClassicDeviceState(BluetoothDevice device, DeviceInfo deviceInfo) {
        int edrStatus = deviceInfo.getEdrStatus();
        // Over BLE the classic device is built from the EDR address in device info; otherwise the
        // link's own address is used. A null result ends the sync.
        BluetoothDevice classicDevice = BluetoothUtil.getRemoteDevice(btOp.isConnectedBLEDevice(device) ? deviceInfo.getEdrAddr() : device.getAddress());
        if (classicDevice == null) return;
        int classicConnectState = btOp.isConnectedByProfile(classicDevice);
        if (edrStatus == 0x01 && classicConnectState == 0x2) {
            tryToChangeActivityDevice(device, classicDevice);
        } else if (classicConnectState == 0) {
            int ret = btOp.startConnectByBreProfiles(classicDevice);
            JL_Log.d(TAG, "syncClassicDeviceState", CommonUtil.formatString("Ready to connect classic(%s). result = %s.", classicDevice, ret));
        }
    }

    private void enableLatencyMode(BluetoothDevice device, boolean enable) {
        // The stored flag is written only when it changes. Enabling also fetches the settings
        // once, when none are cached for the device.
        if (deviceStatusManager.isEnableLatencyMode(device) != enable) {
            deviceStatusManager.updateDeviceIsEnableLatencyMode(device, enable);
        }
        if (enable) {
            if (deviceStatusManager.getLatencySettings(device) == null) {
                getLatencyModeSettings(device);
            }
        }
    }

    private void getLatencyModeSettings(BluetoothDevice device) {
        // A non-null reply is cached on the device status manager; no outer callback is passed, so
        // nobody else is notified.
        sendRcspCommand(device, new GetLowLatencySettingsCmd(), new CustomRcspActionCallback<>("getLatencyModeSettings", null, new IResponseParser<GetLowLatencySettingsResponse>() {
            @Override
            public int hasResult(BluetoothDevice device, CommandBase cmd) {
                return 0;
            }

            @Override
            public GetLowLatencySettingsResponse obtainResult(BluetoothDevice device, CommandBase cmd) {
                GetLowLatencySettingsResponse response = ((GetLowLatencySettingsCmd) cmd).getResponse();
                if (response != null) {
                    deviceStatusManager.updateDeviceLowLatencySettings(device, response);
                }
                return response;
            }
        }));
    }

    private void getDevMD5(BluetoothDevice device) {
        sendRcspCommand(device, new GetDevMD5Cmd(), new CustomRcspActionCallback<>("getDevMD5", null, new IResponseParser<String>() {
            @Override
            public int hasResult(BluetoothDevice device, CommandBase cmd) {
                return 0;
            }

            @Override
            public String obtainResult(BluetoothDevice device, CommandBase cmd) {
                GetDevMD5Response response = ((GetDevMD5Cmd) cmd).getResponse();
                // A null response is cached as an empty string, which replaces any MD5 already
                // stored for the device.
                String md5 = response == null ? "" : response.getMd5();
                JL_Log.i(TAG, "getDevMD5", "success, MD5 : " + md5);
                //update cache
                deviceStatusManager.updateDeviceMD5(device, md5);
                return md5;
            }
        }));
    }

    /**
     * 同步设备时间
     *
     * @param device 指定的设备
     */
    public void syncTime(BluetoothDevice device) {
        // Sends the phone's current local time from Calendar.getInstance(); the result is not
        // reported beyond the action callback's name.
        sendRcspCommand(device, CommandBuilder.buildSyncTimeCmd(Calendar.getInstance()), new BooleanRcspActionCallback("syncTime", null));
    }

    private void tryToChangeActivityDevice(BluetoothDevice bleDevice, BluetoothDevice sppDevice) {
    }

    private void handleSoundBoxCmdResponse(BluetoothDevice device, CommandBase rspCmd) {
        // Only responses with status 0 update cached state; failed or null responses are ignored.
        if (rspCmd == null || rspCmd.getStatus() != 0)
            return;
        switch (rspCmd.getId()) {
            // Id 214: the external flash info from a successful reply is cached for the device.
            case 214: {
                ExternalFlashMsgResponse response = ((GetExternalFlashMsgCmd) rspCmd).getResponse();
                if (response != null) {
                    deviceStatusManager.updateExtFlashMsg(device, response);
                }
            }
            break;
            case 193: {
                GetADVInfoCmd cmd = (GetADVInfoCmd) rspCmd;
                ADVInfoResponse response = cmd.getResponse();
                // History and ADV info are updated only when the request used mask -1 and both
                // response and parameter exist; replies to other masks are not cached.
                if (response != null && cmd.getParam() != null && cmd.getParam().getMask() == -1) {
                    deviceAddrManager.updateHistoryBtDeviceInfo(device, response.getVid(), response.getUid(), response.getPid());
                    deviceStatusManager.updateDeviceAdvInfo(device, response);
                }
            }
            break;
            case 231: {
                // Id 231 disconnects the current connected device, which is not necessarily the
                // device that sent the response.
                disconnect();
            }
            break;
            // Id 11: when the requested way differs from the device's current protocol, a target
            // address is picked, but here it is only written to the log.
            case 11:{
                NotifyCommunicationWayParam param = ((NotifyCommunicationWayCmd) rspCmd).getParam();
                if(param != null){
                    int changeConnectWay = param.getWay();
                    int deviceConnectWay = BluetoothUtil.getDeviceProtocol(option, device);
                    JL_Log.d(TAG, "switchMode", "changeConnectWay = " + changeConnectWay + ", deviceConnectWay = " + deviceConnectWay);
                    if (deviceConnectWay != changeConnectWay) {
                        DeviceInfo deviceInfo = getDeviceInfo(device);
                        if(deviceInfo != null) {
                            String targetAddr;
                            if (changeConnectWay == 0) {
                                // For way 0: the device itself if on BLE, else the EDR address
                                // from device info if valid, else the address manager's mapping of
                                // the device address. Any other way follows the same fallback
                                // using SPP and the BLE address.
                                targetAddr = getBluetoothOperation().isConnectedBLEDevice(device) ? device.getAddress() : (BluetoothAdapter.checkBluetoothAddress(deviceInfo.getEdrAddr()) ? deviceInfo.getEdrAddr() : deviceAddrManager.getDeviceAddr(device.getAddress()));
                            } else {
                                targetAddr = getBluetoothOperation().isConnectedSppDevice(device) ? device.getAddress() : (BluetoothAdapter.checkBluetoothAddress(deviceInfo.getBleAddr()) ? deviceInfo.getBleAddr() : deviceAddrManager.getDeviceAddr(device.getAddress()));
                            }
                            JL_Log.i(TAG, "switchMode", "changeConnectWay = " + changeConnectWay + ", targetAddr = " + targetAddr + ", device = " + printBtDeviceInfo(device));
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 响应指令
     *
     * @param device  {@link BluetoothDevice}
     * @param command 设备发过来的数据通信命令
     */
    private void handleRcspData(BluetoothDevice device, CommandBase command) {
        // Null input is ignored. The cast assumes only data commands arrive, which holds for the
        // onRcspDataCmd path.
        if (device == null || command == null) return;
        DataParam param = ((DataCmd) command).getParam();
        if (param == null) return;
        int cmdId = param.getXmOpCode();
        BasePacket basePacket = ParseHelper.convert2BasePacket(command, 1);
        JL_Log.d(TAG, "handleRcspData", "responseCmdId : " + cmdId);
        // Opcode 4 is voice. The VoiceData uses fixed settings (type 1, channel 1, format 2, 16000
        // Hz) and carries the repacked packet. Listeners get both the raw parameter bytes and the
        // VoiceData, and the config is cached first.
        if (cmdId == 4) {
            VoiceData voiceData = new VoiceData()
                    .setDataType(1)
                    .setChannel(1)
                    .setFormat(2)
                    .setSampleRate(16000)
                    .setData(ParseHelper.packSendBasePacket(basePacket));
            deviceStatusManager.updateDeviceVoiceConfig(device, voiceData);    //更新语音配置
            btManagerCbManager.onDeviceVoiceData(device, basePacket.getParamData());
            btManagerCbManager.onDeviceVoiceData(device, voiceData);
            return;
        }
        // Every other opcode is passed on as plain device data using the packet's parameter bytes.
        btManagerCbManager.onDeviceData(device, basePacket.getParamData());
    }

    private void notifyDeviceChangeSpp(BluetoothDevice bleDevice) {
        // Uses the cached EDR device for this BLE device; if none is cached, the BLE device itself
        // is used as the SPP target.
        BluetoothDevice sppDevice = btOp.getCacheEdrDevice(bleDevice);
        if (sppDevice == null) {
            sppDevice = bleDevice;
        }
        // changeParam is set before the command is sent, so the disconnect that follows is already
        // recognised as part of the switch.
        changeParam = new BleChangeSppParam(bleDevice, sppDevice);
        JL_Log.d(TAG, "notifyDeviceChangeSpp", changeParam.toString());
        // Removing any earlier timer first means only one timeout is ever pending.
        uiHandler.removeMessages(MSG_CHANGE_SPP_TIMEOUT);
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_CHANGE_SPP_TIMEOUT, changeParam), OPERATION_TIMEOUT);
        //发送SPP切换指令
        sendRcspCommand(bleDevice, new NotifyCommunicationWayCmd(new NotifyCommunicationWayParam(1)), new BooleanRcspActionCallback("notifyDeviceChangeSpp", new OnRcspActionCallback<Boolean>() {
            @Override
            public void onSuccess(BluetoothDevice device, Boolean message) {
                //这里不进行连接设备，需要等待设备断开连接才进行连接Spp
            }

            // If the switch command fails, the pending switch and timer are cleared and the BLE
            // connection is reported, so the device carries on over BLE.
            @Override
            public void onError(BluetoothDevice bleDevice, BaseError error) {
                changeParam = null;
                uiHandler.removeMessages(MSG_CHANGE_SPP_TIMEOUT);
                callbackConnection(bleDevice, 1);
            }

        }));
    }

    /**
     * Immutable pair of the BLE device being left and the SPP device to connect; it is stored in
     * changeParam and sent as the timeout message payload.
     */
    private static final class BleChangeSppParam {
        private final BluetoothDevice bleDevice;
        private final BluetoothDevice sppDevice;

        public BleChangeSppParam(BluetoothDevice bleDevice, BluetoothDevice sppDevice) {
            this.bleDevice = bleDevice;
            this.sppDevice = sppDevice;
        }

        public BluetoothDevice getBleDevice() {
            return bleDevice;
        }

        public BluetoothDevice getSppDevice() {
            return sppDevice;
        }

        @Override
        public String toString() {
            return "ChangeSppParam{" + "bleDevice : " + bleDevice + ", sppDevice : " + sppDevice +
                    '}';
        }
    }
}
