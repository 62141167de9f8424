/*
 * Runs the detail screen for one connected audio device: battery levels, noise-control mode and
 * grade, music or sleep mode, next alarm, sleep audio, EQ and timed sleep monitoring. Observers on
 * DeviceViewModel and EqViewModel redraw the views, and click listeners send commands back through
 * the same view models, so a control changes its look only when the device reports back.
 * Connection state arrives both as LiveData and from a 10-second poll. On a disconnect the screen
 * clears the battery display, posts bus events and tries one delayed reconnect before finishing. A
 * monitoring session saves a database record and arms a stop timer; stopping it requests detection
 * data, which is gathered batch by batch until a full block is ready, then written to files and
 * the database.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.itxca.msa.Result;
import com.selviro.lib.util.ActivityUtil;
import com.selviro.lib.util.BluetoothUtil;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.lib.util.ToastUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.activity.KeySettingActivity;
import com.selviro.nankasound.adapter.DurationOptionAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.bean.DeviceConnectBean;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.constant.AncType;
import com.selviro.nankasound.constant.BatteryType;
import com.selviro.nankasound.constant.BundleConstant;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.ProtocolType;
import com.selviro.nankasound.constant.protocol.AncGradeMode;
import com.selviro.nankasound.constant.protocol.AncMode;
import com.selviro.nankasound.constant.protocol.BatteryInfo;
import com.selviro.nankasound.constant.protocol.MusicSleepMode;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.data.EqItem;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepDetectionItem;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.data.WhiteNoiseListItem;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;
import com.selviro.nankasound.databinding.ActivityDeepSleepDeviceDetailBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.PlaySettingDialogFragment;
import com.selviro.nankasound.dialog.SleepAudioDialogFragment;
import com.selviro.nankasound.dialog.SleepTimeDialogFragment;
import com.selviro.nankasound.dialog.VolumeSettingDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.utils.CalculateTimeUtil;
import com.selviro.nankasound.utils.DialogUtils;
import com.selviro.nankasound.utils.LiveDataBus;
import com.selviro.nankasound.utils.NextAlarmUtil;
import com.selviro.nankasound.viewmodel.DeviceListViewModel;
import com.selviro.nankasound.viewmodel.DeviceViewModel;
import com.selviro.nankasound.viewmodel.EqViewModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Most work starts from three places: initData registers the observers, initListener wires the
 * views, and onResume re-queries the device and starts connection polling. The handlers created
 * below are cleared in onDestroy so that no delayed callback runs against a destroyed screen.
 */
public class DeepSleepDeviceDetailActivity extends BaseJavaActivity<ActivityDeepSleepDeviceDetailBinding> {
    /**
     * Dialog fragments are built lazily by the getters below and reused, so each show method can
     * use isAdded to avoid showing one twice; onDestroy drops every reference.
     */
    private SleepTimeDialogFragment sleepTimeDialogFragment;
    private PlaySettingDialogFragment playSettingDialogFragment;
    private VolumeSettingDialogFragment volumeSettingDialogFragment;
    private SleepAudioDialogFragment sleepAudioDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    private MsgDialogFragment msgDialogFragment;
    private DeviceViewModel viewModel;
    private DeviceListViewModel deviceListViewModel;
    private EqViewModel eqViewModel;
    /**
     * Minutes a manual stop must reach before a report is requested; a shorter session has its
     * record deleted. The schedule dialog also starts its range at 45 minutes.
     */
    private final int minSleepMonitoringDuration = 45;
    /**
     * Set by showLoadingDialog with compareAndSet(false, true) and cleared by hideLoadingDialog,
     * so two show requests queued before the fragment is added still produce only one dialog.
     */
    private final AtomicBoolean isDialogShowing = new AtomicBoolean(false);
    private boolean loadingDialogShowing = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread; it runs stopMonitoringRunnable at the planned end of a session.
     */
    private Handler sleepHandler = new Handler();
    /**
     * Holds the pending automatic stop so cancelScheduledStop can remove it; null when no stop is
     * armed.
     */
    private Runnable stopMonitoringRunnable;
    /**
     * Pending auto-hide for the report loading dialog; hideLoadingDialog removes it and nulls it,
     * so a dialog closed early is not closed again by a stale timeout.
     */
    private Runnable sleepReportLoadingTimeoutRunnable;
    /**
     * Blocks a nested call into stopSleepMonitoringAutomatically while one is running; the finally
     * block clears it when the call returns.
     */
    private boolean isStoppingSleepMonitoring = false;
    /**
     * Blocks a nested call into handleDeviceDisconnection while one is running; it is cleared in
     * finally, so it does not block a later, separate disconnect.
     */
    private boolean isHandlingDisconnection = false;
    private Handler loadingTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds the report loading dialog stays up before showSleepReportLoadingDialog's
     * timeout hides it.
     */
    private static final int SLEEP_REPORT_LOADING_TIMEOUT = 3000;


    /**
     * Shortest gap in milliseconds between two detection requests. lastGetSleepDetectionTime holds
     * the epoch time of the last request that went through; it starts at 0, so the first request
     * always passes.
     */
    private static final long MIN_INTERVAL_MS = 2000;
    private long lastGetSleepDetectionTime = 0;

    private SleepTimeDialogFragment getSleepTimeDialogFragment() {
        if (sleepTimeDialogFragment == null) {
            sleepTimeDialogFragment = new SleepTimeDialogFragment();
        }
        return sleepTimeDialogFragment;
    }

    private PlaySettingDialogFragment getPlaySettingDialogFragment() {
        if (playSettingDialogFragment == null) {
            playSettingDialogFragment = new PlaySettingDialogFragment();
        }
        return playSettingDialogFragment;
    }

    private VolumeSettingDialogFragment getVolumeSettingDialogFragment() {
        if (volumeSettingDialogFragment == null) {
            volumeSettingDialogFragment = new VolumeSettingDialogFragment();
        }
        return volumeSettingDialogFragment;
    }

    private SleepAudioDialogFragment getSleepAudioDialogFragment() {
        if (sleepAudioDialogFragment == null) {
            sleepAudioDialogFragment = new SleepAudioDialogFragment();
        }
        return sleepAudioDialogFragment;
    }

    /**
     * A fragment that is detached or being removed cannot be shown again, so a fresh one is built;
     * hideLoadingDialog also nulls the field, so every show after a hide gets a new instance.
     */
    private LoadingDialogFragment getLoadingDialogFragment() {
        if (loadingDialogFragment == null || loadingDialogFragment.isDetached() || loadingDialogFragment.isRemoving()) {
            loadingDialogFragment = new LoadingDialogFragment();
        }
        return loadingDialogFragment;
    }

    private MsgDialogFragment getMsgDialogFragment() {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        return msgDialogFragment;
    }

    @Override
    public ActivityDeepSleepDeviceDetailBinding getViewBinding() {
        return ActivityDeepSleepDeviceDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupStatusBar() {
        setupEdgeToEdge();
    }

    /**
     * On API 30 and above the window stops fitting system bars and both bars become transparent;
     * older versions use the layout-fullscreen and layout-stable flags and make only the status
     * bar transparent.
     */
    protected void setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        deviceListViewModel = new ViewModelProvider(this).get(DeviceListViewModel.class);
        eqViewModel = new ViewModelProvider(this).get(EqViewModel.class);
        // EQ info is only logged here; chooseStandardSound reads the latest value straight from
        // this LiveData.
        eqViewModel.getEqInfoLiveData().observe(this, eqInfo -> {
            LogUtil.info(TAG, "eqInfo: " + eqInfo);
        });

        viewModel.getDeviceNameLiveData().observe(this, this::updateDeviceNameUI);
        viewModel.getBatteryLiveData().observe(this, this::updateBatteryUI);
        viewModel.getAncModeLiveData().observe(this, this::updateAncUI);
        viewModel.getAncGradeModeLiveData().observe(this, this::updateAncGradeUI);
        viewModel.getMusicSleepModeLiveData().observe(this, this::updateMusicSleepUI);
        viewModel.getWhiteNoiseListLiveData().observe(this, this::updateSleepAudio);
        viewModel.getAlarmInfoLiveData().observe(this, this::updateAlarmUI);
        viewModel.getSleepAudioInfoLiveData().observe(this, this::updateSleepAudioInfoUI);
        viewModel.getSleepAudioStatusInfoLiveData().observe(this, this::updateSleepAudioStatusInfoUI);
        viewModel.getSleepVolumeLiveData().observe(this, this::updateSleepVolumeUI);

        // The stored monitoring record drives checkAndResumeSleepMonitoringUI, which restores a
        // running session or ends an expired one.
        viewModel.getSleepMonitorRecordLiveData().observe(this, this::checkAndResumeSleepMonitoringUI);
        // The notification record is only logged here; saveSleepDataToDatabase later reads its
        // value to get the record id.
        viewModel.getSleepMonitorRecordNotifyLiveData().observe(this, sleepMonitorRecord -> {
            LogUtil.info(TAG, "getSleepMonitorRecordNotifyLiveData: " + sleepMonitorRecord);
        });
        // The record button's selected state mirrors the device switch. The button's click
        // listener uses that state to choose between stopping a session and opening the schedule
        // dialog.
        viewModel.getSleepReportSwitchLiveData().observe(this, enable -> {
            LogUtil.info(TAG, "getSleepReportSwitchLiveData on:" + enable);
            binding.btnRecordSleepStart.setSelected(enable);
            if (enable) {
                binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_stop));
            } else {
                binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_start));
            }
        });

        viewModel.getSleepDetectionInfoLiveData().observe(this, this::updateSleepDetectionUI);
        // The raw detection dump arrives as a string; only its length is logged, and the whole
        // string goes to a timestamped .txt file through the background writer.
        viewModel.getSleepDetectionInfoBytesLiveData().observe(this, sleepDetectionInfoStr ->
        {
            LogUtil.info(TAG, "getSleepDetectionInfoBytesLiveData: " + sleepDetectionInfoStr.length());

            saveSleepDetectionInfoWithPermissionCheck(sleepDetectionInfoStr, "sleep_detection_bytes_", ".txt");
        });
        // Each new batch is appended to this accumulated value by updateSleepDetectionUI;
        // updateSleepDetectionAllUI decides when the set is complete.
        viewModel.getSleepDetectionInfoAllLiveData().observe(this, this::updateSleepDetectionAllUI);

        // Every reported status goes through handleDeviceConnectionStatus, which ignores repeats
        // of a disconnect.
        viewModel.getConnectStatusLiveData().observe(this, isConnected -> {
            LogUtil.info(TAG, "设备连接状态变化 isConnected:" + isConnected);
            handleDeviceConnectionStatus(isConnected);
        });


        viewModel.getMusicList();
        eqViewModel.getEqInfo();
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        LogUtil.info(TAG, "currentDeviceInfo:" + deviceInfo);
    }

    /**
     * Last connection state this screen acted on. It starts false, so the first true report runs
     * the full connected path, including the success toast and the monitoring resume.
     */
    private boolean isDeviceConnected = false;
    /**
     * Runs the polling runnable from startConnectionMonitoring.
     */
    private Handler connectionHandler = new Handler();
    private Runnable connectionCheckRunnable;

    /**
     * Milliseconds between a disconnect or failed attempt and the next reconnect attempt.
     */
    private static final long RECONNECT_DELAY = 5000;
    /**
     * With a limit of 1, a disconnect gets the first attempt from startAutoReconnect and at most
     * one retry from scheduleNextReconnectAttempt, then the screen closes.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 1;
    private int reconnectAttempts = 0;
    /**
     * Carries both the pending attempts and the 3-second result checks; a full
     * removeCallbacksAndMessages cancels the whole reconnect chain at once.
     */
    private Handler reconnectHandler = new Handler();


    /**
     * Acts on a new state and deduplicates repeats. A repeated true still refreshes the look, data
     * and loading dialog, while a repeated false is ignored, so one disconnect starts only one
     * reconnect chain.
     */
    private void handleDeviceConnectionStatus(boolean isConnected) {
        LogUtil.info(TAG, "处理设备连接状态变化，当前状态: " + isConnected + ", 之前状态: " + isDeviceConnected);
        // A repeated connected report only refreshes product styling, device data and the loading
        // dialog; it skips the toast, the counter reset and the monitoring resume.
        if (isConnected == isDeviceConnected && isConnected) {
            initUIStyle();
            getDeviceInfoByProduct();
            hideLoadingDialog();
            return;
        }
        if (isConnected == isDeviceConnected) {
            return;
        }

        // The state is stored before branching, so a nested call, such as attemptReconnectDevice
        // reporting true, sees the new value and takes the repeat path.
        isDeviceConnected = isConnected;

        if (isConnected) {
            LogUtil.info(TAG, "设备已连接");
            initUIStyle();
            getDeviceInfoByProduct();
            hideLoadingDialog();

            DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
            if (currentDeviceInfo != null) {
                // Brings BleScanManager's connected-device bean in line with DeviceManager and
                // posts a connect event, when the bean exists.
                updateBleScanManagerConnectDevice(currentDeviceInfo);
            }

            checkAndResumeSleepMonitoring();
            ToastUtil.showToast(this, getString(R.string.device_connected_success));
            // A successful connect resets the retry count and cancels any attempt or result check
            // still queued.
            reconnectAttempts = 0;
            reconnectHandler.removeCallbacksAndMessages(null);

        } else {
            LogUtil.info(TAG, "设备断开连接");
            handleDeviceDisconnection();
        }
    }

    /**
     * Gives feedback, zeroes the battery display, tells bus listeners the device dropped, then
     * starts reconnecting.
     */
    private void handleDeviceDisconnection() {
        if (isHandlingDisconnection) {
            return;
        }
        
        isHandlingDisconnection = true;
        
        try {
            LogUtil.info(TAG, "处理设备断开连接");

            // Only logged; an active monitoring session keeps its scheduled stop through the
            // disconnect.
            boolean isRecording = binding.btnRecordSleepStart.isSelected();
            if (isRecording) {
                LogUtil.info(TAG, "设备断开连接时正在进行睡眠监测");
            }

            ToastUtil.showToast(this, getString(R.string.device_disconnected));
            clearDeviceUI();
            DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
            if (currentDeviceInfo != null) {
                LogUtil.info(TAG, "handleDeviceDisconnection EVENT_DEVICE_DISCONNECT:" + currentDeviceInfo);
                // The same bean, with status code 4 and no BluetoothDevice, goes to both the
                // connect and disconnect event channels; nothing is posted when DeviceManager has
                // no current device.
                DeviceConnectBean deviceConnectBean = new DeviceConnectBean(currentDeviceInfo.getMac(), currentDeviceInfo.getBleMac(), 4, null);
                LiveDataBus.INSTANCE.with("eventDeviceConnect").postValue(deviceConnectBean);
                LiveDataBus.INSTANCE.with("eventDeviceDisConnect").postValue(deviceConnectBean);
            }
            // Shows the loading dialog and queues the first attempt, or finishes the screen once
            // the limit is reached.
            startAutoReconnect();
            
        } finally {

            isHandlingDisconnection = false;
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; it zeroes the three battery bars
     * and their percent labels.
     */
    private void clearDeviceUI() {
        runOnUiThread(() -> {
            binding.pbBatteryLeft.setProgress(0);
            binding.pbBatteryRight.setProgress(0);
            binding.pbBatteryCase.setProgress(0);
            binding.tvBatteryLeft.setText("0%");
            binding.tvBatteryRight.setText("0%");
            binding.tvBatteryCase.setText("0%");
        });
    }

    /**
     * Starts the retry chain. With reconnectAttempts 0 and a limit of 1, it clears earlier
     * reconnect callbacks and queues attemptReconnectDevice after 5 seconds. At or over the limit,
     * it resets the count, hides the dialog and finishes through finishConnectFail.
     */
    private void startAutoReconnect() {
        LogUtil.info(TAG, "安排下一次重连尝试，当前重连次数: " + reconnectAttempts + ", 最大重连次数: " + MAX_RECONNECT_ATTEMPTS);
        showLoadingDialog("");

        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            LogUtil.info(TAG, "开始第 " + reconnectAttempts + " 次重连尝试");
            reconnectHandler.removeCallbacksAndMessages(null);
            reconnectHandler.postDelayed(this::attemptReconnectDevice, RECONNECT_DELAY);

        } else {
            LogUtil.info(TAG, "已达到最大重连尝试次数");
            reconnectAttempts = 0;
            hideLoadingDialog();
            finishConnectFail(getString(R.string.device_reconnect_failed));
        }
    }

    /**
     * Makes one attempt. A missing device, an empty MAC, a reconnect already running in
     * DeviceManager, an unknown Bluetooth device or a bad BLE result each fall through to
     * scheduleNextReconnectAttempt. SPP products connect through DeviceManager, and all others go
     * through BleScanManager. Trace with a limit of 1: attempt with count 0 fails, the count
     * becomes 1 and a retry runs 5 seconds later; that fails, 1 is not below 1, and the screen
     * finishes.
     */
    private void attemptReconnectDevice() {
        LogUtil.info(TAG, "尝试重新连接设备，当前重连次数: " + reconnectAttempts);

        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDevice == null) {
            LogUtil.info(TAG, "没有当前设备信息");
            scheduleNextReconnectAttempt();
            return;
        }

        String mac = currentDevice.getMac();
        if (mac == null || mac.isEmpty()) {
            LogUtil.info(TAG, "设备MAC地址无效");
            scheduleNextReconnectAttempt();
            return;
        }

        // DeviceManager is already reconnecting this MAC, so no second connect starts; the next
        // attempt is queued instead.
        if (DeviceManager.getInstance().isDeviceReconnecting(mac)) {
            LogUtil.info(TAG, "设备正在重连中: " + mac);
            scheduleNextReconnectAttempt();
            return;
        }

        // If the device already reports connected, the chain stops here: the count resets and
        // BleScanManager's bean is refreshed.
        if (currentDevice.isConnected()) {
            LogUtil.info(TAG, "设备已经连接: " + mac);
            reconnectAttempts = 0;
            updateBleScanManagerConnectDevice(currentDevice);
            ToastUtil.showToast(this, getString(R.string.device_connected_success));
            return;
        }

        LogUtil.info(TAG, "尝试重新连接设备: " + mac);
        ToastUtil.showToast(this, getString(R.string.attempting_reconnect));

        Product product = DeviceManager.getInstance().getProduct(mac);
        // SPP devices reconnect through DeviceManager.connectSpp; the outcome is only checked 3
        // seconds later, since the call returns no result here.
        if (product != null && product.getProtocolType() == ProtocolType.BT_SPP) {
            BluetoothDevice device = BluetoothUtil.getBluetoothDevice(mac);
            if (device != null) {
                DeviceManager.getInstance().connectSpp(device);
                reconnectHandler.postDelayed(this::checkReconnectResult, 3000);
            } else {
                scheduleNextReconnectAttempt();
            }
        } else {
            DeviceInfoBean deviceInfoBean = createDeviceInfoBean(currentDevice);
            if (deviceInfoBean != null) {
                // BleScanManager's connected flag is cleared before it is asked to connect this
                // device.
                BleScanManager.INSTANCE.setConnectDeviceConnected(false);
                int result = BleScanManager.INSTANCE.connectBleManagerDevice(deviceInfoBean);
                LogUtil.info(TAG, "BLE设备重连结果: " + result);

                // IS_CONNECTED counts as an immediate success, IS_NORMAL means a connect has
                // started and is checked in 3 seconds, and any other code counts as a failed
                // attempt.
                if (result == BundleConstant.DEVICE_CONNECT_IS_CONNECTED) {
                    LogUtil.info(TAG, "设备已经连接");
                    reconnectAttempts = 0;
                    updateBleScanManagerConnectDevice(currentDevice);
                    handleDeviceConnectionStatus(true);
                    ToastUtil.showToast(this, getString(R.string.device_connected_success));
                } else if (result == BundleConstant.DEVICE_CONNECT_IS_NORMAL) {
                    reconnectHandler.postDelayed(this::checkReconnectResult, 3000);
                } else {
                    scheduleNextReconnectAttempt();
                }
            } else {
                scheduleNextReconnectAttempt();
            }
        }
    }

    /**
     * Only runs when BleScanManager already holds a bean. It copies the MAC, BLE MAC, name and
     * product id from DeviceInfo, resolves a BluetoothDevice, marks the bean and the DeviceInfo
     * connected, and posts status 2 on the connect channel.
     */
    private void updateBleScanManagerConnectDevice(DeviceInfo deviceInfo) {
        DeviceInfoBean connectDeviceFun = BleScanManager.INSTANCE.getConnectDeviceFun();
        if (connectDeviceFun != null) {
            connectDeviceFun.setMac(deviceInfo.getMac());
            connectDeviceFun.setBleMac(deviceInfo.getBleMac());
            connectDeviceFun.setName(deviceInfo.getDeviceName());
            connectDeviceFun.setPid(deviceInfo.getProductId());
            connectDeviceFun.setConnected(true);


            // The BLE MAC wins when present and the classic MAC is the fallback; with neither, the
            // bean keeps its fields but gets no device, and no event is posted.
            String address = deviceInfo.getBleMac() != null ? deviceInfo.getBleMac() : deviceInfo.getMac();
            if (address != null) {
                BluetoothDevice btDevice = BluetoothUtil.getBluetoothDevice(address);
                connectDeviceFun.setDevice(btDevice);
                deviceInfo.setConnected(true);
                DeviceConnectBean deviceConnectBean = new DeviceConnectBean(deviceInfo.getMac(), deviceInfo.getBleMac(), 2, btDevice);
                LiveDataBus.INSTANCE.with("eventDeviceConnect").postValue(deviceConnectBean);
            }
        }
    }


    /**
     * Runs 3 seconds after a connect was started. It counts as success if DeviceManager reports
     * connected or this screen has already seen a connected status through LiveData; otherwise the
     * next attempt is queued or the chain ends.
     */
    private void checkReconnectResult() {
        LogUtil.info(TAG, "检查重连结果，当前重连次数: " + reconnectAttempts);

        DeviceInfo currentDevice = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDevice != null && (currentDevice.isConnected() || isDeviceConnected)) {
            LogUtil.info(TAG, "设备重连成功");
            reconnectAttempts = 0;
            hideLoadingDialog();
            updateBleScanManagerConnectDevice(currentDevice);
            handleDeviceConnectionStatus(true);
            ToastUtil.showToast(this, getString(R.string.device_connected_success));
        } else {
            LogUtil.info(TAG, "设备重连失败");
            scheduleNextReconnectAttempt();
        }
    }

    /**
     * Counts a failed attempt. Below the limit it increments and queues another attempt after 5
     * seconds; at the limit it resets to 0, hides the loading dialog and finishes the screen.
     */
    private void scheduleNextReconnectAttempt() {
        LogUtil.info(TAG, "安排下一次重连尝试，当前重连次数: " + reconnectAttempts + ", 最大重连次数: " + MAX_RECONNECT_ATTEMPTS);
        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;
            LogUtil.info(TAG, "增加重连次数到: " + reconnectAttempts);
            reconnectHandler.postDelayed(this::attemptReconnectDevice, RECONNECT_DELAY);
        } else {
            LogUtil.info(TAG, "已达到最大重连尝试次数，停止重连");
            reconnectAttempts = 0;
            hideLoadingDialog();
            finishConnectFail("连接失败");
        }
    }


    /**
     * Returns null only for null input; otherwise it fills a new bean, whose device stays unset
     * when no address is known, with the same BLE-first address rule as
     * updateBleScanManagerConnectDevice.
     */
    private DeviceInfoBean createDeviceInfoBean(DeviceInfo deviceInfo) {
        if (deviceInfo == null) return null;

        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setMac(deviceInfo.getMac());
        bean.setBleMac(deviceInfo.getBleMac());
        bean.setName(deviceInfo.getDeviceName());
        bean.setPid(deviceInfo.getProductId());

        String address = deviceInfo.getBleMac() != null ? deviceInfo.getBleMac() : deviceInfo.getMac();
        if (address != null) {
            BluetoothDevice btDevice = BluetoothUtil.getBluetoothDevice(address);
            bean.setDevice(btDevice);
        }

        return bean;
    }


    /**
     * Fires on every change of the accumulated detection data but only acts when the item count is
     * a non-zero multiple of 5760. For example, 5759 items do nothing and 5760 items trigger
     * saving. It then writes the set as JSON, deactivates the record, stores the data, hides the
     * loading dialog and resets the view model buffer.
     */
    private void updateSleepDetectionAllUI(SleepDetectionInfo sleepDetectionInfo) {
        if (sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            return;
        }

        LogUtil.info(TAG, "updateSleepDetectionAllUI: " + sleepDetectionInfo.getSleepDetectionItems().size());
        
        if (sleepDetectionInfo.getSleepDetectionItems().size() % 5760 == 0) {
            // The first item's start time gives the page and index that CalculateTimeUtil
            // computes; both name the JSON file, and the filtered items are only logged.
            long startTime = sleepDetectionInfo.getSleepDetectionItems().get(0).getStartTime();
            LogUtil.info(TAG, "startTime: " + startTime);
            int recPage = CalculateTimeUtil.calculateRecPage(startTime);
            LogUtil.info(TAG, "RecPage: " + recPage);
            int reindex = CalculateTimeUtil.calculateReindex(startTime);
            LogUtil.info(TAG, "Reindex: " + reindex);

            List<SleepDetectionItem> filterItems = sleepDetectionInfo.getSleepDetectionItems().stream()
                    .filter(item -> item.getIndex() == reindex && item.getPage() == recPage)
                    .collect(Collectors.toCollection(ArrayList::new));

            String json = new Gson().toJson(sleepDetectionInfo);
            // A null suffix makes the file end in .json.
            saveSleepDetectionInfoWithPermissionCheck(json, "sleep_detection_" + recPage + "_" + reindex, null);
            LogUtil.info(TAG, "updateSleepDetectionAllUI: " + filterItems);
            saveAndUpdateSleepDetectionData(sleepDetectionInfo);

            hideLoadingDialog();
            // The buffer is reset only after saving, so the data for this session is written
            // exactly once for this block.
            viewModel.resetSleepDetectionBuffer();
        }
    }

    /**
     * Needs a non-empty MAC from the current device. It marks that device's record inactive
     * through the view model, then stores detection data under the notification record's id and
     * shows a finished toast.
     */
    private void saveAndUpdateSleepDetectionData(SleepDetectionInfo sleepDetectionInfo) {
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        String deviceMac = currentDeviceInfo != null ? currentDeviceInfo.getMac() : "";

        if (deviceMac.isEmpty()) {
            LogUtil.error(TAG, "无法获取设备 MAC 地址");
            return;
        }

        viewModel.deactivateSleepRecord(deviceMac);


        saveSleepDataToDatabase(sleepDetectionInfo);

        LogUtil.info(TAG, "睡眠记录已更新为非激活状态");


        ToastUtil.showToast(this, "睡眠监测已结束");
    }

    /**
     * Appends each incoming batch to the accumulated value, creating an empty one on the first
     * batch. The list is changed in place, and postValue delivers it later on the main thread to
     * updateSleepDetectionAllUI. An empty batch is ignored.
     */
    private void updateSleepDetectionUI(SleepDetectionInfo sleepDetectionInfo) {
        if (sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            return;
        }

        SleepDetectionInfo value = viewModel.getSleepDetectionInfoAllLiveData().getValue();
        if (value == null) {
            value = new SleepDetectionInfo(new ArrayList<>());
        }

        value.getSleepDetectionItems().addAll(sleepDetectionInfo.getSleepDetectionItems());

        viewModel.getSleepDetectionInfoAllLiveData().postValue(value);
    }

    /**
     * Called when reconnecting gives up. It zeroes the battery bars, closes any of the three
     * dialogs that are showing, and finishes. The dialog fields may be null, which the dismiss
     * helpers allow.
     */
    private void finishConnectFail(String error) {
        LogUtil.info(TAG, "finishConnectFail: " + error);

        binding.pbBatteryLeft.setProgress(0);
        binding.pbBatteryRight.setProgress(0);
        binding.pbBatteryCase.setProgress(0);
        dismissPlaySettingDialog(playSettingDialogFragment);
        dismissSleepTimeDialog(sleepTimeDialogFragment);
        dismissSleepAudioDialog(sleepAudioDialogFragment);
        finish();
    }

    /**
     * The Integer is unboxed, so a null value would throw here. SeekBar clamps the value to its
     * range, and the resulting change arrives with fromUser false, so the volume listener does not
     * send it back to the device.
     */
    private void updateSleepVolumeUI(Integer sleepVolume) {
        LogUtil.info(TAG, "updateSleepVolumeUI:" + sleepVolume);
        binding.sbVolume.setProgress(sleepVolume);
    }


    /**
     * Items with index 0 are left out. If none remain, or the first sorted item is switched off or
     * has no next time (0), "none" is shown.
     */
    private void updateAlarmUI(AlarmInfo alarmInfo) {
        // Leaves the labels unchanged when no alarm data has arrived.
        if (alarmInfo == null || alarmInfo.getAlarmItems() == null) {
            return;
        }

        List<AlarmItem> alarmItems = alarmInfo.getAlarmItems();
        if (alarmItems == null || alarmItems.isEmpty()) {
            return;
        }

        // Items with index 0 are dropped before sorting.
        List<AlarmItem> result = alarmItems.stream()
                .filter(alarmItem -> alarmItem.getIndex() != 0)
                .collect(Collectors.toCollection(ArrayList::new));

        if (result.isEmpty()) {
            binding.tvNextAlarmTime.setText(R.string.next_alarm_none);
            binding.tvNextAlarmWeek.setText("");
            return;
        }

        List<AlarmItem> sortedAlarms = sortAlarmsByStatusAndTime(result);

        if (sortedAlarms == null || sortedAlarms.isEmpty()) {
            binding.tvNextAlarmTime.setText(R.string.next_alarm_none);
            binding.tvNextAlarmWeek.setText("");
            return;
        }

        // The sort places enabled alarms first and, among them, the soonest next ring first, so
        // the first item decides what is shown.
        AlarmItem alarmItem = sortedAlarms.get(0);

        long nextAlarmTime = 0;
        // Switched-off alarms sort last, so a first one that is off means none will ring.
        if (alarmItem != null && alarmItem.getSwitchAlarm() != 0) {
            // The repeat value is turned into weekdays through the view model and NextAlarmUtil,
            // and the next ring time in epoch milliseconds is computed from hour, minute and
            // second.
            int[] weeks = NextAlarmUtil.convert(viewModel.getWeeks(alarmItem.getRepeat()));
            nextAlarmTime = NextAlarmUtil.getNextAlarmTime(alarmItem.getHour(), alarmItem.getMinute(), alarmItem.getSec(), weeks);
        }
        if (nextAlarmTime != 0 && alarmItem != null) {
            // The first entry is the time text and the second is the weekday text.
            List<String> nextAlarmTimeLis = NextAlarmUtil.getTimeComponentsAsStringList(this, nextAlarmTime);
            binding.tvNextAlarmTime.setText(nextAlarmTimeLis.get(0));
            binding.tvNextAlarmWeek.setText(nextAlarmTimeLis.get(1));
        } else {
            binding.tvNextAlarmTime.setText(R.string.next_alarm_none);
            binding.tvNextAlarmWeek.setText("");
        }
    }

    /**
     * Sorts by switch value, highest first, then by next ring time, earliest first. Each
     * comparison computes both next ring times again. An enabled alarm always sorts before a
     * disabled one, whatever its time.
     */
    private List<AlarmItem> sortAlarmsByStatusAndTime(List<AlarmItem> alarmItems) {
        return alarmItems.stream()
                .sorted((alarm1, alarm2) -> {
                    int status1 = alarm1.getSwitchAlarm();
                    int status2 = alarm2.getSwitchAlarm();
                    if (status1 != status2) {
                        // higher switch value first
                        return Integer.compare(status2, status1);
                    }
                    int[] weeks1 = NextAlarmUtil.convert(viewModel.getWeeks(alarm1.getRepeat()));
                    int[] weeks2 = NextAlarmUtil.convert(viewModel.getWeeks(alarm2.getRepeat()));
                    long nextTime1 = NextAlarmUtil.getNextAlarmTime(
                            alarm1.getHour(), alarm1.getMinute(), alarm1.getSec(), weeks1);
                    return Long.compare(nextTime1, NextAlarmUtil.getNextAlarmTime(
                            alarm2.getHour(), alarm2.getMinute(), alarm2.getSec(), weeks2));
                }).collect(Collectors.toList());
    }


    /**
     * Needs three values: the status, the device's sleep-audio info and the server list. If any is
     * missing, nothing changes until the next status arrives. Names from the server list are
     * copied onto device items with the same toneId, and the item whose index matches the status
     * index fills the title; the play button is selected when the status value is 1.
     */
    private void updateSleepAudioStatusInfoUI(SleepAudioStatusInfo sleepAudioStatus) {
        LogUtil.info("AppLog", "updateSleepAudioStatusInfoUI :" + sleepAudioStatus);
        if (sleepAudioStatus == null) {
            return;
        }
        SleepAudioInfo value = viewModel.getSleepAudioInfoLiveData().getValue();
        if (value == null) {
            return;
        }
        LogUtil.info(TAG, "updateSleepAudioStatusInfoUI:" + value);

        List<SleepAudioData> value1 = viewModel.getSleepAudioListLiveData().getValue();
        if (value1 == null || value1.isEmpty()) {
            return;
        }
        LogUtil.info(TAG, "updateSleepAudioStatusInfoUI:" + value1);
        // Every pass overwrites names again, so a renamed tone on the server shows on the next
        // status update.
        for (SleepAudioData sleepAudioData : value1) {
            for (SleepAudioItem sleepAudioItem : value.getSleepAudioItems()) {
                if (sleepAudioData.getToneId() == sleepAudioItem.getToneId()) {
                    sleepAudioItem.setName(sleepAudioData.getName());
                }
            }
        }


        for (SleepAudioItem sleepAudioItem : value.getSleepAudioItems()) {
            // Each item index must be a decimal string, since Integer.parseInt throws on anything
            // else.
            if (Integer.parseInt(sleepAudioItem.getIndex()) == sleepAudioStatus.getIndex().getValue()) {
                LogUtil.info(TAG, "updateSleepAudioStatusInfoUI:" + sleepAudioItem);
                binding.tvSleepAudioName.setText(sleepAudioItem.getName());
                binding.ivSleepAudioPlayOrPause.setSelected(sleepAudioStatus.getStatus().getValue() == 1);
            }
        }


    }

    private void updateSleepAudioInfoUI(SleepAudioInfo sleepAudioInfo) {

    }


    private void updateSleepAudio(List<WhiteNoiseListItem> whiteNoiseListItems) {
        LogUtil.info(TAG, "updateSleepAudio:" + whiteNoiseListItems.size());
        LogUtil.info(TAG, "updateSleepAudio:" + whiteNoiseListItems);


    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    @Override
    public void initCreate() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        binding.ivDeviceName.setOnClickListener(v -> {

        });

        binding.ivTabSetting.setOnClickListener(v -> {
            ActivityUtil.jump(this, DSMoreSettingsActivity.class);
        });


        // A tap on the mode already selected does nothing; selection itself is set by updateAncUI
        // once the device reports.
        binding.ivAncOn.setOnClickListener(v -> {
            if (binding.ivAncOn.isSelected()) {
                return;
            }
            viewModel.setAncMode(AncMode.ANC);
        });

        binding.ivTransparent.setOnClickListener(v -> {
            if (binding.ivTransparent.isSelected()) {
                return;
            }
            viewModel.setAncMode(AncMode.PASS);
        });

        binding.ivAncMusic.setOnClickListener(v -> {
            if (binding.ivAncMusic.isSelected()) {
                return;
            }
            viewModel.setAncMode(AncMode.OFF);
        });

        initAncBtn();

        // Swaps the thumb image to match the grade while dragging; the grade is sent only on
        // release.
        binding.sbAncGrade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.info(TAG, "onProgressChanged:" + progress);
                // Progress 0 to 9 each get their own thumb image. The bar's maximum gets thumb10
                // and the style0 track, and any other value falls back to the generic thumb. For
                // example, with a maximum of 10, progress 10 takes the maximum branch.
                if (progress == 0) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb0));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 1) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb1));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 2) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb2));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 3) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb3));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 4) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb4));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 5) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb5));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 6) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb6));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 7) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb7));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 8) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb8));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == 9) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb9));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else if (progress == seekBar.getMax()) {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb10));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style0));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                } else {
                    seekBar.setThumb(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_thumb));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(DeepSleepDeviceDetailActivity.this, R.drawable.anc_sb_style));
                    seekBar.setThumbOffset(0);
                    seekBar.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once on release, so one drag sends one command, not one per step.
                int progress = seekBar.getProgress();
                LogUtil.info(TAG, "onStopTrackingTouch:" + progress);
                viewModel.setAncGradeMode(AncGradeMode.idOf(progress));
            }
        });

        // Refreshes EQ info first. In sleep mode, the user must confirm a switch to music mode
        // before the list opens; confirming sends the mode change and opens the list at once.
        binding.slStandardSound.setOnClickListener(v -> {
            eqViewModel.getEqInfo();
            if (viewModel.getMusicSleepModeLiveData() != null) {
                MusicSleepMode value = viewModel.getMusicSleepModeLiveData().getValue();

                if (value == MusicSleepMode.SLEEP) {
                    showTipsDialog(getMsgDialogFragment(), getString(R.string.music_sleep_eq_tips), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            viewModel.setMusicSleepMode(MusicSleepMode.MUSIC);
                            chooseStandardSound();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                } else {
                    chooseStandardSound();
                }
            } else {
                chooseStandardSound();
            }
        });


        binding.tvBluetoothMode.setOnClickListener(v -> {
            if (binding.tvBluetoothMode.isSelected()) {
                return;
            }
            viewModel.setMusicSleepMode(MusicSleepMode.MUSIC);
        });

        binding.tvSleepMode.setOnClickListener(v -> {
            if (binding.tvSleepMode.isSelected()) {
                return;
            }
            viewModel.setMusicSleepMode(MusicSleepMode.SLEEP);
        });

        binding.clPlaySetting.setOnClickListener(v -> {

            // A null mode, before the device has reported, opens the dialog in its sleep layout.
            MusicSleepMode value = viewModel.getMusicSleepModeLiveData().getValue();
            LogUtil.info(TAG, "MusicSleepMode:" + value);
            if (value == MusicSleepMode.MUSIC) {
                showPlaySettingDialog(getPlaySettingDialogFragment(), true);
            } else {
                showPlaySettingDialog(getPlaySettingDialogFragment(), false);
            }
        });

        // Both the sleep-time row and the next-alarm row open the same dialog.
        binding.slSleepTime.setOnClickListener(v -> {
            showSleepTimeDialog(getSleepTimeDialogFragment());
        });

        binding.slNextAlarm.setOnClickListener(v -> {
            showSleepTimeDialog(getSleepTimeDialogFragment());
        });

        // Sends the opposite of the last reported state with the same track index; anything other
        // than PLAY becomes PLAY. Taps before any status has arrived are ignored.
        binding.ivSleepAudioPlayOrPause.setOnClickListener(v -> {
            SleepAudioStatusInfo value = viewModel.getSleepAudioStatusInfoLiveData().getValue();
            if (value == null) {
                return;
            }
            SleepAudioIndex index = value.getIndex();
            SleepAudioStatus status = value.getStatus();
            if (status == SleepAudioStatus.PLAY) {
                viewModel.setSleepAudioStatus(new SleepAudioStatusInfo(index, SleepAudioStatus.PAUSE));
            } else {
                viewModel.setSleepAudioStatus(new SleepAudioStatusInfo(index, SleepAudioStatus.PLAY));
            }
        });


        binding.clKeySetting.setOnClickListener(v -> {
            ActivityUtil.jump(this, KeySettingActivity.class);
        });

        binding.ivSleepAudioVolume.setOnClickListener(v -> {

        });

        binding.ivSleepAudioList.setOnClickListener(v -> {
            showSleepAudioDialog(getSleepAudioDialogFragment());
        });

        binding.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are sent; values set from code by updateSleepVolumeUI arrive
                // with fromUser false and are skipped.
                if (fromUser) {
                    LogUtil.info("Volume", "Current Volume: " + progress);
                    viewModel.setSleepVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // When disconnected, the user is offered a reconnect, which calls attemptReconnectDevice
        // directly without the loading dialog. When connected, a selected button means a session
        // is running and is stopped; otherwise the duration dialog opens.
        binding.btnRecordSleepStart.setOnClickListener(v -> {
            if (!isDeviceConnected) {
                showConnectDialog(getMsgDialogFragment(), getString(R.string.device_not_connected_please_reconnect), new MsgDialogFragment.OnDialogClick() {
                    @Override
                    public void onConfirm() {
                        attemptReconnectDevice();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }

            LogUtil.info("AppLog", "jol----btnRecordSleepStart:" + binding.btnRecordSleepStart.isSelected());
            if (binding.btnRecordSleepStart.isSelected()) {
                stopSleepMonitoring();
            } else {
                showSleepScheduleDialog();
            }
        });

        binding.tvRecordSleepReport.setOnClickListener(v -> {
            ActivityUtil.jump(this, SleepReportActivity.class);
        });


        binding.ivRecordSleepHead.setOnClickListener(v -> {
            ActivityUtil.jump(this, SleepReportActivity.class);
        });

        binding.tvRecordSleepDelete.setOnClickListener(v -> {
            deleteLastSleepRecord();
        });

        // Same confirm-then-switch flow as the standard-sound row, but confirming opens the EQ
        // screen.
        binding.clEqSetting.setOnClickListener(v -> {

            if (viewModel.getMusicSleepModeLiveData() != null) {
                MusicSleepMode value = viewModel.getMusicSleepModeLiveData().getValue();
                if (value == MusicSleepMode.SLEEP) {
                    showTipsDialog(getMsgDialogFragment(), getString(R.string.music_sleep_eq_tips), new MsgDialogFragment.OnDialogClick() {

                        @Override
                        public void onConfirm() {
                            viewModel.setMusicSleepMode(MusicSleepMode.MUSIC);
                            ActivityUtil.jump(DeepSleepDeviceDetailActivity.this, DSEqActivity.class);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ActivityUtil.jump(this, DSEqActivity.class);
                }
            } else {
                ActivityUtil.jump(this, DSEqActivity.class);
            }
        });
    }


    /**
     * 安全调用 getSleepDetection 方法，避免重复调用
     */
    private void safeGetSleepDetection() {
        // Example: a call at 1000 ms passes, one at 2500 ms is skipped because 1500 is under 2000,
        // and one at 3100 ms passes again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastGetSleepDetectionTime < MIN_INTERVAL_MS) {
            LogUtil.info(TAG, "跳过重复的 getSleepDetection 调用，距离上次调用时间: " + (currentTime - lastGetSleepDetectionTime) + "ms");
            return;
        }
        
        // The time is stored only when the request goes out, so skipped calls do not push the next
        // allowed time back.
        lastGetSleepDetectionTime = currentTime;
        viewModel.getSleepDetection();
    }

    /**
     * Deletes the newest record for the current device's MAC; the callbacks switch to the UI
     * thread before showing toasts, since the view model may call them from another thread.
     */
    private void deleteLastSleepRecord() {
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo == null) {
            ToastUtil.showToast(this, getString(R.string.no_sleep_record_to_delete));
            return;
        }

        String deviceMac = currentDeviceInfo.getMac();
        if (deviceMac.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.no_sleep_record_to_delete));
            return;
        }

        viewModel.deleteLastSleepRecord(deviceMac, new DeviceViewModel.DeleteCallback() {
            @Override
            public void onDeleteSuccess() {
                runOnUiThread(() -> {
                    ToastUtil.showToast(DeepSleepDeviceDetailActivity.this, getString(R.string.delete_success));
                });
            }

            @Override
            public void onDeleteFailed(String message) {
                runOnUiThread(() -> {
                    ToastUtil.showToast(DeepSleepDeviceDetailActivity.this, message);
                });
            }
        });
    }


    /**
     * Needs EQ info; without it nothing opens. Item names come from each preset's string resource.
     * The preselected row is the last preset whose mode equals the device's current EQ index,
     * defaulting to row 0.
     */
    private void chooseStandardSound() {
        List<EqItem> standardSoundList = viewModel.getStandardSoundList();
        LogUtil.info(TAG, "slStandardSound" + standardSoundList);
        EqInfo value = eqViewModel.getEqInfoLiveData().getValue();
        LogUtil.info(TAG, "value" + value);
        if (value == null) {
            return;
        }
        for (EqItem eqItem : standardSoundList) {
            eqItem.setEqName(ContextUtil.getAppContext().getString(eqItem.getEqPreset().getDeepSleepName()));
        }
        int initialSelectedPosition = 0;
        for (int i = 0; i < standardSoundList.size(); i++) {
            EqItem eqItem = standardSoundList.get(i);
            if (eqItem.getEqPreset() != null) {
                if (eqItem.getEqPreset().getMode() == value.getIndex()) {
                    initialSelectedPosition = i;
                }
            }
        }
        DialogUtils.INSTANCE.showSelectedDialog(this, standardSoundList, initialSelectedPosition, (position, item, dialog) -> {
            LogUtil.info(TAG, "Selected position: " + position + ", item: " + item);
            // Modes from 0x20 upward go to setEqCustom with the mode number; smaller modes, and
            // items without a preset, go to setEqPreset. The lambda returns null to satisfy the
            // Kotlin callback type.
            if (item.getEqPreset() != null && item.getEqPreset().getMode() >= 0x20) {
                eqViewModel.setEqCustom(item.getEqPreset().getMode());
            } else {
                eqViewModel.setEqPreset(item.getEqPreset());
            }
            dialog.dismiss();
            return null;
        });
    }

    /**
     * The eleven grade buttons send grades 0 to 10 in order; their highlight is set by
     * selectAncBtnInitUI when the device reports back.
     */
    private void initAncBtn() {
        binding.tvAncGradeOn1Btn.setOnClickListener(v -> {
            selectAncBtnInit(0);
        });
        binding.tvAncGradeOn2Btn.setOnClickListener(v -> {
            selectAncBtnInit(1);
        });
        binding.tvAncGradeOn3Btn.setOnClickListener(v -> {
            selectAncBtnInit(2);
        });
        binding.tvAncGradeOn4Btn.setOnClickListener(v -> {
            selectAncBtnInit(3);
        });
        binding.tvAncGradeOn5Btn.setOnClickListener(v -> {
            selectAncBtnInit(4);
        });
        binding.tvAncGradeOn6Btn.setOnClickListener(v -> {
            selectAncBtnInit(5);
        });
        binding.tvAncGradeOn7Btn.setOnClickListener(v -> {
            selectAncBtnInit(6);
        });
        binding.tvAncGradeOn8Btn.setOnClickListener(v -> {
            selectAncBtnInit(7);
        });
        binding.tvAncGradeOn9Btn.setOnClickListener(v -> {
            selectAncBtnInit(8);
        });
        binding.tvAncGradeOn10Btn.setOnClickListener(v -> {
            selectAncBtnInit(9);
        });
        binding.tvAncGradeOn11Btn.setOnClickListener(v -> {
            selectAncBtnInit(10);
        });
    }

    private void selectAncBtnInit(int progress) {
        viewModel.setAncGradeMode(AncGradeMode.idOf(progress));
    }

    /**
     * Highlights the buttons between the middle button (index 5) and the reported grade. Example:
     * grade 7 lights 5, 6 and 7; grade 2 lights 2 to 5; grade 5 lights only 5; grade 4 lights 4
     * and 5.
     */
    private void selectAncBtnInitUI(int progress) {
        View[] views = {
                binding.tvAncGradeOn1Btn,
                binding.tvAncGradeOn2Btn,
                binding.tvAncGradeOn3Btn,
                binding.tvAncGradeOn4Btn,
                binding.tvAncGradeOn5Btn,
                binding.tvAncGradeOn6Btn,
                binding.tvAncGradeOn7Btn,
                binding.tvAncGradeOn8Btn,
                binding.tvAncGradeOn9Btn,
                binding.tvAncGradeOn10Btn,
                binding.tvAncGradeOn11Btn
        };

        // The loop is fixed at 11 and must match the length of views.
        for (int i = 0; i < 11; i++) {
            boolean selected;
            if (progress > 4) {
                selected = (i >= 5) && (i <= progress);
            } else {
                selected = (i <= 5) && (i >= progress);
            }
            views[i].setSelected(selected);
        }
    }


    /**
     * Each return to the screen re-queries connection, alarms, sleep audio, EQ, the monitoring
     * switch and volume, re-checks the stored session and restarts polling.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        viewModel.getConnectStatus();
        viewModel.getAllAlarm();
        viewModel.getSleepAudioList();
        viewModel.getSleepAudioStatus();
        viewModel.getSleepAudioListApi();
        eqViewModel.getEqInfo();
        viewModel.getSleepReportSwitch();
        viewModel.getSleepVolume();

        checkAndResumeSleepMonitoring();

        startConnectionMonitoring();

    }

    /**
     * Polling stops while the screen is hidden; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        stopConnectionMonitoring();
    }

    /**
     * Removes every pending callback before the fields are dropped, so no stop timer, poll,
     * reconnect or loading timeout runs after destroy; the loading dialog is closed even if state
     * is already saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelScheduledStop();


        sleepHandler.removeCallbacksAndMessages(null);


        stopConnectionMonitoring();


        connectionHandler.removeCallbacksAndMessages(null);


        reconnectHandler.removeCallbacksAndMessages(null);


        if (loadingDialogFragment != null) {
            if (loadingDialogFragment.isAdded()) {
                try {
                    loadingDialogFragment.dismissAllowingStateLoss();
                } catch (Exception e) {
                    LogUtil.error(TAG, "Error dismissing loading dialog: " + e.getMessage());
                }
            }
            loadingDialogFragment = null;
        }


        isDialogShowing.set(false);


        sleepTimeDialogFragment = null;
        playSettingDialogFragment = null;
        volumeSettingDialogFragment = null;
        sleepAudioDialogFragment = null;
        msgDialogFragment = null;
    }


    /**
     * Clears any earlier poll so only one chain runs. The first check runs after 1 second and each
     * run queues itself again 10 seconds later.
     */
    private void startConnectionMonitoring() {

        stopConnectionMonitoring();

        connectionCheckRunnable = new Runnable() {
            @Override
            public void run() {
                checkDeviceConnectionStatus();

                connectionHandler.postDelayed(this, 10000);
            }
        };


        connectionHandler.postDelayed(connectionCheckRunnable, 1000);
    }


    private void stopConnectionMonitoring() {
        if (connectionCheckRunnable != null) {
            connectionHandler.removeCallbacks(connectionCheckRunnable);
            connectionCheckRunnable = null;
        }
    }


    /**
     * Acts only when DeviceManager has a device and its connected flag differs from the last state
     * this screen handled.
     */
    private void checkDeviceConnectionStatus() {
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo != null) {
            boolean isConnected = currentDeviceInfo.isConnected();
            if (isDeviceConnected != isConnected) {
                LogUtil.info(TAG, "检测到连接状态变化: " + (isConnected ? "已连接" : "已断开"));
                handleDeviceConnectionStatus(isConnected);
            }
        }
    }


    /**
     * Shows the product image and the battery rows the product supports: case and earbud rows for
     * ALL, earbud rows only for DOUBLE, and none otherwise. The mode row is shown only for
     * Product.DEEP_SLEEP. With no current product the screen finishes.
     */
    private void initUIStyle() {
        LogUtil.info(TAG, "initUIStyle");
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct != null) {
            binding.ivDeviceImage.setImageResource(currentProduct.getProductImage());
            if (currentProduct.getBatteryType() == (BatteryType.ALL)) {
                binding.llBatteryCase.setVisibility(View.VISIBLE);
                binding.llBattery.setVisibility(View.VISIBLE);
            } else if (currentProduct.getBatteryType() == (BatteryType.DOUBLE)) {
                binding.llBatteryCase.setVisibility(View.GONE);
                binding.llBattery.setVisibility(View.VISIBLE);
            } else {
                binding.llBatteryCase.setVisibility(View.GONE);
                binding.llBattery.setVisibility(View.GONE);
            }
            if (currentProduct == Product.DEEP_SLEEP) {
                binding.llDeviceMode.setVisibility(View.VISIBLE);
            } else {
                binding.llDeviceMode.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }


    /**
     * Requests only what the product supports, so devices without battery or noise control get no
     * such queries; the mode query is for Product.DEEP_SLEEP only.
     */
    private void getDeviceInfoByProduct() {
        viewModel.getDeviceName();
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct != null) {
            if (currentProduct.getBatteryType() != BatteryType.NOT_SUPPORT) {
                viewModel.getBattery();
            }
            if (currentProduct.getAncType() != AncType.NOT_SUPPORT) {
                viewModel.getAncMode();
                viewModel.getAncGradeMode();
            }

            if (currentProduct == Product.DEEP_SLEEP) {
                viewModel.getMusicSleepMode();
            }
        } else {
            finish();
        }
    }

    /**
     * Restores the mode saved under the MUSIC_SLEEP_SAVE_ key; the default -1 means nothing is
     * saved, and then no command is sent.
     */
    private void setMusicSleep() {
        int musicSleepMode = SpUtil.getInstance().getInt("MUSIC_SLEEP_SAVE_", -1);
        if (musicSleepMode != -1) {
            viewModel.setMusicSleepMode(MusicSleepMode.valueOf(musicSleepMode));
        }
    }

    private void updateDeviceNameUI(String deviceName) {
        binding.tvDeviceName.setText(deviceName);
    }

    /**
     * Bars and labels take the raw values, so the labels read, for example, 80% for a value of 80.
     */
    private void updateBatteryUI(BatteryInfo batteryInfo) {
        binding.pbBatteryLeft.setProgress(batteryInfo.getLeftBattery());
        binding.pbBatteryRight.setProgress(batteryInfo.getRightBattery());
        binding.pbBatteryCase.setProgress(batteryInfo.getCaseBattery());
        binding.tvBatteryLeft.setText(batteryInfo.getLeftBattery() + "%");
        binding.tvBatteryRight.setText(batteryInfo.getRightBattery() + "%");
        binding.tvBatteryCase.setText(batteryInfo.getCaseBattery() + "%");
    }

    private void updateAncUI(AncMode ancMode) {
        LogUtil.info(TAG, "------updateAncUI-----" + ancMode);
        binding.ivAncOn.setSelected(ancMode == AncMode.ANC);
        binding.tvAncOn.setSelected(ancMode == AncMode.ANC);
        binding.ivAncMusic.setSelected(ancMode == AncMode.OFF);
        binding.tvAncMusic.setSelected(ancMode == AncMode.OFF);
        binding.ivTransparent.setSelected(ancMode == AncMode.PASS);
        binding.tvTransparent.setSelected(ancMode == AncMode.PASS);
    }

    /**
     * Grades below 5 light the transparent label, exactly 5 the off label and above 5 the on
     * label; for example, grade 3 selects transparent.
     */
    private void updateAncGradeUI(AncGradeMode ancGradeMode) {
        LogUtil.info(TAG, "------updateAncGradeUI-----" + ancGradeMode);
        selectAncBtnInitUI(ancGradeMode.getId());
        binding.tvTransparentBottomBtn.setSelected(ancGradeMode.getId() < 5);
        binding.tvAncOffBottomBtn.setSelected(ancGradeMode.getId() == 5);
        binding.tvAncOnBottomBtn.setSelected(ancGradeMode.getId() > 5);
    }


    /**
     * Only the button for the other mode is enabled, so the current mode cannot be chosen again.
     * Sleep mode shows the sleep-audio row and an 80 dp bottom spacer, while music mode hides the
     * row and uses 40 dp.
     */
    private void updateMusicSleepUI(MusicSleepMode musicSleepMode) {
        binding.tvSleepMode.setEnabled(musicSleepMode == MusicSleepMode.MUSIC);
        binding.tvBluetoothMode.setEnabled(musicSleepMode == MusicSleepMode.SLEEP);
        if (musicSleepMode == MusicSleepMode.SLEEP) {
            binding.slSleepAudio.setVisibility(View.VISIBLE);
            binding.tvPlaySetting.setText(getString(R.string.sleep_setting));
            updateBottomViewHeight(true);
        } else {
            binding.slSleepAudio.setVisibility(View.GONE);
            binding.tvPlaySetting.setText(getString(R.string.add_background_sleep_music));
            updateBottomViewHeight(false);
        }
    }

    private void updateBottomViewHeight(boolean isSleepMode) {
        ViewGroup.LayoutParams layoutParams = binding.vBottom.getLayoutParams();

        if (isSleepMode) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_80);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        }

        binding.vBottom.setLayoutParams(layoutParams);
    }


    /**
     * Skipped if the fragment is already added. The callbacks only log.
     */
    private void showSleepTimeDialog(SleepTimeDialogFragment sleepTimeDialogFragment) {
        if (sleepTimeDialogFragment.isAdded()) {
            return;
        }
        sleepTimeDialogFragment.setSleepTimeText(getString(R.string.sleep_time_time));
        sleepTimeDialogFragment.setOnDialogClick(new SleepTimeDialogFragment.OnDialogClick() {
            @Override
            public void onSwitchSleepTimeClick(boolean isOn) {
                LogUtil.info(TAG, "onSwitchSleepTimeClick:" + isOn);
            }

            @Override
            public void onSwitchSleepTimeAlarmClick(boolean isOn) {
                LogUtil.info(TAG, "onSwitchSleepTimeAlarmClick:" + isOn);
            }

            @Override
            public void onAddAlarmClick() {
                LogUtil.info(TAG, "onAddAlarmClick");
            }

            @Override
            public void onItemAlarmClick(int position) {
                LogUtil.info(TAG, "onItemAlarmClick");
            }

            @Override
            public void onCancel() {
                LogUtil.info(TAG, "onCancel");
            }
        });
        sleepTimeDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * The title depends on the mode, and isMusic is passed to the fragment before it is shown. The
     * callbacks only log.
     */
    private void showPlaySettingDialog(PlaySettingDialogFragment playSettingDialogFragment, boolean isMusic) {
        if (playSettingDialogFragment.isAdded()) {
            return;
        }
        if (isMusic) {
            playSettingDialogFragment.setTitleText(getString(R.string.add_background_sleep_music));
        } else {
            playSettingDialogFragment.setTitleText(getString(R.string.sleep_setting));
        }
        playSettingDialogFragment.setSleepTimeText(getString(R.string.sleep_time_time));
        playSettingDialogFragment.setMusicOrSleep(isMusic);
        playSettingDialogFragment.setOnDialogClick(new PlaySettingDialogFragment.OnDialogClick() {
            @Override
            public void onSwitchSleepTimeClick(boolean isOn) {
                LogUtil.info(TAG, "onSwitchSleepTimeClick:" + isOn);
            }

            @Override
            public void onSwitchSleepTimeAlarmClick(boolean isOn) {
                LogUtil.info(TAG, "onSwitchSleepTimeAlarmClick:" + isOn);
            }

            @Override
            public void onShowDelDialogClick(boolean isOn) {
                LogUtil.info(TAG, "onShowDelDialogClick");
            }

            @Override
            public void onCancel() {
                LogUtil.info(TAG, "onCancel");
            }
        });
        playSettingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Skipped if the fragment is already added; tapping an item only logs.
     */
    private void showSleepAudioDialog(SleepAudioDialogFragment sleepAudioDialogFragment) {
        if (sleepAudioDialogFragment.isAdded()) {
            return;
        }
        sleepAudioDialogFragment.setOnDialogClick(new SleepAudioDialogFragment.OnDialogClick() {
            @Override
            public void onItemSleepAudioClick(SleepAudioItem sleepAudioItem) {
                LogUtil.info(TAG, "onItemSleepAudioClick");
            }

            @Override
            public void onCancel() {
                LogUtil.info(TAG, "onCancel");
            }
        });
        sleepAudioDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Bar progress 0 to 675 maps to 45 to 720 minutes by adding 45. It starts at 15, which is 60
     * minutes, matching preset row 1. Dragging clears the preset choice, and tapping a preset
     * moves the bar. Confirm reads only the bar.
     */
    private void showSleepScheduleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_sleep_schedule, null);

        SeekBar seekBar = dialogView.findViewById(R.id.sleep_duration_seekbar);
        TextView tvDurationDisplay = dialogView.findViewById(R.id.tv_duration_display);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        seekBar.setMax(675);
        seekBar.setProgress(15);
        updateDurationDisplay(tvDurationDisplay, 60);


        GridView gvDurationOptions = dialogView.findViewById(R.id.gv_duration_options);
        List<Integer> durationOptions = Arrays.asList(45, 60, 90, 120, 150, 180, 240, 300, 360, 480, 600, 720);
        DurationOptionAdapter adapter = new DurationOptionAdapter(this, durationOptions);
        gvDurationOptions.setAdapter(adapter);
        adapter.setSelectedPosition(1);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int minutes = progress + 45;
                updateDurationDisplay(tvDurationDisplay, minutes);


            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                adapter.cancelSelected();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        gvDurationOptions.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            int selectedDuration = adapter.getSelectedDuration();
            // Presets under 45 minutes could not be placed on the bar, so they leave it unchanged.
            if (selectedDuration >= 45) {
                seekBar.setProgress(selectedDuration - 45);
                updateDurationDisplay(tvDurationDisplay, selectedDuration);
            }
        });

        AlertDialog dialog = builder.setView(dialogView).create();


        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        btnConfirm.setOnClickListener(v -> {
            int minutes = seekBar.getProgress() + 45;
            LogUtil.info(TAG, "selectedDuration == " + minutes);
            startSleepMonitoringWithDuration(minutes);
            dialog.dismiss();
        });

        dialog.show();
    }


    /**
     * Under an hour shows minutes only; otherwise hours, plus minutes when not whole. For example,
     * 45 shows minutes, 120 shows 2 hours and 90 shows 1 hour 30.
     */
    private void updateDurationDisplay(TextView tvDurationDisplay, int totalMinutes) {
        LogUtil.info(TAG, "updateDurationDisplay == " + totalMinutes);
        if (totalMinutes < 60) {
            tvDurationDisplay.setText(getString(R.string.sleep_minutes, totalMinutes));
        } else {
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            if (minutes == 0) {
                tvDurationDisplay.setText(getString(R.string.sleep_hour, hours));
            } else {
                tvDurationDisplay.setText(getString(R.string.sleep_hour_minutes, hours, minutes));
            }
        }
    }

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month. Fields are set in the default
     * time zone and milliseconds are zeroed.
     */
    private long getTimeStamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Example: 90 minutes from start time S gives an end time of S + 5,400,000 ms. The record is
     * stored active. A positive id means the save worked and triggers a re-read of the record. The
     * device switch is turned on and the stop timer armed either way. The button's selected state
     * comes from the switch observer, not from here.
     */
    private void startSleepMonitoringWithDuration(int durationMinutes) {

        long startTime = System.currentTimeMillis();
        // The long literal makes the whole product long.
        long endTime = startTime + (durationMinutes * 60 * 1000L);

        LogUtil.info(TAG, "startTime: " + startTime);
        LogUtil.info(TAG, "endTime: " + endTime);
        LogUtil.info(TAG, "durationMinutes: " + durationMinutes);
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        String deviceMac = currentDeviceInfo != null ? currentDeviceInfo.getMac() : "";

        if (deviceMac.isEmpty()) {
            LogUtil.error(TAG, "无法获取设备 MAC 地址");
            return;
        }

        SleepMonitorRecord record = new SleepMonitorRecord(
                deviceMac,
                startTime,
                endTime,
                durationMinutes,
                true
        );


        long saveResult = saveSleepMonitorRecordToDatabase(record);


        LogUtil.info(TAG, "正在保存睡眠监测记录到数据库..." + record);

        if (saveResult > 0) {
            LogUtil.info(TAG, "睡眠监测记录已保存到数据库，记录ID: " + saveResult);
            record.setId(saveResult);

            viewModel.getSleepMonitorRecord(deviceMac);
        } else {
            LogUtil.error(TAG, "保存睡眠监测记录到数据库失败");
        }


        viewModel.setSleepReportSwitch(true);
        binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_stop));


        scheduleStopMonitoring(endTime);

        // Example: 150 minutes gives "2小时30分钟", and 120 gives "2小时" with no minute part.
        String durationText;
        if (durationMinutes < 60) {
            durationText = durationMinutes + "分钟";
        } else {
            int hours = durationMinutes / 60;
            int minutes = durationMinutes % 60;
            durationText = hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
        }

        ToastUtil.showToast(this, "睡眠监测已开始，将持续" + durationText);
    }


    /**
     * Replaces any earlier timer. An end time already past arms nothing.
     */
    private void scheduleStopMonitoring(long endTime) {
        cancelScheduledStop();

        long delayMillis = endTime - System.currentTimeMillis();
        if (delayMillis > 0) {
            stopMonitoringRunnable = () -> {
                runOnUiThread(() -> {
                    stopSleepMonitoringAutomatically();
                });
            };
            sleepHandler.postDelayed(stopMonitoringRunnable, delayMillis);
        }
    }


    /**
     * Turns the device switch off, shows the loading dialog with its 3-second timeout, writes a
     * timestamp marker file and requests detection data. It then asks for the notification record
     * that saveSleepDataToDatabase reads later. Without a MAC it returns before that request.
     */
    private void stopSleepMonitoringAutomatically() {
        if (isStoppingSleepMonitoring) {
            return;
        }
        
        isStoppingSleepMonitoring = true;
        
        try {
            viewModel.setSleepReportSwitch(false);
            binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_start));
            showSleepReportLoadingDialog(getString(R.string.get_sleep_detection_data));
        
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        saveSleepDetectionInfoWithPermissionCheck(time, "get_sleep_detection1_", ".txt");
        
        safeGetSleepDetection();
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        String deviceMac = currentDeviceInfo != null ? currentDeviceInfo.getMac() : "";
        if (deviceMac.isEmpty()) {
            LogUtil.error(TAG, "无法获取设备 MAC 地址");
            return;
        }
        viewModel.getSleepMonitorRecordNotification(deviceMac);
        } finally {
            isStoppingSleepMonitoring = false;
        }
    }


    /**
     * Manual stop. Sessions under 45 minutes are deleted with no data request; for example, a
     * session started 30 minutes ago is removed, while one at exactly 45 minutes gets its report.
     * A record not yet loaded goes straight to the data request. Both report paths cancel the
     * timer and request the notification record.
     */
    private void stopSleepMonitoring() {
        viewModel.setSleepReportSwitch(false);
        binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_start));
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        String deviceMac = currentDeviceInfo != null ? currentDeviceInfo.getMac() : "";

        if (deviceMac.isEmpty()) {
            LogUtil.error(TAG, "无法获取设备 MAC 地址");
            return;
        }

        SleepMonitorRecord value = viewModel.getSleepMonitorRecordLiveData().getValue();
        LogUtil.info(TAG, "正在检查睡眠监测时长..." + value);
        if (value != null) {
            long startTime = value.getStartTime();
            long endTime = System.currentTimeMillis();
            long durationMillis = endTime - startTime;
            // Whole minutes, rounded down, so 44 minutes 59 seconds still counts as 44.
            long durationMinutes = durationMillis / (60 * 1000);
            if (durationMinutes < minSleepMonitoringDuration) {
                ToastUtil.showToast(this, "睡眠监测时间小于45分钟，无法生成睡眠报告");
                cancelScheduledStop();
                // Cancelling the timer first keeps it from later trying to collect data for the
                // deleted record.
                viewModel.deleteSleepMonitorRecord(value.getId(), new DeviceViewModel.DeleteCallback() {
                    @Override
                    public void onDeleteSuccess() {

                    }

                    @Override
                    public void onDeleteFailed(String message) {

                    }
                });
                return;
            }
            showSleepReportLoadingDialog(getString(R.string.get_sleep_detection_data));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            saveSleepDetectionInfoWithPermissionCheck(time, "get_sleep_detection2_", ".txt");
            safeGetSleepDetection();
        } else {
            showSleepReportLoadingDialog(getString(R.string.get_sleep_detection_data));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            saveSleepDetectionInfoWithPermissionCheck(time, "get_sleep_detection3_", ".txt");
            safeGetSleepDetection();
        }
        cancelScheduledStop();
        viewModel.getSleepMonitorRecordNotification(deviceMac);
    }

    /**
     * Safe to call repeatedly; it does nothing when no stop is armed.
     */
    private void cancelScheduledStop() {
        if (stopMonitoringRunnable != null) {
            sleepHandler.removeCallbacks(stopMonitoringRunnable);
            stopMonitoringRunnable = null;
        }
    }


    /**
     * Copies the record into a database entity and returns the id the view model reports; the
     * caller treats a value above 0 as success.
     */
    private long saveSleepMonitorRecordToDatabase(SleepMonitorRecord record) {

        SleepMonitorRecordEntity entity = new SleepMonitorRecordEntity();
        entity.setDeviceMac(record.getDeviceMac());
        entity.setStartTime(record.getStartTime());
        entity.setEndTime(record.getEndTime());
        entity.setPlanEndTime(record.getPlanEndTime());
        entity.setDurationMinutes(record.getDurationMinutes());
        entity.setActive(record.isActive());

        return viewModel.saveSleepMonitorRecord(entity);
    }


    /**
     * The result arrives through the record observer, which then restores or ends the session.
     */
    private void checkAndResumeSleepMonitoring() {

        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        String deviceMac = currentDeviceInfo != null ? currentDeviceInfo.getMac() : "";
        if (deviceMac.isEmpty()) {
            LogUtil.error(TAG, "无法获取设备 MAC 地址");
            return;
        }
        viewModel.getSleepMonitorRecord(deviceMac);
    }

    /**
     * An active record whose end time is still ahead restores the running look and re-arms the
     * timer for the time left. An active record with an end of 0 or already past is ended through
     * the automatic stop, which collects the data. Null or inactive records change nothing.
     */
    private void checkAndResumeSleepMonitoringUI(SleepMonitorRecord activeRecord) {
        LogUtil.info(TAG, "checkAndResumeSleepMonitoringUI..." + activeRecord);
        if (activeRecord != null && activeRecord.isActive()) {

            long endTime = activeRecord.getEndTime();
            if (endTime > 0 && System.currentTimeMillis() < endTime) {

                binding.btnRecordSleepStart.setSelected(true);
                binding.btnRecordSleepStart.setText(getString(R.string.record_sleep_stop));

                scheduleStopMonitoring(endTime);
            } else {

                stopSleepMonitoringAutomatically();
            }
        }
    }


    /**
     * Uses the notification record's id; if that has not arrived yet, only a log line is written
     * and no detection data is stored.
     */
    private void saveSleepDataToDatabase(SleepDetectionInfo sleepDetectionInfo) {
        SleepMonitorRecord activeRecord = viewModel.getSleepMonitorRecordNotifyLiveData().getValue();

        if (activeRecord != null) {
            LogUtil.info(TAG, "activeRecord：" + activeRecord);
            viewModel.saveSleepDetectionData(activeRecord.getId());
        } else {
            LogUtil.info(TAG, "没有活动睡眠记录");
        }
    }

    /**
     * Progress outside 0 to 10 is ignored. The thumb drawable is copied through its constant state
     * and mutated so other users of it are unchanged. Its width becomes intrinsic width minus 20,
     * read as dp and converted to pixels; for example, 60 becomes 40 dp, which is 80 px at density
     * 2. The per-step width is only logged.
     */
    private void setSeekBarThumb(SeekBar seekBar, int progress) {
        if (progress < 0 || progress > 10) {
            return;
        }

        int progressWidth = seekBar.getWidth() / seekBar.getMax();
        LogUtil.info(TAG, "singleWidth:" + progressWidth);

        Drawable currentDrawable = seekBar.getThumb();

        Drawable drawable = currentDrawable.getConstantState().newDrawable().mutate();

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int newWidth = intrinsicWidth - 20;

        LogUtil.info(TAG, "intrinsicWidth:" + intrinsicWidth);
        LogUtil.info(TAG, "newWidth:" + newWidth);

        int newWidth1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newWidth, getResources().getDisplayMetrics());

        drawable.setBounds(0, 0, newWidth1, drawable.getIntrinsicHeight());

        seekBar.setThumb(drawable);

        seekBar.setThumbOffset(0);
    }


    /**
     * Skipped if already added; each volume change from the dialog is sent to the device.
     */
    private void showVolumeSettingDialog(VolumeSettingDialogFragment volumeSettingDialogFragment) {
        if (volumeSettingDialogFragment.isAdded()) {
            return;
        }
        volumeSettingDialogFragment.setOnVolumeChangeListener(new VolumeSettingDialogFragment.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                LogUtil.info("Volume", "Current Volume: " + volume);
                viewModel.setSleepVolume(volume);
            }

            @Override
            public void onDismiss() {


            }
        });

        volumeSettingDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * Runs on the UI thread and does nothing once the activity is finishing or destroyed. showNow
     * adds the fragment synchronously. If it throws IllegalStateException, for example after state
     * is saved, the flag is reset so a later show can try again.
     */
    private void showLoadingDialog(String message) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (!isDialogShowing.compareAndSet(false, true)) {
                return;
            }

            LoadingDialogFragment loadingDialog = getLoadingDialogFragment();

            // A fragment still being added, shown or removed is not shown again, and the flag is
            // given back.
            if (!loadingDialog.isAdded() && !loadingDialog.isVisible() && !loadingDialog.isRemoving()) {
                try {
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMsg(message);
                    loadingDialog.showNow(getSupportFragmentManager(), "LoadingDialogFragment");
                } catch (IllegalStateException e) {
                    isDialogShowing.set(false);
                    LogUtil.error(TAG, "showLoadingDialog error: " + e.getMessage());
                }
            } else {
                isDialogShowing.set(false);
            }
        });
    }

    /**
     * Always cancels the report timeout first, even when no dialog is up. It then dismisses only
     * if the flag was set. Dropping the reference makes the next show build a fresh fragment.
     */
    private void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (sleepReportLoadingTimeoutRunnable != null) {
                loadingTimeoutHandler.removeCallbacks(sleepReportLoadingTimeoutRunnable);
                sleepReportLoadingTimeoutRunnable = null;
            }
            
            if (!isDialogShowing.compareAndSet(true, false)) {
                return;
            }

            LoadingDialogFragment loadingDialog = loadingDialogFragment;
            if (loadingDialog != null && loadingDialog.isAdded()) {
                try {
                    loadingDialog.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    LogUtil.error(TAG, "hideLoadingDialog error: " + e.getMessage());
                }
            }
            loadingDialogFragment = null;
            isDialogShowing.set(false);
        });
    }


    /**
     * The timeout is queued right after the show request and hides the dialog after 3 seconds if
     * it is still added. Clearing the handler first leaves at most one timeout pending.
     */
    private void showSleepReportLoadingDialog(String message) {
        showLoadingDialog(message);
        
        loadingTimeoutHandler.removeCallbacksAndMessages(null);
        sleepReportLoadingTimeoutRunnable = () -> {
            if (loadingDialogFragment != null && loadingDialogFragment.isAdded()) {
                hideLoadingDialog();
                LogUtil.info(TAG, "睡眠报告loading弹窗超时，自动关闭");
            }
        };
        loadingTimeoutHandler.postDelayed(sleepReportLoadingTimeoutRunnable, SLEEP_REPORT_LOADING_TIMEOUT);
    }


    /**
     * Not shown when already added or when the base class's isVisible flag is false, so tips never
     * appear over a hidden screen.
     */
    private void showTipsDialog(MsgDialogFragment dialog, String message, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (dialog.isAdded() || !isVisible) {
            return;
        }
        dialog.setTitle(getString(R.string.tips));
        dialog.setMsg(message);
        dialog.setOnDialogClick(onDialogClick);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Same as a tips dialog but with a connect label on the confirm button, and it is shown even
     * when the screen is not marked visible.
     */
    private void showConnectDialog(MsgDialogFragment dialog, String message, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (dialog.isAdded()) {
            return;
        }
        dialog.setConfirmText(getString(R.string.to_connect));
        dialog.setTitle(getString(R.string.tips));
        dialog.setMsg(message);
        dialog.setOnDialogClick(onDialogClick);
        dialog.show(getSupportFragmentManager(), TAG);
    }


    /**
     * Confirming opens the system Bluetooth settings screen; cancelling does nothing.
     */
    private void showOpenBluetoothTip(MsgDialogFragment msgDialogFragment) {

        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.please_open_bluetooth));
        msgDialogFragment.setMsg(getString(R.string.open_bluetooth_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * The four dismiss helpers follow one rule: a plain dismiss while state is not saved, and
     * dismissAllowingStateLoss after, since a normal commit would throw then. Fragments that are
     * not added, are detached or are being removed are left alone.
     */
    private void dismissDialogIfValid(LoadingDialogFragment dialog) {
        if (dialog != null && dialog.isAdded() && !dialog.isDetached() && !dialog.isRemoving()) {
            try {
                if (!dialog.isStateSaved()) {
                    dialog.dismiss();
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "dismissDialogIfValid error: " + e.getMessage());
            }
        }
    }


    private void dismissPlaySettingDialog(PlaySettingDialogFragment dialog) {
        if (dialog != null && dialog.isAdded() && !dialog.isDetached() && !dialog.isRemoving()) {
            try {
                if (!dialog.isStateSaved()) {
                    dialog.dismiss();
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "dismissDialogIfValid error: " + e.getMessage());
            }
        }
    }

    private void dismissSleepTimeDialog(SleepTimeDialogFragment dialog) {
        if (dialog != null && dialog.isAdded() && !dialog.isDetached() && !dialog.isRemoving()) {
            try {
                if (!dialog.isStateSaved()) {
                    dialog.dismiss();
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "dismissDialogIfValid error: " + e.getMessage());
            }
        }
    }

    private void dismissSleepAudioDialog(SleepAudioDialogFragment dialog) {
        if (dialog != null && dialog.isAdded() && !dialog.isDetached() && !dialog.isRemoving()) {
            try {
                if (!dialog.isStateSaved()) {
                    dialog.dismiss();
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogUtil.error(TAG, "dismissDialogIfValid error: " + e.getMessage());
            }
        }
    }


    /**
     * Runs on the calling thread and overwrites the named file in the app's external files
     * directory. Errors are logged, not thrown.
     */
    private void saveSleepDetectionInfoToFile(SleepDetectionInfo sleepDetectionInfo, String filename) {
        try {

            Gson gson = new Gson();

            String json = gson.toJson(sleepDetectionInfo);


            File dir = getExternalFilesDir(null);
            if (dir == null) {
                LogUtil.error(TAG, "无法获取外部存储目录");
                return;
            }

            File file = new File(dir, filename);

            if (!dir.exists()) {
                dir.mkdirs();
            }


            try (FileWriter fileWriter = new FileWriter(file, false)) {
                fileWriter.write(json);
                LogUtil.info(TAG, "SleepDetectionInfo 已保存到文件: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "保存 SleepDetectionInfo 到文件失败: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "保存 SleepDetectionInfo 时发生未知错误: " + e.getMessage());
        }
    }


    /**
     * Fallback store in internal app storage; MODE_PRIVATE overwrites any file with the same name.
     */
    private void saveSleepDetectionInfoToInternalStorage(String jsonStr, String filename) {
        try {
            try (FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
                 OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
                writer.write(jsonStr);
                LogUtil.info(TAG, "SleepDetectionInfo 已保存到内部存储: " + filename);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "保存 SleepDetectionInfo 到内部存储失败: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "保存 SleepDetectionInfo 到内部存储时发生未知错误: " + e.getMessage());
        }
    }


    /**
     * Writes on a new background thread, so callers never wait on disk. Names that end in neither
     * .json nor .txt get .json added. The external files directory is used when available, and
     * internal storage is used when it is missing or a write fails.
     */
    private void saveSleepDetectionInfoAsync(String jsonStr, String filename) {
        new Thread(() -> {
            String name = filename;
            try {
                if (jsonStr == null) {
                    LogUtil.error(TAG, "SleepDetectionInfo 对象为 null，无法保存");
                    return;
                }


                if (name == null || name.isEmpty()) {
                    LogUtil.error(TAG, "文件名无效: " + name);
                    return;
                }

                if (!name.endsWith(".json") && !name.endsWith(".txt")) {
                    name += ".json";
                }

                if (jsonStr == null || jsonStr.isEmpty()) {
                    LogUtil.error(TAG, "序列化 SleepDetectionInfo 对象失败");
                    return;
                }

                File externalFilesDir = getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    if (!externalFilesDir.exists()) {
                        boolean created = externalFilesDir.mkdirs();
                        if (!created) {
                            LogUtil.error(TAG, "创建外部存储目录失败: " + externalFilesDir.getAbsolutePath());
                        }
                    }

                    File file = new File(externalFilesDir, name);
                    LogUtil.info(TAG, "准备保存文件到: " + file.getAbsolutePath());

                    try (FileWriter fileWriter = new FileWriter(file, false)) {
                        // FileWriter truncates the file on open, so this size is read before
                        // writing; the log after flush shows the written size.
                        LogUtil.info(TAG, "SleepDetectionInfo 已异步保存到文件1: " + file.getAbsolutePath() + ", 文件大小: " + file.length() + " 字节");
                        fileWriter.write(jsonStr);
                        fileWriter.flush();
                        LogUtil.info(TAG, "SleepDetectionInfo 已异步保存到文件2: " + file.getAbsolutePath() + ", 文件大小: " + file.length() + " 字节");
                    } catch (IOException e) {
                        LogUtil.error(TAG, "写入文件失败: " + e.getMessage());
                        saveSleepDetectionInfoToInternalStorage(jsonStr, name);
                    }
                } else {
                    LogUtil.error(TAG, "外部存储不可用，使用内部存储作为备选");
                    saveSleepDetectionInfoToInternalStorage(jsonStr, name);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "异步保存 SleepDetectionInfo 时发生未知错误: " + e.getMessage());
            }
        }).start();
    }


    /**
     * From Android 10 the check returns true; earlier versions report whether
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }


    /**
     * Rejects a null text or an empty name, then adds an underscore and the current epoch
     * milliseconds. Example: "get_sleep_detection1_" with suffix ".txt" at millis 1000 becomes
     * "get_sleep_detection1__1000.txt"; with a null suffix it ends in .json.
     */
    private void saveSleepDetectionInfoWithPermissionCheck(String jsonStr, String filename, String suffix) {
        if (jsonStr == null || filename == null || filename.isEmpty()) {
            LogUtil.error(TAG, "保存参数无效: sleepDetectionInfo=" + jsonStr + ", fileName=" + filename);
            return;
        }


        String timestampedFileName = filename + "_" + System.currentTimeMillis();


        saveSleepDetectionInfoAsync(jsonStr, suffix != null ? timestampedFileName + suffix : timestampedFileName + ".json");
    }


    /**
     * Tries internal storage first and then the external files directory. Lines are joined without
     * newlines before Gson parses them. Returns null when the file is in neither place or reading
     * or parsing fails.
     */
    private SleepDetectionInfo readSleepDetectionInfoFromFile(String filename) {
        try (FileInputStream fis = openFileInput(filename);
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(isr)) {

            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                jsonBuilder.append(line);
            }


            Gson gson = new Gson();
            return gson.fromJson(jsonBuilder.toString(), SleepDetectionInfo.class);
        } catch (FileNotFoundException e) {
            // not in internal storage, fall back to the external files directory
            try {
                File externalFilesDir = getExternalFilesDir(null);
                if (externalFilesDir == null) {
                    return null;
                }

                File file = new File(externalFilesDir, filename);
                if (file.exists()) {
                    try (FileReader fileReader = new FileReader(file);
                         BufferedReader br = new BufferedReader(fileReader)) {


                        StringBuilder jsonBuilder = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            jsonBuilder.append(line);
                        }


                        Gson gson = new Gson();
                        return gson.fromJson(jsonBuilder.toString(), SleepDetectionInfo.class);
                    }
                }
            } catch (IOException ex) {
                LogUtil.error(TAG, "读取 SleepDetectionInfo 文件失败: " + ex.getMessage());
            } catch (Exception ex) {
                LogUtil.error(TAG, "读取 SleepDetectionInfo 时发生未知错误: " + ex.getMessage());
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "读取 SleepDetectionInfo 文件失败: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "读取 SleepDetectionInfo 时发生未知错误: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null and starts nothing, as do the other three result-launch overrides below.
     */
    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> kClass,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T activityClass,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }


}
