/*
 * Runs Bluetooth LE scanning, a single GATT connection and a queue of GATT reads and writes that
 * go out one at a time, and reports each stage to registered listeners. Scan results that carry
 * manufacturer data under id 0xC022 become BleAdvMsg objects for onBleDiscovery. connectGatt opens
 * the link, and a connected state leads to an MTU request. The MTU callback starts service
 * discovery, and a successful discovery runs initService, which picks one of two vendor services,
 * queues the write that enables notifications and reports the service ready. writeCommonData drops
 * a repeat of the same bytes within one second and queues the rest; tryRequest issues one request
 * at a time, and each GATT completion callback or a two-second timeout calls notifyRequest to
 * release the next. All state lives in the singleton's fields and is shared by caller threads,
 * GATT callback threads and the handler's looper.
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
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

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
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class BleManager {

    public static final String TAG = "BleManager";

    /**
     * Scan duration in ms; scanLeDevice posts stopScanTask with this delay, so a scan ends by
     * itself after 60 s.
     */
    private static final long SCAN_PERIOD = 60 * 1000L;
    /**
     * If no completion callback arrives within 2,000 ms of a GATT call, requestTimeoutTask
     * releases the queue anyway, so a lost callback cannot stall every later request.
     */
    private static final long REQUEST_TIMEOUT = 2000L;
    /**
     * Window in ms in which identical bytes written to the same characteristic are dropped by
     * writeCommonData.
     */
    private static final long COMMAND_DEDUPE_INTERVAL = 1000L;

    /**
     * First service set tried by initService: commands go out through its write characteristic,
     * and replies come back as notifications on its reply characteristic. These strings must stay
     * lowercase, because dealCharacteristicChange compares them with UUID.toString(), which
     * returns lowercase.
     */
    private static final String COMMON_SERVICE_UUID = "0000ff77-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "0000ff88-0000-1000-8000-00805f9b34fb";
    private static final String REPLY_UUID = "0000ff99-0000-1000-8000-00805f9b34fb";
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it turns notifications on at the peripheral.
     */
    private static final String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Fallback set, used only when the first service is absent from the discovered services; the
     * same lowercase rule applies.
     */
    private static final String HX_COMMON_SERVICE_UUID = "0000fdb3-0000-1000-8000-00805f9b34fb";
    private static final String HX_WRITE_UUID = "0000ff17-0000-1000-8000-00805f9b34fb";
    private static final String HX_REPLY_UUID = "0000ff18-0000-1000-8000-00805f9b34fb";
    private static final String HX_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, which is
     * the first caller of getInstance. Scan stop, the discovery reset, the request timeout and
     * connection-change dispatch all run on that thread, so it must have a Looper.
     */
    private final Handler handler = new Handler();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    private boolean scanning;
    /**
     * The only GATT client kept; connectGatt replaces it. close() does not null it, so
     * getCurrentMac and the address checks still see the last device.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Set on connect and cleared when discovery completes or 10 s later; while it is true,
     * connectGatt refuses to start a new connection.
     */
    private boolean isDiscoveryService;
    /**
     * True only after one of the two services has been set up. It is cleared on disconnect, on
     * close and when neither service is found.
     */
    private boolean isServiceReady;

    /**
     * Write target for writeCommonData; whichever of the two init methods succeeds sets it.
     */
    private BluetoothGattCharacteristic commonWriteCharacteristic;

    /**
     * Volatile because GATT callback threads, the handler and callers write it, while tryRequest
     * reads it to keep at most one GATT operation outstanding.
     */
    private volatile boolean isDeviceBusy;
    /**
     * Last known BluetoothGatt/BluetoothProfile state for each device address. connectGatt, the
     * connection callback, disconnectGatt and closeGatt write it.
     */
    private final ConcurrentHashMap<String, Integer> bleDeviceConnectionState = new ConcurrentHashMap<>();
    private final Set<IBleEventListener> bleEventListeners = new CopyOnWriteArraySet<>();
    /**
     * FIFO of pending GATT operations. It is cleared on every connect and disconnect, so requests
     * never carry over from one link to the next.
     */
    private final Queue<BleRequest> requestQueue = new ConcurrentLinkedQueue<>();
    /**
     * Maps each command key to the time of its first send in the current window;
     * cleanupOldCommands prunes it before every write.
     */
    private final ConcurrentHashMap<String, Long> commandTimestamps = new ConcurrentHashMap<>();

    // 按 AD 结构（长度、类型、数据）查找指定类型的广播数据
    public static byte[] parseBleAdvDataByType(byte[] advertisementData, int type) {
        // Walks the length-type-data structures, where the length byte counts the type byte plus
        // the data. Example: for [02 01 06 03 FF AA BB] and type 0xFF, the first entry (length 2,
        // type 01) is skipped and offset moves to 3. The second entry has length 3 and type FF, so
        // AA BB is copied and returned. It returns null when no entry matches, a zero length byte
        // ends the data, or an entry claims more bytes than remain.
        int offset = 0;
        while (offset < advertisementData.length - 1) {
            int length = advertisementData[offset] & 0xff;
            if (length == 0) {
                break;
            }
            int adType = advertisementData[offset + 1] & 0xff;
            offset += 2;
            // Stops rather than reading past the end when a truncated entry's declared data length
            // exceeds the bytes left after the type byte.
            if (length - 1 > advertisementData.length - offset) {
                break;
            }
            if (adType == type) {
                byte[] data = new byte[length - 1];
                System.arraycopy(advertisementData, offset, data, 0, length - 1);
                return data;
            }
            offset += length - 1;
        }
        return null;
    }

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private BleManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with class
     * initialization providing the thread safety.
     */
    private static final class SingleTon {
        public static final BleManager instance = new BleManager();
    }

    public static BleManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Posted by scanLeDevice and removed before each new start, so each scan gets the full period.
     */
    private final Runnable stopScanTask = this::stopLeScan;

    /**
     * Posted on connect; it clears the flag after 10 s so that a discovery that never reports back
     * does not block connectGatt for good.
     */
    private final Runnable resetDiscoveryFlagTask = new Runnable() {
        @Override
        public void run() {
            isDiscoveryService = false;
        }
    };

    /**
     * Fires when a GATT call got no completion callback in time; it frees the busy flag through
     * the same path a real callback takes.
     */
    private final Runnable requestTimeoutTask = () -> {
        LogUtil.info(TAG, "request timeout");
        notifyRequest();
    };

    /**
     * Only results whose scan record carries manufacturer data for id 0xC022 reach listeners; all
     * other results are ignored.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ScanRecord record = result.getScanRecord();
            if (record == null) return;

            byte[] advData;

            // 获取厂商ID 0xC022 (49186) 的厂商数据
            advData = record.getManufacturerSpecificData(0xC022);

            if (advData != null) {
                // A non-zero first byte selects a compact layout parsed here. At least 9 bytes are
                // required: bytes 1 and 2 for the pid and bytes 3 through 8 for the address.
                if (advData[0] != 0) {
                    if (advData.length < 9) {
                        return;
                    }
                    BleAdvMsg bleAdvMsg = new BleAdvMsg();
                    int pid = ByteUtil.bytesToInt(advData[1], advData[2]);
                    bleAdvMsg.setPid(pid);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each of bytes 3 to 8 is XORed with 0xAD and rendered as hex, and the six
                    // groups are joined with colons into the EDR MAC string.
                    for (int i = 3; i < 9; i++) {
                        if (i == 3) {
                            stringBuilder.append(ByteUtil.byteToClearHexString((byte) ((byte) (advData[i] ^ 0xAD))));
                        } else {
                            stringBuilder.append(":").append(ByteUtil.byteToClearHexString((byte) ((byte) (advData[i] ^ 0xAD))));
                        }
                    }
                    bleAdvMsg.setEdrMac(stringBuilder.toString());
                    LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);

                    notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg); // 回调给应用层
                    return;
                }
                // A zero first byte means the whole payload is passed to BleAdvMsg's own
                // constructor to parse.
                BleAdvMsg bleAdvMsg = new BleAdvMsg(advData);
                LogUtil.info(TAG, "scan result BleAdvMsg = " + bleAdvMsg);

                // 回调给应用层
                notifyBleDeviceDiscovery(result.getDevice(), bleAdvMsg);
            }
        }

        // Batch results are only passed to super and are never reported to listeners.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.error(TAG, "onScanFailed : " + errorCode);
        }
    };

    /**
     * Acts as a toggle: the first call starts a scan, and a call made while scanning stops it. It
     * does nothing when the device has no adapter or LE scanner.
     */
    @SuppressLint("MissingPermission")
    public void scanLeDevice() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) return;
        if (bluetoothLeScanner == null) {
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothLeScanner == null) return;

        // Cancels any pending auto-stop before a restart, so an old timer cannot end the new scan
        // early.
        handler.removeCallbacks(stopScanTask);
        if (!scanning) {
            scanning = true;
            LogUtil.info(TAG, "startScan");
            bluetoothLeScanner.startScan(leScanCallback);
            handler.postDelayed(stopScanTask, SCAN_PERIOD);
            notifyBleScanState(BleScanState.BLE_SCAN_START);
        } else {
            stopLeScan();
        }
    }

    @SuppressLint("MissingPermission")
    public void stopLeScan() {
        // When Bluetooth is off this returns without calling stopScan, and the scanning flag is
        // cleared.
        if (!BluetoothUtil.isBluetoothEnable()) {    // 检查蓝牙是否打开
            scanning = false;
            return;
        }
        if (bluetoothLeScanner != null) {
            scanning = false;
            bluetoothLeScanner.stopScan(leScanCallback);
            LogUtil.info(TAG, "stopLeScan");
            notifyBleScanState(BleScanState.BLE_SCAN_STOP);
        }
    }

    /**
     * Returns an empty string when no client has been created yet; otherwise it returns the
     * client's device address, even after a close.
     */
    @SuppressLint("MissingPermission")
    public String getCurrentMac() {
        if (bluetoothGatt == null) {
            return "";
        }
        return bluetoothGatt.getDevice().getAddress();
    }

    @SuppressLint("MissingPermission")
    public String getBleMac(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) return "";
        return bluetoothDevice.getAddress();
    }

    /**
     * Drives the connection sequence: connected, then MTU request, then onMtuChanged, then
     * discoverServices, then onServicesDiscovered, then initService. Each read or write completion
     * calls notifyRequest to release the queue.
     */
    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            BluetoothDevice device = gatt.getDevice();
            if (device == null) {
                return;
            }
            LogUtil.info(TAG, "onConnectionStateChange = " + device.getAddress() + " " + device.getName() + " " + status + " " + newState);
            // Records every reported state, including CONNECTING and DISCONNECTING, so
            // isBleConnected and connectGatt see the platform's latest view.
            bleDeviceConnectionState.put(device.getAddress(), newState);

            // After connecting, an MTU of 255 is requested before anything else; discovery starts
            // only from onMtuChanged, and isDiscoveryService blocks new connects in the meantime.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // 协商MTU
                gatt.requestMtu(255);
                isDiscoveryService = true;

                // 超时后重置服务发现标志
                handler.postDelayed(resetDiscoveryFlagTask, 10 * 1000L);
            }
            // Pending requests are dropped on both connect and disconnect, because they target the
            // characteristics of a link that no longer exists.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                requestQueue.clear();
                isServiceReady = false;
            } else {
                if (newState == BluetoothGatt.STATE_CONNECTED){
                    requestQueue.clear();
                }
            }
            notifyBleConnectionChange(device, newState);
        }

        // Cancels the 10 s reset, because discovery has reported back whatever the status;
        // services are set up only on GATT_SUCCESS.
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.info(TAG, "onServicesDiscovered status = " + status);
            isDiscoveryService = false;

            handler.removeCallbacks(resetDiscoveryFlagTask);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                initService();
                BluetoothDevice device = gatt.getDevice();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);

            byte[] value = characteristic.getValue();
            dealCharacteristicRead(gatt, characteristic, value, status);
        }

        // This overload only passes to super and logs; the queue is released from the other
        // onCharacteristicRead, through dealCharacteristicRead.
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            super.onCharacteristicRead(gatt, characteristic, value, status);
            LogUtil.info(TAG, "onCharacteristicRead status = " + status);
        }

        // Calls notifyRequest whatever the status, so a failed write still lets the next queued
        // request go out.
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtil.info(TAG, "onCharacteristicWrite uuid = " + characteristic.getUuid() + " status = " + status + " " + ByteUtil.bytesToHexString(characteristic.getValue()));
            notifyRequest();
        }

        // Incoming notifications arrive here and are routed by characteristic UUID in
        // dealCharacteristicChange.
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            dealCharacteristicChange(gatt, characteristic, value);
        }

        // Passes only to super; reply data reaches listeners from the two-argument overload.
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
        }

        // Like the write callbacks, a descriptor read completion frees the queue whatever its
        // status.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            super.onDescriptorRead(gatt, descriptor, status, value);
            LogUtil.info(TAG, "onDescriptorRead value = " + Arrays.toString(value) + " status = " + status);
            notifyRequest();
        }

        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtil.info(TAG, "onDescriptorWrite status = " + status);
            notifyRequest();
        }

        // Service discovery starts even when the MTU request failed, since status is not checked.
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.info(TAG, "MTU = " + mtu);
            gatt.discoverServices();    //开始扫描服务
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

    /**
     * Logs the value and ends the current request, so the next queued request can go out.
     */
    private void dealCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        LogUtil.info(TAG, "onCharacteristicRead value = " + Arrays.toString(value) + " status = " + status);
        notifyRequest();
    }

    private void dealCharacteristicChange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        LogUtil.info(TAG, "onCharacteristicChanged value = " + ByteUtil.bytesToHexString(value));
        String uuid = characteristic.getUuid().toString();
        // Replies from either service are reported as COMMON_SERVICE, so listeners cannot tell
        // which of the two service sets the device uses.
        if (REPLY_UUID.equals(uuid) || HX_REPLY_UUID.equals(uuid)) {
            notifyBleDataNotify(gatt.getDevice(), BleServiceType.COMMON_SERVICE, value);
        }
    }

    /**
     * Starts a connection only when the device is not already CONNECTING and no service discovery
     * is under way; it stops any running scan first. Being synchronized keeps two callers from
     * both passing these checks and opening two clients.
     */
    @SuppressLint("MissingPermission")
    public synchronized void connectGatt(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return;
        }

        // 由于要连接了，停止扫描
        stopLeScan();

        // A null entry means the device has never been seen, which is allowed.
        Integer connnetState = bleDeviceConnectionState.get(bluetoothDevice.getAddress());
        if (connnetState != null && connnetState == BluetoothGatt.STATE_CONNECTING) {
            LogUtil.info(TAG, "connectGatt fail connecting");
            return;
        }

        // 服务发现的过程中不发起新的连接
        if (isDiscoveryService) {
            LogUtil.info(TAG, "connectGatt fail isDiscoveryService");
            return;
        }

        // A link to a different device is disconnected and closed before the new one opens, and an
        // earlier client for the same device is closed without a disconnect notice. Only one GATT
        // client is kept at a time.
        if (bluetoothGatt != null) {
            BluetoothDevice currentBluetoothDevice = bluetoothGatt.getDevice();
            if (currentBluetoothDevice != null && !bluetoothDevice.getAddress().equals(currentBluetoothDevice.getAddress())) {
                disconnectGatt();
                closeGatt();
            } else {
                bluetoothGatt.close();
            }
        }
        LogUtil.info(TAG, "connectGatt device = " + bluetoothDevice.getAddress());
        // CONNECTING is recorded before the platform call, so a second call for the same device is
        // rejected until a callback reports a new state. autoConnect is false, meaning a direct
        // attempt, and TRANSPORT_LE forces an LE link.
        bleDeviceConnectionState.put(bluetoothDevice.getAddress(), BluetoothGatt.STATE_CONNECTING);
        bluetoothGatt = bluetoothDevice.connectGatt(ContextUtil.getAppContext(), false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Fills in the stored BLE MAC only when the DeviceInfo has none, then saves it through
     * DeviceManager; existing values are left alone.
     */
    private void updateDeviceInfoBleMac(BluetoothDevice bluetoothDevice) {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bluetoothDevice.getAddress());
        if (deviceInfo != null && deviceInfo.getBleMac() == null) {
            deviceInfo.setBleMac(bluetoothDevice.getAddress());
            DeviceManager.getInstance().saveDevice(deviceInfo);
        }
    }

    /**
     * Compares addresses with exact, case-sensitive String.equals against the helper's list of
     * connected devices.
     */
    public boolean isSystemConnected(String mac) {
        List<BluetoothDevice> deviceList = com.jieli.bluetooth.utils.BluetoothUtil.getSystemConnectedBtDeviceList(ContextUtil.getAppContext());
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getAddress().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disconnects but keeps the client, so bluetoothGatt still points at this device. State and
     * listeners are set to DISCONNECTED at once, and the platform's own disconnect callback may
     * report it again later.
     */
    @SuppressLint("MissingPermission")
    public void disconnectGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();

        bluetoothGatt.disconnect();
        isServiceReady = false;

        bleDeviceConnectionState.put(bluetoothDevice.getAddress(), BluetoothGatt.STATE_DISCONNECTED);
        notifyBleConnectionChange(bluetoothDevice, BluetoothGatt.STATE_DISCONNECTED);
    }

    /**
     * Releases the client, after which the platform delivers no further callbacks for it, so the
     * DISCONNECTED state and listener notice are produced here.
     */
    @SuppressLint("MissingPermission")
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        isServiceReady = false;

        BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();
        bleDeviceConnectionState.put(bluetoothDevice.getAddress(), BluetoothGatt.STATE_DISCONNECTED);
        notifyBleConnectionChange(bluetoothDevice, BluetoothGatt.STATE_DISCONNECTED);
    }

    /**
     * Acts only when the address is well formed and equals the current client's device; any other
     * address is ignored.
     */
    public void disconnectGatt(String bleAddress) {
        if (bluetoothGatt == null || !BluetoothUtil.isBluetoothAddress(bleAddress)) {
            return;
        }
        if (bleAddress.equals(bluetoothGatt.getDevice().getAddress())) {
            disconnectGatt();
        }
    }

    /**
     * Same address guard as disconnectGatt(String), applied before closing.
     */
    public void closeGatt(String bleAddress) {
        if (bluetoothGatt == null || !BluetoothUtil.isBluetoothAddress(bleAddress)) {
            return;
        }
        if (bleAddress.equals(bluetoothGatt.getDevice().getAddress())) {
            closeGatt();
        }
    }

    /**
     * An unknown address defaults to 0, which is BluetoothProfile.STATE_DISCONNECTED, so only a
     * recorded CONNECTED state returns true.
     */
    public boolean isBleConnected(String bleMac) {
        if (!BluetoothUtil.isBluetoothAddress(bleMac)) {
            return false;
        }
        Integer connectState = bleDeviceConnectionState.get(bleMac);
        if (connectState == null) connectState = 0;
        return connectState == BluetoothGatt.STATE_CONNECTED;
    }

    /**
     * Readiness is tracked only for the current client, so any other address returns false even if
     * that device was ready earlier.
     */
    public boolean isServiceReady(String bleAddress) {
        if (bluetoothGatt == null || !BluetoothUtil.isBluetoothAddress(bleAddress)) {
            return false;
        }
        if (!bleAddress.equals(bluetoothGatt.getDevice().getAddress())) {
            return false;
        }

        return isServiceReady;
    }

    /**
     * Tries the first service, then the fallback. The first one found sets
     * commonWriteCharacteristic, saves the address as the last device and reports ready; if
     * neither exists, listeners get onBleServiceNotFound. The notification-enabling write has only
     * been queued when ready is reported, but writes queued afterwards go out behind it in FIFO
     * order.
     */
    @SuppressLint("MissingPermission")
    private void initService() {
        if (bluetoothGatt == null) {
            return;
        }
        BluetoothDevice bluetoothDevice = bluetoothGatt.getDevice();
        boolean isInitSuccess_CommonService = initCommonService();
        boolean isInitSuccess_HXCommonService = false;

        if (isInitSuccess_CommonService) {
            saveLastDeviceMac(bluetoothDevice.getAddress());
            LogUtil.info(TAG, "initService success");
            // This flag is set before listeners run, so isServiceReady() returns true
            // inside onBleServiceReady.
            this.isServiceReady = true;
            notifyBleServiceReady(bluetoothDevice);
        } else {
            isInitSuccess_HXCommonService = initHXCommonService();
            if (isInitSuccess_HXCommonService) {
                saveLastDeviceMac(bluetoothDevice.getAddress());
                LogUtil.info(TAG, "initService success");
                this.isServiceReady = true;
                notifyBleServiceReady(bluetoothDevice);
            } else {
                notifyBleServiceNotFound(bluetoothDevice);
                isServiceReady = false;
            }
        }
    }

    /**
     * Returns false only when the service is missing. It enables notifications locally and queues
     * the CCC descriptor write that enables them at the peripheral.
     */
    @SuppressLint("MissingPermission")
    private boolean initCommonService(){
        BluetoothGattService bluetoothService = bluetoothGatt.getService(UUID.fromString(COMMON_SERVICE_UUID));
        if (bluetoothService == null) {
            LogUtil.error(TAG, "not found common service");
            return false;
        }
        commonWriteCharacteristic = bluetoothService.getCharacteristic(UUID.fromString(WRITE_UUID));
        BluetoothGattCharacteristic commonNotifyCharacteristic = bluetoothService.getCharacteristic(UUID.fromString(REPLY_UUID));
        BluetoothGattDescriptor descriptor = commonNotifyCharacteristic.getDescriptor(UUID.fromString(DESCRIPTOR_UUID));

        // The local call only routes incoming notifications to the callback; the descriptor write
        // queued below is what makes the peripheral send them.
        boolean isNotify = bluetoothGatt.setCharacteristicNotification(commonNotifyCharacteristic, true);
        LogUtil.info(TAG, "commonNotifyCharacteristic isNotify = " + isNotify);

        // 写入描述符，是使能通知的作用
        request(new BleRequest(BleRequestType.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, commonNotifyCharacteristic, descriptor));
        return true;
    }

    @SuppressLint("MissingPermission")
    private boolean initHXCommonService(){
        BluetoothGattService bluetoothService = bluetoothGatt.getService(UUID.fromString(HX_COMMON_SERVICE_UUID));
        if (bluetoothService == null) {
            LogUtil.error(TAG, "not found common service");
            return false;
        }
        commonWriteCharacteristic = bluetoothService.getCharacteristic(UUID.fromString(HX_WRITE_UUID));
        BluetoothGattCharacteristic commonNotifyCharacteristic = bluetoothService.getCharacteristic(UUID.fromString(HX_REPLY_UUID));
        BluetoothGattDescriptor descriptor = commonNotifyCharacteristic.getDescriptor(UUID.fromString(HX_DESCRIPTOR_UUID));

        boolean isNotify = bluetoothGatt.setCharacteristicNotification(commonNotifyCharacteristic, true);
        LogUtil.info(TAG, "commonNotifyCharacteristic isNotify = " + isNotify);

// 写入描述符，是使能通知的作用
        request(new BleRequest(BleRequestType.DESCRIPTOR_WRITE, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, commonNotifyCharacteristic, descriptor));
        return true;
    }

    /**
     * Sends data to the selected service's write characteristic through the request queue. It
     * returns silently when no service is set up, no client exists or data is null.
     */
    public void writeCommonData(final byte[] data) {
        LogUtil.info(TAG, "writeCommonData start " + ByteUtil.bytesToHexString(data));
        if (commonWriteCharacteristic == null || bluetoothGatt == null || data == null) {
            return;
        }

        // 清理过期的命令记录
        cleanupOldCommands();

        // 创建命令标识（结合数据和特征UUID）
        String commandKey = generateCommandKey(data, commonWriteCharacteristic);
        // Key is the hex of the data plus the characteristic UUID. Example: a command first sent
        // at t=1000 is stored. A repeat at t=1500 survives cleanup (500 < 1000), so putIfAbsent
        // returns 1000 and it is dropped. A repeat at t=2100 finds the entry removed (1100 >=
        // 1000) and is sent. Dropped repeats do not renew the timestamp.
        long currentTime = System.currentTimeMillis();

        // 使用原子化操作检查并记录命令
        Long lastTime = commandTimestamps.putIfAbsent(commandKey, currentTime);

        // 如果命令已存在且时间间隔小于阈值，则丢弃
        if (lastTime != null && (currentTime - lastTime) < COMMAND_DEDUPE_INTERVAL) {
            LogUtil.info(TAG, "Duplicated command discarded: " + commandKey);
            return;
        }


        LogUtil.info(TAG, "writeCommonData " + ByteUtil.bytesToHexString(data));
        // A null descriptor, because a characteristic write only needs the target characteristic.
        request(new BleRequest(BleRequestType.CHARACTERISTIC_WRITE, data, commonWriteCharacteristic, null));
    }

    /**
     * Every GATT operation goes through here, so at most one is outstanding; an Android GATT
     * client rejects a second operation while one is pending.
     */
    @SuppressLint("MissingPermission")
    private void request(BleRequest bleRequest) {
        if (bleRequest == null) {
            return;
        }

        // 入队并尝试处理
        requestQueue.offer(bleRequest);
        tryRequest();
    }

    /**
     * 尝试处理队列中的下一个请求
     * 核心原则：只有在设备空闲时才处理下一个请求
     * 使用 synchronized 确保多线程安全
     */
    @SuppressLint("MissingPermission")
    private synchronized void tryRequest() {
        // 如果设备忙，直接返回，等待当前请求完成
        if (isDeviceBusy) {
            // The request stays queued; notifyRequest or the timeout will call tryRequest again
            // once the current one finishes.
            return;
        }

        if (bluetoothGatt == null) {
            return;
        }

        // The request leaves the queue before it is issued, so a failed call is not retried.
        BleRequest currentRequest = requestQueue.poll();
        if (null == currentRequest) {
            LogUtil.info(TAG, "requestQueue is empty");
            return;
        }

        LogUtil.info(TAG, "tryRequest " + currentRequest);

        // 执行请求
        boolean requestResult = false;
        // Read requests have no data; write requests copy their data into the target's value
        // before the call.
        switch (currentRequest.getBleRequestType()) {
            case CHARACTERISTIC_READ:
                requestResult = bluetoothGatt.readCharacteristic(currentRequest.getTargetCharacteristic());
                break;
            case CHARACTERISTIC_WRITE:
                currentRequest.getTargetCharacteristic().setValue(currentRequest.getData());
                requestResult = bluetoothGatt.writeCharacteristic(currentRequest.getTargetCharacteristic());
                break;
            case DESCRIPTOR_READ:
                requestResult = bluetoothGatt.readDescriptor(currentRequest.getTargetDescriptor());
                break;
            case DESCRIPTOR_WRITE:
                currentRequest.getTargetDescriptor().setValue(currentRequest.getData());
                requestResult = bluetoothGatt.writeDescriptor(currentRequest.getTargetDescriptor());
                break;
        }

        // 如果请求成功发出，进入忙碌状态，并设置超时
        if (requestResult) {
            // Only a GATT call that returns true marks the device busy and arms the timeout. A
            // request whose call returns false has already been polled, so it is dropped without
            // retry, and the next queued request is tried right away.
            isDeviceBusy = true;
            handler.postDelayed(requestTimeoutTask, REQUEST_TIMEOUT);
        } else {
            tryRequest();
        }
    }

    /**
     * 通知请求完成，处理下一个请求
     * 当BLE操作完成（成功或失败）时调用
     */
    private void notifyRequest() {
        // 清除超时检查
        handler.removeCallbacks(requestTimeoutTask);

        // 重置忙碌状态
        isDeviceBusy = false;

        // 处理下一个请求
        tryRequest();
    }

    /**
     * Logs the service, characteristic and descriptor UUIDs of the discovered tree.
     */
    private void showServices(BluetoothGatt bluetoothGatt) {
        for (BluetoothGattService service : bluetoothGatt.getServices()) {
            LogUtil.info(TAG, "----Service UUID = " + service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                LogUtil.info(TAG, "--------Characteristic UUID = " + characteristic.getUuid());
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    LogUtil.info(TAG, "------------Descriptor UUID = " + descriptor.getUuid());
                }
            }
        }
    }

    //蓝牙连接的回调接口
    private void notifyBleConnectionChange(final BluetoothDevice bluetoothDevice, int newState) {
        // Listeners are called on the handler's thread, unlike the other notify methods, which
        // call them on whatever thread the event arrived.
        LogUtil.info(TAG, "notifyBleConnectionChange: " + bluetoothDevice.getAddress() + ", state: " + newState + "");
        handler.post(() -> {
            for (IBleEventListener listener : bleEventListeners) {
                listener.onBleConnectionChange(bluetoothDevice, newState);
            }
        });
    }

    //蓝牙扫描的回调
    private void notifyBleDeviceDiscovery(BluetoothDevice bluetoothDevice, BleAdvMsg bleAdvMsg) {
        // Called directly on the scan callback's thread. Iterating a CopyOnWriteArraySet lets
        // listeners add or remove themselves during dispatch without an exception.
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleDiscovery(bluetoothDevice, bleAdvMsg);
        }
    }

    //设置蓝牙通道的数据回调
    private void notifyBleDataNotify(BluetoothDevice bluetoothDevice, BleServiceType bleServiceType, byte[] data) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleDataNotify(bluetoothDevice, bleServiceType, data);
        }
    }

    //蓝牙服务是否启动成功的回调
    private void notifyBleServiceReady(BluetoothDevice bluetoothDevice) {
        // Runs after isServiceReady is set, so listeners may call writeCommonData from here.
        LogUtil.info(TAG, "notifyBleServiceReady" + bleEventListeners);
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleServiceReady(bluetoothDevice);
        }
    }

    //蓝牙通道没有找到的回调
    private void notifyBleServiceNotFound(BluetoothDevice bluetoothDevice) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleServiceNotFound(bluetoothDevice);
        }
    }

    //蓝牙扫描状态的回调
    private void notifyBleScanState(BleScanState scanState) {
        for (IBleEventListener listener : bleEventListeners) {
            listener.onBleScanState(scanState);
        }
    }


    /**
     * An abstract class with empty bodies, so listeners override only the events they need. Set
     * membership uses object equality, so adding the same instance twice has no effect.
     */
    public static abstract class IBleEventListener {
        public void onBleConnectionChange(BluetoothDevice bluetoothDevice, int newState) {
        }

        public void onBleDiscovery(BluetoothDevice bluetoothDevice, BleAdvMsg bleAdvMsg) {
        }

        public void onBleDataNotify(BluetoothDevice bluetoothDevice, BleServiceType bleServiceType, byte[] data) {
        }

        public void onBleServiceReady(BluetoothDevice bluetoothDevice) {
        }

        public void onBleServiceNotFound(BluetoothDevice bluetoothDevice) {
        }

        public void onBleScanState(BleScanState scanState) {
        }
    }

    /**
     * Null is ignored; a listener stays registered until removeBleEventListener is called with the
     * same instance.
     */
    public void addBleEventListener(IBleEventListener bleEventListener) {
        if (bleEventListener == null) {
            return;
        }
        bleEventListeners.add(bleEventListener);
    }

    /**
     * Null or unregistered listeners are ignored.
     */
    public void removeBleEventListener(IBleEventListener bleEventListener) {
        if (bleEventListener == null) {
            return;
        }
        bleEventListeners.remove(bleEventListener);
    }

    /**
     * Called only from initService after a service is set up, so connectLastDevice targets the
     * last device that reached the ready state.
     */
    private void saveLastDeviceMac(String mac) {
        SpUtil.getInstance()
                .putString("", mac);
    }

    /**
     * The default applies when nothing has been saved yet, and connectLastDevice treats it as
     * having no device to reconnect.
     */
    private String getLastDeviceMac() {
        return SpUtil.getInstance()
                .getString("", "");
    }

    @SuppressLint("MissingPermission")
    public void connectLastDevice() {
        // Reconnects only when there is a saved address, DeviceManager knows a device with that
        // BLE MAC, the address resolves to a BluetoothDevice, and the tracked state is not
        // CONNECTED; connectGatt then applies its own checks.
        String mac = getLastDeviceMac();
        if (StringUtil.isNullOrEmpty(mac)) {
            return;
        }
        DeviceInfo deviceInfo = DeviceManager.getInstance()
                .getDeviceInfoByBleMac(mac);
        if (deviceInfo == null) {
            return;
        }

        BluetoothDevice bluetoothDevice = BluetoothUtil.getBluetoothDevice(mac);
        if (bluetoothDevice == null) {
            return;
        }
        // Uses the tracked state, not the system connection list, so a link this class has not
        // seen connect is not treated as connected.
        boolean isConnected = isBleConnected(mac);
        if (isConnected) {
            return;
        }

        connectGatt(bluetoothDevice);
    }

    //合并相同的命令
    private String generateCommandKey(byte[] data, BluetoothGattCharacteristic characteristic) {
        // 使用数据内容和特征UUID生成唯一标识
        return ByteUtil.bytesToHexString(data) + "_" + characteristic.getUuid().toString();
    }

    /**
     * Removes entries aged 1000 ms or more, which keeps the map small and lets a command be sent
     * again once its window has passed.
     */
    private void cleanupOldCommands() {
        long currentTime = System.currentTimeMillis();
        commandTimestamps.entrySet().removeIf(entry ->
                (currentTime - entry.getValue()) >= COMMAND_DEDUPE_INTERVAL
        );
    }
}
