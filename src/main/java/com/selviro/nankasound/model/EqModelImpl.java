/*
 * Reads and sets the equalizer of the current device through the shared device communication
 * manager, and stores custom gain sets per device address in a local database. setEq sends the
 * rounded gains and, once the device replies, asks for the EQ settings again. The answer arrives
 * through the LiveData that setEqInfoListener observes, is converted into an EqInfo and is handed
 * to the listener. Database work runs in order on a private HandlerThread, whose first queued task
 * opens the database, and onClean stops that thread and the observation.
 */
package com.selviro.nankasound.model;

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
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.constant.EqConstant;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.database.AppDatabase;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.database.entity.EqInfoEntity;
import com.selviro.nankasound.manager.DeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class EqModelImpl implements EqModel {

    public static final String TAG = "EqModelImpl";

    private final EqInfo mCommonEqInfo = new EqInfo();
    /**
     * Serial worker thread: queued tasks run one at a time in posting order.
     */
    private final HandlerThread handlerThread = new HandlerThread(TAG);
    private AppDatabase database;
    /**
     * Held in a field so onClean can remove the same observer instance that was registered.
     */
    private final Observer<RemoteEqSetting> dealRemoteEqSetting = this::dealRemoteEqSetting;
    private IDataListener<EqInfo> eqInfoListener;
    private final DefaultDeviceCommManager deviceCommManager;
    private final Handler handler;
    public EqModelImpl() {
        handlerThread.start();
        deviceCommManager = DeviceManager.getInstance().getDeviceCommManager();
        handler = new Handler(handlerThread.getLooper());
        // Opened on the worker thread. getEqData and saveEqData post to the same queue, so their
        // tasks run after this one and see a set database.
        handler.post(() -> {
            database = DatabaseHelper.getDatabase(ContextUtil.getAppContext());
        });
    }

    @Override
    public void onClean() {
        // Posts made after quitSafely are not run, so database reads and writes requested after
        // onClean are dropped.
        handlerThread.quitSafely();
        deviceCommManager.getDeviceEqSetting().removeObserver(dealRemoteEqSetting);
    }

    @Override
    public void getEqInfo() {
        deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireEqSettings());
    }

    @Override
    public void setEqInfoListener(IDataListener<EqInfo> eqInfoListener) {
        this.eqInfoListener = eqInfoListener;
        // The current LiveData value, if any, is delivered on registration, and then each new one.
        deviceCommManager.getDeviceEqSetting().observeForever(dealRemoteEqSetting);
    }

    @Override
    public void setEq(int index, int[] freq, float[] gain) {

        Product product = DeviceManager.getInstance().getCurrentProduct();
        // Fetched again rather than taken from the field, and null-checked together with the
        // current product.
        DeviceCommManager deviceCommManager = DeviceManager.getInstance().getDeviceCommManager();
        if (deviceCommManager == null || product == null) {
            return;
        }

        byte[] gain2 = new byte[gain.length];
        for (int i = 0; i < gain2.length; i++) {
            // Each gain is rounded to the nearest whole number before narrowing to a byte: 2.5
            // becomes 3, -2.5 becomes -2, and -3.6 becomes -4.
            gain2[i] = (byte) Math.round(gain[i]);
        }
        deviceCommManager.sendRequest(new EqRequest((byte) index, gain2), new DeviceCommManager.RequestCallback() {
            @Override
            public void onTimeout(Request request) {

            }

            @Override
            public void onComplete(Request request, Object reply) {
                // A completed write is followed by a fresh settings request, which refreshes the
                // listener through dealRemoteEqSetting; a timeout does nothing.
                getEqInfo();
            }
        });
    }

    @Override
    public void setEqPreset(EqPreset eqPreset) {
        setEq(eqPreset.getMode(), eqPreset.getFreq(), eqPreset.getGain());
    }

    @Override
    public void setEqCustom(int index) {

        // Stored gains for this index are sent if present, otherwise the default gains; either way
        // setEq runs on the worker thread.
        getEqData(index, new IEqInfoEntityCallback() {
            @Override
            public void onResult(EqInfoEntity data) {
                // Copies as many stored gains as DEFAULT_FREQ has bands.
                float[] gain = new float[EqConstant.DEFAULT_FREQ.length];
                for (int i = 0; i < gain.length; i++) {
                    gain[i] = data.getGain().get(i);
                }
                setEq(index, EqConstant.DEFAULT_FREQ, gain);
            }

            @Override
            public void onFail() {
                setEq(index, EqConstant.DEFAULT_FREQ, EqConstant.DEFAULT_GAIN);
            }
        });
    }

    private void getEqData(int index, IEqInfoEntityCallback callBack) {

        String mac = DeviceManager.getInstance().getCurrentMac();
        // Without a valid current address, neither callback runs.
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return;
        }

        String finalMac = mac;
        handler.post(() -> {

            EqInfoEntity eqInfoEntity = database.eqInfoDao().getEqInfo(finalMac, index);
            if (eqInfoEntity != null) {
                callBack.onResult(eqInfoEntity);
            } else {
                callBack.onFail();
            }
        });
    }

    @Override
    public void saveEqData(int index, int[] freq, float[] gain) {
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (!BluetoothUtil.isBluetoothAddress(mac)) {
            return;
        }

        String finalMac = mac;
        handler.post(() -> {
            // Keyed by device address and custom index; the name is only the index as text, so
            // index 2 gives "2".
            EqInfoEntity eqInfoEntity = new EqInfoEntity();
            eqInfoEntity.setDeviceTag(finalMac);
            eqInfoEntity.setCustomIndex(index);
            eqInfoEntity.setName(String.valueOf(index));
            eqInfoEntity.setFreq(Arrays.stream(freq).boxed().collect(Collectors.toList()));
            List<Float> gainList = new ArrayList<>();
            for (float v : gain
            ) {
                gainList.add(v);
            }
            eqInfoEntity.setGain(gainList);
            database.eqInfoDao().addEqInfo(eqInfoEntity);
        });

    }

    private void dealRemoteEqSetting(RemoteEqSetting remoteEqSetting) {
        LogUtil.info(TAG, "getDeviceEqSetting " + remoteEqSetting);
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }

        // The device's mode becomes the index, the frequencies are always the defaults, and the
        // first ten gains of the reply are copied as floats.
        mCommonEqInfo.setIndex(remoteEqSetting.getMode());
        mCommonEqInfo.setFreq(EqConstant.DEFAULT_FREQ);
        float[] gain = new float[10];
        for (int i = 0; i < 10; i++) {
            gain[i] = remoteEqSetting.getGains()[i];
        }
        mCommonEqInfo.setGain(gain);
        // One EqInfo instance is reused and passed for every update, so a listener that keeps it
        // sees later values.
        notifyEqInfo(mCommonEqInfo);
        LogUtil.info(TAG, "mEqInfo = " + this + mCommonEqInfo);
    }

    private void notifyEqInfo(EqInfo eqInfo) {

        if (eqInfoListener == null) {
            return;
        }
        eqInfoListener.onResult(eqInfo);
    }
}
