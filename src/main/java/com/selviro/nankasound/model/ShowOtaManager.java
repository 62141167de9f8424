/*
 * Runs the JieLi OTA upgrade engine over the app's shared RCSP Bluetooth link. The transport hooks
 * (connected device, GATT, connect, disconnect, send) delegate to RCSPController. BLE or SPP data
 * from the target device is fed back into the engine through onReceiveDeviceData. A callback
 * registered in the constructor passes connection changes on through onBtDeviceConnection and
 * reports the MTU as the controller's size plus 3. Shared state is mTargetDevice, which filters
 * events, and connectCallbackPair, a pending MAC-and-listener request that the connect,
 * disconnect, timeout or already-connected paths complete and clear; release removes the
 * registered callbacks.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Pair;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.ShowBleManager;
import com.selviro.nankasound.manager.SystemMonitor;
import com.selviro.nankasound.service.OtaForegroundService;
import com.selviro.nankasound.utils.HandlerUtil;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShowOtaManager extends BluetoothOTAManager {
    /**
     * Shared singleton that owns the real Bluetooth connection; every transport override below
     * forwards to it.
     */
    private final RCSPController mRCSPController;

    /**
     * Device the engine works with. Null means none is chosen, and then connection events from any
     * device pass to the engine.
     */
    private BluetoothDevice mTargetDevice;

    /**
     * Limit for handleConnectionLoss. The counter rises by one for each scheduled retry and drops
     * back to zero when a retried upgrade starts, stops or is cancelled.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 3;
    private int reconnectAttempts = 0;

    /**
     * Listener for a MAC-targeted reconnect. onStart fires synchronously when the request is made;
     * onSuccess or onFail follows once that MAC connects, drops or times out.
     */
    public interface IConnectCallBack{
        public void onStart();

        public void onSuccess();

        public void onFail();
    }

    /**
     * Pending reconnect request: the MAC is in first and the listener in second. Each completion
     * path calls the listener and then sets this to null, so later events cannot fire it again.
     */
    private Pair<String, IConnectCallBack> connectCallbackPair;

    private SystemMonitor systemMonitor;

    public ShowOtaManager(Context context) {
        super(context);
        mRCSPController = RCSPController.getInstance();
        systemMonitor = SystemMonitor.getInstance();
        // Registered here for the manager's whole life and removed in release.
        mRCSPController.getBtOperation().registerBluetoothCallback(mBluetoothCallback);
        configureOTA("");
        // A link that already exists produces no onConnection event, so the current device is
        // adopted as target and reported to the engine as connected (status 1).
        if (mRCSPController.isDeviceConnected()) {
            BluetoothDevice usingDevice = mRCSPController.getUsingDevice();
            setTargetDevice(usingDevice);
            onBtDeviceConnection(usingDevice, 1);
            if (mRCSPController.getBtOperation().isConnectedBLEDevice(usingDevice)) {
                // Uses the same +3 offset as the callbacks below; for example, a BLE MTU of 244
                // from the controller is passed on as 247.
                onMtuChanged(mRCSPController.getBtOperation().getDeviceGatt(usingDevice), mRCSPController.getBtOperation().getBleMtu(usingDevice) + 3, BluetoothGatt.GATT_SUCCESS);
            }
        }
    }

    /**
     * Builds a bare file name with no directory; for example, product id 12 gives "update_12.ufw".
     */
    private String getProductFirmwarePath(int productId) {
        return "update_" + productId + ".ufw";
    }


    /**
     * Returns false when SystemMonitor reports pressure. startOTA only logs that result and
     * carries on, so it does not stop an upgrade.
     */
    private boolean checkSystemStatus() {
        if (systemMonitor.isSystemUnderPressure()) {
            LogUtil.info(TAG, "System is under pressure, may affect OTA process");
            return false;
        }
        return true;
    }

    /**
     * Returns the cached target rather than asking the controller, so the engine sees null once
     * the target has disconnected.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        return mTargetDevice;
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        // Taken from the controller's current connection rather than looked up from mTargetDevice.
        return mRCSPController.getBtOperation().getConnectedBluetoothGatt();
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        mRCSPController.connectDevice(device);
    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDevice device) {
        mRCSPController.disconnectDevice(device);
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return mRCSPController.sendDataToDevice(device, data);
    }

    @Override
    public void errorEventCallback(BaseError error) {
        // Engine errors are logged, and the foreground service started for a reconnect is shut
        // down.
        LogUtil.error(TAG, error.getMessage());
        stopForegroundServiceIfNeeded();
    }

    @Override
    public void startOTA(IUpgradeCallback callback) {
        LogUtil.info(TAG, "startOTA:" + mRCSPController.getUsingDevice());
        DeviceManager.getInstance().getCurrentDeviceInfo().getBleMac();
        LogUtil.info(TAG, "getCurrentDeviceInfo:" + DeviceManager.getInstance().getCurrentDeviceInfo());

        // Retargets to whatever device the controller is using at call time, replacing any earlier
        // target, before the base class starts the upgrade.
        setTargetDevice(mRCSPController.getUsingDevice());
        
        // 检查系统状态
        if (!checkSystemStatus()) {
            LogUtil.info(TAG, "System check failed, proceeding with caution");
        }
        
        super.startOTA(callback);
    }

    @Override
    public void release() {
        // Base release runs first. The monitor callback is removed too, because connectToNewDevice
        // may have left it registered.
        super.release();
        mRCSPController.getBtOperation().unregisterBluetoothCallback(mBluetoothCallback);
        mRCSPController.getBtOperation().unregisterBluetoothCallback(mConnectionMonitorCallback);
    }

    private void setOnConnectCallback(IUpgradeCallback callback) {
    }

    private final BluetoothCallbackImpl mBluetoothCallback = new BluetoothCallbackImpl() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            LogUtil.info(TAG, "onConnection ::: device : " + BluetoothUtil.printBtDeviceInfo(device) + ", status : " + status);
            // Throughout this class, status 1 means connected and statuses 0 and 2 mean
            // disconnected or failed.
            if (status == 1) {
                LogUtil.info(TAG, "Connected to device " + "connectCallbackPair: " + connectCallbackPair);
                // Only a connect from the MAC awaiting reconnect completes it. The listener gets
                // onSuccess and the pair is cleared. The device becomes the target if none was
                // set, and for BLE links the MTU is pushed to the engine once a GATT object
                // exists.
                if (connectCallbackPair != null && device.getAddress().equals(connectCallbackPair.first)) {
                    if (connectCallbackPair.second != null) {
                        connectCallbackPair.second.onSuccess();
                    }
                    connectCallbackPair = null;
                    if (mTargetDevice == null) {
                        setTargetDevice(device);
                    }
                    if (mRCSPController.getBtOperation().isConnectedBLEDevice(device)) {
                        int mtu = mRCSPController.getBtOperation().getBleMtu(device);
                        if (mRCSPController.getBtOperation().getDeviceGatt(device) != null) {
                            onMtuChanged(mRCSPController.getBtOperation().getDeviceGatt(device), mtu + 3, BluetoothGatt.GATT_SUCCESS);
                        }
                    }
                }
            }
            // With a target set, events for any other device stop here and never reach the engine.
            if (mTargetDevice != null && !BluetoothUtil.deviceEquals(device, mTargetDevice)) {
                return;
            }
            onBtDeviceConnection(device, status);
            // When the target drops, it is cleared, so getConnectedDevice returns null. If that
            // MAC was awaiting reconnect, the request fails and the foreground service stops.
            if (status == 0 || status == 2) {
                if (BluetoothUtil.deviceEquals(device, mTargetDevice)) {
                    setTargetDevice(null);
                }
                if (connectCallbackPair == null) return;
                if (!device.getAddress().equals(connectCallbackPair.first)) return;
                stopForegroundServiceIfNeeded();
                if (connectCallbackPair.second != null) {
                    connectCallbackPair.second.onFail();
                }
                connectCallbackPair = null;
            }
        }

        @Override
        public void onBleConnection(BluetoothDevice device, int status) {
            super.onBleConnection(device, status);
            LogUtil.info(TAG, "device = " + device.getAddress() + " status = " + status);
            if (connectCallbackPair == null) return;
            LogUtil.info(TAG, "device = " + device.getAddress() + " connectCallbackPair.first = "
                    + connectCallbackPair.first);
            if (!device.getAddress().equals(connectCallbackPair.first)) return;
            if (status == 2 || status == 0) {
                stopForegroundServiceIfNeeded();
                if (connectCallbackPair.second != null) {
                    connectCallbackPair.second.onFail();
                }
                connectCallbackPair = null;
            }
        }

        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
            // Converts the data block size to an MTU by adding 3, so block 20 gives 23; the status
            // is passed through unchanged.
            onMtuChanged(mRCSPController.getBtOperation().getDeviceGatt(device), block + 3, status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {
            LogUtil.debug(TAG, "onBleDataNotification ::: device : " + BluetoothUtil.printBtDeviceInfo(device)
                    + ", data : " + CHexConver.byte2HexStr(data));
            // Only data that DeviceAddrManager matches to the target reaches the engine, which
            // keeps other devices' packets out of the upgrade parser.
            if (DeviceAddrManager.getInstance().isMatchDevice(mTargetDevice, device)) {
                onReceiveDeviceData(device, data);
            }
        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] data) {
            // SPP data goes through the same target match as BLE notifications.
            if (DeviceAddrManager.getInstance().isMatchDevice(mTargetDevice, device)) {
                onReceiveDeviceData(device, data);
            }
        }
    };

    public void configureOTA(String firmwarePath) {
        // Default configuration with priority 0, MTU 20, and both the engine's own reconnect and
        // device authentication turned off. The constructor passes an empty firmware path.
        BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
        configure
                .setPriority(0)
                .setMtu(20)
                .setUseReconnect(false)
                .setUseAuthDevice(false);
        configure.setFirmwareFilePath(firmwarePath);//设置升级文件路径
        configure(configure);
    }

    public void configureConnected() {
        // Same settings as configureOTA, but the firmware path is left at the default's value.
        // connectToNewDevice applies this before connecting.
        BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
        configure
                .setPriority(0)
                .setMtu(20)
                .setUseReconnect(false)
                .setUseAuthDevice(false);
        configure(configure);
    }

    private void setTargetDevice(BluetoothDevice device) {
        LogUtil.info(TAG, "setTargetDevice:" + BluetoothUtil.printBtDeviceInfo(device));
        // Null clears the target. The controller's using device is switched only when the new
        // target equals the device it already uses.
        mTargetDevice = device;

        if (device != null && BluetoothUtil.deviceEquals(device, mRCSPController.getUsingDevice())) {
            mRCSPController.switchUsingDevice(device);
        }
    }

    /**
     * 断开并重连当前设备
     * @param bleMac 目标MAC地址
     * @param connectCallBack 连接回调
     */
    public void disconnectAndReconnectCurrentDevice(String bleMac, IConnectCallBack connectCallBack) {
        // A null or empty MAC returns before anything else, so onStart is not called.
        if (StringUtil.isNullOrEmpty(bleMac)) {
            return;
        }

        // Replaces any earlier pending request without notifying its listener. onStart then runs
        // before the foreground service is started.
        connectCallbackPair = new Pair<>(bleMac, connectCallBack);
        if (connectCallBack != null) {
            connectCallBack.onStart();
        }

        // 启动前台服务
        OtaForegroundService.startForegroundService(ContextUtil.getAppContext());

        // 检查当前设备状态
        if (mRCSPController.isDeviceConnected()) {
            BluetoothDevice currentDevice = mRCSPController.getUsingDevice();
            
            // 检查是否已经连接到目标设备
            if (currentDevice != null && currentDevice.getAddress().equals(bleMac)) {
                // The device is already the right one, so success is delivered on the main thread
                // after 1000 ms, and only if the request is still pending then.
                LogUtil.info(TAG, "Already connected to target device: " + bleMac);
                HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                    if (connectCallbackPair != null && connectCallbackPair.second != null) {
                        connectCallbackPair.second.onSuccess();
                        connectCallbackPair = null;
                    }
                }, 1000);
                return;
            }

            LogUtil.info(TAG, "Disconnecting current device: " + 
                    (currentDevice != null ? currentDevice.getAddress() : "null"));
                                
            // Disconnects through both the controller and ShowBleManager. disconnectCurrentDevice
            // blocks while it polls for up to about one second. The new connection starts 2000 ms
            // later so the old link has time to drop.
            disconnectBluetoothDevice(currentDevice);
            disconnectCurrentDevice(bleMac);
            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                connectToNewDevice(bleMac);
            }, 2000);
        } else {
            // Nothing is connected, so the attempt starts at once.
            connectToNewDevice(bleMac);
        }
    }

    private void connectToNewDevice(String bleMac) {
        BluetoothDevice targetDevice = getBluetoothDeviceByMac(bleMac);
        if (targetDevice != null) {
            LogUtil.info(TAG, "Connecting to target device: " + bleMac);
            // 配置OTA参数
            configureConnected();
            // 保存设备连接方式
            DeviceAddrManager.getInstance().saveDeviceConnectWay(targetDevice, 0);
            // 注册连接监听
            mRCSPController.getBtOperation().unregisterBluetoothCallback(mConnectionMonitorCallback);
            // Removing the monitor before adding it keeps it from being registered twice when this
            // method runs again.
            mRCSPController.getBtOperation().registerBluetoothCallback(mConnectionMonitorCallback);
            // 连接设备
            connectBluetoothDevice(targetDevice);
            
            // 设置连接超时
            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                // After 10000 ms, a request that is still pending fails: the monitor is removed,
                // the service stopped and onFail called. A request that already completed has left
                // the pair null, so the timeout does nothing.
                if (connectCallbackPair != null) {
                    LogUtil.error(TAG, "Connection timeout for device: " + bleMac);
                    mRCSPController.getBtOperation().unregisterBluetoothCallback(mConnectionMonitorCallback);
                    stopForegroundServiceIfNeeded();
                    if (connectCallbackPair.second != null) {
                        connectCallbackPair.second.onFail();
                    }
                    connectCallbackPair = null;
                }
            }, 10000);
        } else {
            // The lookup returned null, for example for an empty MAC, so the request fails at
            // once.
            LogUtil.error(TAG, "Target device not found: " + bleMac);
            stopForegroundServiceIfNeeded();
            if (connectCallbackPair != null && connectCallbackPair.second != null) {
                connectCallbackPair.second.onFail();
                connectCallbackPair = null;
            }
        }
    }

    // 设备连接监听回调
    private final BluetoothCallbackImpl mConnectionMonitorCallback = new BluetoothCallbackImpl() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            // The monitor only logs and removes itself; completing connectCallbackPair is left to
            // mBluetoothCallback.
            if (status == 1) {
                LogUtil.info(TAG, "Device connected - " + device.getAddress());
                
                // 连接稳定性验证
                HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                    // Checks the link 3000 ms after connecting. Both branches unregister; the
                    // result only picks the log line. Inside the lambda, this still refers to the
                    // monitor object, because lambdas do not rebind this.
                    if (verifyDeviceConnectionStable(device)) {
                        LogUtil.info(TAG, "Device connection stable - " + device.getAddress());
                        // 连接稳定，移除监听器
                        mRCSPController.getBtOperation().unregisterBluetoothCallback(this);
                    } else {
                        LogUtil.info(TAG, "Device connection not stable - " + device.getAddress());
                        mRCSPController.getBtOperation().unregisterBluetoothCallback(this);
                    }
                }, 3000); // 等待3秒验证连接稳定性
            } else if (status == 0 || status == 2) {
                LogUtil.info(TAG, "Device disconnected - " + device.getAddress() + ", status: " + status);
                mRCSPController.getBtOperation().unregisterBluetoothCallback(this);
            }
        }
    };

    // 验证设备连接稳定性
    private boolean verifyDeviceConnectionStable(BluetoothDevice device) {
        // True only when the controller reports a connection, its using device equals this device
        // and that device has a BLE link; an SPP-only link counts as not stable.
        return mRCSPController.isDeviceConnected() && 
               mRCSPController.getUsingDevice() != null &&
               BluetoothUtil.deviceEquals(device, mRCSPController.getUsingDevice()) &&
               mRCSPController.getBtOperation().isConnectedBLEDevice(device);
    }

    // 停止前台服务
    private void stopForegroundServiceIfNeeded() {
        // Called on every failure path with no check on whether the service is running.
        OtaForegroundService.stopForegroundService(ContextUtil.getAppContext());
    }

    private void handleConnectionLoss(String bleMac, IUpgradeCallback originalCallback) {
        // Each call schedules one retry 2000 ms later through reconnectDeviceAndStartOTA and wraps
        // the caller's callback. The caller's callback must be non-null, because the wrapper
        // dereferences it.
        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;
            LogUtil.info(TAG, "Attempting to reconnect... Attempt: " + reconnectAttempts);
            
            HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                reconnectDeviceAndStartOTA(bleMac, new IUpgradeCallback() {
                    @Override
                    public void onStartOTA() {
                        reconnectAttempts = 0;
                        originalCallback.onStartOTA();
                    }

                    @Override
                    public void onProgress(int progress, float progressValue) {
                        originalCallback.onProgress(progress, progressValue);
                    }

                    @Override
                    public void onStopOTA() {
                        reconnectAttempts = 0;
                        originalCallback.onStopOTA();
                    }

                    @Override
                    public void onCancelOTA() {
                        reconnectAttempts = 0;
                        originalCallback.onCancelOTA();
                    }

                    @Override
                    public void onError(BaseError error) {
                        // An error retries again while attempts remain. For example, after the
                        // third scheduled attempt fails, the counter is 3 and the error goes
                        // straight to the caller.
                        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
                            handleConnectionLoss(bleMac, originalCallback);
                        } else {
                            originalCallback.onError(error);
                        }
                    }

                    @Override
                    public void onNeedReconnect(String deviceAddress, boolean isOldDevice) {
                        originalCallback.onNeedReconnect(deviceAddress, isOldDevice);
                    }
                });
            }, 2000);
        } else {
            // The limit is already reached, so the caller gets error code -1 and no retry is
            // scheduled.
            originalCallback.onError(new BaseError(-1, "Max reconnection attempts reached"));
        }
    }

    /**
     * 根据MAC地址获取蓝牙设备对象
     * @param macAddress 蓝牙设备MAC地址
     * @return BluetoothDevice 蓝牙设备对象，如果未找到则返回null
     */
    public BluetoothDevice getBluetoothDeviceByMac(String macAddress) {
        // A null or empty MAC yields null. For any other MAC, getRemoteDevice builds an object
        // without checking that the device is present or in range, and it throws
        // IllegalArgumentException for a malformed address.
        if (StringUtil.isNullOrEmpty(macAddress)) {
            return null;
        }
        
        // 获取蓝牙适配器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        // 根据MAC地址创建蓝牙设备对象
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (device != null) {
            LogUtil.info(TAG, "Found device by MAC: " + macAddress);
            return device;
        } else {
            LogUtil.error(TAG, "Device not found by MAC: " + macAddress);
            return null;
        }
    }

    /**
     * 根据MAC地址设置目标设备
     * @param macAddress 蓝牙设备MAC地址
     * @return boolean 是否成功设置
     */
    public boolean setTargetDeviceByMac(String macAddress) {
        // Returns false only when the lookup yields null. Otherwise the target is set even if the
        // device is not connected.
        BluetoothDevice device = getBluetoothDeviceByMac(macAddress);
        if (device != null) {
            setTargetDevice(device);
            return true;
        }
        return false;
    }

    /**
     * 开始OTA升级（带重连机制）
     * @param bleMac 目标MAC地址
     * @param callback 升级回调
     */
    public void startOTAWithReconnect(String bleMac, IUpgradeCallback callback) {
        // Bad input is reported as onError with code -1 when a callback exists, and nothing is
        // disconnected.
        if (StringUtil.isNullOrEmpty(bleMac) || callback == null) {
            LogUtil.error(TAG, "Invalid MAC address or callback");
            if (callback != null) {
                callback.onError(new BaseError(-1, "Invalid parameters"));
            }
            return;
        }
        
        // 断开当前设备连接
        disconnectCurrentDevice(bleMac);
        
        // 等待一段时间后重新连接
        try {
            // Blocks the calling thread for one second, on top of up to about one second of
            // polling inside disconnectCurrentDevice.
            Thread.sleep(1000); // 等待1秒
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the reconnect still goes ahead.
            Thread.currentThread().interrupt();
        }
        
        // 连接目标设备并开始OTA
        reconnectDeviceAndStartOTA(bleMac, callback);
    }

    /**
     * 断开当前设备连接
     * @param bleMac 当前设备MAC地址
     */
    private void disconnectCurrentDevice(String bleMac) {
        // 检查设备是否已连接
        BluetoothDevice device = getBluetoothDeviceByMac(bleMac);
        // Returns early when the MAC cannot be resolved or ShowBleManager reports no connection
        // for it.
        if (device == null || !ShowBleManager.getInstance().verifyDeviceConnection(bleMac)) {
            return;
        }
        
        LogUtil.info(TAG, "Disconnecting current device: " + bleMac);
        ShowBleManager.getInstance().closeGatt(bleMac);
        
        // 等待断开完成
        int count = 0;
        // Polls every 100 ms for at most 10 rounds, about 1000 ms in total. It returns even if the
        // device is still connected and stops early when interrupted.
        while (ShowBleManager.getInstance().verifyDeviceConnection(bleMac) && count < 10) {
            try {
                Thread.sleep(100);
                count++;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * 重新连接设备并开始OTA
     * @param bleMac 目标MAC地址
     * @param callback 升级回调
     */
    private void reconnectDeviceAndStartOTA(String bleMac, IUpgradeCallback callback) {
        // 获取目标设备
        BluetoothDevice device = getBluetoothDeviceByMac(bleMac);
        // An unresolvable MAC reports "Device not found" with code -1 and registers no callback.
        if (device == null) {
            LogUtil.error(TAG, "Failed to get device by MAC: " + bleMac);
            if (callback != null) {
                callback.onError(new BaseError(-1, "Device not found"));
            }
            return;
        }
        
        // 设置连接状态标志
        final AtomicBoolean isConnected = new AtomicBoolean(false);
        
        // 注册临时的连接回调
        BluetoothCallbackImpl connectionCallback = new BluetoothCallbackImpl() {
            @Override
            public void onConnection(BluetoothDevice dev, int status) {
                // isConnected is set on success. Failure and timeout use compareAndSet, so only
                // the first of them reports an error, and neither reports after a success. On
                // connect, superStartOTA is used so the target set here is not replaced by the
                // controller's using device.
                if (BluetoothUtil.deviceEquals(dev, device) && status == 1) {
                    LogUtil.info(TAG, "Device reconnected successfully: " + bleMac);
                    isConnected.set(true);
                    
                    // 设置为目标设备
                    setTargetDevice(device);
                    
                    // 开始OTA升级
                    superStartOTA(callback);
                    
                    // 取消回调注册
                    mRCSPController.getBtOperation().unregisterBluetoothCallback(this);
                } else if (BluetoothUtil.deviceEquals(dev, device) && 
                          (status == 2 || status == 0)) {
                    // A drop or failure of this device reports its status as the error code, then
                    // the callback unregisters itself.
                    LogUtil.error(TAG, "Failed to reconnect device: " + bleMac);
                    if (isConnected.compareAndSet(false, true) && callback != null) {
                        callback.onError(new BaseError(status, "Failed to reconnect device"));
                    }
                    
                    // 取消回调注册
                    mRCSPController.getBtOperation().unregisterBluetoothCallback(this);
                }
            }
        };
        
        // 注册连接回调
        mRCSPController.getBtOperation().registerBluetoothCallback(connectionCallback);
        
        // 连接设备
        LogUtil.info(TAG, "Connecting to device: " + bleMac);
        // The temporary callback is registered before connecting, so an immediate result is not
        // missed.
        mRCSPController.connectDevice(device);
        
        // 设置超时
        new Thread(() -> {
            // A plain background thread waits 10000 ms. If no outcome has claimed the flag, it
            // unregisters the temporary callback and reports a timeout with code -1 on this
            // thread, not on the main thread.
            try {
                Thread.sleep(10000); // 等待10秒超时
                
                if (isConnected.compareAndSet(false, true)) {
                    LogUtil.error(TAG, "Device connection timeout: " + bleMac);
                    // 取消回调注册
                    mRCSPController.getBtOperation().unregisterBluetoothCallback(connectionCallback);
                    if (callback != null) {
                        callback.onError(new BaseError(-1, "Connection timeout"));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    /**
     * 父类的startOTA实现
     * @param callback 升级回调
     */
    private void superStartOTA(IUpgradeCallback callback) {
        // Lets the anonymous callback reach BluetoothOTAManager.startOTA directly, skipping this
        // class's override, which would retarget to the controller's using device.
        LogUtil.info(TAG, "Starting OTA upgrade...");
        super.startOTA(callback);
    }
}
