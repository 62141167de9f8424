package com.selviro.nankasound.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.payloadhandler.MtuPayloadHandler;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.models.ABDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.ChipType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.SimpleLocation;
import com.selviro.nankasound.database.AppDatabase;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.database.entity.DeviceInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Singleton that follows BluetoothManager events and keeps per-device info keyed by classic MAC,
 * with the BLE MAC as a second lookup key. It also owns the SPP links and the delayed reconnect
 * logic.
 */
public class DeviceManager extends BluetoothManager.IBluetoothEventListener {
    private static final String TAG = "DeviceManager";

    private static final int SPP_MTU = 255;

    private String currentMac;

    /**
     * Static and keyed by DeviceInfo.getMac(). Lookups by BLE MAC scan the values instead, so they
     * cost O(n).
     */
    private static final Map<String, DeviceInfo> deviceInfoMap = new HashMap<>();

    private final Map<String, BluetrumDevice> bluetrumDeviceMap = new HashMap<>();
    /**
     * Holds one comm manager per MAC, paired with the entry of the same MAC in bluetrumDeviceMap.
     * Both are created together in initBluetrumDevice and kept for reuse.
     */
    private final Map<String, DefaultDeviceCommManager> bluetrumCommManagerMap = new HashMap<>();

    /**
     * setCurrentMac adds to this set, but removing from the set never clears currentMac.
     */
    private final Set<String> currentDeviceMacSet = new HashSet<>();

    // 存储当前连接的设备信息
    private final Map<String, DeviceInfo> connectedDevices = new HashMap<>();


    // 重连相关配置
    private static final int MAX_RECONNECT_ATTEMPTS = 3;
    /**
     * In milliseconds. With MAX_RECONNECT_ATTEMPTS at 3, a run of drops without a successful
     * connect schedules attempts 1, 2 and 3. The fourth drop hits the cap, clears the counter and
     * gives up, so the drop after that starts again from 1.
     */
    private static final long RECONNECT_DELAY = 3000; // 3秒
    private static final long GET_LOCATION_TIMEOUT = 5000;

    // 重连状态管理
    private final Map<String, Integer> reconnectAttempts = new HashMap<>();
    private final Map<String, Boolean> isReconnecting = new HashMap<>();

    private DeviceManager() {
        // Registers while the singleton is built, so events arrive for the whole life of the
        // process.
        BluetoothManager.getInstance().addBluetoothEventListener(this);
    }

    /**
     * Holder class: the instance is built on first getInstance() call, and class initialisation
     * makes that thread-safe.
     */
    private static final class Singleton {
        private static final DeviceManager instance = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return Singleton.instance;
    }

    public AppDatabase getDatabase() {
        return DatabaseHelper.getDatabase(ContextUtil.getAppContext());
    }

    /**
     * Sends a JieLi RCSP command to the device RCSP is using; callback may be null.
     */
    public void sendCustomCommand(CommandBase command, RcspCommandCallback callback) {
        RCSPController controller = RCSPController.getInstance();
        controller.sendRcspCommand(controller.getUsingDevice(), command, callback);
    }

    /**
     * Static, so every listener sees events for all devices.
     */
    private static final Set<IDeviceEventListener> deviceEventListeners = new CopyOnWriteArraySet<>();

    /**
     * ACL连接状态变化回调实现
     */
    @Override
    public void onAclConnectionChange(BluetoothDevice device, int state) {
        LogUtil.info(TAG, "ACL连接状态改变: " + device.getAddress() + ", 状态: " + state);
        // Must run before handleDeviceDisconnection, because the GATT close and connectedDevices
        // update happen here. The reconnect path below then works on the already cleared state.
        dealConnectChange(device, state);
        getLocation(device.getAddress());

        // 通知连接状态变化
        notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, getDeviceInfoByBleMac(device.getAddress()));
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            handleDeviceDisconnection(device);
        }
    }

    /**
     * A2DP连接状态变化回调实现
     */
    @Override
    public void onA2dpConnectionChange(BluetoothDevice device, int state) {
        super.onA2dpConnectionChange(device, state);
    }

    /**
     * 蓝牙状态变化回调实现
     */
    @Override
    public void onBluetoothState(int state) {
        super.onBluetoothState(state);
        if (state == BluetoothAdapter.STATE_OFF) {
            // 清理所有连接状态
            connectedDevices.clear();
            for (DeviceInfo deviceInfo : deviceInfoMap.values()) {
                deviceInfo.setConnected(false);
                deviceInfo.setAclConnected(false);
            }
            // A null DeviceInfo means all devices changed, so listeners must accept null.
            notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, null);
        }
    }

    /**
     * 配对状态变化回调实现
     */
    @Override
    public void onBondChange(BluetoothDevice device, int state) {
        super.onBondChange(device, state);
        notifyBondChange(device, state);
    }

    /**
     * 处理设备断开连接
     */
    private void handleDeviceDisconnection(BluetoothDevice device) {
        String mac = device.getAddress();
        LogUtil.info(TAG, "设备断开连接: " + mac);

        // 清理重连状态
        isReconnecting.put(mac, false);

        // 检查设备信息
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        if (deviceInfo == null) deviceInfo = getDeviceInfoByBleMac(mac);
        if (deviceInfo != null) {
            deviceInfo.setConnected(false);
            deviceInfo.setAclConnected(false);
            notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, deviceInfo);
        }

        // 如果是当前设备断开，尝试重连
        if (mac.equals(getCurrentMac()) || mac.equals(getCurrentBleMac())) {
            scheduleReconnect(device);
        }
    }

    /**
     * 安排设备重连
     */
    private void scheduleReconnect(BluetoothDevice device) {
        String mac = device.getAddress();
        Integer attempts = reconnectAttempts.getOrDefault(mac, 0);

        if (attempts >= MAX_RECONNECT_ATTEMPTS) {
            LogUtil.info(TAG, "设备重连尝试次数已达上限: " + mac);
            // Removed rather than left at the cap, so a later drop starts a fresh series of
            // attempts.
            reconnectAttempts.remove(mac);
            return;
        }

        isReconnecting.put(mac, true);
        reconnectAttempts.put(mac, attempts + 1);

        LogUtil.info(TAG, "安排设备重连: " + mac + ", 次数: " + (attempts + 1));

        // 延迟重连
        new Handler().postDelayed(() -> {
            if (isReconnecting.getOrDefault(mac, false)) {
                attemptReconnect(device);
            }
        }, RECONNECT_DELAY);
    }

    /**
     * 尝试重连设备
     */
    private void attemptReconnect(BluetoothDevice device) {
        String mac = device.getAddress();

        // 检查蓝牙是否可用
        if (!isBluetoothAvailable()) {
            LogUtil.info(TAG, "蓝牙未启用，无法重连: " + mac);
            isReconnecting.put(mac, false);
            return;
        }

        // 检查设备是否在列表中
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        if (deviceInfo == null) deviceInfo = getDeviceInfoByBleMac(mac);
        if (deviceInfo == null) {
            LogUtil.info(TAG, "未找到设备信息，无法重连: " + mac);
            isReconnecting.put(mac, false);
            return;
        }

        LogUtil.info(TAG, "尝试重连设备: " + mac);

        // 根据协议类型选择重连方式
        Product product = Product.getProductById(deviceInfo.getProductId());
        // An unknown product makes no attempt, but the flag is still cleared below.
        if (product != null) {
            if (product.getProtocolType() == ProtocolType.BT_SPP) {
                connectSpp(BluetoothUtil.getBluetoothDevice(deviceInfo.getMac()));
            } else {
                BleManager.getInstance().connectGatt(BluetoothUtil.getBluetoothDevice(deviceInfo.getBleMac()));
            }
        }

        // Cleared as soon as the connect is started, not when it finishes. isDeviceReconnecting
        // therefore reports true only during the delay window.
        isReconnecting.put(mac, false);
    }

    private void dealConnectChange(BluetoothDevice device, int state) {
        String mac = device.getAddress();
        // Tries the classic MAC first, then the BLE MAC. Events for devices not in the map are
        // ignored.
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        if (deviceInfo == null) deviceInfo = getDeviceInfoByBleMac(mac);
        if (deviceInfo == null) return;

        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.info(TAG, "设备连接成功: " + mac);

            // 清理重连状态
            reconnectAttempts.remove(mac);
            isReconnecting.put(mac, false);

            // 更新连接状态
            deviceInfo.setAclConnected(true);
            deviceInfo.setConnected(true);
            // Keyed by the event address, which may be the BLE MAC rather than getMac().
            connectedDevices.put(mac, deviceInfo);

            // 确保蓝牙MAC地址被记录
            if (deviceInfo.getBleMac() == null) {
                deviceInfo.setBleMac(mac);
            }

            // 通知连接状态变化
            notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, deviceInfo);

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.info(TAG, "设备断开连接: " + mac);

            // 断开GATT连接
            BleManager.getInstance().disconnectGatt(deviceInfo.getBleMac());
            BleManager.getInstance().closeGatt(deviceInfo.getBleMac());

            // 更新连接状态
            deviceInfo.setAclConnected(false);
            deviceInfo.setConnected(false);
            connectedDevices.remove(mac);

            // 通知连接状态变化
            notifyDeviceInfoChange(DeviceInfoType.CONNECTION_STATUS, deviceInfo);
        }
    }

    public void init() {
        // 从数据库加载所有受支持的设备信息
        getDatabaseDeviceInfoList();
    }

    public String getCurrentMac() {
        return currentMac;
    }

    public void setCurrentMac(String currentMac) {
        // Invalid addresses are ignored, and currentMac keeps its previous value.
        if (BluetoothUtil.isBluetoothAddress(currentMac)) {
            this.currentMac = currentMac;
            this.currentDeviceMacSet.add(currentMac);
        }
    }

    /**
     * Returns bleMac only if it is itself in the set, otherwise null. In effect this is a
     * membership test.
     */
    public String getCurrentMacByBleMac(String bleMac) {
        for (String mac : currentDeviceMacSet) {
            if (mac.equals(bleMac)) {
                return mac;
            }
        }
        return null;
    }

    public Set<String> getCurrentDeviceMacSet() {
        LogUtil.info(TAG, "当前设备MacSet: " + currentDeviceMacSet);
        return currentDeviceMacSet;
    }

    public void setCurrentMacSet(String currentMac) {
        if (BluetoothUtil.isBluetoothAddress(currentMac)) {
            this.currentDeviceMacSet.add(currentMac);
        }
    }

    public void setDeviceInfoBle(DeviceInfo deviceInfo) {
        // Validates the BLE MAC but stores under the classic MAC.
        if (BluetoothUtil.isBluetoothAddress(deviceInfo.getBleMac())) {
            deviceInfoMap.put(deviceInfo.getMac(), deviceInfo);
        }
    }

    public void removeCurrentMacSet(String currentMac) {
        if (BluetoothUtil.isBluetoothAddress(currentMac)) {
            this.currentDeviceMacSet.remove(currentMac);
        }
    }

    public boolean isCurrentDevice(String mac) {
        return currentDeviceMacSet.contains(mac);
    }

    public void clearCurrentMacSet() {
        this.currentDeviceMacSet.clear();
    }

    public String getCurrentBleMac() {
        DeviceInfo deviceInfo = getCurrentDeviceInfo();
        if (deviceInfo == null) {
            return null;
        }
        return deviceInfo.getBleMac();
    }

    public void addDevice(DeviceInfo deviceInfo) {
        if (null == deviceInfo) return;
        if (!BluetoothUtil.isBluetoothAddress(deviceInfo.getMac())) return;
        // Replaces any entry with the same MAC.
        deviceInfoMap.put(deviceInfo.getMac(), deviceInfo);
        if (deviceInfo.isConnected()) getLocation(deviceInfo.getMac());
    }

    public void saveDevice(DeviceInfo deviceInfo) {
        if (null == deviceInfo) return;

        // The write runs on a background thread with no completion callback. Callers cannot tell
        // when or whether it finished.
        new Thread(() -> {
            DatabaseHelper.getDatabase(ContextUtil.getAppContext()).deviceInfoDao().addDevice(new DeviceInfoEntity(deviceInfo));
        }).start();
    }

    public void getDeviceInfoFromDatabase(String mac) {
        // 内存中没有时，从数据库读取该设备信息
        DeviceInfo deviceInfo = deviceInfoMap.get(mac);
        // Returns before the read finishes. The map is filled later on the main thread, and
        // nothing is filled when the database has no row.
        if (null != deviceInfo) return;

        new Thread(() -> {
            DeviceInfoEntity deviceInfoEntity = DatabaseHelper.getDatabase(ContextUtil.getAppContext()).deviceInfoDao().getDeviceInfo(mac);
            if (null != deviceInfoEntity) {
                new Handler(Looper.getMainLooper()).post(() -> deviceInfoMap.put(deviceInfoEntity.getMac(), new DeviceInfo(deviceInfoEntity)));
            }
        }).start();
    }

    /**
     * Memory is cleared at once, while the database row is removed asynchronously using an entity
     * that carries only the MAC.
     */
    public void removeDevice(String mac) {
        deviceInfoMap.remove(mac);
        currentDeviceMacSet.remove(mac);
        connectedDevices.remove(mac);

        new Thread(() -> {
            DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
            deviceInfoEntity.setMac(mac);
            DatabaseHelper.getDatabase(ContextUtil.getAppContext()).deviceInfoDao().removeDevice(deviceInfoEntity);
        }).start();

    }

    public DeviceInfo getDeviceInfo(String mac) {
        LogUtil.info(TAG, "getDeviceInfo mac " + mac);
        Map<String, DeviceInfo> deviceInfoMap1 = deviceInfoMap;
        LogUtil.info(TAG, "getDeviceInfo deviceInfoMap " + deviceInfoMap1);
        return deviceInfoMap.get(mac);
    }

    public DeviceInfo getDeviceInfoByBleMac(String bleMac) {
        if (bleMac == null) return null;
        for (DeviceInfo deviceInfo : deviceInfoMap.values()) {
            if (bleMac.equals(deviceInfo.getBleMac())) {
                return deviceInfo;
            }
        }
        return null;
    }

    public DeviceInfo setDeviceInfoConnectStatus(DeviceInfo deviceInfo, boolean connect) {
        if (null == deviceInfo) return null;
        deviceInfo.setConnected(connect);
        deviceInfo.setAclConnected(connect);
        // Also inserts the device if it was not in the map yet.
        deviceInfoMap.put(deviceInfo.getMac(), deviceInfo);
        return deviceInfo;
    }

    public DeviceInfo getCurrentDeviceInfo() {
        if (null != currentMac) {
            return deviceInfoMap.get(currentMac);
        } else {
            return null;
        }
    }

    public DeviceInfo getCurrentDeviceInfo(String mac) {
        if (null != mac) {
            return deviceInfoMap.get(mac);
        } else {
            return null;
        }
    }

    // 获取所有已连接设备
    public List<DeviceInfo> getConnectedDevices() {
        // Returns a copy, so callers can't change the internal map.
        return new ArrayList<>(connectedDevices.values());
    }

    // 检查设备是否已连接
    public boolean isDeviceConnected(String mac) {
        return connectedDevices.containsKey(mac);
    }

    public List<DeviceInfo> getDeviceInfoList() {
        return new ArrayList<>(deviceInfoMap.values());
    }

    public Product getCurrentProduct() {
        return getProduct(getCurrentMac());
    }

    public Product getProduct(String mac) {
        DeviceInfo info = getDeviceInfo(mac);
        if (info == null) return null;
        Product product = Product.getProductById(info.getProductId());
        return product;
    }

    public ChipType getCurrentDeviceChip() {
        DeviceInfo info = getCurrentDeviceInfo();
        if (null == info) return null;
        Product product = Product.getProductById(info.getProductId());
        if (null == product) return null;
        LogUtil.info(TAG, "getCurrentDeviceChip product " + product);
        return product.getChipType();
    }

    public void onClean() {

    }

    private void getDatabaseDeviceInfoList() {
        new Thread(() -> {
            List<DeviceInfoEntity> deviceInfoEntityList = DatabaseHelper.getDatabase(ContextUtil.getAppContext()).deviceInfoDao().getDeviceInfoList();

            // Only supported products are loaded into memory. Other rows stay in the database. The
            // ACL state is read once, at load time.
            for (DeviceInfoEntity entity : deviceInfoEntityList) {
                DeviceInfo deviceInfo = new DeviceInfo(entity);
                Product product = Product.getProductById(deviceInfo.getProductId());
                if (null != product && product.isSupported()) {
                    deviceInfo.setProductName(product.getProductName());
                    deviceInfo.setImageResId(product.getProductImage());
                    deviceInfo.setIconResId(product.getProductIcon());
                    deviceInfo.setDeviceName(deviceInfo.getDeviceName());
                    deviceInfo.setAclConnected(BluetoothUtil.isConnectClassicBT(deviceInfo.getMac()));
                    new Handler(Looper.getMainLooper()).post(() -> addDevice(deviceInfo));
                }
            }
        }).start();
    }

    public void getLocation(String mac) {

    }

    private void saveLocationToDevice(String mac, SimpleLocation simpleLocation) {
        DeviceInfo deviceInfo = getDeviceInfo(mac);
        if (null == deviceInfo || null == simpleLocation) return;

        deviceInfo.setLocation(simpleLocation.getAddressStr());
        deviceInfo.setLongitude(String.valueOf(simpleLocation.getLongitude()));
        deviceInfo.setLatitude(String.valueOf(simpleLocation.getLatitude()));
        deviceInfo.setLastRecordTime(System.currentTimeMillis());

        DeviceManager.getInstance().saveDevice(deviceInfo);
    }

    public boolean saveDeviceName(String mac, String name) {
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(mac);
        if (null == deviceInfo) return false;
        // The name must be 1 to 32 chars, counted in UTF-16 units: a CJK character counts 1, an
        // emoji made of a surrogate pair counts 2.
        if (StringUtil.isNullOrEmpty(name) || name.length() > 32) {
            return false;
        }

        deviceInfo.setDeviceName(name);
        saveDevice(deviceInfo);
        notifyDeviceInfoChange(DeviceInfoType.DEVICE_NAME, deviceInfo);

        return true;
    }

    public void addDeviceEventListener(IDeviceEventListener listener) {
        if (null == listener) return;
        deviceEventListeners.add(listener);
    }

    public void removeDeviceEventListener(IDeviceEventListener listener) {
        if (null == listener) return;
        deviceEventListeners.remove(listener);
    }

    public void notifyDeviceInfoChange(DeviceInfoType type, DeviceInfo deviceInfo) {
        // Listeners are called synchronously on the caller's thread, in the order they were added.
        // A listener may add or remove a listener during the callback.
        for (IDeviceEventListener listener : deviceEventListeners) {
            listener.onDeviceInfoChange(type, deviceInfo);
        }
    }

    private void notifyBondChange(BluetoothDevice device, int state) {
        for (IDeviceEventListener listener : deviceEventListeners) {
            listener.onBondChange(device, state);
        }
    }

    public void autoConnectDevice() {

    }

    public void connectSpp(BluetoothDevice device) {
        if (null == device) return;
        LogUtil.info(TAG, "connectSpp " + device.getAddress());
        
        // 检查蓝牙是否可用
        if (!isBluetoothAvailable()) {
            LogUtil.info(TAG, "蓝牙未启用，无法连接SPP: " + device.getAddress());
            return;
        }
        
        // A link that is still connecting is left alone, and an established one only re-notifies
        // listeners. Otherwise any GATT link is dropped and the old SPP state reset before
        // connecting.
        BluetrumDevice bluetrumDevice = bluetrumDeviceMap.get(device.getAddress());
        if (null != bluetrumDevice) {
            if (bluetrumDevice.isConnecting()) {
                LogUtil.info(TAG, "isConnecting");
                return;
            } else if (bluetrumDevice.isConnected()) {
                notifySppConnection(bluetrumDevice, BluetoothProfile.STATE_CONNECTED);
                return;
            }
            
            BleManager.getInstance().disconnectGatt();
            BleManager.getInstance().closeGatt();
            resetBluetrumDevice(device.getAddress());
            bluetrumDevice.connect();
        } else {
            BleManager.getInstance().disconnectGatt();
            BleManager.getInstance().closeGatt();
            resetBluetrumDevice(device.getAddress());
            bluetrumDevice = initBluetrumDevice(device);
            bluetrumDevice.connect();
        }
    }
    
    /**
     * 检查蓝牙是否可用
     */
    private boolean isBluetoothAvailable() {
        // Any exception while querying the adapter counts as unavailable.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            LogUtil.error(TAG, "检查蓝牙状态时出错: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 清理连接状态
     */
    public void clearConnectionState(String mac) {
        // Looks up the device by BLE MAC only, and sends no notification.
        if (mac == null) return;
        
        LogUtil.info(TAG, "清理连接状态: " + mac);
        
        // 清理重连状态
        reconnectAttempts.remove(mac);
        isReconnecting.remove(mac);
        
        // 清理设备连接状态
        DeviceInfo deviceInfo = getDeviceInfoByBleMac(mac);
        if (deviceInfo != null) {
            deviceInfo.setConnected(false);
            deviceInfo.setAclConnected(false);
        }
    }
    
    /**
     * 检查设备是否正在重连
     */
    public boolean isDeviceReconnecting(String mac) {
        return isReconnecting.getOrDefault(mac, false);
    }
    
    /**
     * 获取设备重连尝试次数
     */
    public int getReconnectAttempts(String mac) {
        return reconnectAttempts.getOrDefault(mac, 0);
    }

    private void notifySppConnection(BluetrumDevice bluetrumDevice, int state) {
        for (IDeviceEventListener listener : deviceEventListeners) {
            listener.onSppConnection(bluetrumDevice, state);
        }
    }

    /**
     * Releases and resets the objects but keeps them in the maps, so initBluetrumDevice and
     * connectSpp reuse them.
     */
    public void resetBluetrumDevice(String mac) {
        BluetrumDevice bluetrumDevice = bluetrumDeviceMap.get(mac);
        DeviceCommManager commManager = bluetrumCommManagerMap.get(mac);
        if (bluetrumDevice != null) {
            bluetrumDevice.release();
        }
        if (commManager != null) {
            commManager.reset();
        }
    }

    /**
     * Existing objects are released or reset and reused, so references held elsewhere stay valid.
     * The callbacks are installed again on every call, replacing the previous ones.
     */
    private BluetrumDevice initBluetrumDevice(BluetoothDevice device) {
        if (device == null) return null;
        BluetrumDevice bluetrumDevice = bluetrumDeviceMap.get(device.getAddress());
        if (bluetrumDevice != null) {
            bluetrumDevice.release();
        } else {
            bluetrumDevice = new BluetrumDevice(device);
        }

        DefaultDeviceCommManager commManager = bluetrumCommManagerMap.get(device.getAddress());
        if (commManager != null) {
            commManager.reset();
        } else {
            commManager = new DefaultDeviceCommManager();
        }

        bluetrumDeviceMap.put(device.getAddress(), bluetrumDevice);
        bluetrumCommManagerMap.put(device.getAddress(), commManager);

        final DefaultDeviceCommManager deviceCommManager = commManager;
        final BluetrumDevice tempDevice = bluetrumDevice;

        tempDevice.setConnectionStateCallback(new ABDevice.ConnectionStateCallback() {
            @Override
            public void onConnected(BluetoothDevice device) {
                LogUtil.info(TAG, "mac = " + device.getAddress() + " onConnected");
                initMaxPacketSize(deviceCommManager);
                notifySppConnection(tempDevice, BluetoothProfile.STATE_CONNECTED);
            }

            @Override
            public void onDisconnected() {
                // No parameter here, so this logs the BluetoothDevice passed to
                // initBluetrumDevice.
                LogUtil.info(TAG, "mac = " + device.getAddress() + " onDisconnected");
                notifySppConnection(tempDevice, BluetoothProfile.STATE_DISCONNECTED);
            }

            @Override
            public void onReceiveAuthResult(ABDevice device, boolean success) {

            }
        });

        tempDevice.setDataDelegate(new ABDevice.DataDelegate() {

            @Override
            public void onReceiveData(byte[] data) {
                // Incoming bytes go to the comm manager first, which parses them and dispatches
                // replies such as the MTU answer.
                deviceCommManager.handleData(data);
                LogUtil.debug(TAG, "onReceiveData " + ByteUtil.bytesToHexString(data));
            }

            @Override
            public void onWriteData(byte[] data) {
                LogUtil.debug(TAG, "onWriteData " + ByteUtil.bytesToHexString(data));
            }
        });
        commManager.setCommDelegate(tempDevice);
        // SPP_MTU (255) is the packet size until the device reports its own MTU after connecting.
        commManager.setMaxPacketSize(SPP_MTU);
        return tempDevice;
    }


    private void initMaxPacketSize(DeviceCommManager deviceCommManager) {
        // The callback is registered before the request is sent, so the reply cannot arrive
        // unhandled. Register, unregister and request must use the same key. The callback removes
        // itself after the first non-null value, so the size is set once; null replies leave it
        // registered.
        deviceCommManager.registerDeviceInfoCallback((byte) -1, MtuPayloadHandler.class, (info) -> {
            if (info != null) {
                LogUtil.info(TAG, "MTU = " + String.valueOf(info));
                deviceCommManager.unregisterDeviceInfoCallback((byte) -1);
                deviceCommManager.setMaxPacketSize(info);
            }
        });

        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) -1));
    }

    public boolean isSppConnected() {
        String mac = getCurrentMac();
        // A null current MAC finds no entry and gives false.
        BluetrumDevice bluetrumDevice = bluetrumDeviceMap.get(mac);
        if (null != bluetrumDevice) {
            return bluetrumDevice.isConnected();
        }
        return false;
    }

    public boolean isSppConnected(String mac) {
        BluetrumDevice bluetrumDevice = bluetrumDeviceMap.get(mac);
        if (null != bluetrumDevice) {
            return bluetrumDevice.isConnected();
        }
        return false;
    }

    public DefaultDeviceCommManager getDeviceCommManager(String mac) {
        return bluetrumCommManagerMap.get(mac);
    }

    public DefaultDeviceCommManager getDeviceCommManager() {
        String mac = getCurrentMac();
        return bluetrumCommManagerMap.get(mac);
    }

    public BluetrumDevice getBluetrumDevice() {
        String mac = getCurrentMac();
        return bluetrumDeviceMap.get(mac);
    }

    public interface IDeviceEventListener {
        void onDeviceInfoChange(DeviceInfoType deviceInfoType, DeviceInfo deviceInfo);

        void onSppConnection(BluetrumDevice bluetrumDevice, int state);

        void onBondChange(BluetoothDevice device, int state);
    }
}
