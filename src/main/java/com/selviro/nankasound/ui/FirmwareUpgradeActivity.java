/*
 * Runs the firmware upgrade screen. It connects to the current device over SPP, shows the device's
 * firmware version against the cloud version, and runs an OTA upgrade with a live progress bar. On
 * start, initData shows a loading dialog and calls connectSpp. A successful connection triggers
 * getOtaInfo. The version observers then redraw the screen through updateUpgradeInfoUI once the
 * view model reports both versions ready. Tapping the upgrade button applies product-specific
 * checks, then goes confirm dialog → startOta. The listener callbacks post their UI work to the
 * main thread. For PID_WING, a version read over BLE replaces the view model's current version,
 * and battery levels can block the upgrade.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.databinding.ActivityFirmwareUpgradeBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.FirmwareUpgradeModel;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.utils.LiveDataBus;
import com.selviro.nankasound.viewmodel.FirmwareUpgradeViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * The screen state lives in the fields below and in the view model's LiveData. The abstract hooks
 * near the end of the class are filled with empty bodies or null returns.
 */
public class FirmwareUpgradeActivity extends BaseJavaActivity<ActivityFirmwareUpgradeBinding> {


    /**
     * Assigned in initData. The back and upgrade click handlers dereference it, so they rely on
     * initData having already run.
     */
    private FirmwareUpgradeViewModel viewModel;

    /**
     * One instance serves the confirm, pause, error, exit and tips dialogs. Each show method
     * returns early while it is added, so at most one is on screen and a later request is dropped,
     * not queued.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();


    /**
     * Set by showLoadingDialog and cleared only when hideLoadingDialog actually dismisses.
     * onProgress reads it to close the loading dialog on the first progress report.
     */
    private boolean loadingDialogShowing = false;
    /**
     * Set by both the error dialog and the tips dialog, and cleared by the buttons of either
     * dialog. While it is set, neither of those dialogs can be shown.
     */
    private boolean errorDialogIsAdded = false;


    /**
     * Read once in initData. It decides which version is compared, whether battery gating applies,
     * and whether the success label stays clickable.
     */
    private Product product;
    /**
     * Battery levels arrive through eventDeviceInfoUpdate, and only for PID_WING. Both stay 0
     * until a report comes, and the click handler treats 0/0 as "not yet reported".
     */
    private int powerL;
    private int powerR;
    /**
     * When non-empty, this replaces the view model's current version both on screen and in
     * isNeedUpgrade.
     */
    private String currentXHVersion;

    @Override
    public ActivityFirmwareUpgradeBinding getViewBinding() {
        return ActivityFirmwareUpgradeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // When there is no current device, the name keeps its layout default.
        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo != null) {
            binding.tvDeviceName.setText(currentDeviceInfo.getDeviceName());
        }
    }

    @Override
    protected void initData() {
        product = DeviceManager.getInstance().getCurrentProduct();
        // Only PID_WING subscribes to the bus and asks the device for its version and battery.
        // Other products use the view model's versions alone.
        if (product == Product.PID_WING) {
            BleScanManager.INSTANCE.getHXFirmwareVersion();
            LiveDataBus.INSTANCE.<String>with("eventGetFirmwareVersion").observe(this, new Observer<String>() {
                @Override
                public void onChanged(String firmwareVersion) {
                    LogUtil.info(TAG, "getFirmwareVersion:" + firmwareVersion);

                    // Only stored, with no redraw. It takes effect the next time either version
                    // observer fires.
                    currentXHVersion = firmwareVersion;
                }
            });
            LiveDataBus.INSTANCE.<DeviceInfoBean>with("eventDeviceInfoUpdate").observe(this,(DeviceInfoBean deviceInfoBean) -> {
                    powerL = deviceInfoBean.getPowerL();
                    powerR = deviceInfoBean.getPowerR();
                }

            );

            // The reply comes back through the eventDeviceInfoUpdate observer above, which fills
            // powerL and powerR.
            BleScanManager.INSTANCE.getBattery(null);
        }

        viewModel = new ViewModelProvider(this).get(FirmwareUpgradeViewModel.class);
        // Left empty. The upgrading flag is read directly with getValue in the back handlers.
        viewModel.getIsUpgradingLiveData().observe(this, aBoolean -> {

        });

        viewModel.getProductInfoLiveData().observe(this, productInfo -> {
            binding.tvUpdateContentTip.setText(productInfo.getFirmwareUpdateDesc());
        });


        // Both version observers make the same choice. Nothing is drawn until isVersionReady
        // returns true, so whichever observer fires at that point does the render.
        viewModel.getCurrentVersionLiveData().observe(this, currentVersion -> {
            if (!TextUtils.isEmpty(currentXHVersion)) {
                if (viewModel.isVersionReady()) {
                    // The BLE-read version is both shown and compared, so the cloud version is
                    // checked against what the device reported.
                    updateUpgradeInfoUI(currentXHVersion, viewModel.getCloudVersionLiveData().getValue(), viewModel.isNeedUpgrade(currentXHVersion));
                }
            } else {
                if (viewModel.isVersionReady()) {
                    updateUpgradeInfoUI(currentVersion, viewModel.getCloudVersionLiveData().getValue(), viewModel.isNeedUpgrade(null));
                }
            }

        });

        viewModel.getCloudVersionLiveData().observe(this, cloudVersion -> {
            // This callback only carries the cloud value, so the current version is read back from
            // its LiveData.
            String currentVersion = viewModel.getCurrentVersionLiveData().getValue();
            if (!TextUtils.isEmpty(currentXHVersion)) {
                if (viewModel.isVersionReady()) {
                    updateUpgradeInfoUI(currentXHVersion, cloudVersion, viewModel.isNeedUpgrade(currentXHVersion));
                }
            } else {
                if (viewModel.isVersionReady()) {
                    updateUpgradeInfoUI(currentVersion, cloudVersion, viewModel.isNeedUpgrade(null));
                }
            }

        });

        // On success the next step is getOtaInfo. On failure a tips dialog is shown whose confirm
        // and cancel both close the screen.
        viewModel.getSppConnectLiveData().observe(this, connect -> {
            if (connect) {
                viewModel.getOtaInfo();
            } else {
                showTipsDialog(getString(R.string.spp_connect_fail), new MsgDialogFragment.OnDialogClick() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        });

        // The loading dialog stays up until updateUpgradeInfoUI hides it once versions are ready.
        showLoadingDialog();
        viewModel.connectSpp();
    }

    /**
     * Hides the loading dialog, then fills the version rows. Both branches reset progress to 0 and
     * keep the same button label. They differ only in the available-version text, the visibility
     * of the tip and progress widgets, and whether the button can be tapped.
     */
    private void updateUpgradeInfoUI(String currentVersion, String cloudVersion, boolean needUpgrade) {
        hideLoadingDialog();
        if (needUpgrade) {
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version, currentVersion));
            binding.tvUpgradeableVersion.setText(getString(R.string.available_version, cloudVersion));
            binding.tvUpgradeState.setText(R.string.upgrade_now);
            binding.clUpgradeTip.setVisibility(View.VISIBLE);
            binding.tvUpgradeState.setClickable(true);
            binding.tvUpgradeState.setEnabled(true);
            binding.progressBar.setProgress(0);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.tvProgressText.setVisibility(View.VISIBLE);
            // At progress 0 the label's left margin becomes -tvWidth/2, which centres it on the
            // bar's start.
            updateProgressText(0);
        } else {
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version, currentVersion));
            binding.tvUpgradeableVersion.setText(R.string.latest_firmware_version);
            binding.tvUpgradeState.setText(R.string.upgrade_now);
            binding.clUpgradeTip.setVisibility(View.INVISIBLE);
            binding.tvUpgradeState.setClickable(false);
            binding.tvUpgradeState.setEnabled(false);
            binding.progressBar.setProgress(0);
            binding.progressBar.setVisibility(View.INVISIBLE);
            binding.tvProgressText.setVisibility(View.INVISIBLE);
            updateProgressText(0);
        }

    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> {
            // A null value means no upgrade state has been posted yet, and it is handled like
            // false. Only true leads to the exit confirmation.
            if (viewModel.getIsUpgradingLiveData().getValue() == null) {
                finish();
                return;
            }
            if (!viewModel.getIsUpgradingLiveData().getValue()) {
                finish();
                return;
            }

            showExitDialog();
        });

        // The button's behaviour splits three ways on product. Every branch waits for
        // isVersionReady and a positive isNeedUpgrade before asking for confirmation.
        binding.tvUpgradeState.setOnClickListener(v -> {
            if (product == Product.DEEP_SLEEP) {
                // After a successful DEEP_SLEEP upgrade, onUpgradeSuccess sets this text and
                // leaves the button clickable, so a second tap closes the screen. The check
                // compares the displayed text against the string resource.
                if (binding.tvUpgradeState.getText().equals(getString(R.string.upgrade_success))) {
                    LogUtil.info(TAG, "upgrade success");
                    finish();
                } else {
                    LogUtil.info(TAG, "upgrade start");
                    if (viewModel.isVersionReady()) {
                        if (viewModel.isNeedUpgrade(null)) {
                            showUpgradeConfirmDialog(viewModel.getCloudVersionLiveData().getValue());
                        }
                    }
                }
            } else if (product == Product.PID_WING) {
                LogUtil.info(TAG, "upgrade start");
                if (viewModel.isVersionReady()) {
                    if (viewModel.isNeedUpgrade(currentXHVersion)) {
                        // Each side needs at least 60. Example: powerL 80 and powerR 45 shows the
                        // tip and stops. If both are 0 no report has arrived yet, so the battery
                        // is requested again and the next tap uses the new values. The tip's
                        // buttons only clear errorDialogIsAdded.
                        if (powerL < 60 || powerR < 60) {
                            if ((powerL == 0) && (powerR == 0)) {
                                BleScanManager.INSTANCE.getBattery(null);
                            }
                            showTipsDialog(getString(R.string.ota_tips1), new MsgDialogFragment.OnDialogClick() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            return;
                        }
                        showUpgradeConfirmDialog(viewModel.getCloudVersionLiveData().getValue());
                    }
                }
            } else {
                LogUtil.info(TAG, "upgrade start");
                if (viewModel.isVersionReady()) {
                    if (viewModel.isNeedUpgrade(null)) {
                        showUpgradeConfirmDialog(viewModel.getCloudVersionLiveData().getValue());
                    }
                }
            }
        });

        // Mirrors the ivBack handler, so the system back gesture also asks for confirmation while
        // an upgrade runs.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewModel.getIsUpgradingLiveData().getValue() == null) {
                    finish();
                    return;
                }
                if (!viewModel.getIsUpgradingLiveData().getValue()) {
                    finish();
                    return;
                }

                showExitDialog();
            }
        });
    }

    private void updateProgressText(int progress) {
        binding.tvProgressText.setText(progress + "%");
        int progressBarWidth = binding.progressBar.getWidth();
        int tvWidth = binding.tvProgressText.getWidth();
        // Centre the percentage label above the current progress position
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.tvProgressText.getLayoutParams();
        // Example: bar width 600, label width 60, progress 50 gives 0.5*600-30 = 270. Before
        // layout both widths are 0, so the margin is 0.
        params.setMargins((int) ((progress / 100f) * progressBarWidth) - tvWidth / 2, 0, 0, 0);
        binding.tvProgressText.setLayoutParams(params);
    }

    /**
     * The loading dialog stays up until the first onProgress. Every callback posts its work
     * through HandlerUtil to the main thread before touching views or dialogs.
     */
    private void startOta() {
        showLoadingDialog();
        viewModel.startOTA(new FirmwareUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                LogUtil.info(TAG, "onStartOTA");
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                });
            }

            @Override
            public void onProgress(int progress) {
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    binding.progressBar.setProgress(progress);
                    binding.tvUpgradeState.setText(R.string.upgrading);
                    updateProgressText(progress);
                    // Only the first progress report after showLoadingDialog dismisses it. Later
                    // reports see the flag false and skip the call.
                    if (loadingDialogShowing) {
                        hideLoadingDialog();
                    }

                });
            }

            @Override
            public void onSuccess() {
                LogUtil.info(TAG, "onSuccess");
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    onUpgradeSuccess();

                });
            }

            @Override
            public void onFail(UpgradeError upgradeError) {
                LogUtil.info(TAG, "onFail upgradeError = " + upgradeError);
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    // Marks the failure on screen and drops the loading dialog before the error
                    // dialog is requested. The error type itself is only logged.
                    onUpgradeFail();
                    hideLoadingDialog();
                    showUpgradeErrorDialog(upgradeError);

                });
            }

            @Override
            public void onPause(String reason, int position) {
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    // The reason and position are only logged inside the dialog method. The
                    // message shown is always the low-battery tip.
                    showUpgradePauseDialog(reason, position);
                });
            }
        });
    }

    private void onUpgradeSuccess() {
        // Only DEEP_SLEEP keeps the button tappable, which lets its click handler finish the
        // screen. Other products are left with a non-clickable success label.
        binding.tvUpgradeState.setClickable(product == Product.DEEP_SLEEP);
        binding.tvUpgradeableVersion.setText(R.string.upgrade_success);
        binding.tvUpgradeState.setText(R.string.upgrade_success);
    }

    private void onUpgradeFail() {
        binding.tvUpgradeFailed.setVisibility(View.VISIBLE);
        binding.tvUpgradeState.setClickable(false);
        binding.tvUpgradeState.setText(R.string.upgrade_failed);
    }

    /**
     * Returns silently when the cloud version is null, when the shared dialog is already added, or
     * when the activity is not visible.
     */
    private void showUpgradeConfirmDialog(String cloudVersion) {
        if (cloudVersion == null) {
            return;
        }
        if (msgDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.upgrade_confirm, cloudVersion));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                startOta();
                // Disabled right after starting so a second tap cannot launch another OTA.
                // onUpgradeFail keeps it disabled too.
                binding.tvUpgradeState.setClickable(false);
            }

            @Override
            public void onCancel() {
                // Cancel only hides the loading dialog, which is not showing at this point unless
                // it was left up earlier. No upgrade was started.
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    hideLoadingDialog();
                });

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showUpgradePauseDialog(String reason, int position) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        LogUtil.info(TAG, "showUpgradePauseDialog code = " + position + " content = " + reason);

        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.low_battery_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirm resumes the paused upgrade with this constant as given. Cancel abandons
                // it through cancelUpgrade.
                viewModel.upgradeContinue(100013);
            }

            @Override
            public void onCancel() {
                viewModel.cancelUpgrade();
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    private void showUpgradeErrorDialog(UpgradeError upgradeError) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (errorDialogIsAdded) {
            return;
        }
        // Set before showing, so a second failure report while this dialog is open is dropped by
        // the flag check as well as by isAdded.
        errorDialogIsAdded = true;
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.upgrade_failed));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                errorDialogIsAdded = false;
            }

            @Override
            public void onCancel() {
                errorDialogIsAdded = false;
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Reached only while the upgrading flag is true. Confirm aborts the OTA before closing. Cancel
     * leaves the upgrade running.
     */
    private void showExitDialog() {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.upgrade_exit_tip));
        msgDialogFragment.setMsg(getString(R.string.upgrade_exit_confirm));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.abortOTA();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideLoadingDialog() {
        // When this returns early, loadingDialogShowing stays true. The next onProgress will then
        // try to dismiss the dialog again.
        if (isDestroyed()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (loadingDialogFragment.isAdded()) {
            loadingDialogFragment.dismiss();
            loadingDialogShowing = false;
        }
    }

    /**
     * There is no isAdded check here. It is called once from initData and once per startOta.
     */
    private void showLoadingDialog() {
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
        loadingDialogShowing = true;
    }

    /**
     * Subject to the same three gates as the error dialog. It wraps the caller's listener so
     * errorDialogIsAdded is cleared before the caller's action runs.
     */
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick listener) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (errorDialogIsAdded) {
            return;
        }
        errorDialogIsAdded = true;
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                errorDialogIsAdded = false;
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                errorDialogIsAdded = false;
                listener.onCancel();
            }
        });
        // Only the confirm button is shown, so the listener's onCancel is reached only if the
        // dialog itself routes another action there.
        msgDialogFragment.setShowConfirm(true);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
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

    /**
     * This and the three result-launch overrides below start nothing and return null.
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
    public <T extends KClass<? extends Activity>> Object startForResultSync(T t,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }
}
