/*
 * Scans for BLE advertisements that carry one manufacturer-data block, turns each into a BleAdvMsg
 * for listeners, and manages a single GATT connection at a time. connectGatt opens the link. The
 * connection callback then requests an MTU, and onMtuChanged starts service discovery.
 * onServicesDiscovered calls initService, which enables notifications on the common service; after
 * that, writeCommonData and writeCommonDataByDeviceId send data to it. Every read or write goes
 * through one FIFO queue guarded by a busy flag, so only one GATT operation is outstanding; a
 * completion callback or a 2000 ms timeout releases the next. Per-address connection states and
 * negotiated MTUs live in maps, and events reach registered IBleEventListener instances, some
 * directly and some posted through the handler.
 */
package com.selviro.nankasound.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.constant.BleRequestType;
import com.selviro.nankasound.constant.BleScanState;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.data.BleAdvMsg;
import com.selviro.nankasound.data.BleRequest;
import com.selviro.nankasound.data.DeviceInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * BLE蓝牙管理类
 **/
public class ShowBleSignalManager {
    public static final String TAG = "ShowBleManager";
    /**
     * scanLeDevice posts stopScanTask after this delay, so a scan ends after 60 s unless it is
     * stopped or restarted first.
     */
    private static final long SCAN_PERIOD = 60 * 1000L; // 蓝牙扫描超时时间(单位: 毫秒)
    /**
     * This is the delay after which requestTimeoutTask frees the busy flag, both for queued
     * requests and for the read probe in verifyDeviceConnection2.
     */
    private static final long REQUEST_TIMEOUT = 2000L; // 请求超时时间(单位: 毫秒)
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one. The scan stop, request timeouts, the discovery reset and
     * connection-change notifications all run there.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the last known BluetoothProfile state per device address. It is written by
     * connectGatt, disconnectGatt, closeGatt, the GATT callback and both verify methods, and read
     * by isBleConnected and the verify methods. An address with no entry counts as disconnected.
     */
    private final HashMap<String, Integer> bleDeviceConnectionState = new HashMap<>();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * This is the one GATT handle, and every per-device check compares against its device address.
     * It is assigned only in connectGatt and never reset to null, so it keeps pointing at the last
     * device even after closeGatt.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set by initCommonService, so it stays null until the common service has been found once.
     * Both write methods return early while it is null.
     */
    private BluetoothGattCharacteristic commonWriteCharacteristic;
    private final Set<IBleEventListener> bleEventListeners = new CopyOnWriteArraySet<>(); // 蓝牙事件监听器
    private boolean scanning = false;
    private final Queue<BleRequest> requestQueue = new ConcurrentLinkedQueue<>(); // 请求队列
    private volatile boolean isDeviceBusy = false; // 设备是否繁忙(无法读写数据) // 使用volatile保证可见性
    /**
     * Set to true only after initService finds the common service. It is cleared by
     * disconnectGatt, closeGatt, a failed initService and the disconnected callback.
     */
    private boolean isServiceReady; // 服务是否就绪
    /**
     * True from a successful connection until onServicesDiscovered arrives or the 10 s reset runs.
     * connectGatt refuses new connections while it is set.
     */
    private boolean isDiscoveryService; // 是否正在发现服务

    // BLE事件监听器
    public static abstract class IBleEventListener {

        /**
         * Receives a BluetoothProfile state value, not a GATT status code. It is delivered by
         * posting to the handler, so it runs on the handler's thread after the state map has
         * already been updated.
         */
        public void onBleConnectionChange(BluetoothDevice device, int status) {
        }

        /**
         * Called synchronously from the scan callback, once for every matching advertisement, so
         * the same device is reported repeatedly while scanning.
         */
        public void onBleDiscovery(BluetoothDevice device, BleAdvMsg bleAdvMsg) {
        }

        /**
         * Fired only for notifications from the common notify characteristic, with COMMON_SERVICE
         * as the type and the raw notified bytes.
         */
        public void onBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] value) {
        }

        /**
         * Called from initService before isServiceReady is set to true. Calling isServiceReady
         * from inside this callback therefore still returns the earlier value.
         */
        public void onBleServiceReady(BluetoothDevice device) {
        }

        /**
         * Called when discovery succeeded but the common service is absent, and isServiceReady
         * then becomes false.
         */
        public void onBleServiceNotFound(BluetoothDevice device) {
        }

        /**
         * Reports BLE_SCAN_START when a scan starts and BLE_SCAN_STOP from stopLeScan, except when
         * Bluetooth is off.
         */
        public void onBleScanState(BleScanState bleScanState) {
        }
    }

    /**
     * Posted by scanLeDevice as the 60 s scan limit. Each scanLeDevice call removes it first, so
     * at most one pending stop exists.
     */
    private final Runnable stopScanTask = this::stopLeScan;

    /**
     * Posted 10 s after a connection succeeds. If onServicesDiscovered never arrives, this clears
     * the flag so connectGatt can try again; onServicesDiscovered removes it when discovery
     * completes.
     */
    private final Runnable resetDiscoveryFlagTask = new Runnable() {
        @Override
        public void run() {
            isDiscoveryService = false;
        }
    };

    /**
     * Runs when no completion callback arrived within REQUEST_TIMEOUT. Going through notifyRequest
     * frees the busy flag and starts the head of the queue, which retries a request whose GATT
     * call returned false.
     */
    private final Runnable requestTimeoutTask = () -> {
        LogUtil.info(TAG, "request timeout");
        notifyRequest();
    };

    /**
     * Scan callback.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        // Handles one advertisement. A result without a scan record, or without manufacturer data
        // for the ID below, is ignored.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ScanRecord scanRecord = result.getScanRecord();
            if(scanRecord == null) return;

            // Only the manufacturer-specific data for company ID 0x05D6 is used. The returned
            // array excludes the two ID bytes, so index 0 is the first payload byte.
            byte[] data = scanRecord.getManufacturerSpecificData(0x05D6);

            if(data == null) return;

            // Two payload layouts are told apart by the first byte. A non-zero byte means the
            // fields are parsed here: bid from bytes 0–1, pid from 2–3, EDR connect state from 4
            // and the EDR MAC from 5–10. A zero byte means the whole array goes to the BleAdvMsg
            // constructor. Non-zero payloads shorter than 11 bytes are dropped without notice.
            if(data[0] != 0x00){
                // 如果第一个byte值不是0
                // 需要读取到下标10 (EDR mac 占 5~10)
                if(data.length >= 11){
                    BleAdvMsg bleAdvMsg = new BleAdvMsg();
                    // The pid is set before the bid but read from later bytes. ByteUtil.bytesToInt
                    // combines the two given bytes into one value.
                    bleAdvMsg.setPid(ByteUtil.bytesToInt(data[2], data[3]));
                    bleAdvMsg.setBid(ByteUtil.bytesToInt(data[0], data[1]));

                    //设备已被EDR连接的状态
                    bleAdvMsg.setEdrConnectState((int) data[4]);
                    //EDR的mac地址
                    StringBuilder scannerEdrMac = new StringBuilder();
                    // Builds the six MAC bytes into colon-separated hex, with a colon before every
                    // byte except the first. Each byte is XORed with 0xAD first; for example, 0x01
                    // becomes 0xAC. The XOR promotes to int, so the (byte) cast keeps the low 8
                    // bits: a payload byte of -1 gives 0xFFFFFF52, which the cast turns into 0x52.
                    for (int i = 5; i < 11; i++) {
                        if(i == 5){
                            scannerEdrMac.append(ByteUtil.byteToClearHexString((byte) (data[i] ^ 0xAD)));
                        }else{
                            scannerEdrMac.append(":");
                            scannerEdrMac.append(ByteUtil.byteToClearHexString((byte) (data[i] ^ 0xAD)));
                        }
                    }
                    bleAdvMsg.setEdrMac(scannerEdrMac.toString());
                    LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);
                    notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg);
                }
                // Returns whether or not the length check passed, so a short non-zero payload
                // never reaches the zero-byte path.
                return;
            }

            // The zero-first-byte layout is parsed by the BleAdvMsg constructor from the full
            // payload.
            BleAdvMsg bleAdvMsg = new BleAdvMsg(data);
            LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);
            notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg);
        }

        // Batched results are passed to the superclass only and produce no discovery events.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        // A failed scan is only logged. Listeners receive no scan-state event, and the stop timer
        // stays posted.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.error(TAG, "onScanFailed : " + errorCode);
        }
    };

    /**
     * Holder-class idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static final class SingleTon {
        public static final ShowBleSignalManager instance = new ShowBleSignalManager();
    }

    private ShowBleSignalManager() {
    }

    public static ShowBleSignalManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * 开始扫描蓝牙设备
     */
    public void scanLeDevice() {
        // The adapter and scanner are fetched on first use and cached. If either lookup yields
        // null, the call returns without scanning or notifying.
        if(bluetoothAdapter == null) bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null) return;

        if(bluetoothLeScanner == null) bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if(bluetoothLeScanner == null) return;

        // Removing the pending stop first means a fresh start always gets a full 60 s timer. A
        // call that arrives during a scan never leaves a stale stop behind.
        handler.removeCallbacks(stopScanTask);
        // Acts as a toggle: called while not scanning it starts a scan, and called during a scan
        // it stops it.
        if(!scanning) {
            scanning = true;
            LogUtil.info(TAG, "startScan");
            bluetoothLeScanner.startScan(leScanCallback);
            handler.postDelayed(stopScanTask, SCAN_PERIOD);
            notifyBleScanState(BleScanState.BLE_SCAN_START);
        } else {
            stopLeScan();
        }
    }

    /**
     * 停止扫描
     */
    public void stopLeScan() {
        // With Bluetooth off, only the scanning flag is cleared and no stop state is reported.
        if(!BluetoothUtil.isBluetoothEnable()) {
            scanning = false;
            return;
        }

        if(bluetoothLeScanner != null) {
            scanning = false;
            bluetoothLeScanner.stopScan(leScanCallback);
            LogUtil.info(TAG, "stopLeScan");
            notifyBleScanState(BleScanState.BLE_SCAN_STOP);
        }
    }

    /**
     * 获取当前操作的物理mac
     */
    public String getCurrentMac() {
        // Returns the address of the device owning the current handle, or "" when no handle was
        // ever created. The handle is never cleared, so this still returns the last device after a
        // disconnect or close.
        if(bluetoothGatt == null) return "";
        return bluetoothGatt.getDevice().getAddress();
    }

    /**
     * 直接获取包含ble mac地址的mac
     */
    public String getBleMac(BluetoothDevice device) {
        if(device == null) return "";
        return device.getAddress();
    }

    /**
     * 建立连接
     */
    public synchronized void connectGatt(BluetoothDevice device) {
        // Synchronized so two callers cannot both pass the checks and open handles at once. Order
        // of steps: stop scanning, reject an address already in STATE_CONNECTING, reject while
        // discovery is in progress, release any previous handle, then connect.
        if(device == null) return;

        // 连接设备时停止扫描
        stopLeScan();

        // A missing entry means the address was never tried. Any state other than CONNECTING,
        // including CONNECTED, lets the method go on and reconnect.
        Integer connectState = bleDeviceConnectionState.get(device.getAddress());
        // 正在连接中不进行重复的连接
        if(connectState != null && connectState == BluetoothProfile.STATE_CONNECTING) {
            LogUtil.info(TAG, "connectGatt fail connecting");
            return;
        }

        // 正在发现服务时不进行连接
        if(isDiscoveryService) {
            LogUtil.info(TAG, "connectGatt fail isDiscoveryService");
            return;
        }

        // 先断开连接再重新连接
        if(bluetoothGatt != null) {
            BluetoothDevice nowBluetoothDevice = bluetoothGatt.getDevice();
            if(nowBluetoothDevice != null) {
                // An open GATT to another device is disconnected and closed before connecting. A
                // handle for the same address is closed here without a disconnect notice.
                if(!device.getAddress().equals(nowBluetoothDevice.getAddress())) {
                    // 断开连接
                    disconnectGatt();

                    // 关闭连接
                    closeGatt();
                } else {
                    bluetoothGatt.close();
                }
            }
        }

        LogUtil.info(TAG, "connectGatt device = " + device.getAddress());

        // Marking the address CONNECTING before the call makes a repeat connectGatt for the same
        // address return early until the callback replaces the state. autoConnect false makes a
        // direct connection attempt, and TRANSPORT_LE forces the LE transport on dual-mode
        // devices.
        bleDeviceConnectionState.put(device.getAddress(), BluetoothProfile.STATE_CONNECTING);
        bluetoothGatt = device.connectGatt(ContextUtil.getAppContext(), false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Looks up the stored DeviceInfo by address and fills in its BLE MAC only when none is set, so
     * an existing value is never overwritten. It saves through DeviceManager only when it actually
     * changed the value.
     */
    private void updateDeviceInfoBleMac(BluetoothDevice device) {
        // 通过设备地址查询是否有该设备信息
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(device.getAddress());
        if(deviceInfo == null) return;
        if(deviceInfo.getBleMac() != null) return;
        deviceInfo.setBleMac(device.getAddress());
        DeviceManager.getInstance().saveDevice(deviceInfo);
    }

    /**
     * 仅断开连接
     */
    public void disconnectGatt() {
        // disconnect only starts the link teardown. This method updates the state map and notifies
        // listeners at once, without waiting for the callback, so the later disconnected callback
        // can notify listeners a second time.
        if(bluetoothGatt == null) return;

        BluetoothDevice device = bluetoothGatt.getDevice();
        bluetoothGatt.disconnect();
        // 断开时, 停止服务
        isServiceReady = false;

        // 更新所有BLE连接状态
        bleDeviceConnectionState.put(device.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
        // 通知UI
        notifyBleConnectionChange(device, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * 关闭连接, 释放资源： 单独调用会断开连接
     */
    public void closeGatt() {
        // After close the handle delivers no more callbacks, so the disconnected state is written
        // and reported here directly. The field still references the closed handle afterwards.
        if(bluetoothGatt == null) return;

        bluetoothGatt.close();
        // 停止服务
        isServiceReady = false;
        BluetoothDevice device = bluetoothGatt.getDevice();

        // 更新所有BLE连接状态
        bleDeviceConnectionState.put(device.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
        // 通知UI
        notifyBleConnectionChange(device, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Acts only when deviceId is a valid address and matches the current handle's device; any
     * other address is a no-op.
     */
    public void disconnectGatt(String deviceId) {
        if((bluetoothGatt == null) || !BluetoothUtil.isBluetoothAddress(deviceId)) return;

        if(deviceId.equals(bluetoothGatt.getDevice().getAddress())) disconnectGatt();
    }

    /**
     * Same address guard as disconnectGatt(String), but releases the handle through closeGatt.
     */
    public void closeGatt(String deviceId) {
        if((bluetoothGatt == null) || !BluetoothUtil.isBluetoothAddress(deviceId)) return;

        if(deviceId.equals(bluetoothGatt.getDevice().getAddress())) closeGatt();
    }

    /**
     * 设备是否连接
     */
    public boolean isBleConnected(String deviceId) {
        // Reads only the cached state and makes no radio traffic. An unknown address maps to 0,
        // which equals STATE_DISCONNECTED, so it returns false.
        if(!BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        Integer connectState = bleDeviceConnectionState.get(deviceId);
        if(connectState == null) connectState = 0;
        return (connectState == BluetoothProfile.STATE_CONNECTED);

    }

    /**
     * 验证设备是否真的处于连接状态
     * @param deviceId 设备ID
     * @return 如果设备真的处于连接状态返回true，否则返回false
     */
    public boolean verifyDeviceConnection(String deviceId) {
        // Trusts the cache only for a device that is not the current handle's. For the current
        // device, readRemoteRssi serves as a liveness probe: only whether the stack accepted the
        // request is checked, since the RSSI result callback is not handled here. A refusal or an
        // exception marks the address disconnected.
        if(!BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        Integer connectState = bleDeviceConnectionState.get(deviceId);
        if(connectState == null || connectState != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }

        if(bluetoothGatt != null && bluetoothGatt.getDevice().getAddress().equals(deviceId)) {
            try {
                if(bluetoothGatt.getDevice() == null) {
                    bleDeviceConnectionState.put(deviceId, BluetoothProfile.STATE_DISCONNECTED);
                    return false;
                }
                boolean result = bluetoothGatt.readRemoteRssi();

                if(!result){
                    bleDeviceConnectionState.put(deviceId, BluetoothProfile.STATE_DISCONNECTED);
                    return false;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "验证设备连接状态时出错: " + e.getMessage());
                bleDeviceConnectionState.put(deviceId, BluetoothProfile.STATE_DISCONNECTED);
                return false;
            }
        }

        return bleDeviceConnectionState.get(deviceId) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Like verifyDeviceConnection, but probes by reading characteristic ff99 of service ff77. If
     * either is missing on the device, no probe is made and the cached CONNECTED state decides.
     */
    public boolean verifyDeviceConnection2(String deviceId) {
        if(!BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        Integer connectState = bleDeviceConnectionState.get(deviceId);
        if(connectState == null || connectState != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }

        if(bluetoothGatt != null && bluetoothGatt.getDevice().getAddress().equals(deviceId)) {
            try {
                BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("0000ff77-0000-1000-8000-00805f9b34fb"));
                if (service != null) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000ff99-0000-1000-8000-00805f9b34fb"));
                    if (characteristic != null) {
                        // The probe takes the request slot so queued requests wait for its
                        // callback. It is skipped while a queued request is in flight.
                        boolean result = true;
                        // Locks on this, the same lock tryRequest holds, so the busy check-and-set
                        // cannot interleave with starting a queued request. The read's completion
                        // reaches dealCharacteristicRead, which calls notifyRequest and frees the
                        // slot.
                        synchronized (this) {
                            if (!isDeviceBusy) {
                                result = bluetoothGatt.readCharacteristic(characteristic);
                                if (result) {
                                    isDeviceBusy = true;
                                    handler.postDelayed(requestTimeoutTask, REQUEST_TIMEOUT);
                                }
                            }
                        }
                        // result stays true when the slot was busy and no probe ran. Only an
                        // explicit refusal by the stack downgrades the state.
                        if (!result) {
                            bleDeviceConnectionState.put(deviceId, BluetoothProfile.STATE_DISCONNECTED);
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "验证设备连接状态时出错: " + e.getMessage());
                bleDeviceConnectionState.put(deviceId, BluetoothProfile.STATE_DISCONNECTED);
                return false;
            }
        }

        return bleDeviceConnectionState.get(deviceId) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Answers only for the current handle's device; any other address returns false even if that
     * device once had its service ready.
     */
    public boolean isServiceReady(String deviceId) {
        if((bluetoothGatt == null) || !BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        if(!deviceId.equals(bluetoothGatt.getDevice().getAddress())) return false;

        return isServiceReady;
    }

    /**
     * 开始服务
     */
    private void initService() {
        // Runs once per successful discovery. The last-device address is saved only when the
        // common service exists, so connectLastDevice never targets a device without it.
        if(bluetoothGatt == null) return;
        BluetoothDevice device = bluetoothGatt.getDevice();

        if(!initCommonService()) {
            notifyBleServiceNotFound(device);
            isServiceReady = false;
            return;
        }

        saveLastDeviceMac(device.getAddress());
        LogUtil.info(TAG, "initService success");
        notifyBleServiceReady(device);
        isServiceReady = true;
    }

    /**
     * 通用数据服务
     */
    private boolean initCommonService() {
        // Enabling notifications takes two steps: setCharacteristicNotification registers locally,
        // and the Client Characteristic Configuration descriptor (0x2902) write tells the device.
        // That write is queued, and the method returns true as soon as it is queued, so ready is
        // reported before onDescriptorWrite confirms it.
        BluetoothGattService commonService = bluetoothGatt.getService(UUID.fromString("00006800-0000-1000-8000-00805f9b34fb"));
        if(commonService == null) {
            LogUtil.error(TAG, "not found common service");
            return false;
        }

        commonWriteCharacteristic = commonService.getCharacteristic(UUID.fromString("00006801-0000-1000-8000-00805f9b34fb"));
        BluetoothGattCharacteristic commonNotifyCharacteristic = commonService.getCharacteristic(UUID.fromString("00006802-0000-1000-8000-00805f9b34fb"));
        BluetoothGattDescriptor commonNotifyDescriptor = commonNotifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean isNotify = bluetoothGatt.setCharacteristicNotification(commonNotifyCharacteristic, true);
        LogUtil.info(TAG, "commonNotifyCharacteristic isNotify = " + isNotify);
        // This is the first queued request on a fresh link. Data writes made right after
        // onBleServiceReady wait behind it in the queue.
        request(new BleRequest(BleRequestType.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, commonNotifyCharacteristic, commonNotifyDescriptor));


        return true;
    }

    /**
     * 写入通用数据
     */
    public void writeCommonData(byte[] data) {
        // Queues the data as one write with no MTU check or chunking, so payloads longer than the
        // negotiated MTU minus 3 are sent whole.
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data));
        if(commonWriteCharacteristic == null || bluetoothGatt == null || data == null) return;

        LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
        request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
    }

    /**
     * 写入通用数据(根据传入的DeviceId判断设备是否与当前连接的设备匹配)
     */
    public void writeCommonDataByDeviceId(String deviceId, byte[] data) {
        // Expects a non-null deviceId, since equals is called on it. A mismatch with the current
        // handle's device drops the data silently.
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data));
        if(commonWriteCharacteristic == null || bluetoothGatt == null || data == null || !deviceId.equals(bluetoothGatt.getDevice().getAddress())) return;

        // 检查特征是否支持写操作
        int properties = commonWriteCharacteristic.getProperties();
        LogUtil.info(TAG, "Characteristic properties: " + properties);

        // The write type is stored on the shared characteristic object, so the choice made here
        // also applies to later writeCommonData calls. Write with response takes precedence when
        // both properties are present.
        if((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            // 支持带响应的写操作
            commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            LogUtil.info(TAG, "Using WRITE_TYPE_DEFAULT");
        } else if((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            // 支持无响应的写操作
            commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            LogUtil.info(TAG, "Using WRITE_TYPE_NO_RESPONSE");
        } else {
            LogUtil.error(TAG, "Characteristic does not support write operations");
            return;
        }

        // 获取该设备协商后的MTU
        int currentMtu = getMtu(deviceId);

        // 如果MTU不大于默认值，使用更保守的设置
        if(currentMtu <= 23) {
            LogUtil.info(TAG, "MTU negotiation may not be completed, using default MTU value");
            // Any value at or below 23, including the default from getMtu before negotiation, is
            // treated as exactly 23, which gives a 20-byte payload.
            currentMtu = 23;
        }

        // 减去ATT头部开销 (3字节)
        int maxPayloadSize = currentMtu - 3;

        // 如果数据长度小于等于MTU，直接写入
        if(data.length <= maxPayloadSize) {
            // With a negotiated MTU of 255 the payload limit is 252, so a 200-byte array is queued
            // as a single write.
            LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
            request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
        } else {
            // 数据超过MTU，需要分片发送
            LogUtil.info(TAG, "Data too long, splitting into chunks. Data length: " + data.length + ", MTU: " + currentMtu);
            // Example: 600 bytes at MTU 255 become chunks of 252, 252 and 96 bytes.
            sendDataInChunks(data, maxPayloadSize);
        }
    }

    /**
     * 分片发送长数据
     * @param data 要发送的数据
     * @param maxChunkSize 每个分片的最大大小
     */
    private void sendDataInChunks(byte[] data, int maxChunkSize) {
        // Each chunk becomes its own queued write, and the FIFO queue keeps them in order. Between
        // enqueues the calling thread sleeps 30 ms, so n chunks block the caller for (n−1)×30 ms;
        // 3 chunks take 60 ms. maxChunkSize is at least 20 on this path, so the loop always
        // advances.
        int offset = 0;
        int remainingBytes = data.length;

        while(remainingBytes > 0) {
            // 计算当前分片的大小
            int chunkSize = Math.min(remainingBytes, maxChunkSize);

            // 提取当前分片数据
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunkSize);

            // 发送当前分片
            LogUtil.info(TAG, "Sending chunk, offset: " + offset + ", size: " + chunkSize);
            request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, chunk, commonWriteCharacteristic, null));

            // 更新偏移量和剩余字节数
            offset += chunkSize;
            remainingBytes -= chunkSize;

            // 如果还有剩余数据，添加短暂延迟
            if(remainingBytes > 0) {
                try {
                    Thread.sleep(30); // 30ms延迟
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller. break stops queuing, so
                    // chunks already queued are still sent and the rest are dropped.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }
    /**
     * 请求队列
     */
    private void request(BleRequest bleRequest) {
        // Null requests are ignored. While a request is outstanding the new one just waits in the
        // queue until notifyRequest runs tryRequest again.
        if(bleRequest == null) return;

        requestQueue.offer(bleRequest);
        tryRequest();
    }

    /**
     * 尝试请求
     */
    private synchronized void tryRequest() {
        // Synchronized with the probe in verifyDeviceConnection2. peek rather than poll keeps the
        // request at the head until the stack accepts it.
        if(isDeviceBusy) return;
        if(bluetoothGatt == null) return;

        BleRequest bleRequest = requestQueue.peek();
        if(bleRequest == null) {
            LogUtil.info(TAG, "requestQueue is empty");
            return;
        }

        boolean request = false;
        switch (bleRequest.getBleRequestType()) {
            case CHARACTERISTIC_READ:
                request = bluetoothGatt.readCharacteristic(bleRequest.getTargetCharacteristic());
                break;

            case CHARACTERISTIC_WRITE:
                LogUtil.info(TAG, "writeCharacteristic " + ByteUtil.bytesToHexString(bleRequest.getData()));
                LogUtil.info(TAG, "writeCharacteristic " + bleRequest.getTargetCharacteristic());

                // The value must be stored on the characteristic right before the write call,
                // because that call sends whatever the characteristic holds and the object is
                // shared by every queued write.
                bleRequest.getTargetCharacteristic().setValue(bleRequest.getData());
                request = bluetoothGatt.writeCharacteristic(bleRequest.getTargetCharacteristic());
                break;

            case DESCRIPTOR_READ:
                request = bluetoothGatt.readDescriptor(bleRequest.getTargetDescriptor());
                break;

            case DESCRIPTOR_WRITE:
                // The descriptor value is likewise set immediately before the write that sends it.
                bleRequest.getTargetDescriptor().setValue(bleRequest.getData());
                request = bluetoothGatt.writeDescriptor(bleRequest.getTargetDescriptor());
                break;
        }

        // A request leaves the queue only when the GATT call accepted it. The busy flag holds
        // back later requests until a callback or the 2000 ms timeout calls notifyRequest.
        // When the call returns false, the request stays at the head and is tried again once
        // the timeout releases the queue.
        if(request) {
            requestQueue.remove(bleRequest);
        } else {
            LogUtil.error(TAG, "request not started, retry after timeout");
        }
        isDeviceBusy = true;
        handler.postDelayed(requestTimeoutTask, REQUEST_TIMEOUT);
    }

    /**
     * Called by every completion callback and by the timeout. Removing the pending timeout first
     * stops it from firing later and freeing the flag while the next request is still outstanding.
     */
    private void notifyRequest() {
        handler.removeCallbacks(requestTimeoutTask);
        isDeviceBusy = false;
        tryRequest();
    }

    /**
     * 打印GATT的服务、特征和描述符
     */
    private void showServices(BluetoothGatt gatt) {
        // Logs every service, characteristic and descriptor of the handle, nested by indentation.
        for (BluetoothGattService service : gatt.getServices()) {
            LogUtil.info(TAG, "----Service UUID = " + service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                LogUtil.info(TAG, "--------Characteristic UUID = " + characteristic.getUuid());
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    LogUtil.info(TAG, "------------Descriptor UUID = " + descriptor.getUuid());
                }
            }
        }
    }

    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        // The new state is cached before anything else, so isBleConnected reflects it by the time
        // listeners hear of it. On CONNECTED, the stale MTU entry is dropped and an MTU exchange
        // starts; discovery follows from onMtuChanged. On CONNECTED and on DISCONNECTED, the
        // request queue is emptied so requests from an earlier link are not replayed.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            BluetoothDevice device = gatt.getDevice();
            if(device == null) return;

            LogUtil.info(TAG, "onConnectionStateChange = " + device.getAddress() + " " + device.getName() + " " + status + " " + newState);

            // 更新所有BLE连接状态
            bleDeviceConnectionState.put(device.getAddress(), newState);

            // 连接成功时, 先协商MTU
            if(newState == BluetoothProfile.STATE_CONNECTED) {
                // 清除之前协商的MTU缓存
                negotiatedMtuMap.remove(device.getAddress());

                // 请求更大的MTU值，根据设备类型调整
                int desiredMtu = getDesiredMtuForDevice(device);
                // The return value is not checked, and discovery is started only from
                // onMtuChanged.
                gatt.requestMtu(desiredMtu);

                // Blocks connectGatt until discovery finishes. The 10 s reset keeps the block from
                // lasting forever if discovery never reports back.
                isDiscoveryService = true;
                // 添加超时机制，避免卡在扫描服务状态
                handler.postDelayed(resetDiscoveryFlagTask, 10000); // 10秒后重置标志
            }

            // 连接断开
            if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                requestQueue.clear();

                isServiceReady = false;
                // 更新所有BLE连接状态
                bleDeviceConnectionState.put(device.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
            } else if(newState == BluetoothProfile.STATE_CONNECTED) {
                requestQueue.clear();
            }

            // Listeners receive newState. The status argument is only logged.
            notifyBleConnectionChange(device, newState);
        }

        // The discovery flag and its reset timer are cleared for any status. On a failed status
        // nothing else happens: no listener is told, and isServiceReady keeps its value.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.info(TAG, "onServicesDiscovered status = " + status);
            isDiscoveryService = false;
            handler.removeCallbacks(resetDiscoveryFlagTask);

            // 发现GATT服务成功
            if(status == BluetoothGatt.GATT_SUCCESS) {
                // 开始服务
                initService();
                gatt.getDevice();
            }
        }

        // The queue is released through dealCharacteristicRead for queued reads and for the
        // verifyDeviceConnection2 probe alike, whatever the status.
        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);
            byte[] value = characteristic.getValue();
            dealCharacteristicRead(gatt, characteristic, value, status);
        }

        // Only logs and forwards to the superclass; it does no queue release itself.
        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt gatt,
                                         @NonNull BluetoothGattCharacteristic characteristic,
                                         @NonNull byte[] value,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, value, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);
        }

        // The queue moves on after any status, so a failed write is logged by its error code but
        // never retried.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtil.info(TAG, "onCharacteristicWrite uuid = " + characteristic.getUuid() + " status = " + status + " " + ByteUtil.bytesToHexString(characteristic.getValue()));

            // 检查写入操作是否成功
            if(status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.error(TAG, "Characteristic write failed with status: " + status);
                switch (status) {
                    case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                        LogUtil.error(TAG, "Write not permitted for this characteristic");
                        break;
                    case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                        LogUtil.error(TAG, "Invalid attribute length");
                        break;
                    case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                        LogUtil.error(TAG, "Request not supported");
                        break;
                    default:
                        LogUtil.error(TAG, "Unknown write error: " + status);
                        break;
                }
            }

            notifyRequest();
        }

        // Reads the value from the characteristic and routes it by UUID in
        // dealCharacteristicChange.
        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt,
                                            @NonNull BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            dealCharacteristicChange(gatt, characteristic, value);
        }

        // Forwards to the superclass only; routing happens in the two-argument overload.
        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt,
                                            @NonNull BluetoothGattCharacteristic characteristic,
                                            @NonNull byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
        }

        // This overload releases the queue after a descriptor read, whatever the status.
        @Override
        public void onDescriptorRead(@NonNull BluetoothGatt gatt,
                                     @NonNull BluetoothGattDescriptor descriptor,
                                     int status,
                                     @NonNull byte[] value) {
            super.onDescriptorRead(gatt, descriptor, status, value);
            LogUtil.info(TAG, "onDescriptorRead value = " + Arrays.toString(value) + " status = " + status);
            notifyRequest();
        }

        // Completes the notification-enable write queued by initCommonService and releases the
        // queue for any writes waiting behind it.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.info(TAG, "onDescriptorWrite status = " + status);
            notifyRequest();
        }

        // The mtu argument is the value actually agreed, which can be lower than the 255
        // requested. It is stored only on success, so after a failure getMtu keeps returning 23.
        // Discovery starts in both branches.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.info(TAG, "MTU changed to: " + mtu + ", status: " + status);

            if(status == BluetoothGatt.GATT_SUCCESS) {
                // MTU协商成功，保存新的MTU值
                saveNegotiatedMtu(gatt.getDevice().getAddress(), mtu);

                // MTU协商成功后，开始发现服务
                gatt.discoverServices();
            } else {
                LogUtil.error(TAG, "MTU negotiation failed with status: " + status);
                // 即使MTU协商失败，也要开始发现服务
                gatt.discoverServices();
            }
        }

        // Forwards PHY updates to the superclass without further handling.
        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        // Forwards PHY reads to the superclass without further handling.
        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    };

    /**
     * The read value is only logged; the call exists to free the queue slot held by the read.
     */
    private void dealCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        LogUtil.info(TAG, "onCharacteristicRead value = " + Arrays.toString(value) + " status = " + status);

        notifyRequest();
    }

    /**
     * Only the common notify characteristic is forwarded to listeners, synchronously on the
     * calling thread. Notifications from any other characteristic are logged and dropped.
     */
    private void dealCharacteristicChange(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] value) {
        LogUtil.info(TAG, "onCharacteristicChanged value = " + ByteUtil.bytesToHexString(value));
        if("00006802-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
            notifyBleDataNotify(gatt.getDevice(), BleServiceType.COMMON_SERVICE, value);
            return;
        }
    }

    /**
     * Walks standard BLE advertising structures: a length byte counting type plus value, a type
     * byte, then the value. For bytes {0x02, 0x01, 0x06} and searchType 1: nLen is 2 and nType is
     * 1, so one value byte (0x06) is copied out. It returns the first match, or null when no
     * structure has that type.
     */
    public static byte[] parseBleAdvDataByType(byte[] advData, int searchType) {
        int i = 0;
        byte[] data = null;

        // The loop needs at least a length byte and a type byte, so it stops once fewer than two
        // bytes remain.
        for (; i < advData.length - 1; ) {
            // 1字节长度, 1字节TYPE, 后面都是值
            int nLen = advData[i] & 0xFF;
            int nType = advData[i + 1] & 0xFF;
            if(nType == searchType) {
                int nRealLen = nLen - 1;
                data = new byte[nRealLen];

                System.arraycopy(advData, i + 2, data, 0, nRealLen);

                break;
            }

            // Skips past the length byte plus nLen bytes. After a 3-byte structure starting at 0,
            // the next one starts at index 3.
            i += (nLen + 1);
        }

        return data;
    }

    // 各设备协商后的MTU值
    private final HashMap<String, Integer> negotiatedMtuMap = new HashMap<>();

    /**
     * 保存设备协商后的MTU值
     * @param deviceAddress 设备地址
     * @param mtu 协商后的MTU值
     */
    private void saveNegotiatedMtu(String deviceAddress, int mtu) {
        // A later negotiation on the same address overwrites the earlier value. The connection
        // callback removes the entry on each new connection.
        negotiatedMtuMap.put(deviceAddress, mtu);
    }

    /**
     * 获取设备协商后的MTU值
     * @param deviceAddress 设备地址
     * @return MTU值，如果未找到则返回默认值
     */
    private int getMtu(String deviceAddress) {
        // The BLE default ATT MTU, so before negotiation finishes or after it fails writes are
        // sized for 23.
        final int DEFAULT_MTU = 23;
        // A null address or a missing entry yields 23, which is the case between a new connection
        // and a successful onMtuChanged.
        if (deviceAddress == null || !negotiatedMtuMap.containsKey(deviceAddress)) {
            return DEFAULT_MTU; // 默认MTU值
        }
        Integer mtu = negotiatedMtuMap.get(deviceAddress);
        return (mtu == null) ? DEFAULT_MTU : mtu;
    }

    // 通知回调方法
    private void notifyBleConnectionChange(BluetoothDevice device, int state) {
        // 添加日志记录，帮助调试
        LogUtil.info(TAG, "notifyBleConnectionChange: " + device.getAddress() + ", state: " + state);
        // 确保在主线程中通知，避免UI更新异常
        handler.post(() -> {
            // Runs on the handler's thread with the device and state captured at call time.
            // CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove
            // listeners during the callback.
            for (IBleEventListener listener : bleEventListeners) {
                listener.onBleConnectionChange(device, state);
            }
        });
    }

    /**
     * Runs synchronously on the scan callback's thread, unlike connection changes, which are
     * posted.
     */
    private void notifyBleDeviceDiscovery(BluetoothDevice device, BleAdvMsg bleAdvMsg) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleDiscovery(device, bleAdvMsg);
        }
    }

    /**
     * Runs synchronously on the thread that delivered the GATT notification.
     */
    private void notifyBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] value) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleDataNotify(device, bleServiceType, value);
        }
    }

    /**
     * Runs synchronously inside initService, before isServiceReady becomes true.
     */
    private void notifyBleServiceReady(BluetoothDevice device) {
        LogUtil.info(TAG, "notifyBleServiceReady" + bleEventListeners);
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleServiceReady(device);
        }
    }

    /**
     * Runs synchronously inside initService when the common service is missing.
     */
    private void notifyBleServiceNotFound(BluetoothDevice device) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleServiceNotFound(device);
        }
    }

    /**
     * Runs synchronously on the thread that started or stopped the scan.
     */
    private void notifyBleScanState(BleScanState bleScanState) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleScanState(bleScanState);
        }
    }

    // IBleEventListener 添加, 移除的方法
    public void addBleEventListener(IBleEventListener listener) {
        // The set ignores an equal listener that is already registered, so repeated adds still
        // give one callback per event.
        if(listener == null) return;
        bleEventListeners.add(listener);
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeBleEventListener(IBleEventListener listener) {
        if(listener == null) return;
        bleEventListeners.remove(listener);
    }

    // 蓝牙标记方法

    /**
     * 使用SP保存上次连接的 device
     */
    private void saveLastDeviceMac(String macString) {
        // Each successful initService overwrites the stored address, so only the most recent
        // device with a working common service is remembered.
        SpUtil.getInstance().putString("", macString);
    }

    /**
     * Reads back the address stored by saveLastDeviceMac.
     */
    private String getLastDeviceMac() {
        return SpUtil.getInstance().getString("", "");
    }

    /**
     * 连接上次连接的 device
     */
    public void connectLastDevice() {
        // Reconnects only when an address is saved, a DeviceInfo matches it by BLE MAC, a
        // BluetoothDevice can be built from it, and the cache does not already show it connected.
        // connectGatt may still refuse, for example while a connection or discovery is in
        // progress.
        String lastDeviceMac = getLastDeviceMac();

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfoByBleMac(lastDeviceMac);

        if(StringUtil.isNullOrEmpty(lastDeviceMac)) {
            return;
        }
        if(deviceInfo == null) return;

        BluetoothDevice deviceById = BluetoothUtil.getBluetoothDevice(lastDeviceMac);
        if(deviceById == null) return;

        if(isBleConnected(lastDeviceMac)) return;

        connectGatt(deviceById);
    }

    /**
     * 检查设备是否已配对
     * @param device 蓝牙设备
     * @return 如果设备已配对返回true，否则返回false
     */
    public boolean isDeviceBonded(BluetoothDevice device) {
        // Reads the system bond state; only BOND_BONDED counts as paired.
        if(device == null) return false;
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 请求配对设备
     * @param device 要配对的蓝牙设备
     * @return 如果开始配对流程返回true，否则返回false
     */
    public boolean requestBond(BluetoothDevice device) {
        // Returns true without calling createBond when the device is already bonded or bonding.
        // Otherwise it returns whether createBond started pairing; the outcome of pairing is not
        // tracked here.
        if (device == null) return false;

        // 检查设备当前的配对状态
        int bondState = device.getBondState();

        // 如果设备已经配对，不需要再次配对
        if (bondState == BluetoothDevice.BOND_BONDED) {
            LogUtil.info(TAG, "Device already bonded");
            return true;
        }

        // 如果设备正在配对中
        if (bondState == BluetoothDevice.BOND_BONDING) {
            LogUtil.info(TAG, "Device bonding in progress");
            return true;
        }

        // 请求创建配对
        LogUtil.info(TAG, "Requesting bond with device: " + device.getAddress());
        return device.createBond();
    }

    /**
     * 根据设备类型获取期望的MTU值
     * @param device 蓝牙设备
     * @return 期望的MTU值
     */
    private int getDesiredMtuForDevice(BluetoothDevice device) {
        // 默认MTU值
        return 255;
    }


}
