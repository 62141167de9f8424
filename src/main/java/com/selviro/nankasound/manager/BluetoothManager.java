/*
 * Tracks Bluetooth events for the app and forwards them to registered listeners. It also opens
 * A2DP and HFP profile connections to a device through reflection. init registers one broadcast
 * receiver for adapter, ACL, profile, discovery and bond intents, and asks the adapter for the
 * A2DP and headset profile proxies. Those proxies arrive asynchronously through the two service
 * listeners and are stored in fields that connect reads. Incoming intents pass through two
 * dispatch methods into per-event notify loops over a static listener set. The single instance
 * comes from a lazily loaded holder class.
 */
package com.selviro.nankasound.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selviro.lib.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class BluetoothManager {
    private static final String TAG = "BluetoothManager";

    /**
     * Fallback passed to getIntExtra when an intent lacks the expected extra, so listeners receive
     * 1000 instead of a real state in that case.
     */
    private static final int DEFAULT_VALUE_BLUETOOTH = 1000;

    /**
     * One receiver instance is reused, so it is the object passed to registerReceiver in init.
     */
    private final BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Null until the A2DP proxy connects after init, and reset to null on disconnect; connectA2dp
     * returns false while it is null.
     */
    private BluetoothA2dp bluetoothA2dp;
    private BluetoothHeadset bluetoothHeadset;

    /**
     * Static and hash-based, so adding the same listener twice keeps one entry, and notification
     * order is not defined.
     */
    private static final Set<IBluetoothEventListener> bluetoothEventListeners = new HashSet<>();


    /**
     * Receives the A2DP proxy requested in init; the cast matches because getA2dpProfileProxy asks
     * for BluetoothProfile.A2DP.
     */
    private final BluetoothProfile.ServiceListener a2dpServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile profile) {
            LogUtil.info(TAG, "onServiceConnected i = " + i + " profile =" + profile);
            bluetoothA2dp = (BluetoothA2dp) profile;
        }

        @Override
        public void onServiceDisconnected(int i) {
            LogUtil.info(TAG, "onServiceDisconnected i = " + i);
            bluetoothA2dp = null;
        }
    };

    /**
     * Same pattern as the A2DP listener, but it stores the HEADSET proxy that connectHfp needs.
     */
    private final BluetoothProfile.ServiceListener hfpServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile profile) {
            LogUtil.info(TAG, "onServiceConnected i = " + i + " profile =" + profile);
            bluetoothHeadset = (BluetoothHeadset) profile;
        }

        @Override
        public void onServiceDisconnected(int i) {
            LogUtil.info(TAG, "onServiceDisconnected i = " + i);
            bluetoothHeadset = null;
        }
    };

    /**
     * Reads the default adapter once; startDiscovery, cancelDiscovery, getBondedDevice and
     * getBondState all use this field.
     */
    private BluetoothManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The nested holder class is loaded on the first call, so construction happens then and only
     * once per class loader.
     */
    public static BluetoothManager getInstance() {
        return SingleTon.instance;
    }

    /**
     * Call once with a context before relying on events or connect. The receiver is registered
     * first, then both proxy requests are made, and their results come later through the service
     * listeners.
     */
    public void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, filter);

        // The boolean results are ignored here; success is only seen when onServiceConnected fills
        // the fields.
        getA2dpProfileProxy(context, a2dpServiceListener);
        getHfpProfileProxy(context, hfpServiceListener);


    }

    /**
     * A2DP 协议反射需要的服务
     */
    public boolean getA2dpProfileProxy(Context context, BluetoothProfile.ServiceListener proxy) {
        // Looks up the default adapter again rather than using the field. It returns whether the
        // proxy request was accepted, not whether the proxy has connected.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean result = adapter.getProfileProxy(context, proxy, BluetoothProfile.A2DP);
        return result;
    }


    /**
     * HfpProfileProxy 协议反射需要的服务
     */
    public boolean getHfpProfileProxy(Context context, BluetoothProfile.ServiceListener proxy) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean result = adapter.getProfileProxy(context, proxy, BluetoothProfile.HEADSET);
        return result;
    }


    /**
     * Returns false when no headset proxy is available, or when the reflective lookup or call
     * throws. Otherwise it returns the boolean that the hidden connect method reports.
     */
    public boolean connectHfp(BluetoothHeadset mService, BluetoothDevice mBluetoothDevice) {
        boolean connectState = false;
        if (mService == null) {
            return connectState;
        }
        try {
            // connect(BluetoothDevice) is looked up by name on BluetoothHeadset itself, so it must
            // be declared on that class for this to work.
            Method connect = BluetoothHeadset.class.getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
            // Lifts Java access checks so the method can be invoked even if it is not public.
            connect.setAccessible(true);
            connectState = (Boolean) connect.invoke(mService, mBluetoothDevice);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return connectState;
    }

    /**
     * Same reflective flow as connectHfp, applied to the A2DP proxy.
     */
    public boolean connectA2dp(BluetoothA2dp mService, BluetoothDevice mBluetoothDevice) {
        boolean connectState = false;
        if (mService == null) {
            return connectState;
        }
        try {
            Method connect = BluetoothA2dp.class.getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
            connect.setAccessible(true);
            connectState = (Boolean) connect.invoke(mService, mBluetoothDevice);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return connectState;
    }

    /**
     * 连接指定设备，
     */
    public boolean connect(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return false;
        }
        // Both profiles are always attempted, A2DP first. The result returned to the caller is the
        // A2DP one only; the HFP result is only logged.
        boolean connectA2dpResult = connectA2dp(bluetoothA2dp, bluetoothDevice);
        boolean connectHfpResult = connectHfp(bluetoothHeadset, bluetoothDevice);
        LogUtil.info(TAG, "connect device " + bluetoothDevice.getAddress() + " connectA2dpResult = " + connectA2dpResult + " connectHfpResult = " + connectHfpResult);
        return connectA2dpResult;
    }

    public boolean bondDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return false;
        }
        // createBond only starts pairing; the outcome arrives later as ACTION_BOND_STATE_CHANGED
        // and reaches listeners through onBondChange.
        boolean result = bluetoothDevice.createBond();
        LogUtil.info(TAG, "tryBondDevice = " + result);
        return result;
    }

    public boolean isBond(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // Only BOND_BONDED counts. BOND_BONDING during pairing still gives false.
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Handles only ACTION_FOUND. Every other action falls through to dealConnectionReceive, which
     * has no branch for it, so each intent is handled once.
     */
    private void dealDeviceDiscovery(Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "DeviceDiscovery name = " + device.getName() + " mac = " + device.getAddress());
            notifyDeviceDiscovery(device);
        }
    }

    /**
     * Chooses the branch by action string. Adapter on/off, A2DP, ACL and bond changes are
     * forwarded to listeners. Adapter connection-state and headset changes are only logged.
     */
    private void dealConnectionReceive(Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // For example, when the intent carries no EXTRA_STATE, listeners get
            // onBluetoothState(1000).
            int actionState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);

            LogUtil.info(TAG, "蓝牙开关状态 ：" + actionState);
            notifyBluetoothState(actionState);
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "设备连接状态 ：" + "mac = " + device.getAddress() + " state = " + state);

        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "A2dp连接状态 ：" + "mac = " + bluetoothDevice.getAddress() + " state = " + state);
            notifyA2dpConnectionChange(bluetoothDevice, state);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, DEFAULT_VALUE_BLUETOOTH);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "Hfp连接状态 ：" + "mac = " + device.getAddress() + " state = " + state);

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "ACL已连接 ：" + "mac = " + bluetoothDevice.getAddress());
            // ACL intents carry no state extra, so the state is fixed from the action: connected
            // here, disconnected in the next branch.
            notifyAclConnectionChange(bluetoothDevice, BluetoothProfile.STATE_CONNECTED);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtil.info(TAG, "ACL已断连 ：" + "mac = " + bluetoothDevice.getAddress());
            notifyAclConnectionChange(bluetoothDevice, BluetoothProfile.STATE_DISCONNECTED);
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The raw bond state is forwarded, so listeners may also see BOND_BONDING, not only
            // the two values listed on onBondChange.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, DEFAULT_VALUE_BLUETOOTH);
            LogUtil.info(TAG, "配对状态变化 ：" + "mac = " + bluetoothDevice.getAddress() + " state = " + bondState);
            notifyBondChange(bluetoothDevice, bondState);
        }
    }

    /**
     * Does nothing while the adapter is off. Found devices arrive as ACTION_FOUND and reach
     * listeners through onDiscovery.
     */
    public void startDiscovery() {
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothAdapter.startDiscovery();
    }

    public void cancelDiscovery() {
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothAdapter.cancelDiscovery();
    }

    /**
     * Reads the live A2DP proxy, so it works only after onServiceConnected has set bluetoothA2dp.
     */
    public int getA2dpState(BluetoothDevice device) {
        return bluetoothA2dp.getConnectionState(device);
    }

    /**
     * Null listeners are ignored, so the notify loops never call a null entry.
     */
    public void addBluetoothEventListener(IBluetoothEventListener bluetoothEventListener) {
        if (bluetoothEventListener == null) {
            return;
        }
        bluetoothEventListeners.add(bluetoothEventListener);
    }

    public void removeBluetoothEventListener(IBluetoothEventListener bluetoothEventListener) {
        if (bluetoothEventListener == null) {
            return;
        }
        bluetoothEventListeners.remove(bluetoothEventListener);
    }

    public Set<BluetoothDevice> getBondedDevice() {
        return bluetoothAdapter.getBondedDevices();
    }

    /**
     * Builds a device from the MAC string through getRemoteDevice, so the address must be in a
     * format the adapter accepts.
     */
    public int getBondState(String mac) {
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
        LogUtil.info(TAG, "getBondState = " + bluetoothDevice.getBondState());
        return bluetoothDevice.getBondState();
    }

    /**
     * Registered in init. Each intent goes to both handlers in turn, which is safe because their
     * actions do not overlap.
     */
    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            dealDeviceDiscovery(intent);
            dealConnectionReceive(intent);
        }
    }


    /**
     * Each notify method calls one callback on every registered listener, in the set's iteration
     * order.
     */
    private void notifyDeviceDiscovery(BluetoothDevice device) {
        for (IBluetoothEventListener eventListener : bluetoothEventListeners) {
            eventListener.onDiscovery(device);
        }
    }

    private void notifyAclConnectionChange(BluetoothDevice device, int state) {
        for (IBluetoothEventListener eventListener : bluetoothEventListeners) {
            eventListener.onAclConnectionChange(device, state);
        }
    }

    private void notifyBluetoothState(int state) {
        for (IBluetoothEventListener eventListener : bluetoothEventListeners) {
            eventListener.onBluetoothState(state);
        }
    }

    private void notifyBondChange(BluetoothDevice device, int state) {
        for (IBluetoothEventListener eventListener : bluetoothEventListeners) {
            eventListener.onBondChange(device, state);
        }
    }

    private void notifyA2dpConnectionChange(BluetoothDevice bluetoothDevice, int state) {
        for (IBluetoothEventListener eventListener : bluetoothEventListeners) {
            eventListener.onA2dpConnectionChange(bluetoothDevice, state);
        }
    }


    /**
     * Abstract class whose callbacks have empty bodies, so a subclass overrides only the events it
     * needs.
     */
    public abstract static class IBluetoothEventListener {
        /***
         * @param device 蓝牙设备
         * @param state  BluetoothProfile.STATE_CONNECTED; BluetoothProfile.STATE_DISCONNECTED;
         */
        public void onAclConnectionChange(BluetoothDevice device, int state) {
        }

        /**
         * 蓝牙开关状态
         *
         * @param state BluetoothAdapter.STATE_ON;BluetoothAdapter.STATE_OFF;
         */
        public void onBluetoothState(int state) {
        }

        /***
         * 搜索结果
         *
         * @param device 设备
         */
        public void onDiscovery(BluetoothDevice device) {
        }

        /**
         * @param state  BluetoothDevice.BOND_NONE;BluetoothDevice.BOND_BONDED
         */
        public void onBondChange(BluetoothDevice device, int state) {
        }

        /**
         * 连接状态变化
         *
         * @param state           BluetoothProfile.STATE_CONNECTED; BluetoothProfile.STATE_DISCONNECTED;
         */
        public void onA2dpConnectionChange(BluetoothDevice bluetoothDevice, int state) {

        }

    }

    /**
     * Holder idiom: instance is created when this class is first used, which happens only in
     * getInstance.
     */
    private static final class SingleTon {
        public static final BluetoothManager instance = new BluetoothManager();
    }
}
