// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothBrEdr;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.JL_Log;

/** Classic audio links (A2DP and HFP) through the system profile proxies; bonds first when needed. */
public class BluetoothBrEdr extends BluetoothBase implements IBluetoothBrEdr {
    private final IBluetoothPair pair;
    private OnBrEdrListener listener;
    private BluetoothA2dp a2dp;
    private BluetoothHeadset headset;
    private BluetoothDevice connectingDevice;
    private boolean profilesBound;

    private final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) a2dp = (BluetoothA2dp) proxy;
            else headset = (BluetoothHeadset) proxy;
            if (listener != null) listener.onEdrService(true, profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) a2dp = null;
            else headset = null;
            if (listener != null) listener.onEdrService(false, profile, null);
        }
    };

    private final OnBtDevicePairListener pairListener = new OnBtDevicePairListener() {
        @Override
        public void onAdapterStatus(boolean enabled, boolean hasBle) {
        }

        @Override
        public void onBtDeviceBond(BluetoothDevice device, int bondState) {
            if (!BluetoothUtil.deviceEquals(device, connectingDevice)) return;
            if (bondState == BluetoothDevice.BOND_BONDED) connectByProfiles(device);
            else if (bondState == BluetoothDevice.BOND_NONE) connectingDevice = null;
        }

        @Override
        public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) { if (listener != null) listener.onDeviceUuids(device, uuids); }

        @Override
        public void onPairError(BluetoothDevice device, BaseError error) {
            if (BluetoothUtil.deviceEquals(device, connectingDevice)) connectingDevice = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (device == null || listener == null) return;
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) listener.onA2dpStatus(device, state);
            else listener.onHfpStatus(device, state);
            int profileState = isConnectedByProfile(device);
            if (BluetoothUtil.deviceEquals(device, connectingDevice) && profileState != BluetoothProfile.STATE_CONNECTING) connectingDevice = null;
            listener.onBrEdrConnection(device, profileState);
        }
    };

    public BluetoothBrEdr(Context context, IBluetoothPair pair, BluetoothOption option, OnBrEdrListener listener) {
        super(context, option);
        this.pair = pair;
        this.listener = listener;
        pair.addListener(pairListener);
        bindProfiles();
        IntentFilter filter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Asks for the A2DP and HFP proxies; before the app holds the Bluetooth permission the system
     * refuses, and the next profile query asks again.
     */
    private void bindProfiles() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (profilesBound || adapter == null) return;
        try {
            adapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.A2DP);
            adapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.HEADSET);
            profilesBound = true;
        } catch (SecurityException e) {
            JL_Log.w("BluetoothBrEdr", "bindProfiles", String.valueOf(e));
        }
    }

    @Override
    public void removeListener(OnBrEdrListener listener) { if (this.listener == listener) this.listener = null; }

    @Override
    public int isConnectedByHfp(BluetoothDevice device) {
        return headset == null || device == null || isBtConnectPermissionDenied() ? BluetoothProfile.STATE_DISCONNECTED : headset.getConnectionState(device);
    }

    @Override
    public int isConnectedByA2dp(BluetoothDevice device) {
        return a2dp == null || device == null || isBtConnectPermissionDenied() ? BluetoothProfile.STATE_DISCONNECTED : a2dp.getConnectionState(device);
    }

    /** Connected if either profile is, else connecting if either is, else disconnected. */
    @Override
    public int isConnectedByProfile(BluetoothDevice device) {
        bindProfiles();
        int hfp = isConnectedByHfp(device), a2dpState = isConnectedByA2dp(device);
        if (hfp == BluetoothProfile.STATE_CONNECTED || a2dpState == BluetoothProfile.STATE_CONNECTED) return BluetoothProfile.STATE_CONNECTED;
        if (hfp == BluetoothProfile.STATE_CONNECTING || a2dpState == BluetoothProfile.STATE_CONNECTING) return BluetoothProfile.STATE_CONNECTING;
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    public boolean isBrEdrConnecting() { return connectingDevice != null; }

    @Override
    public BluetoothDevice getConnectingBrEdrDevice() { return connectingDevice; }

    @Override
    public boolean connectByProfiles(BluetoothDevice device) {
        boolean a2dpStarted = BluetoothUtil.connectDeviceA2dp(mContext, a2dp, device);
        boolean hfpStarted = BluetoothUtil.connectDeviceHfp(mContext, headset, device);
        if (!a2dpStarted && !hfpStarted && BluetoothUtil.deviceEquals(device, connectingDevice)) connectingDevice = null;
        return a2dpStarted || hfpStarted;
    }

    @Override
    public boolean disconnectByProfiles(BluetoothDevice device) {
        boolean a2dpStarted = BluetoothUtil.disconnectDeviceA2dp(mContext, a2dp, device);
        return BluetoothUtil.disconnectDeviceHfp(mContext, headset, device) || a2dpStarted;
    }

    @Override
    public boolean setActivityBluetoothDevice(BluetoothDevice device) { return BluetoothUtil.setActivityDevice(mContext, a2dp, device); }

    @Override
    public BluetoothDevice getActivityBluetoothDevice() { return BluetoothUtil.getActivityDevice(mContext, a2dp); }

    /** Bonds first if needed, then opens A2DP and HFP. */
    @Override
    public int connectBrEdrDevice(BluetoothDevice device) {
        if (checkBtEnvIsInvalid("connectBrEdrDevice", device)) return 4097;
        if (connectingDevice != null) return 12302;
        connectingDevice = device;
        boolean started = pair.isPaired(device) ? connectByProfiles(device) : pair.tryToPair(device);
        if (!started) connectingDevice = null;
        return started ? 0 : 4113;
    }

    @Override
    public void destroy() {
        pair.removeListener(pairListener);
        mContext.unregisterReceiver(receiver);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (a2dp != null) adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            if (headset != null) adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        listener = null;
    }
}
