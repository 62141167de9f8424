/*
 * Shared base for Bluetooth implementation classes: it keeps the context and the active
 * BluetoothOption and offers checks to run before Bluetooth work. The constructor also sets up
 * process-wide state in CommonUtil and DeviceAddrManager if it is not yet set. The
 * checkBtEnvIsInvalid overloads all lead into the two-argument form. They return true, after
 * logging a warning, when the work should not go ahead.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

/**
 * Bluetooth接口实现基类
 */
class BluetoothBase {
    protected final String TAG = this.getClass().getSimpleName();
    protected final Context mContext;
    protected BluetoothOption mBluetoothOption;
    protected static final int OPERATION_TIMEOUT = 6000;
    protected static final int CALLBACK_DELAY = 100;

    public BluetoothBase(Context context, BluetoothOption bluetoothOption) {
        this.mContext = CommonUtil.checkNotNull(context);
        // Only an instance created while no main context is set registers its context globally.
        // DeviceAddrManager is likewise initialized only when it reports it is not yet
        // initialized.
        if (CommonUtil.getMainContext() == null) {
            CommonUtil.setMainContext(context);
        }
        if (!DeviceAddrManager.isInit()) {
            DeviceAddrManager.init(context);
        }
        // A null option falls back to the default, so mBluetoothOption is never null after
        // construction or after setBluetoothOption.
        this.mBluetoothOption = (null == bluetoothOption) ? BluetoothOption.createDefaultOption() : bluetoothOption;
    }

    public BluetoothBase(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return mContext;
    }

    public BluetoothOption getBluetoothOption() {
        return mBluetoothOption;
    }

    public void setBluetoothOption(BluetoothOption option) {
        if (null == option) {
            option = BluetoothOption.createDefaultOption();
        }
        JL_Log.d(TAG, "setBluetoothOption", option.toString());
        this.mBluetoothOption = option;
    }

    protected boolean isBtConnectPermissionDenied() {
        return !CommonUtil.checkHasConnectPermission(getContext());
    }

    protected boolean isBtScanPermissionDenied() {
        return !CommonUtil.checkHasScanPermission(getContext());
    }

    protected BluetoothDevice getRemoteDevice(String address) {
        return BluetoothUtil.getRemoteDevice(address);
    }

    protected String printDeviceInfo(BluetoothDevice device, boolean isPrintDeviceClass) {
        return BluetoothUtil.printBtDeviceInfo(getContext(), device, isPrintDeviceClass);
    }

    protected String printDeviceInfo(BluetoothDevice device) {
        return printDeviceInfo(device, true);
    }

    protected boolean checkBtEnvIsInvalid(String methodName, BluetoothDevice device) {
        return checkBtEnvIsInvalid(methodName, true, device);
    }

    /**
     * Checks run in this order: a null device, then missing connect permission, then Bluetooth
     * being off (only when checkBtEnabled is true). The first failure logs its reason under
     * methodName and returns true.
     */
    protected boolean checkBtEnvIsInvalid(String methodName, boolean checkBtEnabled, BluetoothDevice device) {
        if (device == null) {
            JL_Log.w(TAG, methodName, "Invalid device.");
            return true;
        }
        return checkBtEnvIsInvalid(methodName, checkBtEnabled);
    }

    protected boolean checkBtEnvIsInvalid(String methodName) {
        return checkBtEnvIsInvalid(methodName, true);
    }

    protected boolean checkBtEnvIsInvalid(String methodName, boolean checkBtEnabled) {
        if (isBtConnectPermissionDenied()) {
            JL_Log.w(TAG, methodName, "Missing Bluetooth Connect Permission.");
            return true;
        }
        if (checkBtEnabled && !BluetoothUtil.isBluetoothEnable()) {
            JL_Log.w(TAG, methodName, "Bluetooth is off.");
            return true;
        }
        return false;
    }
}
