/*
 * Unpairs a Bluetooth device by looking up the platform's removeBond method through reflection and
 * invoking it, logging the caller's process and thread ids and the result.
 */
package com.tordalia.androidx.core.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Process;

import com.realsil.sdk.core.logger.ZLogger;

import java.lang.reflect.Method;

public final class RtkBluetoothDevice {

    public RtkBluetoothDevice() {
    }

    // Calls 'removeBond' via reflection method
    public static boolean removeBond(BluetoothDevice device) {
        try {
            Method methodRemoveBond = device.getClass().getMethod("removeBond", (Class[]) null);
            ZLogger.d("removeBond() for device " + device.getAddress() + " called by pid: "
                    + Process.myPid() + " tid: " + Process.myTid());
            // The returned Boolean is unboxed, so a null result throws and ends up as false.
            boolean result = (Boolean)methodRemoveBond.invoke(device, (Object[])null);
            ZLogger.d("removeBond: " + result);
            return result;
        } catch (Exception e) {
            // Any failure, such as a missing method, denied access or a null device, is logged as
            // a warning and reported as false instead of being thrown.
            ZLogger.w( e.toString());
            return false;
        }
    }
}
