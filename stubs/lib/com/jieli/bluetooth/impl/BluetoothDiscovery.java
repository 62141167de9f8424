// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothDiscovery;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;

import java.util.ArrayList;

/** BLE scans (through the LE scanner) and classic discovery (through the adapter), each with a timeout. */
public class BluetoothDiscovery extends BluetoothBase implements IBluetoothDiscovery {
    private OnBtDiscoveryListener listener;
    private final ArrayList<BluetoothDevice> discovered = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;
    private int scanType;
    private final Runnable stopOnTimeout = () -> {
        if (scanType == 0) stopBLEScan();
        else stopDeviceScan();
    };

    private final ScanCallback bleCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) { found(result.getDevice(), result.getRssi()); }

        @Override
        public void onScanFailed(int errorCode) {
            if (listener != null) listener.onDiscoveryError(new BaseError(2, errorCode, "BLE scan failed: " + errorCode));
            setScanning(false, 0);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                found(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE), intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()) && scanType == 1) {
                setScanning(false, 1);
            }
        }
    };

    public BluetoothDiscovery(Context context, BluetoothOption option, OnBtDiscoveryListener listener) {
        super(context, option);
        this.listener = listener;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(receiver, filter);
    }

    private void found(BluetoothDevice device, int rssi) {
        if (device == null || !scanning) return;
        if (!discovered.contains(device)) discovered.add(device);
        if (listener != null) listener.onDiscoveryDevice(device, new BleScanMessage().setRssi(rssi).setEnableConnect(true));
    }

    private void setScanning(boolean scanning, int type) {
        if (!scanning) handler.removeCallbacks(stopOnTimeout);
        if (this.scanning == scanning && scanType == type) return;
        this.scanning = scanning;
        this.scanType = type;
        if (listener != null) listener.onDiscoveryStatusChange(scanning, type == 0);
    }

    @Override
    public void removeListener(OnBtDiscoveryListener listener) { if (this.listener == listener) this.listener = null; }

    @Override
    public boolean isScanning() { return scanning; }

    @Override
    public int getScanType() { return scanType; }

    /** Classic discovery for timeout seconds. */
    @Override
    public int startDeviceScan(long timeout) {
        if (checkBtEnvIsInvalid("startDeviceScan") || isBtScanPermissionDenied()) return 4097;
        if (scanning) stopOnTimeout.run();
        if (!BluetoothAdapter.getDefaultAdapter().startDiscovery()) return 4113;
        return started(1, timeout);
    }

    @Override
    public int stopDeviceScan() {
        if (scanning && scanType == 1 && !isBtScanPermissionDenied()) BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (scanType == 1) setScanning(false, 1);
        return 0;
    }

    /** BLE scan for timeout seconds. */
    @Override
    public int startBLEScan(long timeout) {
        if (checkBtEnvIsInvalid("startBLEScan") || isBtScanPermissionDenied()) return 4097;
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return 4113;
        if (scanning) stopOnTimeout.run();
        scanner.startScan(bleCallback);
        return started(0, timeout);
    }

    private int started(int type, long timeoutSec) {
        discovered.clear();
        setScanning(true, type);
        handler.postDelayed(stopOnTimeout, Math.max(1, timeoutSec) * 1000);
        return 0;
    }

    @Override
    public int stopBLEScan() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanning && scanType == 0 && scanner != null && !isBtScanPermissionDenied()) scanner.stopScan(bleCallback);
        if (scanType == 0) setScanning(false, 0);
        return 0;
    }

    @Override
    public ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices() { return new ArrayList<>(discovered); }

    @Override
    public void destroy() {
        mContext.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
