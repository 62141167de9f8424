/*
 * Lets the user choose, for each tap gesture on the left or right earbud, which function the
 * earbud runs, using the state held in DSKeySettingViewModel. The UiInfo LiveData drives
 * updateKeySettingUI, which fills each gesture row for the side stored in currentDeviceSide. The
 * side buttons change that field and redraw. Tapping a row opens one shared picker dialog listing
 * the functions the device reports. The chosen function is sent with setUi. onResume calls
 * getConnectionState; a true connection state makes the observer request UI info, and a false one
 * closes the screen. The reset button sets each visible gesture to NONE and then requests UI info
 * again.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;
import com.selviro.nankasound.data.UiInfo;
import com.selviro.nankasound.databinding.ActivityKeySettingDSBinding;
import com.selviro.nankasound.dialog.PickerDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.viewmodel.DSKeySettingViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class DSKeySettingActivity extends BaseJavaActivity<ActivityKeySettingDSBinding> {
    /**
     * One dialog instance is reused for every gesture row; showSelectDialog resets its data,
     * listener and default position on each opening.
     */
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    private DSKeySettingViewModel viewModel;
    /**
     * The side that every row display, picker and reset acts on. It starts as LEFT in initData and
     * changes only through the side buttons.
     */
    private DeviceSide currentDeviceSide;

    @Override
    public ActivityKeySettingDSBinding getViewBinding() {
        return ActivityKeySettingDSBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // With no current product the method returns early and every row keeps its layout
        // visibility. Otherwise only double, triple and four-tap rows are shown, whatever the
        // product.
        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return;
        }

        binding.keyClickOne.setVisibility(View.GONE);
        binding.keyClickTwo.setVisibility(View.VISIBLE);
        binding.keyClickThree.setVisibility(View.VISIBLE);
        binding.keyClickFour.setVisibility(View.VISIBLE);
        binding.keyClickLong.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        currentDeviceSide = DeviceSide.LEFT;
        viewModel = new ViewModelProvider(this).get(DSKeySettingViewModel.class);

        // The observer ignores the value it is given; updateKeySettingUI reads the LiveData's
        // current value again, so side switches can reuse the same method.
        viewModel.getUiInfoLiveData().observe(this, uiInfo -> updateKeySettingUI());

        // The connection observer is what requests UI info. This screen requests it only here,
        // after the reset button and after some picker choices.
        viewModel.getConnectionStateLiveData().observe(this, connectionState -> {
            if (connectionState) {
                viewModel.getUIInfo();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());

        // The disabled button marks the active side, so the side already shown cannot be chosen
        // again.
        binding.tvDeviceSideLeft.setOnClickListener(v -> {
            currentDeviceSide = DeviceSide.LEFT;
            binding.tvDeviceSideRight.setEnabled(true);
            binding.tvDeviceSideLeft.setEnabled(false);
            updateKeySettingUI();
        });
        binding.tvDeviceSideRight.setOnClickListener(v -> {
            currentDeviceSide = DeviceSide.RIGHT;
            binding.tvDeviceSideRight.setEnabled(false);
            binding.tvDeviceSideLeft.setEnabled(true);
            updateKeySettingUI();
        });

        // The product is read once when the listeners are set and captured by every row's lambda,
        // so it may be null, and a later product change does not reach these dialogs.
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        binding.keyClickOne.setOnClickListener(v -> {
            showSelectDialog(currentDeviceSide, UiAction.CLICK, currentProduct);
        });
        binding.keyClickTwo.setOnClickListener(v -> {
            showSelectDialog(currentDeviceSide, UiAction.DOUBLE_CLICK, currentProduct);
        });
        binding.keyClickThree.setOnClickListener(v -> {
            showSelectDialog(currentDeviceSide, UiAction.TRIPLE_HIT, currentProduct);
        });
        binding.keyClickFour.setOnClickListener(v -> {
            showSelectDialog(currentDeviceSide, UiAction.FOUR_TAP, currentProduct);
        });
        binding.keyClickLong.setOnClickListener(v -> {
            showSelectDialog(currentDeviceSide, UiAction.LONG_PRESS, currentProduct);
        });

        // Visibility decides which gestures are reset, so this list stays in step with the rows
        // shown by initView. With those settings, double, triple and four tap become NONE, while
        // single click and long press keep their functions.
        binding.keyResetting.setOnClickListener(v -> {
            if (binding.keyClickOne.getVisibility() == View.VISIBLE) {
                viewModel.setUi(currentDeviceSide, UiAction.CLICK, UiFunction.NONE);
            }
            if (binding.keyClickTwo.getVisibility() == View.VISIBLE) {
                viewModel.setUi(currentDeviceSide, UiAction.DOUBLE_CLICK, UiFunction.NONE);
            }
            if (binding.keyClickThree.getVisibility() == View.VISIBLE) {
                viewModel.setUi(currentDeviceSide, UiAction.TRIPLE_HIT, UiFunction.NONE);
            }
            if (binding.keyClickFour.getVisibility() == View.VISIBLE) {
                viewModel.setUi(currentDeviceSide, UiAction.FOUR_TAP, UiFunction.NONE);
            }
            if (binding.keyClickLong.getVisibility() == View.VISIBLE) {
                viewModel.setUi(currentDeviceSide, UiAction.LONG_PRESS, UiFunction.NONE);
            }
            // Requests fresh info so the rows show the reset functions.
            viewModel.getUIInfo();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.getConnectionState();
    }

    private void updateKeySettingUI() {
        // Fills all five rows, hidden ones included, from the left or right fields of the latest
        // UiInfo. Nothing changes while no info has arrived.
        UiInfo uiInfo = viewModel.getUiInfoLiveData().getValue();
        LogUtil.info(TAG, "updateKeySettingUI:" + uiInfo);
        if (uiInfo == null) {
            return;
        }
        if (currentDeviceSide == DeviceSide.LEFT) {
            binding.keyClickOne.setContent(getString(getUiFunctionString(uiInfo.getLeftOneClickFunction())));
            binding.keyClickTwo.setContent(getString(getUiFunctionString(uiInfo.getLeftTwoClickFunction())));
            binding.keyClickThree.setContent(getString(getUiFunctionString(uiInfo.getLeftThreeClickFunction())));
            binding.keyClickFour.setContent(getString(getUiFunctionString(uiInfo.getLeftFourClickFunction())));
            binding.keyClickLong.setContent(getString(getUiFunctionString(uiInfo.getLeftLongClickFunction())));
        } else {
            binding.keyClickOne.setContent(getString(getUiFunctionString(uiInfo.getRightOneClickFunction())));
            binding.keyClickTwo.setContent(getString(getUiFunctionString(uiInfo.getRightTwoClickFunction())));
            binding.keyClickThree.setContent(getString(getUiFunctionString(uiInfo.getRightThreeClickFunction())));
            binding.keyClickFour.setContent(getString(getUiFunctionString(uiInfo.getRightFourClickFunction())));
            binding.keyClickLong.setContent(getString(getUiFunctionString(uiInfo.getRightLongClickFunction())));
        }

    }

    private @StringRes
    int getUiFunctionString(UiFunction action) {
        // A null function or a missing current product both show the text for none, so with no
        // product every row reads none.
        if (action == null) {
            return R.string.none;
        }


        Product product = DeviceManager.getInstance().getCurrentProduct();
        if (product == null) {
            return R.string.none;
        }
        // The sleep mode function uses different text on the two DEEP_SLEEP products; every other
        // function has one text for all products.
        int sleepModeResId = R.string.music_sleep_mode;
        if (product == Product.DEEP_SLEEP || product==Product.DEEP_SLEEP_NEW) {
            sleepModeResId = R.string.p4_music_sleep_mode;
        }
        switch (action) {
            case NONE:
                return R.string.none;
            case CALLBACK:
                return R.string.callback;
            case ANC_SWITCH:
                return R.string.anc_switch;
            case GAME_MODE:
                return R.string.game_mode;
            case PLAY_OR_PAUSE:
                return R.string.play_or_pause;//音乐播放或暂停
            case SLEEP_MODE:
                return sleepModeResId;//音乐睡眠模式
            case DECREASE_VOLUME:
                return R.string.decrease_volume;
            case INCREASE_VOLUME:
                return R.string.increase_volume;
            case NEXT_SONG:
                return R.string.next_song;
            case PREVIOUS_SONG:
                return R.string.previous_song;
            case VOICE_ASSISTANT:
                return R.string.voice_assistant;
            // Functions not listed here also show as none.
            default:
                return R.string.none;
        }
    }


    private void showSelectDialog(DeviceSide deviceSide, UiAction action, Product product) {
        // Returns without showing if the dialog is already added, so fast repeated taps cannot
        // open it twice. It also returns when the screen is not visible or is destroyed, when no
        // UiInfo has arrived, or when the device reports no selectable functions.
        if (pickerDialogFragment.isAdded()) {
            return;
        }
        if (!isVisible || isDestroyed()) {
            return;
        }

        UiInfo uiInfo = viewModel.getUiInfoLiveData().getValue();
        if (uiInfo == null) {
            return;
        }
        List<UiFunction> uiFunctionList = uiInfo.getUiFunctionList();
        if (uiFunctionList == null || uiFunctionList.isEmpty()) {
            return;
        }
        // The picker starts on the gesture's current function. indexOf gives -1 if that function
        // is not in the reported list, and the value stays 0 for a side other than LEFT or RIGHT.
        int defaultPosition = 0;
        if (deviceSide == DeviceSide.LEFT) {
            switch (action) {
                case CLICK:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getLeftOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getLeftTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getLeftThreeClickFunction());
                    break;
                case FOUR_TAP:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getLeftFourClickFunction());
                    break;
                case LONG_PRESS:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getLeftLongClickFunction());
                    break;
            }
        } else if (deviceSide == DeviceSide.RIGHT) {
            switch (action) {
                case CLICK:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getRightOneClickFunction());
                    break;
                case DOUBLE_CLICK:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getRightTwoClickFunction());
                    break;
                case TRIPLE_HIT:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getRightThreeClickFunction());
                    break;
                case FOUR_TAP:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getRightFourClickFunction());
                    break;
                case LONG_PRESS:
                    defaultPosition = uiFunctionList.indexOf(uiInfo.getRightLongClickFunction());
                    break;
            }
        }

        // The labels are built in the same order as uiFunctionList, so a picked position maps
        // directly back to its UiFunction.
        List<String> dataList = new ArrayList<>();
        for (UiFunction uiFunction : uiFunctionList) {
            dataList.add(getString(getUiFunctionString(uiFunction)));
        }

        pickerDialogFragment.setData(dataList);
        // Uses the side, gesture and function list captured for this opening, not
        // currentDeviceSide at selection time.
        pickerDialogFragment.setSelectedListener((position, text) -> {
            UiFunction uiFunction = uiFunctionList.get(position);
            viewModel.setUi(deviceSide, action, uiFunction);

            // Only the DEEP_SLEEP products request UI info again after a choice; for other
            // products the rows update only when the LiveData changes by other means.
            if (product == Product.DEEP_SLEEP ||product==Product.DEEP_SLEEP_NEW) {
                viewModel.getUIInfo();
            }
        });
        pickerDialogFragment.setDefaultPosition(defaultPosition);
        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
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
