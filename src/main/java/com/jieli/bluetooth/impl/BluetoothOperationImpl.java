/*
 * Bridges an app's Bluetooth requests to separate discovery, pairing, classic-profile (A2DP/HFP),
 * SPP and BLE helpers, and folds their listener events into one connection state flow reported
 * through a callback manager built on a main-looper handler. A connect call claims a connecting
 * slot, arms a 40-second timeout on that handler and picks SPP or BLE. Transport events then pass
 * through notifyConnectionStatus, which releases the slot, updates the status store and the
 * current-device pointer, and re-saves the history list. A classic profile link of a known history
 * device can schedule a delayed reconnect of its mapped data link. Removing a history record is a
 * multi-step unpair task held in a field that bond and pair-error events advance until it succeeds
 * or fails, and destroy detaches and releases everything and must come last.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.ble.BleCharacteristic;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.history.RemoveHistoryDeviceTask;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.OnReconnectHistoryRecordListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothBle;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothBrEdr;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothDiscovery;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothSpp;
import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceReconnectManagerModify;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * 蓝牙操作实现类,提供蓝牙api的操作
 */
public class BluetoothOperationImpl extends BluetoothBase implements IBluetoothOperation {

    /**
     * Main-looper handler that runs the connect-timeout and reconnect messages; it is also handed
     * to the callback manager at construction.
     */
    private final Handler mHandler;
    private final OnBtDiscoveryListener mOnBtDiscoveryListener;
    private final OnBtBleListener mOnBtBleListener;
    private final OnBrEdrListener mOnBrEdrListener;
    private final OnBtSppListener mOnBtSppListener;
    private final OnBtDevicePairListener mOnBtDevicePairListener;
    private final BluetoothCallbackManager mCallbackManager;
    /**
     * Both address and status managers come from getInstance, so they are shared instances, yet
     * destroy releases them.
     */
    private final DeviceAddrManager mDeviceAddrManager;
    private final DeviceStatusManager mDeviceStatusManager;
    private final IBluetoothDiscovery mBluetoothDiscovery;
    private final IBluetoothPair mBluetoothPair;
    private final IBluetoothBrEdr mBluetoothBrEdr;
    private final IBluetoothSpp mBluetoothSpp;
    private final IBluetoothBle mBluetoothBle;
    private final DeviceReconnectManagerModify mDeviceReconnectManagerModify;
    /**
     * Delayed reconnect message whose obj is the target device; senders remove any pending one
     * first, so only the latest target survives.
     */
    private static final int MSG_RECONNECT_DEVICE = 0x1011;
    /**
     * Connect timeout whose obj is the device being connected; armed in connectBtDevice and
     * cancelled when a final status arrives for the connecting device.
     */
    private static final int MSG_CONNECT_DEVICE_TIMEOUT = 0x1010;
    /**
     * Current device pointer. getConnectedDevice fills it lazily from the BLE helper and then the
     * SPP helper, setConnectedDevice replaces it, and handleBrEdrProfileStatus writes it directly
     * for SPP links.
     */
    private volatile BluetoothDevice mConnectedDevice;
    /**
     * Device with a connect in progress; while non-null, connectBtDevice rejects new requests. It
     * is cleared by the timeout message or by any final status for the matching device.
     */
    private volatile BluetoothDevice mConnectingDevice;
    /**
     * At most one pending history removal; each removeHistoryDevice call replaces it, and it is
     * set to null once the task ends in success or error.
     */
    private RemoveHistoryDeviceTask mRemoveHistoryDeviceTask;
    /**
     * Non-null only while registered, so registering and unregistering each take effect once.
     */
    private BluetoothReceiver mBluetoothReceiver;
    //等待MTU更改结果
    private boolean isWaitingMtuResult = false;
    //是否已释放
    private volatile boolean isDestroyed = false;

    public BluetoothOperationImpl(Context context, BluetoothOption bluetoothOption) {
        super(context, bluetoothOption);
        // Messages whose obj is not a device return false and are left to the Handler's own
        // handling; every case that runs returns true.
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case MSG_CONNECT_DEVICE_TIMEOUT:
                    if (!(msg.obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    // A device that finished connecting before the timeout fired is not failed,
                    // but the connecting slot is cleared in both cases so later connects are
                    // allowed.
                    if (!isConnectedDevice(device)) {
                        JL_Log.i(TAG, "MSG_CONNECT_DEVICE_TIMEOUT", "device : " + printDeviceInfo(device));
                        onConnectFailed(device);
                    }
                    setConnectingDevice(null);
                    break;
                case MSG_RECONNECT_DEVICE:
                    if (!(msg.obj instanceof BluetoothDevice)) {
                        return false;
                    }
                    // Runs the full connect path again, which chooses SPP or BLE from the device
                    // type and options.
                    connectBtDevice((BluetoothDevice) msg.obj);
                    break;
            }
            return true;
        });
        // Every listener event below is forwarded to this manager before any local handling.
        mCallbackManager = new BluetoothCallbackManager(mHandler);
        mDeviceAddrManager = DeviceAddrManager.getInstance();
        mDeviceStatusManager = DeviceStatusManager.getInstance();
        mOnBtDiscoveryListener = new OnBtDiscoveryListener() {
            @Override
            public void onDiscoveryError(BaseError error) {
                mCallbackManager.onError(error);
            }

            @Override
            public void onDiscoveryDevice(BluetoothDevice device, BleScanMessage bleMessage) {
                // Both discovery callback forms fire for each found device, first without and then
                // with the scan message.
                mCallbackManager.onDiscovery(device);
                mCallbackManager.onDiscovery(device, bleMessage);
            }

            @Override
            public void onDiscoveryStatusChange(boolean isDiscovery, boolean isBleScan) {
                mCallbackManager.onDiscoveryStatus(isDiscovery, isBleScan);
                // Only when a BLE scan starts does syncSystemBleDevice add history devices that
                // the system already holds over BLE to the discovery results.
                if (isDiscovery && isBleScan) {
                    syncSystemBleDevice();
                }
            }

            @Override
            public void onShowProductDialog(BluetoothDevice device, BleScanMessage bleMessage) {
                mCallbackManager.onShowDialog(device, bleMessage);
            }
        };
        mOnBtDevicePairListener = new OnBtDevicePairListener() {
            @Override
            public void onAdapterStatus(boolean adapterResult, boolean isOn) {
                mCallbackManager.onAdapterStatus(adapterResult, isOn);
            }

            @Override
            public void onBtDeviceBond(BluetoothDevice device, int bondStatus) {
                // The bond status reaches callbacks before the null check, so listeners also see
                // events that carry no device.
                mCallbackManager.onBondStatus(device, bondStatus);
                if (null == device) {
                    return;
                }
                // Only loss of a bond is acted on. If it belongs to the pending removal task, the
                // task logic takes over; otherwise the history record's device is disconnected
                // when connected and the history is re-synced against system pairings.
                if (bondStatus == BluetoothDevice.BOND_NONE) {
                    if (checkUnBondDeviceIsTaskDevice(device)) {
                        JL_Log.d(TAG, "onBtDeviceBond",
                                CommonUtil.formatString("device(%s) is Task Device.", printDeviceInfo(device)));
                        return;
                    }
                    HistoryBluetoothDevice historyBluetoothDevice = mDeviceAddrManager.findHistoryBluetoothDevice(device);
                    JL_Log.d(TAG, "onBtDeviceBond", "device : " + printDeviceInfo(device) + ", " + historyBluetoothDevice);
                    if (null != historyBluetoothDevice) {
                        String address = historyBluetoothDevice.getAddress();
                        // The disconnect uses the address stored in the record, which can differ
                        // from the device whose bond was lost.
                        BluetoothDevice d = getRemoteDevice(address);
                        if (null != d && isConnectedDevice(d)) {
                            disconnectBtDevice(d);
                        }
                        syncHistoryBtDeviceRecord();
                    }
                }
            }

            @Override
            public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {

            }

            @Override
            public void onPairError(BluetoothDevice device, BaseError error) {
                mCallbackManager.onError(error);
                // Codes 4102 and 12291 are acted on only when the error message is a valid
                // Bluetooth address equal to one of the pending task's two devices; all other
                // errors are only forwarded.
                if (null == error) return;
                int subCode = error.getSubCode();
                if (subCode == 4102 || subCode == 12291) {
                    String message = error.getMessage();
                    if (BluetoothAdapter.checkBluetoothAddress(message) && null != mRemoveHistoryDeviceTask) {
                        BluetoothDevice historyDevice = mRemoveHistoryDeviceTask.getHistoryDevice();
                        BluetoothDevice mappedDevice = mRemoveHistoryDeviceTask.getMappedDevice();
                        if ((null != historyDevice && message.equals(historyDevice.getAddress()))
                                || (null != mappedDevice && message.equals(mappedDevice.getAddress()))) {
                            // For 4102 the record is still removed, success is reported, and
                            // whichever task device is still connected is disconnected; for 12291
                            // the callback receives the error with its message rewritten.
                            if (subCode == 4102) {
                                HistoryBluetoothDevice historyBluetoothDevice = mRemoveHistoryDeviceTask.getHistoryBluetoothDevice();
                                if (null != historyBluetoothDevice) {
                                    List<HistoryBluetoothDevice> deletes = new ArrayList<>();
                                    deletes.add(historyBluetoothDevice);
                                    removeHistoryRecord(deletes);
                                }
                                JL_Log.i(TAG, "onPairError", "Un-Pair Bluetooth Device failed. But the record is still deleted.");
                                IActionCallback<HistoryBluetoothDevice> callback = mRemoveHistoryDeviceTask.getCallback();
                                if (null != callback) {
                                    callback.onSuccess(historyBluetoothDevice);
                                }
                                BluetoothDevice deletedDevice = null;
                                if (isConnectedDevice(historyDevice)) {
                                    deletedDevice = historyDevice;
                                } else if (isConnectedDevice(mappedDevice)) {
                                    deletedDevice = mappedDevice;
                                }
                                if (null != deletedDevice) {
                                    disconnectBtDevice(deletedDevice);
                                }
                            } else {
                                IActionCallback<HistoryBluetoothDevice> callback = mRemoveHistoryDeviceTask.getCallback();
                                if (null != callback) {
                                    error.setMessage("pairing callback timeout.");
                                    callback.onError(error);
                                }
                            }
                            // Either code ends the task, so later bond events for these devices go
                            // through the ordinary bond handling.
                            mRemoveHistoryDeviceTask = null;
                        }
                    }
                }
            }
        };
        mOnBrEdrListener = new OnBrEdrListener() {
            @Override
            public void onEdrService(boolean isConnected, int serviceType, BluetoothProfile bluetoothProfile) {

            }

            @Override
            public void onA2dpStatus(BluetoothDevice device, int status) {
                mCallbackManager.onA2dpStatus(device, status);
                // Profile status goes to callbacks first, then into handleBrEdrProfileStatus,
                // which may report success or schedule a reconnect.
                handleBrEdrProfileStatus(device, BluetoothProfile.A2DP, status);
            }

            @Override
            public void onHfpStatus(BluetoothDevice device, int status) {
                mCallbackManager.onHfpStatus(device, status);
                handleBrEdrProfileStatus(device, BluetoothProfile.HEADSET, status);
            }

            @Override
            public void onBrEdrConnection(BluetoothDevice device, int status) {
                mCallbackManager.onBrEdrConnection(device, status);
                // A classic link that comes up for a device this class is not connecting, with
                // reconnect enabled, is matched to its history record. A connected record device
                // is reported as a success; otherwise a reconnect of the record device is
                // scheduled.
                if (!BluetoothUtil.deviceEquals(device, getConnectingDevice())
                        && status == BluetoothProfile.STATE_CONNECTED && getBluetoothOption().isReconnect()) {
                    HistoryBluetoothDevice historyBluetoothDevice = mDeviceAddrManager.findHistoryBluetoothDevice(device);
                    if (null == historyBluetoothDevice) return;
                    BluetoothDevice connectedDevice = getRemoteDevice(historyBluetoothDevice.getAddress());
                    if (isConnectedDevice(connectedDevice)) {
                        onConnectSuccess(connectedDevice);
                    } else {
                        // Delay is raised to at least 300 ms: a configured 100 becomes 300, while
                        // 1000 stays 1000. If the record address yields no device, the message
                        // carries null and the handler ignores it.
                        long delay = getBluetoothOption().getReconnectDelay();
                        if (delay < 300) {
                            delay = 300;
                        }
                        mHandler.removeMessages(MSG_RECONNECT_DEVICE);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RECONNECT_DEVICE, connectedDevice), delay);
                    }
                }
            }

            @Override
            public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
                mCallbackManager.onDeviceUuidsDiscovery(device, uuids);
            }
        };
        mOnBtSppListener = new OnBtSppListener() {
            @Override
            public void onSppConnection(BluetoothDevice device, int status) {
                mCallbackManager.onSppStatus(device, status);
                // SPP status goes directly into the shared state flow with no MTU step.
                notifyConnectionStatus(device, status);
            }

            @Override
            public void onSwitchSppDevice(BluetoothDevice device) {

            }

            @Override
            public void onSppDataNotify(BluetoothDevice device, UUID uuid, byte[] data) {
                mCallbackManager.onSppDataNotification(device, data);
            }
        };
        mOnBtBleListener = new OnBtBleListener() {
            @Override
            public void onSwitchBleDevice(BluetoothDevice device) {

            }

            @Override
            public void onBleBond(BluetoothDevice device, int bondSatus) {

            }

            @Override
            public void onBleConnection(BluetoothDevice device, int status) {
                mCallbackManager.onBleConnection(device, status);
                // A BLE link with status 1 is not announced yet; startChangeMtu either announces
                // it at once or leaves that to the MTU result.
                if (status == 1) {  //已连接，先更改MTU
                    startChangeMtu(device);
                } else {
                    notifyConnectionStatus(device, status);
                }
            }

            @Override
            public void onBleMtuChanged(BluetoothDevice device, int mtu, int status) {
                mCallbackManager.onBleDataBlockChanged(device, mtu, status);
                // Only the MTU request started by startChangeMtu announces the connection, and the
                // flag is cleared first so that happens once; later MTU changes only reach
                // callbacks.
                if (isWaitingMtuResult) {
                    isWaitingMtuResult = false;
                    notifyConnectionStatus(device, 1);
                }
            }

            @Override
            public void onConnectionUpdatedCallback(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
                mCallbackManager.onConnectionUpdated(gatt, interval, latency, timeout, status);
            }

            @Override
            public void onBleDataNotify(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
                mCallbackManager.onBleDataNotification(device, serviceUUID, characteristicUUID, data);
            }

            @Override
            public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, boolean isEnableNotification) {
                mCallbackManager.onBleNotificationStatus(device, serviceUUID, characteristicUUID, isEnableNotification);
            }

            @Override
            public void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, int status) {
                mCallbackManager.onBleWriteStatus(device, serviceUUID, characteristicUUID, data, status);
            }
        };
        // Helpers are built after every listener exists because each takes its listener here; the
        // classic, SPP and BLE helpers also share the pairing helper.
        mBluetoothDiscovery = new BluetoothDiscovery(context, bluetoothOption, mOnBtDiscoveryListener);
        mBluetoothPair = new BluetoothPair(context, bluetoothOption, mOnBtDevicePairListener);
        mBluetoothBrEdr = new BluetoothBrEdr(context, mBluetoothPair, bluetoothOption, mOnBrEdrListener);
        mBluetoothSpp = new BluetoothSpp(context, mBluetoothPair, bluetoothOption, mOnBtSppListener);
        mBluetoothBle = new BluetoothBle(context, mBluetoothPair, bluetoothOption, mOnBtBleListener);
        mDeviceReconnectManagerModify = new DeviceReconnectManagerModify(context, this);
        // The ACL receiver is registered last and unregistered at the end of destroy.
        registerBluetoothReceiver();
    }

    @Override
    protected void finalize() throws Throwable {
        // destroy returns at once if it already ran, so shared managers are not released twice.
        destroy();
        super.finalize();
    }

    /**
     * 检查蓝牙是否打开
     *
     * @return true：打开
     */
    @Override
    public boolean isBluetoothEnabled() {
        return BluetoothUtil.isBluetoothEnable();
    }

    /**
     * 打开蓝牙
     *
     * @return true：成功
     */
    @Override
    public boolean enableBluetooth() {
        return BluetoothUtil.enableBluetooth(mContext);
    }

    /**
     * 关闭蓝牙
     *
     * @return true：成功
     */
    @Override
    public boolean disableBluetooth() {
        return BluetoothUtil.disableBluetooth(mContext);
    }

    /**
     * 获取远程连接设备
     *
     * @param address 设备地址
     * @return 蓝牙设备
     */
    @Override
    public BluetoothDevice getRemoteDevice(String address) {
        return BluetoothUtil.getRemoteDevice(address);
    }

    /**
     * 注册蓝牙回调接口
     *
     * @param callback 蓝牙状态改变回调接口
     * @return true : 注册成功
     */
    @Override
    public boolean registerBluetoothCallback(IBluetoothCallback callback) {
        return mCallbackManager.addCallback(callback);
    }

    /**
     * 移除蓝牙回调接口
     *
     * @param callback 蓝牙状态改变回调接口
     * @return true : 移除成功
     */
    @Override
    public boolean unregisterBluetoothCallback(IBluetoothCallback callback) {
        return mCallbackManager.removeCallback(callback);
    }

    /**
     * 添加蓝牙设备状态监听器
     *
     * @param listener 监听接口
     */
    @Override
    public void addListener(OnBtDevicePairListener listener) {
        mBluetoothPair.addListener(listener);
    }

    /**
     * 移除蓝牙设备状态监听器
     *
     * @param listener 监听接口
     */
    @Override
    public void removeListener(OnBtDevicePairListener listener) {
        mBluetoothPair.removeListener(listener);
    }

    /**
     * 设置蓝牙配置
     *
     * @param option 配置信息
     */
    @Override
    public void setBluetoothOption(BluetoothOption option) {
        // A null option becomes the default option; the same object then goes to the base class
        // and to all five helpers so they share one configuration.
        if (null == option) {
            option = BluetoothOption.createDefaultOption();
        }
        super.setBluetoothOption(option);
        mBluetoothDiscovery.setBluetoothOption(option);
        mBluetoothPair.setBluetoothOption(option);
        mBluetoothBle.setBluetoothOption(option);
        mBluetoothSpp.setBluetoothOption(option);
        mBluetoothBrEdr.setBluetoothOption(option);
    }

    /**
     * 获取当前连接的设备。如需要获取其他连接的设备，请使用{@link #getConnectedDeviceList()}
     *
     * @return 当前连接的设备
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        // The field is filled lazily, BLE helper first and SPP helper second, so a BLE device wins
        // when both exist; the result stays cached in the field.
        if (null == mConnectedDevice) {
            mConnectedDevice = mBluetoothBle.getConnectedBleDevice();
        }
        if (null == mConnectedDevice) {
            mConnectedDevice = mBluetoothSpp.getConnectedSPPDevice();
        }
        return mConnectedDevice;
    }

    /**
     * 获取连接的BLE设备的Gatt。如需要获取其他设备的Gatt对象，请使用{@link #getDeviceGatt(BluetoothDevice device)}
     *
     * @return 当前连接的BLE设备的Gatt对象
     */
    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        // Uses the BLE helper's own connected device, which can differ from mConnectedDevice when
        // that holds an SPP device.
        return getDeviceGatt(mBluetoothBle.getConnectedBleDevice());
    }

    /**
     * 获取指定BLE设备的Gatt对象
     *
     * @param device BLE设备
     * @return {@link BluetoothGatt}
     */
    @Override
    public BluetoothGatt getDeviceGatt(BluetoothDevice device) {
        return mBluetoothBle.getDeviceGatt(device);
    }

    /**
     * 获取已连接的所有设备
     *
     * @return 设备列表
     */
    @Override
    public List<BluetoothDevice> getConnectedDeviceList() {
        // BLE devices come first, then SPP devices not already listed, compared by equals; a new
        // list is built on every call.
        List<BluetoothDevice> deviceList = new ArrayList<>(mBluetoothBle.getConnectedBleDevices());
        if (!mBluetoothSpp.getConnectedSppDevices().isEmpty()) {
            for (BluetoothDevice device : mBluetoothSpp.getConnectedSppDevices()) {
                if (!deviceList.contains(device)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * 判断设备是否已连接(包含BLE与SPP)
     *
     * @param device 蓝牙设备
     * @return true：已连接
     */
    @Override
    public boolean isConnectedDevice(BluetoothDevice device) {
        return mBluetoothBle.isConnectedBleDevice(device) || mBluetoothSpp.isConnectedSppDevice(device);
    }

    /**
     * 是否正在连接
     *
     * @return true: 正在连接
     */
    @Override
    public boolean isConnecting() {
        // True when this class or either helper has a connect in progress; calling
        // getConnectingDevice may also copy a helper's connecting device into the field.
        return null != getConnectingDevice() || mBluetoothBle.isBleConnecting() || mBluetoothSpp.isSppConnecting();
    }

    /**
     * 获取正在连接的设备
     *
     * @return 设备信息{@link BluetoothDevice}
     */
    @Override
    public BluetoothDevice getConnectingDevice() {
        // Same lazy fill as getConnectedDevice, BLE first then SPP; because the value is stored,
        // connectBtDevice treats a helper-started connect as busy.
        if (null == mConnectingDevice) {
            setConnectingDevice(mBluetoothBle.getConnectingBleDevice());
        }
        if (null == mConnectingDevice) {
            setConnectingDevice(mBluetoothSpp.getSppConnectingDevice());
        }
        return mConnectingDevice;
    }

    /**
     * 获取已发现的设备列表
     *
     * @return 蓝牙设备列表
     */
    @Override
    public ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices() {
        return mBluetoothDiscovery.getDiscoveredBluetoothDevices();
    }

    /**
     * 获取设备缓存的经典蓝牙
     *
     * @param device device
     * @return device
     */
    @Override
    public BluetoothDevice getCacheEdrDevice(BluetoothDevice device) {
        // Returns null when the environment check rejects the call, and otherwise the input device
        // itself when no classic counterpart is found.
        if (checkBtEnvIsInvalid("getCacheEdrDevice", device)) return null;
        BluetoothDevice edrDevice = null;
        // First source is the EDR address in the status record of a connected device.
        if (isConnectedDevice(device)) {    //优先从连接的集合中获取
            DeviceInfo deviceInfo = mDeviceStatusManager.getDeviceInfo(device);
            if (null != deviceInfo) {
                BluetoothDevice d = getRemoteDevice(deviceInfo.getEdrAddr());
                if (null != d) {
                    edrDevice = d;
                }
            }
        }
        int type = device.getType();
        String address = device.getAddress();
        // Second source, for non-classic devices only, is the history record: a record not of
        // classic type has its address mapped through the address manager, and the result must be
        // a valid address whose device is not LE-only.
        if (null == edrDevice && type != BluetoothDevice.DEVICE_TYPE_CLASSIC) { //从缓存配置中获取
            HistoryBluetoothDevice historyBluetoothDevice = findHistoryBluetoothDevice(address);
            if (null != historyBluetoothDevice) {
                String edrAddr = historyBluetoothDevice.getAddress();
                if (historyBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    edrAddr = mDeviceAddrManager.getDeviceAddr(edrAddr);
                }
                if (BluetoothAdapter.checkBluetoothAddress(edrAddr)) {
                    BluetoothDevice d = getRemoteDevice(edrAddr);
                    JL_Log.d(TAG, "getCacheEdrDevice", "edrAddr : " + edrAddr + ", classic : " + BluetoothUtil.printBtDeviceInfo(d));
                    if (null != d && d.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                        edrDevice = d;
                    }
                }
            }
        }
        return null != edrDevice ? edrDevice : device;
    }

    /**
     * 判断是否处于扫描状态
     *
     * @return 是/否
     */
    @Override
    public boolean isScanning() {
        return mBluetoothDiscovery.isScanning();
    }

    /**
     * 获取当前扫描类型
     *
     * @return 扫描类型
     */
    @Override
    public int getScanType() {
        return mBluetoothDiscovery.getScanType();
    }

    /**
     * 开始普通蓝牙扫描（系统经典蓝牙扫描和低功耗蓝牙扫描）
     *
     * @param timeout 超时时间
     * @return 返回码
     */
    @Override
    public int startDeviceScan(long timeout) {
        return mBluetoothDiscovery.startDeviceScan(timeout);
    }

    /**
     * 停止普通设备扫描（经典设备扫描和低功耗蓝牙扫描）
     *
     * @return 返回码
     */
    @Override
    public int stopDeviceScan() {
        return mBluetoothDiscovery.stopDeviceScan();
    }

    /**
     * 检查设备是否正在配对
     *
     * @param device 设备
     * @return true : 正在配对
     */
    @Override
    public boolean isPairing(BluetoothDevice device) {
        return mBluetoothPair.isPairing(device);
    }

    /**
     * 检查设备是否已配对
     *
     * @param device 设备对象
     * @return true:已配对
     */
    @Override
    public boolean isPaired(BluetoothDevice device) {
        return mBluetoothPair.isPaired(device);
    }

    /**
     * 获取配对设备列表
     *
     * @return 已配对设备列表
     */
    @Override
    public List<BluetoothDevice> getPairedDevices() {
        return mBluetoothPair.getPairedDevices();
    }

    /**
     * 配对设备
     *
     * @param device 需要配对的设备
     * @return 配对结果码
     */
    @Override
    public int pair(BluetoothDevice device) {
        return mBluetoothPair.pair(device);
    }

    /**
     * 配对设备
     *
     * @param device 需要配对的设备
     * @param timeout 配对命令超时时长
     * @return 配对结果码
     */
    @Override
    public int pair(BluetoothDevice device, int timeout) {
        return mBluetoothPair.pair(device, timeout);
    }

    /**
     * 配对设备，该接口为异步接口，结果以监听配对的状态为准
     *
     * @param device 需要配对的设备
     * @return 是否触发配对，不为配对结果。true：代表有触发配对命令
     */
    @Override
    public boolean tryToPair(BluetoothDevice device) {
        return mBluetoothPair.tryToPair(device);
    }

    /**
     * 配对设备，该接口为异步接口，结果以监听配对的状态为准
     *
     * @param device 需要配对的设备
     * @param timeout 配对命令超时时长
     * @return 是否触发配对，不为配对结果。true：代表有触发配对命令
     */
    @Override
    public boolean tryToPair(BluetoothDevice device, int timeout) {
        return mBluetoothPair.tryToPair(device, timeout);
    }

    /**
     * 解除配对
     *
     * @param device 需要解除配对的设备
     * @return 结果码
     */
    @Override
    public int unPair(BluetoothDevice device) {
        return mBluetoothPair.unPair(device);
    }

    /**
     * 移除配对，该接口为异步接口，结果以监听配对的状态为准
     *
     * @param device 需要解除配对的设备
     * @return 是否触发解除配对，不为配对结果。true：代表有触发解除配对命令
     */
    @Override
    public boolean tryToUnPair(BluetoothDevice device) {
        return mBluetoothPair.tryToUnPair(device);
    }

    /**
     * 检查设备是否支持HFP
     *
     * @param device 蓝牙设备
     * @return true : 支持
     */
    @Override
    public boolean deviceHasHfp(BluetoothDevice device) {
        return BluetoothUtil.deviceHasHfp(mContext, device);
    }

    /**
     * 检查设备是否支持A2DP
     *
     * @param device 蓝牙设备
     * @return true：支持
     */
    @Override
    public boolean deviceHasA2dp(BluetoothDevice device) {
        return BluetoothUtil.deviceHasA2dp(mContext, device);
    }

    /**
     * 检查设备HFP连接状态
     *
     * @param device 蓝牙设备
     * @return 连接状态
     */
    @Override
    public int isConnectedByHfp(BluetoothDevice device) {
        return mBluetoothBrEdr.isConnectedByHfp(device);
    }

    /**
     * 检查设备A2DP连接状态
     *
     * @param device 蓝牙设备
     * @return 连接状态
     */
    @Override
    public int isConnectedByA2dp(BluetoothDevice device) {
        return mBluetoothBrEdr.isConnectedByA2dp(device);
    }

    /**
     * 检查是否连接指定的设备经典蓝牙
     *
     * @param device 蓝牙设备
     * @return 连接状态
     */
    @Override
    public int isConnectedByProfile(BluetoothDevice device) {
        return mBluetoothBrEdr.isConnectedByProfile(device);
    }

    /**
     * 是否正在连接传统蓝牙
     *
     * @return true：正在连接
     */
    @Override
    public boolean isBrEdrConnecting() {
        return mBluetoothBrEdr.isBrEdrConnecting();
    }

    /**
     * 获取正在连接的传统蓝牙连接
     *
     * @return {@link BluetoothDevice}
     */
    @Override
    public BluetoothDevice getConnectingBrEdrDevice() {
        return mBluetoothBrEdr.getConnectingBrEdrDevice();
    }

    /**
     * 连接指定设备
     *
     * @param device 蓝牙设备
     * @return true:开始连接， false:连接失败
     */
    @Override
    public boolean connectByProfiles(BluetoothDevice device) {
        return mBluetoothBrEdr.connectByProfiles(device);
    }

    /**
     * 断开指定设备的经典蓝牙
     *
     * @param device 蓝牙设备
     * @return true: 开始断开，false:断开失败
     */
    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        return mBluetoothBrEdr.disconnectByProfiles(device);
    }

    /**
     * 设置正在活动的经典蓝牙设备信息
     *
     * @param device 蓝牙信息
     * @return 是否成功
     */
    @Override
    public boolean setActivityBluetoothDevice(BluetoothDevice device) {
        return mBluetoothBrEdr.setActivityBluetoothDevice(device);
    }

    /**
     * 获取正在活动的经典蓝牙信息
     *
     * @return 设备信息, 为空表示未有活动设备
     */
    @Override
    public BluetoothDevice getActivityBluetoothDevice() {
        return mBluetoothBrEdr.getActivityBluetoothDevice();
    }

    /**
     * 获取所有存储的已连接SPP设备
     *
     * @return 已连接的设备列表
     */
    @Override
    public List<BluetoothDevice> getConnectedSppList() {
        return mBluetoothSpp.getConnectedSppDevices();
    }

    /**
     * 检测设备是否已经连接SPP
     *
     * @param device 设备信息
     * @return true:已连接SPP, false:未连接SPP
     */
    @Override
    public boolean isConnectedSppDevice(BluetoothDevice device) {
        return mBluetoothSpp.isConnectedSppDevice(device);
    }

    /**
     * 连接SPP设备
     *
     * @param device 设备信息
     * @return 结果码
     */
    @Override
    public int connectSPPDevice(BluetoothDevice device) {
        return mBluetoothSpp.connectSPPDevice(device);
    }

    /**
     * 断开SPP设备连接
     *
     * @param device 设备信息
     * @return 设备断开结果
     */
    @Override
    public boolean disconnectSPPDevice(BluetoothDevice device) {
        return mBluetoothSpp.disconnectSPPDevice(device);
    }

    /**
     * 发送数据到SPP设备
     *
     * @param device 设备信息
     * @param data   要发送的数据
     * @return 结果
     */
    @Override
    public boolean writeDataToSppDevice(BluetoothDevice device, byte[] data) {
        return mBluetoothSpp.writeDataToSppDevice(device, data);
    }

    /**
     * 获取系统已连接的经典蓝牙设备
     *
     * @return 所有的设备
     */
    @Override
    public List<BluetoothDevice> getDevicesConnectedByProfile() {
        return BluetoothUtil.getSystemConnectedBtDeviceList(mContext);
    }

    /**
     * 开始BLE扫描
     *
     * @param timeout 超时时间
     * @return 返回码
     */
    @Override
    public int startBLEScan(long timeout) {
        return mBluetoothDiscovery.startBLEScan(timeout);
    }

    /**
     * 停止BLE扫描
     *
     * @return 返回码
     */
    @Override
    public int stopBLEScan() {
        return mBluetoothDiscovery.stopBLEScan();
    }

    /**
     * 获取系统已配对的BLE设备
     *
     * @return BLE设备列表
     */
    @Override
    public List<BluetoothDevice> getPairedBLEDevices() {
        return BluetoothUtil.getPairedBLEDevices(mContext);
    }

    /**
     * 获取指定设备的MTU
     *
     * @param device 设备信息
     * @return mtu值
     */
    @Override
    public int getBleMtu(BluetoothDevice device) {
        return mBluetoothBle.getBleMtu(device);
    }

    /**
     * 判断设备是否已连接BLE
     *
     * @param device 设备信息
     * @return true:已连接BLE, false:未连接BLE
     */
    @Override
    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        return mBluetoothBle.isConnectedBleDevice(device);
    }

    /**
     * 更改BLE的MTU
     *
     * @param device 设备信息
     * @param mtu    新的mtu
     * @return true: 指令发送成功
     */
    @Override
    public boolean requestBleMtu(BluetoothDevice device, int mtu) {
        return mBluetoothBle.requestBleMtu(device, mtu);
    }

    /**
     * 订阅指定特征的广播
     *
     * @param gatt               操作对象
     * @param bleCharacteristic  characteristic
     * @return 是否触发订阅
     */
    @Override
    public boolean enableBLEDeviceNotification(BluetoothGatt gatt, BleCharacteristic bleCharacteristic) {
        return mBluetoothBle.enableBLEDeviceNotification(gatt, bleCharacteristic);
    }

    /**
     * 连接BLE
     *
     * @param device 设备信息
     * @return 结果码
     */
    @Override
    public int connectBLEDevice(BluetoothDevice device) {
        return mBluetoothBle.connectBLEDevice(device);
    }

    /**
     * 断开BLE
     *
     * @param device 设备信息
     * @return 结果
     */
    @Override
    public boolean disconnectBLEDevice(BluetoothDevice device) {
        return mBluetoothBle.disconnectBLEDevice(device);
    }

    /**
     * 写数据到BLE设备
     *
     * @param device              设备信息
     * @param serviceUUID         serviceUuid
     * @param characteristicUuid  characteristicUuid
     * @param data                要写的数据
     * @return 设备是否已连接BLE
     */
    @Override
    public boolean writeDataToBLEDevice(BluetoothDevice device, UUID serviceUUID, UUID characteristicUuid, byte[] data) {
        boolean isConnected = isConnectedBLEDevice(device);
        if (isConnected) {
            // The write runs asynchronously and its result is only logged, so the return value
            // says only that BLE was connected when the write was queued.
            mBluetoothBle.writeDataByBleAsync(device, serviceUUID, characteristicUuid, data, (d, sUuid, cUuid, status, bytes) -> JL_Log.d(TAG, "writeDataToBLEDevice", CommonUtil.formatString("device : %s, \nserviceUUID : %s, characteristicUUID: %s, result : %s\ndata : %s", printDeviceInfo(d), sUuid, cUuid, status, CHexConver.byte2HexStr(bytes))));
        } else {
            JL_Log.d(TAG, "writeDataToBLEDevice", CommonUtil.formatString("Device(%s) is disconnected.", printDeviceInfo(device)));
        }
        return isConnected;
    }

    /**
     * 快速回连。<br>
     * 回连所有历史设备记录
     *
     * @return true：开始回连
     */
    @Override
    public boolean fastConnect() {
        // History is pruned against system pairings first, so records of devices unpaired
        // elsewhere are not reconnected.
        syncHistoryBtDeviceRecord();
        boolean isDeviceReconnecting = isReconnecting();
        JL_Log.d(TAG, "fastConnect", "isDeviceReconnecting : " + isDeviceReconnecting);
        // Returns false while a reconnect runs; otherwise each history record goes to the
        // reconnect manager, and true means at least one record existed.
        if (isDeviceReconnecting) return false;

        List<HistoryBluetoothDevice> historyBluetoothDeviceList = mDeviceAddrManager.getHistoryBtDeviceList();
        if (null != historyBluetoothDeviceList && !historyBluetoothDeviceList.isEmpty()) {   //重连历史设备
            for (HistoryBluetoothDevice historyBluetoothDevice : historyBluetoothDeviceList) {
                mDeviceReconnectManagerModify.reconnectHistory(historyBluetoothDevice);
            }
            return true;
        }
        return false;
    }

    @Deprecated
    @Override
    public void checkBleIsConnected() {

    }

    /**
     * 同步设备状态：已连接时补连经典蓝牙，未连接时快速回连
     */
    @Override
    public void synchronizationBtDeviceStatus() {
        // An invalid environment ends the call with no effect.
        if (checkBtEnvIsInvalid("synchronizationBtDeviceStatus")) return;
        BluetoothDevice connectedDevice = getConnectedDevice();
        if (null != connectedDevice) {
            // With a device connected, nothing is done during a forced upgrade or low-power mode,
            // whether flagged for the device or in the options.
            if (mDeviceStatusManager.isMandatoryUpgrade(connectedDevice) || mDeviceStatusManager.isEnterLowPowerMode(connectedDevice)
                    || mBluetoothOption.isEnterLowPowerMode()) {
                return;
            }
            BluetoothDevice edrDevice = getCacheEdrDevice(connectedDevice);
            // Classic profiles are started only for a non-LE device whose profile state reads
            // disconnected; a connecting or connected classic link is left alone.
            int connection = isConnectedByProfile(edrDevice);
            //设备已连接，而经典蓝牙未连接，则开始连接经典蓝牙
            if (null != edrDevice && edrDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE
                    && connection == BluetoothProfile.STATE_DISCONNECTED) {
                startConnectByBreProfiles(edrDevice);
            }
        } else {
            // With no connected device, fast reconnect runs only when neither a connect nor a
            // reconnect is in progress.
            if (!isConnecting() && !mDeviceReconnectManagerModify.isReconnecting()) {
                fastConnect();
            }
        }
    }

    /**
     * 查找单个历史设备
     *
     * @param address 地址
     * @return 设备信息
     */
    @Override
    public HistoryBluetoothDevice findHistoryBluetoothDevice(String address) {
        return mDeviceAddrManager.findHistoryBluetoothDevice(address);
    }

    /**
     * 移除历史连接设备中的某一项
     *
     * @param historyBluetoothDevice 设备历史连接记录
     * @param callback               回调
     */
    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice historyBluetoothDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        // A record not in history gives the error callback. A record with an invalid address is
        // deleted locally and still ends with the error callback. A valid address starts an unpair
        // task and returns, with the result delivered later.
        if (null != historyBluetoothDevice) {
            List<HistoryBluetoothDevice> devices = mDeviceAddrManager.getHistoryBtDeviceList();
            int index = mDeviceAddrManager.isContains(devices, historyBluetoothDevice.getAddress());
            if (index >= 0) {
                String cacheAddress = historyBluetoothDevice.getAddress();
                // The task keeps both the stored and the mapped device because pairing and bond
                // events may name either one.
                String mappedAddress = mDeviceAddrManager.getDeviceAddr(cacheAddress);
                if (BluetoothAdapter.checkBluetoothAddress(cacheAddress)) {
                    BluetoothDevice cacheDevice = getRemoteDevice(cacheAddress);
                    BluetoothDevice mappedDevice = getRemoteDevice(mappedAddress);
                    BluetoothDevice needDeleteDevice = getRemoteDevice(cacheAddress);
                    {   //断开正在删除的设备的连接
                        if (BluetoothUtil.deviceEquals(cacheDevice, needDeleteDevice) ||
                                BluetoothUtil.deviceEquals(mappedDevice, needDeleteDevice)) {
                            // The record's device is disconnected before any unpair step starts.
                            disconnectBtDevice(needDeleteDevice);
                        }
                    }
                    mRemoveHistoryDeviceTask = new RemoveHistoryDeviceTask(historyBluetoothDevice, cacheDevice, mappedDevice, callback);
                    JL_Log.i(TAG, "removeHistoryDevice", "task : " + mRemoveHistoryDeviceTask);
                    // The first unpair step runs at once; later steps run from bond events and
                    // pair errors.
                    checkRemoveHistoryDeviceTask();
                    return;
                } else {
                    JL_Log.i(TAG, "removeHistoryDevice", "Not found cache address.");
                    List<HistoryBluetoothDevice> deletes = new ArrayList<>();
                    deletes.add(historyBluetoothDevice);
                    removeHistoryRecord(deletes);
                }
            } else {
                JL_Log.i(TAG, "removeHistoryDevice", "Not found cache history.");
            }
        }
        // Every path that does not return above clears any pending task and reports error 4113 to
        // the caller.
        mRemoveHistoryDeviceTask = null;
        if (null != callback) {
            callback.onError(new BaseError(1, 4113, "remove historyDevice failed."));
        }
    }

    /**
     * 判断是否正在回连
     *
     * @return true : 正在回连
     */
    @Override
    public boolean isReconnecting() {
        return mDeviceReconnectManagerModify.isReconnecting();
    }

    /**
     * 连接指定的蓝牙设备，根据设备类型或配置信息选择低功耗连接或SPP连接
     *
     * @param device 蓝牙设备信息
     * @return 结果码
     */
    @Override
    public int connectBtDevice(BluetoothDevice device) {
        // Returns 4097 when the environment check fails. Classic devices use SPP (1) and LE
        // devices use BLE (0); unknown or dual devices follow the options, and any other type
        // keeps the configured priority.
        if (checkBtEnvIsInvalid("connectBtDevice", device))
            return 4097;
        int connectWay = getBluetoothOption().getPriority();
        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC: {
                JL_Log.d(TAG, "connectBtDevice", "connectSPPDevice by device type");
                connectWay = 1; //SPP
            }
            break;
            case BluetoothDevice.DEVICE_TYPE_LE: {
                JL_Log.d(TAG, "connectBtDevice", "connectBLEDevice by device type");
                connectWay = 0; //BLE
            }
            break;
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
            case BluetoothDevice.DEVICE_TYPE_DUAL: {
                if (!isUseBle(device)) {
                    JL_Log.d(TAG, "connectBtDevice", "connectSPPDevice by configure");
                    connectWay = 1;
                    // For SPP on a dual or unknown device, the link is opened on the cached
                    // classic counterpart when one is known.
                    device = getCacheEdrDevice(device);
                } else {
                    JL_Log.d(TAG, "connectBtDevice", "connectBLEDevice by configure");
                    connectWay = 0;
                }
            }
            break;
            default:
                break;
        }
        return connectBtDevice(device, connectWay);
    }

    /**
     * 连接指定的蓝牙设备
     *
     * @param device   蓝牙设备信息
     * @param priority 连接方式，1为SPP，其他为BLE
     * @return 结果码
     */
    @Override
    public int connectBtDevice(BluetoothDevice device, int priority) {
        if (checkBtEnvIsInvalid("connectBtDevice", device)) return 4097;
        JL_Log.d(TAG, "connectBtDevice", "device : " + printDeviceInfo(device));
        // An already connected device gets the connected callback again, and the call returns
        // without touching the connecting state.
        if (isConnectedDevice(device)) {
            mCallbackManager.onConnection(device, 1);
            return 8203;       //已连接
        }
        BluetoothDevice connectingDevice = getConnectingDevice();
        // Only one connect runs at a time; a busy connecting slot rejects the call without queuing
        // it.
        if (null != connectingDevice) {
            JL_Log.i(TAG, "connectBtDevice", CommonUtil.formatString("Device(%s) is connecting.", printDeviceInfo(connectingDevice)));
            return 12302;  //正在连接
        }
        // The slot is claimed and the 40-second timeout armed before the transport call, so a
        // final status reported during that call still finds the slot to release and cancels the
        // timer.
        setConnectingDevice(device);
        mHandler.removeMessages(MSG_CONNECT_DEVICE_TIMEOUT);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CONNECT_DEVICE_TIMEOUT, device), 40000);
        // Status 3 (connecting) is announced before the transport starts; claiming the slot first
        // lets it pass the validity check even for a device with no history record.
        notifyConnectionStatus(device, 3);
        if (priority == 1) {
            return connectSPPDevice(device);
        }
        return connectBLEDevice(device);
    }

    /**
     * 断开蓝牙设备连接
     *
     * @param device 蓝牙设备信息
     */
    @Override
    public void disconnectBtDevice(BluetoothDevice device) {
        if (checkBtEnvIsInvalid("disconnectBtDevice", device))
            return;
        JL_Log.d(TAG, "disconnectBtDevice", "device : " + printDeviceInfo(device));
        // BLE is checked before SPP, and at most one of the two links is closed for each device.
        if (mBluetoothBle.isConnectedBleDevice(device)) {
            disconnectBLEDevice(device);
        } else if (isConnectedSppDevice(device)) {
            disconnectSPPDevice(device);
        }
        // The mapped device is disconnected too when its address differs, so a device known under
        // two addresses loses both links.
        String mappedAddress = mDeviceAddrManager.getDeviceAddr(device.getAddress());
        BluetoothDevice d = getRemoteDevice(mappedAddress);
        if (null != d && !mappedAddress.equals(device.getAddress())) {
            if (mBluetoothBle.isConnectedBleDevice(d)) {
                disconnectBLEDevice(d);
            } else if (isConnectedSppDevice(d)) {
                disconnectSPPDevice(d);
            }
        }
    }

    /**
     * 查看连接的设备是否验证
     *
     * @return true：已验证或无需验证
     */
    @Override
    public boolean checkDeviceIsCertify(BluetoothDevice device) {
        // True when device authentication is off in the options; otherwise only devices the status
        // manager marks as authenticated pass.
        return !getBluetoothOption().isUseDeviceAuth() || mDeviceStatusManager.isAuthBtDevice(device);
    }

    /**
     * 开始连接设备指定的经典蓝牙
     *
     * @param edrDevice 经典蓝牙设备信息
     * @return 结果码
     */
    @Override
    public int startConnectByBreProfiles(BluetoothDevice edrDevice) {
        JL_Log.d(TAG, "startConnectByBreProfiles", "edrDevice : " + printDeviceInfo(edrDevice));
        return mBluetoothBrEdr.connectBrEdrDevice(edrDevice);
    }

    /**
     * 同步历史记录，移除系统中已不再配对的设备记录
     */
    @Override
    public void syncHistoryBtDeviceRecord() {
        if (checkBtEnvIsInvalid("syncHistoryBtDeviceRecord"))
            return;
        // A history record is dropped when neither its stored nor its mapped address appears among
        // the system's paired devices.
        List<BluetoothDevice> pairedDevices = getPairedDevices();
        List<HistoryBluetoothDevice> historyBluetoothDeviceList = mDeviceAddrManager.getHistoryBtDeviceList();
        if (null != pairedDevices && null != historyBluetoothDeviceList) {
            List<HistoryBluetoothDevice> deleteDevices = new ArrayList<>();
            for (HistoryBluetoothDevice historyBluetoothDevice : historyBluetoothDeviceList) {
                if (null == historyBluetoothDevice) {
                    continue;
                }
                String cacheBTAddress = historyBluetoothDevice.getAddress();
                String mappedAddress = mDeviceAddrManager.getDeviceAddr(cacheBTAddress);
                // Records of type 0 skip the pairing check when they have no mapped address, their
                // chip type is 12 or 9, or the options force BLE.
                if (historyBluetoothDevice.getType() == 0
                        && (mappedAddress == null || historyBluetoothDevice.getChipType() == 12
                        || historyBluetoothDevice.getChipType() == 9 || mBluetoothOption.isMandatoryUseBLE())) {
                    continue;
                }
                boolean match = false;
                for (BluetoothDevice device : pairedDevices) {
                    if (null == device) continue;
                    String bluetoothAddress = device.getAddress();
                    // Addresses are compared as exact strings.
                    if ((bluetoothAddress.equals(cacheBTAddress))
                            || (bluetoothAddress.equals(mappedAddress))) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    JL_Log.d(TAG, "syncHistoryBtDeviceRecord", "mDeleteDevice : " + historyBluetoothDevice);
                    deleteDevices.add(historyBluetoothDevice);
                }
            }
            // removeHistoryRecord ignores an empty list, so a history whose records all matched
            // stays unchanged.
            removeHistoryRecord(deleteDevices);
        }
    }

    /**
     * 回连历史设备记录
     *
     * @param historyBluetoothDevice 历史设备记录
     * @param delay                  回连延时时间
     * @param listener               回调监听接口
     */
    @Override
    public void reconnectHistoryBluetoothDevice(HistoryBluetoothDevice historyBluetoothDevice, long delay, OnReconnectHistoryRecordListener listener) {
        JL_Log.d(TAG, "reconnectHistoryBluetoothDevice", "" + historyBluetoothDevice);
        // Starts from the record's stored connection type; chip types 8, 9, 3 and 12 always
        // reconnect with way 0 (BLE).
        int connectWay = historyBluetoothDevice.getType();
        if (historyBluetoothDevice.getChipType() == 8
                || historyBluetoothDevice.getChipType() == 9
                || historyBluetoothDevice.getChipType() == 3
                || historyBluetoothDevice.getChipType() == 12) {
            connectWay = 0;
        }
        mDeviceReconnectManagerModify.reconnectDevice(historyBluetoothDevice.getAddress(), connectWay, delay, listener);
    }

    /**
     * 停止回连
     */
    @Override
    public boolean stopReconnect() {
        // Returns false without touching the manager when no reconnect is running.
        if (!isReconnecting()) return false;
        mDeviceReconnectManagerModify.stopReconnect();
        return true;
    }

    /**
     * 释放操作实现类
     */
    @Override
    public void destroy() {
        JL_Log.i(TAG, "destroy", ">>>");
        if (isDestroyed) return;
        isDestroyed = true;
        // Scans stop and all connections close while the helpers still work; each helper's
        // listener is then removed before that helper is destroyed, so this class stops hearing
        // from it.
        if (isScanning()) {
            stopBLEScan();
            stopDeviceScan();
        }
        clearDevices();
        setConnectingDevice(null);
        mBluetoothBle.removeListener(mOnBtBleListener);
        mBluetoothBle.destroy();
        mBluetoothSpp.removeListener(mOnBtSppListener);
        mBluetoothSpp.destroy();
        mBluetoothBrEdr.removeListener(mOnBrEdrListener);
        mBluetoothBrEdr.destroy();
        mBluetoothPair.removeListener(mOnBtDevicePairListener);
        mBluetoothPair.destroy();
        mBluetoothDiscovery.removeListener(mOnBtDiscoveryListener);
        mBluetoothDiscovery.destroy();
        // The shared address and status managers are released along with the reconnect and
        // callback managers; the receiver goes last.
        mDeviceAddrManager.release();
        mDeviceReconnectManagerModify.destroy();
        mDeviceStatusManager.release();
        mCallbackManager.release();
        unregisterBluetoothReceiver();
    }

    /**
     * 设置当前连接的设备
     *
     * @param device 设备
     */
    @Override
    public void setConnectedDevice(BluetoothDevice device) {
        // Acts only when the device changes. A connected device is pushed into whichever helper
        // holds it, history is re-saved and callbacks hear of the switch; null or an unconnected
        // device is stored without notice.
        if (!BluetoothUtil.deviceEquals(mConnectedDevice, device)) {
            mConnectedDevice = device;
            if (isConnectedDevice(mConnectedDevice)) {
                if (mBluetoothBle.isConnectedBleDevice(mConnectedDevice)) {
                    mBluetoothBle.setConnectedBleDevice(mConnectedDevice);
                } else if (mBluetoothSpp.isConnectedSppDevice(mConnectedDevice)) {
                    mBluetoothSpp.setConnectedSppDevice(mConnectedDevice);
                }
                updateHistoryDeviceList();
                mCallbackManager.onSwitchConnectedDevice(mConnectedDevice);
            }
            JL_Log.d(TAG, "setConnectedDevice", "device : " + BluetoothUtil.printBtDeviceInfo(mConnectedDevice));
        }
    }

    private void registerBluetoothReceiver() {
        if (null == mBluetoothReceiver) {
            mBluetoothReceiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // Only ACL connect and disconnect are received; both only forward to callbacks through
            // handleACLConnection.
            getContext().registerReceiver(mBluetoothReceiver, filter);
        }
    }

    private void unregisterBluetoothReceiver() {
        if (null != mBluetoothReceiver) {
            getContext().unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver =  null;
        }
    }

    /**
     * Runs on the context's broadcast thread and reads the device from the standard EXTRA_DEVICE
     * extra.
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null == intent) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // requireNonNull cannot throw here because null and empty actions returned above.
            switch (Objects.requireNonNull(action)) {
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    JL_Log.d(TAG, "ACTION_ACL_CONNECTED", "device : " + printDeviceInfo(device));
                    handleACLConnection(device, BluetoothProfile.STATE_CONNECTED);
                }
                break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    JL_Log.d(TAG, "ACTION_ACL_DISCONNECTED", "device : " + printDeviceInfo(device));
                    handleACLConnection(device, BluetoothProfile.STATE_DISCONNECTED);
                }
                default:
                    break;
            }
        }
    }

    /**
     * 设置正在连接的设备
     * @param connectingDevice 设备
     */
    private void setConnectingDevice(BluetoothDevice connectingDevice) {
        this.mConnectingDevice = connectingDevice;
    }

    /**
     * 判断是否使用低功耗连接
     * @param device 设备
     * @return true：使用
     */
    private boolean isUseBle(BluetoothDevice device) {
        return BluetoothUtil.isUseBle(getBluetoothOption(), device);
    }

    private void removeDevice(BluetoothDevice device) {
        if (null == device) return;
        // Status entries are dropped under the mapped address when it is valid and under the
        // device itself, then the current-device pointer is re-chosen.
        String deviceAddr = mDeviceAddrManager.getDeviceAddr(device.getAddress());
        JL_Log.d(TAG, "removeDevice", "device : " + device + ", mMappedAddr = " + deviceAddr);
        if (BluetoothAdapter.checkBluetoothAddress(deviceAddr)) {
            mDeviceStatusManager.removeDeviceStatus(deviceAddr);
        }
        mDeviceStatusManager.removeDeviceStatus(device);
        checkNeedChangeConnectedDevice(device);
    }

    /**
     * 清空所有设备的连接状态
     */
    private void clearDevices() {
        // The loop runs over a list built once at the start; after every device is disconnected
        // and removed, the current device is cleared.
        List<BluetoothDevice> list = getConnectedDeviceList();
        for (BluetoothDevice device : list) {
            if (null == device) continue;
            disconnectBtDevice(device);
            removeDevice(device);
        }
        setConnectedDevice(null);
    }

    private void checkNeedChangeConnectedDevice(BluetoothDevice device) {
        // When the removed device was the current one, the replacement is the first connected
        // history device found scanning from the end of the list. If no history device is
        // connected, the current device is cleared.
        if (getConnectedDeviceList().isEmpty()) {
            setConnectedDevice(null);
        } else {
            if (BluetoothUtil.deviceEquals(getConnectedDevice(), device)) {
                List<HistoryBluetoothDevice> historyBluetoothDeviceList = mDeviceAddrManager.getHistoryBtDeviceList();
                if (null != historyBluetoothDeviceList) {
                    for (int i = historyBluetoothDeviceList.size() - 1; i >= 0; i--) {
                        HistoryBluetoothDevice h = historyBluetoothDeviceList.get(i);
                        if (null == h) continue;
                        BluetoothDevice d = getRemoteDevice(h.getAddress());
                        if (isConnectedDevice(d)) {
                            setConnectedDevice(d);
                            return;
                        }
                    }
                }
                setConnectedDevice(null);
            }
        }
    }

    private void syncSystemBleDevice() {
        // Reports history devices that the system holds over BLE but this class has not connected
        // and discovery has not already listed, each with a scan message marked connectable.
        List<BluetoothDevice> deviceList = BluetoothUtil.getConnectedBleDeviceList(mContext);
        if (null == deviceList) return;
        for (BluetoothDevice device : deviceList) {
            HistoryBluetoothDevice historyBluetoothDevice = mDeviceAddrManager.findHistoryBluetoothDevice(device);
            if (null != historyBluetoothDevice && !isConnectedBLEDevice(device)) {
                if (!mBluetoothDiscovery.getDiscoveredBluetoothDevices().contains(device)) {
                    mCallbackManager.onDiscovery(device);
                    mCallbackManager.onDiscovery(device, new BleScanMessage()
                            .setEnableConnect(true));
                }
            }
        }
    }

    /**
     * Finds the SPP link through the mapped address of a BLE device; false for null input or when
     * the mapped address yields no device.
     */
    private boolean checkSppIsConnectedByBle(BluetoothDevice bleDevice) {
        if (null == bleDevice) return false;
        boolean isConnected = false;
        String mappedAddr = mDeviceAddrManager.getDeviceAddr(bleDevice.getAddress());
        BluetoothDevice sppDevice = getRemoteDevice(mappedAddr);
        if (null != sppDevice) {
            isConnected = isConnectedSppDevice(sppDevice);
        }
        return isConnected;
    }

    /**
     * True only for a device now unbonded that equals one of the pending task's two devices; the
     * task is advanced and the caller skips its own bond handling. Without connect permission it
     * returns false.
     */
    private boolean checkUnBondDeviceIsTaskDevice(BluetoothDevice device) {
        if (null == device) return false;
        if (!CommonUtil.checkHasConnectPermission(mContext)) return false;
        if (device.getBondState() == BluetoothDevice.BOND_NONE && null != mRemoveHistoryDeviceTask) {
            if (BluetoothUtil.deviceEquals(device, mRemoveHistoryDeviceTask.getHistoryDevice())) {
                checkRemoveHistoryDeviceTask();
                return true;
            } else if (BluetoothUtil.deviceEquals(device, mRemoveHistoryDeviceTask.getMappedDevice())) {
                checkRemoveHistoryDeviceTask();
                return true;
            }
        }
        return false;
    }

    /**
     * Advances the pending removal by one step and returns at once when no task is pending or
     * connect permission is missing.
     */
    private void checkRemoveHistoryDeviceTask() {
        if (null == mRemoveHistoryDeviceTask || !CommonUtil.checkHasConnectPermission(mContext)) {
            JL_Log.i(TAG, "checkRemoveHistoryDeviceTask", "param is error.");
            return;
        }
        HistoryBluetoothDevice historyBluetoothDevice = mRemoveHistoryDeviceTask.getHistoryBluetoothDevice();
        BluetoothDevice cacheDevice = mRemoveHistoryDeviceTask.getHistoryDevice();
        BluetoothDevice mappedDevice = mRemoveHistoryDeviceTask.getMappedDevice();
        IActionCallback<HistoryBluetoothDevice> callback = mRemoveHistoryDeviceTask.getCallback();
        BluetoothDevice pairDevice, unPairDevice;
        // By default the stored device is unpaired first and the mapped one second; for a classic
        // stored device the roles swap.
        pairDevice = cacheDevice;
        unPairDevice = mappedDevice;
        if (null != cacheDevice && cacheDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            pairDevice = mappedDevice;
            unPairDevice = cacheDevice;
        }
        boolean unPairResult;
        // Each call unpairs at most one device: the first if it is paired, else the second if
        // paired, else the record is removed and success reported. A rejected unpair request
        // removes the record, clears the task and reports 4113.
        boolean isPairFirstDevice = isPaired(pairDevice);
        JL_Log.d(TAG, "checkRemoveHistoryDeviceTask", "isPairFirstDevice : " + isPairFirstDevice);
        // Example: the first device is already unbonded and the second is still paired, so the
        // second is unpaired; its bond event runs this again and ends in the neither-paired branch
        // with success.
        if (!isPairFirstDevice) {
            boolean isPairSecondDevice = isPaired(unPairDevice);
            JL_Log.d(TAG, "checkRemoveHistoryDeviceTask", "isPairSecondDevice : " + isPairSecondDevice);
            if (isPairSecondDevice) {
                unPairResult = tryToUnPair(unPairDevice);
                JL_Log.d(TAG, "checkRemoveHistoryDeviceTask", "isAddUnPairSecondDevice : " + unPairResult);
                if (!unPairResult) {    //Un-Pair Failed.
                    List<HistoryBluetoothDevice> deleteDevices = new ArrayList<>();
                    deleteDevices.add(historyBluetoothDevice);
                    removeHistoryRecord(deleteDevices);
                    mRemoveHistoryDeviceTask = null;
                    if (null != callback) {
                        callback.onError(new BaseError(1, 4113, "removeHistoryDevice failed."));
                    }
                }
            } else {  //Both devices are not paired.
                List<HistoryBluetoothDevice> deleteDevices = new ArrayList<>();
                deleteDevices.add(historyBluetoothDevice);
                removeHistoryRecord(deleteDevices);
                mRemoveHistoryDeviceTask = null;
                if (null != callback) {
                    callback.onSuccess(historyBluetoothDevice);
                }
            }
        } else {  //Un-Pair First Device.
            unPairResult = tryToUnPair(pairDevice);
            JL_Log.d(TAG, "checkRemoveHistoryDeviceTask", "isAddUnPairFirstDevice : " + unPairResult);
            if (!unPairResult) {    //Un-Pair Failed.
                List<HistoryBluetoothDevice> deleteDevices = new ArrayList<>();
                deleteDevices.add(historyBluetoothDevice);
                removeHistoryRecord(deleteDevices);
                mRemoveHistoryDeviceTask = null;
                if (null != callback) {
                    callback.onError(new BaseError(1, 4113));
                }
            }
        }
    }

    private void removeHistoryRecord(List<HistoryBluetoothDevice> removeDevices) {
        List<HistoryBluetoothDevice> historyBluetoothDeviceList = mDeviceAddrManager.getHistoryBtDeviceList();
        // Nothing happens when the history or removal list is null or empty, or when more records
        // are requested than exist.
        if (null == historyBluetoothDeviceList || historyBluetoothDeviceList.isEmpty() ||
                null == removeDevices || removeDevices.isEmpty() || historyBluetoothDeviceList.size() < removeDevices.size()) {
            return;
        }
        // removeAll uses HistoryBluetoothDevice equality; only when something was removed is the
        // list saved back and each record's address data cleared.
        boolean isDeleteRecord = historyBluetoothDeviceList.removeAll(removeDevices);
        JL_Log.d(TAG, "removeHistoryRecord", "isDeleteRecord : " + isDeleteRecord);
        if (isDeleteRecord) {
            mDeviceAddrManager.syncHistoryBluetoothDeviceRecord(historyBluetoothDeviceList);
            String cacheBleDeviceAddr = mDeviceAddrManager.getCacheBleDeviceAddr();
            for (HistoryBluetoothDevice h : removeDevices) {
                if (null == h) continue;
                String cacheAddr = h.getAddress();
                String mappedAddr = mDeviceAddrManager.getDeviceAddr(cacheAddr);
                // The key is the mapped address for records whose type is not 0, else the stored
                // address. The cached BLE address is dropped when it matches the key, and the
                // key's mapping is dropped only when the mapped address is valid.
                String removeKey = h.getType() != 0 ? mappedAddr : cacheAddr;
                if (mDeviceAddrManager.isMatchDevice(cacheBleDeviceAddr, removeKey)) {
                    JL_Log.d(TAG, "removeHistoryRecord", "removeCacheBluetoothDeviceAddr " + cacheBleDeviceAddr);
                    mDeviceAddrManager.removeCacheBluetoothDeviceAddr();
                }
                if (BluetoothAdapter.checkBluetoothAddress(mappedAddr)) {
                    JL_Log.d(TAG, "removeHistoryRecord", "removeDeviceAddr " + mappedAddr);
                    mDeviceAddrManager.removeDeviceAddr(removeKey);
                }
            }
        }
    }

    private int getConnectWay(BluetoothDevice device) {
        // Lookup order is the saved way for the device address, then for its mapped address, then
        // the configured priority; -1 comes back only for null input.
        if (null == device) return -1;
        int connection = mDeviceAddrManager.getDeviceConnectWay(device.getAddress());
        if (connection != -1) return connection;
        String mappedAddress = mDeviceAddrManager.getDeviceAddr(device.getAddress());
        connection = mDeviceAddrManager.getDeviceConnectWay(mappedAddress);
        if (connection != -1) return connection;
        connection = getBluetoothOption().getPriority();
        return connection;
    }

    private void handleBrEdrProfileStatus(BluetoothDevice device, int profile, int status) {
        // Events for the device the classic helper is itself connecting are only logged.
        BluetoothDevice connectingBrEdrDevice = mBluetoothBrEdr.getConnectingBrEdrDevice();
        if (BluetoothUtil.deviceEquals(connectingBrEdrDevice, device)) {
            JL_Log.i(TAG, "handleBrEdrProfileStatus", CommonUtil.formatString("Connecting brEdr, device : %s, protocol : %d, status : %s",
                    printDeviceInfo(device), profile, BluetoothUtil.printBtConnection(status)));
            return;
        }
        //非设备连接之间的偶发错误
        if (!checkIsValidDevice(device) || BluetoothUtil.deviceEquals(device, getConnectingDevice())) {
            return;
        }

        JL_Log.d(TAG, "handleBrEdrProfileStatus", CommonUtil.formatString("device : %s, protocol : %d, status : %s",
                printDeviceInfo(device), profile, BluetoothUtil.printBtConnection(status)));
        // Only connected states are handled; classic profile disconnects change nothing here.
        if (status == BluetoothProfile.STATE_CONNECTED) {
            boolean shouldReconnect = false;
            switch (profile) {
                //A2dp返回的连接成功，直接执行回连逻辑
                case BluetoothProfile.A2DP: {
                    shouldReconnect = true;
                }
                break;
                //Hfp返回的连接成功，需要判断A2dp是否已连接成功。若已成功，则同上
                case BluetoothProfile.HEADSET: {
                    // HFP alone is enough when A2DP is also connected or the device lacks A2DP.
                    int a2dpStatus = isConnectedByA2dp(device);
                    if (a2dpStatus == BluetoothProfile.STATE_CONNECTED) {
                        shouldReconnect = true;
                    }
                    if (!shouldReconnect) {
                        //设备不支持A2dp时，同样执行回连逻辑
                        if (!deviceHasA2dp(device)) {
                            shouldReconnect = true;
                        }
                    }
                }
                break;
            }
            if (shouldReconnect && getBluetoothOption().isReconnect()) {
                // With way 1 the classic device becomes current only if its SPP link is up, and
                // connectedDevice stays null. Other ways look for a connected BLE link on the
                // mapped address and report success when one is found.
                String mappedAddress = mDeviceAddrManager.getDeviceAddr(device.getAddress());
                BluetoothDevice connectedDevice = null;
                int connectWay = getConnectWay(device);
                if (connectWay == 1) {
                    if (isConnectedSppDevice(device)) {
                        mConnectedDevice = device;
                    }
                } else {
                    connectedDevice = getRemoteDevice(mappedAddress);
                    if (null == connectedDevice || !isConnectedBLEDevice(connectedDevice)) {
                        connectedDevice = null;
                    }
                }
                JL_Log.d(TAG, "handleBrEdrProfileStatus", "connected device : " + printDeviceInfo(connectedDevice));
                if (null != connectedDevice) {
                    tryToChangeActivityDevice(connectedDevice, device);
                    onConnectSuccess(connectedDevice);
                } else {
                    // The reconnect target is the mapped BLE device when the way is 0 and one
                    // exists, else the classic device. Delay is at least 800 ms: a configured 500
                    // gives 800, and 1200 stays 1200.
                    BluetoothDevice reconnectDevice = device;
                    if (connectWay == 0) {
                        BluetoothDevice bleDevice = getRemoteDevice(mappedAddress);
                        if (null != bleDevice) {
                            reconnectDevice = bleDevice;
                        }
                    }
                    long delay = getBluetoothOption().getReconnectDelay();
                    delay = Math.max(delay, 800);
                    mHandler.removeMessages(MSG_RECONNECT_DEVICE);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RECONNECT_DEVICE, reconnectDevice), delay);
                }
            }
        }
    }

    private boolean isMatchDevice(BluetoothDevice device, BluetoothDevice otherDevice) {
        return mDeviceAddrManager.isMatchDevice(device, otherDevice);
    }


    private boolean checkIsValidDevice(BluetoothDevice device) {
        if (null == device) return false;
        // A device is valid when the address manager matches it to the connecting device, when it
        // has a history record, or when it is connected; events for other devices are dropped.
        return isMatchDevice(device, getConnectingDevice())
                || null != mDeviceAddrManager.findHistoryBluetoothDevice(device)
                || isConnectedDevice(device);
    }

    /**
     * 通知设备连接状态
     *
     * @param device 设备
     * @param status 0：断开，1：已连接，2：连接失败，3：正在连接
     */
    private void notifyConnectionStatus(BluetoothDevice device, int status) {
        if (!checkIsValidDevice(device)) return;
        int connectStatus = mDeviceStatusManager.getDeviceConnectStatus(device);
        // A status equal to the one the status manager already holds is suppressed, so repeated
        // reports do nothing.
        if (connectStatus == status) return;
        JL_Log.d(TAG, "notifyConnectionStatus", "device : " + printDeviceInfo(device) + ", status : " + BluetoothUtil.printConnectionState(status));
        // Any final status (0, 1 or 2) for the connecting device releases the slot and cancels the
        // timeout; status 3 keeps both.
        if (status != 3) {
            if (isMatchDevice(device, getConnectingDevice())) {
                setConnectingDevice(null);
                mHandler.removeMessages(MSG_CONNECT_DEVICE_TIMEOUT);
            }
            switch (status) {
                case 0: {
                    removeDevice(device);
                }
                break;
                case 1: {
                    // A newly connected device becomes current only when none is set, so a second
                    // connection leaves the current device in place.
                    if (getConnectedDevice() == null) {
                        setConnectedDevice(device);
                    }
                    JL_Log.d(TAG, "notifyConnectionStatus", "connected List : " + getConnectedDeviceList().size());
                }
                break;
                case 2:
                    removeDevice(device);
                    break;
            }
            // After each final status, every connected history device has its protocol saved
            // again.
            updateHistoryDeviceList();
        }
        // Callbacks receive every status that got past the checks above, including 3.
        mCallbackManager.onConnection(device, status);
    }

    /**
     * Saves protocol 1 when an SPP link exists, else 0, and caches the device's address; a device
     * that is not connected is ignored.
     */
    private void markConnectedDeviceInfo(BluetoothDevice device) {
        if (!isConnectedDevice(device)) return;
        int protocol = isConnectedSppDevice(device) ? 1 : 0;
        JL_Log.i(TAG, "markConnectedDeviceInfo", "device : " + printDeviceInfo(device) + ", protocol : " + protocol);
        mDeviceAddrManager.saveBluetoothDeviceAddr(device, protocol);
        mDeviceAddrManager.saveCacheBleDeviceAddr(device);
    }

    private void updateHistoryDeviceList() {
        List<HistoryBluetoothDevice> historyBluetoothDeviceList = mDeviceAddrManager.getHistoryBtDeviceList();
        if (null == historyBluetoothDeviceList) return;

        // Works on a copy of the history list; each connected record device is saved with protocol
        // 0 for BLE and 1 otherwise, then the current device's address is cached.
        List<HistoryBluetoothDevice> historyBluetoothDevices = new ArrayList<>(historyBluetoothDeviceList);
        for (HistoryBluetoothDevice historyBluetoothDevice : historyBluetoothDevices) {
            BluetoothDevice device = BluetoothUtil.getRemoteDevice(historyBluetoothDevice.getAddress());
            if (isConnectedDevice(device)) {
                int protocol = isConnectedBLEDevice(device) ? 0 : 1;
                mDeviceAddrManager.saveBluetoothDeviceAddr(device, protocol);
            }
        }
        BluetoothDevice device = getConnectedDevice();
        if (null != device) {
            mDeviceAddrManager.saveCacheBleDeviceAddr(device);
        }
    }

    private void onConnectSuccess(BluetoothDevice connectedDevice) {
        int status = mDeviceStatusManager.getDeviceConnectStatus(connectedDevice);
        JL_Log.d(TAG, "onConnectSuccess", "connectionState = " + BluetoothUtil.printConnectionState(status));
        // Success is announced only when the stored status is not already 1 and the device passes
        // the authentication rule; an unauthenticated device keeps its current status.
        if (status != 1 && checkDeviceIsCertify(connectedDevice)) {   //已认证
            notifyConnectionStatus(connectedDevice, 1);
        }
    }

    private void onConnectFailed(BluetoothDevice device) {
        int status = mDeviceStatusManager.getDeviceConnectStatus(device);
        JL_Log.d(TAG, "onConnectFailed", "connectionState = " + BluetoothUtil.printConnectionState(status));
        // Failure is announced only when the stored status is not already 2, and any link to the
        // device is then closed.
        if (status != 2) {
            notifyConnectionStatus(device, 2);
            disconnectBtDevice(device);
        }
    }


    /**
     * 处理设备ACL连接
     *
     * @param device device
     * @param state  state
     */
    private void handleACLConnection(BluetoothDevice device, int state) {
        // ACL events only reach callbacks and do not change connection state.
        mCallbackManager.onBtDeviceConnectStatus(device, state);
    }

    /**
     * 开始更改MTU
     *
     * @param device device
     */
    private void startChangeMtu(BluetoothDevice device) {
        int mtu = getBluetoothOption().getMtu();
        // MTU negotiation runs only for a configured MTU above 20 and an accepted request;
        // otherwise the connection is announced at once. Example: 512 with an accepted request
        // waits for onBleMtuChanged, while 20 reports connected immediately.
        if (mtu > 20) {
            isWaitingMtuResult = mBluetoothBle.requestBleMtu(device, mtu);
        } else {
            isWaitingMtuResult = false;
        }
        if (!isWaitingMtuResult) {
            notifyConnectionStatus(device, 1);
        }
    }

    private void tryToChangeActivityDevice(BluetoothDevice device, BluetoothDevice mappedDevice) {
    }
}
