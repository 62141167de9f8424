/*
 * Connects the app's device screens to the current Bluetooth device, choosing per call between BLE
 * common-data writes through BleManager and SPP requests through a DefaultDeviceCommManager, based
 * on the current product's protocol type. Replies come back in one of two ways: as BLE
 * notifications, which onBleDataNotify dispatches by command id, or as LiveData updates observed
 * on the SPP comm manager. Each reply is forwarded to a single registered IDataCallback for that
 * value. Sleep-detection packets are deduplicated, collected into a fixed 2880-byte buffer, split
 * into 5760 four-bit samples, rotated around the device's current slot and stamped two minutes
 * apart. Sleep monitor records and their detection items are read and written through DAOs on a
 * private HandlerThread, which the constructor starts and onClean quits.
 */
package com.selviro.nankasound.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.AutoShutdownRequest;
import com.bluetrum.devicemanager.cmd.request.BluetoothNameRequest;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.FactoryResetRequest;
import com.bluetrum.devicemanager.cmd.request.LowPowerTipRequest;
import com.bluetrum.devicemanager.cmd.request.MusicSleepModeRequest;
import com.bluetrum.devicemanager.cmd.request.ShutdownTipRequest;
import com.bluetrum.devicemanager.cmd.request.TouchTipRequest;
import com.bluetrum.devicemanager.cmd.request.VolumeBalanceRequest;
import com.bluetrum.devicemanager.models.DevicePower;
import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.GsonUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.bluetrum.BluetrumDevice;
import com.selviro.nankasound.constant.BleServiceType;
import com.selviro.nankasound.constant.DeviceFindState;
import com.selviro.nankasound.constant.DeviceInfoType;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.constant.protocol.AncGradeMode;
import com.selviro.nankasound.constant.protocol.AncMode;
import com.selviro.nankasound.constant.protocol.BleCommand;
import com.selviro.nankasound.constant.protocol.CommonMsg;
import com.selviro.nankasound.constant.protocol.CommonOffOn;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.GameMode;
import com.selviro.nankasound.constant.protocol.MusicSleepMode;
import com.selviro.nankasound.constant.protocol.SleepAudioKeep;
import com.selviro.nankasound.constant.protocol.SleepPostureMode;
import com.selviro.nankasound.constant.protocol.SleepStateMode;
import com.selviro.nankasound.data.DeviceFindInfo;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioKeepInfo;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepDetectionItem;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.database.AppDatabase;
import com.selviro.nankasound.database.DatabaseHelper;
import com.selviro.nankasound.database.entity.SleepDetectionItemEntity;
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;
import com.selviro.nankasound.manager.BleManager;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.MediaPlayManager;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.utils.CalculateTimeUtil;
import com.selviro.nankasound.utils.HexUtils;
import com.selviro.nankasound.utils.LiveDataBus;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers itself with the BleManager and DeviceManager singletons, so BLE connection,
 * service-ready, notify and SPP connection events, plus device info changes, all arrive at this
 * one instance. Callers use the DeviceModel methods to send commands and to set one listener per
 * value.
 */
public class DeviceModelImpl extends BleManager.IBleEventListener implements DeviceModel, DeviceManager.IDeviceEventListener {
    private static final String TAG = "DeviceModelImpl";

    // 传感器数据缓冲区管理
    private StringBuffer dataString;
    // 从数据库读取睡眠检测数据的回调
    private IDataCallback<SleepDetectionInfo> sleepDetectionDataCallback;

    /**
     * Bound to handlerThread's looper in the constructor. Every database read and write in this
     * class is posted here, so they run one at a time, in posting order, off the calling thread.
     */
    private final Handler handler;
    // 使用单独的HandlerThread处理数据存储
    private final HandlerThread handlerThread = new HandlerThread("DeviceModelImpl");
    /**
     * Collects the raw sleep-detection payload from several notify packets. Its 2880 bytes hold
     * 5760 four-bit samples, two per byte, and the parser builds items only once this buffer is
     * exactly full.
     */
    private final byte[] fullSleepDataBuffer = new byte[2880];
    /**
     * Both the next write position in fullSleepDataBuffer and the count of payload bytes received
     * since the last resetSleepDetectionBuffer. It stops at 2880, after which new packets add
     * nothing until a reset.
     */
    private int totalReceivedBytes = 0;



    /**
     * Width of a sleep audio name on the wire. Each 23-byte sleep audio entry has one byte each
     * for index, switch and tone id, followed by these 20 name bytes.
     */
    private static final int NAME_BYTE_LENGTH = 20;

    /**
     * Assigned by the first task posted to handler. Every use of it sits inside a task run on that
     * same thread, which the FIFO queue runs after the assignment.
     */
    private AppDatabase database;
    /**
     * Subscribes to both manager singletons, starts the worker thread and queues the database
     * lookup as its first task; onClean undoes each of these steps.
     */
    public DeviceModelImpl() {

        BleManager.getInstance().addBleEventListener(this);
        DeviceManager.getInstance().addDeviceEventListener(this);

        // start must come first: HandlerThread.getLooper returns null for a thread that is not
        // alive, and once started it waits until the looper is prepared, so the Handler below
        // always gets a real looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // 初始化数据库
        handler.post(() -> {
            // The database is opened on the worker thread rather than the caller's. Because this
            // is the first queued task, every database task posted later sees the field already
            // assigned.
            database = DatabaseHelper.getDatabase(ContextUtil.getAppContext());
        });
    }

    /**
     * @Description: 清理方法
     * @MethodName: onClean
     */
    @Override
    public void onClean() {

        // Unregistering first stops new Bluetooth and device events from reaching this instance
        // while the rest of the teardown runs.
        BleManager.getInstance().removeBleEventListener(this);
        DeviceManager.getInstance().removeDeviceEventListener(this);

        // 停止HandlerThread
        handlerThread.quitSafely();
        // The worker thread was just quit safely: tasks already due still finish, but later
        // handler.post calls return false and their database work is dropped. Detaching the SPP
        // observers here stops the comm manager's LiveData from calling into this instance after
        // cleanup.
        releaseDeviceCommManager();
        // Discards any partial sleep transfer, its duplicate-packet hashes and the captured hex
        // log held by this instance.
        resetSleepDetectionBuffer();
    }

    /**
     * Removes the six observers from the SPP comm manager and clears the reference, so the next
     * connection registers them again.
     */
    private void releaseDeviceCommManager() {
        // LiveData.removeObserver must run on the main thread, so callers that reach this through
        // getConnectStatus, onSppConnection or onClean need to be on it. The null check lets
        // repeated calls return without touching anything.
        if (deviceCommManager != null) {
            deviceCommManager.getDeviceMusicSleepMode().removeObserver(dealMusicSleepMode);
            deviceCommManager.getDeviceLowPowerTip().removeObserver(dealLowPowerTip);
            deviceCommManager.getDeviceShutdownTip().removeObserver(dealShutdownTip);
            deviceCommManager.getDeviceTouchTip().removeObserver(dealTouchTip);
            deviceCommManager.getDevicePower().removeObserver(dealDevicePower);
            deviceCommManager.getDeviceVolumeBalance().removeObserver(dealVolumeBalance);
            deviceCommManager = null;
        }
    }

    /*************************************************************************************/

    /**
     * BLE 接口
     */

    private IDataCallback<Boolean> connectStatusCallback;
    /**
     * Each listener slot holds at most one callback, and a later set call replaces the earlier
     * one. In most paths, a null slot means the matching notify or deal method drops the value
     * after any bookkeeping.
     */
    private IDataCallback<String> deviceNameCallback;
    private IDataCallback<String> firmwareVersionCallback;
    private IDataCallback<com.selviro.nankasound.constant.protocol.BatteryInfo> batteryCallback;
    private IDataCallback<AncMode> ancModeCallback;
    private IDataCallback<AncGradeMode> ancGradeModeCallback;
    private IDataCallback<GameMode> gameModeCallback;
    private IDataCallback<DeviceFindInfo> deviceFindInfoCallback;
    private IDataCallback<MusicSleepMode> musicSleepModeCallback;
    private IDataCallback<Boolean> intelligentModeCallback;

    // 睡眠检测原始数据字符串回调
    private IDataCallback<String> sleepDetectionInfoBytesCallback;
    /**
     * Receives the mode and the raw keep-time byte, decoded from a command 29 payload of exactly
     * two bytes.
     */
    private IDataCallback<SleepAudioKeepInfo> sleepAudioKeepCallback;

    private IDataCallback<Integer> balanceLREarsCallback;
    private IDataCallback<Boolean> functionLockCallback;
    private IDataCallback<Boolean> sleepReportSwitchCallback;

    private IDataCallback<Boolean> sleepAudioStopCallback;

    private IDataCallback<Boolean> lowPowerTipCallback;
    private IDataCallback<Boolean> shutdownTipCallback;
    private IDataCallback<Boolean> touchTipCallback;
    // 音量平衡回调
    private IDataCallback<Float> volumeBalanceCallback;
    /**
     * Receives the minute count after a completed setTimerShutdown, 255 after a completed
     * cancelTimerShutdown, and -1 when either request times out.
     */
    private IDataCallback<Integer> timerShutdownCallback;

    /**
     * Receives the converted records for one date. getLatestSleepRecordsForToday sends an empty
     * list rather than null when nothing is found or the query throws.
     */
    private IDataCallback<List<SleepMonitorRecord>> sleepMonitorRecordsFormDataBaseCallback;
    /**
     * Receives today's latest record from getLatestSleepRecordForToday. It is not called at all
     * when no record exists.
     */
    private IDataCallback<SleepMonitorRecord> sleepMonitorRecordFormDataBaseCallback;

    private IDataCallback<Boolean> maxPromptSoundCallback;
    private IDataCallback<Boolean> ancPromptSoundCallback;
    private IDataCallback<Boolean> lsPromptSoundCallback;
    private IDataCallback<Boolean> touchPromptSoundCallback;
    private IDataCallback<Boolean> offPromptSoundCallback;
    private IDataCallback<Boolean> lowPromptSoundCallback;
    private IDataCallback<Boolean> connectPromptSoundCallback;

    private IDataCallback<Boolean> callPromptSoundCallback;




    private IDataCallback<SleepAudioInfo> sleepAudioInfoCallback;
    private IDataCallback<SleepAudioStatusInfo> sleepAudioStatusInfoCallback;
    //Sleep Volume Set
    private IDataCallback<Integer> sleepVolumeCallback;

    /**
     * Receives the active record from getActiveSleepRecord, or null when there is none. It also
     * receives the updated record after deactivateSleepRecord closes it.
     */
    private IDataCallback<SleepMonitorRecord> sleepMonitorRecordCallback;
    /**
     * A second channel for the same active-record query, fed only by
     * getSleepMonitorRecordNotification, so two observers can ask independently without replacing
     * each other's callback.
     */
    private IDataCallback<SleepMonitorRecord> sleepMonitorRecordNotifyCallback;


    @Override
    public void getConnectStatus() {
        // Reports connection state only when a listener is set. A missing current device and an
        // unknown product id both count as disconnected.
        if (connectStatusCallback == null) {
            return;
        }
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo == null) {
            connectStatusCallback.onResult(false);
            return;
        }
        Product product = Product.getProductById(currentDeviceInfo.getProductId());
        if (product == null) {
            connectStatusCallback.onResult(false);
            return;
        }
        // SPP products are checked through DeviceManager's SPP state using the classic MAC; BLE
        // products use the separate BLE MAC in the else branch.
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            boolean sppConnected = DeviceManager.getInstance().isSppConnected(currentDeviceInfo.getMac());

            if (sppConnected) {
                // The comm manager is fetched and observed once per connection. The SPP getters
                // and setters below use this cached field, so they do nothing until this branch
                // has run with the link up.
                if (deviceCommManager == null) {
                    deviceCommManager = DeviceManager.getInstance().getDeviceCommManager(currentDeviceInfo.getMac());
                    if (deviceCommManager != null) {
                        // observeForever has no lifecycle owner, so these observers stay active
                        // until releaseDeviceCommManager removes them. LiveData requires this call
                        // on the main thread.
                        deviceCommManager.getDeviceMusicSleepMode().observeForever(dealMusicSleepMode);
                        deviceCommManager.getDeviceLowPowerTip().observeForever(dealLowPowerTip);
                        deviceCommManager.getDeviceShutdownTip().observeForever(dealShutdownTip);
                        deviceCommManager.getDeviceTouchTip().observeForever(dealTouchTip);
                        deviceCommManager.getDevicePower().observeForever(dealDevicePower);
                        deviceCommManager.getDeviceVolumeBalance().observeForever(dealVolumeBalance);
                    }
                }
                connectStatusCallback.onResult(true);
            } else {
                // Dropping the stale manager here means the next successful check fetches a fresh
                // one and registers the observers again.
                releaseDeviceCommManager();
                connectStatusCallback.onResult(false);
            }
        } else {
            // BLE products report whatever BleManager knows about the BLE MAC; no observers are
            // involved on this path.
            boolean connected = BleManager.getInstance().isBleConnected(currentDeviceInfo.getBleMac());
            connectStatusCallback.onResult(connected);
        }
    }

    @Override
    public void setConnectStatusListener(IDataCallback<Boolean> callback) {
        connectStatusCallback = callback;
    }

    @Override
    public void getDeviceName() {
        // Without a listener, nothing is reported or posted, so the event-bus update below also
        // depends on deviceNameCallback being set.
        if (deviceNameCallback == null) {
            return;
        }
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo == null) return;
        deviceNameCallback.onResult(currentDeviceInfo.getDeviceName());
        // Besides the callback, copies the name into the scan manager's connected-device bean and
        // posts that bean on the eventDeviceNameUpdate bus channel, so screens holding the bean
        // see the rename.
        DeviceInfoBean deviceInfoBean = BleScanManager.INSTANCE.getConnectDevice();
        if (deviceInfoBean == null) {
            LogUtil.info("DeepSleepDeviceDetailActivity", "deviceInfoBean is null");

        } else {
            LogUtil.info(TAG, "deviceNameCallback: " + currentDeviceInfo.getDeviceName());
            deviceInfoBean.setName(currentDeviceInfo.getDeviceName());
            LiveDataBus.INSTANCE.with("eventDeviceNameUpdate").postValue(deviceInfoBean);

        }

    }

    @Override
    public void setDeviceName(String name) {
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo == null) return;

        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }

        // SPP sends only through the cached comm manager, so without a prior connected
        // getConnectStatus the request is skipped. The name is still saved locally after this
        // branch, whichever transport was used.
        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(new BluetoothNameRequest(name));
            }

        } else {
            // BLE products receive the new name as a common-data write built by BleCommand.
            BleManager.getInstance().writeCommonData(
                    BleCommand.setDeviceName(name)
            );
        }

        // 记录设备新名称
        DeviceManager.getInstance().saveDeviceName(currentDeviceInfo.getMac(), name);
    }

    @Override
    public void setDeviceNameListener(IDataCallback<String> callback) {
        deviceNameCallback = callback;
    }

    @Override
    public void getBattery() {
        // Unlike most SPP calls here, this looks up the comm manager by MAC on each call, so the
        // request goes out even before getConnectStatus has cached one. The power reply reaches
        // batteryCallback only through the DevicePower observer that getConnectStatus registers.
        // On BLE, the reply returns as notify command 1.
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null || currentDeviceInfo == null) return;

        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            DefaultDeviceCommManager defaultDeviceCommManager = DeviceManager.getInstance().getDeviceCommManager(currentDeviceInfo.getMac());
            if (defaultDeviceCommManager != null) {
                defaultDeviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireDevicePower());
            }
        } else {
            BleManager.getInstance().writeCommonData(BleCommand.getBattery());
        }
    }

    @Override
    public void setBatteryListener(IDataCallback<com.selviro.nankasound.constant.protocol.BatteryInfo> callback) {
        batteryCallback = callback;
    }

    @Override
    public void getAncMode() {
        // The ANC, game, intelligent, sleep-audio-stop, keep, balance, function-lock, report and
        // detection calls in this block write over BLE without checking the product's protocol
        // type; only the music sleep mode pair branches on it.
        BleManager.getInstance().writeCommonData(
                BleCommand.getAncMode()
        );
    }

    @Override
    public void setAncMode(AncMode ancMode) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setAncMode(ancMode)
        );
    }

    @Override
    public void setAncModeListener(IDataCallback<AncMode> callback) {
        ancModeCallback = callback;
    }

    @Override
    public void getAncGradeMode() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getAncGradeMode()
        );
    }

    @Override
    public void setAncGradeMode(AncGradeMode ancGradeMode) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setAncGradeMode(ancGradeMode)
        );
    }

    @Override
    public void setAncGradeModeListener(IDataCallback<AncGradeMode> callback) {
        ancGradeModeCallback = callback;
    }

    @Override
    public void getGameMode() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getGameMode()
        );
    }

    @Override
    public void setGameMode(GameMode gameMode) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setGameMode(gameMode)
        );
    }

    @Override
    public void setGameModeListener(IDataCallback<GameMode> callback) {
        gameModeCallback = callback;
    }

    @Override
    public void factoryReset() {
        // Like getBattery, this uses a freshly looked-up SPP comm manager, so the reset is sent
        // whether or not getConnectStatus has cached one.
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null || currentDeviceInfo == null) return;

        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            DefaultDeviceCommManager defaultDeviceCommManager = DeviceManager.getInstance().getDeviceCommManager(currentDeviceInfo.getMac());
            if (defaultDeviceCommManager != null) {
                defaultDeviceCommManager.sendRequest(new FactoryResetRequest());
            }
        } else {
            // On BLE, the locally stored name is set back to the product name before the reset
            // command goes out. The SPP path leaves the stored name unchanged.
            DeviceManager.getInstance().saveDeviceName(currentDeviceInfo.getMac(), currentProduct.getProductName());
            BleManager.getInstance().writeCommonData(
                    BleCommand.setFactoryDataReset()
            );
        }

    }

    @Override
    public void setDeviceFindInfoListener(IDataCallback<DeviceFindInfo> callback) {
        deviceFindInfoCallback = callback;
    }

    @Override
    public void setDeviceFindRing(DeviceSide deviceSide, DeviceFindState state) {
        // Ringing plays on the phone through MediaPlayManager; no command is sent to the device
        // from here.
        if (state == DeviceFindState.RINGING) {
            MediaPlayManager.getInstance().play(true);
        } else {
            MediaPlayManager.getInstance().stop();
        }

        if (deviceFindInfoCallback != null) {
            // The listener gets a two-byte DeviceFindInfo with the same state value in both
            // positions, echoing the requested state back locally.
            byte value = (byte) state.getValue();
            deviceFindInfoCallback.onResult(new DeviceFindInfo(new byte[]{value, value}));
        }

    }

    @Override
    public void getMusicSleepMode() {
        // The SPP answer arrives through the music sleep mode observer and dealMusicSleepMode. The
        // BLE answer arrives as notify command 18 and goes through notifyMusicSleepMode.
        LogUtil.info(TAG, "getMusicSleepMode");
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }

        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireMusicSleepMode());
            }
        } else {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getMusicSleepMode()
            );
        }
    }

    @Override
    public void setMusicSleepMode(MusicSleepMode musicSleepMode) {
        LogUtil.info(TAG, "setMusicSleepMode:" + musicSleepMode);
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }

        if (currentProduct.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // The SPP request takes a boolean that is true only for MusicSleepMode.SLEEP, so
                // any other mode value is sent as false.
                deviceCommManager.sendRequest(new MusicSleepModeRequest(musicSleepMode == MusicSleepMode.SLEEP));
            }
        } else {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setMusicSleepMode(musicSleepMode)
            );
        }
    }

    @Override
    public void setMusicSleepModeListener(IDataCallback<MusicSleepMode> callback) {
        this.musicSleepModeCallback = callback;
    }

    @Override
    public void getIntelligentMode() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getIntelligentMode()
        );
    }

    @Override
    public void setIntelligentMode(boolean enable) {
        // Booleans are mapped to CommonOffOn before being passed to BleCommand; the boolean
        // setters below use the same ON and OFF mapping.
        BleManager.getInstance().writeCommonData(
                BleCommand.setIntelligentMode(enable ? CommonOffOn.ON : CommonOffOn.OFF)
        );
    }

    @Override
    public void setIntelligentModeListener(IDataCallback<Boolean> callback) {
        this.intelligentModeCallback = callback;
    }

    @Override
    public void getSleepAudioStop() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getSleepAudioStop()
        );
    }

    @Override
    public void setSleepAudioStop(boolean enable) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setSleepAudioStop(enable ? CommonOffOn.ON : CommonOffOn.OFF)
        );
    }

    @Override
    public void setSleepAudioStopListener(IDataCallback<Boolean> callback) {
        this.sleepAudioStopCallback = callback;
    }

    @Override
    public void getSleepAudioKeep() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getSleepAudioKeep()
        );
    }

    @Override
    public void setSleepAudioKeep(SleepAudioKeep keepAudio, int hour) {
        // hour is passed through unchanged. The reply returns as notify command 29, carrying the
        // mode and a keep-time byte.
        BleManager.getInstance().writeCommonData(
                BleCommand.setSleepAudioKeep(keepAudio, hour)
        );
    }

    @Override
    public void getBalanceLREars() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getBalanceLREars()
        );
    }

    @Override
    public void setBalanceLREars(int value) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setBalanceLREars(value)
        );
    }

    @Override
    public void setBalanceLREarsListener(IDataCallback<Integer> callback) {
        this.balanceLREarsCallback = callback;
    }

    @Override
    public void getFunctionLock() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getFunctionLock()
        );
    }

    @Override
    public void setFunctionLock(boolean enable) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setFunctionLock(enable ? CommonOffOn.ON : CommonOffOn.OFF)
        );
    }

    @Override
    public void setFunctionLockListener(IDataCallback<Boolean> callback) {
        this.functionLockCallback = callback;
    }

    @Override
    public void getSleepReportSwitch() {
        BleManager.getInstance().writeCommonData(
                BleCommand.getSleepReportSwitch()
        );
    }

    @Override
    public void setSleepReportSwitch(boolean enable) {
        BleManager.getInstance().writeCommonData(
                BleCommand.setSleepReportSwitch(enable ? CommonOffOn.ON : CommonOffOn.OFF)
        );
    }

    @Override
    public void setSleepReportSwitchListener(IDataCallback<Boolean> callback) {
        this.sleepReportSwitchCallback = callback;
    }







    @Override
    public void getSleepDetection() {
        // Replies arrive as notify command 32 packets, which notifySleepDetection collects into
        // one buffer.
        BleManager.getInstance().writeCommonData(
                BleCommand.getSleepDetection()
        );
    }

    /**
     * Receives the parsed 5760-item result once the sleep-detection buffer is full. It is also
     * checked before the raw hex log is captured for sleepDetectionInfoBytesCallback.
     */
    private IDataCallback<SleepDetectionInfo> sleepDetectionInfoCallback;
    @Override
    public void setSleepDetectionInfoListener(IDataCallback<SleepDetectionInfo> callback) {
        this.sleepDetectionInfoCallback = callback;

    }

    @Override
    public void setSleepDetectionInfoBytesListener(IDataCallback<String> callback) {
        this.sleepDetectionInfoBytesCallback = callback;
    }

    @Override
    public void setSleepAudioKeepListener(IDataCallback<SleepAudioKeepInfo> callback) {
        this.sleepAudioKeepCallback = callback;
    }

    /*************************************************************************************/

    /**
     * SPP 接口
     */
    private DefaultDeviceCommManager deviceCommManager;

    @Override
    public void getLowPowerTip() {
        // The low power, shutdown and touch tip calls act only for SPP products, and only once
        // getConnectStatus has cached a comm manager; BLE products get no request. Replies come
        // through the matching LiveData observers.
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireLowPowerTip());
            }
        }
    }

    @Override
    public void setLowPowerTip(boolean enable) {
        Product product2 = DeviceManager.getInstance().getCurrentProduct();
        if (product2 == null) {
            return;
        }
        if (product2.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(new LowPowerTipRequest(enable));
            }
        }
    }

    @Override
    public void setLowPowerTipListener(IDataCallback<Boolean> callback) {
        this.lowPowerTipCallback = callback;
    }

    @Override
    public void getShutdownTip() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireShutdownTip());
            }
        }
    }

    @Override
    public void setShutdownTip(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(new ShutdownTipRequest(enable));
            }
        }
    }

    @Override
    public void setShutdownTipListener(IDataCallback<Boolean> callback) {
        this.shutdownTipCallback = callback;
    }

    @Override
    public void getTouchTip() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(DeviceInfoRequest.simpleInfoRequest().requireTouchTip());
            }
        }
    }

    @Override
    public void setTouchTip(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                deviceCommManager.sendRequest(new TouchTipRequest(enable));
            }
        }
    }

    @Override
    public void setTouchTipListener(IDataCallback<Boolean> callback) {
        this.touchTipCallback = callback;
    }

    @Override
    public void setTimerShutdown(final int minute) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // minute is narrowed to a byte, so values above 127 keep only their low eight
                // bits: 200 becomes (byte) -56, which is 0xC8 on the wire. On completion, the
                // listener still gets the original 200.
                deviceCommManager.sendRequest(new AutoShutdownRequest((byte) minute), new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object data) {
                        if (timerShutdownCallback != null) {
                            timerShutdownCallback.onResult(minute);
                        }
                    }

                    @Override
                    public void onTimeout(Request request) {
                        if (timerShutdownCallback != null) {
                            // A timeout reports -1 in place of a minute count.
                            timerShutdownCallback.onResult(-1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void cancelTimerShutdown() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // (byte) -1 is the all-ones byte 0xFF, and the completion path reports it as 255,
                // its unsigned value.
                deviceCommManager.sendRequest(new AutoShutdownRequest((byte) -1), new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object data) {
                        if (timerShutdownCallback != null) {
                            timerShutdownCallback.onResult(255);
                        }
                    }

                    @Override
                    public void onTimeout(Request request) {
                        if (timerShutdownCallback != null) {
                            timerShutdownCallback.onResult(-1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setTimerShutdownListener(IDataCallback<Integer> callback) {
        this.timerShutdownCallback = callback;
    }

    @Override
    public void getVolumeBalance() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // Asks for a single info item by code 0xB1. The reply reaches the listener through
                // the volume balance observer registered in getConnectStatus.
                deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 0xB1));
            }
        }
    }

    @Override
    public void setVolumeBalance(final float balance) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BT_SPP) {
            if (deviceCommManager != null) {
                // The listener hears about the new balance from this request callback, which
                // passes the requested value through dealVolumeBalance. A timeout reports nothing.
                deviceCommManager.sendRequest(new VolumeBalanceRequest(balance),new DeviceCommManager.RequestCallback() {
                    @Override
                    public void onComplete(Request request, Object data) {

                        dealVolumeBalance(balance);
                    }

                    @Override
                    public void onTimeout(Request request) {

                    }
                });
            }
        }
    }

    @Override
    public void setVolumeBalanceListener(IDataCallback<Float> callback) {
        this.volumeBalanceCallback = callback;
    }

    @Override
    public void getMaxPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        // Prompt sound settings are sent only for BLE products; for SPP products these get and set
        // calls do nothing. Replies arrive as notify commands 23 to 28, 34 and 42.
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getMaxPromptSound()
            );
        }
    }

    @Override
    public void setMaxPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setMaxPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setMaxPromptSoundListener(IDataCallback<Boolean> callback) {
        this.maxPromptSoundCallback = callback;
    }

    @Override
    public void getAncPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getAncPromptSound()
            );
        }
    }

    @Override
    public void setAncPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setAncPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setAncPromptSoundListener(IDataCallback<Boolean> callback) {
        this.ancPromptSoundCallback = callback;
    }

    @Override
    public void getLsPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getLsPromptSound()
            );
        }
    }

    @Override
    public void setLsPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setLsPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setLsPromptSoundListener(IDataCallback<Boolean> callback) {
        this.lsPromptSoundCallback = callback;
    }

    @Override
    public void getTouchPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getTouchPromptSound()
            );
        }
    }

    @Override
    public void setTouchPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setTouchPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setTouchPromptSoundListener(IDataCallback<Boolean> callback) {
        this.touchPromptSoundCallback = callback;
    }

    @Override
    public void getOffPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getOffPromptSound()
            );
        }
    }

    @Override
    public void setOffPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setOffPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setOffPromptSoundListener(IDataCallback<Boolean> callback) {
        this.offPromptSoundCallback = callback;
    }

    @Override
    public void getLowPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getLowPromptSound()
            );
        }
    }

    @Override
    public void setLowPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setLowPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setLowPromptSoundListener(IDataCallback<Boolean> callback) {
        this.lowPromptSoundCallback = callback;
    }

    @Override
    public void getConnectPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getConnectPromptSound()
            );
        }
    }

    @Override
    public void setConnectPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setConnectPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setConnectPromptSoundListener(IDataCallback<Boolean> callback) {
        this.connectPromptSoundCallback = callback;
    }

    @Override
    public void getCallPromptSound() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getCallPromptSound()
            );
        }
    }

    @Override
    public void setCallPromptSound(boolean enable) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setCallPromptSound(enable ? CommonOffOn.ON : CommonOffOn.OFF)
            );
        }
    }

    @Override
    public void setCallPromptSoundListener(IDataCallback<Boolean> callback) {
        this.callPromptSoundCallback = callback;
    }

    @Override
    public void getSleepAudioList() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        // The list reply arrives as notify command 35, and notifyGetSleepList decodes it.
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getSleepAudioList()
            );
        }
    }

    @Override
    public void setSleepAudioList(SleepAudioInfo sleepAudioInfo) {
        // Encodes at most four items into a fixed 92-byte table. Missing items and unused name
        // bytes stay zero because a new Java byte array starts zeroed.
        if (sleepAudioInfo == null) {
            return;
        }
        try {
            // 每个条目23字节：序号、开关、音色ID、20字节名称，共4个条目
            byte[] data = new byte[92];
            List<SleepAudioItem> sleepAudioItems = sleepAudioInfo.getSleepAudioItems();
            if (sleepAudioItems == null) {
                return;
            }
            int offset = 0;
            for (SleepAudioItem item : sleepAudioItems) {
                // Stops after four entries: offsets 0, 23, 46 and 69 fit, while a fifth entry at
                // 92 would overrun the table, so extra items are ignored.
                if (offset + 23 > 92) {
                    break;
                }
                // The index string is parsed as a decimal number. A non-numeric or null index
                // throws NumberFormatException, which the catch below turns into a log line, and
                // nothing is written.
                data[offset] = (byte) Integer.parseInt(item.getIndex());
                data[offset + 1] = (byte) item.getSwitchSleepAudio();
                data[offset + 2] = (byte) item.getToneId();
                // Names longer than 20 bytes are cut to NAME_BYTE_LENGTH. Shorter names leave
                // trailing zero bytes, which getSleepAudios strips when reading the table back.
                byte[] nameBytes = HexUtils.stringToBytesSafe(item.getName());
                System.arraycopy(nameBytes, 0, data, offset + 3, Math.min(nameBytes.length, NAME_BYTE_LENGTH));
                offset += 23;
            }
            LogUtil.info("DeviceModelImpl", "setSleepAudioList data:92    " + ByteUtil.bytesToHexString(data));
            BleManager.getInstance().writeCommonData(
                    BleCommand.setSleepAudioList(data)
            );
        } catch (Exception e) {
            // Any failure while building the table is logged, and no write is made.
            LogUtil.info("DeviceModelImpl", "setSleepAudioList exception:" + e.getMessage());
        }
    }

    @Override
    public void setSleepAudioInfoListener(IDataCallback<SleepAudioInfo> callback) {
        this.sleepAudioInfoCallback = callback;
    }

    @Override
    public void onDeviceInfoChange(DeviceInfoType type, DeviceInfo deviceInfo) {
        // Only name changes are acted on. They rerun getDeviceName so the listener and the event
        // bus see the new name.
        if (type == DeviceInfoType.DEVICE_NAME) {
            getDeviceName();
        }
    }

    @Override
    public void setSleepAudioStatus(SleepAudioIndex index, SleepAudioStatus status) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        // Sleep audio status is sent only for BLE products. Its reply returns as notify command 36
        // with an index byte and a status byte.
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setSleepAudioStatus(index, status)
            );
        }
    }

    @Override
    public void getSleepAudioStatus() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getSleepAudioStatus()
            );
        }
    }

    @Override
    public void setSleepAudioStatusInfoListener(IDataCallback<SleepAudioStatusInfo> callback) {
        this.sleepAudioStatusInfoCallback = callback;
    }

    @Override
    public void setSleepVolumeListener(IDataCallback<Integer> callback) {
        this.sleepVolumeCallback = callback;
    }

    @Override
    public void setSleepVolume(int volume) {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        // Only BLE products get the volume write. The reply returns as notify command 38 and is
        // read by notifySleepVolume.
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.setSleepVolume(volume)
            );
        }
    }

    @Override
    public void getSleepVolume() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }
        if (product.getProtocolType() == ProtocolType.BLE) {
            BleManager.getInstance().writeCommonData(
                    BleCommand.getSleepVolume()
            );
        }
    }

    @Override
    public void setSleepMonitorRecordListener(IDataCallback<SleepMonitorRecord> callback) {
        this.sleepMonitorRecordCallback = callback;
    }

    @Override
    public void setSleepMonitorRecordNotifyListener(IDataCallback<SleepMonitorRecord> callback) {
        this.sleepMonitorRecordNotifyCallback = callback;
    }








    /*************************************************************************************/

    /**
     * BluetrumSDK 接口
     */
    private final Observer<Boolean> dealMusicSleepMode = this::dealMusicSleepMode;

    /**
     * Each observer is a method reference stored once in a final field, so removeObserver in
     * releaseDeviceCommManager receives the exact instance that observeForever registered. A fresh
     * this::method expression would be a different object and would not match.
     */
    private final Observer<Boolean> dealLowPowerTip = this::dealLowPowerTip;

    private final Observer<Boolean> dealShutdownTip = this::dealShutdownTip;

    private final Observer<Boolean> dealTouchTip = this::dealTouchTip;

    private final Observer<DevicePower> dealDevicePower = this::dealDevicePower;

    private final Observer<Float> dealVolumeBalance = this::dealVolumeBalance;




    /*************************************************************************************/

    /**
     * BleManager.IBleEventListener 接口
     */

    @Override
    public void onSppConnection(BluetrumDevice device, int status) {

        // 0 表示SPP已断开
        if (status == 0) {
            // SPP events carry the classic address, so they are compared with getCurrentMac rather
            // than the BLE MAC. Other devices and any status other than 0 are ignored here.
            if (device.getAddress().equals(DeviceManager.getInstance().getCurrentMac())) {
                // SPP断开时回调false
                if (connectStatusCallback != null) {
                    connectStatusCallback.onResult(false);
                }
                // Dropping the manager makes the next connected getConnectStatus register
                // observers on a fresh one.
                releaseDeviceCommManager();
            }
        }
    }



    @Override
    public void onBleConnectionChange(BluetoothDevice device, int state) {
        super.onBleConnectionChange(device, state);
        // Events from any BLE device other than the current one are ignored, after the base class
        // has handled them.
        if (!device.getAddress().equals(DeviceManager.getInstance().getCurrentBleMac())) {
            return;
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // The device's connected flag is cleared even when no listener is set, so later reads
            // of DeviceInfo see the disconnect.
            DeviceManager.getInstance().getCurrentDeviceInfo().setConnected(false);
        }

        if (connectStatusCallback == null) {
            return;
        }
        // Only disconnects are reported here; true comes from onBleServiceReady instead.
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            connectStatusCallback.onResult(false);
        }
    }

    @Override
    public void onBleServiceReady(BluetoothDevice device) {
        super.onBleServiceReady(device);

        if (!device.getAddress().equals(DeviceManager.getInstance().getCurrentBleMac())) {
            return;
        }


        if (connectStatusCallback == null) {
            return;
        }
        // true is reported when the current device's services are ready, not at the raw connect
        // event.
        connectStatusCallback.onResult(true);
    }

    @Override
    public void onBleDataNotify(BluetoothDevice device, BleServiceType serviceType, byte[] data) {
        super.onBleDataNotify(device, serviceType, data);

        // CommonMsg splits the raw notification into a command id and a payload. Packets with an
        // empty payload are dropped before dispatch, which is why the cases below can read
        // getData()[0] without their own length check.
        CommonMsg commonMsg = new CommonMsg(data);
        if (commonMsg.getData().length == 0) {
            return;
        }

        LogUtil.info("DeviceModelImpl", "onBleDataNotify == " + ByteUtil.bytesToHexString(data));

        // Each case maps one command id to its notify handler; ids not listed fall to default and
        // are ignored.
        byte commandId = commonMsg.getCommandId();
        switch (commandId) {
            case 1:
                LogUtil.info("DeviceModelImpl", "BatteryInfo == " + ByteUtil.bytesToHexString(commonMsg.getData()));
                notifyBattery(new com.selviro.nankasound.constant.protocol.BatteryInfo(commonMsg.getData()));
                break;
            case 3:
                notifyAncMode(AncMode.valueOf(commonMsg.getData()[0]));
                break;
            case 4:
                AncGradeMode ancGradeMode = AncGradeMode.valueOf(ByteUtil.bytesToInt((byte) 0, commonMsg.getData()[0]));
                LogUtil.info("DeviceModelImpl", "AncGradeMode == " + ancGradeMode);
                notifyAncGradeMode(ancGradeMode);
                break;
            case 11:
                notifyGameMode(GameMode.valueOf(commonMsg.getData()[0]));
                break;
            case 18: {
                MusicSleepMode musicSleepMode = MusicSleepMode.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "MusicSleepMode == " + musicSleepMode);
                notifyMusicSleepMode(musicSleepMode);
            }
            break;
            case 19:
                LogUtil.info("DeviceModelImpl", "IntelligentMode:" + data.length + "    " + ByteUtil.bytesToHexString(data));
                notifyIntelligentMode(CommonOffOn.valueOf(commonMsg.getData()[0]).getStatus());
                break;
            case 22:
                LogUtil.info("DeviceModelImpl", "SleepAudioStop:" + data.length + "    " + ByteUtil.bytesToHexString(data));
                notifySleepAudioStop(CommonOffOn.valueOf(commonMsg.getData()[0]).getStatus());

                break;

            case 29: {
                LogUtil.info("DeviceModelImpl", "SleepAudioKeep:" + data.length + "    " + ByteUtil.bytesToHexString(data));
                LogUtil.info("DeviceModelImpl", "SleepAudioKeep:" + commonMsg.getData().length + "    " + ByteUtil.bytesToHexString(commonMsg.getData()));
                // The keep info is built only from a payload of exactly two bytes, mode then keep
                // time. Any other length is logged and goes no further.
                if (commonMsg.getData().length == 2) {
                    SleepAudioKeep sleepAudioKeep = SleepAudioKeep.valueOf(commonMsg.getData()[0]);
                    LogUtil.info("DeviceModelImpl", "SleepAudioKeep == " + sleepAudioKeep);
                    byte keepTime = commonMsg.getData()[1];
                    notifySleepAudioKeep(new SleepAudioKeepInfo(sleepAudioKeep, keepTime));
                }

            }
            break;
            case 39:

                // The balance payload is passed on as raw bytes; notifyBalanceLREars reads a value
                // only when it is one byte long.
                notifyBalanceLREars(commonMsg.getData());
                break;
            case 40:

                notifyFunctionLock(CommonOffOn.valueOf(commonMsg.getData()[0]).getStatus());
                break;
            case 41:

                notifySleepReportSwitch(CommonOffOn.valueOf(commonMsg.getData()[0]).getStatus());
                break;

            case 32:

                // Sleep-detection packets go to the collecting path, which may need several
                // packets before it produces items.
                notifySleepDetection(commonMsg.getData());
                break;

            case 35:

                // Sleep audio list reply; only a 92-byte payload is decoded into items.
                notifyGetSleepList(commonMsg.getData());
                break;

            case 36:
                LogUtil.info("DeviceModelImpl", "SleepAudioStatus:" + data.length + "    " + ByteUtil.bytesToHexString(data));
                // Status replies carry an index byte followed by a status byte.
                notifySetSleepAudioStatus(commonMsg.getData());
                break;
            case 38:
                LogUtil.info("DeviceModelImpl", "SleepAudioStatus:" + data.length + "    " + ByteUtil.bytesToHexString(data));

                notifySleepVolume(commonMsg.getData());

                break;

            case 23:
                CommonOffOn maxOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn MAX == " + maxOnOff);
                notifyMaxPromptSound(maxOnOff.getStatus());
                break;

            case 24:
                CommonOffOn ancOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn ANC == " + ancOnOff);
                notifyAncPromptSound(ancOnOff.getStatus());
                break;
            case 25:
                CommonOffOn lsOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn LS == " + lsOnOff);
                notifyLsPromptSound(lsOnOff.getStatus());
                break;
            case 26:
                CommonOffOn touchOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn TOUCH == " + touchOnOff);
                notifyTouchPromptSound(touchOnOff.getStatus());
                break;
            case 27:
                CommonOffOn offOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn OFF == " + offOnOff);
                notifyOffPromptSound(offOnOff.getStatus());
                break;
            case 28:
                CommonOffOn lowOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn LOW == " + lowOnOff);
                notifyLowPromptSound(lowOnOff.getStatus());
                break;
            case 34:
                CommonOffOn callOnOff = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn CONNECT == " + callOnOff);
                notifyConnectPromptSound(callOnOff.getStatus());
                break;
            // Command 42 is routed to the call prompt listener, separate from command 34, which
            // goes to the connect prompt listener.
            case 42:
                CommonOffOn callOnOff2 = CommonOffOn.valueOf(commonMsg.getData()[0]);
                LogUtil.info("DeviceModelImpl", "CommonOffOn CONNECT == " + callOnOff2);
                notifyCallPromptSound(callOnOff2.getStatus());
                break;

            default:
                break;
        }
    }

    /**
     * Sends a SleepAudioInfo even when the payload is not 92 bytes long. In that case no item list
     * is set on it, so the listener sees whatever SleepAudioInfo holds by default.
     */
    private void notifyGetSleepList(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyGetSleepList:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        SleepAudioInfo sleepAudioInfo = new SleepAudioInfo();
        if (data.length == 92) {
            sleepAudioInfo.setSleepAudioItems(getSleepAudios(data));
        }

        if (sleepAudioInfoCallback != null) {
            sleepAudioInfoCallback.onResult(sleepAudioInfo);
        }
    }

    /**
     * A payload other than two bytes still reaches the listener, as a SleepAudioStatusInfo with
     * index and status left unset.
     */
    private void notifySetSleepAudioStatus(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifySetSleepAudioStatus:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        SleepAudioStatusInfo sleepAudioInfo = new SleepAudioStatusInfo();
        if (data.length == 2) {
            sleepAudioInfo.setIndex(SleepAudioIndex.valueOf(data[0]));
            sleepAudioInfo.setStatus(SleepAudioStatus.valueOf(data[1]));
        }

        if (sleepAudioStatusInfoCallback != null) {
            sleepAudioStatusInfoCallback.onResult(sleepAudioInfo);
        }
    }

    /**
     * Shared by the BLE notify path and the SPP DevicePower observer. The current DeviceInfo is
     * updated first, so battery levels are kept even when no listener is set.
     */
    private void notifyBattery(com.selviro.nankasound.constant.protocol.BatteryInfo batteryInfo) {
        if (batteryInfo == null) {
            return;
        }
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo != null) {
            currentDeviceInfo.setLeftBattery(batteryInfo.getLeftBattery());
            currentDeviceInfo.setRightBattery(batteryInfo.getRightBattery());
            currentDeviceInfo.setCaseBattery(batteryInfo.getCaseBattery());
        }
        if (batteryCallback == null) {
            return;
        }
        batteryCallback.onResult(batteryInfo);
    }

    private void notifyAncMode(AncMode ancMode) {
        if (ancMode == null) {
            return;
        }
        if (ancModeCallback == null) {
            return;
        }
        ancModeCallback.onResult(ancMode);
    }

    private void notifyAncGradeMode(AncGradeMode ancGradeMode) {
        if (ancGradeMode == null) {
            return;
        }
        if (ancGradeModeCallback == null) {
            return;
        }
        ancGradeModeCallback.onResult(ancGradeMode);
    }

    private void notifyGameMode(GameMode gameMode) {
        if (gameMode == null) {
            return;
        }
        if (gameModeCallback == null) {
            return;
        }
        gameModeCallback.onResult(gameMode);
    }

    private void notifyMusicSleepMode(MusicSleepMode musicSleepMode) {
        if (musicSleepMode == null) {
            return;
        }
        if (musicSleepModeCallback == null) {
            return;
        }
        musicSleepModeCallback.onResult(musicSleepMode);
    }

    /**
     * Converts the SPP boolean into the same MusicSleepMode the BLE path produces: true becomes
     * SLEEP and false becomes MUSIC, so the listener does not depend on the transport.
     */
    private void dealMusicSleepMode(Boolean isSleepMode) {
        if (isSleepMode == null) {
            return;
        }
        if (musicSleepModeCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "dealMusicSleepMode == " + isSleepMode);
        musicSleepModeCallback.onResult(isSleepMode ? MusicSleepMode.SLEEP : MusicSleepMode.MUSIC);
    }



    private void notifySleepAudioStop(Boolean isStop) {
        if (isStop == null) {
            return;
        }
        if (sleepAudioStopCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifySleepAudioStop == " + isStop);
        sleepAudioStopCallback.onResult(isStop);
    }

    private void notifySleepAudioKeep(SleepAudioKeepInfo sleepAudioKeepInfo) {
        if (sleepAudioKeepInfo == null) {
            return;
        }
        if (sleepAudioKeepCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifySleepAudioKeepInfo == " + sleepAudioKeepInfo);
        sleepAudioKeepCallback.onResult(sleepAudioKeepInfo);
    }


    private void notifyIntelligentMode(Boolean isOpen) {
        if (isOpen == null) {
            return;
        }
        if (intelligentModeCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyIntelligentMode == " + isOpen);
        intelligentModeCallback.onResult(isOpen);
    }

    private void dealLowPowerTip(Boolean open) {
        if (open == null) {
            return;
        }
        if (lowPowerTipCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "dealLowPowerTip == " + open);
        lowPowerTipCallback.onResult(open);
    }

    private void dealShutdownTip(Boolean open) {
        if (open == null) {
            return;
        }
        if (shutdownTipCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "dealShutdownTip == " + open);
        shutdownTipCallback.onResult(open);
    }

    private void dealTouchTip(Boolean open) {
        if (open == null) {
            return;
        }
        if (touchTipCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "dealTouchTip == " + open);
        touchTipCallback.onResult(open);
    }

    /**
     * Maps the SDK's DevicePower into the app's BatteryInfo by copying the left, right and case
     * power levels, then reuses notifyBattery so batteries from both transports take one path.
     */
    private void dealDevicePower(DevicePower devicePower) {
        if (devicePower == null) {
            return;
        }
        com.selviro.nankasound.constant.protocol.BatteryInfo batteryInfo = new com.selviro.nankasound.constant.protocol.BatteryInfo();
        batteryInfo.setLeftBattery(devicePower.getLeftSidePower().getPowerLevel());
        batteryInfo.setRightBattery(devicePower.getRightSidePower().getPowerLevel());
        batteryInfo.setCaseBattery(devicePower.getCasePower().getPowerLevel());
        LogUtil.info("DeviceModelImpl", "dealDevicePower == " + batteryInfo);

        notifyBattery(batteryInfo);
    }

    /**
     * Used both as the SPP LiveData observer and by setVolumeBalance's completion callback; either
     * source ends at volumeBalanceCallback.
     */
    private void dealVolumeBalance(Float volRatio) {
        if (volRatio == null) {
            return;
        }
        if (volumeBalanceCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "dealVolumeBalance == " + volRatio);
        volumeBalanceCallback.onResult(volRatio);
    }

    private void notifyMaxPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (maxPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyMaxPromptSound == " + enable);
        maxPromptSoundCallback.onResult(enable);
    }

    private void notifyAncPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (ancPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyAncPromptSound == " + enable);
        ancPromptSoundCallback.onResult(enable);
    }

    private void notifyLsPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (lsPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyLsPromptSound == " + enable);
        lsPromptSoundCallback.onResult(enable);
    }

    private void notifyTouchPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (touchPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyTouchPromptSound == " + enable);
        touchPromptSoundCallback.onResult(enable);
    }

    private void notifyOffPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (offPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyOffPromptSound == " + enable);
        offPromptSoundCallback.onResult(enable);
    }

    private void notifyLowPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (lowPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyLowPromptSound == " + enable);
        lowPromptSoundCallback.onResult(enable);
    }

    private void notifyConnectPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (connectPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyConnectPromptSound == " + enable);
        connectPromptSoundCallback.onResult(enable);
    }

    private void notifyCallPromptSound(Boolean enable) {
        if (enable == null) {
            return;
        }
        if (callPromptSoundCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyCallPromptSound == " + enable);
        callPromptSoundCallback.onResult(enable);
    }

    /**
     * Reads the volume only from a one-byte payload and reports 0 for any other length. The byte
     * is sign-extended, so 0x80 arrives as -128 and 0xFF as -1.
     */
    private void notifySleepVolume(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifySetSleepAudioStatus:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        byte vol = (byte) 0;
        if (data.length == 1) {
            vol = (data[0]);
        }
        if (sleepVolumeCallback != null) {
            sleepVolumeCallback.onResult((int) vol);
        }
    }

    /**
     * Follows the same one-byte rule as notifySleepVolume: any other length reports 0, and the
     * value is sign-extended, so 0xF6 arrives as -10.
     */
    private void notifyBalanceLREars(byte[] data) {
        if (data == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyBalanceLREars:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        byte vol = (byte) 0;
        if (data.length == 1) {
            vol = (data[0]);
        }
        if (balanceLREarsCallback != null) {
            balanceLREarsCallback.onResult((int) vol);
        }
    }

    private void notifyFunctionLock(Boolean isLock) {
        if (isLock == null) {
            return;
        }
        if (functionLockCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifyFunctionLock == " + isLock);
        functionLockCallback.onResult(isLock);
    }

    private void notifySleepReportSwitch(Boolean isOpen) {
        if (isOpen == null) {
            return;
        }
        if (sleepReportSwitchCallback == null) {
            return;
        }
        LogUtil.info("DeviceModelImpl", "notifySleepReportSwitch == " + isOpen);
        sleepReportSwitchCallback.onResult(isOpen);
    }

    /**
     * 每个字节低4位的数据
     */
    private List<Integer> lowSleepDetectionItems = new ArrayList<>();

    /**
     * 每个字节高4位的数据
     */
    private List<Integer> highSleepDetectionItems = new ArrayList<>();
    /**
     * 存储第一个包中的开始时间
     */
    private long globalStartTime = 0;

    /**
     * Phone clock at the moment the index-0 packet was parsed. parseAndAddItem stamps the last of
     * the 5760 items with it and counts back two minutes per item.
     */
    private long timestamp = 0;
    /**
     * Derived from the device start time by CalculateTimeUtil and passed to the item builders
     * along with recPage and reindex.
     */
    private int totalReindex = 0;

    private boolean flag = false;

    /**
     * Entry point for each command 32 payload. It drops repeats, feeds the parser, logs the raw
     * hex with a local time, and hands out a result only when the parser has returned all 5760
     * items.
     */
    private void notifySleepDetection(byte[] byData) {
        if (byData == null || byData.length < 1) return;

        LogUtil.info("DeviceModelImpl", "notifySleepDetection:" + byData.length + "    " + ByteUtil.bytesToHexString(byData));

        // The hash of the whole payload, first byte included, is the duplicate key, so a packet
        // with the same bytes as an earlier one since the last reset does not add its bytes to the
        // buffer again.
        String dataHash = ByteUtil.calculateDataHash(byData);

        List<SleepDetectionItem> items;
        String data = null;
        // The duplicate check and the add happen under one lock, so two threads delivering the
        // same packet cannot both pass the check. parseSleepDetectionData takes the same lock
        // again, which Java monitors allow because they are reentrant.
        synchronized (sleepDetectionLock) {
            if (processedDataHashes.contains(dataHash)) {
                LogUtil.info("DeviceModelImpl", "Skipping duplicate data packet");
                return;
            }
            processedDataHashes.add(dataHash);
            // 解析数据
            items = parseSleepDetectionData(byData, byData[0]);

            // dataString is null after a reset and is created by the first packet that follows.
            if (dataString == null) {
                dataString = new StringBuffer();
            }
            // Each accepted packet becomes one line of the form [local time] hex, joined by
            // newlines, so the captured text lists the transfer's packets in arrival order.
            String timeStamp = getCurrentTimeStamp();
            // 记录每一条数据及其时间戳
            if (dataString.length() > 0) {
                dataString.append("\n").append("[").append(timeStamp).append("] ").append(ByteUtil.bytesToHexString(byData));
            } else {
                dataString.append("[").append(timeStamp).append("] ").append(ByteUtil.bytesToHexString(byData));
            }

            // The text is copied inside the lock, and only when both listeners are set and the
            // parse is complete, so the bytes callback gets a snapshot taken together with the
            // items.
            if (sleepDetectionInfoCallback != null && items.size() == 5760 && this.sleepDetectionInfoBytesCallback != null) {
                data = dataString.toString();
            }
        }
        SleepDetectionInfo sleepDetectionInfo = new SleepDetectionInfo(items);
        // Both callbacks run outside the lock. An incomplete parse yields fewer than 5760 items,
        // and no callback fires.
        if (sleepDetectionInfoCallback != null && sleepDetectionInfo.getSleepDetectionItems().size() == 5760) {
            sleepDetectionInfoCallback.onResult(sleepDetectionInfo);


            if (sleepDetectionInfoBytesCallback != null) {
                // 将完整的数据字符串传出去
                sleepDetectionInfoBytesCallback.onResult(data);

            }

        }


    }

    /**
     * A new SimpleDateFormat is made per call because instances keep mutable state and must not be
     * shared across threads. The time is formatted in the phone's default time zone.
     */
    private String getCurrentTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }




    /**
     * Appends one packet's sleep bytes to fullSleepDataBuffer and returns an empty list until the
     * buffer holds exactly 2880 bytes; the packet that completes it gets back the full list of
     * 5760 items. index is the packet's first byte, and 0 marks the packet that carries the start
     * time.
     */
    private List<SleepDetectionItem> parseSleepDetectionData(byte[] byData, byte index) {
        if (byData == null || byData.length < 1) return Collections.emptyList();

        int sourceOffset = 1;
        int sleepDataLength = byData.length - 1;

            if (index == 0) {
                // 处理RTC时间
                if (byData.length < 9) { // 1 (index) + 8 (RTC)
                    LogUtil.info("DeviceModelImpl", "Invalid data length for index 0: " + byData.length);
                    return Collections.emptyList();
                }

                // Bytes 1 to 8 of the index-0 packet hold the device start time, read as a
                // little-endian 64-bit value. For a 20-byte packet, the sleep data is then bytes 9
                // to 19, eleven bytes.
                byte[] rtcBytes = new byte[8];
                System.arraycopy(byData, 1, rtcBytes, 0, 8);
                LogUtil.info("DeviceModelImpl", "RTC time: " + ByteUtil.bytesToHexString(rtcBytes));
                long startTime = ByteUtil.littleEndianBytesToLong(rtcBytes);
                LogUtil.info("DeviceModelImpl", "startTime: " + startTime);

                // The start time and the phone clock are captured together here and reused when
                // the final packet arrives. A transfer with no index-0 packet keeps the zeros set
                // by the last reset.
                this.globalStartTime = startTime;
                this.timestamp = System.currentTimeMillis();
                this.totalReindex = CalculateTimeUtil.calculateTotalReindex(startTime);

                int recPage = CalculateTimeUtil.calculateRecPage(startTime);
                LogUtil.info("DeviceModelImpl", "RecPage: " + recPage);
                int reindex = CalculateTimeUtil.calculateReindex(startTime);
                LogUtil.info("DeviceModelImpl", "Reindex: " + reindex);
                LogUtil.info("DeviceModelImpl", "RTC time: " + startTime);

                // 从第9个字节开始复制数据（RTC之后）
                sourceOffset = 9;
                sleepDataLength = byData.length - 9;
            } else {
                // 不是index==0，不复制RTC字段，只复制主数据部分
                sourceOffset = 1;
                sleepDataLength = byData.length - 1;
            }

            // 检查是否有数据需要复制
            if (sleepDataLength <= 0) {
                LogUtil.info("DeviceModelImpl", "No sleep data to copy, sleepDataLength: " + sleepDataLength);
                return Collections.emptyList();
            }

            // 安全检查：确保不会超出数组边界
            if (totalReceivedBytes + sleepDataLength > fullSleepDataBuffer.length) {
                LogUtil.info("DeviceModelImpl", "Sleep data buffer overflow. totalReceivedBytes: " + totalReceivedBytes +
                        ", sleepDataLength: " + sleepDataLength + ", buffer length: " + fullSleepDataBuffer.length);
                // 只复制能放下的部分
                sleepDataLength = fullSleepDataBuffer.length - totalReceivedBytes;
                // After clamping, a full buffer leaves no room, so every packet arriving after the
                // 2880th byte returns an empty list until resetSleepDetectionBuffer. For example,
                // with 2870 bytes stored, a packet carrying 19 data bytes copies only 10.
                if (sleepDataLength <= 0) {
                    return Collections.emptyList();
                }
            }

            // 安全检查：确保不会从byData读取超出边界的数据
            if (sourceOffset + sleepDataLength > byData.length) {
                LogUtil.info("DeviceModelImpl", "Source data overflow. offset: " + sourceOffset +
                        ", sleepDataLength: " + sleepDataLength + ", data length: " + byData.length);
                // Clamps against the packet itself, shortening the copy if offset plus length
                // would run past the end of byData.
                sleepDataLength = byData.length - sourceOffset;
                if (sleepDataLength <= 0) {
                    return Collections.emptyList();
                }
            }

            // 安全地复制数据
            synchronized (sleepDetectionLock) {
                try {
                    // The copy and the position update happen together under the lock, so two
                    // packets cannot write into the same region of the buffer.
                    System.arraycopy(byData, sourceOffset, fullSleepDataBuffer, totalReceivedBytes, sleepDataLength);
                    totalReceivedBytes += sleepDataLength;
                } catch (ArrayIndexOutOfBoundsException e) {
                    LogUtil.info("DeviceModelImpl", "Array copy failed: " + e.getMessage());
                    LogUtil.info("DeviceModelImpl", "data.length: " + byData.length +
                            ", offset: " + sourceOffset + ", fullSleepDataBuffer.length: " + fullSleepDataBuffer.length +
                            ", totalReceivedBytes: " + totalReceivedBytes +
                            ", sleepDataLength: " + sleepDataLength);
                    return Collections.emptyList();
                }
            }

            List<SleepDetectionItem> sleepDetectionItems = new ArrayList<>();
            // 当收到所有数据后，开始处理和排序
            LogUtil.info("DeviceModelImpl", "totalReceivedBytes: " + ByteUtil.bytesToHexString(fullSleepDataBuffer));
            LogUtil.info("DeviceModelImpl", "totalReceivedBytes: " + fullSleepDataBuffer.length);
            // Items are built only when the buffer is exactly full; the packet that brings the
            // count to 2880 is the one that receives the list.
            if (totalReceivedBytes == 2880) {
                // Low nibbles of all 2880 bytes come first and high nibbles follow, so combined
                // position k below 2880 is the low half of byte k and position 2880 + k is its
                // high half. For example, byte 0x3A gives 10 at k and 3 at 2880 + k.
                for (int i = 0; i < totalReceivedBytes; i++) {
                    lowSleepDetectionItems.add(fullSleepDataBuffer[i] & 0x0F);
                }
                for (int i = 0; i < totalReceivedBytes; i++) {
                    highSleepDetectionItems.add((fullSleepDataBuffer[i] >> 4) & 0x0F);
                }


                // The nibble lists are cleared only by resetSleepDetectionBuffer. Since the full
                // buffer rejects further bytes, no second build happens before that reset.
                List<Integer> combinedList = new ArrayList<>();
                combinedList.addAll(lowSleepDetectionItems);
                combinedList.addAll(highSleepDetectionItems);



                int recPage = CalculateTimeUtil.calculateRecPage(globalStartTime);
                LogUtil.info("DeviceModelImpl", "globalStartTime RecPage: " + recPage);
                int reindex = CalculateTimeUtil.calculateReindex(globalStartTime);
                LogUtil.info("DeviceModelImpl", "globalStartTime Reindex: " + reindex);

                // startId is the device's current slot, counted in 720-item pages; recPage 2 and
                // reindex 100 give 1540.
                int startId = recPage * 720 + reindex;

                List<Integer> beforeList = new ArrayList<>();
                List<Integer> afterList = new ArrayList<>();


                // Positions 0 to startId go to beforeList and the rest to afterList. A startId of
                // 5759 or more puts every sample in beforeList, which leaves the order unrotated.
                for (int i = 0; i <= startId && i < combinedList.size(); i++) {
                    beforeList.add(combinedList.get(i));
                }

                for (int i = startId + 1; i < combinedList.size(); i++) {
                    afterList.add(combinedList.get(i));
                }

                // Reversing each part and then the whole rotates the list so that afterList comes
                // before beforeList. With ten samples and startId 3, the order becomes 4 to 9,
                // then 0 to 3, so the sample at startId ends up last.
                Collections.reverse(beforeList);
                Collections.reverse(afterList);

                List<Integer> newCombinedList = new ArrayList<>();
                newCombinedList.addAll(beforeList);
                newCombinedList.addAll(afterList);
                Collections.reverse(newCombinedList);

                for (int i = 0; i < newCombinedList.size(); i++) {
                    int data = newCombinedList.get(i);
                    // Each sample's position in the rotated list becomes its item id, page and
                    // in-page index; the nibble itself supplies state and posture.
                    parseAndAddItem(sleepDetectionItems, data, i, timestamp,totalReindex,recPage,reindex);
                }

            }

            // parseAndAddItem gives the first item in-page index 0, so a non-empty result gets the
            // device start time on its first item.
            if (!sleepDetectionItems.isEmpty() && sleepDetectionItems.get(0).getIndex() == 0) {
                sleepDetectionItems.get(0).setStartTime(globalStartTime);
            }

            return sleepDetectionItems;


    }

    /**
     * 计算环形缓冲中的真实位置
     *
     * @param id         条目序号
     * @param recPage    当前记录页
     * @param reindex    页内索引
     * @param totalItems 缓冲总条目数
     * @return 真实位置ID
     */
    private int calculateCircularPosition(int id, int recPage, int reindex, int totalItems) {
        // Maps an item id into the 5760-slot ring relative to the device's current slot. For
        // example, id 10 with recPage 1 and reindex 5 gives current slot 725 and offset -715, so
        // (725 - 715 + 5760) % 5760 = 10.
        int currentPosition = recPage * 720 + reindex;
        int offset = id - currentPosition;
        if (offset < 0) {
            return (currentPosition + offset + totalItems) % totalItems;
        }
        return (currentPosition + offset) % totalItems;
    }

    /**
     * Builds one item from a four-bit sample and its position in the rotated list; the fields set
     * here come from data, index and timestamp.
     */
    private void parseAndAddItem(List<SleepDetectionItem> items, int data, int index, long timestamp, int totalReindex, int recPage, int reindex) {
        // Positions split into 720-item pages: index 1500 gives page 2 and in-page index 60.
        int page = index / 720;
        int indexInPage = index % 720;

        // Bits 0 and 1 of the nibble are the sleep state and bits 2 and 3 the posture; 13, binary
        // 1101, gives state 1 and posture 3.
        SleepStateMode sleepStateMode = SleepStateMode.valueOf((data & 0x03));
        SleepPostureMode sleepPostureMode = SleepPostureMode.valueOf((data >> 2) & 0x03);

        SleepDetectionItem item = new SleepDetectionItem();
        item.setId(index);
        item.setSleepStateMode(sleepStateMode);
        item.setSleepPostureMode(sleepPostureMode);
        item.setIndex(indexInPage);
        item.setPage(page);
        // 最后一条对应 timestamp，每条间隔2分钟
        item.setTimestamp(timestamp - (5760 - 1 - index) * (60 * 1000 * 2L));
        items.add(item);
    }


    /**
     * Same decoding as parseAndAddItem, but timestamps count forward from timestamp, two minutes
     * per step measured from totalReindex.
     */
    private void parseAndAddItemOld(List<SleepDetectionItem> items, int data, int index, long timestamp, int totalReindex, int recPage, int reindex) {
        int page = index / 720;

        int indexInPage = index % 720;

        SleepStateMode sleepStateMode = SleepStateMode.valueOf((data & 0x03));
        SleepPostureMode sleepPostureMode = SleepPostureMode.valueOf((data >> 2) & 0x03);

        SleepDetectionItem item = new SleepDetectionItem();
        item.setId(index);
        item.setSleepStateMode(sleepStateMode);
        item.setSleepPostureMode(sleepPostureMode);
        item.setIndex(indexInPage);
        item.setPage(page);
        // An index of 100 with totalReindex 40 is stamped 60 × 120000 = 7200000 ms after
        // timestamp; an index below totalReindex lands before it.
        item.setTimestamp(timestamp + (index - totalReindex) * (60 * 1000 * 2L));
        items.add(item);
    }


    /**
     * Remaps the index through calculateCircularPosition into the 5760-slot ring before deriving
     * id, page and in-page index.
     */
    private void parseAndAddItemWithCircularBuffer(List<SleepDetectionItem> items, int data, int index, long timestamp, int totalReindex, int recPage, int reindex) {
        // 计算环形缓冲中的真实位置
        int actualPosition = calculateCircularPosition(index, recPage, reindex, 5760);

        int page = actualPosition / 720;
        int indexInPage = actualPosition % 720;

        SleepStateMode sleepStateMode = SleepStateMode.valueOf((data & 0x03));
        SleepPostureMode sleepPostureMode = SleepPostureMode.valueOf((data >> 2) & 0x03);

        SleepDetectionItem item = new SleepDetectionItem();
        item.setId(actualPosition); // 使用实际位置作为ID
        item.setSleepStateMode(sleepStateMode);
        item.setSleepPostureMode(sleepPostureMode);
        item.setIndex(indexInPage);
        item.setPage(page);
        // Stamped like parseAndAddItemOld, but from the remapped position: position 300 with
        // totalReindex 100 lands 24000000 ms after timestamp.
        item.setTimestamp(timestamp + (actualPosition - totalReindex) * (60 * 1000 * 2L));
        items.add(item);
    }


    /**
     * 存储已处理的数据包的哈希，防止重复处理
     */
    private final Set<String> processedDataHashes = ConcurrentHashMap.newKeySet();
    // 线程同步锁
    private final Object sleepDetectionLock = new Object();

    @Override
    public void resetSleepDetectionBuffer() {
        synchronized (sleepDetectionLock) {
            // Must run before each new transfer. While totalReceivedBytes stays at 2880, every
            // further packet is rejected, and the nibble lists and duplicate hashes from the
            // previous transfer stay in place.
            totalReceivedBytes = 0;
            globalStartTime = 0;
            timestamp = 0;
            totalReindex = 0;
            Arrays.fill(fullSleepDataBuffer, (byte) 0);
            lowSleepDetectionItems.clear();
            highSleepDetectionItems.clear();

            // 清除已处理数据包哈希
            processedDataHashes.clear();
            dataString = null;
        }
    }

    /**
     * Reads fixed 23-byte entries from the table; for the 92-byte payload that notifyGetSleepList
     * passes in, that makes exactly four items.
     */
    private List<SleepAudioItem> getSleepAudios(byte[] data) {
        if (data == null) {
            return null;
        }
        LogUtil.info("DeviceModelImpl", "getSleepAudioItems:" + data.length + "    " + ByteUtil.bytesToHexString(data));
        List<SleepAudioItem> sleepAudioItems = new ArrayList<>();

        int i = 0;
        while (i < data.length) {
            // 确保有足够的数据来解析一个完整的 SleepAudioItem
            if (i + 22 >= data.length) {
                LogUtil.info("DeviceModelImpl", "Data too short to parse a complete SleepAudioItem at index: " + i);
                break;
            }

            SleepAudioItem item = new SleepAudioItem();
            // The index byte is stored as its decimal string, which setSleepAudioList parses back
            // with Integer.parseInt when writing. A byte above 127 becomes a negative string such
            // as -1.
            item.setIndex(String.valueOf(data[i]));
            item.setSwitchSleepAudio(data[i + 1]);
            item.setToneId(data[i + 2]);

            // 复制名称的20个字节
            byte[] nameBytes = new byte[NAME_BYTE_LENGTH];
            System.arraycopy(data, i + 3, nameBytes, 0, NAME_BYTE_LENGTH);

            // 去掉名称末尾的0x00字节
            int length = nameBytes.length;
            while (length > 0 && nameBytes[length - 1] == 0) {
                length--;
            }

            // 截取有效部分
            byte[] name = new byte[length];
            System.arraycopy(nameBytes, 0, name, 0, length);
            // The trimmed name bytes are rendered to hex and decoded back into a string through
            // HexUtils.
            item.setName(HexUtils.hexToString(HexUtils.bytesToHex(name)));
            sleepAudioItems.add(item);

            i += 23; // 移动索引到下一个SleepAudioItem
        }

        return sleepAudioItems;
    }

    /**
     * From the caller's point of view the insert is synchronous: it runs on the worker thread
     * while the caller waits, and the new row id is returned.
     */
    @Override
    public long saveSleepMonitorRecord(SleepMonitorRecordEntity sleepMonitorRecord) {
        // 设置时间戳
        if (sleepMonitorRecord.getCreatedAt() == 0) {
            // A zero createdAt marks a new record, which gets both timestamps; otherwise only
            // updatedAt is moved to now.
            long now = System.currentTimeMillis();
            sleepMonitorRecord.setCreatedAt(now);
            sleepMonitorRecord.setUpdatedAt(now);
        } else {
            sleepMonitorRecord.setUpdatedAt(System.currentTimeMillis());
        }

        // 在数据库线程插入后写回ID
        final AtomicLong resultId = new AtomicLong(-1);
        // The latch is counted down in finally, so an insert that throws still releases the
        // waiting caller, which then returns -1.
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable insertTask = () -> {
            try {
                long id = database.sleepMonitorRecordDao().insert(sleepMonitorRecord);
                resultId.set(id);
            } finally {
                latch.countDown();
            }
        };

        try {
            // When the caller is already on the worker thread, the task runs inline. Posting and
            // then awaiting would block that thread forever, because the posted task could only
            // run after the current one returned.
            if (Looper.myLooper() == handlerThread.getLooper()) {
                insertTask.run();
            } else if (handler.post(insertTask)) {
                // 等待操作完成
                latch.await();
            }
        } catch (Exception e) {
            LogUtil.error("DeviceListModel", "保存睡眠监测记录失败: " + e.getMessage());
        }

        // The result stays -1 when the worker thread has quit and post returned false, when the
        // insert threw, or when the wait was interrupted before the insert finished.
        return resultId.get();
    }

    /**
     * Posts the lookup to the worker thread. The result goes to sleepMonitorRecordCallback: the
     * converted active record, or null when there is none or the query throws.
     */
    @Override
    public void getActiveSleepRecord(String deviceMac) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            try {
                SleepMonitorRecordEntity sleepMonitorRecordEntity = database.sleepMonitorRecordDao()
                        .getActiveRecordByDeviceMac(deviceMac);
                if (sleepMonitorRecordEntity == null) {
                    sleepMonitorRecordCallback.onResult(null);

                    LogUtil.info("DeviceListModel", "暂无活动睡眠记录。");

                } else {
                    SleepMonitorRecord activeRecord = new SleepMonitorRecord();
                    activeRecord.setId(sleepMonitorRecordEntity.getId());
                    activeRecord.setDeviceMac(sleepMonitorRecordEntity.getDeviceMac());
                    activeRecord.setStartTime(sleepMonitorRecordEntity.getStartTime());
                    activeRecord.setEndTime(sleepMonitorRecordEntity.getEndTime());
                    activeRecord.setPlanEndTime(sleepMonitorRecordEntity.getPlanEndTime());
                    activeRecord.setDurationMinutes(sleepMonitorRecordEntity.getDurationMinutes());
                    activeRecord.setActive(sleepMonitorRecordEntity.isActive());
                    // 通知UI层更新
                    sleepMonitorRecordCallback.onResult(activeRecord);

                    LogUtil.info("DeviceListModel", "成功获取活动睡眠记录，ID: " + GsonUtil.toJson(sleepMonitorRecordEntity));
                }
            } catch (Exception e) {
                LogUtil.error("DeviceListModel", "获取活动睡眠记录失败: " + e.getMessage());
                sleepMonitorRecordCallback.onResult(null);

            }
        });
    }

    /**
     * Runs the same active-record lookup but answers on sleepMonitorRecordNotifyCallback, so a
     * second caller can query without taking over sleepMonitorRecordCallback.
     */
    @Override
    public void getSleepMonitorRecordNotification(String deviceMac) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            try {
                SleepMonitorRecordEntity sleepMonitorRecordEntity = database.sleepMonitorRecordDao()
                        .getActiveRecordByDeviceMac(deviceMac);
                if (sleepMonitorRecordEntity == null) {
                    sleepMonitorRecordNotifyCallback.onResult(null);

                    LogUtil.info("DeviceListModel", "暂无活动睡眠记录。");

                } else {
                    SleepMonitorRecord activeRecord = new SleepMonitorRecord();
                    activeRecord.setId(sleepMonitorRecordEntity.getId());
                    activeRecord.setDeviceMac(sleepMonitorRecordEntity.getDeviceMac());
                    activeRecord.setStartTime(sleepMonitorRecordEntity.getStartTime());
                    activeRecord.setEndTime(sleepMonitorRecordEntity.getEndTime());
                    activeRecord.setPlanEndTime(sleepMonitorRecordEntity.getPlanEndTime());
                    activeRecord.setDurationMinutes(sleepMonitorRecordEntity.getDurationMinutes());
                    activeRecord.setActive(sleepMonitorRecordEntity.isActive());
                    // 通知UI层更新
                    sleepMonitorRecordNotifyCallback.onResult(activeRecord);

                    LogUtil.info("DeviceListModel", "成功获取活动睡眠记录，ID: " + GsonUtil.toJson(sleepMonitorRecordEntity));
                }
            } catch (Exception e) {
                LogUtil.error("DeviceListModel", "获取活动睡眠记录失败: " + e.getMessage());
                sleepMonitorRecordNotifyCallback.onResult(null);

            }
        });
    }

    /**
     * Builds local-time milliseconds from calendar fields with a 1-based month, so month 1 becomes
     * Calendar.MONTH 0. Milliseconds are forced to 0, so the result is a whole second.
     */
    private long getTimeStamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); // 月份从0开始
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 停用当前活动的睡眠记录
     *
     * @param deviceMac
     */
    @Override
    public void deactivateSleepRecord(String deviceMac) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            // Closes the active record for deviceMac: it marks the record inactive, caps its end
            // at the current time and recomputes the duration, then updates the row and notifies
            // sleepMonitorRecordCallback. Without an active record, nothing happens.
            try {
                SleepMonitorRecordEntity sleepMonitorRecord = database.sleepMonitorRecordDao()
                        .getActiveRecordByDeviceMac(deviceMac);
                if (sleepMonitorRecord != null) {
                    sleepMonitorRecord.setActive(false);
                    // An end time still in the future is pulled back to now; an end time already
                    // in the past is kept.
                    long nowTime = sleepMonitorRecord.getEndTime();
                    if (nowTime > System.currentTimeMillis()) {
                        nowTime = System.currentTimeMillis();
                    }

                    sleepMonitorRecord.setEndTime(nowTime);
                    sleepMonitorRecord.setUpdatedAt(System.currentTimeMillis());
                    // Duration is in whole minutes, truncated: a 5430000 ms span gives 90 minutes,
                    // not 91.
                    sleepMonitorRecord.setDurationMinutes((int) ((sleepMonitorRecord.getEndTime() - sleepMonitorRecord.getStartTime()) / (60 * 1000)));

                    database.sleepMonitorRecordDao().update(sleepMonitorRecord);
                    LogUtil.info("DeviceListModel", "成功停用睡眠记录，ID: " + GsonUtil.toJson(sleepMonitorRecord));

                    // 通知上层睡眠记录已更新
                    if (sleepMonitorRecordCallback != null) {
                        LogUtil.info("DeviceListModel", "通知上层睡眠记录已更新");
                        SleepMonitorRecord activeRecord = new SleepMonitorRecord();
                        activeRecord.setId(sleepMonitorRecord.getId());
                        activeRecord.setDeviceMac(sleepMonitorRecord.getDeviceMac());
                        activeRecord.setStartTime(sleepMonitorRecord.getStartTime());
                        activeRecord.setEndTime(sleepMonitorRecord.getEndTime());
                        activeRecord.setPlanEndTime(sleepMonitorRecord.getPlanEndTime());
                        activeRecord.setDurationMinutes(sleepMonitorRecord.getDurationMinutes());
                        activeRecord.setActive(sleepMonitorRecord.isActive());
                        sleepMonitorRecordCallback.onResult(activeRecord);
                    }
                }
            } catch (Exception e) {
                LogUtil.error("DeviceListModel", "停用睡眠记录失败: " + e.getMessage());
            }
        });
    }

    /**
     * 保存睡眠检测数据到数据库
     *
     * @param sleepDetectionInfo 睡眠检测数据
     * @param sleepRecordId      关联的睡眠记录ID
     */
    @Override
    public void saveToDatabase(SleepDetectionInfo sleepDetectionInfo, long sleepRecordId) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            try {
                // 检查是否已存在该睡眠记录的数据
                List<SleepDetectionItemEntity> existingItems = database.sleepDetectionDao()
                        .getItemsBySleepRecordId(sleepRecordId);

                // Saving is skipped when rows already exist for this record id, so repeated calls
                // for the same record insert its items once.
                if (!existingItems.isEmpty()) {
                    LogUtil.info(TAG, "睡眠数据已存在，跳过保存，记录ID: " + sleepRecordId);
                    return;
                }

                SleepMonitorRecordEntity activeRecord = database.sleepMonitorRecordDao().getRecordById(sleepRecordId);

                // If no record exists for the id, nothing is saved.
                if (activeRecord != null) {
                    LogUtil.info("DeviceViewModel", "activeRecord 分钟数：" + (activeRecord.getEndTime() - activeRecord.getStartTime()) / (60 * 1000));

                    List<SleepDetectionItem> filteredItems = new ArrayList<>();
                    // 获取开始时间

                    long startTime = activeRecord.getStartTime();
                    // 获取结束时间
                    long endTime = activeRecord.getEndTime();
                    // The window ends at the earlier of endTime and planEndTime. For example, an
                    // end at start plus 9 hours with a planned end at start plus 8 hours keeps
                    // only items from the first 8 hours.
                    long planEndTime = activeRecord.getPlanEndTime();
                    if (planEndTime < endTime) {
                        endTime = planEndTime;
                    }

                    for (SleepDetectionItem item : sleepDetectionInfo.getSleepDetectionItems()) {

                        // Both bounds are inclusive. Items outside the window are left out of the
                        // database, though the caller's list still holds them.
                        if (item.getTimestamp() >= startTime && item.getTimestamp() <= endTime) {

                            filteredItems.add(item);
                        }
                    }

                    // 为每个检测项设置睡眠记录ID
                    for (SleepDetectionItem item : filteredItems) {
                        // The caller's item objects are changed in place to carry the record id,
                        // which convertToEntities then copies into each row.
                        item.setSleepRecordId(sleepRecordId);
                    }

                    // 保存到数据库
                    database.sleepDetectionDao().insertAll(convertToEntities(filteredItems));
                    LogUtil.info("DeviceViewModel", "成功保存 " + filteredItems.size() + " 条睡眠检测数据，关联记录ID: " + sleepRecordId);
                }


            } catch (Exception e) {
                LogUtil.error("DeviceListModel", "保存睡眠检测数据失败: " + e.getMessage());
            }
        });
    }

    @Override
    public void getSleepDetectionDataByRecordId(long sleepRecordId) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            // Loads the stored items for a record and sends them as a SleepDetectionInfo. On
            // failure the listener gets an empty list instead of null; with no listener set, the
            // loaded data is discarded.
            try {
                List<SleepDetectionItemEntity> sleepDetectionItemEntities = database.sleepDetectionDao()
                        .getItemsBySleepRecordId(sleepRecordId);
                List<SleepDetectionItem> sleepDetectionItems = convertToItemsFromEntities(sleepDetectionItemEntities);

                SleepDetectionInfo sleepDetectionInfo = new SleepDetectionInfo(sleepDetectionItems);
                // 通知UI层更新
                if (sleepDetectionDataCallback != null) {
                    sleepDetectionDataCallback.onResult(sleepDetectionInfo);
                    LogUtil.info("DeviceModelImpl", "获取睡眠检测数据成功:" + GsonUtil.toJson(sleepDetectionInfo));
                }
            } catch (Exception e) {
                LogUtil.error("DeviceModelImpl", "获取睡眠检测数据失败: " + e.getMessage());
                if (sleepDetectionDataCallback != null) {
                    sleepDetectionDataCallback.onResult(new SleepDetectionInfo(new ArrayList<>()));
                }
            }
        });
    }

    @Override
    public void setSleepDetectionDataListener(IDataCallback<SleepDetectionInfo> callback) {
        this.sleepDetectionDataCallback = callback;
    }

    @Override
    public void getLatestSleepRecordForToday(String deviceMac) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            // Passes the current time as the date key for the DAO's per-day lookup. When no record
            // is found, the listener is not called at all.
            try {
                LogUtil.info("DeviceModelImpl", "getLatestSleepRecordForToday" + deviceMac);

                SleepMonitorRecordEntity latestRecord = database.sleepMonitorRecordDao()
                        .getLatestRecordByDeviceMacAndDate(deviceMac, System.currentTimeMillis());

                if (latestRecord != null) {
                    SleepMonitorRecord record = new SleepMonitorRecord();
                    record.setId(latestRecord.getId());
                    record.setDeviceMac(latestRecord.getDeviceMac());
                    record.setStartTime(latestRecord.getStartTime());
                    record.setEndTime(latestRecord.getEndTime());
                    record.setPlanEndTime(latestRecord.getPlanEndTime());
                    record.setDurationMinutes(latestRecord.getDurationMinutes());
                    record.setActive(latestRecord.isActive());
                    if (sleepMonitorRecordFormDataBaseCallback != null) {
                        sleepMonitorRecordFormDataBaseCallback.onResult(record);
                    }
                }
                LogUtil.info("DeviceModelImpl", "getSleepMonitorRecordFormDataBaseCallback: " + GsonUtil.toJson(latestRecord));

            } catch (Exception e) {
                LogUtil.error("DeviceViewModel", "获取当天睡眠记录失败: " + e.getMessage());
            }
        });
    }

    @Override
    public void getLatestSleepRecordsForToday(String deviceMac, long date, boolean isShowLastRecord) {
        // 使用Handler处理数据库操作
        handler.post(() -> {
            // Looks up every record for the given date. When a listener is set, it receives a
            // list, which is empty when nothing is found or the query throws.
            try {
                LogUtil.info("DeviceModelImpl", "getLatestSleepRecordForToday" + deviceMac);

                List<SleepMonitorRecordEntity> sleepMonitorRecordEntities = database.sleepMonitorRecordDao()
                        .getRecordsByDeviceMacAndDate(deviceMac, date);

                // 如果记录为空则回调空列表
                if (sleepMonitorRecordEntities == null || sleepMonitorRecordEntities.isEmpty()) {
                    if (sleepMonitorRecordsFormDataBaseCallback != null) {
                        sleepMonitorRecordsFormDataBaseCallback.onResult(new ArrayList<>());
                    }
                } else {
                    List<SleepMonitorRecord> sleepMonitorRecords = getSleepMonitorRecords(sleepMonitorRecordEntities);
                    if (sleepMonitorRecordsFormDataBaseCallback != null) {
                        // 不显示最后一条时，移除仍处于活动状态的第一条记录
                        if(!isShowLastRecord) {
                            // With isShowLastRecord false, the first record in DAO order is
                            // removed only if it is still active; a finished first record is kept.
                            if (sleepMonitorRecords != null && !sleepMonitorRecords.isEmpty() && sleepMonitorRecords.get(0).isActive()) {
                                sleepMonitorRecords.remove(0);
                            }
                        }
                        sleepMonitorRecordsFormDataBaseCallback.onResult(sleepMonitorRecords);
                    }
                    LogUtil.info("DeviceModelImpl", "getSleepMonitorRecordFormDataBaseCallback: " + GsonUtil.toJson(sleepMonitorRecords));

                }

            } catch (Exception e) {
                LogUtil.error("DeviceViewModel", "获取当天睡眠记录失败: " + e.getMessage());
                if (sleepMonitorRecordsFormDataBaseCallback != null) {
                    sleepMonitorRecordsFormDataBaseCallback.onResult(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Copies each database entity field by field into the app's SleepMonitorRecord model. The
     * result is a new ArrayList, so the caller can remove from it.
     */
    private static List<SleepMonitorRecord> getSleepMonitorRecords(List<SleepMonitorRecordEntity> sleepMonitorRecordEntities) {
        LogUtil.info("DeviceModelImpl", "getSleepMonitorRecordFormDataBaseCallback: " + GsonUtil.toJson(sleepMonitorRecordEntities));

        List<SleepMonitorRecord> sleepMonitorRecords = new ArrayList<>();
        for (SleepMonitorRecordEntity sleepMonitorRecordEntity : sleepMonitorRecordEntities) {
            SleepMonitorRecord sleepMonitorRecord = new SleepMonitorRecord();
            sleepMonitorRecord.setId(sleepMonitorRecordEntity.getId());
            sleepMonitorRecord.setDeviceMac(sleepMonitorRecordEntity.getDeviceMac());
            sleepMonitorRecord.setStartTime(sleepMonitorRecordEntity.getStartTime());
            sleepMonitorRecord.setEndTime(sleepMonitorRecordEntity.getEndTime());
            sleepMonitorRecord.setPlanEndTime(sleepMonitorRecordEntity.getPlanEndTime());
            sleepMonitorRecord.setDurationMinutes(sleepMonitorRecordEntity.getDurationMinutes());
            sleepMonitorRecord.setActive(sleepMonitorRecordEntity.isActive());
            sleepMonitorRecords.add(sleepMonitorRecord);
        }

        return sleepMonitorRecords;
    }

    @Override
    public void setSleepMonitorRecordFormDataBaseListener(IDataCallback<SleepMonitorRecord> callback) {
        this.sleepMonitorRecordFormDataBaseCallback = callback;
    }

    @Override
    public void setSleepMonitorRecordsFormDataBaseListener(IDataCallback<List<SleepMonitorRecord>> callback) {
        this.sleepMonitorRecordsFormDataBaseCallback = callback;
    }

    // 转换列表为实体列表
    private List<SleepDetectionItemEntity> convertToEntities(List<SleepDetectionItem> items) {
        // Flattens items into database rows, storing sleep state and posture as their enum values.
        // Both must be non-null, or the getValue calls throw.
        List<SleepDetectionItemEntity> entities = new ArrayList<>();
        for (SleepDetectionItem item : items) {
            SleepDetectionItemEntity entity = new SleepDetectionItemEntity();
            entity.setItemId(item.getId());
            entity.setSleepRecordId(item.getSleepRecordId());
            entity.setTimestamp(item.getTimestamp());
            entity.setSleepState(item.getSleepStateMode().getValue());
            entity.setPosture(item.getSleepPostureMode().getValue());
            entity.setPage(item.getPage());
            entity.setIndex(item.getIndex());
            entity.setStartTime(item.getStartTime());
            entities.add(entity);
        }
        return entities;
    }

    // 实体列表转换为检测项列表
    private List<SleepDetectionItem> convertToItemsFromEntities(List<SleepDetectionItemEntity> entities) {
        // Reverses convertToEntities: the stored integers are turned back into enums through
        // valueOf, and the other fields are copied as they are.
        List<SleepDetectionItem> items = new ArrayList<>();
        for (SleepDetectionItemEntity entity : entities) {
            SleepDetectionItem item = new SleepDetectionItem();
            item.setId(entity.getItemId());
            item.setTimestamp(entity.getTimestamp());
            item.setSleepRecordId(entity.getSleepRecordId());
            item.setSleepStateMode(SleepStateMode.valueOf(entity.getSleepState()));
            item.setSleepPostureMode(SleepPostureMode.valueOf(entity.getPosture()));
            item.setPage(entity.getPage());
            item.setIndex(entity.getIndex());
            item.setStartTime(entity.getStartTime());
            items.add(item);
        }
        return items;
    }

    /**
     * 删除当天最新的睡眠记录
     *
     * @param deviceMac 设备MAC
     * @param deleteCallback 删除回调
     */
    @Override
    public void deleteLastSleepRecord(String deviceMac, DeviceViewModel.DeleteCallback deleteCallback) {
        // Deletes the device's latest record for the current day, detection rows first and then
        // the record itself, and reports success or a failure message through deleteCallback when
        // one is given.
        handler.post(() -> {
            try {
                // 查找最新的睡眠记录
                SleepMonitorRecordEntity latestRecord = database.sleepMonitorRecordDao()
                        .getLatestRecordByDeviceMacAndDate(deviceMac, System.currentTimeMillis());
                if (latestRecord == null) {
                    if (deleteCallback != null) {
                        deleteCallback.onDeleteFailed("没有找到睡眠记录");
                    }
                    return; // 没有找到记录
                }

                // 删除睡眠记录关联的所有检测数据
                database.sleepDetectionDao().deleteBySleepRecordId(latestRecord.getId());

                // 删除睡眠记录
                database.sleepMonitorRecordDao().delete(latestRecord);

                if (deleteCallback != null) {
                    deleteCallback.onDeleteSuccess();
                }
            } catch (Exception e) {
                LogUtil.error("DeviceModelImpl", "删除睡眠记录失败: " + e.getMessage());
                if (deleteCallback != null) {
                    deleteCallback.onDeleteFailed("删除失败: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 根据记录ID删除睡眠监测记录
     *
     * @param id 睡眠记录ID
     * @param deleteCallback 删除回调
     */
    @Override
    public void deleteSleepMonitorRecord(long id, DeviceViewModel.DeleteCallback deleteCallback) {
        // Uses the same two-step delete as deleteLastSleepRecord, but chooses the record by id
        // instead of by device and day.
        handler.post(() -> {
            try {
                SleepMonitorRecordEntity record = database.sleepMonitorRecordDao().getRecordById(id);
                if (record == null) {
                    if (deleteCallback != null) {
                        deleteCallback.onDeleteFailed("没有找到睡眠记录");
                    }
                    return;
                }

                // 删除睡眠记录关联的所有检测数据
                database.sleepDetectionDao().deleteBySleepRecordId(record.getId());
                // 删除睡眠记录
                database.sleepMonitorRecordDao().delete(record);

                if (deleteCallback != null) {
                    deleteCallback.onDeleteSuccess();
                }
            } catch (Exception e) {
                LogUtil.error("DeviceModelImpl", "删除睡眠记录失败: " + e.getMessage());
                if (deleteCallback != null) {
                    deleteCallback.onDeleteFailed("删除失败: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Bond state changes are not acted on by this model.
     */
    @Override
    public void onBondChange(BluetoothDevice device, int state) {

    }

}
