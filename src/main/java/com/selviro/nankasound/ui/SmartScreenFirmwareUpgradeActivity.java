/*
 * Shows the current device's firmware version and drives an OTA upgrade with progress feedback.
 * `initData` observes the OTA info `LiveData` and forces a reconnect of the current device by its
 * BLE MAC. On either reconnect outcome it requests fresh OTA info, and the observer renders it
 * through `updateUpgradeStateUI`. Tapping the upgrade label opens a confirm dialog whose confirm
 * button calls `startOta`. Listener callbacks are posted to the main thread to move the progress
 * bar and to show the success or failure state. A single `MsgDialogFragment` is shared by the
 * confirm, error and tips dialogs. System back is swallowed, so only the back arrow leaves the
 * screen.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.databinding.ActivityFirmwareUpgradeBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.BtUpgradeModel;
import com.selviro.nankasound.model.OtaInfo;
import com.selviro.nankasound.model.ShowOtaManager;
import com.selviro.nankasound.model.UpgradeError;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.BtUpgradeViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class SmartScreenFirmwareUpgradeActivity extends BaseJavaActivity<ActivityFirmwareUpgradeBinding> {

    private BtUpgradeViewModel viewModel;
    private Product product;
    /**
     * Shared by `showConfirmUpgradeDialog`, `showUpgradeConfirmDialog`, `showUpgradeErrorDialog`
     * and `showTipsDialog`. Each of them returns early while it is already added, so at most one
     * of these prompts is up.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    /**
     * True from `showLoadingDialog` until a successful `hideLoadingDialog`. `onProgress` reads it
     * so that the first progress report dismisses the loading dialog.
     */
    private boolean loadingDialogShowing = false;//Loading弹窗是否正在显示标识
    /**
     * Set when the error or tips dialog is shown. It is cleared only by the error dialog's confirm
     * and cancel handlers, and while set it blocks both of those dialogs.
     */
    private boolean errorDialogIsAdded = false;//升级失败btn点击过滤。

    @Override
    public ActivityFirmwareUpgradeBinding getViewBinding() {
       return ActivityFirmwareUpgradeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initCreate() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initView() {

        // With no current device, the name view keeps its layout text.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if(deviceInfo != null){
            binding.tvDeviceName.setText(deviceInfo.getDeviceName());
        }
    }

    @Override
    protected void initData() {
        viewModel =  new ViewModelProvider(this).get(BtUpgradeViewModel.class);
        // Fires for each OTA info value posted while the activity is at least started.
        // `isNeedUpgrade` picks which branch of `updateUpgradeStateUI` runs.
        viewModel.getOtaInfoLiveData().observe(this,(otaInfo)->{
            LogUtil.info(TAG,"OtaInfo "+otaInfo);
            updateUpgradeStateUI(otaInfo,viewModel.isNeedUpgrade(otaInfo));
        });

        DeviceInfo currentDeviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        // A null device yields a null MAC. The reconnect and the follow-up `getOtaInfo` run only
        // for a non-empty MAC.
        String bleMac = currentDeviceInfo == null ? null : currentDeviceInfo.getBleMac();
        if(!StringUtil.isNullOrEmpty(bleMac)){
            viewModel.disconnectAndReconnectCurrentDevice(bleMac, new ShowOtaManager.IConnectCallBack() {
                @Override
                public void onStart() {
                    LogUtil.info(TAG,"onStart"+bleMac);
                    showLoadingDialog();
                }

                @Override
                public void onSuccess() {
                    LogUtil.info(TAG,"onSuccess"+bleMac);
                    hideLoadingDialog();
                    // Both success and failure request OTA info, so the version is still fetched
                    // after a failed reconnect.
                    viewModel.getOtaInfo();
                }

                @Override
                public void onFail() {
                    LogUtil.info(TAG,"onFail"+bleMac);
                    hideLoadingDialog();
                    viewModel.getOtaInfo();
                }
            });
        }

    }
    //=============   更新UI界面 ===========================================
    //更新升级信息
    private void updateUpgradeInfoUI(String version, String upgradableVersion, boolean isNeedUpgrade){
        // Unlike `updateUpgradeStateUI`, also toggles `enabled`, resets the progress bar to 0 and
        // shows or hides the bar and its percentage text.
        hideLoadingDialog();

        if(isNeedUpgrade){
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version,version));
            binding.tvUpgradeableVersion.setText(getString(R.string.available_version,upgradableVersion));
            binding.tvUpgradeState.setText(R.string.upgrade_now);
            binding.clUpgradeTip.setVisibility(View.VISIBLE);
            binding.tvUpgradeState.setClickable(true);
            binding.tvUpgradeState.setEnabled(true);
            binding.progressBar.setProgress(0);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.tvProgressText.setVisibility(View.VISIBLE);
            updateProgressText(0);
        }else{
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version,version));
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

    /**
     * Renders an `OtaInfo` value. When an upgrade is needed, it shows the upgradable version and
     * the selected colour, makes the tip visible and the label clickable, and fills the bar to
     * 100. Otherwise it shows the latest-version text, hides the tip, disables clicks and empties
     * the bar.
     */
    private void updateUpgradeStateUI(OtaInfo otaInfo, boolean needUpdate) {
        if(needUpdate){
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version,otaInfo.getVersion()));
            binding.tvUpgradeableVersion.setText(getString(R.string.available_version,otaInfo.getUpgradableVersion()));
            binding.tvUpgradeState.setText(R.string.upgrade_now);
            binding.tvUpgradeState.setTextColor(getResources().getColor(R.color.text_color_selected));
            binding.clUpgradeTip.setVisibility(View.VISIBLE);
            binding.tvUpgradeState.setClickable(true);
            binding.progressBar.setProgress(100);
        }else{
            binding.tvCurrentVersion.setText(getString(R.string.firmware_version,otaInfo.getVersion()));
            binding.tvUpgradeableVersion.setText(R.string.latest_firmware_version);
            binding.tvUpgradeState.setText(R.string.upgrade_now);
            binding.tvUpgradeState.setTextColor(getResources().getColor(R.color.text_color_unselected));
            binding.clUpgradeTip.setVisibility(View.INVISIBLE);
            binding.tvUpgradeState.setClickable(false);
            binding.progressBar.setProgress(0);
        }
    }

    @Override
    protected void initListener() {
        //返回
        binding.ivBack.setOnClickListener((view)->{
            finish();
        });
        binding.tvUpgradeState.setOnClickListener((view)->{
            showConfirmUpgradeDialog();
        });
        // An enabled callback that does nothing consumes every system back press or gesture, so
        // leaving requires `ivBack`.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
               //空处理，不允许返回
            }
        });

    }

    /**
     * Writes the percentage text and slides it horizontally so its centre sits over the bar's
     * current fill point.
     */
    private void updateProgressText(int progress) {
        // 更新进度文本
        binding.tvProgressText.setText(progress + "%");

        // 计算tvProgressText的位置
        int progressBarWidth = binding.progressBar.getWidth();
        int textWidth = binding.tvProgressText.getWidth();

        // 计算进度文本的位置
        int progressBarStart = 0;  // ProgressBar 的起始位置
        // Example: progress 50, bar width 600 px and text width 80 px give 0 + 0.5 × 600 − 40 =
        // 260 px left margin. Before layout both widths are 0, so the margin is 0.
        int tvProgressLeftMargin = (int) (progressBarStart + (progress / 100f) * progressBarWidth) - textWidth / 2;

        // 设置tvProgressText的margin
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvProgressText.getLayoutParams();
        // The cast requires the text's parent to be a `ConstraintLayout`; only the left margin is
        // kept, and the others are reset to 0.
        layoutParams.setMargins(tvProgressLeftMargin,0,0,0);
        binding.tvProgressText.setLayoutParams(layoutParams);
    }



    //确认更新
    private void showConfirmUpgradeDialog() {
        // Taps before any OTA info has arrived are ignored because the `LiveData` value is still
        // null.
        OtaInfo otaInfo = viewModel.getOtaInfoLiveData().getValue();
        if(otaInfo == null){
            return;
        }

        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.upgrade_confirm_title));
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.upgrade_confirm,otaInfo.getUpgradableVersion()));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Clickability is turned off as soon as OTA starts, so further taps cannot open
                // another confirm dialog.
                startOta();
                binding.tvUpgradeState.setClickable(false);
            }

            @Override
            public void onCancel() {
                // The dismissal is posted through `HandlerUtil` onto the main thread.
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    hideLoadingDialog();
                });
            }
        });
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void startOta() {

        // The loading dialog stays up until the first progress report, success or failure.
        showLoadingDialog();

        // Every callback that touches views posts its work through
        // `HandlerUtil.runTaskOnMainThread`; `onFail` logs the error before posting.
        viewModel.startOta(new BtUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                LogUtil.info(TAG,"onStartOTA");
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    binding.tvUpgradeState.setTextColor(getResources().getColor(R.color.text_color_selected));
                });
            }

            @Override
            public void onProgress(int progress) {
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    binding.progressBar.setProgress(progress);
                    // Example: progress 37 shows the upgrading string followed by " 37%".
                    binding.tvUpgradeState.setText(getString(R.string.upgrading) + " " + progress+"%");
                    // Only the first progress report after showing the dialog dismisses it; later
                    // ones see the flag false and skip.
                    if(loadingDialogShowing){
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onSuccess() {
                LogUtil.info(TAG,"onSuccess");

                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    hideLoadingDialog();
                    onUpgradeSuccess();
                });

            }

            @Override
            public void onFail(UpgradeError upgradeError) {
                LogUtil.info(TAG,"onFail upgradeError = "+upgradeError);

                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    onUpgradeFail();
                    hideLoadingDialog();
                    showUpgradeErrorDialog(upgradeError);
                });
            }
        });
    }

    private void onUpgradeSuccess() {
        // Both the version line and the action label switch to the success text; the label's
        // clickability is left as `onConfirm` set it.
        binding.tvUpgradeableVersion.setText(R.string.upgrade_success);
        binding.tvUpgradeState.setText(R.string.upgrade_success);
        binding.tvUpgradeState.setTextColor(getResources().getColor(R.color.text_color_selected));
    }

    private void onUpgradeFail() {
        // Reveals the failure notice and keeps the label non-clickable, so a retry cannot be
        // started from it.
        binding.tvUpgradeFailed.setVisibility(View.VISIBLE);
        binding.tvUpgradeState.setClickable(false);
        binding.tvUpgradeState.setText(R.string.upgrade_failed);
        binding.tvUpgradeState.setTextColor(getResources().getColor(R.color.text_color_selected));
    }

    //显示确认更新弹窗
    private void showUpgradeConfirmDialog(String upgradableVersion) {

        // A null version shows nothing. Unlike `showConfirmUpgradeDialog`, this also requires
        // visibility and sets no title and no cancel-button flag on the shared dialog.
        if(upgradableVersion == null) return;

        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (isVisible) {
            msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
            msgDialogFragment.setMsg(getString(R.string.upgrade_confirm,upgradableVersion));
            msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm() {
                    startOta();
                    binding.tvUpgradeState.setClickable(false);
                }

                @Override
                public void onCancel() {
                    HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                        hideLoadingDialog();
                    });
                }
            });
            msgDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    // 显示升级错误提示的方法
    private void showUpgradeErrorDialog(UpgradeError upgradeError) {
        // 避免重复点击时重复显示弹窗
        if (msgDialogFragment.isAdded() || !isVisible || errorDialogIsAdded) {
            return;
        }

        // From here, no error or tips dialog can be shown until one of the two handlers below
        // resets the flag.
        errorDialogIsAdded = true; // 标识弹窗正在显示

        // 设置弹窗相关内容
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        // Shows the fixed failure string; `upgradeError` itself is only logged in `onFail`.
        msgDialogFragment.setMsg(getString(R.string.upgrade_failed));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // 重置标识，允许再次弹出
                errorDialogIsAdded = false;
            }

            @Override
            public void onCancel() {
                // 重置标识，允许再次弹出
                errorDialogIsAdded = false;
            }
        });

        // 显示弹窗
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    //关闭loading弹窗
    private void hideLoadingDialog() {
        if(isDestroyed()){
           return;
        }
        if (loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.dismiss();
            loadingDialogShowing =false;
        }
    }

    //显示Loading弹窗
    private void showLoadingDialog() {
            // Shows without checking `isAdded` or `isVisible`, unlike `hideLoadingDialog`. Its
            // callers are the reconnect `onStart` and `startOta`.
            loadingDialogFragment.show(getSupportFragmentManager(), TAG);
            loadingDialogShowing =true;
    }

    /**
     * 通用提示弹窗
     */
    private void showTipsDialog(String tips, MsgDialogFragment.OnDialogClick onDialogClick) {
        // 避免重复点击时重复显示弹窗
        if (msgDialogFragment.isAdded() || !isVisible || errorDialogIsAdded) {
            return;
        }

        // Shares the error-dialog flag, so while a tips or error dialog is pending neither can be
        // opened. Here the flag is cleared only if the caller's listener does so.
        errorDialogIsAdded = true; // 标识弹窗正在显示
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(tips);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        // Tips use a single confirm button with no cancel.
        msgDialogFragment.setShowConfirm(true);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        // Returns null; the `BtUpgradeViewModel` is created directly in `initData`.
        return null;
    }

    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        // Each of the four result-launch overrides returns null without starting any activity.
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
