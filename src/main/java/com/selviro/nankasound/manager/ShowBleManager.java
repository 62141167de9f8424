/*
 * Drives Bluetooth LE scanning, GATT connections, writes and notifications for the app as one
 * process-wide instance. Scan results that carry the manufacturer record reach listeners as
 * BleAdvMsg. connectGatt opens a link, onConnectionStateChange asks for an MTU, onMtuChanged
 * starts service discovery, and onServicesDiscovered enables notifications on the common service
 * and reports readiness. Writes are queued so that one GATT operation per device runs at a time,
 * and each is released by its completion callback or by a timeout on the shared Handler. A
 * per-device path keyed by MAC runs beside a single-connection path built on bluetoothGatt,
 * requestQueue and isDeviceBusy.
 */
package com.selviro.nankasound.manager;

import android.annotation.SuppressLint;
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
import android.os.SystemClock;
import android.util.Pair;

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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Lint checks for missing Bluetooth permissions and API levels are suppressed for the whole class.
 * No method here checks either before calling the framework, so callers must ensure both.
 */
@SuppressLint({"MissingPermission", "NewApi"})

public class ShowBleManager {

    public static final String TAG = "ShowBleManager";

    // The private constructor and the holder class below make getInstance the only way to obtain
    // the manager.
    private ShowBleManager() {
    }

    // Walks advertising data as length-type-value fields: each field starts with a length byte,
    // which counts the type byte and the payload, followed by the type byte. Returns a copy of the
    // first matching field's payload. Returns null when no field matches, when a zero length byte
    // ends the data, or when a field would run past the array. Example: {02,01,06,03,FF,AA,BB}
    // with inType 0xFF skips the two-byte field at offset 0, lands at offset 3 and returns
    // {AA,BB}.
    public static byte[] parseBleAdvDataByType(byte[] advData, int inType) {
        int offset = 0;
        // At least two bytes must remain so that both the length byte and the type byte can be
        // read; an empty or one-byte array returns null.
        while (offset < advData.length - 1) {
            int fieldLength = advData[offset] & 0xFF;
            // A zero length marks the end of significant data, and the bounds check stops at a
            // field cut short by the end of the array. For {05,FF,AA} the field claims 5 bytes but
            // only 2 follow, so null is returned.
            if (fieldLength == 0 || offset + 1 + fieldLength > advData.length) {
                break;
            }
            int fieldType = advData[offset + 1] & 0xFF;

            if (fieldType == inType) {
                // The payload is fieldLength - 1 bytes, because the length byte also counts the
                // type byte.
                byte[] expectData = new byte[fieldLength - 1];
                System.arraycopy(advData, offset + 2, expectData, 0, fieldLength - 1);
                return expectData;
            }

            // Skips the length byte itself plus the fieldLength bytes it counts.
            offset += fieldLength + 1;
        }
        return null;
    }

    // The JVM initializes this holder only when getInstance first reads it, and class
    // initialization runs once. The instance is therefore created lazily and exactly once, even
    // when the first calls are concurrent.
    private static final class SingleTon {
        public static final ShowBleManager instance = new ShowBleManager();
    }

    public static ShowBleManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * bleMac => BluetoothGatt
     */
    private final Map<String, BluetoothGatt> bluetoothGattMap = new HashMap<>();

    /**
     * bleMac => WriteCharacteristic
     */
    private final Map<String, BluetoothGattCharacteristic> commonWriteCharacteristicMap = new HashMap<>();

    /**
     * bleMac => BluetoothProfile State
     */
    private final Map<String, Integer> bleDeviceConnectionState = new HashMap<>();


    /**
     * bleMac => Service Ready
     */
    private final Map<String, Boolean> serviceReadyMap = new HashMap<>();

    /**
     * bleMac => Discovery Service
     */
    private final Map<String, Boolean> isDiscoveryServiceMap = new HashMap<>();

    /**
     * MTU cache
     */
    private final Map<String, Integer> negotiatedMtuMap = new HashMap<>();

    // Pending GATT operations for the per-device path, one queue per device, created on the first
    // request. The head stays in place until the gatt accepts it, which keeps operations in the
    // order they were submitted.
    private final Map<String, Queue<BleRequest>> requestQueueMap = new HashMap<>();

    // True from the moment a per-device gatt call is accepted until its completion callback or
    // timeout runs notifyRequest for that MAC. While it is true, tryRequest leaves the queue
    // untouched.
    private final Map<String, Boolean> deviceBusyMap = new HashMap<>();

    // Both adapter fields are fetched lazily by scanLeDevice and then kept.
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothLeScanner bluetoothLeScanner;

    // Connection used by the single-connection path and by getCurrentMac, disconnectGatt(),
    // closeGatt(), verifyDeviceConnection and isServiceReady; the per-device path uses
    // bluetoothGattMap instead.
    private BluetoothGatt bluetoothGatt;

    // Single-connection counterparts of serviceReadyMap and commonWriteCharacteristicMap, set by
    // initService() and initCommonService().
    private boolean isServiceReady;
    private BluetoothGattCharacteristic commonWriteCharacteristic;
    private boolean isDiscoveryService;
    // Set when scanLeDevice starts a scan and cleared by stopLeScan; scanLeDevice reads it to
    // decide whether to start or stop.
    private boolean scanning;
    private final Set<IBleEventListener> bleEventListeners = new CopyOnWriteArraySet<>();
    // Busy flag of the single-connection path: true while a request dispatched by tryRequest()
    // waits for a callback or for requestTimeoutTask.
    private volatile boolean isDeviceBusy;

    // 用于存储每个设备最后一次的通知数据和时间戳
    private final Map<String, Pair<Long, byte[]>> lastNotificationData = new HashMap<>();
    // Window within which dealCharacteristicChange drops an identical payload from the same
    // device.
    private static final long NOTIFICATION_DEDUPE_TIME = 1000; // 设置1秒的去重时间窗口

    // 当前设备MAC地址
    private String currentDeviceMac = "";
    /**
     * Scan timeout.
     */
    private static final long SCAN_PERIOD = 60000;

    // 跟踪每个设备的最后发送时间
    private final Map<String, Long> lastSendTimeMap = new HashMap<>();
    // Minimum gap between two timed writeCommonDataByDeviceId calls for the same device; a shorter
    // gap makes the call sleep for the rest of the interval.
    private static final long MIN_SEND_INTERVAL = 30; // 最小发送间隔(ms)

    // The no-argument constructor binds to the Looper of the thread that first calls getInstance,
    // so every timeout, retry and scan stop posted here runs on that thread.
    private final Handler handler = new Handler();
    // Queue of the single-connection path. Unlike the per-device queues, it is drained with poll
    // before dispatch.
    private final Queue<BleRequest> requestQueue = new ConcurrentLinkedQueue<>();

    // Posted for SCAN_PERIOD when a scan starts, so a scan ends on its own after one minute.
    private final Runnable stopScanTask = () -> this.stopLeScan();
    private final Runnable resetDiscoveryFlagTask = new Runnable() {
        @Override
        public void run() {
            isDiscoveryService = false;
        }
    };

    // Releases the single-connection path when no callback arrives within REQUEST_TIMEOUT after a
    // dispatch, so one lost callback does not stall the queue.
    private final Runnable requestTimeoutTask = () -> {
        LogUtil.info(TAG, "request timeout:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        notifyRequest();
    };

    // Only results with manufacturer-specific data under the identifier passed to
    // getManufacturerSpecificData are reported; all others are ignored.
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ScanRecord mScanRecord = result.getScanRecord();
            if (mScanRecord == null) {
                return;
            }
            // The returned array holds the payload after the two-byte company identifier, so
            // data[0] is the first payload byte.
            byte[] data = mScanRecord.getManufacturerSpecificData(0x05d6);
            if (data != null && data.length > 0) {
                // A nonzero first byte selects the fixed layout decoded below, which needs at
                // least 11 bytes; shorter payloads are dropped silently. A zero first byte hands
                // the whole payload to the BleAdvMsg constructor instead.
                if (data[0] != 0) {
                    // 需要读取到 data[10]
                    if (data.length >= 11) {
                        BleAdvMsg bleAdvMsg = new BleAdvMsg();
                        // Bytes 2 and 3 form pid and bytes 0 and 1 form bid, both combined by
                        // ByteUtil.bytesToInt. Byte 4 is copied as the EDR connect state.
                        bleAdvMsg.setPid(ByteUtil.bytesToInt(
                                data[2],
                                data[3]
                        ));
                        bleAdvMsg.setBid(ByteUtil.bytesToInt(
                                data[0],
                                data[1]
                        ));
                        bleAdvMsg.setEdrConnectState(data[4]);
                        // Bytes 5 through 10 are each XORed with 0xAD, formatted as hex and joined
                        // with colons. This gives six colon-separated groups in the order they
                        // appear in the payload.
                        StringBuilder edrMac = new StringBuilder();
                        for (int i = 5; i < 11; i++) {
                            if (i == 5) {
                                edrMac.append(ByteUtil.byteToClearHexString((byte) (data[i] ^ 0xAD)));
                            } else {
                                edrMac.append(":").append(ByteUtil.byteToClearHexString((byte) (data[i] ^ 0xAD)));

                            }
                        }
                        bleAdvMsg.setEdrMac(edrMac.toString());
                        LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);
                        // Each qualifying result the scanner delivers is passed on, so a device
                        // heard repeatedly during one scan reaches listeners repeatedly.
                        notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg);
                    }
                } else {
                    BleAdvMsg bleAdvMsg = new BleAdvMsg(data);
                    LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);
                    notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg);
                }

            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // A failed scan is only logged; the scanning flag and the pending stop task are left
            // as they are.
            LogUtil.error(TAG, "onScanFailed : " + errorCode);
        }
    };

    // Works as a toggle: with no scan running it starts one and schedules its stop after
    // SCAN_PERIOD; otherwise it stops the running scan. It returns silently when no adapter or LE
    // scanner is available, as with Bluetooth turned off.
    public void scanLeDevice() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothLeScanner == null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothLeScanner == null) {
            return;
        }
        // Any pending automatic stop is dropped first, so a newly started scan gets a full
        // SCAN_PERIOD and a manual stop leaves no old task behind.
        handler.removeCallbacks(stopScanTask);
        if (!scanning) {
            scanning = true;
            LogUtil.info(TAG, "startScan");
            bluetoothLeScanner.startScan(leScanCallback);
            handler.postDelayed(stopScanTask, SCAN_PERIOD);
            // 开启扫描事件
            this.notifyBleScanState(BleScanState.BLE_SCAN_START);
        } else {
            this.stopLeScan();
        }
    }

    // While Bluetooth is disabled only the scanning flag is cleared; otherwise it stops the scan
    // and reports BLE_SCAN_STOP.
    public void stopLeScan() {
        if (!BluetoothUtil.isBluetoothEnable()) {
            scanning = false;
            return;
        }
        // If no scanner has been created yet, the flag is left unchanged and nothing is reported.
        if (bluetoothLeScanner != null) {
            scanning = false;
            bluetoothLeScanner.stopScan(leScanCallback);
            LogUtil.info(TAG, "stopLeScan");
            this.notifyBleScanState(BleScanState.BLE_SCAN_STOP);
        }
    }

    // Reads only the single-connection gatt and returns an empty string when none is held,
    // whatever per-device connections exist.
    public String getCurrentMac() {
        if (bluetoothGatt == null) {
            return "";
        }
        return bluetoothGatt.getDevice().getAddress();
    }

    public String getBleMac(BluetoothDevice device) {
        if (device == null) return "";
        return device.getAddress();
    }

    /**
     * Connect bluetooth.
     */
    public synchronized void connectGatt(BluetoothDevice device) {
        // The scan is stopped even when the call is then refused. A call is refused while the same
        // MAC is CONNECTING or while service discovery is flagged for it. onConnectionStateChange
        // sets that flag, and onServicesDiscovered or a 10-second task clears it.
        if (device == null) return;

        String deviceMac = device.getAddress();

        this.stopLeScan();

        Integer state = bleDeviceConnectionState.get(deviceMac);
        if (state != null && state == BluetoothProfile.STATE_CONNECTING) {
            LogUtil.info(TAG, "connectGatt fail connecting for device " + deviceMac);
            return;
        }
        Boolean isDiscovering = isDiscoveryServiceMap.get(deviceMac);
        if (isDiscovering != null && isDiscovering) {
            LogUtil.info(TAG, "connectGatt fail isDiscoveryService for device " + deviceMac);
            return;
        }

        LogUtil.info(TAG, "connectGatt device = " + deviceMac);

        // 设置连接状态为正在连接
        bleDeviceConnectionState.put(deviceMac, BluetoothProfile.STATE_CONNECTING);

        // 直接连接蓝牙设备
        BluetoothGatt gatt = device.connectGatt(
                ContextUtil.getAppContext(),
                false,
                bluetoothGattCallback,
                BluetoothDevice.TRANSPORT_LE
        );

        // 保存到mapping中
        bluetoothGattMap.put(deviceMac, gatt);

        // 连接超时处理
        handler.postDelayed(() -> {
            // Runs CONNECTION_TIMEOUT after the attempt and acts only if the state is still
            // CONNECTING. A link that has meanwhile reached CONNECTED or DISCONNECTED is left
            // alone. A stalled attempt is disconnected, closed, removed from the map and reported
            // as DISCONNECTED.
            String mac = device.getAddress();
            Integer connectionState = bleDeviceConnectionState.get(mac);
            if (connectionState != null && connectionState == BluetoothProfile.STATE_CONNECTING) {
                LogUtil.info(TAG, "Connection timeout for device: " + mac);

                BluetoothGatt timeoutGatt = bluetoothGattMap.get(mac);
                if (timeoutGatt != null) {
                    timeoutGatt.disconnect();
                    timeoutGatt.close();
                    bluetoothGattMap.remove(mac);
                }
                bleDeviceConnectionState.put(mac, BluetoothProfile.STATE_DISCONNECTED);
                notifyBleConnectionChange(device, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, CONNECTION_TIMEOUT);
    }


    private void updateDeviceInfoBleMac(BluetoothDevice device) {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(device.getAddress());
        if (deviceInfo != null && deviceInfo.getBleMac() == null) {
            deviceInfo.setBleMac(device.getAddress());
            DeviceManager.getInstance().saveDevice(deviceInfo);
        }
    }

    // Single-connection disconnect: the recorded state and listeners are updated at once, before
    // the stack confirms, and isServiceReady is cleared. The gatt is kept for a later closeGatt().
    public void disconnectGatt() {
        if (bluetoothGatt == null) return;

        BluetoothDevice device = bluetoothGatt.getDevice();
        bluetoothGatt.disconnect();
        isServiceReady = false;
        bleDeviceConnectionState.put(device.getAddress(), BluetoothGatt.STATE_DISCONNECTED);
        notifyBleConnectionChange(device, BluetoothGatt.STATE_DISCONNECTED);
    }

    // Closes the single-connection gatt and reports DISCONNECTED immediately; the field keeps its
    // reference.
    public void closeGatt() {
        if (bluetoothGatt == null) return;

        bluetoothGatt.close();
        isServiceReady = false;
        BluetoothDevice device = bluetoothGatt.getDevice();
        bleDeviceConnectionState.put(device.getAddress(), BluetoothGatt.STATE_DISCONNECTED);
        notifyBleConnectionChange(device, BluetoothGatt.STATE_DISCONNECTED);
    }

    /**
     * Disconnect bluetooth.
     */
    public void disconnectGatt(String deviceMac) {
        // Invalid addresses are ignored. The notification cache is cleared even when no gatt is
        // stored. Otherwise the link is dropped and reported as DISCONNECTED, and
        // cleanupDeviceResources releases all per-device state, including the gatt itself.
        if (!BluetoothUtil.isBluetoothAddress(deviceMac)) return;

        // 清除该设备的通知缓存
        lastNotificationData.remove(deviceMac);

        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            gatt.disconnect();
            serviceReadyMap.put(deviceMac, false);
            bleDeviceConnectionState.put(deviceMac, BluetoothGatt.STATE_DISCONNECTED);
            notifyBleConnectionChange(device, BluetoothGatt.STATE_DISCONNECTED);
            cleanupDeviceResources(deviceMac);
        }
    }

    /**
     * Disconnect bluetooth and clean up device resources.
     */
    public void closeGatt(String deviceMac) {


        if (!BluetoothUtil.isBluetoothAddress(deviceMac)) return;

        // When a gatt is stored, disconnectGatt has already cleaned up and this second pass finds
        // nothing left. When none is stored, this pass still clears the queues, flags and caches
        // kept for the address.
        disconnectGatt(deviceMac);
        cleanupDeviceResources(deviceMac);
    }

    /**
     * 验证实际设备连接状态
     *
     * @return true if device is actually connected, false otherwise
     */
    public boolean verifyActualDeviceConnection(String deviceMac) {
        // Checks only the recorded state and the stored gatt object, with no radio traffic. A
        // CONNECTED entry with no gatt is downgraded to DISCONNECTED; a gatt without a device also
        // releases the per-device resources.
        if (!BluetoothUtil.isBluetoothAddress(deviceMac)) return false;

        Integer state = bleDeviceConnectionState.get(deviceMac);
        if (state == null || state != BluetoothGatt.STATE_CONNECTED) {
            return false;
        }

        // 检查GATT是否存在
        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt == null) {
            bleDeviceConnectionState.put(deviceMac, BluetoothGatt.STATE_DISCONNECTED);
            return false;
        }

        // 尝试获取设备信息来验证连接状态
        try {
            if (gatt.getDevice() == null) {
                bleDeviceConnectionState.put(deviceMac, BluetoothGatt.STATE_DISCONNECTED);
                cleanupDeviceResources(deviceMac);
                return false;
            }

            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, "Error verifying device connection for " + deviceMac + ": " + e.getMessage());
            bleDeviceConnectionState.put(deviceMac, BluetoothGatt.STATE_DISCONNECTED);
            cleanupDeviceResources(deviceMac);
            return false;
        }
    }

    // A MAC with no entry counts as disconnected, and CONNECTING also returns false. Only the
    // state last written by a callback, a timeout or a disconnect call decides.
    public boolean isBleConnected(String deviceMac) {
        if (!BluetoothUtil.isBluetoothAddress(deviceMac)) return false;
        LogUtil.info(TAG, "isBleConnected device = " + deviceMac + " bleDeviceConnectionState = " + bleDeviceConnectionState);
        Integer state = bleDeviceConnectionState.get(deviceMac);
        if (state == null) {
            state = BluetoothProfile.STATE_DISCONNECTED;
        }
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    // Forgets the recorded state, so isBleConnected returns false for the address until a new
    // callback records one.
    public void removeBleConnected(String deviceMac) {
        if (!BluetoothUtil.isBluetoothAddress(deviceMac)) return;
        LogUtil.info(TAG, "isBleConnected device = " + deviceMac + " bleDeviceConnectionState = " + bleDeviceConnectionState);
        bleDeviceConnectionState.remove(deviceMac);

    }

    // Called from onServicesDiscovered after a successful discovery. On success the MAC is
    // persisted for connectLastDevice, listeners get onBleServiceReady and serviceReadyMap is set.
    // Otherwise listeners get onBleServiceNotFound and the flag is set to false.
    private void initService(String deviceMac) {
        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt == null) return;

        BluetoothDevice device = gatt.getDevice();
        if (initCommonService(deviceMac, REQUEST_TIMEOUT)) {
            this.saveLastDeviceMac(device.getAddress());
            LogUtil.info(TAG, "initService success for device " + deviceMac);
            this.notifyBleServiceReady(device);
            serviceReadyMap.put(deviceMac, true);
        } else {
            this.notifyBleServiceNotFound(device);
            serviceReadyMap.put(deviceMac, false);
        }
    }

    // REQUEST_TIMEOUT bounds each operation on the fixed-timeout path and the notification setup.
    // FILE_REQUEST_TIMEOUT is the floor for timeouts that callers supply. NOTIFY_REQUEST_TIMEOUT
    // is handed to the next queued request when a write callback advances the queue.
    private static final long REQUEST_TIMEOUT = 2000L;
    private static final long FILE_REQUEST_TIMEOUT = 500L;  // 最小请求超时时间
    private static final long CONNECTION_TIMEOUT = 3000L; // 连接超时时间
    private static final long NOTIFY_REQUEST_TIMEOUT = 2000L; // 写响应的超时时间

    // Finds the common service and its write and notify characteristics, and stores the write
    // characteristic for later writes. Notifications are turned on in two steps:
    // setCharacteristicNotification enables local delivery, and writing ENABLE_NOTIFICATION_VALUE
    // to the standard 0x2902 client configuration descriptor asks the peripheral to send them. The
    // descriptor write goes through the queue, so true means it was queued, not that it completed.
    private boolean initCommonService(String deviceMac, long timeout) {
        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt == null) return false;

        BluetoothGattService commonService = gatt.getService(UUID.fromString("00006800-0000-1000-8000-00805f9b34fb"));
        if (commonService == null) {
            LogUtil.error(TAG, "not found common service for device " + deviceMac);
            return false;
        }
        BluetoothGattCharacteristic commonWriteCharacteristic = commonService.getCharacteristic(UUID.fromString("00006801-0000-1000-8000-00805f9b34fb"));
        BluetoothGattCharacteristic commonNotifyCharacteristic = commonService.getCharacteristic(UUID.fromString("00006802-0000-1000-8000-00805f9b34fb"));
        BluetoothGattDescriptor commonDescriptor = commonNotifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        commonWriteCharacteristicMap.put(deviceMac, commonWriteCharacteristic);
        boolean isNotify = gatt.setCharacteristicNotification(commonNotifyCharacteristic, true);
        LogUtil.info(TAG, "commonNotifyCharacteristic isNotify = " + isNotify + " for device " + deviceMac);
        request(deviceMac, timeout, new BleRequest(BleRequestType.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, commonNotifyCharacteristic, commonDescriptor));
        return true;
    }

    // Refuses the write unless verifyDeviceConnection passes, then throttles to MIN_SEND_INTERVAL
    // per device. It picks the write type from the characteristic properties and queues the data
    // whole or in MTU-sized chunks. The caller's timeout, raised to at least FILE_REQUEST_TIMEOUT,
    // bounds each queued operation.
    public void writeCommonDataByDeviceId(String deviceId, long timeout, byte[] data) {
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data) + " for device " + deviceId);
        if (!verifyDeviceConnection(deviceId)) {
            LogUtil.error(TAG, "Device not connected: " + deviceId);
            return;
        }

        // 发送频率限制
        long currentTime = System.currentTimeMillis();
        Long lastSendTime = lastSendTimeMap.get(deviceId);

        // 如果距离上次发送时间过短，添加延迟
        if (lastSendTime != null && (currentTime - lastSendTime) < MIN_SEND_INTERVAL) {
            // Example: a previous send at 1000 ms and a call at 1010 ms give a 20 ms sleep. The
            // sleep blocks the calling thread; an interrupt ends it early and restores the
            // interrupt flag.
            long delayTime = MIN_SEND_INTERVAL - (currentTime - lastSendTime);
            LogUtil.info(TAG, "Throttling send for device " + deviceId + ", delay: " + delayTime + "ms");
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // 更新最后发送时间
        lastSendTimeMap.put(deviceId, System.currentTimeMillis());

        BluetoothGattCharacteristic commonWriteCharacteristic = commonWriteCharacteristicMap.get(deviceId);
        BluetoothGatt gatt = bluetoothGattMap.get(deviceId);
        if (commonWriteCharacteristic != null && gatt != null && data != null) {
            // 根据特征属性选择写入模式
            int properties = commonWriteCharacteristic.getProperties();
            LogUtil.info(TAG, "Characteristic properties: " + properties);

            // Write-without-response is chosen whenever the characteristic offers it, even if
            // acknowledged writes are also supported. A characteristic with neither property ends
            // the call with nothing queued.
            if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                LogUtil.info(TAG, "Using WRITE_TYPE_NO_RESPONSE");
            } else if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                LogUtil.info(TAG, "Using WRITE_TYPE_DEFAULT");
            } else {
                LogUtil.error(TAG, "Characteristic does not support write operations");
                return;
            }

            // 获取当前协商的MTU值
            int currentMtu = getMtu(deviceId);

            // 如果MTU协商尚未完成，使用一个保守的默认值
            if (currentMtu <= 23) { // 23是默认MTU值
                // getMtu yields 23, the default ATT MTU, when no MTU was stored; any value below
                // 23 is also raised to it.
                LogUtil.info(TAG, "MTU negotiation may not be completed, using default MTU value");
                currentMtu = 23;
            }

            // 计算MTU需要考虑数据包头部信息（通常为3字节），所以实际负载长度是MTU-3
            int maxPayloadSize = currentMtu - 3;

            // 如果数据长度小于等于最大负载长度，直接发送
            if (data.length <= maxPayloadSize) {
                LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
                request(deviceId, timeout, new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
            } else {
                // 数据过长，需要分包发送
                LogUtil.info(TAG, "Data too long, splitting into chunks. Data length: " + data.length + ", MTU: " + currentMtu);
                // Each ATT write spends 3 bytes on its header, so the payload limit is the MTU
                // minus 3. Example: a negotiated 255 gives 252, and a 600-byte message goes out as
                // chunks of 252, 252 and 96 bytes. With the default 23 the limit is 20.
                sendDataInChunks(deviceId, timeout, data, maxPayloadSize);
            }
        }
    }

    // Queues the chunks in order on the device's queue, so they are written one after another even
    // though each request call returns at once. The 30 ms sleep between queuing calls runs on the
    // caller's thread. An interrupt stops the queuing, and the remaining chunks are not sent.
    private void sendDataInChunks(String deviceId, long timeout, byte[] data, int maxPayloadSize) {
        int i = 0;
        int remaining = data.length;

        while (remaining > 0) {
            int chunkSize = Math.min(remaining, maxPayloadSize);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, i, chunk, 0, chunkSize);

            LogUtil.info(TAG, "Sending chunk, offset: " + i + ", size: " + chunkSize);
            request(deviceId, timeout, new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, chunk, commonWriteCharacteristicMap.get(deviceId), null));

            i += chunkSize;
            remaining -= chunkSize;

            // 如果还有更多包需要发送，添加短延迟避免拥塞
            if (remaining > 0) {
                try {
                    Thread.sleep(30); // 30ms 延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    // Same chunking as above for the fixed-timeout path, where REQUEST_TIMEOUT bounds each chunk.
    private void sendDataInChunks(String deviceId, byte[] data, int maxPayloadSize) {
        int i = 0;
        int remaining = data.length;

        while (remaining > 0) {
            int chunkSize = Math.min(remaining, maxPayloadSize);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, i, chunk, 0, chunkSize);

            LogUtil.info(TAG, "Sending chunk, offset: " + i + ", size: " + chunkSize);
            request(deviceId, new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, chunk, commonWriteCharacteristicMap.get(deviceId), null));

            i += chunkSize;
            remaining -= chunkSize;

            // 如果还有更多包需要发送，添加短延迟避免拥塞
            if (remaining > 0) {
                try {
                    Thread.sleep(30); // 30ms 延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    // Appends to the device's queue, creating it on first use, then tries to dispatch. While the
    // device is busy the request waits its turn. It is synchronized on the manager, like
    // tryRequest and the timed notifyRequest, so enqueue and dispatch do not interleave.
    private synchronized void request(String deviceMac, long timeout, BleRequest request) {
        if (request == null) return;
        requestQueueMap.computeIfAbsent(deviceMac, k -> new ConcurrentLinkedQueue<>()).offer(request);
        tryRequest(deviceMac, timeout);
    }

    // Keeps at most one outstanding GATT operation per device; the next one starts only after a
    // callback or the timeout calls notifyRequest. The busy flag is set only when the gatt call
    // returns true. A rejected call leaves the request at the head of the queue and schedules
    // another attempt.
    private synchronized void tryRequest(String deviceMac, long timeout) {
        Boolean busy = deviceBusyMap.get(deviceMac);
        if (busy != null && busy) {
            LogUtil.info(TAG, "Device is busy, skipping request for device " + deviceMac);
            return;
        }

        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt == null) {
            LogUtil.info(TAG, "BluetoothGatt is null for device " + deviceMac);
            return;
        }

        Queue<BleRequest> requestQueue = requestQueueMap.get(deviceMac);
        if (requestQueue == null) {
            LogUtil.info(TAG, "Request queue is null for device " + deviceMac);
            return;
        }

        // peek rather than poll: the request leaves the queue only after the gatt accepts it in
        // the branch below, so a refused call is retried with the same request.
        BleRequest request = requestQueue.peek();
        if (request == null) {
            LogUtil.info(TAG, "requestQueue is empty for device " + deviceMac);
            return;
        }

        boolean result = false;
        switch (request.getBleRequestType()) {
            case CHARACTERISTIC_READ:
                result = gatt.readCharacteristic(request.getTargetCharacteristic());
                break;
            case CHARACTERISTIC_WRITE:
                LogUtil.info(TAG, "writeCharacteristic " + ByteUtil.bytesToHexString(request.getData()));
                LogUtil.info(TAG, "数据请求 Sending request at: " + System.currentTimeMillis());
                // setValue runs right before the write because every queued chunk shares one
                // characteristic object. Setting values when chunks are queued would let the last
                // chunk overwrite the others.
                request.getTargetCharacteristic().setValue(request.getData());
                result = gatt.writeCharacteristic(request.getTargetCharacteristic());
                break;
            case DESCRIPTOR_READ:
                result = gatt.readDescriptor(request.getTargetDescriptor());
                break;
            case DESCRIPTOR_WRITE:
                request.getTargetDescriptor().setValue(request.getData());
                result = gatt.writeDescriptor(request.getTargetDescriptor());
                break;
        }
        if (result) {
            requestQueue.poll();
            deviceBusyMap.put(deviceMac, true);
            // 确保有最小超时时间
            if (timeout < FILE_REQUEST_TIMEOUT) {
                // Example: a caller timeout of 200 ms becomes 500 ms, while 2000 ms is kept as is.
                timeout = FILE_REQUEST_TIMEOUT;
            }
            LogUtil.info(TAG, "request timeout for device " + timeout);
            final long finalTimeout = timeout;

            // The interned MAC serves as the token because removeCallbacksAndMessages matches
            // tokens by identity. Interning gives every caller the same String object for an
            // address, so notifyRequest and disconnect handling can cancel this timeout.
            handler.postAtTime(() -> {
                LogUtil.info(TAG, "request timeout2:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
                LogUtil.info(TAG, "request timeout for device " + deviceMac);
                LogUtil.info(TAG, "request timeout for device " + finalTimeout);
                notifyRequest(deviceMac, finalTimeout);
            }, deviceMac.intern(), SystemClock.uptimeMillis() + timeout);
        } else {
            LogUtil.error(TAG, "request rejected, retrying later for device " + deviceMac);
            final long retryTimeout = timeout;
            // Cancels this device's pending timeout or retry before scheduling the retry, so only
            // one retry is pending at a time. The retry runs after the larger of the timeout and
            // FILE_REQUEST_TIMEOUT.
            handler.removeCallbacksAndMessages(deviceMac.intern());
            handler.postAtTime(() -> tryRequest(deviceMac, retryTimeout), deviceMac.intern(), SystemClock.uptimeMillis() + Math.max(timeout, FILE_REQUEST_TIMEOUT));
        }
    }

    // Release hook of the timed path: cancels the device's pending timeout or retry, clears the
    // busy flag and dispatches the next request with the given timeout.
    private synchronized void notifyRequest(String deviceMac, long timeout) {
        handler.removeCallbacksAndMessages(deviceMac.intern());
        deviceBusyMap.put(deviceMac, false);
        tryRequest(deviceMac, timeout);
    }

    // Fixed-timeout twin of the timed request method. REQUEST_TIMEOUT bounds the requests queued
    // here, and a refused request is retried after the same delay.
    private void request(String deviceMac, BleRequest request) {
        if (request == null) return;
        requestQueueMap.computeIfAbsent(deviceMac, k -> new ConcurrentLinkedQueue<>()).offer(request);
        tryRequest(deviceMac);
    }

    private synchronized void tryRequest(String deviceMac) {
        Boolean busy = deviceBusyMap.get(deviceMac);
        if (busy != null && busy) {
            LogUtil.info(TAG, "Device is busy, skipping request for device " + deviceMac);
            return;
        }

        BluetoothGatt gatt = bluetoothGattMap.get(deviceMac);
        if (gatt == null) {
            LogUtil.info(TAG, "BluetoothGatt is null for device " + deviceMac);
            return;
        }

        Queue<BleRequest> requestQueue = requestQueueMap.get(deviceMac);
        if (requestQueue == null) {
            LogUtil.info(TAG, "Request queue is null for device " + deviceMac);
            return;
        }

        BleRequest request = requestQueue.peek();
        if (request == null) {
            LogUtil.info(TAG, "requestQueue is empty for device " + deviceMac);
            return;
        }

        boolean result = false;
        switch (request.getBleRequestType()) {
            case CHARACTERISTIC_READ:
                result = gatt.readCharacteristic(request.getTargetCharacteristic());
                break;
            case CHARACTERISTIC_WRITE:
                LogUtil.info(TAG, "writeCharacteristic " + ByteUtil.bytesToHexString(request.getData()));
                request.getTargetCharacteristic().setValue(request.getData());
                result = gatt.writeCharacteristic(request.getTargetCharacteristic());
                break;
            case DESCRIPTOR_READ:
                result = gatt.readDescriptor(request.getTargetDescriptor());
                break;
            case DESCRIPTOR_WRITE:
                request.getTargetDescriptor().setValue(request.getData());
                result = gatt.writeDescriptor(request.getTargetDescriptor());
                break;
        }
        if (result) {
            requestQueue.poll();
            deviceBusyMap.put(deviceMac, true);
            // If no callback releases the device within REQUEST_TIMEOUT, this task releases it and
            // moves on; the timed-out request is not sent again.
            handler.postAtTime(() -> {
                LogUtil.info(TAG, "request timeout2:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
                LogUtil.info(TAG, "request timeout for device " + deviceMac);
                notifyRequest(deviceMac);
            }, deviceMac.intern(), SystemClock.uptimeMillis() + REQUEST_TIMEOUT);
        } else {
            LogUtil.error(TAG, "request rejected, retrying later for device " + deviceMac);
            handler.removeCallbacksAndMessages(deviceMac.intern());
            handler.postAtTime(() -> tryRequest(deviceMac), deviceMac.intern(), SystemClock.uptimeMillis() + REQUEST_TIMEOUT);
        }
    }

    // Called only by timeouts posted from the fixed-timeout tryRequest. Write callbacks release
    // through the timed notifyRequest instead, so the next request then gets
    // NOTIFY_REQUEST_TIMEOUT.
    private void notifyRequest(String deviceMac) {
        handler.removeCallbacksAndMessages(deviceMac.intern());
        deviceBusyMap.put(deviceMac, false);
        tryRequest(deviceMac);
    }

    /**
     * Clean up device resources.
     */
    private synchronized void cleanupDeviceResources(String deviceMac) {
        // Drops the queue, busy flag, write characteristic, ready flag, MTU, discovery flag and
        // notification cache, then closes and removes the gatt. Connection state and last-send
        // times stay, and pending Handler tasks are not cancelled here. onConnectionStateChange
        // removes the device's tokened tasks after calling this.
        LogUtil.info(TAG, "Cleaning up resources for device: " + deviceMac);
        Queue<BleRequest> deviceQueue = requestQueueMap.remove(deviceMac);
        if (deviceQueue != null) {
            deviceQueue.clear();
        }
        deviceBusyMap.remove(deviceMac);
        commonWriteCharacteristicMap.remove(deviceMac);
        serviceReadyMap.remove(deviceMac);
        negotiatedMtuMap.remove(deviceMac);
        isDiscoveryServiceMap.remove(deviceMac);
        // 清除通知缓存
        lastNotificationData.remove(deviceMac);

        BluetoothGatt gatt = bluetoothGattMap.remove(deviceMac);
        if (gatt != null) {
            try {
                gatt.close();
            } catch (Exception e) {
                LogUtil.error(TAG, "Error closing BluetoothGatt for device " + deviceMac + ": " + e.getMessage());
            }
        }
        LogUtil.info(TAG, "Finished cleaning up resources for device: " + deviceMac);
    }

    /**
     * Get negotiated MTU.
     */
    private int getMtu(String deviceId) {
        // Returns the MTU that onMtuChanged saved for the device, or 23, the default ATT MTU, when
        // none is stored or the id is null.
        int mtu = 23; // 默认MTU值

        // 使用设备特定的MTU值
        if (deviceId != null && negotiatedMtuMap.containsKey(deviceId)) {
            Integer deviceMtu = negotiatedMtuMap.get(deviceId);
            if (deviceMtu != null) {
                mtu = deviceMtu;
            }
        }

        return mtu;
    }

    /**
     * Set current device MAC.
     */
    public void setCurrentDeviceMac(String macAddress) {
        this.currentDeviceMac = macAddress;
    }

    /**
     * Get current device MAC.
     */
    public String getCurrentDeviceMac() {
        return currentDeviceMac;
    }

    /**
     * Get all connected device MACs.
     */
    public Set<String> getConnectedDeviceMacs() {
        // Returns a new set, so callers may change it freely. It lists the addresses whose last
        // recorded state is CONNECTED.
        Set<String> connectedDevices = new HashSet<>();
        for (Map.Entry<String, Integer> entry : bleDeviceConnectionState.entrySet()) {
            if (entry.getValue() == BluetoothProfile.STATE_CONNECTED) {
                connectedDevices.add(entry.getKey());
            }
        }
        return connectedDevices;
    }

    /**
     * 验证设备连接状态是否有效
     *
     * @return true if device is actually connected, false otherwise
     */
    public boolean verifyDeviceConnection(String deviceId) {
        // For the device held in bluetoothGatt, the link is probed with readRemoteRssi, and a
        // refused read marks it DISCONNECTED. For any other device, the recorded CONNECTED state
        // alone decides. The RSSI result would arrive through onReadRemoteRssi, which the callback
        // here does not override, so the probe tests only whether the request is accepted.
        if (!BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        Integer state = bleDeviceConnectionState.get(deviceId);
        if (state == null || state != BluetoothGatt.STATE_CONNECTED) {
            return false;
        }

        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null && gatt.getDevice().getAddress().equals(deviceId)) {
            try {
                // 尝试获取设备信息来验证连接状态
                if (gatt.getDevice() == null) {
                    bleDeviceConnectionState.put(deviceId, BluetoothGatt.STATE_DISCONNECTED);
                    return false;
                }

                // 尝试读取RSSI值来验证连接
                if (!gatt.readRemoteRssi()) {
                    bleDeviceConnectionState.put(deviceId, BluetoothGatt.STATE_DISCONNECTED);
                    return false;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "验证设备连接状态时出错: " + e.getMessage());
                bleDeviceConnectionState.put(deviceId, BluetoothGatt.STATE_DISCONNECTED);
                return false;
            }
        }

        // Read again because the probe above may have just written DISCONNECTED.
        return bleDeviceConnectionState.get(deviceId) == BluetoothGatt.STATE_CONNECTED;
    }

    /**
     * 验证设备连接状态是否有效
     *
     * @return true if device is actually connected, false otherwise
     */
    public boolean verifyDeviceConnection2(String deviceId) {
        // Works like verifyDeviceConnection, but probes by reading the ff99 characteristic of
        // service ff77 when both exist; if either is missing, the recorded state decides. The read
        // bypasses the queues, and its completion reaches onCharacteristicRead, which releases the
        // single-connection queue.
        if (!BluetoothUtil.isBluetoothAddress(deviceId)) return false;

        Integer state = bleDeviceConnectionState.get(deviceId);
        if (state == null || state != BluetoothGatt.STATE_CONNECTED) {
            return false;
        }

        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null && gatt.getDevice().getAddress().equals(deviceId)) {
            try {
                UUID UUID_SERVER = UUID.fromString("0000ff77-0000-1000-8000-00805f9b34fb");
                UUID UUID_CHAR_NOTIFY = UUID.fromString("0000ff99-0000-1000-8000-00805f9b34fb");

                // 读取特征值
                BluetoothGattService service = gatt.getService(UUID_SERVER);
                if (service != null) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHAR_NOTIFY);
                    if (characteristic != null) {
                        if (!gatt.readCharacteristic(characteristic)) {
                            bleDeviceConnectionState.put(deviceId, BluetoothGatt.STATE_DISCONNECTED);
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "验证设备连接状态时出错: " + e.getMessage());
                bleDeviceConnectionState.put(deviceId, BluetoothGatt.STATE_DISCONNECTED);
                return false;
            }
        }

        return bleDeviceConnectionState.get(deviceId) == BluetoothGatt.STATE_CONNECTED;
    }

    // Reads serviceReadyMap first, then falls back to the single-connection flag.
    public boolean isServiceReady(String deviceId) {
        if (Boolean.TRUE.equals(serviceReadyMap.get(deviceId))) return true;
        if (bluetoothGatt == null || !BluetoothUtil.isBluetoothAddress(deviceId)) {
            return false;
        }
        if (!deviceId.equals(bluetoothGatt.getDevice().getAddress())) {
            return false;
        }
        return isServiceReady;
    }

    // Single-connection counterpart of initService(mac): persists the MAC and reports readiness,
    // or reports that the service is missing.
    private void initService() {
        if (bluetoothGatt == null) return;

        BluetoothDevice device = bluetoothGatt.getDevice();
        if (initCommonService()) {
            this.saveLastDeviceMac(device.getAddress());
            LogUtil.info(TAG, "initService success");
            this.notifyBleServiceReady(device);
            isServiceReady = true;
        } else {
            this.notifyBleServiceNotFound(device);
            isServiceReady = false;
        }
    }

    // Same lookup as the per-device initCommonService, done on bluetoothGatt. The write
    // characteristic goes to the field, and the descriptor write is queued on the
    // single-connection queue.
    private boolean initCommonService() {
        BluetoothGattService commonService = bluetoothGatt.getService(UUID.fromString("00006800-0000-1000-8000-00805f9b34fb"));
        if (commonService == null) {
            LogUtil.error(TAG, "not found common service");
            return false;
        }
        commonWriteCharacteristic = commonService.getCharacteristic(UUID.fromString("00006801-0000-1000-8000-00805f9b34fb"));
        BluetoothGattCharacteristic commonNotifyCharacteristic = commonService.getCharacteristic(UUID.fromString("00006802-0000-1000-8000-00805f9b34fb"));
        BluetoothGattDescriptor commonDescriptor = commonNotifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        boolean isNotify = bluetoothGatt.setCharacteristicNotification(commonNotifyCharacteristic, true);
        LogUtil.info(TAG, "commonNotifyCharacteristic isNotify = " + isNotify);
        request(new BleRequest(BleRequestType.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, commonNotifyCharacteristic, commonDescriptor));
        return true;
    }

    // Single-connection write: queues the data as one write, with no MTU split, no write-type
    // choice and no connection check. A null field or null data drops it.
    public void writeCommonData(byte[] data) {
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data));
        if (commonWriteCharacteristic == null || bluetoothGatt == null || data == null)
            return;
        LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
        request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
    }

    // Untimed variant of the per-device write, with the same checks, write-type choice and MTU
    // split as the timed overload but no sleep. It still records the send time, which the timed
    // overload reads for its throttle.
    public void writeCommonDataByDeviceId(String deviceId, byte[] data) {
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data) + " for device " + deviceId);

        // 验证设备连接状态
        if (!verifyDeviceConnection(deviceId)) {
            LogUtil.error(TAG, "Device not connected: " + deviceId);
            return;
        }
        // 更新最后发送时间
        lastSendTimeMap.put(deviceId, System.currentTimeMillis());

        BluetoothGattCharacteristic commonWriteCharacteristic = commonWriteCharacteristicMap.get(deviceId);
        BluetoothGatt gatt = bluetoothGattMap.get(deviceId);
        if (commonWriteCharacteristic != null && gatt != null && data != null) {
            // 根据特征属性选择写入模式
            int properties = commonWriteCharacteristic.getProperties();
            LogUtil.info(TAG, "Characteristic properties: " + properties);

            if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                LogUtil.info(TAG, "Using WRITE_TYPE_NO_RESPONSE");
            } else if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                commonWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                LogUtil.info(TAG, "Using WRITE_TYPE_DEFAULT");
            } else {
                LogUtil.error(TAG, "Characteristic does not support write operations");
                return;
            }

            int mtu = getMtu(deviceId);

            // 如果MTU协商尚未完成，使用一个保守的默认值
            if (mtu <= 23) { // 23是默认MTU值
                LogUtil.info(TAG, "MTU negotiation may not be completed, using default MTU value");
                mtu = 23;
            }
            int maxPayloadSize = mtu - 3;
            if (data.length <= maxPayloadSize) {
                LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
                request(deviceId, new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
            } else {
                LogUtil.info(TAG, "Data too long, splitting into chunks. Data length: " + data.length + ", MTU: " + mtu);
                sendDataInChunks(deviceId, data, maxPayloadSize);
            }
        }
    }

    private void sendDataInChunks(byte[] data, int maxPayloadSize) {
        int i = 0;
        int remaining = data.length;

        while (remaining > 0) {
            int chunkSize = Math.min(remaining, maxPayloadSize);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, i, chunk, 0, chunkSize);

            LogUtil.info(TAG, "Sending chunk, offset: " + i + ", size: " + chunkSize);
            request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, chunk, commonWriteCharacteristic, null));

            i += chunkSize;
            remaining -= chunkSize;

            // 如果还有更多包需要发送，添加短延迟避免拥塞
            if (remaining > 0) {
                try {
                    Thread.sleep(30); // 30ms 延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    // Enqueue-then-dispatch for the single-connection path; this method is not synchronized, while
    // tryRequest() is.
    private void request(BleRequest request) {
        if (request == null) return;
        requestQueue.offer(request);
        tryRequest();
    }

    // Unlike the per-device path, the head is removed before dispatch. A request whose gatt call
    // returns false is therefore dropped, and the busy flag stays clear until the next request or
    // release moves things on.
    private synchronized void tryRequest() {
        if (isDeviceBusy) {
            return;
        }

        if (bluetoothGatt == null) {
            return;
        }

        BleRequest request = requestQueue.poll();
        if (request == null) {
            LogUtil.info(TAG, "requestQueue is empty");
            return;
        }
        LogUtil.info(TAG, "tryRequest " + request);
        boolean result = false;
        switch (request.getBleRequestType()) {
            case CHARACTERISTIC_READ:
                result = bluetoothGatt.readCharacteristic(request.getTargetCharacteristic());
                break;
            case CHARACTERISTIC_WRITE:
                LogUtil.info(TAG, "writeCharacteristic " + ByteUtil.bytesToHexString(request.getData()));
                LogUtil.info(TAG, "writeCharacteristic " + request.getTargetCharacteristic());
                request.getTargetCharacteristic().setValue(request.getData());
                result = bluetoothGatt.writeCharacteristic(request.getTargetCharacteristic());
                break;
            case DESCRIPTOR_READ:
                result = bluetoothGatt.readDescriptor(request.getTargetDescriptor());
                break;
            case DESCRIPTOR_WRITE:
                request.getTargetDescriptor().setValue(request.getData());
                result = bluetoothGatt.writeDescriptor(request.getTargetDescriptor());
                break;
        }
        if (result) {
            isDeviceBusy = true;
            // Arms requestTimeoutTask; notifyRequest() cancels it when a callback arrives first.
            handler.postDelayed(requestTimeoutTask, REQUEST_TIMEOUT);
        }
    }

    // GATT events for every connection opened by connectGatt arrive here, so each handler takes
    // the MAC from the gatt to select its per-device state.
    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            BluetoothDevice device = gatt.getDevice();

            if (device == null) return;

            String deviceMac = device.getAddress();
            LogUtil.info(TAG, "onConnectionStateChange = " + deviceMac + " " + device.getName() + " " + status + " " + newState);

            // Every transition is recorded, so bleDeviceConnectionState holds whatever state the
            // stack last reported, including CONNECTING and DISCONNECTING.
            bleDeviceConnectionState.put(deviceMac, newState);

            // On connect, the old MTU is forgotten and a new one is requested. onMtuChanged then
            // starts service discovery, so discovery waits for the MTU exchange. The discovery
            // flag blocks new connectGatt calls for the MAC until onServicesDiscovered runs or the
            // 10-second removal fires.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // 清除可能存在的旧MTU值
                negotiatedMtuMap.remove(deviceMac);

                // 请求期望的MTU值
                int desiredMtu = getDesiredMtuForDevice(device);
                gatt.requestMtu(desiredMtu);

                isDiscoveryServiceMap.put(deviceMac, true);

                handler.postDelayed(() -> {
                    isDiscoveryServiceMap.remove(deviceMac);
                }, 10000);
            }

            // 断开连接或者连接错误
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // On disconnect, all per-device state is released and the MAC's tokened timeouts
                // and retries are cancelled. The 10-second discovery-flag task has no token and
                // still runs, though it only removes an absent entry. On connect, the
                // single-connection queue is cleared instead.
                cleanupDeviceResources(deviceMac);
                handler.removeCallbacksAndMessages(deviceMac.intern());
            } else if (newState == BluetoothGatt.STATE_CONNECTED) {
                // 连接成功
                requestQueue.clear();
            }
            // Listeners hear about each state the stack reports, after the internal state has been
            // updated.
            notifyBleConnectionChange(device, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.info(TAG, "onServicesDiscovered status = " + status);
            BluetoothDevice device = gatt.getDevice();
            String deviceMac = device.getAddress();

            LogUtil.info(TAG, "onServicesDiscovered status = " + status + " for device " + deviceMac);

            // Cleared whatever the status, so a failed discovery no longer blocks connectGatt.
            isDiscoveryServiceMap.remove(deviceMac);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On GATT_SUCCESS listeners get onBleServiceReady once when the common service is
                // found. If it is missing, they get onBleServiceNotFound. On any other status
                // nothing is reported beyond clearing the discovery flag.
                initService(deviceMac);
            }
        }

        // Both read overloads log. Only this older form also passes the value to
        // dealCharacteristicRead, which releases the single-connection queue.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);

            byte[] data = characteristic.getValue();
            dealCharacteristicRead(gatt, characteristic, data, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            super.onCharacteristicRead(gatt, characteristic, value, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);
        }

        // Failures are only logged and the per-device queue advances either way. A failed chunk is
        // not sent again, and the next request gets NOTIFY_REQUEST_TIMEOUT.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.error(TAG, "Characteristic write failed with status: " + status);
                switch (status) {
                    case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                        LogUtil.error(TAG, "Write not permitted for this characteristic");
                        break;
                    case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                        LogUtil.error(TAG, "Request not supported");
                        break;
                    case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                        LogUtil.error(TAG, "Invalid attribute length");
                        break;
                    default:
                        LogUtil.error(TAG, "Unknown write error: " + status);
                        break;
                }
            }
            // 获取设备MAC地址
            String deviceId = gatt.getDevice().getAddress();
            notifyRequest(deviceId, NOTIFY_REQUEST_TIMEOUT);
        }

        // Only this older form forwards notifications; the newer overload below only calls super.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] data = characteristic.getValue();
            dealCharacteristicChange(gatt, characteristic, data);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);

        }

        // This callback advances only the single-connection queue (bluetoothGatt/isDeviceBusy),
        // not the per-device queue. onDescriptorWrite advances both, so the descriptor write
        // queued by initCommonService(deviceMac, timeout) releases that device when it completes.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            super.onDescriptorRead(gatt, descriptor, status, value);
            LogUtil.info(TAG, "onDescriptorRead value = " + Arrays.toString(value) + " status = " + status);
            notifyRequest();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The status is only logged, so a failed descriptor write still releases both queues.
            // initService has already reported readiness by the time this arrives.
            LogUtil.info(TAG, "onDescriptorWrite status = " + status);
            notifyRequest();
            notifyRequest(gatt.getDevice().getAddress(), NOTIFY_REQUEST_TIMEOUT);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.info(TAG, "MTU changed to: " + mtu + ", status: " + status);
            // The MTU is stored only on success; on failure getMtu keeps returning the default 23.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 保存协商后的MTU值
                saveNegotiatedMtu(gatt.getDevice().getAddress(), mtu);

                gatt.discoverServices();
            } else {
                LogUtil.error(TAG, "MTU negotiation failed with status: " + status);
                // 即使MTU协商失败，也尝试发现服务
                gatt.discoverServices();
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
        }
    };

    // Releases only the single-connection queue. Per-device reads dispatched by the per-device
    // tryRequest are released by their timeout.
    private void dealCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
        LogUtil.info(TAG, "onCharacteristicRead value = " + Arrays.toString(data) + " status = " + status);
        notifyRequest();
    }

    // Only notifications from the common notify characteristic are forwarded. A payload equal to
    // the last delivered one within NOTIFICATION_DEDUPE_TIME is dropped, and a dropped copy does
    // not refresh the timestamp. Example: identical bytes arrive at 5000, 5600 and 6100 ms. The
    // 5600 copy is dropped; the 6100 copy is delivered because 1100 ms have passed since 5000.
    private void dealCharacteristicChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        LogUtil.info(TAG, "onCharacteristicChanged value = " + ByteUtil.bytesToHexString(data));
        if ("00006802-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
            BleServiceType bleServiceType = BleServiceType.COMMON_SERVICE;
            BluetoothDevice device = gatt.getDevice();
            String deviceMac = device.getAddress();

            // 检查是否需要去重
            long currentTime = System.currentTimeMillis();
            Pair<Long, byte[]> lastNotification = lastNotificationData.get(deviceMac);

            if (lastNotification != null) {
                long timeDiff = currentTime - lastNotification.first;
                if (timeDiff < NOTIFICATION_DEDUPE_TIME && Arrays.equals(data, lastNotification.second)) {
                    LogUtil.info(TAG, "Ignoring duplicate notification for device: " + deviceMac);
                    return;
                }
            }
            // 更新通知缓存
            lastNotificationData.put(deviceMac, new Pair<>(currentTime, data));

            LogUtil.info(TAG, "\u6570\u636e\u54cd\u5e94 Received response at: " + currentTime);
            notifyBleDataNotify(gatt.getDevice(), bleServiceType, data);
        }
    }

    // Cancels requestTimeoutTask, clears the single-connection busy flag and dispatches the next
    // queued request.
    private void notifyRequest() {
        handler.removeCallbacks(requestTimeoutTask);
        isDeviceBusy = false;
        tryRequest();
    }

    private void showServices(BluetoothGatt gatt) {
        List<BluetoothGattService> services = gatt.getServices();
        for (BluetoothGattService service : services) {
            LogUtil.info(TAG, "----Service UUID = " + service.getUuid());
            List<BluetoothGattCharacteristic> chs = service.getCharacteristics();
            for (BluetoothGattCharacteristic ch : chs) {
                LogUtil.info(TAG, "--------Characteristic UUID = " + ch.getUuid());
                for (BluetoothGattDescriptor descriptor : ch.getDescriptors()) {
                    LogUtil.info(TAG, "------------Descriptor UUID = " + descriptor.getUuid());
                }
            }
        }
    }

    // Every method has an empty default, so listeners override only what they need. They are held
    // in a copy-on-write set, so a listener may be added or removed from inside a callback.
    public abstract static class IBleEventListener {
        public void onBleConnectionChange(BluetoothDevice device, int newState) {
        }

        public void onBleServiceReady(BluetoothDevice device) {
        }

        public void onBleServiceNotFound(BluetoothDevice device) {
        }

        public void onBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] data) {
        }

        public void onBleDiscovery(BluetoothDevice device, BleAdvMsg bleAdvMsg) {
        }

        public void onBleScanState(BleScanState bleScanState) {
        }
    }

    private void saveNegotiatedMtu(String deviceId, int mtu) {
        negotiatedMtuMap.put(deviceId, mtu);
    }

    // Listeners run on the thread that raised the event: the GATT callback thread, the Handler's
    // thread for connection timeouts, or the caller's thread for the disconnect and close methods.
    private void notifyBleConnectionChange(BluetoothDevice device, int newState) {
        LogUtil.info(TAG, "notifyBleConnectionChange: " + device.getAddress() + ", state: " + newState);

        LogUtil.info(TAG, "notifyBleConnectionChange bleEventListeners: " + bleEventListeners);

        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleConnectionChange(device, newState);
        }
    }

    private void notifyBleDeviceDiscovery(BluetoothDevice device, BleAdvMsg bleAdvMsg) {
        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleDiscovery(device, bleAdvMsg);
        }
    }

    private void notifyBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] data) {
        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleDataNotify(device, bleServiceType, data);
        }
    }

    private void notifyBleServiceReady(BluetoothDevice device) {
        LogUtil.info(TAG, "notifyBleServiceReady" + bleEventListeners);
        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleServiceReady(device);
        }
    }

    private void notifyBleServiceNotFound(BluetoothDevice device) {
        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleServiceNotFound(device);
        }
    }

    private void notifyBleScanState(BleScanState bleScanState) {
        for (IBleEventListener bleEventListener : bleEventListeners) {
            bleEventListener.onBleScanState(bleScanState);
        }
    }

    // Null is ignored, and a listener that is already registered is not added twice.
    public void addBleEventListener(IBleEventListener bleEventListener) {
        if (bleEventListener == null) return;
        bleEventListeners.add(bleEventListener);
    }

    public void removeBleEventListener(IBleEventListener bleEventListener) {
        if (bleEventListener == null) return;
        bleEventListeners.remove(bleEventListener);
    }

    // Persists the MAC whose service became ready, so connectLastDevice can reconnect to it on a
    // later start.
    private void saveLastDeviceMac(String mac) {
        SpUtil.getInstance().putString("", mac);
    }

    private String getLastDeviceMac() {
        return SpUtil.getInstance().getString("", "");
    }

    // Reconnects only when a MAC is stored, DeviceManager knows a device with that BLE MAC, a
    // BluetoothDevice is obtained for it and the MAC is not already recorded as connected.
    // connectGatt then applies its own guards.
    public void connectLastDevice() {
        String mac = getLastDeviceMac();
        DeviceInfo deviceInfoByMac = DeviceManager.getInstance().getDeviceInfoByBleMac(mac);
        if (StringUtil.isNullOrEmpty(mac) || null == deviceInfoByMac) return;
        BluetoothDevice device = BluetoothUtil.getBluetoothDevice(mac);
        if (device == null) return;
        if (isBleConnected(mac)) return;
        connectGatt(device);
    }

    /**
     * 检查设备是否已经配对
     *
     * @param device 蓝牙设备
     * @return 是否已配对
     */
    public boolean isDeviceBonded(BluetoothDevice device) {
        // True only for BOND_BONDED; a device that is still bonding returns false.
        if (device == null) return false;

        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * 请求与设备建立新的配对关系
     *
     * @param device 要配对的蓝牙设备
     * @return 配对请求是否成功发起
     */
    public boolean requestBond(BluetoothDevice device) {
        // Returns true without a new request when the device is already bonded or bonding.
        // Otherwise it returns whether createBond started bonding; the outcome arrives later
        // through the system's bond-state broadcasts.
        if (device == null) return false;

        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_BONDED) {
            LogUtil.info(TAG, "Device already bonded");
            return true;
        } else if (bondState == BluetoothDevice.BOND_BONDING) {
            LogUtil.info(TAG, "Device bonding in progress");
            return true;
        }

        // 直接调用BluetoothDevice的createBond方法
        LogUtil.info(TAG, "Requesting bond with device: " + device.getAddress());
        return device.createBond();
    }

    // Requests 255 for every device. The stack may settle on less, and onMtuChanged stores the
    // value it reports, which getMtu then uses. If 255 is accepted, writes carry up to 252 bytes
    // per packet.
    private int getDesiredMtuForDevice(BluetoothDevice device) {
        return 255;
    }


}
