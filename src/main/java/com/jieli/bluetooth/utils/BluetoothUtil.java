/*
 * Wraps Android Bluetooth calls for a Bluetooth library: adapter and device lookup, bonding,
 * A2DP/HFP connect and disconnect, GATT cache refresh and connection updates, MAC-address
 * conversion, and text renderings of states for logging. Most device operations first pass
 * checkHasConnectPermission and then return false, null, "N/A" or an empty list instead of
 * throwing. Several calls reach hidden framework methods by reflection; a missing method, a thrown
 * error or a result of the wrong type is logged and reported as failure. The deprecated overloads
 * without a Context forward to getMainContext(). The class keeps no mutable state, so its static
 * methods can be called in any order.
 */
package com.jieli.bluetooth.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.tool.DeviceAddrManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.jieli.bluetooth.constant.BluetoothConstant.UUID_A2DP;
import static com.jieli.bluetooth.constant.BluetoothConstant.UUID_HFP;
import static com.jieli.bluetooth.utils.CommonUtil.checkHasConnectPermission;
import static com.jieli.bluetooth.utils.CommonUtil.formatString;
import static com.jieli.bluetooth.utils.CommonUtil.getMainContext;

/**
 * 蓝牙工具类
 */
public class BluetoothUtil {
    private static final String TAG = "BluetoothUtil";
    /**
     * Lookup table of uppercase hex digits, indexed by a 4-bit nibble (0..15), used by
     * hexDataCovetToAddress to render each address byte as two characters.
     */
    private static final char[] mChars = "0123456789ABCDEF".toCharArray();

    /**
     * 获取手机软件是否支持BLE
     *
     * @param context 应用上下文
     */
    public static boolean hasBle(Context context) {
        // A null context short-circuits to false, so the package manager is never reached.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 获取远端蓝牙设备
     *
     * @param address 设备地址
     */
    public static BluetoothDevice getRemoteDevice(String address) {
        // Rejects malformed addresses before touching the adapter, so a bad string yields null
        // instead of an IllegalArgumentException from getRemoteDevice.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth hardware have no default adapter; null is returned instead of
        // failing.
        if (btAdapter == null) return null;
        try {
            return btAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            // Any failure of the lookup is logged and turned into null, matching the
            // invalid-address and no-adapter paths.
            JL_Log.e(TAG, "getRemoteDevice", "Exception : " + e);
            return null;
        }
    }

    /**
     * 获取蓝牙设备名称
     *
     * @param context 应用上下文
     * @return 得到的蓝牙设备名称
     */
    public static String getDeviceName(Context context, BluetoothDevice bluetoothDevice) {
        // A missing device and a missing connect permission both produce the same "N/A"
        // placeholder as an unnamed device, so callers cannot tell these cases apart.
        if (bluetoothDevice == null || !checkHasConnectPermission(context)) return "N/A";
        String name = bluetoothDevice.getName();
        // Both a null and an empty name fall through to "N/A".
        if (name != null && !name.isEmpty()) {
            return name;
        } else {
            return "N/A";
        }
    }

    /**
     * 判断设备是否相同
     *
     * @param device1 设备1
     * @param device2 设备2
     */
    public static boolean deviceEquals(BluetoothDevice device1, BluetoothDevice device2) {
        // Any null argument, including two nulls, counts as not equal; otherwise devices match
        // only by address string, so two objects for "AA:BB:CC:DD:EE:FF" are equal.
        if (device1 == null || device2 == null) return false;
        return device1.getAddress().equals(device2.getAddress());
    }

    /**
     * 配对
     *
     * @param bluetoothDevice 需要配对的蓝牙设备
     * @param transport       蓝牙连接传输模式
     * @return 是否启动配对成功。
     * <p> true：成功开始配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果配对无法启动，则立即失败。
     */
    @Deprecated
    @SuppressLint({"DiscouragedPrivateApi", "BlockedPrivateApi"})
    public static boolean createBond(BluetoothDevice bluetoothDevice, int transport) {
        // Forwards with the application context from getMainContext(), so the permission check
        // uses that context.
        return createBond(getMainContext(), bluetoothDevice, transport);
    }

    /**
     * 配对
     *
     * @param context         应用上下文
     * @param bluetoothDevice 需要配对的蓝牙设备
     * @param transport       蓝牙连接传输模式
     * @return 是否启动配对成功。
     * <p> true：成功开始配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果配对无法启动，则立即失败。
     */
    @SuppressLint({"DiscouragedPrivateApi", "BlockedPrivateApi"})
    public static boolean createBond(Context context, BluetoothDevice bluetoothDevice, int transport) {
        // The null and permission checks run before reflection so that neither case reaches the
        // hidden API or the exception log.
        if (bluetoothDevice == null) return false;
        if (!checkHasConnectPermission(context)) return false;
        try {
            // Looks up the createBond(int) overload that takes a transport value by reflection,
            // since the public method used by the two-argument overload takes no transport.
            Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond", int.class);
            method.setAccessible(true);
            Object invokeResule = method.invoke(bluetoothDevice, transport);
            // A null or non-Boolean result from the reflective call is treated as a failure to
            // start bonding.
            if (!(invokeResule instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResule;
        } catch (Exception e) {
            // The transport value is logged with the exception so failures on a given transport
            // mode can be told apart.
            JL_Log.e(TAG, "createBond", "transport : " + transport + ", Exception : " + e);
        }
        return false;
    }

    /**
     * 配对
     *
     * @param bluetoothDevice 需要配对的蓝牙设备
     * @return 是否启动配对成功。
     * <p> true：成功开始配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果配对无法启动，则立即失败。
     */
    @Deprecated
    public static boolean createBond(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() as the context for the permission check.
        return createBond(getMainContext(), bluetoothDevice);
    }

    /**
     * 配对
     *
     * @param context         应用上下文
     * @param bluetoothDevice 需要配对的蓝牙设备
     * @return 是否启动配对成功。
     * <p> true：成功开始配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果配对无法启动，则立即失败。
     */
    public static boolean createBond(Context context, BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) return false;
        if (!checkHasConnectPermission(context)) return false;
        // Uses the public createBond() with no transport argument, so the platform picks the
        // transport.
        return bluetoothDevice.createBond();
    }

    /**
     * 移除配对
     *
     * @param bluetoothDevice 需要移除的蓝牙设备
     * @return 是否启动移除配对成功。
     * <p> true：成功开始移除配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果移除配对无法启动，则立即失败。
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean removeBond(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() as the context for the permission check.
        return removeBond(getMainContext(), bluetoothDevice);
    }

    /**
     * 移除配对
     *
     * @param context         应用上下文
     * @param bluetoothDevice 需要移除的蓝牙设备
     * @return 是否启动移除配对成功。
     * <p> true：成功开始移除配对流程。等待广播，以获得有关结果的更多信息。
     * <p> false：如果移除配对无法启动，则立即失败。
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean removeBond(Context context, BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) return false;
        if (!checkHasConnectPermission(context)) return false;
        try {
            // removeBond is resolved by reflection on the device's runtime class; if the platform
            // exposes no such public method, getMethod throws and the catch block returns false.
            Method method = bluetoothDevice.getClass().getMethod("removeBond");
            Object invokeResult = method.invoke(bluetoothDevice);
            // A null or non-Boolean result is reported as failure to start unbonding.
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception e) {
            JL_Log.e(TAG, "removeBond", "Exception: " + e);
        }
        return false;
    }

    /**
     * 获取蓝牙适配器的连接状态
     * <p>
     *
     * @param bluetoothAdapter 蓝牙适配器对象
     * @return 蓝牙适配器的连接状态
     * @see BluetoothProfile#STATE_DISCONNECTED
     * @see BluetoothProfile#STATE_CONNECTING
     * @see BluetoothProfile#STATE_CONNECTED
     * @see BluetoothProfile#STATE_DISCONNECTING
     */
    @SuppressLint("PrivateApi")
    public static int getBtAdapterConnectionState(BluetoothAdapter bluetoothAdapter) {
        // Returns 0 for a null adapter; 0 equals STATE_DISCONNECTED, so callers read "no adapter"
        // and "disconnected" the same way.
        if (bluetoothAdapter == null) return 0;

        try {
            // Calls the adapter's getConnectionState by reflection; the returned int is one of the
            // BluetoothProfile connection states listed above.
            Method method = bluetoothAdapter.getClass().getMethod("getConnectionState");
            method.setAccessible(true);
            Object invokeResult = method.invoke(bluetoothAdapter);
            // A null or non-Integer result also falls back to 0, the same value as disconnected.
            if (!(invokeResult instanceof Integer)) {
                return 0;
            }
            return (int) invokeResult;
        } catch (Exception e) {
            JL_Log.e(TAG, "getBtAdapterConnectionState", "Exception: " + e);
        }
        // Reflection failures end here with 0; getSystemConnectedBtDeviceList treats 0 as
        // disconnected and still scans bonded devices.
        return 0;
    }

    /**
     * 判断远端蓝牙设备是否还保持着连接
     *
     * @param bluetoothDevice 蓝牙设备
     */
    @SuppressLint("PrivateApi")
    @Deprecated
    public static boolean isBTConnected(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() as the context for the permission check.
        return isBTConnected(getMainContext(), bluetoothDevice);
    }

    /**
     * 判断远端蓝牙设备是否还保持着连接
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     */
    @SuppressLint("PrivateApi")
    public static boolean isBTConnected(Context context, BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) return false;
        if (!checkHasConnectPermission(context)) return false;
        try {
            // Calls the device's isConnected by reflection; any failure or non-Boolean result is
            // reported as not connected.
            Method method = bluetoothDevice.getClass().getMethod("isConnected");
            method.setAccessible(true);
            Object invokeResult = method.invoke(bluetoothDevice);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception e) {
            JL_Log.e(TAG, "isBTConnected", "Exception: " + e);
        }
        return false;
    }

    /**
     * 得到连接上的BLE设备列表
     *
     * @param context 应用上下文
     */
    public static List<BluetoothDevice> getConnectedBleDeviceList(Context context) {
        // Each early exit returns a fresh empty list, so callers can iterate the result without a
        // null check on these paths.
        if (!checkHasConnectPermission(context)) return new ArrayList<>();
        // Checks the default adapter is on before asking the BluetoothManager, which would
        // otherwise report nothing useful.
        if (!isBluetoothEnable()) return new ArrayList<>();
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) return new ArrayList<>();
        try {
            // Asks the system for devices connected over the GATT profile, covering BLE links
            // opened by any app.
            return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        } catch (Exception e) {
            JL_Log.e(TAG, "getConnectedBleDeviceList", "Exception: " + e);
        }
        return new ArrayList<>();
    }

    /**
     * 获取所有与系统连接的蓝牙设备
     *
     * @return 蓝牙设备列表
     */
    public static List<BluetoothDevice> getSystemConnectedBtDeviceList() {
        // Forwards with getMainContext() as the context.
        return getSystemConnectedBtDeviceList(getMainContext());
    }

    /**
     * 获取所有与系统连接的蓝牙设备
     *
     * @param context 应用上下文
     * @return 蓝牙设备列表
     */
    public static List<BluetoothDevice> getSystemConnectedBtDeviceList(Context context) {
        if (!checkHasConnectPermission(context)) return new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return new ArrayList<>();
        // A disabled adapter yields an empty list before any bonded-device scan.
        if (!bluetoothAdapter.isEnabled()) return new ArrayList<>();
        List<BluetoothDevice> devices = new ArrayList<>();
        try {
            // Reads the adapter-wide connection state by reflection; a reflection failure returns
            // 0, which equals STATE_DISCONNECTED, so the bonded scan below still runs.
            int state = getBtAdapterConnectionState(bluetoothAdapter);
            // Bonded devices are scanned only when the adapter is connected or disconnected;
            // during CONNECTING or DISCONNECTING (1 or 3) this step is skipped and only the GATT
            // devices below are returned.
            if (state == BluetoothAdapter.STATE_CONNECTED || state == BluetoothAdapter.STATE_DISCONNECTED) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice btDevice : bondedDevices) {
                    // Each bonded device is kept only if the reflective isBTConnected reports a
                    // live link.
                    if (isBTConnected(context, btDevice)) devices.add(btDevice);
                }
            }
            // Merges in GATT-connected devices after the classic scan, so a device found by both
            // paths keeps its position from the bonded scan.
            List<BluetoothDevice> bleList = getConnectedBleDeviceList(context);
            if (bleList == null || bleList.isEmpty()) return devices;
            for (BluetoothDevice bleDevice : bleList) {
                // contains relies on BluetoothDevice.equals, which compares addresses, so a
                // dual-mode device connected both ways appears once.
                if (!devices.contains(bleDevice)) devices.add(bleDevice);
            }
        } catch (Exception e) {
            // An exception midway returns whatever was collected up to that point instead of an
            // empty list.
            JL_Log.e(TAG, "getSystemConnectedBtDeviceList", "Exception: " + e);
        }
        return devices;
    }

    /**
     * 是否连接上BLE
     *
     * @param bluetoothDevice 蓝牙设备
     */
    public static boolean isBleConnected(Context context, BluetoothDevice bluetoothDevice) {
        boolean isConnected = false;
        // Both a null device and a missing permission skip the lookup and return false.
        if (bluetoothDevice != null && checkHasConnectPermission(context)) {
            List<BluetoothDevice> bleList = getConnectedBleDeviceList(context);
            if (bleList != null && !bleList.isEmpty()) {
                for (BluetoothDevice bleDevice : bleList) {
                    // Returns true on the first GATT-connected device whose address matches;
                    // otherwise the method falls through and returns false.
                    if (deviceEquals(bluetoothDevice, bleDevice)) return true;
                }
            }
        }
        return isConnected;
    }

    /**
     * Hex字节数据 转Mac地址
     *
     * @param data 字节数据
     */
    public static String hexDataCovetToAddress(byte[] data) {
        StringBuilder address = new StringBuilder();
        // Only exactly 6 bytes are converted; null or any other length produces an empty string
        // instead of an address.
        if (data != null && data.length == 6) {
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF before shifting keeps the signed byte positive: for 0xAB
                // (stored as -85) the high nibble is 0xA, giving 'A', while a plain shift would
                // give a negative index.
                address.append(mChars[(data[i] & 0xFF) >> 4]);
                // The low nibble of 0xAB is 0xB, so the pair is "AB"; the colon below is added
                // between pairs, giving e.g. "01:23:45:67:89:AB".
                address.append(mChars[data[i] & 0xF]);
                if (i != data.length - 1) {
                    address.append(":");
                }
            }
        }

        return address.toString();
    }

    /**
     * Hex字符串转 字节数据
     *
     * @param hexString Hex字符串
     */
    public static byte[] hexStringCovertToByteArray(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.isEmpty()) return null;
        // Each byte takes two characters, so an odd-length string drops its last character: "ABC"
        // gives one byte 0xAB.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                int start = i * 2, end = start + 2;
                if (end > hexString.length()) break;
                // Parsing is base 16 and accepts either case, so "ab" and "AB" both give 0xAB; a
                // non-hex pair such as "ZZ" throws and the whole result becomes null.
                bytes[i] = (byte) Integer.valueOf(hexString.substring(start, end), 16).intValue();
            } catch (Exception e) {
                return null;
            }
        }
        return bytes;
    }

    /**
     * 反转地址字符串
     *
     * @param address 蓝牙地址
     */
    public static String reverseAddressString(String address) {
        // An address that fails the platform's validity check is returned unchanged instead of
        // being reversed.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return address;
        String addressTmp = address;
        if (addressTmp.contains(":")) {
            // Removing the colons leaves 12 hex characters for a valid address, which
            // hexStringCovertToByteArray turns into 6 bytes.
            addressTmp = addressTmp.replaceAll(":", "");
        }
        byte[] addressBytes = hexStringCovertToByteArray(addressTmp);
        if (addressBytes == null) return addressTmp;

        // The output is always 6 bytes, matching the exact length hexDataCovetToAddress requires.
        byte[] addressReverseBytes = new byte[6];
        int i = 0, j = addressBytes.length - 1;
        // Copies the bytes back to front: "01:02:03:04:05:06" becomes "06:05:04:03:02:01".
        while ((i < addressBytes.length) & (j >= 0)) {
            addressReverseBytes[i] = addressBytes[j];
            i++;
            j--;
        }

        return hexDataCovetToAddress(addressReverseBytes);
    }

    /**
     * 地址转字节数据
     *
     * @param address 地址 格式: "xx:xx:xx:xx:xx:xx"
     */
    public static byte[] addressCovertToByteArray(String address) {
        // A string without any colon returns null, so bare 12-character hex is not accepted here.
        if (address != null && address.contains(":")) {
            String addr = address.replace(":", "");
            byte[] addressBytes = new byte[addr.length() / 2];
            // After colons are removed the string must give exactly 6 bytes, so 12 or 13
            // characters pass and anything else returns null.
            if (addressBytes.length == 6) {
                for (int i = 0; i < addressBytes.length; i++) {
                    try {
                        int start = i * 2, end = start + 2;
                        if (end > addr.length()) break;
                        // Parses each pair as base-16; a non-hex pair throws and null is returned
                        // for the whole address.
                        addressBytes[i] = (byte) Integer.valueOf(addr.substring(start, end), 16).intValue();
                    } catch (Exception e) {
                        return null;
                    }
                }
                return addressBytes;
            }
        }
        return null;
    }

    /**
     * 打印蓝牙设备信息
     *
     * @param bluetoothDevice 蓝牙设备
     */
    public static String printBtDeviceInfo(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() and with showMoreInfo true.
        return printBtDeviceInfo(getMainContext(), bluetoothDevice);
    }

    /**
     * 打印蓝牙设备信息
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     */
    public static String printBtDeviceInfo(Context context, BluetoothDevice bluetoothDevice) {
        // Defaults to the detailed form with name, type and address.
        return printBtDeviceInfo(context, bluetoothDevice, true);
    }

    /**
     * 打印蓝牙设备信息
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     * @param showMoreInfo    是否显示更多信息
     */
    public static String printBtDeviceInfo(Context context, BluetoothDevice bluetoothDevice, boolean showMoreInfo) {
        // Returns the literal string "null" when the device is missing or permission is lacking,
        // so log lines still read cleanly.
        if (bluetoothDevice == null || !checkHasConnectPermission(context))
            return "null";
        if (showMoreInfo) {
            // The detailed form joins name, numeric device type and address; getName may be null
            // and is then printed as "null".
            return "name : " + bluetoothDevice.getName() + ", type : " + bluetoothDevice.getType()
                    + ", address : " + bluetoothDevice.getAddress();
        }
        // Compact form prints only the address.
        return bluetoothDevice.getAddress();
    }

    /**
     * 手机蓝牙是否已经开启
     */
    public static boolean isBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False both when the phone has no Bluetooth adapter and when the adapter is off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 开启蓝牙
     */
    @Deprecated
    public static boolean enableBluetooth() {
        // Forwards with getMainContext() as the context for the permission check.
        return enableBluetooth(getMainContext());
    }

    /**
     * 开启蓝牙
     *
     * @param context 应用上下文
     */
    public static boolean enableBluetooth(Context context) {
        if (!checkHasConnectPermission(context)) return false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        // Already enabled counts as success without calling enable() again.
        if (bluetoothAdapter.isEnabled()) {
            return true;
        }
        // Returns the adapter's answer to the enable request; the adapter turns on asynchronously.
        return bluetoothAdapter.enable();
    }

    /**
     * 关闭蓝牙
     */
    @Deprecated
    public static boolean disableBluetooth() {
        // Forwards with getMainContext() as the context for the permission check.
        return disableBluetooth(getMainContext());
    }

    /**
     * 关闭蓝牙
     *
     * @param context 应用上下文
     */
    public static boolean disableBluetooth(Context context) {
        if (!checkHasConnectPermission(context)) return false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        // Already disabled counts as success without calling disable() again.
        if (!bluetoothAdapter.isEnabled()) {
            return true;
        }
        return bluetoothAdapter.disable();
    }

    /**
     * 蓝牙设备是否支持某个属性
     *
     * @param bluetoothDevice 蓝牙设备
     * @param profileUUID     要确定的属性UUID
     * @return 是否支持这个属性, true:表示支持
     */
    @Deprecated
    public static boolean deviceHasProfile(BluetoothDevice bluetoothDevice, UUID profileUUID) {
        // Forwards with getMainContext() as the context.
        return deviceHasProfile(getMainContext(), bluetoothDevice, profileUUID);
    }

    /**
     * 蓝牙设备是否支持某个属性
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     * @param profileUUID     要确定的属性UUID
     * @return 是否支持这个属性, true:表示支持
     */
    public static boolean deviceHasProfile(Context context, BluetoothDevice bluetoothDevice, UUID profileUUID) {
        if (bluetoothDevice == null || !checkHasConnectPermission(context)) return false;
        // Requires the adapter to be on before reading the device's cached service UUIDs.
        if (!isBluetoothEnable()) return false;
        if (profileUUID == null) return false;
        if (TextUtils.isEmpty(profileUUID.toString())) return false;
        // getUuids returns the UUIDs the platform has cached for the device and may be null, for
        // example when none are known yet.
        android.os.ParcelUuid[] parcelUuids = bluetoothDevice.getUuids();
        if (parcelUuids == null) return false;
        for (ParcelUuid parcelUuid : parcelUuids) {
            if (parcelUuid == null) continue;
            // Compares string forms case-insensitively, so differently cased spellings of the same
            // UUID still match.
            if (profileUUID.toString().equalsIgnoreCase(parcelUuid.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 蓝牙设备是否支持 hfp
     *
     * @param bluetoothDevice 蓝牙设备
     * @return 是否支持, true:表示支持
     */
    @Deprecated
    public static boolean deviceHasHfp(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() as the context.
        return deviceHasHfp(getMainContext(), bluetoothDevice);
    }

    /**
     * 蓝牙设备是否支持 hfp
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     * @return 是否支持, true:表示支持
     */
    public static boolean deviceHasHfp(Context context, BluetoothDevice bluetoothDevice) {
        // An HFP check is a profile lookup with the shared UUID_HFP constant.
        return deviceHasProfile(context, bluetoothDevice, UUID_HFP);
    }

    /**
     * 蓝牙设备是否支持a2dp
     *
     * @param bluetoothDevice 蓝牙设备
     * @return 是否支持, true:表示支持
     */
    @Deprecated
    public static boolean deviceHasA2dp(BluetoothDevice bluetoothDevice) {
        // Forwards with getMainContext() as the context.
        return deviceHasA2dp(getMainContext(), bluetoothDevice);
    }

    /**
     * 蓝牙设备是否支持a2dp
     *
     * @param context         应用上下文
     * @param bluetoothDevice 蓝牙设备
     * @return 是否支持, true:表示支持
     */
    public static boolean deviceHasA2dp(Context context, BluetoothDevice bluetoothDevice) {
        // An A2DP check is a profile lookup with the shared UUID_A2DP constant.
        return deviceHasProfile(context, bluetoothDevice, UUID_A2DP);
    }

    /**
     * 设置音乐播放设备
     *
     * @param a2dp 蓝牙a2dp
     * @param dev  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean setActivityDevice(BluetoothA2dp a2dp, BluetoothDevice dev) {
        // Forwards with getMainContext() as the context.
        return setActivityDevice(getMainContext(), a2dp, dev);
    }

    /**
     * 设置音乐播放设备
     *
     * @param context 应用上下文
     * @param a2dp    蓝牙a2dp
     * @param dev     设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean setActivityDevice(Context context, BluetoothA2dp a2dp, BluetoothDevice dev) {
        if (a2dp == null || dev == null || !checkHasConnectPermission(context)) return false;
        try {
            // Resolves setActiveDevice by the runtime class of dev as the parameter type, then
            // invokes it reflectively; failure or a non-Boolean result means false.
            Method method = a2dp.getClass().getMethod("setActiveDevice", dev.getClass());
            method.setAccessible(true);
            Object invokeResult = method.invoke(a2dp, dev);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception e) {
            JL_Log.e(TAG, "setActivityDevice", "Exception: " + e);
        }
        return false;
    }

    /**
     * 获取当前正在播放音乐的设备
     *
     * @param a2dp 蓝牙a2dp
     * @return 设备
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static BluetoothDevice getActivityDevice(BluetoothA2dp a2dp) {
        // Forwards with getMainContext() as the context.
        return getActivityDevice(getMainContext(), a2dp);
    }

    /**
     * 获取当前正在播放音乐的设备
     *
     * @param context 应用上下文
     * @param a2dp    蓝牙a2dp
     * @return 设备
     */
    @SuppressLint("BlockedPrivateApi")
    public static BluetoothDevice getActivityDevice(Context context, BluetoothA2dp a2dp) {
        if (a2dp == null || !checkHasConnectPermission(context)) return null;
        try {
            // Calls getActiveDevice reflectively; null, a non-device result and any exception all
            // yield null, so callers cannot tell "no active device" from a failed call.
            Method method = a2dp.getClass().getMethod("getActiveDevice");
            method.setAccessible(true);
            Object invokeResult = method.invoke(a2dp);
            if (!(invokeResult instanceof BluetoothDevice)) {
                return null;
            }
            return (BluetoothDevice) invokeResult;
        } catch (Exception e) {
            JL_Log.e(TAG, "getActivityDevice", "Exception: " + e);
        }
        return null;
    }

    /**
     * 连接蓝牙设备
     *
     * @param a2dp   蓝牙a2dp
     * @param device 设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean connectDeviceA2dp(BluetoothA2dp a2dp, BluetoothDevice device) {
        // Forwards with getMainContext() as the context.
        return connectDeviceA2dp(getMainContext(), a2dp, device);
    }

    /**
     * 连接蓝牙设备
     *
     * @param context 应用上下文
     * @param a2dp    蓝牙a2dp
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean connectDeviceA2dp(Context context, BluetoothA2dp a2dp, BluetoothDevice device) {
        if (a2dp == null || device == null || !checkHasConnectPermission(context)) return false;
        try {
            // Calls the A2DP proxy's connect(BluetoothDevice) by reflection; the proxy must
            // already be bound by the caller.
            Method connect = a2dp.getClass().getMethod("connect", BluetoothDevice.class);
            connect.setAccessible(true);
            Object invokeResult = connect.invoke(a2dp, device);
            // A null or non-Boolean result is treated as failure.
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception ex) {
            JL_Log.e(TAG, "connectDeviceA2dp", "Exception: " + ex);
        }
        return false;
    }

    /**
     * 断开蓝牙设备
     *
     * @param a2dp   蓝牙a2dp
     * @param device 设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean disconnectDeviceA2dp(BluetoothA2dp a2dp, BluetoothDevice device) {
        // Forwards with getMainContext() as the context.
        return disconnectDeviceA2dp(getMainContext(), a2dp, device);
    }

    /**
     * 断开蓝牙设备
     *
     * @param context 应用上下文
     * @param a2dp    蓝牙a2dp
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean disconnectDeviceA2dp(Context context, BluetoothA2dp a2dp, BluetoothDevice device) {
        if (a2dp == null || device == null || !checkHasConnectPermission(context)) return false;
        // Starts false so that a reflective exception, which only logs, still returns failure.
        boolean isSuccess = false;
        try {
            // Calls the A2DP proxy's disconnect(BluetoothDevice) by reflection; the local name
            // connect holds the disconnect method.
            Method connect = a2dp.getClass().getMethod("disconnect", BluetoothDevice.class);
            connect.setAccessible(true);
            Object invokeResult = connect.invoke(a2dp, device);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            isSuccess = (boolean) invokeResult;
        } catch (Exception ex) {
            JL_Log.e(TAG, "disconnectDeviceA2dp", "Exception : " + ex);
        }
        return isSuccess;
    }

    /**
     * 连接蓝牙设备
     *
     * @param headset 蓝牙耳机
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean connectDeviceHfp(BluetoothHeadset headset, BluetoothDevice device) {
        // Forwards with getMainContext() as the context.
        return connectDeviceHfp(getMainContext(), headset, device);
    }

    /**
     * 连接蓝牙设备
     *
     * @param context 应用上下文
     * @param headset 蓝牙耳机
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean connectDeviceHfp(Context context, BluetoothHeadset headset, BluetoothDevice device) {
        if (headset == null || device == null || !checkHasConnectPermission(context)) return false;
        boolean isSuccess = false;
        try {
            // Calls the headset proxy's connect(BluetoothDevice) by reflection; the proxy must
            // already be bound by the caller.
            Method connect = headset.getClass().getMethod("connect", BluetoothDevice.class);
            connect.setAccessible(true);
            Object invokeResult = connect.invoke(headset, device);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            isSuccess = (boolean) invokeResult;
        } catch (Exception ex) {
            // Unlike the other methods this logs only the exception message, which may be null.
            JL_Log.e(TAG, "connectDeviceHfp", "Exception : " + ex.getMessage());
        }
        return isSuccess;
    }

    /**
     * 断开蓝牙设备
     *
     * @param headset 蓝牙耳机
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean disconnectDeviceHfp(BluetoothHeadset headset, BluetoothDevice device) {
        // Forwards with getMainContext() as the context.
        return disconnectDeviceHfp(getMainContext(), headset, device);
    }


    /**
     * 断开蓝牙设备
     *
     * @param context 应用上下文
     * @param headset 蓝牙耳机
     * @param device  设备
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean disconnectDeviceHfp(Context context, BluetoothHeadset headset, BluetoothDevice device) {
        if (headset == null || device == null || !checkHasConnectPermission(context)) return false;
        boolean isSuccess = false;
        try {
            // Calls the headset proxy's disconnect(BluetoothDevice) by reflection; an exception
            // leaves isSuccess false.
            Method disconnect = headset.getClass().getMethod("disconnect", BluetoothDevice.class);
            disconnect.setAccessible(true);
            Object invokeResult = disconnect.invoke(headset, device);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            isSuccess = (boolean) invokeResult;
        } catch (Exception ex) {
            JL_Log.e(TAG, "disconnectDeviceHfp", "Exception : " + ex);
        }
        return isSuccess;
    }

    /**
     * 打印服务信息
     *
     * @param device     BLE设备
     * @param gatt       订阅
     * @param gattStatus 连接状态
     */
    public static void printBleGattServices(BluetoothDevice device, BluetoothGatt gatt, int gattStatus) {
        // Needs both device and GATT; the services should already be discovered, otherwise only
        // the header, footer and a zero size are printed.
        if (device == null || gatt == null) return;
        // Collects the whole service tree into one string so it is logged as a single entry
        // instead of many lines.
        StringBuilder sb = new StringBuilder();
        sb.append(formatString("\n[[\tBluetooth[%s], status:(%d)\t]]\n", printBtDeviceInfo(device), gattStatus));
        List<BluetoothGattService> services = gatt.getServices();
        // A null service list skips straight to the footer.
        if (services != null) {
            sb.append(formatString("[[\tService Size: (%d)\t]]\n", services.size()));
            for (BluetoothGattService service : services) {
                if (service == null) continue;
                sb.append(formatString("[[\tService: [%s]\t]]\n", UuidUtil.read16BitUUID(service.getUuid())));
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                // A null characteristic list skips the rest of this service and moves on to the
                // next one.
                if (characteristics == null) continue;
                sb.append(formatString("[[\t\tcharacteristics Size: (%d)\t\t]]\n", characteristics.size()));
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (characteristic == null) continue;
                    // Each characteristic line includes its properties decoded by
                    // getPropertiesString, such as "READ, NOTIFY".
                    sb.append(formatString("[[\t\tcharacteristic: [%s], %s\t\t]]\n",
                            UuidUtil.read16BitUUID(characteristic.getUuid()),
                            getPropertiesString(characteristic.getProperties())));
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    // A null descriptor list skips only this characteristic's descriptors.
                    if (descriptors == null) continue;
                    sb.append(formatString("[[\t\t\tdescriptors Size: (%d)\t\t\t]]\n", descriptors.size()));
                    for (BluetoothGattDescriptor descriptor : descriptors) {
                        if (descriptor == null) continue;
                        // Descriptor values are shown as the locally cached bytes.
                        sb.append(formatString("[[\t\t\tdescriptor: [%s], value : [%s]\t\t\t]]\n",
                                UuidUtil.read16BitUUID(descriptor.getUuid()),
                                CHexConver.byte2HexStr(descriptor.getValue())));
                    }
                }
            }
        }
        sb.append(formatString("[[\tBluetooth[%s] Services show End\t]]\n", printBtDeviceInfo(device)));
        // Written at debug level under the method name "printBleGattServices".
        JL_Log.d(TAG, "printBleGattServices", sb.toString());
    }

    /**
     * 查询设备连接/搜索方式。是否使用ble
     *
     * @param option 蓝牙参数
     */
    public static boolean isUseBle(BluetoothOption option) {
        // Passes an empty MAC, so the per-device record in DeviceAddrManager is queried with "".
        return isUseBle(option, "");
    }

    /**
     * 查询设备连接/搜索方式。是否使用ble
     *
     * @param option 蓝牙参数
     * @param device 设备
     */
    public static boolean isUseBle(BluetoothOption option, BluetoothDevice device) {
        // A null device falls back to the option-only check instead of dereferencing it.
        if (device != null) {
            return isUseBle(option, device.getAddress());
        }
        return isUseBle(option);
    }

    /**
     * 查询设备连接/搜索方式。是否使用ble
     *
     * @param option 蓝牙参数
     * @param  mac MAC地址
     */
    public static boolean isUseBle(BluetoothOption option, String mac) {
        // BLE means protocol 0; any other protocol value returns false.
        return getDeviceProtocol(option, mac) == 0;
    }

    /**
     * 获取设备协议类型
     *
     * @param option 蓝牙参数
     * @param device 指定设备, 如果设备为null, 返回BLE协议类型
     */
    public static int getDeviceProtocol(BluetoothOption option, BluetoothDevice device) {
        // Unlike isUseBle, a null device returns BLE (0) at once without consulting the option's
        // priority.
        if (device == null) return 0;
        return getDeviceProtocol(option, device.getAddress());
    }

    /**
     * 获取设备协议类型
     *
     * @param option 蓝牙参数
     * @param mac    MAC地址
     */
    public static int getDeviceProtocol(BluetoothOption option, String mac) {
        // The checks run in order: no option means BLE, forced BLE means BLE, then the option's
        // priority, unless a per-device record overrides it.
        if (option == null) return 0;
        if (option.isMandatoryUseBLE()) return 0;
        // When DeviceAddrManager is not initialised there are no per-device records, so the
        // option's priority decides.
        if (!DeviceAddrManager.isInit()) return option.getPriority();
        int defaultUseProtocol = option.getPriority();
        // Looks up a stored connection way for this MAC; a result of -1 is ignored and the
        // priority is used.
        int protocol = DeviceAddrManager.getInstance().getDeviceConnectWay(mac);
        // With priority 1 and a stored value of 0 the result is 0 (BLE); with a stored value of -1
        // it stays 1.
        if (protocol != -1 && protocol != defaultUseProtocol) {
            return protocol;
        }
        return defaultUseProtocol;
    }

    /**
     * 获取配对列表
     *
     * @return 蓝牙配对设备列表
     */
    @Deprecated
    public static List<BluetoothDevice> getPairedDevices() {
        return getPairedDevices(getMainContext());
    }

    /**
     * 获取配对列表
     *
     * @param context 应用上下文
     * @return 蓝牙配对设备列表
     */
    @SuppressLint("MissingPermission")
    public static List<BluetoothDevice> getPairedDevices(Context context) {
        // Returns a new empty list on missing permission, no adapter or adapter off.
        if (!checkHasConnectPermission(context)) return new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) return new ArrayList<>();
        if (!bluetoothAdapter.isEnabled()) return new ArrayList<>();
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
        // Copies the bonded set into a list the caller may change without touching the adapter's
        // set.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices != null) {
            bluetoothDeviceList.addAll(pairedDevices);
        }
        return bluetoothDeviceList;
    }

    /**
     * 获取配对BLE列表
     *
     * @return 配对的BLE列表
     */
    @Deprecated
    public static List<BluetoothDevice> getPairedBLEDevices() {
        // Forwards with getMainContext() as the context.
        return getPairedBLEDevices(getMainContext());
    }

    /**
     * 获取配对BLE列表
     *
     * @param context 应用上下文
     * @return 配对的BLE列表
     */
    public static List<BluetoothDevice> getPairedBLEDevices(Context context) {
        if (!checkHasConnectPermission(context)) return new ArrayList<>();
        // Starts from all bonded devices, which already pass the permission and adapter checks.
        List<BluetoothDevice> listResult = getPairedDevices(context);
        List<BluetoothDevice> newList = new ArrayList<>();
        for (BluetoothDevice device : listResult) {
            int type = device.getType();
            // Keeps LE-only and dual-mode devices; classic-only and unknown-type devices are
            // dropped.
            if (type == BluetoothDevice.DEVICE_TYPE_LE
                    || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                newList.add(device);
            }
        }
        return newList;
    }

    /**
     * 清理连接BLE的缓存，使用反射调用
     *
     * @param bluetoothGatt 蓝牙订阅
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    @Deprecated
    public static boolean refreshBleDeviceCache(BluetoothGatt bluetoothGatt) {
        // Forwards with getMainContext() as the context.
        return refreshBleDeviceCache(getMainContext(), bluetoothGatt);
    }

    /**
     * 清理连接BLE的缓存，使用反射调用
     *
     * @param context       应用上下文
     * @param bluetoothGatt 蓝牙订阅
     * @return 是否成功, true:表示成功
     */
    @SuppressLint("BlockedPrivateApi")
    public static boolean refreshBleDeviceCache(Context context, BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null || !checkHasConnectPermission(context)) return false;
        try {
            // Calls BluetoothGatt's refresh by reflection to clear the cached service list for
            // this connection; a missing method or non-Boolean result means false.
            Method localMethod = bluetoothGatt.getClass().getMethod("refresh");
            localMethod.setAccessible(true);
            Object invokeResult = localMethod.invoke(bluetoothGatt);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception ex) {
            JL_Log.e(TAG, "refreshBleDeviceCache", "Exception : " + ex);
        }
        return false;
    }

    /**
     * 请求BLE连接更新
     *
     * @param context          应用上下文
     * @param bluetoothGatt    蓝牙订阅
     * @param connectionInterval BLE连接间隔
     * @param maxConnectionInterval BLE最大连接间隔
     * @param slaveLatency     从机延迟
     * @param supervisionTimeout 设备间连接超时
     * @param minConnectionEventLen minConnectionEventLen
     * @param maxConnectionEventLen maxConnectionEventLen
     * @return 是否成功, true:表示成功
     */
    public static boolean requestLeConnectionUpdate(Context context, BluetoothGatt bluetoothGatt, int connectionInterval,
                                                    int maxConnectionInterval, int slaveLatency,
                                                    int supervisionTimeout, int minConnectionEventLen,
                                                    int maxConnectionEventLen) {
        // Null GATT or missing permission returns false before any reflection.
        if (bluetoothGatt == null || !checkHasConnectPermission(context)) return false;
        try {
            // Looks up requestLeConnectionUpdate with exactly six int parameters; the arguments
            // below are passed in the same order as this method's parameters.
            Method localMethod = bluetoothGatt.getClass().getMethod("requestLeConnectionUpdate",
                    int.class, int.class, int.class, int.class, int.class, int.class);
            localMethod.setAccessible(true);
            Object invokeResult = localMethod.invoke(bluetoothGatt,
                    connectionInterval,
                    maxConnectionInterval,
                    slaveLatency,
                    supervisionTimeout,
                    minConnectionEventLen,
                    maxConnectionEventLen);
            // A null or non-Boolean result is reported as failure.
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return (boolean) invokeResult;
        } catch (Exception ex) {
            JL_Log.e(TAG, "requestLeConnectionUpdate", "Exception : " + ex);
        }
        return false;
    }

    /**
     * 打印蓝牙连接状态
     *
     * @param state 蓝牙连接状态
     * @return 状态提示字符串
     */
    public static String printBtConnection(int state) {
        // Maps BluetoothProfile connection states 0..3 to labels that carry the number; any other
        // value gives UNKNOWN_STATE with the number.
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED(0)";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING(1)";
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED(2)";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING(3)";
            default:
                return formatString("UNKNOWN_STATE(%d)", state);
        }
    }

    /**
     * 打印连接状态
     *
     * @param state 连接状态
     * @return 状态提示字符串
     */
    public static String printConnectionState(int state) {
        // Labels the library's own connection codes 0..4, the codes changeConnectionStatus
        // produces; any other value gives UNKNOWN_CONNECTION.
        switch (state) {
            case 0:
                return "CONNECTION_DISCONNECT(0)";
            case 1:
                return "CONNECTION_OK(1)";
            case 2:
                return "CONNECTION_FAILED(2)";
            case 3:
                return "CONNECTION_CONNECTING(3)";
            case 4:
                return "CONNECTION_CONNECTED(4)";
            default:
                return formatString("UNKNOWN_CONNECTION(%d)", state);
        }
    }

    /**
     * 打印响应状态
     *
     * @param status 设备回应状态
     * @return 状态提示字符串
     */
    public static String printResponseStatus(int status) {
        // Labels device response status codes 0..8; other values give UNKNOWN_STATUS with the
        // number.
        switch (status) {
            case 0:
                return "OPERATION_SUCCESS(0)";
            case 1:
                return "OPERATION_FAILED(1)";
            case 2:
                return "UNKNOWN_COMMAND(2)";
            case 3:
                return "DEVICE_BUSY(3)";
            case 4:
                return "NO_RESOURCE(4)";
            case 5:
                return "CRC_VERIFICATION_ERROR(5)";
            case 6:
                return "ALL_DATA_CRC_ERROR(6)";
            case 7:
                return "INVALID_PARAMETER(7)";
            case 8:
                return "REPLY_DATA_OUT_OF_BOUNDS(8)";
            default:
                return formatString("UNKNOWN_STATUS(%d)", status);
        }
    }

    /**
     * 打印绑定状态
     *
     * @param state 绑定状态
     * @return 状态提示字符串
     */
    public static String printBoundState(int state) {
        // Labels the platform bond states 10, 11 and 12; other values give UNKNOWN_BOUND_STATE.
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED(12)";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING(11)";
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE(10)";
            default:
                return formatString("UNKNOWN_BOUND_STATE(%d)", state);
        }
    }

    /**
     * True only if every bit of mask is set in permissions; with single-bit property masks this is
     * a plain bit test.
     */
    private static boolean checkExistProperty(int permissions, int mask) {
        return (permissions & mask) == mask;
    }

    /**
     * Builds a comma-separated list in a fixed order: properties 0x12 (READ 0x02 | NOTIFY 0x10)
     * give "READ, NOTIFY", and 0 gives an empty string.
     */
    private static String getPropertiesString(int properties) {
        StringBuilder sb = new StringBuilder();
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_BROADCAST)) {
            sb.append("BROADCAST");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_READ)) {
            // The separator is added only after the first name, so the list never starts with a
            // comma.
            if (sb.length() > 0) sb.append(", ");
            sb.append("READ");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("WRITE NO RESPONSE");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_WRITE)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("WRITE");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("NOTIFY");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_INDICATE)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("INDICATE");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("SIGNED WRITE");
        }
        if (checkExistProperty(properties, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("EXTENDED PROPS");
        }
        return sb.toString();
    }

    /**
     * 转换连接状态，此处由于使用了BluetoothGatt的连接状态，所以需要转换
     *
     * @param currState 当前连接状态
     */
    public static int changeConnectionStatus(int currState) {
        // Converts a BluetoothGatt connection state into the library's codes shown by
        // printConnectionState.
        int status;
        switch (currState) {
            case BluetoothProfile.STATE_CONNECTING:
                // GATT CONNECTING maps to 3, printed as CONNECTION_CONNECTING(3).
                status = 3;
                break;
            case BluetoothProfile.STATE_CONNECTED:
                // GATT CONNECTED maps to 1, printed as CONNECTION_OK(1).
                status = 1;
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
            // DISCONNECTED, DISCONNECTING and any unknown value all map to 0, printed as
            // CONNECTION_DISCONNECT(0).
            default:
                status = 0;
                break;
        }
        return status;
    }

    /**
     * 格式化值在范围内。对MTU的值需要
     *
     * @param oldMtu 旧MTU
     */
    public static int formatBleMtu(int oldMtu) {
        // Clamps the MTU into the range 20..509: 15 becomes 20, 600 becomes 509, and 185 stays
        // 185.
        int newMtu = oldMtu;
        if (newMtu < 20) {
            newMtu = 20;
        }
        if (newMtu > 509) {
            newMtu = 509;
        }
        return newMtu;
    }
}
