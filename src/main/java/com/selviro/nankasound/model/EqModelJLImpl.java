/*
 * Bridges the app's EQ contract to RCSPController. The constructor subscribes eqCallback to the
 * controller's events, and reads and writes go to the controller's using device. Every answer
 * comes back through onEqChange, which turns the device's EqInfo into the app's EqInfo for the
 * single stored listener. Reads and writes are dropped while no device is connected, and onClean
 * must run to detach the callback from the shared controller.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.constant.EqConstant;
import com.selviro.nankasound.constant.EqPreset;

/**
 * EQ of a JieLi device over RCSP. The device reports its EQ through onEqChange, after a read or
 * after a change; custom curves are not stored in the app for this chip.
 */
public class EqModelJLImpl implements EqModel {
    private static final String TAG = "EqModelJLImpl";

    private final RCSPController controller = RCSPController.getInstance();
    private IDataListener<com.selviro.nankasound.data.EqInfo> eqInfoListener;

    /**
     * Runs for every EQ report, whether it follows getEqInfo or configEqInfo; reports are dropped
     * while no listener is set.
     */
    private final BTRcspEventCallback eqCallback = new BTRcspEventCallback() {
        @Override
        public void onEqChange(BluetoothDevice device, EqInfo deviceEqInfo) {
            if (deviceEqInfo == null || eqInfoListener == null) {
                return;
            }
            byte[] value = deviceEqInfo.getValue();
            // Each band's byte becomes a float gain with its sign kept, so a byte of -3 gives
            // -3.0; a null value yields an empty gain array. Frequencies are always DEFAULT_FREQ,
            // whatever the band count.
            float[] gain = new float[value == null ? 0 : value.length];
            for (int i = 0; i < gain.length; i++) {
                gain[i] = value[i];
            }
            com.selviro.nankasound.data.EqInfo eqInfo = new com.selviro.nankasound.data.EqInfo();
            eqInfo.setIndex(deviceEqInfo.getMode());
            eqInfo.setFreq(EqConstant.DEFAULT_FREQ);
            eqInfo.setGain(gain);
            eqInfoListener.onResult(eqInfo);
        }
    };

    /**
     * Only logs the outcome of a command; EQ data never comes through here.
     */
    private final OnRcspActionCallback<Boolean> logCallback = new OnRcspActionCallback<Boolean>() {
        @Override
        public void onSuccess(BluetoothDevice device, Boolean result) {
            LogUtil.info(TAG, "eq ok " + result);
        }

        @Override
        public void onError(BluetoothDevice device, BaseError error) {
            LogUtil.error(TAG, "eq error " + error);
        }
    };

    public EqModelJLImpl() {
        controller.addBTRcspEventCallback(eqCallback);
    }

    @Override
    public void onClean() {
        controller.removeBTRcspEventCallback(eqCallback);
    }

    @Override
    public void getEqInfo() {
        if (!controller.isDeviceConnected()) return;
        // The EQ values come back later through onEqChange, not through logCallback.
        controller.getEqInfo(controller.getUsingDevice(), logCallback);
    }

    @Override
    public void setEqInfoListener(IDataListener<com.selviro.nankasound.data.EqInfo> callback) {
        eqInfoListener = callback;
    }

    /**
     * Gains are rounded to whole dB, one byte per band.
     */
    @Override
    public void setEq(int index, int[] freq, float[] gain) {
        if (!controller.isDeviceConnected()) return;
        byte[] value = new byte[gain.length];
        for (int i = 0; i < value.length; i++) {
            // Math.round rounds half up, so 2.5 gives 3 and -1.5 gives -1; the cast keeps only the
            // low byte, so 200 becomes -56. The freq argument is not sent.
            value[i] = (byte) Math.round(gain[i]);
        }
        controller.configEqInfo(controller.getUsingDevice(), new EqInfo(index, value), logCallback);
    }

    @Override
    public void setEqPreset(EqPreset eqPreset) {
        setEq(eqPreset.getMode(), eqPreset.getFreq(), eqPreset.getGain());
    }

    @Override
    public void setEqCustom(int index) {
        setEq(index, EqConstant.DEFAULT_FREQ, EqConstant.DEFAULT_GAIN);
    }

    @Override
    public void saveEqData(int index, int[] freq, float[] gain) {
        setEq(index, freq, gain);
    }
}
