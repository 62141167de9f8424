// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.utils.BluetoothUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Bonding through the system, and the adapter, bond and SDP (UUID) broadcasts. */
public class BluetoothPair extends BluetoothBase implements IBluetoothPair {
    private static final int PAIR_TIMEOUT = 30000;
    private final List<OnBtDevicePairListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Runnable> pairing = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (String.valueOf(intent.getAction())) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) return;
                    boolean hasBle = BluetoothUtil.hasBle(mContext);
                    for (OnBtDevicePairListener l : listeners) l.onAdapterStatus(state == BluetoothAdapter.STATE_ON, hasBle);
                    break;
                }
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (device != null && state != BluetoothDevice.BOND_BONDING) stopPairing(device);
                    for (OnBtDevicePairListener l : listeners) l.onBtDeviceBond(device, state);
                    break;
                }
                case BluetoothDevice.ACTION_UUID: {
                    Parcelable[] extra = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                    ParcelUuid[] uuids = new ParcelUuid[extra == null ? 0 : extra.length];
                    for (int i = 0; i < uuids.length; i++) uuids[i] = (ParcelUuid) extra[i];
                    for (OnBtDevicePairListener l : listeners) l.onDeviceUuids(device, uuids);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public BluetoothPair(Context context, BluetoothOption option, OnBtDevicePairListener listener) {
        super(context, option);
        addListener(listener);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public void addListener(OnBtDevicePairListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }

    @Override
    public void removeListener(OnBtDevicePairListener listener) { listeners.remove(listener); }

    @Override
    public boolean isPairing(BluetoothDevice device) { return device != null && pairing.containsKey(device.getAddress()); }

    @Override
    public boolean isPaired(BluetoothDevice device) {
        return device != null && !isBtConnectPermissionDenied() && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    @Override
    public List<BluetoothDevice> getPairedDevices() { return BluetoothUtil.getPairedDevices(mContext); }

    @Override
    public int pair(BluetoothDevice device) { return pair(device, PAIR_TIMEOUT); }

    /** Starts bonding; a bond that has not ended after timeout ms is reported as error 12291. */
    @Override
    public int pair(BluetoothDevice device, int timeout) {
        if (checkBtEnvIsInvalid("pair", device)) return 4097;
        if (isPaired(device) || isPairing(device)) return 0;
        if (!BluetoothUtil.createBond(mContext, device)) return 4116;
        Runnable onTimeout = () -> {
            stopPairing(device);
            for (OnBtDevicePairListener l : listeners) l.onPairError(device, new BaseError(3, 12291, device.getAddress()));
        };
        pairing.put(device.getAddress(), onTimeout);
        handler.postDelayed(onTimeout, timeout);
        return 0;
    }

    private void stopPairing(BluetoothDevice device) {
        Runnable onTimeout = pairing.remove(device.getAddress());
        if (onTimeout != null) handler.removeCallbacks(onTimeout);
    }

    @Override
    public boolean tryToPair(BluetoothDevice device) { return pair(device) == 0; }

    @Override
    public boolean tryToPair(BluetoothDevice device, int timeout) { return pair(device, timeout) == 0; }

    @Override
    public int unPair(BluetoothDevice device) { return BluetoothUtil.removeBond(mContext, device) ? 0 : 4102; }

    @Override
    public boolean tryToUnPair(BluetoothDevice device) { return unPair(device) == 0; }

    @Override
    public void destroy() {
        mContext.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        pairing.clear();
        listeners.clear();
    }
}
