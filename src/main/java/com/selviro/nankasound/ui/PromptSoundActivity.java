/*
 * Shows eight on/off switches for device prompt sounds and keeps them in step with
 * DeviceViewModel. Each switch mirrors a ViewModel LiveData, and a user tap writes the new state
 * back through the matching setter. On every resume the connection status is requested. When
 * connected and the current product is DEEP_SLEEP or DEEP_SLEEP_NEW, all eight settings are read
 * from the device; a disconnect closes the screen. The class also holds dialog helpers for factory
 * reset, messages and a shutdown timer, plus a product-info lookup through WookApi; each dialog
 * helper reuses one fragment instance.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.response.ProductInfo;
import com.selviro.nankasound.data.response.ProductInfoResponse;
import com.selviro.nankasound.databinding.ActivityPromptSoundBinding;
import com.selviro.nankasound.dialog.EditDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.TimePickerDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.model.WookApi;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromptSoundActivity extends BaseJavaActivity<ActivityPromptSoundBinding> {

    /**
     * Created in initData and used by onResume and every listener, so those rely on initData
     * having run first.
     */
    private DeviceViewModel viewModel;
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();

    /**
     * Stays empty until getProductInfo gets a successful response with product data, then holds that
     * product's instructions page.
     */
    private String userGuideUrl = "";

    @Override
    public ActivityPromptSoundBinding getViewBinding() {
        return ActivityPromptSoundBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        Product product = DeviceManager.getInstance().getCurrentProduct();
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        // Each observer only sets a switch; the isPressed guard in initListener keeps these
        // programmatic changes from being sent back to the device.
        viewModel.getCallPromptSoundLiveData().observe(this, aBoolean -> binding.stCallPromptSound.setChecked(aBoolean));
        viewModel.getMaxPromptSoundLiveData().observe(this, aBoolean -> binding.stMaxPromptSound.setChecked(aBoolean));
        viewModel.getAncPromptSoundLiveData().observe(this, aBoolean -> binding.stAncPromptSound.setChecked(aBoolean));
        viewModel.getLsPromptSoundLiveData().observe(this, aBoolean -> binding.stLsPromptSound.setChecked(aBoolean));
        viewModel.getTouchPromptSoundLiveData().observe(this, aBoolean -> binding.stTouchPromptSound.setChecked(aBoolean));
        viewModel.getOffPromptSoundLiveData().observe(this, aBoolean -> binding.stOffPromptSound.setChecked(aBoolean));
        viewModel.getLowPromptSoundLiveData().observe(this, aBoolean -> binding.stLowPromptSound.setChecked(aBoolean));
        viewModel.getConnectPromptSoundLiveData().observe(this, aBoolean -> binding.stConnectPromptSound.setChecked(aBoolean));

        viewModel.getConnectStatusLiveData().observe(this, connectStatus -> {
            if (connectStatus) {
                Product product = DeviceManager.getInstance().getCurrentProduct();
                // No reads are issued for other products, and the null check keeps an unknown
                // product out of this branch.
                if (product != null && (product == Product.DEEP_SLEEP || product == Product.DEEP_SLEEP_NEW)) {
                    viewModel.getMaxPromptSound();
                    viewModel.getAncPromptSound();
                    viewModel.getLsPromptSound();
                    viewModel.getTouchPromptSound();
                    viewModel.getOffPromptSound();
                    viewModel.getLowPromptSound();
                    viewModel.getConnectPromptSound();
                    viewModel.getCallPromptSound();
                }
            } else {
                // A lost connection closes the screen rather than leaving switches that no longer
                // match the device.
                finish();
            }
        });

    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        binding.stCallPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked from the LiveData observers also fires this listener. isPressed is only
            // true during a user touch, so only real taps reach the device.
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setCallPromptSound(isChecked);
        });

        binding.stMaxPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setMaxPromptSound(isChecked);
        });
        binding.stAncPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setAncPromptSound(isChecked);
        });
        binding.stLsPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setLsPromptSound(isChecked);
        });
        binding.stTouchPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setTouchPromptSound(isChecked);
        });
        binding.stOffPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setOffPromptSound(isChecked);
        });
        binding.stLowPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setLowPromptSound(isChecked);
        });
        binding.stConnectPromptSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            viewModel.setConnectPromptSound(isChecked);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting the status on every return triggers the observer in initData, which re-reads
        // all eight settings or closes the screen.
        viewModel.getConnectStatus();
    }

    private void showFactoryResetDialog() {
        // Confirm calls viewModel.factoryReset; cancel does nothing.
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

    private void showTipsDialog(String content, MsgDialogFragment.OnDialogClick onDialogClick) {
        // showTipsDialog and showMsgDialog share msgDialogFragment, so whichever is showing blocks
        // the other, and setters from an earlier call stay in effect unless reset.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        // isVisible is inherited; while it is false the request is dropped rather than shown on a
        // hidden screen.
        if (!isVisible) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(content);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        if (msgDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        // A status-only dialog: its icon depends on the result, it has no buttons, touching
        // outside dismisses it, and the fragment is given a 3000 ms delay.
        msgDialogFragment.setIconResId(isSuccess ? R.drawable.ic_ok : R.drawable.ic_error);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setShowConfirm(false);
        msgDialogFragment.setTouchOutside(true);
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setDelayMillis(3000L);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    private void getProductInfo(String productCode) {
        // An asynchronous Retrofit call, so the method returns before either callback runs.
        WookApi.create().getProductInfoCustom(productCode).enqueue(new Callback<ProductInfoResponse>() {

            @Override
            public void onResponse(Call<ProductInfoResponse> call, Response<ProductInfoResponse> response) {
                // HTTP errors and an empty body are ignored, leaving userGuideUrl unchanged.
                if (response.isSuccessful()) {
                    ProductInfoResponse productInfoResponse = response.body();
                    if (productInfoResponse != null) {
                        ProductInfo productInfo = productInfoResponse.getData();
                        LogUtil.info("getProductInfo", "getProductInfo = " + productInfo);
                        if (productInfo != null) {
                            userGuideUrl = productInfo.getInstructionsPage();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductInfoResponse> call, Throwable t) {
                // Network failures are only logged.
                LogUtil.info("getProductInfo", t.getMessage());
            }

        });

    }

    private void showTimePickDialog() {
        if (timePickerDialogFragment.isAdded()) {
            return;
        }

        if (!isVisible) {
            return;
        }

        timePickerDialogFragment.setCancelText(getString(R.string.stop_timer_shutdown));
        timePickerDialogFragment.setShutdownTimer(true);
        timePickerDialogFragment.setSelectedListener(new TimePickerDialogFragment.OnSelectedListener() {
            @Override
            public void onSelected(int hour, int minute, int second) {
                // Converts the choice to whole minutes and drops the seconds, so 1 h 30 min 45 s
                // sends 90.
                viewModel.setTimerShutdown(hour * 60 + minute);
            }

            @Override
            public void onCancel() {
                // The cancel button carries the stop-timer label, so cancelling the picker calls
                // cancelTimerShutdown rather than just closing.
                viewModel.cancelTimerShutdown();
            }
        });
        timePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showEditNameDialog() {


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
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> options,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> activityClass,
            Function0<? extends ActivityOptionsCompat> options, Function1<? super Intent, Unit> intentBuilder,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> options,
            Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T activityClass,
            Function0<? extends ActivityOptionsCompat> options, Function1<? super Intent, Unit> intentBuilder,
            Continuation<? super Result> continuation) {
        return null;
    }

}
