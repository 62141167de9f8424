/*
 * Runs the sleep-audio settings screen, where the user picks audio items and uploads the checked
 * ones to the connected device. initView sets up a two-page ViewPager2 and the back handling.
 * initData subscribes to the LiveData of an app-scoped SleepAudioViewModel and then posts the
 * first list request, the SPP connect and the OTA info query. The confirm button's label cycles
 * through edit, choose and upload, driven by the isChoose and isChecked flags on the list items.
 * Confirming an upload fills SleepAudioUploadViewModel and calls saveSleepAudioList, whose
 * listener hops to the main thread to drive the loading, progress, error and pause dialogs. A
 * device disconnect, or an SPP failure once its dialog is answered, closes the screen.
 */
package com.selviro.nankasound.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.ThemeUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.FragmentListAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.UpgradeError;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.ActivitySleepAudioSettingsBinding;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.SleepAudioUploadDialogFragment;
import com.selviro.nankasound.manager.YsKit;
import com.selviro.nankasound.model.FirmwareUpgradeModel;
import com.selviro.nankasound.ui.fragment.MySleepAudioFragment;
import com.selviro.nankasound.ui.fragment.SleepAudioDiyFragment;
import com.selviro.nankasound.ui.fragment.SleepAudioListFragment;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;
import com.selviro.nankasound.viewmodel.SleepAudioUploadViewModel;
import com.selviro.nankasound.viewmodel.SleepAudioViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SleepAudioSettingsActivity extends BaseJavaActivity<ActivitySleepAudioSettingsBinding> {
    /**
     * Pages of the ViewPager2 in adapter order: index 0 is the DIY page and index 1 is the list
     * page. currentPage and both setCurrentItem calls rely on this order.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final SleepAudioListFragment sleepAudioListFragment = new SleepAudioListFragment();
    private final SleepAudioDiyFragment whiteNoiseDiyListFragment = new SleepAudioDiyFragment();
    private final MySleepAudioFragment mySleepAudioFragment = new MySleepAudioFragment();

    /**
     * Index of the selected tab, starting at 0. The tab click handlers compare against it so that
     * tapping the tab already shown does nothing.
     */
    private int currentPage = 0;

    /**
     * Taken from YsKit's app scope rather than from this activity, so its state can outlive the
     * screen. The observers registered in initData are still bound to this activity's lifecycle.
     */
    private SleepAudioViewModel viewModel;
    /**
     * Activity-scoped. It holds the size tip and content text shown in the upload progress dialog,
     * filled from the list just before saving starts.
     */
    private SleepAudioUploadViewModel sleepAudioUploadViewModel;

    /**
     * One instance reused for the whole screen. The isAdded checks in showLoadingDialog and
     * hideLoadingDialog keep it from being shown twice or dismissed when absent.
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    /**
     * One progress dialog reused across all progress callbacks. Its click listener and maximum are
     * set only when it is first shown.
     */
    private final SleepAudioUploadDialogFragment sleepAudioUploadDialogFragment = new SleepAudioUploadDialogFragment();

    private DeviceViewModel deviceViewModel; // 设备状态监听
    /**
     * Written only by showLoadingDialog and hideLoadingDialog. A progress callback uses it to swap
     * the loading dialog for the progress dialog, and showUpgradeErrorDialog does nothing while it
     * is true.
     */
    private boolean loadingDialogShowing;     // Loading 弹窗是否正在显示

    private OnBackPressedCallback backPressedCallback;

    @Override
    public ActivitySleepAudioSettingsBinding getViewBinding() {
        return ActivitySleepAudioSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initCreate() {
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());

        fragmentList.add(whiteNoiseDiyListFragment);
        fragmentList.add(sleepAudioListFragment);

        binding.vpWhiteNoise.setUserInputEnabled(false);        //禁止用户滑动
        // With only two pages, a limit of 1 keeps both fragments alive whichever page is shown.
        binding.vpWhiteNoise.setOffscreenPageLimit(1);
        binding.vpWhiteNoise.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        // Enabled from the start, so every system back press comes here. If any item has isChoose
        // set, back only leaves choose mode and restores the gray Edit button; otherwise it
        // finishes. The same rule is repeated in the ivBack click handler.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
                if (list != null && !list.isEmpty()) {
                    // Example: three items with one isChoose true give collect of size 1, so
                    // choose mode is cleared and the activity stays open.
                    List<SleepAudioData> collect = list.stream().filter(SleepAudioData::isChoose).collect(Collectors.toList());
                    if (!collect.isEmpty()) {
                        viewModel.updateSleepAudioChooseUI(false);
                        binding.tvConfirm.setText(getString(R.string.btn_edit));
                        binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                        binding.tvConfirm.setBackground(AppCompatResources.getDrawable(SleepAudioSettingsActivity.this, R.drawable.bg_20_button_gray));
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        };
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initData() {
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        // Any false connection status finishes the screen, even in the middle of an upload.
        deviceViewModel.getConnectStatusLiveData().observe(this, isConnected -> {
            LogUtil.info(TAG, "设备连接状态变化1 isConnected:" + isConnected);
            if (!isConnected) {
                finish();
            }
        });
        viewModel = YsKit.getAppScopeViewModel(SleepAudioViewModel.class);
        sleepAudioUploadViewModel = new ViewModelProvider(this).get(SleepAudioUploadViewModel.class);
        // 观察助眠音频信息变化
        viewModel.getSleepAudioInfoLiveData().observe(this, this::updateSleepAudioCheckedUI);

        // 观察当前版本变化
        viewModel.getCurrentVersionLiveData().observe(this, currentVersion -> {
            // Both version observers act only once isVersionReady is true. Either value may arrive
            // second, so each observer reads the other's current LiveData value.
            if (viewModel.isVersionReady()) {
                String cloudVersion = viewModel.getCloudVersionLiveData().getValue();
                boolean needUpgrade = viewModel.isNeedUpgrade();
                updateUpgradeInfoUI(currentVersion, cloudVersion, needUpgrade);
            }
        });

        // 观察云版本变化
        viewModel.getCloudVersionLiveData().observe(this, cloudVersion -> {
            if (viewModel.isVersionReady()) {
                String currentVersion = viewModel.getCurrentVersionLiveData().getValue();
                boolean needUpgrade = viewModel.isNeedUpgrade();
                updateUpgradeInfoUI(currentVersion, cloudVersion, needUpgrade);
            }
        });

        // 观察SPP连接状态
        viewModel.getSppConnectLiveData().observe(this, success -> {
            // On success the OTA info is fetched again. On failure both dialog buttons finish, but
            // showTipsDialog returns early when the screen is not visible, and in that case the
            // activity stays open.
            if (success) {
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

        // Sets the confirm button by priority. Any checked item gives a blue Upload button;
        // otherwise any isChoose item gives a gray Choose button; otherwise a gray Edit button; a
        // null or empty list gives Choose. Example: items with (checked false, choose true) and
        // (false, false) produce Choose.
        viewModel.getSleepAudioListLiveData().observe(this, list -> {
            LogUtil.info("WhiteNoiseActivity", "WhiteNoiseActivity getSleepAudioList submitList: " + new Gson().toJson(list));
            if (list != null && !list.isEmpty()) {
                List<SleepAudioData> collect = list.stream().filter(SleepAudioData::isChecked).collect(Collectors.toCollection(ArrayList::new));
                if (!collect.isEmpty()) {
                    binding.tvConfirm.setText(getString(R.string.upload));
                    binding.tvConfirm.setTextColor(getColor(R.color.white));
                    binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_blue));
                } else {
                    List<SleepAudioData> collectChoose = list.stream().filter(SleepAudioData::isChoose).collect(Collectors.toCollection(ArrayList::new));
                    if (!collectChoose.isEmpty()) {
                        binding.tvConfirm.setText(getString(R.string.choose));
                        binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                        binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_gray));
                    } else {
                        binding.tvConfirm.setText(getString(R.string.btn_edit));
                        binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                        binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_gray));
                    }
                }
            } else {
                binding.tvConfirm.setText(getString(R.string.choose));
                binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_gray));
            }
        });

        viewModel.getSleepAudioItemsLiveData().observe(this, items -> {
            LogUtil.info("WhiteNoiseActivity", "WhiteNoiseActivity getSleepAudioItems: " + new Gson().toJson(items));
            // Raw items are wrapped in a SleepAudioInfo and handed back to the view model through
            // setSleepAudioList.
            SleepAudioInfo sleepAudioInfo = new SleepAudioInfo(items);
            viewModel.setSleepAudioList(sleepAudioInfo);
        });

        // Posted to the root view's message queue, so it runs after initData returns and all the
        // observers above are registered. The calls run in this order: list request, SPP connect,
        // OTA info. The OTA info is requested again when the SPP connection succeeds.
        binding.getRoot().post(() -> {
            // 初始化SPP连接
            viewModel.getSleepAudioList();
            viewModel.connectSpp();
            viewModel.getOtaInfo();
        });
    }

    /**
     * Passes the info to the view model, then hides the loading dialog on the main thread, because
     * this observer is the point where a pending load is treated as finished.
     */
    private void updateSleepAudioCheckedUI(SleepAudioInfo sleepAudioInfo) {
        viewModel.updateSleepAudioCheckedUI(sleepAudioInfo);
        HandlerUtil.getInstance().runTaskOnMainThread(this::hideLoadingDialog);
    }

    @Override
    protected void initListener() {
        // 点击监听
        binding.tvDiy.setOnClickListener(view -> {
            //避免重复点击
            if (currentPage == 0) return;
            currentPage = 0;

            binding.vDiyMark.setVisibility(View.VISIBLE);
            binding.vMyWhiteNoiseMark.setVisibility(View.GONE);
            binding.tvDiy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvMyWhiteNoise.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tvDiy.setTextColor(getResources().getColor(R.color.color_light_blue));
            binding.tvMyWhiteNoise.setTextColor(getResources().getColor(R.color.text_color_hint));
            // Passing false switches pages without the scroll animation.
            binding.vpWhiteNoise.setCurrentItem(0, false);
        });
        binding.tvMyWhiteNoise.setOnClickListener(view -> {
            //避免重复点击
            if (currentPage == 1) return;
            currentPage = 1;

            binding.vDiyMark.setVisibility(View.GONE);
            binding.vMyWhiteNoiseMark.setVisibility(View.VISIBLE);
            binding.tvDiy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tvMyWhiteNoise.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvDiy.setTextColor(getResources().getColor(R.color.text_color_hint));
            binding.tvMyWhiteNoise.setTextColor(getResources().getColor(R.color.color_light_blue));
            binding.vpWhiteNoise.setCurrentItem(1, false);
        });
        // Same rule as the system back callback: leave choose mode if any item is chosen,
        // otherwise finish.
        binding.ivBack.setOnClickListener(view -> {
            List<SleepAudioData> value = viewModel.getSleepAudioListLiveData().getValue();
            if (value != null && !value.isEmpty()) {
                List<SleepAudioData> collect = value.stream().filter(SleepAudioData::isChoose).collect(Collectors.toCollection(ArrayList::new));
                if (!collect.isEmpty()) {
                    viewModel.updateSleepAudioChooseUI(false);
                    binding.tvConfirm.setText(getString(R.string.btn_edit));
                    binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                    binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_gray));
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
        // 监听 Fragment之间的交互
        getSupportFragmentManager().setFragmentResultListener("NetAction", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                String action = result.getString("action");
                if ("showTip".equals(action)) {
                    // Falls back to two spaces when the bundle has no "tip" key.
                    String tip = result.getString("tip", "  ");
                    MsgDialogFragment.OnDialogClick onDialogClick = new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    showTipsDialog(tip, onDialogClick);
                }
            }
        });
        getSupportFragmentManager().setFragmentResultListener("DiyAction", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                result.getString("action");
            }
        });
        binding.tvConfirm.setOnClickListener(view -> {
            // FastClickUtil drops taps that come too close to the previous one.
            if (FastClickUtil.isFastClick()) return;
            List<SleepAudioData> value = viewModel.getSleepAudioListLiveData().getValue();
            if (value != null && !value.isEmpty()) {
                // The first tap only switches the items into choose mode. The list is then read
                // again, and the start dialog appears only when at least one item is checked, so
                // an unchecked list stops at choose mode.
                viewModel.updateSleepAudioChooseUI(true);
                List<SleepAudioData> checkedList = viewModel.getSleepAudioListLiveData().getValue();
                if (checkedList != null && !checkedList.isEmpty()) {
                    List<SleepAudioData> collect = checkedList.stream().filter(SleepAudioData::isChecked).collect(Collectors.toCollection(ArrayList::new));
                    if (!collect.isEmpty()) {
                        List<String> collect1 = collect.stream().map(SleepAudioData::getName).collect(Collectors.toCollection(ArrayList::new));
                        if (!collect1.isEmpty()) {
                            // Builds a name block that starts with a newline and separates names
                            // with ",\n". Example: names A and B give "\nA,\nB", which is inserted
                            // into the sleep_audio_upload_tip string.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("\n");
                            for (int i = 0; i < collect1.size(); i++) {
                                String item = collect1.get(i);
                                stringBuilder.append(item);
                                int j = i + 1;
                                if (j != collect1.size()) {
                                    stringBuilder.append(",\n");
                                }
                            }
                            showUpgradeStartDialog(getString(R.string.sleep_audio_upload_tip, stringBuilder.toString()));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen resets choose mode and the Edit button, then reloads both the
        // device list and the DIY list.
        viewModel.updateSleepAudioChooseUI(false);
        binding.tvConfirm.setText(getString(R.string.btn_edit));
        binding.tvConfirm.setTextColor(getColor(R.color.text_color));
        binding.tvConfirm.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_20_button_gray));
        viewModel.getSleepAudioList();
        viewModel.loadDiyAudioList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // viewModel is assigned in initData, so it is checked for null before use here and in
        // onDestroy.
        if (viewModel != null)
            viewModel.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null)
            viewModel.stopMusic();
    }

    private void saveSleepAudioList() {
        // The loading dialog is shown before saving and is replaced by the progress dialog on the
        // first progress event. The listener's callbacks post all UI work to the main thread
        // through HandlerUtil.
        showLoadingDialog();
        viewModel.saveSleepAudioList(this, new FirmwareUpgradeModel.IUpgradeListener() {
            @Override
            public void onStart() {
                // 升级开始
                LogUtil.info(TAG, "onStartOTA");
            }

            @Override
            public void onProgress(int progress) {
                LogUtil.info(TAG, "onProgressOTA progress = " + progress);
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    if (loadingDialogShowing) hideLoadingDialog();
                    // showProgressDialog does nothing once the dialog is added, so later progress
                    // events only update the bar, the size tip and the content.
                    showProgressDialog();
                    sleepAudioUploadDialogFragment.setProgress(progress);
                    // The size tip is applied only when the upload view model has a non-null value
                    // for it.
                    if (sleepAudioUploadViewModel != null && sleepAudioUploadViewModel.getProgressTipLiveData() != null && sleepAudioUploadViewModel.getProgressTipLiveData().getValue() != null) {
                        sleepAudioUploadDialogFragment.setSize(sleepAudioUploadViewModel.getProgressTipLiveData().getValue());
                    }
                    if (sleepAudioUploadViewModel != null)
                        sleepAudioUploadDialogFragment.setContent(sleepAudioUploadViewModel.getProgressContentLiveData().getValue());
                });
            }

            @Override
            public void onSuccess() {
                // 升级成功
                LogUtil.info(TAG, "onSuccess");
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    // Only marks the dialog as successful. The screen closes when the user
                    // confirms that dialog, in the handler set up in showProgressDialog.
                    sleepAudioUploadDialogFragment.setSuccess(true);
                });
            }

            @Override
            public void onFail(UpgradeError upgradeError) {
                // 升级失败
                LogUtil.info(TAG, "onFail upgradeError = " + upgradeError);
                HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                    // The loading dialog is hidden first because showUpgradeErrorDialog skips the
                    // dialog while loadingDialogShowing is true.
                    hideLoadingDialog();
                    hideProgressDialog();
                    showUpgradeErrorDialog(upgradeError);
                });
            }

            @Override
            public void onPause(String content, int code) {
                // code and content are passed on only to the log; the dialog always shows the
                // fixed low-battery message.
                HandlerUtil.getInstance().runTaskOnMainThread(() -> showUpgradePauseDialog(content, code));
            }
        });
    }

    private void updateUpgradeInfoUI(String currentVersion, String cloudVersion, boolean needUpgrade) {
        // Called once both versions are ready; it only dismisses the loading dialog.
        hideLoadingDialog();
    }

    /**
     * Looks up the fragment registered under the tag and dismisses it with state loss allowed, so
     * this also works after state is saved. Any exception is logged and swallowed.
     */
    private void dismissDialogByTag(String tag) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Error dismissing dialog: " + e.getMessage());
        }
    }

    private void showTipsDialog(String tips, MsgDialogFragment.OnDialogClick onDialogClick) {
        // isVisible is inherited state. Any dialog already under TAG is dismissed first, so only
        // one tip stays on screen.
        if (!isVisible) return;
        dismissDialogByTag(TAG);
        MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(tips);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideLoadingDialog() {
        // 检查Activity是否已经销毁
        if (isDestroyed()) {
            return;
        }

        // When the screen is not visible, nothing is dismissed and loadingDialogShowing stays
        // true.
        if (loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.dismiss();
            loadingDialogShowing = false;
        }
    }

    private void showLoadingDialog() {
        // Shows the dialog only when it is not already added and the screen is visible; only then
        // is the flag set.
        if (!loadingDialogFragment.isAdded() && isVisible) {
            loadingDialogFragment.show(getSupportFragmentManager(), TAG);
            loadingDialogShowing = true;
        }
    }

    private void showProgressDialog() {
        if (!sleepAudioUploadDialogFragment.isAdded() && isVisible) {
            // Progress callbacks report values in the range 0 to 100.
            sleepAudioUploadDialogFragment.setMaxProgress(100);// 进度范围0~100
            sleepAudioUploadDialogFragment.setOnDialogClick(new SleepAudioUploadDialogFragment.OnDialogClick() {
                @Override
                public void onConfirm(boolean success) {
                    LogUtil.info(TAG, "onConfirm:" + success);
                    // On confirm, whether the upload succeeded or not, the screen leaves choose
                    // mode, restores the Edit button, calls the view model's onCleared and
                    // finishes. Cancel does nothing.
                    viewModel.updateSleepAudioChooseUI(false);
                    binding.tvConfirm.setText(getString(R.string.btn_edit));
                    binding.tvConfirm.setTextColor(getColor(R.color.text_color));
                    binding.tvConfirm.setBackground(AppCompatResources.getDrawable(SleepAudioSettingsActivity.this, R.drawable.bg_20_button_gray));
                    viewModel.onCleared();
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            sleepAudioUploadDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    private void hideProgressDialog() {
        if (isDestroyed()) {
            return;
        }

        if (sleepAudioUploadDialogFragment.isAdded() && isVisible) {
            sleepAudioUploadDialogFragment.dismiss();
        }
    }

    private void showUpgradeErrorDialog(UpgradeError upgradeError) {
        LogUtil.info(TAG, "FragmentManager is state saved, skip showing dialog" + upgradeError);
        // A connection error shows only a short toast, whatever the visibility. Any other error
        // shows a warning dialog unless the screen is invisible or the loading dialog is up.
        if (upgradeError == UpgradeError.CONNECT_ERROR) {
            ToastUtils.showShort(getString(R.string.device_connect_error));
            return;
        }
        // 不可见或加载弹窗显示中时跳过弹窗显示
        if (!isVisible || loadingDialogShowing) {
            return;
        }

        dismissDialogByTag(TAG);
        MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.upgrade_failed));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showUpgradePauseDialog(String content, int code) {
        if (!isVisible) return;
        LogUtil.info(TAG, "showUpgradePauseDialog code = " + code + " content = " + content);
        dismissDialogByTag(TAG);
        MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
        // Shows the same low-battery message for every pause. Confirm resumes the upgrade with a
        // fixed code argument, and cancel aborts it through the view model.
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(getString(R.string.low_battery_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.upgradeContinue(100013);
            }

            @Override
            public void onCancel() {
                viewModel.cancelUpgrade();
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    // 展示开始上传音频弹窗
    private void showUpgradeStartDialog(String content) {
        // The warning icon is reused for the upload prompt.
        if (!isVisible) return;
        LogUtil.info(TAG, "showUpgradePauseDialog content = " + content);
        dismissDialogByTag(TAG);
        MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
        msgDialogFragment.setIconResId(R.drawable.ic_ota_warning);
        msgDialogFragment.setMsg(content);
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {

                // The current list goes to the upload view model before saving starts, because the
                // progress callbacks read that view model's tip and content LiveData.
                List<SleepAudioData> list = viewModel.getSleepAudioListLiveData().getValue();
                sleepAudioUploadViewModel.setTipAndContent(list);
                saveSleepAudioList();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }
}
