/*
 * Shows an equalizer screen whose slider bars mirror the EqInfo held in EqViewModel and write
 * edited gains back for custom presets only. initData observes the EQ LiveData into updateEqUI,
 * closes the screen when the connection state turns false, and requests EQ info after a 2000 ms
 * delay; onResume and a title tap request it again. Preset indexes of 32 and above count as
 * custom: only then are the bars enabled, and only then do slide stops or the reset button save
 * and send gains. getEqViewData and setEqView convert between the bar's integer values and the
 * float gain arrays.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.itxca.msa.Result;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.EqConstant;
import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.EqInfo;
import com.selviro.nankasound.databinding.ActivityEqDSBinding;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.viewmodel.EqViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class DSEqActivity extends BaseJavaActivity<ActivityEqDSBinding> {
    private EqViewModel viewModel;
    /**
     * Applies the same custom-only save-then-send step as the slide-stop listener in initListener,
     * using the values currently on the bars.
     */
    private final SeekBar.OnSeekBarChangeListener eqSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            EqInfo eqInfo = viewModel.getEqInfoLiveData().getValue();
            if (eqInfo == null) {
                return;
            }
            // Indexes below 32 are the fixed presets, so their gains are never overwritten from
            // the bars.
            if (eqInfo.getIndex() >= 32) {
                viewModel.saveEqData(eqInfo.getIndex(), getEqViewData());
                viewModel.setEq(eqInfo.getIndex(), getEqViewData());
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public ActivityEqDSBinding getViewBinding() {
        return ActivityEqDSBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Sets the band count once: 10 bars for the two DEEP_SLEEP products and 5 for every other
        // product; with no current product the bar keeps its layout default.
        Product currentProduct = DeviceManager.getInstance().getCurrentProduct();
        if (currentProduct == null) {
            return;
        }
        if (currentProduct == Product.DEEP_SLEEP || currentProduct==Product.DEEP_SLEEP_NEW) {
            binding.eqBar.number(10);
        } else {
            binding.eqBar.number(5);
        }
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(EqViewModel.class);
        viewModel.getEqInfoLiveData().observe(this, this::updateEqUI);

        viewModel.getConnectStateLiveData().observe(this, connectState -> {
            if (!connectState) {
                finish();
            }
        });

        // Delays the first request by 2000 ms after the observers are attached, so the reply is
        // delivered to updateEqUI.
        binding.getRoot().postDelayed(() -> {
            viewModel.getEqInfo();
        }, 2000);
    }

    @Override
    protected void initListener() {

        binding.tvTitle.setOnClickListener((view) -> {
            viewModel.getEqInfo();
        });
        binding.ivBack.setOnClickListener(v -> finish());

        // Reads the values of every bar, not only the moved one, so the whole gain array is saved
        // and sent. On each path the callback returns null.
        binding.eqBar.setOnSlideStopListener((seekValue) -> {
            float[] eqViewData = getEqViewData();
            LogUtil.info("DSEqActivity", "获取到的数值:" + Arrays.toString(eqViewData));
            EqInfo eqInfo = viewModel.getEqInfoLiveData().getValue();
            LogUtil.info("DSEqActivity", "当前模式:" + eqInfo);
            if (eqInfo == null) {
                return null;
            }
            int index = eqInfo.getIndex();
            // For index 32, for example, the bar values are stored under 32 and then sent with
            // setEq; for index 5 nothing is written.
            if (index >= 32) {  //其他不处理
                eqViewData = getEqViewData();
                viewModel.saveEqData(index, eqViewData);
                viewModel.setEq(index, eqViewData);
            }
            return null;
        });
        // The two custom buttons select presets 32 and 33, matching the selection checks in
        // updateEqUI.
        binding.eqCustom1.setOnClickListener(v -> {
            viewModel.setEqCustom(32);
        });
        binding.eqCustom2.setOnClickListener(v -> {
            viewModel.setEqCustom(33);
        });
        binding.eqDefault.setOnClickListener(v -> {
            resetToDefault();
        });
        binding.eqResetting.setOnClickListener(v -> {
            reset();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.getEqInfo();

    }

    /**
     * The bars follow the reported gains even when disabled, so fixed presets still show their
     * curve. For index 33, for example, the bars become editable, eqCustom2 is selected and
     * eqDefault is not.
     */
    private void updateEqUI(EqInfo commonEqInfo) {
        LogUtil.info(TAG, "updateEqUI commonEqInfo = " + commonEqInfo);
        if (commonEqInfo == null) {
            return;
        }
        int index = commonEqInfo.getIndex();
        boolean isCustom = index >= 32;
        LogUtil.info(TAG, "updateEqUI isCustom = " + isCustom);
        setEqSeekBarEnable(isCustom);

        if (commonEqInfo.getGain() != null) {
            setEqView(commonEqInfo.getGain());
        }
        // Index 101 also selects the first custom button and 102 the second, alongside 32 and 33.
        binding.eqCustom1.setSelected(index == 101 || index == 32);
        binding.eqCustom2.setSelected(index == 102 || index == 33);
        binding.eqDefault.setSelected(!isCustom);
    }

    private void setEqView(float[] data) {
        LogUtil.info(TAG, "setEqView data =" + Arrays.toString(data));
        binding.eqBar.setValues(convertDataToProgressList(data));
    }

    /**
     * The cast truncates toward zero, so a gain of 3.7 shows as 3 and -2.5 as -2.
     */
    private List<Integer> convertDataToProgressList(float[] data) {
        List<Integer> intList = new ArrayList<>();
        for (float value : data) {
            intList.add((int) value);
        }
        return intList;
    }

    private void setEqSeekBarEnable(boolean enable) {
        binding.eqBar.setEnableSeekbar(enable);
    }

    /**
     * 获取View上的值
     */
    private float[] getEqViewData() {
        // Returns null when the bar has no values; otherwise each integer becomes a whole-number
        // float in bar order.
        List<Integer> values = binding.eqBar.getValues();
        if (values == null) {
            return null;
        }

        float[] data = new float[values.size()];
        for (int i = 0; i < values.size(); i++) {
            data[i] = values.get(i);
        }
        return data;
    }

    /**
     * 自定义模式下重置为默认增益
     */
    private void reset() {
        EqInfo eqInfo = viewModel.getEqInfoLiveData().getValue();
        if (eqInfo == null) {
            return;
        }
        int index = eqInfo.getIndex();
        if (index >= 32) {
            viewModel.saveEqData(index, EqConstant.DEFAULT_GAIN);
            viewModel.setEq(index, EqConstant.DEFAULT_GAIN);
        }
    }

    /**
     * 切换到默认模式
     */
    private void resetToDefault() {
        // Switches to preset 0 with the default gains and reports RESULT_OK to the caller without
        // closing the screen.
        viewModel.setEq(0, EqConstant.DEFAULT_GAIN);
        setResult(RESULT_OK);
    }

    /**
     * Maps the gain range -10..10 onto 0..100: a gain of 0 gives 50, and 5 gives (15 / 20) * 100 =
     * 75.
     */
    private int gainToProgress(float gain) {
        return (int) ((gain - (-10)) / (20) * 100);
    }

    /**
     * Inverse of gainToProgress: progress 75 gives 75 * 0.01 * 20 - 10 = 5.
     */
    private float progressToGain(int progress) {
        return (float) (progress * 0.01 * (20) + (-10));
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
