/*
 * Connects the equalizer screen to the current audio device over one of two paths. Products using
 * the BT_SPP protocol go through a DefaultDeviceCommManager, which sends EqRequest and
 * DeviceInfoRequest and reports RemoteEqSetting through an observer. All other products use
 * BleCommand packets written through BleManager, with replies parsed in onBleDataNotify. Custom
 * curves are stored per device MAC in AppDatabase on a private HandlerThread, while the last
 * selected index and the SPP custom gains live in SpUtil. Every report from the device becomes an
 * EqInfo passed to the single listener. UI indices 0x20 and 0x21 become 0x65 and 0x66 before
 * saving or sending, and are mapped back when reported.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.lifecycle.Observer;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.EqRequest;
import com.bluetrum.devicemanager.models.RemoteEqSetting;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.EqConstant;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.database.AppDatabase;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.database.entity.EqInfoEntity;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Registers itself with BleManager and DeviceManager when constructed, so onClean must run to
 * unregister both listeners and detach the RemoteEqSetting observer.
 */
public class EqModelWQImpl extends BleManager.IBleEventListener implements EqModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "EqModelWQImpl";

    /**
     * Runs every database read and write in order on one background thread; getEqData callbacks
     * also run here, so listeners may be called off the main thread.
     */
    private final HandlerThread handlerThread = new HandlerThread(TAG);
    private final Handler handler;
    private AppDatabase database;
    private IDataListener<EqInfo> eqInfoCallback;
    private IDataListener<Boolean> connectStatusCallback;
    private DefaultDeviceCommManager deviceCommManager;

    /**
     * Held in a field so that removeObserver gets the same Observer instance that was registered;
     * a new method reference would not match it.
     */
    private final Observer<RemoteEqSetting> dealRemoteEqSetting = this::dealRemoteEqSetting;


    public EqModelWQImpl() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // database is assigned on the handler thread, and every later database use is posted to
        // the same Looper, so those tasks run after this one and see it set.
        handler.post(() -> {
            database = DatabaseHelper.getDatabase(ContextUtil.getAppContext());
        });

        BleManager.getInstance().addBleEventListener(this);
        DeviceManager.getInstance().addDeviceEventListener(this);
        // The SPP manager of the current device, when it has one, carries the SPP requests and
        // reports the device's EQ through the observer.
        deviceCommManager = DeviceManager.getInstance().getDeviceCommManager();
        if (deviceCommManager != null) {
            deviceCommManager.getDeviceEqSetting().observeForever(dealRemoteEqSetting);
        }
    }


    @Override
    public void onClean() {
        BleManager.getInstance().removeBleEventListener(this);
        DeviceManager.getInstance().removeDeviceEventListener(this);
        if (deviceCommManager != null) {
            deviceCommManager.getDeviceEqSetting().removeObserver(dealRemoteEqSetting);
            deviceCommManager = null;
        }
        handlerThread.quitSafely();
    }

    @Override
    public void getEqInfo() {
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) return;
        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireEqSettings());
        } else {
            BleManager.getInstance().writeCommonData(BleCommand.getEq());
        }
    }

    @Override
    public void setEq(int index, int[] freq, float[] gain) {
        // Translated before both branches, so the BLE branch and the log see 0x65/0x66 instead of
        // 0x20/0x21.
        index = changeIndexToWuQiIndex(index);
        LogUtil.info(TAG, "setEq index = " + index);

        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) return;
        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            // On SPP each gain is cut to a byte, e.g. 3.7f becomes 3 and -2.5f becomes -2; gain
            // needs at least 10 entries, and mode 0x14 is sent whatever the index.
            byte[] bytes = new byte[10];
            for (int i = 0; i < 10; i++) {
                bytes[i] = (byte) gain[i];
            }
            EqRequest eqRequest = new EqRequest((byte) 0x14, bytes);
            // Both completion and timeout are ignored here.
            deviceCommManager.sendRequest(eqRequest, new DeviceCommManager.RequestCallback() {
                @Override
                public void onComplete(Request request, Object response) {

                }

                @Override
                public void onTimeout(Request request) {

                }
            });
        } else {
            // Any index from 0x20 up becomes 0x65 and is sent as the custom curve, e.g. UI 0x21 →
            // 0x66 → 0x65; lower values go to EqPreset.valueOf.
            if (index >= 0x20) index = 0x65;
            if (index == 0x65) {
                LogUtil.info(TAG, "setEqCustom gain = " + Arrays.toString(gain));
                BleManager.getInstance().writeCommonData(BleCommand.setCustomEq(gain));
            } else {
                LogUtil.info(TAG, "setPresetEq gain = " + EqPreset.valueOf(index));
                BleManager.getInstance().writeCommonData(BleCommand.setPresetEq(EqPreset.valueOf(index)));
            }
        }
    }

    @Override
    public void setEqCustom(int index) {
        LogUtil.info(TAG, "setEqCustom index = " + index);
        // Copied into a final local because the anonymous callback below captures it.
        int finalIndex = changeIndexToWuQiIndex(index);
        // When the current MAC is not a valid address, neither the saved selection nor the
        // getEqData lookup happens, so nothing is sent.
        saveLastCheckedIndex(finalIndex);
        getEqData(finalIndex, new IEqInfoEntityCallback() {
            @Override
            public void onResult(EqInfoEntity data) {
                // Only the first DEFAULT_FREQ.length stored gains are used, so the saved list must
                // be at least that long.
                float[] gain = new float[EqConstant.DEFAULT_FREQ.length];
                for (int i = 0; i < EqConstant.DEFAULT_FREQ.length; i++) {
                    gain[i] = data.getGain().get(i);
                }
                LogUtil.info(TAG, "setEqCustom success = " + Arrays.toString(gain));
                setEq(finalIndex, EqConstant.DEFAULT_FREQ, gain);
            }

            @Override
            public void onFail() {
                LogUtil.info(TAG, "setEqCustom fail" + finalIndex);
                // No row for this MAC and index, so the default curve is sent instead.
                setEq(finalIndex, EqConstant.DEFAULT_FREQ, EqConstant.DEFAULT_GAIN);
            }
        });

    }

    /**
     * Reads the saved curve for the current MAC and index on the handler thread. An invalid MAC
     * returns at once and calls neither callback.
     */
    private void getEqData(int index, IEqInfoEntityCallback callBack) {
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return;
        }
        handler.post(() -> {
            EqInfoEntity byTagAndIndex = database.eqInfoDao().getEqInfo(mac, index);
            if (byTagAndIndex != null) {
                callBack.onResult(byTagAndIndex);
            } else {
                callBack.onFail();
            }
        });
    }

    public void setPresetEq(EqPreset eqPreset) {
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) return;
        saveLastCheckedIndex(eqPreset.getMode());
        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            byte[] bytes = new byte[10];
            EqRequest eqRequest;
            // Modes below CUSTOM1's use gains from EqConstant.getGainsByIndex, with the
            // preset value as request mode. Modes at or above it resend the gains cached under
            // "CUSTOM_EQ_"+MAC with mode 0x14.
            if (eqPreset.getMode() < EqPreset.CUSTOM1.getMode()) {
                float[] gain = EqConstant.getGainsByIndex(eqPreset.getValue());
                for (int i = 0; i < 10; i++) {
                    bytes[i] = (byte) gain[i];
                }
                eqRequest = new EqRequest((byte) (eqPreset.getValue()), bytes);
            } else {
                // The string is the one dealRemoteEqSetting writes with Arrays.toString; when it
                // is absent, StringToArray returns EqConstant.DEFAULT, which must hold at least 10
                // values.
                float[] gain = StringToArray(SpUtil.getInstance().getString("CUSTOM_EQ_" + DeviceManager.getInstance().getCurrentMac(), ""));
                for (int i = 0; i < 10; i++) {
                    bytes[i] = (byte) gain[i];
                }
                eqRequest = new EqRequest((byte) 0x14, bytes);
            }

            deviceCommManager.sendRequest(eqRequest, new DeviceCommManager.RequestCallback() {
                @Override
                public void onComplete(Request request, Object response) {

                }

                @Override
                public void onTimeout(Request request) {

                }
            });
        } else {
            BleManager.getInstance().writeCommonData(BleCommand.setPresetEq(eqPreset));
        }
    }

    @Override
    public void setEqPreset(EqPreset eqPreset) {
        if (eqPreset == null) return;
        saveLastCheckedIndex(eqPreset.getMode());
        // Math.min caps the mode at 0x65; setEq then translates again, e.g. mode 0x20 → 0x65, and
        // a mode of 0x70 is sent as 0x65.
        setEq(Math.min(eqPreset.getMode(), 0x65), eqPreset.getFreq(), eqPreset.getGain());
    }

    @Override
    public void saveEqData(int index, int[] freq, float[] gain) {
        // Saved under the translated index, the same key that setEqCustom and notifyEqInfo read
        // back.
        index = changeIndexToWuQiIndex(index);
        LogUtil.info(TAG, "saveEqData index = " + index);
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return;
        }
        int finalIndex = index;
        // freq and gain are read when this task runs, not when saveEqData is called.
        handler.post(() -> {
            EqInfoEntity eqInfoEntity = new EqInfoEntity();
            eqInfoEntity.setDeviceTag(mac);
            eqInfoEntity.setCustomIndex(finalIndex);
            // The name is the index as decimal text, e.g. "101" for 0x65.
            eqInfoEntity.setName(String.valueOf(finalIndex));
            eqInfoEntity.setFreq(Arrays.stream(freq).boxed().collect(Collectors.toList()));
            List<Float> list = new ArrayList<>();
            for (float f : gain) {
                list.add(f);
            }
            eqInfoEntity.setGain(list);
            database.eqInfoDao().addEqInfo(eqInfoEntity);
        });
    }

    @Override
    public void setEqInfoListener(IDataListener<EqInfo> callback) {
        // Holds only one listener; a later call replaces the earlier one.
        eqInfoCallback = callback;
    }

    /**
     * 当前设备连接状态变化
     */
    @Override
    public void onBleConnectionChange(BluetoothDevice device, int connState) {
        super.onBleConnectionChange(device, connState);
        // Only a disconnect (state 0) of the current BLE device marks its info as not connected
        // and notifies the status listener.
        if (device.getAddress().equals(DeviceManager.getInstance().getCurrentBleMac())) {
            if (connState == 0) {
                DeviceManager.getInstance().getCurrentDeviceInfo().setConnected(false);
                if (connectStatusCallback != null) {
                    connectStatusCallback.onResult(false);
                }
            }
        }
    }


    @Override
    public void onBondChange(BluetoothDevice device, int bondState) {

    }

    @Override
    public void onDeviceInfoChange(DeviceInfoType type, DeviceInfo deviceInfo) {

    }

    @Override
    public void onBleDataNotify(BluetoothDevice device, BleServiceType bleServiceType, byte[] packet) {
        super.onBleDataNotify(device, bleServiceType, packet);
        // Every notification is parsed as a CommonMsg; an empty payload is dropped, and only
        // command id 0x02 is handled.
        CommonMsg commonMsg = new CommonMsg(packet);
        byte[] data = commonMsg.getData();
        if (data.length == 0) return;
        switch (commonMsg.getCommandId()) {
            case 0x02:
                LogUtil.info(TAG, "EqInfo data " + ByteUtil.bytesToHexString(packet));
                notifyEqInfo(data);
                break;
        }
    }

    /**
     * A first byte below 0x06 is a preset reported directly. Otherwise the device is on a custom
     * curve, whose gains come from the database under the last checked index.
     */
    private void notifyEqInfo(byte[] data) {
        if (data == null || data.length < 1) return;
        LogUtil.info(TAG, "设备返回eq数据 " + ByteUtil.bytesToHexString(data));
        // data[0] is a signed byte, so values 0x80–0xFF are negative and also take this branch.
        if (data[0] < 0x06) {
            LogUtil.info(TAG, "EqInfo 预设 " + ByteUtil.bytesToHexString(data));
            EqPreset eqPreset = EqPreset.valueOf(data[0]);
            EqInfo eqInfo = new EqInfo();
            eqInfo.setIndex(eqPreset.getMode());
            eqInfo.setFreq(eqPreset.getFreq());
            eqInfo.setEqPreset(eqPreset);
            eqInfo.setGain(eqPreset.getGain());
            // Records the preset as checked. A later custom report then reads an index below 0x06
            // and is dropped until a custom index is saved again.
            saveLastCheckedIndex(data[0]);

            if (eqInfoCallback != null) {
                LogUtil.info(TAG, "EqInfo 获取预设数据 " + eqInfo);
                eqInfoCallback.onResult(eqInfo);
            }
        } else {
            LogUtil.info(TAG, "EqInfo 自定义 " + ByteUtil.bytesToHexString(data));
            int checkedEqIndex = getCheckedEqIndex();
            // Only indices from 0x06 up are looked up; the bytes after data[0] are not read, and
            // the gains come from storage.
            if (checkedEqIndex < 0x06) return;

            getEqData(checkedEqIndex, new IEqInfoEntityCallback() {
                @Override
                public void onResult(EqInfoEntity data) {
                    EqInfo eqInfo = new EqInfo();
                    int i = checkedEqIndex;
                    LogUtil.info(TAG, "EqInfo 获取自定义数据 " + checkedEqIndex);
                    // Maps back to the UI index, e.g. stored 0x65 → 0x20.
                    i = changeWuQiIndexToIndex(i);
                    LogUtil.info(TAG, "EqInfo 获取自定义数据 " + i);
                    eqInfo.setIndex(i);

                    eqInfo.setFreq(EqConstant.DEFAULT_FREQ);
                    float[] gain = new float[EqConstant.DEFAULT_FREQ.length];
                    for (int i1 = 0; i1 < EqConstant.DEFAULT_FREQ.length; i1++) {
                        gain[i1] = data.getGain().get(i1);
                    }
                    eqInfo.setGain(gain);

                    if (eqInfoCallback != null) {
                        LogUtil.info(TAG, "EqInfo 获取自定义数据 " + eqInfo);
                        eqInfoCallback.onResult(eqInfo);
                    }
                }

                @Override
                public void onFail() {
                    EqInfo eqInfo = new EqInfo();
                    LogUtil.error(TAG, "EqInfo 获取自定义数据失败 " + checkedEqIndex);
                    // Maps back to the UI index, e.g. stored 0x65 → 0x20.
                    eqInfo.setIndex(changeWuQiIndexToIndex(checkedEqIndex));
                    eqInfo.setFreq(EqConstant.DEFAULT_FREQ);
                    eqInfo.setGain(EqConstant.DEFAULT_GAIN);
                    if (eqInfoCallback != null) {
                        eqInfoCallback.onResult(eqInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onSppConnection(BluetrumDevice device, int connState) {
        // A disconnect of the current SPP device notifies the status listener, detaches the
        // observer and drops the manager reference.
        if (connState == 0) {
            if (device.getAddress().equals(DeviceManager.getInstance().getCurrentMac())) {
                if (connectStatusCallback != null) {
                    connectStatusCallback.onResult(false);
                }
                if (deviceCommManager != null) {
                    deviceCommManager.getDeviceEqSetting().removeObserver(dealRemoteEqSetting);
                    deviceCommManager = null;
                }
            }
        }
    }

    private void dealRemoteEqSetting(RemoteEqSetting remoteEqSetting) {
        LogUtil.info(TAG, "dealRemoteEqSetting " + remoteEqSetting);
        if (remoteEqSetting == null) return;

        // Modes below 0x04 are presets with gains copied from the device. Mode 0x14 is the custom
        // curve, reported as CUSTOM1. Any other mode makes the app push EQ_PRESET_1 to the device.
        if (remoteEqSetting.getMode() < 0x04) {
            EqPreset eqPreset = EqPreset.valueOf(remoteEqSetting.getMode());
            float[] gain = new float[remoteEqSetting.getGains().length];
            for (int i = 0; i < remoteEqSetting.getGains().length; i++) {
                gain[i] = remoteEqSetting.getGains()[i];
            }
            EqInfo eqInfo = new EqInfo();
            eqInfo.setEqPreset(eqPreset);
            eqInfo.setFreq(EqConstant.DEFAULT_FREQ);
            eqInfo.setGain(gain);
            eqInfo.setEqName("");

            if (eqInfoCallback != null) {
                eqInfoCallback.onResult(eqInfo);
            }

        } else if (remoteEqSetting.getMode() == 0x14) {
            float[] gain = new float[remoteEqSetting.getGains().length];
            for (int i = 0; i < remoteEqSetting.getGains().length; i++) {
                gain[i] = remoteEqSetting.getGains()[i];
            }
            EqInfo eqInfo = new EqInfo();
            eqInfo.setEqPreset(EqPreset.CUSTOM1);
            eqInfo.setFreq(EqConstant.DEFAULT_FREQ);
            eqInfo.setGain(gain);
            eqInfo.setEqName("");
            if (eqInfoCallback != null) {
                eqInfoCallback.onResult(eqInfo);
                // The cache that setPresetEq reads back is written only when a listener is set.
                SpUtil.getInstance().putString("CUSTOM_EQ_" + DeviceManager.getInstance().getCurrentMac(), Arrays.toString(gain));
            }

        } else {
            setPresetEq(EqPreset.EQ_PRESET_1);
        }

    }

    /**
     * Reverses Arrays.toString by dropping the first and last characters and splitting on ", ",
     * e.g. "[1.0, -2.5]" → {1.0f, -2.5f}. A null or empty string gives EqConstant.DEFAULT. "[]"
     * leaves one empty token, which Float.parseFloat rejects with NumberFormatException.
     */
    private float[] StringToArray(String str) {
        if (StringUtil.isNullOrEmpty(str)) return EqConstant.DEFAULT;
        str = str.substring(1, str.length() - 1);
        String[] split = str.split(", ");
        float[] f = new float[split.length];
        for (int i = 0; i < split.length; i++) {
            // stored via Arrays.toString(float[]), so values look like "3.0"
            f[i] = Float.parseFloat(split[i]);
        }
        return f;
    }

    /**
     * Falls back to EQ_PRESET_1's mode when the MAC is invalid or nothing is saved; it shares its
     * key with saveLastCheckedIndex.
     */
    private int getCheckedEqIndex() {
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return EqPreset.EQ_PRESET_1.getMode();
        }
        LogUtil.info(TAG, "getCheckedEqIndex " + SpUtil.getInstance().getInt(EqConstant.getEqCheckedSpKey(mac),
                EqPreset.EQ_PRESET_1.getMode()));
        return SpUtil.getInstance().getInt(EqConstant.getEqCheckedSpKey(mac),
                EqPreset.EQ_PRESET_1.getMode());
    }

    private void saveLastCheckedIndex(int index) {
        LogUtil.info(TAG, "saveLastCheckedIndex " + index);
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return;
        }
        SpUtil.getInstance().putInt(EqConstant.getEqCheckedSpKey(mac), index);
    }

    /**
     * Maps 0x20→0x65 and 0x21→0x66 and leaves other values alone, so applying it twice changes
     * nothing; changeWuQiIndexToIndex is its inverse.
     */
    private int changeIndexToWuQiIndex(int index) {
        if (index == 0x20) index = 0x65;
        else if (index == 0x21) index = 0x66;
        return index;
    }

    private int changeWuQiIndexToIndex(int index) {
        if (index == 0x65) {
            index = 0x20;
        } else if (index == 0x66) {
            index = 0x21;
        }
        return index;
    }
}
