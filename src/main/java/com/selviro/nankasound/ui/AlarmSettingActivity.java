/*
 * Screen for adding or editing one alarm on the connected device. The index in the intent extra
 * selects an existing alarm, and zero means add. initData asks the ViewModel for all alarms. The
 * matching item then fills the picker and the repeat and ringtone labels, and becomes the working
 * item in the send LiveData. The repeat and ringtone screens return through launcher and update
 * that working item. Save converts the picked time, gives a new alarm a free index and sends it. A
 * completed save or delete finishes with result code 5 and the index, and a lost connection closes
 * the screen.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.itxca.msa.Result;
import com.selviro.lib.util.DisplayUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.protocol.SpecAlarm;
import com.selviro.nankasound.customview.MyTimeWheelLayout;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.databinding.ActivityAlarmSettingBinding;
import com.selviro.nankasound.dialog.EditDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.TimePickerDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.viewmodel.AlarmSettingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public class AlarmSettingActivity extends BaseJavaActivity<ActivityAlarmSettingBinding> {
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    private final TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
    private AlarmSettingViewModel viewModel;
    /**
     * 0 means no existing alarm was chosen. Save then gives a new alarm an index from 1 to 4.
     */
    private int alarmId = 0;
    /**
     * False only when the intent carried a nonzero index. It decides whether a saved alarm is
     * switched on.
     */
    private boolean isAdd = true;

    @Override
    public ActivityAlarmSettingBinding getViewBinding() {
        return ActivityAlarmSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前的闹钟编辑状态
        outState.putInt("alarm_id", alarmId);
        outState.putBoolean("is_add", isAdd);

        // 保存 ViewModel 中的数据（如果需要）
        AlarmItem currentAlarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
        if (currentAlarmItem != null) {
            outState.putSerializable("current_alarm_item", currentAlarmItem);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 恢复保存的状态
        alarmId = savedInstanceState.getInt("alarm_id", 0);
        isAdd = savedInstanceState.getBoolean("is_add", true);

        // 恢复 ViewModel 数据
        AlarmItem savedAlarmItem = (AlarmItem) savedInstanceState.getSerializable("current_alarm_item");
        if (savedAlarmItem != null) {
            viewModel.getAlarmItemSendMutableLiveData().setValue(savedAlarmItem);
        }
    }


    @Override
    protected void initView() {
        DeviceManager.getInstance().getCurrentProduct();
        initPickerStyle(binding.timePicker);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(AlarmSettingViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0 and keeps add mode.
            alarmId = intent.getIntExtra("alarm_setting_request_key", 0);
            if (alarmId != 0) {
                isAdd = false;
            }
        }
        viewModel.getAlarmItemSendMutableLiveData().observe(this, tmpAlarmItem -> {
        });

        // Any non-null reply, even false, counts as done and closes the screen.
        viewModel.delAlarmInfoLiveData().observe(this, aBoolean -> {
            if (aBoolean == null) return;
            Intent intent1 = new Intent();
            intent1.putExtra("alarm_setting_response_key", alarmId);
            // Same result code and extra as after a save, so the caller treats delete and save
            // alike.
            setResult(5, intent1);
            finish();
        });

        viewModel.getAlarmItemRepeatLiveData().observe(this, integer -> {
            LogUtil.info(TAG, "alarmItemRepeat = " + integer + "    " + Integer.toBinaryString(integer));
        });

        viewModel.getAlarmItemMutableLiveData().observe(this, alarmItem -> {
            if (alarmItem == null) return;
            Intent intent1 = new Intent();
            intent1.putExtra("alarm_setting_response_key", alarmId);
            setResult(5, intent1);
            finish();
        });

        viewModel.getAlarmInfoLiveData().observe(this, alarmInfo -> {
            if (alarmInfo == null || alarmInfo.getAlarmItems() == null) {
                return;
            }
            LogUtil.info("AppLog", "jol----get all alarmInfo:" + alarmInfo);

            // Takes the first item whose index equals alarmId. In add mode alarmId is 0, so
            // normally nothing matches.
            AlarmItem alarmItem = alarmInfo.getAlarmItems().stream()
                    .filter(tmp -> tmp.getIndex() == alarmId)
                    .findFirst()
                    .orElse(null);
            if (alarmItem != null) {
                viewModel.getAlarmItemRepeatLiveData().postValue(alarmItem.getRepeat());
                // A tone type of 0 or less is shown as ringtone 1.
                viewModel.getAlarmItemRingtonesLiveData().postValue(alarmItem.getToneType() <= 0 ? 1 : alarmItem.getToneType());
                initUIView(alarmItem);
            }
            // Posted even when null, so in add mode there is no working item until repeat,
            // ringtone or save creates one. postValue is asynchronous, so a getValue in the same
            // turn can still see the old item.
            viewModel.getAlarmItemSendMutableLiveData().postValue(alarmItem);
        });

        viewModel.getConnectionStateLiveData().observe(this, aBoolean -> {
            // false closes the screen; true asks for the current product again.
            if (!aBoolean) {
                finish();
            } else {
                DeviceManager.getInstance().getCurrentProduct();
            }
        });
        // The reply arrives through the getAlarmInfoLiveData observer above.
        viewModel.getAllAlarm();
    }
    private void initUIView(AlarmItem alarmItem) {
        if (alarmItem != null) {
            LogUtil.info(TAG, "initUIView alarmItem = " + alarmItem);
            binding.timePicker.setDefaultValue(TimeEntity.target(alarmItem.getHour(), alarmItem.getMinute(), alarmItem.getSec()));
            binding.tvRepeatClickFunction.setText(viewModel.getWeeks(this, alarmItem.getRepeat()));
            binding.tvRingtonesClickFunction.setText(viewModel.getRingtoneName(this, alarmItem.getToneType()));
        }
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> {
            finish();
        });
        // post runs after layout, so the height is measured. With 3 visible rows, one third is one
        // row; for example, a 540 px picker gives a 180 px band behind the selected row.
        binding.timePicker.post(() -> {
            int height = binding.timePicker.getHeight() / 3;
            LogUtil.info(TAG, "height == " + height);
            ViewGroup.LayoutParams layoutParams = binding.viewBg.getLayoutParams();
            layoutParams.height = height;
            binding.viewBg.setLayoutParams(layoutParams); // 必须重新设置才能生效
        });
        binding.ivDelSetting.setOnClickListener(v -> {
            LogUtil.info(TAG, "del alarmId = " + alarmId);
            // In add mode alarmId is still 0 here, because only a save assigns an index.
            viewModel.delSpecAlarm(SpecAlarm.valueOf(alarmId));
        });
        binding.clRepeatClick.setOnClickListener(v -> {
            Intent intent = new Intent(AlarmSettingActivity.this, RepeatActivity.class);
            AlarmItem alarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
            if (alarmItem != null) {
                intent.putExtra("repeat_request_key", alarmItem.getRepeat());
                intent.putExtra("alarm_index", alarmItem.getIndex());
            } else {
                // With no working item, the repeat value last kept in the ViewModel is passed on
                // instead.
                intent.putExtra("repeat_request_key", viewModel.getAlarmItemRepeatLiveData().getValue());
            }
            launcher.launch(intent);
        });
        binding.clRingtonesClick.setOnClickListener(v -> {
            Intent intent = new Intent(AlarmSettingActivity.this, RingtonesActivity.class);
            AlarmItem alarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
            if (alarmItem != null) {
                intent.putExtra("ringtones_request_key", alarmItem.getToneType());
            } else {
                intent.putExtra("ringtones_request_key", viewModel.getAlarmItemRingtonesLiveData().getValue());
            }
            launcher.launch(intent);
        });

        binding.btnAlarmSave.setOnClickListener(v -> {
            LogUtil.info(TAG, "hour = " + binding.timePicker.getSelectedHour() + "    minute = " + binding.timePicker.getSelectedMinute() + "    second = " + binding.timePicker.getSelectedSecond());
            AlarmItem alarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
            if (alarmItem != null) {
                // A tone type below 1 becomes 1 before anything else uses the item.
                if (alarmItem.getToneType() < 1) {
                    alarmItem.setToneType(1);
                }
            }
            // A new alarm takes the lowest index from 1 to 4 that is not in use. For example, with
            // 1 and 3 taken it gets 2. With all four taken, or with an empty or missing list, it
            // gets 1. If no alarm list has arrived, alarmId stays 0.
            if (alarmId == 0) {
                AlarmInfo alarmInfo = viewModel.getAlarmInfoLiveData().getValue();
                if (alarmInfo != null) {
                    List<AlarmItem> alarmItems1 = alarmInfo.getAlarmItems();
                    if (alarmItems1 != null && !alarmItems1.isEmpty()) {
                        List<Integer> alarmIds = alarmItems1.stream()
                                .map(AlarmItem::getIndex)
                                .collect(Collectors.toCollection(ArrayList::new));
                        if (!alarmIds.isEmpty()) {
                            if (!alarmIds.contains(1)) {
                                alarmId = 1;
                            } else if (!alarmIds.contains(2)) {
                                alarmId = 2;
                            } else if (!alarmIds.contains(3)) {
                                alarmId = 3;
                            } else if (!alarmIds.contains(4)) {
                                alarmId = 4;
                            }else alarmId = 1;
                        }
                    } else alarmId = 1;
                }
            }
            if (alarmItem != null) {
                // An item that already has a positive index keeps it. Otherwise it takes the index
                // chosen above.
                alarmItem.setIndex(alarmItem.getIndex() > 0 ? alarmItem.getIndex() : alarmId);
                // New alarms are switched on, and edits keep their current switch state.
                if (isAdd) {
                    alarmItem.setSwitchAlarm(1);
                } else {
                    alarmItem.setSwitchAlarm(alarmItem.getSwitchAlarm());
                }

                int hour1 = binding.timePicker.getSelectedHour();
                int min1 = binding.timePicker.getSelectedMinute();

                // The offset from the ViewModel, in minutes, minus 480 gives the shift applied to
                // the picked time. floorMod wraps the result into 0 to 1439 across midnight. For
                // example, with offset 0 the shift is -480, so 07:30 (450) becomes 930, which is
                // 15:30. With offset 540 the shift is 60, so 00:20 (20) becomes -40, then 1400,
                // which is 23:20. The picked seconds are not used.
                int devOffsetMin = (int) (viewModel.getTimeZoneOffsetMillis() / (60 * 1000)) - (8 * 60);
                int totalMin = Math.floorMod((hour1 * 60 + min1) - devOffsetMin, 1440);

                alarmItem.setHour(totalMin / 60);
                alarmItem.setMinute(totalMin % 60);

                alarmItem.setToneType(alarmItem.getToneType() > 0 ? alarmItem.getToneType() : 1);

                alarmItem.setRepeat(alarmItem.getRepeat() != 0 ? alarmItem.getRepeat() : 0);
            } else {
                // A fresh item gets its index from alarmId unless it already starts with a
                // positive one. A switch value of 0 becomes 1, and any other value becomes 0.
                alarmItem = new AlarmItem();
                alarmItem.setIndex(alarmItem.getIndex() > 0 ? alarmItem.getIndex() : alarmId);
                alarmItem.setSwitchAlarm(alarmItem.getSwitchAlarm() == 0 ? 1 : 0);

                int hour1 = binding.timePicker.getSelectedHour();
                int min1 = binding.timePicker.getSelectedMinute();

                int devOffsetMin = (int) (viewModel.getTimeZoneOffsetMillis() / (60 * 1000)) - (8 * 60);
                int totalMin = Math.floorMod((hour1 * 60 + min1) - devOffsetMin, 1440);

                alarmItem.setHour(totalMin / 60);
                alarmItem.setMinute(totalMin % 60);

                alarmItem.setToneType(alarmItem.getToneType() > 0 ? alarmItem.getToneType() : 1);

                alarmItem.setRepeat(alarmItem.getRepeat() != 0 ? alarmItem.getRepeat() : 0);
            }
            // setValue updates the working item at once, before sending. The device reply arrives
            // through the getAlarmItemMutableLiveData observer, which finishes the screen.
            viewModel.getAlarmItemSendMutableLiveData().setValue(alarmItem);
            LogUtil.info(TAG, "alarmItem222 = " + alarmItem);
            viewModel.setSpecAlarm(alarmItem);
        });

    }

    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Code 3 carries a repeat value and code 4 a ringtone; a
     * missing extra reads as 0.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null && result.getResultCode() == 3) {
                    int alarmItemRepeat = result.getData().getIntExtra("repeat_response_key", 0);
                    viewModel.getAlarmItemRepeatLiveData().postValue(alarmItemRepeat);
                    AlarmItem alarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
                    if (alarmItem == null) {
                        // With no working item yet, a blank one is made, so the choice survives
                        // until save.
                        alarmItem = new AlarmItem();
                    }
                    alarmItem.setRepeat(alarmItemRepeat);
                    viewModel.getAlarmItemSendMutableLiveData().postValue(alarmItem);
                    // Result callbacks already run on the main thread, so runOnUiThread sets the
                    // label at once.
                    runOnUiThread(() -> binding.tvRepeatClickFunction.setText(viewModel.getWeeks(this, alarmItemRepeat)));
                } else if (result.getData() != null && result.getResultCode() == 4) {
                    int alarmItemRingtones = result.getData().getIntExtra("ringtones_response_key", 0);
                    viewModel.getAlarmItemRingtonesLiveData().postValue(alarmItemRingtones);
                    AlarmItem alarmItem = viewModel.getAlarmItemSendMutableLiveData().getValue();
                    if (alarmItem == null) {
                        alarmItem = new AlarmItem();
                    }
                    alarmItem.setToneType(alarmItemRingtones);
                    viewModel.getAlarmItemSendMutableLiveData().postValue(alarmItem);
                    runOnUiThread(() -> binding.tvRingtonesClickFunction.setText(viewModel.getRingtoneName(this, alarmItemRingtones)));
                }
            }
    );

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is checked on every resume. The observer in initData closes the screen if
        // it is false.
        viewModel.getConnectionState();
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
     * These coroutine-style result helpers return null here; this screen gets results through
     * launcher instead.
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

    private void initPickerStyle(MyTimeWheelLayout wheelLayout) {

        wheelLayout.setMinuteAMAndPMString(getString(R.string.time_wheel_am), getString(R.string.time_wheel_pm));
        wheelLayout.setTimeLabel(getString(R.string.hour), getString(R.string.minute), getString(R.string.second));

        setRange(wheelLayout);

        // Starts the picker at a default time. initUIView later moves it to the stored time when
        // editing.
        wheelLayout.setDefaultValue(new TimeEntity());
        wheelLayout.getHourLabelView().setPadding(0, 0, 0, 0);
        wheelLayout.getMinuteLabelView().setPadding(0, 0, 0, 0);
        wheelLayout.getHourLabelView().setText("");
        wheelLayout.getMinuteLabelView().setText("");
        wheelLayout.setIndicatorEnabled(false);

        //滚轮窗帘
        wheelLayout.setCurtainEnabled(true);

        wheelLayout.setAtmosphericEnabled(true);

        wheelLayout.setCurtainColor(getColor(R.color.curtain_color));

        wheelLayout.setCurtainRadius(DisplayUtil.dpToPx(this,6f));
        wheelLayout.setCurtainCorner(1);

        wheelLayout.setVisibleItemCount(3);
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextColor(getColor(R.color.text_color));
        wheelLayout.setTextColor(getColor( R.color.text_color_hint));
        wheelLayout.setSelectedTextSize(DisplayUtil.spToPx(this, 18f));
        wheelLayout.setTextSize(DisplayUtil.spToPx(this, 18));
        // Cyclic wheels let the picker wrap from 59 back to 00 and from 23 back to 00.
        wheelLayout.setCyclicEnabled(true);

        wheelLayout.setOnTimeSelectedListener(new OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second) {
                LogUtil.info(TAG, "hour = " + hour);
                LogUtil.info(TAG, "minute = " + minute);
                LogUtil.info(TAG, "second = " + second);
            }
        });

    }

    private void setRange(MyTimeWheelLayout wheelLayout) {
        // The selectable range runs from 00:01 to 23:59.
        wheelLayout.setRange(TimeEntity.target(0, 1, 0), TimeEntity.target(23, 59, 0));
    }

    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // Shown only when the dialog is not already added and the base-class isVisible flag is
        // set, so repeated calls do not stack dialogs.
        if (!msgDialogFragment.isAdded() && isVisible) {
            msgDialogFragment.setTitle(getString(R.string.tips));
            msgDialogFragment.setMsg(msg);
            msgDialogFragment.setOnDialogClick(onDialogClick);
            msgDialogFragment.setShowConfirm(true);
            msgDialogFragment.setShowCancel(false);
            msgDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

}
