/*
 * Wraps an RCSP operation object in one shared controller that adds Bluetooth scanning, connection
 * and history helpers and passes device events on to registered BTRcspEventCallback objects. init
 * builds the single instance from a Context and BluetoothOption, which yields a
 * JL_BluetoothManager, or from a caller-supplied RcspOpImpl. Scanning, connecting and history work
 * only when the operation is a JL_BluetoothManager; otherwise those helpers return null or false
 * or do nothing, and the constructor binds the FileBrowseManager to the operation instead. Three
 * listener objects, for connection events, device state and TWS events, forward into one
 * BTRcspEventCallbackManager. destroy unregisters them, releases that manager and clears the
 * instance so init can run again.
 */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.alarm.AlarmBean;
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo;
import com.jieli.bluetooth.bean.device.alarm.DefaultAlarmBell;
import com.jieli.bluetooth.bean.device.double_connect.ConnectedBtInfo;
import com.jieli.bluetooth.bean.device.double_connect.DoubleConnectionState;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.fm.ChannelInfo;
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingChannelsStatus;
import com.jieli.bluetooth.bean.device.light.LightControlInfo;
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;
import com.jieli.bluetooth.bean.device.music.PlayModeInfo;
import com.jieli.bluetooth.bean.device.pc_slave.PCSlavePlayStatusInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFAudioSourceInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFPlayStatusInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.device.voice.VoiceFunc;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.SearchDevResponse;
import com.jieli.bluetooth.bean.response.SearchDevStatusResponse;
import com.jieli.bluetooth.impl.BluetoothOperationImpl;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.OnReconnectHistoryRecordListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.interfaces.rcsp.IRcspControl;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallbackManager;
import com.jieli.bluetooth.interfaces.rcsp.callback.CommonResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTwsEventListener;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.impl.RcspFileBrowseImpl;
import com.jieli.filebrowse.impl.RcspLrcReadImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * RCSP协议封装适配类
 */
public class RCSPController extends PCSlaveImpl implements IRcspControl {
    /**
     * The single shared instance. It is volatile so that a value written by init or cleared by
     * destroy is seen by other threads. It is null before the first init and after destroy, so
     * callers of getInstance must handle null.
     */
    private static volatile RCSPController controller;
    /**
     * All three listeners forward events into this object. It is created once per controller and
     * released in destroy.
     */
    private final BTRcspEventCallbackManager mCallbackManager;

    /**
     * The three listener fields use instance initializers. Java runs these after super(rcspOp)
     * returns and before this body, so they are non-null here but cannot be seen by the superclass
     * constructor.
     */
    private RCSPController(RcspOpImpl rcspOp) {
        super(rcspOp);
        mCallbackManager = new BTRcspEventCallbackManager();
        // The TWS and device-state listeners are registered on every path, so both kinds of event
        // reach mCallbackManager whether or not a Bluetooth manager exists.
        addOnTwsEventListener(mOnTwsEventListener);
        registerOnRcspEventListener(mRcspEventListener);
        // Only an operation that is itself a JL_BluetoothManager accepts the connection listener.
        // That listener carries scan, connection, raw-data and device-command events.
        JL_BluetoothManager manager = getBluetoothManager();
        if (manager != null) {
            manager.addEventListener(mEventListener);
        } else {
            // Without a manager, file browsing and lyric reading are bound to this RCSP operation
            // through the FileBrowseManager singleton. The manager path does not set these
            // operators here.
            FileBrowseManager.getInstance().setFileBrowseOperator(new RcspFileBrowseImpl(rcspOp));
            FileBrowseManager.getInstance().setLrcReadOperator(new RcspLrcReadImpl(rcspOp));
        }
    }

    private RCSPController(Context context, BluetoothOption option) {
        // JL_BluetoothManager.getInstance supplies the operation on this path, so
        // getBluetoothManager returns it and every manager-backed helper is active.
        this(JL_BluetoothManager.getInstance(context, option));
    }

    public static boolean isInit() {
        // True from the first init until destroy clears the instance.
        return controller != null;
    }
    /**
     * 初始化蓝牙操作类
     * @param context ：应用上下文
     * @param option ：配置类
     */
    public static void init(Context context, BluetoothOption option) {
        // A second init is ignored, even with different options. Call destroy first to rebuild the
        // controller with new settings.
        if (isInit()) return;
        controller = new RCSPController(context, option);
    }

    /**
     * 初始化蓝牙操作类
     * @param impl ：RCSP协议操作
     */
    public static void init(RcspOpImpl impl) {
        // Uses the same guard as the Context overload, so whichever init runs first wins. With
        // this overload the scan, connect and history helpers work only if impl is itself a
        // JL_BluetoothManager.
        if (isInit()) return;
        controller = new RCSPController(impl);
    }

    /**
     * 获取RCSPController实例
     * @return RCSPController实例
     */
    public static RCSPController getInstance() {
        // Returns null until init runs, and again after destroy.
        return controller;
    }

    @Override
    public void searchDev(BluetoothDevice device, int version, int way, int channel, int timeout, OnRcspActionCallback<Boolean> callback) {
        // The device reply is turned into a Boolean by the CommonResponseParser below and then
        // handed to callback through CustomRcspActionCallback under the tag "searchDev".
        sendRcspCommand(device, CommandBuilder.buildSearchDevCmd(version, way, channel, timeout),
                new CustomRcspActionCallback<Boolean>("searchDev", callback, new CommonResponseParser<Boolean>() {
                    @Override
                    public Boolean obtainResult(BluetoothDevice device, CommandBase command) {
                        // A missing reply yields false.
                        if (command == null) return false;
                        // The result is true only when the status is 0 and the response is a
                        // SearchDevResponse whose result is 0. For example, status 0 with result 1
                        // yields false, and so does status 0 with any other response type.
                        if(command.getStatus() == 0 &&
                                command.getResponse() instanceof SearchDevResponse) {
                            SearchDevResponse searchDevResponse = (SearchDevResponse) command.getResponse();
                            return searchDevResponse.getResult() == 0;
                        }
                        return false;
                    }
                }));
    }

    @Override
    public void stopSearchDevice(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        // Stopping is searchDev with version, way, channel and timeout all 0, so success is judged
        // by the same parser as starting.
        searchDev(device, 0, 0, 0, 0, callback);
    }

    @Override
    public void syncSearchDeviceStatus(BluetoothDevice device, OnRcspActionCallback<SearchDevStatusResponse> callback) {
        // The callback receives the SearchDevStatusResponse object itself.
        sendRcspCommand(device, CommandBuilder.buildSearchDevStatusCmd(),
                new CustomRcspActionCallback<SearchDevStatusResponse>("syncSearchDeviceStatus", callback,
                        new CommonResponseParser<SearchDevStatusResponse>() {
                    @Override
                    public SearchDevStatusResponse obtainResult(BluetoothDevice device, CommandBase command) {
                        // Any failed check gives null rather than an error: a missing reply, a
                        // non-zero status or another response type all lead to the else branch.
                        if (command != null && command.getStatus() == 0 &&
                                command.getResponse() instanceof SearchDevStatusResponse) {
                            return (SearchDevStatusResponse) command.getResponse();
                        } else {
                            return null;
                        }
                    }
                }));
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // Teardown mirrors the constructor. The connection listener is removed only when a manager
        // exists, which is the only case in which it was added.
        JL_BluetoothManager manager = getBluetoothManager();
        if (manager != null) {
            manager.removeEventListener(mEventListener);
        }
        // The TWS and device-state listeners are removed unconditionally because the constructor
        // registers them on every path.
        removeOnTwsEventListener(mOnTwsEventListener);
        unregisterOnRcspEventListener(mRcspEventListener);
        // The callback manager is released before super.destroy runs.
        mCallbackManager.release();
        super.destroy();
        // The instance is cleared last, so isInit reports false and a fresh init can run. Anyone
        // still holding the old reference holds a destroyed controller.
        controller = null;
    }

    /**
     * 添加回调
     * @param callback 回调
     */
    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        // The using device is checked only when the callback manager reports the callback as newly
        // added. This lets a late subscriber still receive onMandatoryUpgrade for a device that
        // already needs it.
        if (mCallbackManager.addBTRcspEventCallback(callback)) {
            // If getDeviceInfo yields nothing for the using device, checkDeviceStatus returns
            // without notifying anyone.
            checkDeviceStatus(getUsingDevice());
        }
    }

    /**
     * 删除回调
     * @param callback 回调
     */
    public void removeBTRcspEventCallback(BTRcspEventCallback callback) {
        mCallbackManager.removeBTRcspEventCallback(callback);
    }

    /**
     * 获取当前使用设备
     * @return 当前使用设备
     */
    public BluetoothDevice getUsingDevice() {
        // The using device is whatever rcspOp reports as its connected device; switchUsingDevice
        // changes it.
        return rcspOp.getConnectedDevice();
    }

    /**
     * 获取SDK内部已连接设备列表
     * @return 已连接设备列表
     */
    public List<BluetoothDevice> getConnectedDeviceList() {
        JL_BluetoothManager manager = getBluetoothManager();
        // Returns null when there is no manager.
        if (manager == null) return null;
        // When the manager exists but reports null, an empty list is returned instead. The manager
        // is queried twice, and the list returned is the one from the second call.
        return manager.getConnectedDeviceList() == null ? new ArrayList<>() : manager.getConnectedDeviceList();
    }

    /**
     * 判断是否正在扫描
     * @return false 否, true 是
     */
    public boolean isScanning() {
        IBluetoothOperation bOpt = getBtOperation();
        // Reports false when there is no manager, because getBtOperation then returns null.
        return bOpt != null && bOpt.isScanning();
    }

    /**
     * 判断是否正在连接设备
     * @return false 否，true 是
     */
    public boolean isConnecting() {
        IBluetoothOperation bOpt = getBtOperation();
        // Same rule as isScanning: with no manager or no operation the answer is false.
        return bOpt != null && bOpt.isConnecting();
    }

    /**
     * 判断当前使用的设备是否连接状态
     * @return false 断开， true 连接
     */
    public boolean isDeviceConnected() {
        return isDeviceConnected(getUsingDevice());
    }

    /**
     * 判断指定设备是否已连接
     * @param device 蓝牙设备
     * @return false 断开， true 连接
     */
    public boolean isDeviceConnected(BluetoothDevice device) {
        // Connected here means two things: rcspOp reports the link as connected, and device info
        // has been obtained. A device whose link is up but whose info has not arrived yet reports
        // false.
        return rcspOp.isDeviceConnected(device) && null != getDeviceInfo(device);
    }

    /**
     * 判断设备是否为当前使用设备
     * @param device 蓝牙设备
     * @return false 不是， true 是
     */
    public boolean isUsingDevice(BluetoothDevice device) {
        // True only for a device that is connected in the sense above and also equal, by
        // BluetoothUtil.deviceEquals, to the current using device.
        return isDeviceConnected(device) && BluetoothUtil.deviceEquals(device, getUsingDevice());
    }

    /**
     * 判断指定设备是否正在连接设备
     * @param device 蓝牙设备
     * @return false 否，true 是
     */
    public boolean checkDeviceIsConnecting(BluetoothDevice device) {
        // A null device gives false before the manager is consulted.
        if (null == device) return false;
        // The cast requires the manager's IBluetoothOperation to be a BluetoothOperationImpl,
        // which provides the connecting-device accessors. A null operation gives false on the next
        // line.
        BluetoothOperationImpl op = (BluetoothOperationImpl) getBtOperation();
        // && binds tighter than ||. The test therefore reads: (isConnecting and device is the
        // connecting device) or (device is the connecting BR/EDR device). The BR/EDR match counts
        // even when isConnecting is false.
        return op != null && (op.isConnecting() && BluetoothUtil.deviceEquals(device, op.getConnectingDevice())
                || BluetoothUtil.deviceEquals(device, op.getConnectingBrEdrDevice()));
    }

    /**
     * 快速连接，连接上一次连接的设备
     */
    public void fastConnect() {
        JL_BluetoothManager manager = getBluetoothManager();
        // Does nothing without a manager. Otherwise the manager chooses which device to reconnect.
        if(null == manager) return;
        manager.fastConnect();
    }

    /**
     * 开启BLE设备扫描
     * @param searchTime 扫描时间
     * @return 开启结果 false 开启失败
     */
    public boolean startBleScan(int searchTime) {
        // A BLE scan is startBtScan with type 0, so searchTime is passed through unchanged.
        return startBtScan(0, searchTime);
    }

    /**
     * 开启蓝牙设备扫描
     * @param type 扫描类型
     * @param searchTime 扫描时间
     * @return 开启结果 false 开启失败
     */
    public boolean startBtScan(int type, int searchTime) {
        JL_BluetoothManager manager = getBluetoothManager();
        if(null == manager) return false;
        // Only a return value of 0 from scan counts as started. Any other code, or a missing
        // manager, gives false without saying why.
        return  manager.scan(type, searchTime) == 0;
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        JL_BluetoothManager manager = getBluetoothManager();
        // stopScan, connectDevice and disconnectDevice all ignore the call when there is no
        // manager. A controller built from a plain RcspOpImpl therefore gives no error and takes
        // no action.
        if(null == manager) return;
        manager.stopScan();
    }

    /**
     * 连接设备
     * @param device 蓝牙设备
     */
    public void connectDevice(BluetoothDevice device) {
        JL_BluetoothManager manager = getBluetoothManager();
        if (null == manager) return;
        // The connection result is reported later through onConnection in mEventListener, not
        // through a return value.
        manager.connect(device);
    }

    /**
     * 断开设备
     * @param device 蓝牙设备
     */
    public void disconnectDevice(BluetoothDevice device) {
        JL_BluetoothManager manager = getBluetoothManager();
        if (null == manager) return;
        // The disconnect is also reported through onConnection, which forwards the new status to
        // callbacks.
        manager.disconnect(device);
    }

    /**
     * 切换当前使用设备
     * @param device 新的使用设备
     */
    public void switchUsingDevice(BluetoothDevice device) {
        // Delegates directly to rcspOp, so it does not depend on a manager being present.
        rcspOp.switchConnectedDevice(device);
    }

    /**
     * 获取蓝牙设备映射的地址
     * @param address 蓝牙设备地址
     * @return 映射的地址
     */
    public String getMappedDeviceAddress(String address) {
       JL_BluetoothManager manager = getBluetoothManager();
       // Returns null when there is no manager to map the address.
       if (manager == null) return null;
       return manager.getMappedDeviceAddress(address);
    }

    /**
     * 获取SDK内部保存的历史回连信息列表
     * @return 历史回连信息列表
     */
    public List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList() {
        JL_BluetoothManager manager = getBluetoothManager();
        // Unlike getConnectedDeviceList, a missing manager gives an empty list rather than null.
        // The manager's own list is returned as it is.
        if (manager == null) return new ArrayList<>();
        return manager.getHistoryBluetoothDeviceList();
    }

    /**
     * 查找设备历史信息
     * @param device 蓝牙设备
     * @return 对应的回连信息
     */
    public HistoryBluetoothDevice findHistoryBluetoothDevice(BluetoothDevice device) {
        if (null == device) return null;
        // The lookup uses the inherited deviceAddrManager, so it works without a manager. A null
        // device returns null before its address is read.
        return deviceAddrManager.findHistoryBluetoothDevice(device.getAddress());
    }

    /**
     * 根据设备地址，查找设备历史信息
     * @param address 蓝牙设备地址
     * @return 对应的回连信息
     */
    public HistoryBluetoothDevice findHistoryBluetoothDevice(String address) {
        // This String overload passes the address, including null, to deviceAddrManager without
        // checking it.
        return deviceAddrManager.findHistoryBluetoothDevice(address);
    }

    /**
     * 删除历史回连设备
     * @param history 历史回连设备信息
     * @param callback 操作回调
     */
    public void removeHistoryBtDevice(HistoryBluetoothDevice history, IActionCallback<HistoryBluetoothDevice> callback) {
        JL_BluetoothManager manager = getBluetoothManager();
        // Without a manager the method returns and callback is never invoked, so a caller waiting
        // on it gets no result.
        if(null == manager) return;
        manager.removeHistoryDevice(history, callback);
    }

    /**
     * 回连历史设备
     * @param history 历史回连设备信息
     * @param timeout 超时
     * @param listener 回连回调
     */
    public void connectHistoryBtDevice(HistoryBluetoothDevice history, int timeout, OnReconnectHistoryRecordListener listener) {
        JL_BluetoothManager manager = getBluetoothManager();
        // As with removal, a missing manager means listener is never called, neither with success
        // nor with failure.
        if(null == manager) return;
        manager.reconnectHistoryBluetoothDevice(history, timeout, listener);
    }

    /**
     * 发送数据至设备
     * @param device 蓝牙设备
     * @param data 数据
     * @return 是否开启发送
     */
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        // The raw bytes go to rcspOp without RCSP framing being added here. The boolean only says
        // whether sending started.
        return rcspOp.sendDataToDevice(device, data);
    }

    /**
     * 获取回调管理类
     * @return 回调管理类
     */
    public BTRcspEventCallbackManager getCallbackManager() {
        // Returns the fan-out manager that all three listeners forward into, so events can be
        // fired or inspected through it directly.
        return mCallbackManager;
    }

    /**
     * 获取蓝牙操作类
     * @return 蓝牙操作类
     */
    public JL_BluetoothManager getBluetoothManager() {
        // The manager is not stored separately. It is rcspOp itself when rcspOp is a
        // JL_BluetoothManager, and null otherwise; every manager-backed helper branches on this
        // result.
        if (rcspOp instanceof JL_BluetoothManager) {
            return (JL_BluetoothManager) rcspOp;
        }
        return null;
    }

    /**
     * 获取蓝牙操作接口
     * @return 蓝牙操作接口
     */
    public IBluetoothOperation getBtOperation() {
        JL_BluetoothManager manager = getBluetoothManager();
        if (null == manager) return null;
        // Null without a manager. Otherwise it is whatever the manager reports as its Bluetooth
        // operation.
        return manager.getBluetoothOperation();
    }

    /**
     * Called on a connection with status 1, on a device switch and when a callback is newly added,
     * so the same device can be reported more than once.
     */
    private void checkDeviceStatus(BluetoothDevice device) {
        DeviceInfo info = getDeviceInfo(device);
        if (null == info) return;
        // onMandatoryUpgrade is raised only when device info exists and its mandatory-upgrade flag
        // is set.
        if (info.isMandatoryUpgrade()) {
            mCallbackManager.onMandatoryUpgrade(device);
        }
    }

    /**
     * 处理设备发起的搜索设备命令
     * @param device 蓝牙设备
     * @param command 设备命令
     */
    private void handleSearchDevice(BluetoothDevice device, CommandBase command) {
        // 仅处理搜索设备命令
        if (command.getId() != 25) return;
        // The cast relies on every command with id 25 being a SearchDevCmd.
        SearchDevCmd searchDevCmd = (SearchDevCmd) command;
        SearchDevParam param = searchDevCmd.getParam();
        // Callbacks hear onSearchDevice only when the command carries parameters. A command
        // without parameters can still be answered below.
        if (param != null) {
            mCallbackManager.onSearchDevice(device, param);
        }
        // Only commands of type 2 get a reply. Other types are reported to callbacks and left
        // unanswered.
        if (searchDevCmd.getType() == 2) {
            // 回复设备
            searchDevCmd.setResponse(new SearchDevResponse(0));
            searchDevCmd.setParam(new SearchDevParam.SearchDevResultParam(0));
            // A null callback is passed, so whether the reply was delivered is not tracked.
            sendCommandResponse(device, searchDevCmd, null);
        }
    }


    /**
     *  连接事件回调
     */
    private final IBluetoothEventListener mEventListener = new IBluetoothEventListener() {
        /**
         * 蓝牙适配器状态回调
         *
         * @param isOn     ：true : 打开， false : 关闭
         * @param isBleOn  ：false : 系统蓝牙未打开 ，true : BLE服务打开
         */
        @Override
        public void onAdapterStatus(boolean isOn, boolean isBleOn) {
            // Each method of this listener passes its arguments unchanged to the method of the
            // same name on mCallbackManager. Only onConnection, onSwitchConnectedDevice and
            // onDeviceCommand do more.
            mCallbackManager.onAdapterStatus(isOn, isBleOn);
        }

        /**
         * 扫描状态回调
         *
         * @param isScanning ：true ：正在扫描  false: 扫描停止
         * @param isBleScan  ：true : BLE扫描  false : 经典蓝牙扫描
         */
        @Override
        public void onDiscoveryStatus(boolean isScanning, boolean isBleScan) {
            mCallbackManager.onDiscoveryStatus(isScanning, isBleScan);
        }

        /**
         * 扫描结果回调
         *
         * @param device ：扫描到的设备
         */
        @Override
        @Deprecated
        public void onDiscovery(BluetoothDevice device) {
            // The deprecated single-argument overload is still forwarded. Callbacks built on the
            // old signature therefore keep receiving discovery results when it is invoked.
            mCallbackManager.onDiscovery(device);
        }

        /**
         * 扫描结果回调
         *
         * @param device ：扫描到的设备
         * @param msg    :  设备相关信息
         */
        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage msg) {
            // Scan results arrive only on the manager path, since this listener is attached only
            // to a JL_BluetoothManager.
            mCallbackManager.onDiscovery(device, msg);
        }

        /**
         * @param device  : 蓝牙设备
         * @param message : 扫描消息
         */
        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage message) {
            mCallbackManager.onShowDialog(device, message);
        }

        /**
         * 设备bond状态变化回调
         *
         * @param device     ：蓝牙设备
         * @param bondStatus : Bond状态 BluetoothDevice.BOND_NONE  BluetoothDevice.BOND_BONDING
         *                   BluetoothDevice.BOND_BONDED
         */
        @Override
        public void onBondStatus(BluetoothDevice device, int bondStatus) {
            mCallbackManager.onBondStatus(device, bondStatus);
        }

        /**
         * 设备连接状态变化回调
         *
         * @param device ：蓝牙设备
         * @param status : 连接状态
         */
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            // The event is logged before forwarding, so the log entry comes before any callback
            // work.
            JL_Log.d(tag, "onConnection",  "callback ---> device : " + BluetoothUtil.printBtDeviceInfo(device) + ", status : " + BluetoothUtil.printConnectionState(status));
            mCallbackManager.onConnection(device, status);
            // Status 1 is the only value that triggers the mandatory-upgrade check. The check runs
            // after callbacks have already seen the connection change.
            if (status == 1) {
                checkDeviceStatus(device);
            }
        }

        /**
         * 切换设备回调
         *
         * @param device ：蓝牙设备
         */
        @Override
        public void onSwitchConnectedDevice(BluetoothDevice device) {
            mCallbackManager.onSwitchConnectedDevice(device);
            // After every switch the new device is checked, so callbacks learn of a pending
            // mandatory upgrade for the device now in use. The switch notice goes out first.
            checkDeviceStatus(device);
        }

        /**
         * 设备经典音乐蓝牙检测回调
         *
         * @param device     ：蓝牙设备
         * @param connection : 连接状态 BluetoothProfile 中定义
         *                   BluetoothProfile.STATE_DISCONNECTED   BluetoothProfile.STATE_CONNECTING
         *                   BluetoothProfile.STATE_CONNECTED      BluetoothProfile.STATE_DISCONNECTING
         */
        @Override
        public void onA2dpStatus(BluetoothDevice device, int connection) {
            mCallbackManager.onA2dpStatus(device, connection);
        }

        /**
         * 设备免提蓝牙检测回调
         *
         * @param device     ：蓝牙设备
         * @param connection : 连接状态 BluetoothProfile 中定义
         *                   BluetoothProfile.STATE_DISCONNECTED   BluetoothProfile.STATE_CONNECTING
         *                   BluetoothProfile.STATE_CONNECTED      BluetoothProfile.STATE_DISCONNECTING
         */
        @Override
        public void onHfpStatus(BluetoothDevice device, int connection) {
            mCallbackManager.onHfpStatus(device, connection);
        }

        /**
         * 设备Spp蓝牙检测回调
         *
         * @param device     ：蓝牙设备
         * @param connection : 连接状态 BluetoothProfile 中定义
         *                   BluetoothProfile.STATE_DISCONNECTED   BluetoothProfile.STATE_CONNECTING
         *                   BluetoothProfile.STATE_CONNECTED      BluetoothProfile.STATE_DISCONNECTING
         */
        @Override
        public void onSppStatus(BluetoothDevice device, int connection) {
            mCallbackManager.onSppStatus(device, connection);
        }

        /**
         * 设备主动发送的命令回调
         *
         * @param device     ：蓝牙设备
         * @param rcspCommand ：RCSP命令
         */
        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase rcspCommand) {
            // Callbacks see the raw command before handleSearchDevice can answer it, so they
            // observe the command even when a reply follows.
            mCallbackManager.onDeviceCommand(device, rcspCommand);
            // 通知上层App进入搜索设备流程
            handleSearchDevice(device, rcspCommand);
        }

        /**
         * 通讯数据回调
         *
         * @param device ：蓝牙设备
         * @param data   ：原始数据
         */
        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {
            mCallbackManager.onDeviceData(device, data);
        }

        /**
         * 设备语音数据回调
         *
         * @param device     : 蓝牙设备类
         * @param voiceData : 语音数据
         * @deprecated 请使用它替代 {@link IBluetoothEventListener#onDeviceVoiceData(BluetoothDevice, VoiceData)}
         */
        @Deprecated
        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] voiceData) {
            // The byte[] overload is still forwarded alongside the VoiceData overload below.
            // Callbacks receive whichever one the manager calls.
            mCallbackManager.onDeviceVoiceData(device, voiceData);
        }

        /**
         * 设备语音数据回调
         *
         * @param device     : 蓝牙设备类
         * @param voiceData : 语音数据
         */
        @Override
        public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {
            mCallbackManager.onDeviceVoiceData(device, voiceData);
        }

        /**
         * VAD语音数据结束回调
         *
         * @param device 蓝牙设备
         */
        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {
            // The end of voice activity is passed on with only the device; no buffered voice data
            // is flushed here.
            mCallbackManager.onDeviceVadEnd(device);
        }

        /**
         * 发送数据的回复回调
         *
         * @param device    ：蓝牙设备
         * @param command   ：回复命令
         */
        @Override
        public void onDeviceResponse(BluetoothDevice device, CommandBase command) {
            mCallbackManager.onDeviceResponse(device, command);
        }

        /**
         * 错误回调
         *
         * @param error 错误信息
         */
        @Override
        public void onError(BaseError error) {
            // Errors carry no device argument and are forwarded unchanged.
            mCallbackManager.onError(error);
        }
    };

    /**
     * RcspOp回调
     */
    private final OnRcspEventListener mRcspEventListener = new OnRcspEventListener() {
        /**
         * 设备模式切换回调
         *
         * @param device ：蓝牙设备
         * @param mode   : 设备模式
         */
        @Override
        public void onDeviceModeChange(BluetoothDevice device, int mode) {
           // Each method of this listener forwards to the method of the same name on
           // mCallbackManager. The listener is registered on every constructor path, so these
           // events reach callbacks even without a manager.
           mCallbackManager.onDeviceModeChange(device, mode);
        }

        /**
         * 音量变化回调
         *
         * @param device     : 设备
         * @param deviceInfo : 音量信息
         */
        @Override
        public void onVolumeChange(BluetoothDevice device, VolumeInfo deviceInfo) {
            // The volume object is passed on as it arrives; no range is checked here.
            mCallbackManager.onVolumeChange(device, deviceInfo);
        }

        /**
         * eq变化回调
         *
         * @param device       : 设备
         * @param deviceEqInfo : eq信息
         */
        @Override
        public void onEqChange(BluetoothDevice device, EqInfo deviceEqInfo) {
           mCallbackManager.onEqChange(device, deviceEqInfo);
        }

        /**
         * 设备存储信息变化回调
         *
         * @param device        : 设备
         * @param devStorageInfo : 存储信息
         */
        @Override
        public void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo devStorageInfo) {
           mCallbackManager.onDevStorageInfoChange(device, devStorageInfo);
        }

        /**
         * 文件格式变化回调
         *
         * @param device     ： 设备
         * @param fileFormat : 文件格式
         */
        @Override
        public void onFileFormatChange(BluetoothDevice device, String fileFormat) {
           mCallbackManager.onFileFormatChange(device, fileFormat);
        }

        /**
         * 音乐名称信息变化回调
         *
         * @param device      : 设备
         * @param musicNameInfo : 音乐名称信息
         */
        @Override
        public void onMusicNameChange(BluetoothDevice device, MusicNameInfo musicNameInfo) {
           mCallbackManager.onMusicNameChange(device, musicNameInfo);
        }

        /**
         * 音乐状态信息变化回调
         *
         * @param device         : 设备
         * @param musicStatusInfo : 音乐状态
         */
        @Override
        public void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo musicStatusInfo) {
           mCallbackManager.onMusicStatusChange(device, musicStatusInfo);
        }

        /**
         * 播放模式变化回调
         *
         * @param device      ： 设备
         * @param playModeInfo : 播放模式
         */
        @Override
        public void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) {
           mCallbackManager.onPlayModeChange(device, playModeInfo);
        }

        /**
         * 设备电量信息变化回调
         *
         * @param device      : 设备
         * @param batteryInfo : 电量信息
         */
        @Override
        public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
           mCallbackManager.onBatteryChange(device, batteryInfo);
        }

        /**
         * AUX状态变化回调
         *
         * @param device    : 设备
         * @param isMounted : AUX状态
         */
        @Override
        public void onAuxStatusChange(BluetoothDevice device, boolean isMounted) {
           mCallbackManager.onAuxStatusChange(device, isMounted);
        }

        /**
         * 收音机FM频道信息变化回调
         *
         * @param device   : 设备
         * @param channels : 频道集合
         */
        @Override
        public void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels) {
           // The channel list is forwarded as received, without copying or filtering.
           mCallbackManager.onFmChannelsChange(device, channels);
        }

        /**
         * 收音机FM状态信息变化回调
         *
         * @param device       : 设备
         * @param fmStatusInfo : FM状态信息
         */
        @Override
        public void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) {
           mCallbackManager.onFmStatusChange(device, fmStatusInfo);
        }

        /**
         * 闹钟列表变化回调
         *
         * @param device : 设备
         * @param data   : 闹钟列表信息
         */
        @Override
        public void onAlarmListChange(BluetoothDevice device, AlarmListInfo data) {
           mCallbackManager.onAlarmListChange(device, data);
        }

        /**
         * 闹钟默认铃声列表变化回调
         *
         * @param device   : 设备
         * @param bellList : 闹钟默认铃声信息
         */
        @Override
        public void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bellList) {
           mCallbackManager.onAlarmDefaultBellListChange(device, bellList);
        }

        /**
         * 闹钟通知回调
         *
         * @param device : 设备
         * @param alm    : 闹钟信息
         */
        @Override
        public void onAlarmNotify(BluetoothDevice device, AlarmBean alm) {
            JL_Log.d(tag, "onAlarmNotify", "device : " + device + ", " + alm);
           // onAlarmNotify and onAlarmStop are the only device-state events logged before
           // forwarding. The log line concatenates device and alm through their string forms.
           mCallbackManager.onAlarmNotify(device, alm);
        }

        /**
         * 闹钟停止通知回调
         *
         * @param device : 设备
         * @param alm    : 闹钟信息
         */
        @Override
        public void onAlarmStop(final BluetoothDevice device, AlarmBean alm) {
            JL_Log.d(tag, "onAlarmStop", "device : " + device + ", " + alm);
           mCallbackManager.onAlarmStop(device, alm);
        }

        /**
         * 发射频率信息
         *
         * @param device : 设备
         * @param freq   : 无线发射频率
         */
        @Override
        public void onFrequencyTx(BluetoothDevice device, float freq) {
           mCallbackManager.onFrequencyTx(device, freq);
        }

        /**
         * 功放模式变化的回调
         *
         * @param device : 设备
         * @param mode   : 功放模式
         */
        @Override
        public void onPeripheralsModeChange(BluetoothDevice device, int mode) {
           mCallbackManager.onPeripheralsModeChange(device, mode);
        }

        /**
         * 功放状态变化的回调
         *
         * @param device       : 设备
         * @param isConnected  : 是否已连接
         * @param macAddr      : MAC地址
         */
        @Override
        public void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean isConnected, String macAddr) {
           mCallbackManager.onPeripheralsConnectStatusChange(device, isConnected, macAddr);
        }

        /**
         * ID3音乐信息的回调
         *
         * @param device    : 设备
         * @param id3MusicInfo : ID3音乐信息
         */
        @Override
        public void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo id3MusicInfo) {
           mCallbackManager.onID3MusicInfo(device, id3MusicInfo);
        }

        /**
         * 高音和低音信息的回调
         *
         * @param device      : 设备
         * @param high 高音
         * @param bass 低音
         */
        @Override
        public void onHighAndBassChange(BluetoothDevice device, int high, int bass) {
           // high and bass are passed as two separate ints with no range check.
           mCallbackManager.onHighAndBassChange(device, high, bass);
        }

        /**
         * EQ预设信息的回调
         *
         * @param device      : 设备
         * @param eqPresetInfo : EQ预设信息
         */
        @Override
        public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
           mCallbackManager.onEqPresetChange(device, eqPresetInfo);
        }

        /**
         * 设备电话状态变化回调
         *
         * @param device ：设备
         * @param status : 通话状态
         */
        @Override
        public void onPhoneCallStatusChange(BluetoothDevice device, int status) {
           mCallbackManager.onPhoneCallStatusChange(device, status);
        }

        /**
         * 扩展功能数据
         *
         * @param device ：设备
         * @param functionCode : 扩展功能号
         * @param data         : 数据
         */
        @Override
        public void onExpandFunction(BluetoothDevice device, int functionCode, byte[] data) {
           // The function code and raw bytes are passed on uninterpreted; any decoding is left to
           // callbacks.
           mCallbackManager.onExpandFunction(device, functionCode, data);
        }

        /**
         * 混响参数变化回调
         *
         * @param device ：设备
         * @param param  : 混响参数
         */
        @Override
        public void onReverberation(BluetoothDevice device, ReverberationParam param) {
           mCallbackManager.onReverberation(device, param);
        }

        /**
         * 动态限幅器参数变化回调
         *
         * @param device ：设备
         * @param param  : 动态限幅器参数
         */
        @Override
        public void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam param) {
           mCallbackManager.onDynamicLimiter(device, param);
        }

        /**
         * 灯控信息变化回调
         * @param info:灯控设置信息
         */
        @Override
        public void onLightControlInfo(BluetoothDevice device, LightControlInfo info) {
           mCallbackManager.onLightControlInfo(device, info);
        }

        /**
         * 声卡EQ参数变化回调
         * @param device 设备
         * @param param  声卡eq参数
         */
        @Override
        public void onSoundCardEqChange(BluetoothDevice device, EqInfo param) {
           mCallbackManager.onSoundCardEqChange(device, param);
        }

        /**
         * 声卡状态变化回调
         * @param device 设备
         * @param id 状态标识
         * @param data 状态数据
         */
        @Override
        public void onSoundCardStatusChange(BluetoothDevice device, long id, byte[] data) {
           // The status id and its data bytes are forwarded uninterpreted.
           mCallbackManager.onSoundCardStatusChange(device, id, data);
        }

        /**
         * 当前的声音模式
         *
         * @param device 当前设备
         * @param mode 声音模式
         */
        @Override
        public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode mode) {
           mCallbackManager.onCurrentVoiceMode(device, mode);
        }

        /**
         * 设备支持的声音模式列表
         *
         * @param device 当前设备
         * @param modes 支持的声音模式列表
         */
        @Override
        public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> modes) {
           mCallbackManager.onVoiceModeList(device, modes);
        }

        /**
         * 助听参数回调
         * @param device 蓝牙设备
         * @param info 助听参数信息
         */
        @Override
        public void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo info) {
           mCallbackManager.onHearingAssistInfo(device, info);
        }

        /**
         * 耳机助听状态
         * @param device 蓝牙设备
         * @param status 助听状态
         */
        @Override
        public void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus status) {
           mCallbackManager.onHearingChannelsStatus(device, status);
        }

        /**
         * 语音功能变化回调
         *
         * @param device    设备
         * @param func  语音功能
         */
        @Override
        public void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc func) {
           mCallbackManager.onVoiceFunctionChange(device, func);
        }

        /**
         * 双路连接信息回调
         * @param device 设备
         * @param state 双路连接状态
         */
        @Override
        public void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) {
           // The connection state is forwarded for the device that reported it; no using-device
           // check is made.
           mCallbackManager.onDoubleConnectionChange(device, state);
        }

        /**
         * 已连接蓝牙状态回调
         * @param device 设备
         * @param info 已连接蓝牙状态
         */
        @Override
        public void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo info) {
           mCallbackManager.onConnectedBtInfo(device, info);
        }

        /**
         * SPDIF音频源播放状态回调
         * @param device 设备
         * @param info 播放状态信息
         */
        @Override
        public void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo info) {
           mCallbackManager.onSPDIFPlayStatusChange(device, info);
        }

        /**
         * SPDIF
         * @param device 设备
         * @param info SPDIF信息
         */
        @Override
        public void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo info) {
           mCallbackManager.onSPDIFAudioSourceInfoChange(device, info);
        }

        /**
         * PC从机播放信息回调
         * @param device 设备
         * @param info PC从机播放信息
         */
        @Override
        public void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo info) {
            // This is the last device-state event. Like the others, it goes straight to
            // mCallbackManager.
            mCallbackManager.onPCSlavePlayStatusChange(device, info);
        }
    };


    /**
     * Registered on every constructor path. Each method forwards to the method of the same name on
     * mCallbackManager, and destroy removes the listener before the callback manager is released.
     */
    private final OnTwsEventListener mOnTwsEventListener = new OnTwsEventListener() {

        /**
         * 设备广播信号的回调
         *
         * @param device 设备
         * @param devBroadcastMsg 设备广播信号
         */
        @Override
        public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg devBroadcastMsg) {
           mCallbackManager.onDeviceBroadcast(device, devBroadcastMsg);
        }

        /**
         * 设备设置信息回调
         *
         * @param deviceInfo 设备
         * @param keyType 信息类型
         * @param infoResponse 设置信息
         */
        @Override
        public void onDeviceSettingsInfo(BluetoothDevice deviceInfo, int keyType, ADVInfoResponse infoResponse) {
           // The parameter named deviceInfo is a BluetoothDevice and is forwarded as the device
           // argument together with keyType and the response.
           mCallbackManager.onDeviceSettingsInfo(deviceInfo, keyType, infoResponse);
        }

        /**
         * TWS状态变化回调
         *
         * @param device 设备
         * @param isConnected 是否已连接
         */
        @Override
        public void onTwsStatusChange(BluetoothDevice device, boolean isConnected) {
           mCallbackManager.onTwsStatusChange(device, isConnected);
        }

        /**
         * 设备请求操作回调
         * @param device 设备
         * @param op 设备请求的操作
         */
        @Override
        public void onDeviceRequestOp(BluetoothDevice device, int op) {
            // op is forwarded as a raw int with no handling here.
            mCallbackManager.onDeviceRequestOp(device, op);
        }
    };
}
