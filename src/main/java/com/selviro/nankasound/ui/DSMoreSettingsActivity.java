/*
 * Settings screen for the current audio device: it shows and edits the device name, game mode,
 * function lock, left/right balance, timer shutdown and phone media volume, and links to key,
 * prompt-sound, firmware and user-guide screens. LiveData observers registered in initData update
 * the widgets. onResume asks the view model for connection status, balance, lock and sleep-report
 * state, and the answers come back through those observers. A connect event fetches the name, the
 * game mode when supported, and product info from the web API, which fills the user-guide URL.
 * User edits go out through view model setters, and results show in a shared message dialog.
 * onResume uses viewModel, so it depends on initData having assigned it first.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.ActivityUtil;
import com.selviro.lib.util.LocationUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.PermissionsUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.Constant;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.protocol.GameMode;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.databinding.ActivityMoreSettingsDSBinding;
import com.selviro.nankasound.dialog.EditDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.TimePickerDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.WookApi;
import com.selviro.nankasound.utils.AppUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DSMoreSettingsActivity extends BaseJavaActivity<ActivityMoreSettingsDSBinding> {
    /**
     * Assigned in initData; null until then, so every handler that calls it relies on initData
     * having run.
     */
    private DeviceViewModel viewModel;

    /**
     * One dialog instance shared by the tip, result, Bluetooth, location and permission prompts;
     * each show method returns early while it is added, so a second message arriving while one is
     * open is dropped, not queued.
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    private final EditDialogFragment editDialogFragment = new EditDialogFragment();

    private final TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();

    /**
     * Stays empty until a product-info response supplies a page, so tapping the user guide before
     * that passes an empty URL.
     */
    private String userGuideUrl = "";

    /**
     * Set in setupVolumeControl and used by setVolume.
     */
    private AudioManager audioManager;

    @Override
    public ActivityMoreSettingsDSBinding getViewBinding() {
        return ActivityMoreSettingsDSBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // With no current product the game-mode row keeps the visibility given by the layout.
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product != null) {
            binding.slGameMode.setVisibility(product.isSupportGameMode() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        // The version label is a fixed literal and is not read from the package.
        binding.tvAppVersionName.setText("v1.0.40");
        // Requests the name up front, before any connect event, so the label can fill even if the
        // connection observer never fires.
        getDeviceInfoByProduct();
        viewModel.getDeviceNameLiveData().observe(this, name -> binding.tvDeviceName.setText(name));
        // Only GameMode.GAME checks the switch; any other mode unchecks it.
        viewModel.getGameModeLiveData().observe(this, gameMode -> binding.stGameMode.setChecked(gameMode == GameMode.GAME));
        viewModel.getLowPowerTipLiveData().observe(this, isOpen -> {
        });
        viewModel.getShutdownTipLiveData().observe(this, isOpen -> {
        });
        viewModel.getTouchTipLiveData().observe(this, isOpen -> {
        });
        // 1 to 254 counts as a successful set and is formatted into the message, 255 means the
        // timer was cancelled, and anything else (0, negatives, above 255) reports failure.
        viewModel.getTimerShutdownLiveData().observe(this, time -> {
            if (time > 0 && time < 255) {
                showMsgDialog(true, getString(R.string.set_timer_shutdown_success, time + ""));
            } else if (time == 255) {
                showMsgDialog(true, getString(R.string.cancel_timer_shutdown_success));
            } else {
                showMsgDialog(false, getString(R.string.set_timer_shutdown_failed));
            }
        });

        viewModel.getVolumeBalanceLiveData().observe(this, volume -> {
            // Scales the reported balance by 5 and shifts by 10 onto the seek bar; e.g. 1.2
            // becomes 6 and progress 16.
            int value = Math.round((float) (volume * 5));
            binding.sbVolumeBalance.setProgress(value + 10);

            // Both labels show the magnitude, but visibility picks the side: left for value <= 0,
            // right for value >= 0, so at 0 both show "0".
            binding.tvVolumeBalanceLeftValue.setText(Math.abs(value) + "");
            binding.tvVolumeBalanceRightValue.setText(Math.abs(value) + "");
            binding.tvVolumeBalanceLeftValue.setVisibility(value <= 0 ? View.VISIBLE : View.INVISIBLE);
            binding.tvVolumeBalanceRightValue.setVisibility(value < 0 ? View.INVISIBLE : View.VISIBLE);
        });

        // Device balance arrives already in seek-bar units, so unlike the observer above it is not
        // scaled; e.g. -3 gives progress 7 with the left label showing "3" and the right hidden.
        viewModel.getBalanceLREarsLiveData().observe(this, volume -> {
            LogUtil.info("AppLog", "getBalanceLREarsLiveData----value:" + volume);
            updateProgressText(volume);
            int value = Math.round(volume);
            // The seek bar is centred at 10, so a balance of 0 sits in the middle
            binding.sbVolumeBalance.setProgress(value + 10);

            binding.tvVolumeBalanceLeftValue.setText(Math.abs(value) + "");
            binding.tvVolumeBalanceRightValue.setText(Math.abs(value) + "");
            binding.tvVolumeBalanceLeftValue.setVisibility(value <= 0 ? View.VISIBLE : View.INVISIBLE);
            binding.tvVolumeBalanceRightValue.setVisibility(value < 0 ? View.INVISIBLE : View.VISIBLE);
        });

        viewModel.getFunctionLockLiveData().observe(this, isLock -> {
            binding.stFunctionLock.setChecked(isLock);
        });

        viewModel.getSleepReportSwitchLiveData().observe(this, isOpen -> {
        });

        // A disconnect is ignored; only a connect re-reads name, game mode and product info.
        viewModel.getConnectStatusLiveData().observe(this, isConnect -> {
            if (isConnect) {
                viewModel.getDeviceName();
                Product product = DeviceManager.getInstance().getCurrentProduct();
                if (product != null) {
                    if (product.isSupportGameMode()) {
                        viewModel.getGameMode();
                    }
                    getProductInfo(String.valueOf(product.getProductId()));
                }
            }
        });

    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        binding.stFunctionLock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only taps are forwarded: when the lock observer calls setChecked the switch is not
            // pressed, so the device's own state is not sent back to it.
            if (!buttonView.isPressed()) {
                return;
            }

            if (isChecked) {
                viewModel.setFunctionLock(true);
            } else {
                viewModel.setFunctionLock(false);
            }
        });

        binding.clKeySetting.setOnClickListener(v -> ActivityUtil.jump(this, DSKeySettingActivity.class));

        binding.slPromptSound.setOnClickListener(v -> ActivityUtil.jump(this, PromptSoundActivity.class));

        binding.clDeviceNameModify.setOnClickListener(v -> showEditNameDialog());

        binding.clFactoryReset.setOnClickListener(v -> showFactoryResetDialog());

        binding.clOtaUpgrade.setOnClickListener(v -> ActivityUtil.jump(this, FirmwareUpgradeActivity.class));

        binding.clUserGuide.setOnClickListener(v -> {
            AppUtil.jumpInnerWeb(this, getString(R.string.user_guide), userGuideUrl);
        });

        // Runs here so audioManager is set before any volume change can reach setVolume.
        setupVolumeControl();

        binding.clTimerShutdown.setOnClickListener(v -> showTimePickDialog());

        binding.sbVolumeBalance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to the signed balance; e.g. progress 13 gives 3, shown on the
                // right label only.
                int value = progress - 10;
                binding.tvVolumeBalanceLeftValue.setVisibility(value <= 0 ? View.VISIBLE : View.INVISIBLE);
                binding.tvVolumeBalanceRightValue.setVisibility(value < 0 ? View.INVISIBLE : View.VISIBLE);

                binding.tvVolumeBalanceLeftValue.setText(String.valueOf(Math.abs(value)));
                binding.tvVolumeBalanceRightValue.setText(String.valueOf(Math.abs(value)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.info(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
                // The device is updated once when the drag ends, not for every intermediate step,
                // sending the same signed value (progress - 10) the labels show.
                viewModel.setBalanceLREars(seekBar.getProgress() - 10);
            }
        });

    }

    @Override
    public void initEvent() {

    }

    @NonNull
    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    @Override
    public void initCreate() {

    }

    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> options,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> clazz,
            Function0<? extends ActivityOptionsCompat> options, Function1<? super Intent, Unit> params,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> options,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T clazz,
            Function0<? extends ActivityOptionsCompat> options, Function1<? super Intent, Unit> params,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The connect-status answer drives the observer that refreshes name, game mode and product
        // info.
        viewModel.getConnectStatus();

        viewModel.getBalanceLREars();

        viewModel.getFunctionLock();

        viewModel.getSleepReportSwitch();
    }

    /**
     * Called with the unshifted balance; the label shows progress / 20 and is moved so its centre
     * sits that fraction along the seek bar. E.g. progress 10, bar 400 px, text 40 px: 0.5 × 400 −
     * 20 = 180 px left margin. Before layout both widths read 0, so the margin is 0.
     */
    private void updateProgressText(int progress) {
        binding.tvProgressText.setText((progress / 20.0f) + "");
        int sbWidth = binding.sbVolumeBalance.getWidth();
        int textWidth = binding.tvProgressText.getWidth();
        ConstraintLayout.LayoutParams textViewLayoutParams = (ConstraintLayout.LayoutParams) binding.tvProgressText.getLayoutParams();
        int margin = (int) ((progress / 20.0f) * sbWidth) - textWidth / 2;
        textViewLayoutParams.setMargins(margin, 0, 0, 0);
        binding.tvProgressText.setLayoutParams(textViewLayoutParams);
    }

    private void getDeviceInfoByProduct() {
        viewModel.getDeviceName();
    }

    private void setupVolumeControl() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Range and start value are read once from the media stream; changes made elsewhere while
        // the screen is open are not reflected.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        binding.sbDetailSound.setMax(maxVolume);
        binding.sbDetailSound.setProgress(currentVolume);
        String text = getString(R.string.alarm_volume_tip, currentVolume);
        binding.tvDetailSound.setText(text);
        binding.sbDetailSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the initial setProgress above from writing the volume
                // back to the system.
                if (fromUser) {
                    setVolume(progress);
                    String text = getString(R.string.alarm_volume_tip, progress);
                    binding.tvDetailSound.setText(text);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setVolume(int progress) {
        // FLAG_SHOW_UI makes the system volume panel appear for each change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
    }

    private void showEditNameDialog() {
        // Skips when the dialog is already showing or the activity's isVisible flag is false, so
        // repeated taps open it only once.
        if (editDialogFragment.isAdded()) return;
        if (!isVisible) return;
        editDialogFragment.setTitle(getString(R.string.rename_devices));
        editDialogFragment.setHintText(getString(R.string.rename_devices));
        // Pre-fills the dialog with whatever name the label currently shows.
        editDialogFragment.setLastEditText(binding.tvDeviceName.getText().toString());
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(@NonNull String config) {
                // The name must encode to at most 31 bytes in the default charset (UTF-8 on
                // Android), so multi-byte characters count more; e.g. 11 three-byte characters
                // make 33 bytes and are rejected.
                if (StringUtil.isNullOrEmpty(config) || config.getBytes().length >= 32) {
                    showMsgDialog(false, getString(R.string.modification_failed));
                    return;
                }

                viewModel.setDeviceName(config);
                // Success is shown right after the request is sent; no reply from the device is
                // awaited.
                showMsgDialog(true, getString(R.string.modification_successful));
            }

            @Override
            public void onCancel() {
            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showFactoryResetDialog() {
        // Nothing reaches the device unless the user confirms.
        showTipsDialog(getString(R.string.factory_reset_tips), new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.factoryReset();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sets only title, message and listener; icon and button visibility keep whatever the last use
     * of the shared dialog left.
     */
    private void showTipsDialog(String tips, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) return;
        if (!isVisible) return;

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(tips);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        if (msgDialogFragment.isAdded()) return;
        if (!isVisible) return;

        // Result popups have no buttons, close on outside touch and pass a 3000 ms delay to the
        // dialog.
        msgDialogFragment.setIconResId(isSuccess ? R.drawable.ic_ok : R.drawable.ic_error);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setShowConfirm(false);
        msgDialogFragment.setTouchOutside(true);
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setDelayMillis(3000L);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void getProductInfo(String pid) {
        // The request is asynchronous; the URL changes only when the response is successful and
        // both body and data are present, and a failure is only logged.
        WookApi.create().getProductInfoCustom(pid).enqueue(new Callback<ProductInfoResponse>() {
            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                if (!response.isSuccessful()) return;
                ProductInfoResponse productInfoResponse = response.body();
                if (productInfoResponse == null) return;
                ProductInfo productInfo = productInfoResponse.getData();
                LogUtil.info("getProductInfo", "getProductInfo = " + productInfo);
                if (productInfo == null) return;
                // Overwrites the URL with whatever page the server returns, which may itself be
                // null.
                userGuideUrl = productInfo.getInstructionsPage();
            }

            @Override
            public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                LogUtil.info("getProductInfo", t.getMessage());
            }
        });
    }

    private void showTimePickDialog() {
        if (timePickerDialogFragment.isAdded()) return;
        if (!isVisible) return;

        // The dialog's cancel action is labelled as stopping the timer and is routed to
        // cancelTimerShutdown below.
        timePickerDialogFragment.setCancelText(getString(R.string.stop_timer_shutdown));
        timePickerDialogFragment.setShutdownTimer(true);
        timePickerDialogFragment.setSelectedListener(new TimePickerDialogFragment.OnSelectedListener() {
            @Override
            public void onSelected(int hour, int minute, int second) {
                // Sends the total in minutes and drops seconds; e.g. 1 h 30 min sends 90.
                viewModel.setTimerShutdown(hour * 60 + minute);
            }

            @Override
            public void onCancel() {
                viewModel.cancelTimerShutdown();
            }
        });
        timePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Unlike the tip and result dialogs, this prompt does not check isVisible before showing.
     */
    private void showOpenBluetoothTip() {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.please_open_bluetooth));
        msgDialogFragment.setMsg(getString(R.string.open_bluetooth_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirm opens the system Bluetooth settings page.
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showOpenLocationTip() {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.location_disable));
        msgDialogFragment.setMsg(getString(R.string.location_open_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Confirm hands off to LocationUtil to open the location settings.
                LocationUtil.jumpLocationSetting(DSMoreSettingsActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Collects only the permissions not yet granted; the Set drops duplicates and an empty array
     * means all are granted.
     */
    private String[] getNeedGrantPermission() {
        Set<String> needRequestPermissionList = new HashSet<>();
        // Build.VERSION_CODES.R is API 30, so Android 12 (API 31) and later use the V31 list.
        String[] permissions = Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                ? Constant.PERMISSIONS_V31 : Constant.PERMISSIONS;
        for (String permission : permissions) {
            if (!PermissionsUtil.checkPermission(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }

        return needRequestPermissionList.toArray(new String[0]);
    }

    /**
     * Shows a cancelable tips dialog with the caller's listener, guarded only by isAdded.
     */
    private void showPermissionDialog(String tips, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) return;

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setMsg(tips);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

}
