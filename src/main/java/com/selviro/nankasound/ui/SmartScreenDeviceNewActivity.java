/*
 * Drives a two-slot device screen: tabs pick which of two fragments is shown, and each slot's
 * device MAC is kept both as the tab view's tag and in preferences under smart_screen_1_mac or
 * smart_screen_2_mac. EventBus connection and reconnection events bind the connected device to a
 * slot, mark it connected in DeviceManager and send it the phone's local time. A wallpaper upload
 * runs from a fragment listener through startUploadProcess to ShowDeviceViewModel, whose
 * WatchFaceCallback drives progress and controls back on the main thread. selectedScreen,
 * currentSelectDeviceMac, isTransferring and each fragment's transferring flag are read across the
 * class and must be changed together, and the fragments built in initView must exist before the
 * rest runs.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.ActivityUtil;
import com.selviro.lib.util.GsonUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.lib.util.ToastUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.protocol.CommonSuccessOrFail;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.data.response.ShowWallpaperData;
import com.selviro.nankasound.databinding.ActivitySmartScreenDeviceNewBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.event.ConnectionEvent;
import com.selviro.nankasound.event.ReConnectionEvent;
import com.selviro.nankasound.images.WatchFaceCallback;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.FileUploadManager;
import com.selviro.nankasound.manager.ShowBleManager;
import com.selviro.nankasound.model.ShowDeviceModel;
import com.selviro.nankasound.ui.fragment.SmartScreen1FragmentImpl;
import com.selviro.nankasound.ui.fragment.SmartScreen2FragmentImpl;
import com.selviro.nankasound.ui.fragment.SmartScreenFragment;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.utils.LyricFetchUtil;
import com.selviro.nankasound.viewmodel.ShowDeviceViewModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen logic lives in initView, initData and initListener; the Kotlin-facing overrides at the
 * end return null or do nothing.
 */
public class SmartScreenDeviceNewActivity extends BaseJavaActivity<ActivitySmartScreenDeviceNewBinding> {

    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    /**
     * One loading dialog instance is reused for every connect attempt; the isAdded checks in
     * showLoadingDialog and hideLoadingDialog keep it from being shown twice or dismissed while
     * not shown.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();



    /**
     * Created in initData through ViewModelProvider with the activity as owner, so it is scoped to
     * this activity.
     */
    private ShowDeviceViewModel viewModel;

    private LyricFetchUtil lyricFetchUtil;


    /**
     * Maps a device MAC to the uid of the wallpaper last picked for it. Its value stays null until
     * initWallpaperSelectionLiveData runs, and saveSelectedWallpaper drops writes while it is
     * null.
     */
    private MutableLiveData<Map<String, Integer>> wallpaperSelectionLiveData = new MutableLiveData<>();

    private void initWallpaperSelectionLiveData() {
        wallpaperSelectionLiveData.setValue(new HashMap<>());
    }

    private void saveSelectedWallpaper(String deviceMac, int wallpaperUid) {
        Map<String, Integer> currentMap = wallpaperSelectionLiveData.getValue();
        if (currentMap != null) {
            // A later pick for the same MAC overwrites the earlier one; choosing uid 5 and then
            // uid 9 leaves 9.
            currentMap.put(deviceMac, wallpaperUid);
            // The map is changed in place and then set again so LiveData observers are notified;
            // setValue must be called on the main thread.
            wallpaperSelectionLiveData.setValue(currentMap);
        }
    }

    private Integer getSelectedWallpaper(String deviceMac) {
        Map<String, Integer> currentMap = wallpaperSelectionLiveData.getValue();
        // Returns null both when the map is missing and when the device has no pick yet; the watch
        // face observer passes that null straight to the fragment.
        return currentMap != null ? currentMap.get(deviceMac) : null;
    }

    private SmartScreen1FragmentImpl screen1Fragment;
    private SmartScreen2FragmentImpl screen2Fragment;
    /**
     * 0 means no slot is selected, which handleSmartScreenClick can return to; 1 and 2 are the
     * slots. onRestoreInstanceState falls back to 1.
     */
    private int selectedScreen = 0;


    /**
     * MAC of the device the screen is working with, also the key for saved wallpaper picks; most
     * assignments in this class also pass it to ShowBleManager.
     */
    private String currentSelectDeviceMac = null;

    /**
     * Activity-wide transfer flag kept alongside each fragment's own transferring flag; the OTA
     * button and handleSmartScreenClick refuse to act while it is set, and syncUploadState
     * corrects it from FileUploadManager.
     */
    private boolean isTransferring = false;

    @Override
    public ActivitySmartScreenDeviceNewBinding getViewBinding() {
        return ActivitySmartScreenDeviceNewBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        screen1Fragment = SmartScreen1FragmentImpl.newInstance(1);
        screen2Fragment = SmartScreen2FragmentImpl.newInstance(2);

        // Both fragments share one listener; the screenNumber each callback carries tells the
        // activity which slot acted.
        screen1Fragment.setInteractionListener(screenInteractionListener);
        screen2Fragment.setInteractionListener(screenInteractionListener);

        // Both fragments are added once, each into its own container, and are afterwards only
        // hidden or shown, so their views and state survive switching slots.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.screen1_container, screen1Fragment)
                .replace(R.id.screen2_container, screen2Fragment)
                .commit();

        // Registers for ConnectionEvent and ReConnectionEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(ShowDeviceViewModel.class);
        // Must run before any wallpaper pick is saved, since saves are dropped while the map is
        // null.
        initWallpaperSelectionLiveData();

        // A disconnect switches only the selected slot's fragment back to its connect controls;
        // with selectedScreen 0 nothing changes, and a connect only logs.
        viewModel.getIsConnectedLiveData().observe(this, isConnected -> {
            LogUtil.info(TAG, "设备连接状态：" + isConnected);
            if (isConnected) {
                LogUtil.info(TAG, "设备已连接");
            } else {
                if (selectedScreen == 1) {
                    screen1Fragment.showConnectControls();
                } else if (selectedScreen == 2) {
                    screen2Fragment.showConnectControls();
                }
            }
        });


        viewModel.getSmartScreenMacLiveData_1().observe(this, mac -> {
            LogUtil.info(TAG, "表盘1的MAC地址：" + mac);
            // Null or empty MACs are ignored, so they never clear a slot that is already bound;
            // the tag is what getBoundDeviceForScreen1 reads first.
            if (mac != null && !mac.isEmpty()) {
                binding.smartScreen1.setTag(mac);
            }
        });


        viewModel.getSmartScreenMacLiveData_2().observe(this, mac -> {
            LogUtil.info(TAG, "表盘2的MAC地址：" + mac);
            // Same rule for slot 2's tag.
            if (mac != null && !mac.isEmpty()) {
                binding.smartScreen2.setTag(mac);
            }
        });


        viewModel.getWatchFaceDeleteStatusLiveData().observe(this, status -> {
            LogUtil.info(TAG, "表盘删除状态：" + GsonUtil.toJson(status));
            // On a successful delete the selected slot's device is looked up again, made current
            // in this activity and in ShowBleManager, and its wallpaper list is fetched again.
            if (status == CommonSuccessOrFail.SUCCESS) {
                LogUtil.info(TAG, "selectedScreen:" + selectedScreen);
                DeviceInfo currentSelectedDevice = null;
                if (selectedScreen == 1) {
                    currentSelectedDevice = getBoundDeviceForScreen1();
                    if (currentSelectedDevice != null) {
                        currentSelectDeviceMac = currentSelectedDevice.getBleMac();
                        ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
                    }
                } else if (selectedScreen == 2) {
                    currentSelectedDevice = getBoundDeviceForScreen2();
                    if (currentSelectedDevice != null) {
                        currentSelectDeviceMac = currentSelectedDevice.getBleMac();
                        ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
                    }
                }

                // With no bound device for the selected slot nothing is refreshed, the controls
                // stay as they are and no toast is shown.
                if (currentSelectedDevice != null) {
                    LogUtil.info(TAG, "删除成功获取当前表盘状态：" + currentSelectedDevice);
                    viewModel.getShowWallpaperList(currentSelectedDevice.getBleMac());

                    if (selectedScreen == 1) {
                        screen1Fragment.showUploadHideDeleteControls();
                    } else if (selectedScreen == 2) {
                        screen2Fragment.showUploadHideDeleteControls();
                    }

                    runOnUiThread(() -> {
                        ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "删除成功");
                    });

                }
            }
        });

        // Passes the device's watch face status plus the uid last picked for
        // currentSelectDeviceMac to the selected fragment; without a current MAC the status is
        // dropped, and with selectedScreen 0 it is only logged.
        viewModel.getWatchFaceStatusLiveData().observe(this, status -> {
            LogUtil.info(TAG, "手表状态：" + GsonUtil.toJson(status));
            LogUtil.info(TAG, "currentSelectDeviceMac:" + currentSelectDeviceMac);
            if (status != null) {
                if (selectedScreen == 1) {
                    if (TextUtils.isEmpty(currentSelectDeviceMac)) {
                        return;
                    }
                    Integer selectedWallpaperUid = getSelectedWallpaper(currentSelectDeviceMac);
                    screen1Fragment.updateWallpaperStatus(status, selectedScreen, selectedWallpaperUid);
                } else if (selectedScreen == 2) {

                    if (TextUtils.isEmpty(currentSelectDeviceMac)) {
                        return;
                    }
                    Integer selectedWallpaperUid = getSelectedWallpaper(currentSelectDeviceMac);

                    screen2Fragment.updateWallpaperStatus(status, selectedScreen, selectedWallpaperUid);
                } else {
                    LogUtil.info(TAG, "selectedScreen:" + selectedScreen);
                }
            }
        });

        // Shows slot 1 first; checkBoundDevicesConnectionStatus may then move the selection to
        // slot 2 when only slot 2's device is connected.
        switchFragment(1);

        checkBoundDevicesConnectionStatus();
    }

    @Override
    protected void initListener() {
        // Leaves at once when the selected fragment is idle. With selectedScreen 0 neither test
        // matches, so the cancel-and-wait path below is taken as well.
        binding.scanTitle.setOnBackClickListener(() -> {
            if ((selectedScreen == 1 && !screen1Fragment.getTransferring())
                    || (selectedScreen == 2 && !screen2Fragment.getTransferring())) {
                finish();
                return true;
            }

            // A transfer is running: cancel it and leave once it has had time to stop
            if (viewModel != null) {
                viewModel.setTransferCancelled(true);
            }
            resetTransferState();

            // After a fixed 2000 ms the cancel flag is cleared again and the activity finishes.
            mainHandler.postDelayed(() -> {
                viewModel.setTransferCancelled(false);
                finish();
            }, 2000);
            return true;
        });

        binding.scanTitle.setOnTitleClickListener(() -> {
            LogUtil.info(TAG, "点击了标题");
            LogUtil.info(TAG, "当前选中的连接设备：" + currentSelectDeviceMac);
            // Does nothing until a device is current; otherwise asks the view model through
            // getShowWatchMusicLength for that MAC.
            if (currentSelectDeviceMac != null) {
                viewModel.getShowWatchMusicLength(currentSelectDeviceMac);
            }
            return null;
        });

        binding.otaUpdate.setOnClickListener(v -> {
            LogUtil.info(TAG, "点击了OTA升级");

            if (FastClickUtil.isFastClick(50)) {
                return;
            }

            // Firmware upgrade is refused while any upload runs, judged by the activity-wide flag
            // rather than the fragments' flags.
            if (isTransferring) {
                ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "正在传输中，请稍后...");
                return;
            }

            // The selected tab's tag becomes DeviceManager's current MAC before the upgrade screen
            // opens; with no tab selected or no tag, the upgrade screen opens without changing it.
            if (binding.smartScreen1.isSelected()) {
                LogUtil.info(TAG, "当前选中的连接设备：" + binding.smartScreen1.getTag());

                String currentMac = binding.smartScreen1.getTag() != null ? (String) binding.smartScreen1.getTag() : null;

                if (currentMac != null) {
                    DeviceManager.getInstance().setCurrentMac(currentMac);
                }
            } else if (binding.smartScreen2.isSelected()) {
                LogUtil.info(TAG, "当前选中的连接设备：" + binding.smartScreen2.getTag());

                String currentMac = binding.smartScreen2.getTag() != null ? (String) binding.smartScreen2.getTag() : null;

                if (currentMac != null) {
                    DeviceManager.getInstance().setCurrentMac(currentMac);
                }
            }


            ActivityUtil.jump(SmartScreenDeviceNewActivity.this, SmartScreenFirmwareUpgradeActivity.class);
        });

        binding.smartScreen1.setOnClickListener(v -> {
            // A tap on the already selected tab does nothing, and switching away is blocked while
            // the other slot's fragment is transferring.
            if (binding.smartScreen1.isSelected()) return;
            if (screen2Fragment.getTransferring()) {
                ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "正在传输中，请稍后...");
                return;
            }
            switchFragment(1);
        });

        binding.smartScreen2.setOnClickListener(v -> {
            if (binding.smartScreen2.isSelected()) return;
            if (screen1Fragment.getTransferring()) {
                ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "正在传输中，请稍后...");
                return;
            }
            switchFragment(2);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three shared fields that onRestoreInstanceState reads back under the same
        // keys.
        outState.putInt("selectedScreen", selectedScreen);
        outState.putString("currentSelectDeviceMac", currentSelectDeviceMac);
        outState.putBoolean("isTransferring", isTransferring);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to slot 1 when no value was saved; the restored MAC is pushed back into
        // ShowBleManager so both agree.
        selectedScreen = savedInstanceState.getInt("selectedScreen", 1);
        currentSelectDeviceMac = savedInstanceState.getString("currentSelectDeviceMac");
        ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
        isTransferring = savedInstanceState.getBoolean("isTransferring", false);
        // The transferring flag goes only to the selected slot's fragment; for example
        // selectedScreen 2 with isTransferring true sets slot 2 true and slot 1 false.
        if (screen1Fragment != null) {
            screen1Fragment.setTransferring(isTransferring && selectedScreen == 1);
        }
        if (screen2Fragment != null) {
            screen2Fragment.setTransferring(isTransferring && selectedScreen == 2);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads connection state each time the screen returns, then aligns the transfer flag
        // with FileUploadManager; the order matters because syncUploadState reads
        // currentSelectDeviceMac, which the connection check may reset.
        checkBoundDevicesConnectionStatus();
        syncUploadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match initView, removes the view model's temporary files
        // and cancels uploads through FileUploadManager.cancelAllUploads.
        EventBus.getDefault().unregister(this);
        if (viewModel != null) {
            viewModel.cleanupTempFiles();
        }
        FileUploadManager.getInstance().cancelAllUploads();
        reconnectionEventTimestamps.clear();
    }

    /**
     * Shows one slot's fragment and hides the other in a single transaction, marks the matching
     * tab selected, hands the fragment the slot's bound device, and then either starts a
     * connection or refreshes the display. An unknown number hides both fragments and leaves
     * selectedScreen unchanged.
     */
    private void switchFragment(int screenNumber) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (screen1Fragment != null) {
            transaction.hide(screen1Fragment);
        }
        if (screen2Fragment != null) {
            transaction.hide(screen2Fragment);
        }

        DeviceInfo deviceInfo = null;

        if (screenNumber == 1 && screen1Fragment != null) {
            transaction.show(screen1Fragment);
            binding.smartScreen1.setSelected(true);
            binding.smartScreen2.setSelected(false);
            deviceInfo = getBoundDeviceForScreen1();
            screen1Fragment.setDeviceInfo(deviceInfo);
            selectedScreen = screenNumber;
        } else if (screenNumber == 2 && screen2Fragment != null) {
            transaction.show(screen2Fragment);
            binding.smartScreen2.setSelected(true);
            binding.smartScreen1.setSelected(false);
            deviceInfo = getBoundDeviceForScreen2();
            screen2Fragment.setDeviceInfo(deviceInfo);
            selectedScreen = screenNumber;
        }

        transaction.commit();

        if (screenNumber == 1) {
            // A bound device that ShowBleManager reports as not connected starts a connection,
            // which shows the loading dialog; a connected one has its controls refreshed; with no
            // bound device only a log line is written.
            if (deviceInfo != null && !ShowBleManager.getInstance().isBleConnected(deviceInfo.getBleMac())) {
                LogUtil.info(TAG, "当前设备没有连接1：" + deviceInfo);
                connectDevice(deviceInfo.getBleMac());
            } else if (deviceInfo != null) {
                LogUtil.info(TAG, "从设备获取壁纸列表信息 当前选中的连接设备：" + deviceInfo);
                updateSmartScreenDisplay(binding.smartScreen1, deviceInfo, 1);
            } else {
                LogUtil.info(TAG, "当前设备信息为空");
            }
        } else if (screenNumber == 2) {
            if (deviceInfo != null && !ShowBleManager.getInstance().isBleConnected(deviceInfo.getBleMac())) {
                LogUtil.info(TAG, "当前设备没有连接2：" + deviceInfo);
                connectDevice(deviceInfo.getBleMac());
            } else if (deviceInfo != null) {
                LogUtil.info(TAG, "从设备获取壁纸列表信息 当前选中的连接设备：" + deviceInfo);
                updateSmartScreenDisplay(binding.smartScreen2, deviceInfo, 2);
            } else {
                LogUtil.info(TAG, "当前设备信息为空");
            }
        }
    }

    /**
     * Clears the activity flag and the selected slot's fragment flag only; callers that know the
     * upload's slot also clear that fragment's flag themselves, which covers an upload whose slot
     * is no longer selected.
     */
    private void resetTransferState() {
        isTransferring = false;
        if (selectedScreen == 1) {
            screen1Fragment.setTransferring(false);
        } else if (selectedScreen == 2) {
            screen2Fragment.setTransferring(false);
        }
    }

    /**
     * Starts a BLE connection for the given MAC. The loading dialog shown here is dismissed in
     * this class only by onReConnectionEvent, on success or failure; the callback's onSuccess just
     * logs and onFail does nothing.
     */
    public void connectDevice(String bleMac) {
        if (bleMac == null) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        showLoadingDialog();
        viewModel.connectDevice(bleMac, new ShowDeviceModel.IResultCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "connectDevice bleMac: " + bleMac);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Main-looper handler used for the delayed finish after a cancelled transfer.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs when a fragment reports that the user started an upload. Each guard in turn, for no
     * connected device, dial limit reached, no wallpaper picked and wallpaper already on the
     * device, shows a toast and clears that slot's transferring flag before returning. Only when
     * all pass are the activity flag and the fragment's controls switched to uploading and
     * generation handed to the view model.
     */
    private void startUploadProcess(int screen) {

        DeviceInfo targetDeviceInfo = null;
        if (screen == 1) {
            targetDeviceInfo = getBoundDeviceForScreen1();
        } else if (screen == 2) {
            targetDeviceInfo = getBoundDeviceForScreen2();
        }

        // The connected flag on the DeviceInfo record is checked here, not ShowBleManager, so a
        // record that checkBoundDevicesConnectionStatus has not yet updated counts as not
        // connected.
        if (targetDeviceInfo == null || !targetDeviceInfo.isConnected()) {
            ToastUtil.showToast(this, "设备未连接");
            if (screen == 1) {
                screen1Fragment.setTransferring(false);
            } else if (screen == 2) {
                screen2Fragment.setTransferring(false);
            }
            return;
        }

        if (chargeMaxWallpaper(screen)) {
            ToastUtil.showToast(this, getString(R.string.wallpaper_limit_exceeded));
            if (screen == 1) {
                screen1Fragment.setTransferring(false);
            } else if (screen == 2) {
                screen2Fragment.setTransferring(false);
            }
            return;
        }

        ShowWallpaperData selectedWallpaper = getSelectedWallpaperForScreen(screen);

        if (selectedWallpaper == null) {
            ToastUtil.showToast(this, "请选择壁纸");
            if (screen == 1) {
                screen1Fragment.setTransferring(false);
            } else if (screen == 2) {
                screen2Fragment.setTransferring(false);
            }
            return;
        }

        // Uses the last status the view model published; with none yet the duplicate check is
        // skipped and the upload goes ahead.
        WatchFaceStatus status = viewModel.getWatchFaceStatusLiveData().getValue();

        // Skip wallpapers the device already has
        if (status != null) {
            List<Integer> dialNumbers = status.getDialNumbers();
            // For example, if the device reports dial numbers 3 and 7 and the picked wallpaper has
            // uid 7, the upload stops here.
            if (dialNumbers != null && dialNumbers.contains(selectedWallpaper.getUid())) {
                ToastUtil.showToast(this, "该壁纸已存在");
                if (screen == 1) {
                    screen1Fragment.setTransferring(false);
                } else if (screen == 2) {
                    screen2Fragment.setTransferring(false);
                }
                return;
            }
        }

        // From here on the upload counts as running until a terminal callback from
        // createWatchFaceCallback resets it.
        isTransferring = true;
        if (screen == 1) {
            screen1Fragment.showStartUploadControls();
            screen1Fragment.setTransferring(true);
        } else if (screen == 2) {
            screen2Fragment.showStartUploadControls();
            screen2Fragment.setTransferring(true);
        }

        // The view model receives the device's BLE MAC, whether the image is a network file, the
        // image reference and the uid; all later progress arrives through the callback built for
        // this slot.
        viewModel.downloadAndGenerateWatchFace(
                targetDeviceInfo.getBleMac(),
                selectedWallpaper.isNetworkFile(),
                selectedWallpaper.getImage(),
                selectedWallpaper.getUid(),
                createWatchFaceCallback(screen, targetDeviceInfo));
    }

    /**
     * Builds the callback for one upload, bound to the slot number and device captured now, so
     * later results update that slot even if another is selected by then. UI changes go through
     * runOnUiThread so they run on the main thread whichever thread reports; temporary-file
     * cleanup runs directly on the reporting thread.
     */
    private WatchFaceCallback createWatchFaceCallback(int screenNumber, DeviceInfo deviceInfo) {
        return new WatchFaceCallback() {
            @Override
            public void onWatchFaceGenerated(String filePath) {
                // Generation success only logs; the uploading controls are set again in
                // onUploadStarted.
                LogUtil.info(TAG, "表盘文件生成成功: " + filePath);
            }

            @Override
            public void onWatchFaceGenerationFailed(String error) {
                LogUtil.error(TAG, "表盘生成失败: " + error);

                runOnUiThread(() -> {
                    ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "壁纸生成失败: " + error);
                    resetTransferState();
                    if (screenNumber == 1) {
                        screen1Fragment.showUploadControls();
                        screen1Fragment.setTransferring(false);
                    } else if (screenNumber == 2) {
                        screen2Fragment.showUploadControls();
                        screen2Fragment.setTransferring(false);
                    }
                });

                // Temporary files are removed on each terminal result: generation failure, upload
                // completion and upload failure.
                viewModel.cleanupTempFiles();
            }

            @Override
            public void onUploadStarted() {
                LogUtil.info(TAG, "开始上传表盘文件");
                runOnUiThread(() -> {
                    if (screenNumber == 1) {
                        screen1Fragment.showStartUploadControls();
                        screen1Fragment.setTransferring(true);
                    } else if (screenNumber == 2) {
                        screen2Fragment.showStartUploadControls();
                        screen2Fragment.setTransferring(true);
                    }
                });
            }

            @Override
            public void onUploadProgress(int progress) {
                LogUtil.info(TAG, "上传进度: " + progress + "%");
                runOnUiThread(() -> {
                    if (screenNumber == 1) {
                        screen1Fragment.updateUploadProgress(progress);
                    } else if (screenNumber == 2) {
                        screen2Fragment.updateUploadProgress(progress);
                    }
                });
            }

            @Override
            public void onUploadCompleted() {
                LogUtil.info(TAG, "表盘上传完成");
                runOnUiThread(() -> {
                    ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "上传成功");
                    resetTransferState();

                    if (screenNumber == 1) {
                        screen1Fragment.showUploadControls();
                        screen1Fragment.setTransferring(false);
                    } else if (screenNumber == 2) {
                        screen2Fragment.showUploadControls();
                        screen2Fragment.setTransferring(false);
                    }

                    // After success the device's wallpaper list is fetched again, using the device
                    // captured when the upload began.
                    if (deviceInfo != null) {
                        viewModel.getShowWallpaperList(deviceInfo.getBleMac());
                    }
                });

                viewModel.cleanupTempFiles();
                // Only the success path calls removeLocalPicture; the two failure paths do not.
                viewModel.removeLocalPicture();

            }

            @Override
            public void onUploadFailed(String error) {
                LogUtil.error(TAG, "上传失败: " + error);

                runOnUiThread(() -> {
                    ToastUtil.showToast(SmartScreenDeviceNewActivity.this, "上传失败: " + error);
                    resetTransferState();

                    if (screenNumber == 1) {
                        screen1Fragment.showUploadControls();
                        screen1Fragment.setTransferring(false);
                    } else if (screenNumber == 2) {
                        screen2Fragment.showUploadControls();
                        screen2Fragment.setTransferring(false);
                    }
                });

                viewModel.cleanupTempFiles();
            }
        };
    }

    /**
     * Forwards progress reported by the fragment listener to the matching fragment; other slot
     * numbers are ignored.
     */
    private void updateUploadProgress(int screen, int progress) {
        if (screen == 1) {
            screen1Fragment.updateUploadProgress(progress);
        } else if (screen == 2) {
            screen2Fragment.updateUploadProgress(progress);
        }
    }

    /**
     * Handles completion reported by a fragment rather than by the WatchFaceCallback: clears the
     * activity flag and switches the slot to its connect controls, whereas the callback path shows
     * upload controls.
     */
    private void handleUploadCompleted(int screen) {
        isTransferring = false;

        if (screen == 1) {
            screen1Fragment.showConnectControls();
        } else if (screen == 2) {
            screen2Fragment.showConnectControls();
        }

        ToastUtil.showToast(this, "上传完成");


    }

    /**
     * Failure counterpart of handleUploadCompleted, adding the error message to the toast.
     */
    private void handleUploadFailed(int screen, String errorMessage) {
        isTransferring = false;

        if (screen == 1) {
            screen1Fragment.showConnectControls();
        } else if (screen == 2) {
            screen2Fragment.showConnectControls();
        }

        ToastUtil.showToast(this, "上传失败: " + errorMessage);


    }

    /**
     * Asks the slot's fragment whether its dial count is at the limit; any other slot number
     * answers false, so no limit applies.
     */
    private boolean chargeMaxWallpaper(int screen) {
        SmartScreenFragment fragment = null;
        if (screen == 1) {
            fragment = screen1Fragment;
        } else if (screen == 2) {
            fragment = screen2Fragment;
        }
        if (fragment != null) {
            return fragment.isMaxDialNumbers();
        }
        return false;
    }

    /**
     * Casts to the concrete fragment type to read its selected wallpaper; slots other than 1 and 2
     * give null, which startUploadProcess reports as no wallpaper picked.
     */
    private ShowWallpaperData getSelectedWallpaperForScreen(int screen) {
        SmartScreenFragment fragment = null;
        if (screen == 1) {
            fragment = screen1Fragment;
        } else if (screen == 2) {
            fragment = screen2Fragment;
        }
        if (fragment != null && screen == 1) {
            SmartScreen1FragmentImpl smartScreen1Fragment = (SmartScreen1FragmentImpl) fragment;
            return smartScreen1Fragment.getSelectedWallpaper();
        } else if (fragment != null && screen == 2) {
            SmartScreen2FragmentImpl smartScreen2Fragment = (SmartScreen2FragmentImpl) fragment;
            return smartScreen2Fragment.getSelectedWallpaper();
        }
        return null;
    }

    /**
     * Updates each slot's stored DeviceInfo in one direction only: a record marked disconnected
     * whose MAC ShowBleManager reports connected is marked connected and saved to DeviceManager,
     * while a record marked connected whose link is down is only logged. The display is then
     * rebuilt from the updated records.
     */
    private void checkBoundDevicesConnectionStatus() {
        LogUtil.info(TAG, "检查已绑定设备的连接状态");

        DeviceInfo leftDeviceInfo = getBoundDeviceForScreen1();
        DeviceInfo rightDeviceInfo = getBoundDeviceForScreen2();


        if (leftDeviceInfo != null && !leftDeviceInfo.isConnected()) {
            if (ShowBleManager.getInstance().isBleConnected(leftDeviceInfo.getBleMac())) {
                leftDeviceInfo.setConnected(true);
                DeviceManager.getInstance().setDeviceInfoBle(leftDeviceInfo);
            }
        } else {
            if (leftDeviceInfo != null && !ShowBleManager.getInstance().isBleConnected(leftDeviceInfo.getBleMac())) {
                LogUtil.info(TAG, "设备未连接: " + leftDeviceInfo.getBleMac());
            }
        }

        if (rightDeviceInfo != null && !rightDeviceInfo.isConnected()) {
            if (ShowBleManager.getInstance().isBleConnected(rightDeviceInfo.getBleMac())) {
                rightDeviceInfo.setConnected(true);
                DeviceManager.getInstance().setDeviceInfoBle(rightDeviceInfo);
            }
        } else {
            if (rightDeviceInfo != null && !ShowBleManager.getInstance().isBleConnected(rightDeviceInfo.getBleMac())) {
                LogUtil.info(TAG, "设备未连接: " + rightDeviceInfo.getBleMac());
            }
        }

        updateBoundDevicesDisplay();
    }

    /**
     * Refreshes the slot fragment with its bound device before showing upload controls, then
     * triggers both of the fragment's wallpaper list loads.
     */
    private void showUploadControls(int screenNumber) {
        LogUtil.info(TAG, "showUploadControls:" + screenNumber);
        if (screenNumber == 1) {
            screen1Fragment.setDeviceInfo(getBoundDeviceForScreen1());
            screen1Fragment.showUploadControls();
            screen1Fragment.loadShowWallpaperList();
            screen1Fragment.getShowWallpaperList();
        } else if (screenNumber == 2) {
            screen2Fragment.setDeviceInfo(getBoundDeviceForScreen2());
            screen2Fragment.showUploadControls();
            screen2Fragment.loadShowWallpaperList();
            screen2Fragment.getShowWallpaperList();
        }

    }

    /**
     * Called on the main thread by EventBus. On success the connected MAC becomes current, its
     * DeviceManager record is marked connected through the MAC returned by getCurrentMacByBleMac,
     * the device is assigned to a slot and the phone's time is sent. bindDeviceToSmartScreen and
     * sendSystemTime dereference the looked-up record, so the event's MAC must resolve to a known
     * device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionEvent event) {
        if (event.isSuccess()) {
            LogUtil.info(TAG, "设备连接成功，selectedScreen:" + selectedScreen);
            LogUtil.info(TAG, "设备连接成功，currentSelectDeviceMac:" + currentSelectDeviceMac);
            LogUtil.info(TAG, "设备连接成功，执行绑定逻辑" + event.getMac());
            currentSelectDeviceMac = event.getMac();
            ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);

            String smartRemoteMac = DeviceManager.getInstance().getCurrentMacByBleMac(event.getMac());

            LogUtil.info(TAG, "当前设备: " + smartRemoteMac);

            DeviceManager.getInstance().setDeviceInfoConnectStatus(DeviceManager.getInstance().getDeviceInfoByBleMac(smartRemoteMac), true);

            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfoByBleMac(currentSelectDeviceMac);

            bindDeviceToSmartScreen(deviceInfo);

            // Local time in seconds and time zone offset in minutes
            long timeMillis = System.currentTimeMillis();
            // For example at UTC+8 the offset is 28,800,000 ms, so 1,000,000,000,000 ms becomes
            // (1,000,000,000,000 + 28,800,000) / 1000 = 1,000,028,800 seconds; integer division
            // drops the leftover milliseconds.
            long now = (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 1000;
            // The same 28,800,000 ms offset gives 28,800,000 / 60 / 1000 = 480 minutes; zones west
            // of UTC come out negative, such as -300 at UTC-5, and getOffset includes daylight
            // saving for that instant.
            int oneDay = TimeZone.getDefault().getOffset(timeMillis) / 60 / 1000;

            LogUtil.info(TAG, "系统时间: " + timeMillis);
            LogUtil.info(TAG, "发送系统时间: " + now);
            LogUtil.info(TAG, "时区偏移: " + oneDay);

            viewModel.sendSystemTime(deviceInfo.getBleMac(), now, oneDay);

        } else {
            LogUtil.info(TAG, "设备连接失败: " + event.getMessage());
        }
    }

    private final Set<String> processedReconnectionEvents = new HashSet<>();

    /**
     * Window in milliseconds within which a second reconnection event for the same MAC is ignored.
     */
    private final long RECONNECTION_EVENT_DEDUPE_TIME = 2000;

    /**
     * Last handled time per MAC, read and written only on the main thread, by onReConnectionEvent
     * and onDestroy.
     */
    private final Map<String, Long> reconnectionEventTimestamps = new HashMap<>();

    /**
     * Dedupes by MAC first, then handles the result. On success it dismisses the loading dialog,
     * shows upload controls on the selected slot, makes the MAC current and connected, loads the
     * wallpaper catalogue only if the view model's list is still empty, requests the device's
     * wallpapers and sends the phone's time. On failure it marks the record disconnected,
     * dismisses the dialog, and shows connect controls and a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReConnectionEvent(ReConnectionEvent event) {
        long currentTime = System.currentTimeMillis();
        String eventKey = event.getMac();

        // Drop stale entries, then ignore repeats of the same device within the dedupe window
        Iterator<Map.Entry<String, Long>> iterator = reconnectionEventTimestamps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            if (currentTime - entry.getValue() > RECONNECTION_EVENT_DEDUPE_TIME) {
                iterator.remove();
            }
        }

        if (reconnectionEventTimestamps.containsKey(eventKey)) {
            long lastEventTime = reconnectionEventTimestamps.get(eventKey);
            // With the 2000 ms window: an event at 0 is recorded, a repeat at 1500 is ignored, and
            // at 2500 the purge drops the old entry so the event is handled. At exactly 2000 the
            // entry survives the purge, but this check also lets the event through, since neither
            // > nor < holds at equality.
            if (currentTime - lastEventTime < RECONNECTION_EVENT_DEDUPE_TIME) {
                LogUtil.info(TAG, "忽略重复的重连事件: " + eventKey);
                return;
            }
        }

        // Failed events are recorded too, so a success arriving within 2000 ms of a failure for
        // the same MAC is ignored.
        reconnectionEventTimestamps.put(eventKey, currentTime);

        if (event.isSuccess()) {
            LogUtil.info(TAG, "onReConnectionEvent connectDevice bleMac 成功: " + event.getMac());
            hideLoadingDialog();
            DeviceManager.getInstance().setCurrentMacSet(event.getMac());
            if (selectedScreen == 1) {
                screen1Fragment.showUploadControls();
            } else if (selectedScreen == 2) {
                screen2Fragment.showUploadControls();
            }
            currentSelectDeviceMac = event.getMac();
            ShowBleManager.getInstance().setCurrentDeviceMac(event.getMac());

            String smartRemoteMac = DeviceManager.getInstance().getCurrentMacByBleMac(event.getMac());

            LogUtil.info(TAG, "当前设备: " + smartRemoteMac);

            DeviceManager.getInstance().setDeviceInfoConnectStatus(DeviceManager.getInstance().getDeviceInfoByBleMac(smartRemoteMac), true);

            List<ShowWallpaperData> showWallpaperData = viewModel.getShowWallpaperListLiveData().getValue();

            // The catalogue is loaded only when the view model holds no list yet, so a reconnect
            // does not reload a list already present.
            if (showWallpaperData == null || showWallpaperData.isEmpty()) {
                viewModel.loadShowWallpaperList();
            }

            viewModel.getShowWallpaperList(event.getMac());

            long timeMillis = System.currentTimeMillis();
            // Same local-seconds and minute-offset calculation as in onConnectionEvent.
            long now = (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 1000;
            int oneDay = TimeZone.getDefault().getOffset(timeMillis) / 60 / 1000;
            LogUtil.info(TAG, "系统时间: " + timeMillis);
            LogUtil.info(TAG, "发送系统时间: " + now);
            LogUtil.info(TAG, "时区偏移: " + oneDay);
            viewModel.sendSystemTime(event.getMac(), now, oneDay);
        } else {
            String smartRemoteMac = DeviceManager.getInstance().getCurrentMacByBleMac(event.getMac());

            LogUtil.info(TAG, "当前设备: " + smartRemoteMac);

            LogUtil.info(TAG, "onReConnectionEvent connectDevice bleMac 失败: " + event.getMac());

            DeviceManager.getInstance().setDeviceInfoConnectStatus(DeviceManager.getInstance().getDeviceInfoByBleMac(smartRemoteMac), false);

            hideLoadingDialog();

            if (selectedScreen == 1) {
                screen1Fragment.showConnectControls();
            } else if (selectedScreen == 2) {
                screen2Fragment.showConnectControls();
            }
            ToastUtil.showToast(this, getString(R.string.device_connect_fail));
        }
    }

    /**
     * Reads the slot's MAC from the tab tag, falling back to the value saved in preferences and
     * caching it back into the tag; the result is then looked up in DeviceManager. Preferences are
     * read only when the tag is empty, so a tag that is set always wins over the saved value.
     */
    private DeviceInfo getBoundDeviceForScreen1() {
        String boundDeviceMac = binding.smartScreen1.getTag() != null ? binding.smartScreen1.getTag().toString() : null;
        LogUtil.info(TAG, "getBoundDeviceForScreen1: " + boundDeviceMac);

        if (TextUtils.isEmpty(boundDeviceMac)) {
            boundDeviceMac = SpUtil.getInstance().getString("smart_screen_1_mac", "");
            if (!TextUtils.isEmpty(boundDeviceMac)) {
                binding.smartScreen1.setTag(boundDeviceMac);
            }
        }

        return boundDeviceMac != null ? DeviceManager.getInstance().getDeviceInfo(boundDeviceMac) : null;
    }

    /**
     * Slot 2 counterpart of getBoundDeviceForScreen1, using the tab 2 tag and smart_screen_2_mac.
     */
    private DeviceInfo getBoundDeviceForScreen2() {
        String boundDeviceMac = binding.smartScreen2.getTag() != null ? binding.smartScreen2.getTag().toString() : null;
        LogUtil.info(TAG, "getBoundDeviceForScreen2: " + boundDeviceMac);

        if (TextUtils.isEmpty(boundDeviceMac)) {
            boundDeviceMac = SpUtil.getInstance().getString("smart_screen_2_mac", "");
            if (!TextUtils.isEmpty(boundDeviceMac)) {
                binding.smartScreen2.setTag(boundDeviceMac);
            }
        }

        return boundDeviceMac != null ? DeviceManager.getInstance().getDeviceInfo(boundDeviceMac) : null;
    }

    /**
     * Assigns a newly connected device to slot 1 or slot 2 by the rule below, storing the choice
     * in the tab tag and in preferences, then refreshes that slot's display.
     */
    private void bindDeviceToSmartScreen(DeviceInfo deviceInfo) {
        DeviceInfo leftBoundDevice = getBoundDeviceForScreen1();
        DeviceInfo rightBoundDevice = getBoundDeviceForScreen2();

        LogUtil.info(TAG, "bindDeviceToSmartScreen:" + deviceInfo);
        LogUtil.info(TAG, "bindDeviceToSmartScreen:" + leftBoundDevice);
        LogUtil.info(TAG, "bindDeviceToSmartScreen:" + rightBoundDevice);
        LogUtil.info(TAG, "bindDeviceToSmartScreen:" + selectedScreen);

        // Binding rule, with d as the device just connected. Screen 1 keeps its device and d goes
        // on toward screen 2 when screen 1 holds another device and either screen 2 is empty,
        // screen 2 already holds d, or screen 1's device is connected, or when screen 1 is empty
        // and screen 2 already holds d. In every other case d is written to screen 1: screen 1
        // empty while screen 2 does not hold d, already holding d, or holding a disconnected device
        // while screen 2 holds a third one. The first equals clause inside the brackets is always
        // false, because the clause before it requires the MACs to differ.
        if ((leftBoundDevice != null && !leftBoundDevice.getBleMac().equals(deviceInfo.getBleMac())
                && (leftBoundDevice.getBleMac().equals(deviceInfo.getBleMac()) || rightBoundDevice == null
                || rightBoundDevice.getBleMac().equals(deviceInfo.getBleMac()) || leftBoundDevice.isConnected()))
                || (leftBoundDevice == null && rightBoundDevice != null
                && rightBoundDevice.getBleMac().equals(deviceInfo.getBleMac()))) {

            // Reached only when screen 1 holds another device, or is empty while screen 2 holds
            // d. d is refused only when screen 2
            // also holds another device and that device is connected, so both screens are in use
            // by live devices; otherwise d takes screen 2.
            if (rightBoundDevice != null && !rightBoundDevice.getBleMac().equals(deviceInfo.getBleMac())
                    && (deviceInfo.getBleMac().equals(rightBoundDevice.getBleMac())
                    || leftBoundDevice.getBleMac().equals(deviceInfo.getBleMac()) || rightBoundDevice.isConnected())) {

                // Both slots are taken: nothing is stored and the selected slot is redrawn with
                // the new device, which updateSmartScreenDisplay renders only if its MAC is one of
                // the saved slot MACs.
                LogUtil.info(TAG, "设备已绑定，请勿重复绑定" + selectedScreen + " mac:" + deviceInfo.getMac());
                if (selectedScreen == 1) {
                    LogUtil.info(TAG, "设备已绑定，请勿重复绑定" + selectedScreen + " mac:" + deviceInfo.getMac());
                    updateSmartScreenDisplay(binding.smartScreen1, deviceInfo, 1);
                } else if (selectedScreen == 2) {
                    LogUtil.info(TAG, "设备已绑定，请勿重复绑定" + selectedScreen + " mac:" + deviceInfo.getMac());
                    updateSmartScreenDisplay(binding.smartScreen2, deviceInfo, 2);
                }

            } else {
                LogUtil.info(TAG, "绑定到灵动屏2");
                // Slot 2 stores getMac(), not getBleMac(); getBoundDeviceForScreen2 later looks up
                // DeviceManager by that stored value.
                binding.smartScreen2.setTag(deviceInfo.getMac());
                SpUtil.getInstance().putString("smart_screen_2_mac", deviceInfo.getMac());
                updateSmartScreenDisplay(binding.smartScreen2, deviceInfo, 2);
            }


        } else {
            LogUtil.info(TAG, "绑定到灵动屏1");
            // Overwrites whatever slot 1 held, both in the tag and in preferences.
            binding.smartScreen1.setTag(deviceInfo.getMac());
            SpUtil.getInstance().putString("smart_screen_1_mac", deviceInfo.getMac());
            updateSmartScreenDisplay(binding.smartScreen1, deviceInfo, 1);
        }

        LogUtil.info(TAG, "updateBoundDevicesDisplay updateScreenSelection：" + selectedScreen);
        // Marks the selected tab on but leaves the other tab's flag as it was.
        if (selectedScreen == 1) {
            binding.smartScreen1.setSelected(true);
        } else if (selectedScreen == 2) {
            binding.smartScreen2.setSelected(true);
        }

    }

    /**
     * Forgets a slot's device in both places the getBoundDeviceForScreen methods read, so the
     * preferences fallback cannot restore it; wallpaper picks saved under that MAC stay in the
     * map.
     */
    private void clearBoundDevice(int screenNumber) {
        if (screenNumber == 1) {
            binding.smartScreen1.setTag(null);
            SpUtil.getInstance().remove("smart_screen_1_mac");
        } else if (screenNumber == 2) {
            binding.smartScreen2.setTag(null);
            SpUtil.getInstance().remove("smart_screen_2_mac");
        }
    }

    /**
     * Redraws only for devices saved to one of the two slots, comparing getMac() with both
     * preference values; the screenNumber argument, not the slot that matched, picks the fragment.
     * Connected devices get upload controls and a list refresh, others get connect controls.
     */
    private void updateSmartScreenDisplay(View screenView, DeviceInfo deviceInfo, int screenNumber) {
        LogUtil.info(TAG, "updateSmartScreenDisplay：" + deviceInfo);
        if (deviceInfo != null) {
            String boundDeviceSmartScreen1Mac = deviceInfo.getMac();

            String screen1Mac = SpUtil.getInstance().getString("smart_screen_1_mac", "");
            String screen2Mac = SpUtil.getInstance().getString("smart_screen_2_mac", "");
            LogUtil.info(TAG, "updateSmartScreenDisplay screen1Mac：" + screen1Mac);
            LogUtil.info(TAG, "updateSmartScreenDisplay screen2Mac：" + screen2Mac);
            if (boundDeviceSmartScreen1Mac.equals(screen1Mac) || boundDeviceSmartScreen1Mac.equals(screen2Mac)) {
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so the fragment calls always happen on the main thread.
                runOnUiThread(() -> {
                    if (deviceInfo.isConnected()) {
                        showUploadControls(screenNumber);
                    } else if (!deviceInfo.isConnected()) {

                        if (screenNumber == 1) {
                            screen1Fragment.showConnectControls();
                        } else if (screenNumber == 2) {
                            screen2Fragment.showConnectControls();
                        }

                    }
                });
            }
        }
    }

    /**
     * Picks the slot to show from connection state: both connected keeps the current selection,
     * one connected selects that one, and none selects slot 1 and clears the current MAC. It then
     * shows that fragment, redraws its tab and sets the tab flags. When both are connected and
     * selectedScreen is 0, the current MAC and the fragments are left as they are.
     */
    private void updateBoundDevicesDisplay() {
        DeviceInfo leftDeviceInfo = getBoundDeviceForScreen1();
        DeviceInfo rightDeviceInfo = getBoundDeviceForScreen2();

        if (leftDeviceInfo != null && leftDeviceInfo.isConnected() && rightDeviceInfo != null && rightDeviceInfo.isConnected()) {
            if (selectedScreen == 1) {
                currentSelectDeviceMac = leftDeviceInfo.getMac();
                ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
            } else if (selectedScreen == 2) {
                currentSelectDeviceMac = rightDeviceInfo.getMac();
                ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
            }
        } else if (leftDeviceInfo != null && leftDeviceInfo.isConnected()) {
            selectedScreen = 1;
            currentSelectDeviceMac = leftDeviceInfo.getMac();
            ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
        } else if (rightDeviceInfo != null && rightDeviceInfo.isConnected()) {
            selectedScreen = 2;
            currentSelectDeviceMac = rightDeviceInfo.getMac();
            ShowBleManager.getInstance().setCurrentDeviceMac(currentSelectDeviceMac);
        } else {
            selectedScreen = 1;
            currentSelectDeviceMac = null;
            ShowBleManager.getInstance().setCurrentDeviceMac(null);
        }

        if (selectedScreen == 1 || selectedScreen == 2) {
            getSupportFragmentManager().beginTransaction()
                    .hide(selectedScreen == 1 ? screen2Fragment : screen1Fragment)
                    .show(selectedScreen == 1 ? screen1Fragment : screen2Fragment)
                    .commit();
        }

        if (leftDeviceInfo != null && selectedScreen == 1) {
            updateSmartScreenDisplay(binding.smartScreen1, leftDeviceInfo, this.selectedScreen);
        }
        if (rightDeviceInfo != null && selectedScreen == 2) {
            updateSmartScreenDisplay(binding.smartScreen2, rightDeviceInfo, this.selectedScreen);
        }

        LogUtil.info(TAG, "updateBoundDevicesDisplay updateScreenSelection：" + selectedScreen);
        // Passing false for the other slot turns that tab off and the selected tab on again, so
        // both calls agree; for selectedScreen 1 the pair is (1, true) then (2, false).
        updateScreenSelection(selectedScreen, true);

        if (selectedScreen == 1) {
            updateScreenSelection(2, false);
        } else {
            updateScreenSelection(1, false);
        }
    }

    /**
     * Handles a device tap reported by a fragment. It is blocked during any transfer; otherwise it
     * makes the slot's device current by getMac() and requests its wallpaper list before toggling
     * the selection.
     */
    private void handleSmartScreenClick(int smartScreen) {
        LogUtil.info(TAG, "点击灵动屏: " + smartScreen);

        if (isTransferring) {
            ToastUtil.showToast(this, "正在传输文件，请稍后再操作");
            return;
        }

        DeviceInfo deviceInfo = null;

        if (smartScreen == 1) {
            deviceInfo = getBoundDeviceForScreen1();
        } else if (smartScreen == 2) {
            deviceInfo = getBoundDeviceForScreen2();
        }


        LogUtil.info(TAG, "当前屏幕: " + smartScreen);

        LogUtil.info(TAG, "绑定设备信息: " + deviceInfo);

        currentSelectDeviceMac = deviceInfo != null ? deviceInfo.getMac() : null;

        if (deviceInfo != null) {
            viewModel.getShowWallpaperList(deviceInfo.getBleMac());
        }
        // Clicking the selected screen again deselects it
        if (this.selectedScreen == smartScreen) {
            this.selectedScreen = 0;
            binding.smartScreen1.setSelected(false);
            binding.smartScreen2.setSelected(false);
            LogUtil.info(TAG, "取消选中灵动屏: " + smartScreen);
        } else {
            if (this.selectedScreen != 0) {
                // The previous slot is turned off first; updateScreenSelection sets both tabs, so
                // the next call leaves exactly the new slot on.
                updateScreenSelection(this.selectedScreen, false);
            }
            this.selectedScreen = smartScreen;
            updateScreenSelection(smartScreen, true);
            LogUtil.info(TAG, "选中灵动屏: " + smartScreen);
        }
    }

    /**
     * Keeps the two tabs opposite: screen 1 with true selects tab 1 and clears tab 2, while screen
     * 1 with false does the reverse. Any other screen number changes nothing.
     */
    private void updateScreenSelection(int screen, boolean isSelected) {
        if (screen == 1) {
            binding.smartScreen1.setSelected(isSelected);
            binding.smartScreen2.setSelected(!isSelected);
        } else if (screen == 2) {
            binding.smartScreen1.setSelected(!isSelected);
            binding.smartScreen2.setSelected(isSelected);
        }
    }

    private void hideLoadingDialog() {
        // Dismisses only while the activity is alive, the dialog is attached and isVisible is set;
        // otherwise the dialog is left as it is.
        if (!isDestroyed() && loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Shows only when the dialog is not already attached and isVisible is set, so repeated
        // connect calls do not add it twice.
        if (!loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Single listener shared by both fragments; each callback receives the slot number and routes
     * to the activity method for it.
     */
    private final SmartScreenFragment.OnSmartScreenInteractionListener screenInteractionListener = new SmartScreenFragment.OnSmartScreenInteractionListener() {

        @Override
        public void onDeviceSelect(int screenNumber) {
            handleSmartScreenClick(screenNumber);
        }

        @Override
        public void onDeviceUnbind(int screenNumber) {
            clearBoundDevice(screenNumber);
        }

        @Override
        public void onConnected(int screenNumber) {
            // A connect request from either fragment opens the scan screen; screenNumber is not
            // passed on.
            ActivityUtil.jump(SmartScreenDeviceNewActivity.this, SmartScreenScanDeviceActivity.class);
        }

        @Override
        public void onWallpaperSelected(int screenNumber, ShowWallpaperData wallpaper) {
            // Picks are keyed by the current device MAC, not by the slot; with no current MAC the
            // pick is not stored.
            if (currentSelectDeviceMac != null) {
                SmartScreenDeviceNewActivity.this.saveSelectedWallpaper(currentSelectDeviceMac, wallpaper.getUid());
            }
        }

        @Override
        public void onUploadStarted(int screenNumber) {
            // Set before startUploadProcess, which clears it again on each early exit.
            if (screenNumber == 1) {
                screen1Fragment.setTransferring(true);
            } else if (screenNumber == 2) {
                screen2Fragment.setTransferring(true);
            }
            startUploadProcess(screenNumber);
        }

        @Override
        public void onUploadProgress(int screenNumber, int progress) {
            updateUploadProgress(screenNumber, progress);
        }

        @Override
        public void onUploadCompleted(int screenNumber) {
            // Clears the fragment's flag before handleUploadCompleted clears the activity flag and
            // switches the controls.
            if (screenNumber == 1) {
                screen1Fragment.setTransferring(false);
            } else if (screenNumber == 2) {
                screen2Fragment.setTransferring(false);
            }
            handleUploadCompleted(screenNumber);

        }

        @Override
        public void onUploadFailed(int screenNumber, String errorMessage) {
            LogUtil.error(TAG, "上传失败 screenInteractionListener: " + errorMessage);
            handleUploadFailed(screenNumber, errorMessage);
        }
    };

    /**
     * Reconciles the activity's transfer flag with FileUploadManager for the current device,
     * reading the upload state by BLE MAC. If they differ, the manager's answer wins and the
     * selected fragment follows it; whenever a transfer is running, the upload view and its
     * progress are shown. For example, a local false with the manager reporting an upload at 40
     * shows upload controls at 40.
     */
    private void syncUploadState() {
        LogUtil.info(TAG, "syncUploadState: " + currentSelectDeviceMac);

        if (currentSelectDeviceMac != null) {
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(currentSelectDeviceMac);
            if (deviceInfo != null) {
                boolean isDeviceUploading = FileUploadManager.getInstance().isUploading(deviceInfo.getBleMac());
                LogUtil.info(TAG, "syncUploadState: " + isDeviceUploading);
                LogUtil.info(TAG, "syncUploadState: " + isTransferring);
                if (isDeviceUploading != isTransferring) {
                    isTransferring = isDeviceUploading;
                    if (selectedScreen == 1) {
                        screen1Fragment.setTransferring(isDeviceUploading);
                    } else if (selectedScreen == 2) {
                        screen2Fragment.setTransferring(isDeviceUploading);
                    }

                    if (isTransferring) {
                        int progress = FileUploadManager.getInstance().getUploadProgress(currentSelectDeviceMac);
                        if (selectedScreen == 1) {
                            screen1Fragment.showStartUploadControls();
                            screen1Fragment.updateUploadProgress(progress);
                        } else if (selectedScreen == 2) {
                            screen2Fragment.showStartUploadControls();
                            screen2Fragment.updateUploadProgress(progress);
                        }

                    }
                } else {
                    // Flags already agree; a running transfer still has its controls and progress
                    // redrawn, since the fragment views may be stale after the screen returns.
                    if (isTransferring) {
                        LogUtil.info(TAG, "syncUploadState: 正在传输文件");
                        int progress = FileUploadManager.getInstance().getUploadProgress(currentSelectDeviceMac);

                        if (selectedScreen == 1) {
                            screen1Fragment.showStartUploadControls();
                            screen1Fragment.updateUploadProgress(progress);
                        } else if (selectedScreen == 2) {
                            screen2Fragment.showStartUploadControls();
                            screen2Fragment.updateUploadProgress(progress);
                        }

                    }
                }
            }
        }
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
    public <T extends KClass<? extends Activity>> Object startForResultSync(T t,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }
}
