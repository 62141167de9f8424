/*
 * Lets the user pick one of four alarm ringtones, plays a bundled raw sound as a preview for the
 * pick, and returns the chosen index (1 to 4) to the caller. initData reads the requested index
 * from the intent and asks the view model which of the four keys is selected. It then ticks the
 * matching checkbox, starts that box's preview and posts the index into the alarm-item LiveData.
 * Row clicks and checkbox taps both end in ringtones1 to ringtones4, which clear the other three
 * boxes and set that LiveData, so the LiveData holds the one shared selection. The back button
 * sends that value back with result code 4, onPause pauses playback and onDestroy stops it.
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
import com.selviro.nankasound.data.response.RingtonesData;
import com.selviro.nankasound.databinding.ActivityRingtonesBinding;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.viewmodel.RingtonesViewModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * @Desc : 铃声选择，选中结果 1-4 返回给闹钟设置页面
 */
public class RingtonesActivity extends BaseJavaActivity<ActivityRingtonesBinding> {

    /**
     * Stays null until initData runs, which is why onPause and onDestroy check it before use.
     */
    private RingtonesViewModel viewModel;

    @Override
    public ActivityRingtonesBinding getViewBinding() {
        return ActivityRingtonesBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        DeviceManager.getInstance().getCurrentProduct();
    }

    @Override
    protected void initData() {
        // Scoped to this activity, so rotation and other configuration changes get the same view
        // model instance back.
        viewModel = new ViewModelProvider(this).get(RingtonesViewModel.class);

        //观察选中的铃声
        viewModel.getAlarmItemRingtonesLiveData().observe(RingtonesActivity.this, alarmItemRingtones -> {
            // Only logs; for example a value of 3 prints "3    11" with its binary form.
            LogUtil.info(TAG, "alarmItemRingtones = " + alarmItemRingtones + "    " + Integer.toBinaryString(alarmItemRingtones));
        });
        //观察铃声列表
        viewModel.getRingtonesDataListLiveData().observe(RingtonesActivity.this, ringtonesDataList -> {
            LogUtil.info(TAG, "ringtonesDataList = " + ringtonesDataList);
        });
        //获取铃声列表
        viewModel.getRingtonesDataList(RingtonesActivity.this);

        //获取上个页面传递过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to ringtone 1 when the caller sent no request extra.
            int request = intent.getIntExtra("ringtones_request_key", 1);
            //获取各铃声的选中状态
            Map<String, Boolean> ringtones = viewModel.getRingtones(request);
            Boolean ringtones1 = ringtones.get("ringtones_1_key");
            Boolean ringtones2 = ringtones.get("ringtones_2_key");
            Boolean ringtones3 = ringtones.get("ringtones_3_key");
            Boolean ringtones4 = ringtones.get("ringtones_4_key");
            // The four checks run in order, and each true entry pauses the player before starting
            // its own preview.
            if (Boolean.TRUE.equals(ringtones1)) {
                binding.cbRingtones1ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int beautifulSoundRes = R.raw.dingding;
                // The raw resource id is passed as its decimal string; the two middle fields are
                // left null.
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(beautifulSoundRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            } else {
                binding.cbRingtones1ClickArrow.setChecked(false);
            }
            if (Boolean.TRUE.equals(ringtones2)) {
                binding.cbRingtones2ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.quanfei;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            } else {
                binding.cbRingtones2ClickArrow.setChecked(false);
            }
            if (Boolean.TRUE.equals(ringtones3)) {
                binding.cbRingtones3ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.maopao;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            } else {
                binding.cbRingtones3ClickArrow.setChecked(false);
            }
            if (Boolean.TRUE.equals(ringtones4)) {
                binding.cbRingtones4ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.qidi;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            } else {
                binding.cbRingtones4ClickArrow.setChecked(false);
            }
            //设置LiveData的值
            viewModel.getAlarmItemRingtonesLiveData().postValue(request);
        } else {
            // Without an intent the selection defaults to ringtone 1.
            viewModel.getAlarmItemRingtonesLiveData().postValue(1);
        }
    }

    @Override
    protected void initListener() {
        //返回
        binding.ivBack.setOnClickListener(view -> {
            Intent intent = new Intent(RingtonesActivity.this, AlarmSettingActivity.class);
            // The LiveData holds a boxed Integer, so Java picks the Serializable overload of
            // putExtra, and the caller can still read it with getIntExtra.
            intent.putExtra("ringtones_response_key", viewModel.getAlarmItemRingtonesLiveData().getValue());
            // The caller must match on result code 4, not RESULT_OK, to read the chosen ringtone.
            setResult(4, intent);
            finish();
        });
        //点击铃声1
        binding.clRingtones1Click.setOnClickListener(view -> {
            // A row tap starts a preview only when its box is not already checked, so tapping the
            // current pick does not restart the sound; ringtones1 still runs and reasserts the
            // selection.
            if (
                    !binding.cbRingtones1ClickArrow.isChecked()) {
                // Setting the box from code fires its change listener, but that listener returns
                // at once because the box itself is not pressed.
                binding.cbRingtones1ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int beautifulSoundRes = R.raw.dingding;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(beautifulSoundRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            }
            // Runs after the preview has started, so the other boxes are cleared and the LiveData
            // is set to 1.
            ringtones1();
        });
        //点击铃声2
        binding.clRingtones2Click.setOnClickListener(view -> {
            if (
                    !binding.cbRingtones2ClickArrow.isChecked()) {
                binding.cbRingtones2ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.quanfei;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            }
            // Same flow as row 1, with index 2 and its own sound.
            ringtones2();
        });
        //点击铃声3
        binding.clRingtones3Click.setOnClickListener(view -> {
            if (!binding.cbRingtones3ClickArrow.isChecked()) {
                binding.cbRingtones3ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.maopao;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            }
            // Same flow as row 1, with index 3.
            ringtones3();
        });
        //点击铃声4
        binding.clRingtones4Click.setOnClickListener(view -> {
            if (!binding.cbRingtones4ClickArrow.isChecked()) {
                binding.cbRingtones4ClickArrow.setChecked(true);
                //暂停播放
                viewModel.pauseMusic();
                //播放模拟音乐
                int brakeRes = R.raw.qidi;
                RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
                viewModel.playMusic(ringtonesData);
            }
            // Same flow as row 1, with index 4.
            ringtones4();
        });

        //铃声1
        binding.cbRingtones1ClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes made from code, such as ringtones2 clearing this box, so only a real
            // touch on the box reacts.
            if (!buttonView.isPressed()) {
                return;
            }
            // Forces the box back on, so tapping a checked box cannot clear it; unlike a row tap,
            // this path always restarts the preview.
            buttonView.setChecked(true);
            ringtones1();
            //暂停播放
            viewModel.pauseMusic();
            //播放模拟音乐
            int beautifulSoundRes = R.raw.dingding;
            RingtonesData ringtonesData = new RingtonesData(String.valueOf(beautifulSoundRes), null, null, true);
            viewModel.playMusic(ringtonesData);
        });
        //铃声2
        binding.cbRingtones2ClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            buttonView.setChecked(true);
            ringtones2();
            //暂停播放
            viewModel.pauseMusic();
            //播放模拟音乐
            int brakeRes = R.raw.quanfei;
            RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
            viewModel.playMusic(ringtonesData);
        });
        //铃声3
        binding.cbRingtones3ClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            buttonView.setChecked(true);
            ringtones3();
            //暂停播放
            viewModel.pauseMusic();
            //播放模拟音乐
            int brakeRes = R.raw.maopao;
            RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
            viewModel.playMusic(ringtonesData);
        });
        //铃声4
        binding.cbRingtones4ClickArrow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            buttonView.setChecked(true);
            ringtones4();
            //暂停播放
            viewModel.pauseMusic();
            //播放模拟音乐
            int brakeRes = R.raw.qidi;
            RingtonesData ringtonesData = new RingtonesData(String.valueOf(brakeRes), null, null, true);
            viewModel.playMusic(ringtonesData);
        });
    }

    /**
     * Makes ringtone 1 the only pick; clearing the other boxes from code does not trigger their
     * handlers because they are not pressed.
     */
    private void ringtones1() {
        binding.cbRingtones2ClickArrow.setChecked(false);
        binding.cbRingtones3ClickArrow.setChecked(false);
        binding.cbRingtones4ClickArrow.setChecked(false);
        // setValue must run on the main thread; it updates the value at once, so the log below
        // reads 1.
        viewModel.getAlarmItemRingtonesLiveData().setValue(1);

        if (viewModel.getAlarmItemRingtonesLiveData().getValue() != null) {
            LogUtil.info(TAG, "Ringtones1 = " + viewModel.getAlarmItemRingtonesLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRingtonesLiveData().getValue()));
        }
    }

    /**
     * Same as ringtones1, leaving box 2 checked and storing 2.
     */
    private void ringtones2() {
        binding.cbRingtones1ClickArrow.setChecked(false);
        binding.cbRingtones3ClickArrow.setChecked(false);
        binding.cbRingtones4ClickArrow.setChecked(false);
        viewModel.getAlarmItemRingtonesLiveData().setValue(2);

        if (viewModel.getAlarmItemRingtonesLiveData().getValue() != null) {
            LogUtil.info(TAG, "Ringtones2 = " + viewModel.getAlarmItemRingtonesLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRingtonesLiveData().getValue()));
        }
    }

    /**
     * Same as ringtones1, leaving box 3 checked and storing 3.
     */
    private void ringtones3() {
        binding.cbRingtones1ClickArrow.setChecked(false);
        binding.cbRingtones2ClickArrow.setChecked(false);
        binding.cbRingtones4ClickArrow.setChecked(false);
        viewModel.getAlarmItemRingtonesLiveData().setValue(3);

        if (viewModel.getAlarmItemRingtonesLiveData().getValue() != null) {
            LogUtil.info(TAG, "Ringtones3 = " + viewModel.getAlarmItemRingtonesLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRingtonesLiveData().getValue()));
        }
    }

    /**
     * Same as ringtones1, leaving box 4 checked and storing 4.
     */
    private void ringtones4() {
        binding.cbRingtones1ClickArrow.setChecked(false);
        binding.cbRingtones2ClickArrow.setChecked(false);
        binding.cbRingtones3ClickArrow.setChecked(false);
        viewModel.getAlarmItemRingtonesLiveData().setValue(4);

        if (viewModel.getAlarmItemRingtonesLiveData().getValue() != null) {
            LogUtil.info(TAG, "Ringtones4 = " + viewModel.getAlarmItemRingtonesLiveData().getValue() + "    " + Integer.toBinaryString(viewModel.getAlarmItemRingtonesLiveData().getValue()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        if (viewModel != null) {
            // Pauses the preview when the screen leaves the foreground, so sound does not keep
            // playing behind another screen.
            viewModel.pauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, "onDestroy");
        if (viewModel != null) {
            // Stops playback when the activity is destroyed; this is the last call the activity
            // makes on the player.
            viewModel.stopMusic(RingtonesActivity.this);
        }
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        // Returns null; the screen's view model is instead obtained in initData through
        // ViewModelProvider.
        return null;
    }

    /**
     * Left empty; this screen does its setup in initView, initData and initListener.
     */
    @Override
    public void initCreate() {}

    /**
     * Left empty; all listeners are attached in initListener.
     */
    @Override
    public void initEvent() {}

    /**
     * Returns null without launching anything; this screen returns its result only through
     * setResult in the back handler.
     */
    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        return null;
    }

    /**
     * Returns null without starting the given activity class or calling the intent callback.
     */
    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> kClass,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }

    /**
     * Returns null without launching the intent.
     */
    @Override
    public Object startForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
            Continuation<? super Result> continuation) {
        return null;
    }

    /**
     * Returns null without starting the given class or using the callback.
     */
    @Override
    public <T extends KClass<? extends Activity>> Object startForResultSync(T t,
            Function0<? extends ActivityOptionsCompat> function0, Function1<? super Intent, Unit> function1,
            Continuation<? super Result> continuation) {
        return null;
    }
}
