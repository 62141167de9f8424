/*
 * Lists the device's alarms in a dialog with a sleep-time switch, an add button and, for each
 * alarm, an edit tap and an on/off switch. Alarm data comes from the activity-scoped
 * AlarmSettingViewModel, and the observer in initData filters and prepares it for the adapter.
 * Every alarm change made here ends in getAllAlarm, so the list redraws through that observer.
 * Adding or editing opens AlarmSettingActivity through the launcher registered in onCreate, and
 * its result triggers the same reload.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.AlarmListAdapter;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.databinding.DialogSleepTimeBinding;
import com.selviro.nankasound.ui.AlarmSettingActivity;
import com.selviro.nankasound.utils.NextAlarmUtil;
import com.selviro.nankasound.viewmodel.AlarmSettingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SleepTimeDialogFragment extends BottomSheetDialogFragment {
    protected final String TAG = getClass().getSimpleName();

    private SleepTimeDialogFragment.OnDialogClick onDialogClick;

    private String sleepTimeText;
    private String sleepTimeDayText;
    private String sleepTimeAlarmText;
    private String sleepTimeAlarmWeekText;

    private AlarmSettingViewModel viewModel;

    private final AlarmListAdapter alarmListAdapter = new AlarmListAdapter();

    // 声明 ActivityResultLauncher 用于启动 AlarmSettingActivity 并处理返回结果
    private ActivityResultLauncher<Intent> launcher;

    public SleepTimeDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // registerForActivityResult has to be called before the fragment is started, which is why
        // it sits here rather than in the click handlers.
        super.onCreate(savedInstanceState);

        // 注册 ActivityResultLauncher 来处理返回结果
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a result that has data and result code 5 reloads; the returned id is
                    // only logged and defaults to 0. viewModel is set in onCreateDialog, which
                    // runs before any launch.
                    if (result.getData() != null && result.getResultCode() == 5) {
                        // 从新的Activity返回了结果
                        int alarmId = result.getData().getIntExtra("alarm_setting_response_key", 0);
                        LogUtil.info(TAG, "jol----ActivityResult alarmId:" + alarmId);
                        viewModel.getAllAlarm();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.BottomSheetDialogTheme);

        DialogSleepTimeBinding binding = DialogSleepTimeBinding.inflate(requireActivity().getLayoutInflater());

        builder.setView(binding.getRoot());

        initData(binding);
        initView(binding);
        initListener(binding);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // ✅ 获取 Window 对象
        Window window = dialog.getWindow();
        if (window != null) {
            // ✅ 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.4f);
        }
        return dialog;
    }

    private void initData(DialogSleepTimeBinding binding) {

        // Shows a count of 0 until the first alarm data arrives.
        binding.tvSleepTimeAlarm.setText(getString(R.string.sleep_time_alarm, String.valueOf(0)));
        viewModel = new ViewModelProvider(requireActivity()).get(AlarmSettingViewModel.class);
        viewModel.getAlarmInfoLiveData().observe(this, alarmInfo -> {
            if (alarmInfo == null) {
                return;
            }
            if (alarmInfo.getAlarmItems() == null) {
                return;
            }

            LogUtil.info("AppLog", "jol----alarmInfo:" + alarmInfo);

            List<AlarmItem> alarmItems = alarmInfo.getAlarmItems();
            if (alarmItems == null || alarmItems.isEmpty()) {
                return;
            }
            // 过滤掉 getIndex() == 0 的元素
            List<AlarmItem> alarmItems2 = alarmItems.stream()
                    .filter(alarmItem -> alarmItem.getIndex() != 0)
                    .collect(Collectors.toCollection(ArrayList::new));
            // The shown count excludes index 0: items with indexes 0, 1 and 2 give 2.
            String sleepAlarmText = getString(R.string.sleep_time_alarm, String.valueOf(alarmItems2.size()));
            binding.tvSleepTimeAlarm.setText(sleepAlarmText);


            List<AlarmItem> alarmItems3 = new ArrayList<>();
            if (!alarmItems2.isEmpty()) {
                for (AlarmItem alarmItem : alarmItems2) {
                    // An empty repeat set marks a one-off alarm. Its enable flag is set from
                    // isExpiredAlarmTime for its time, which changes the view model's own item
                    // before the copy below.
                    if (NextAlarmUtil.convert(viewModel.getWeeks(alarmItem.getRepeat())).length == 0) {
                        alarmItem.setEnable(NextAlarmUtil.isExpiredAlarmTime(alarmItem.getHour(), alarmItem.getMinute(), alarmItem.getSec()));
                    }
                    // Each submit hands the adapter new AlarmItem objects rather than the view
                    // model's.
                    alarmItems3.add(new AlarmItem(alarmItem));
                }
            }

            alarmListAdapter.submitList(alarmItems3);

            // Exactly four listed alarms hide the add button; any other count shows it.
            if (alarmItems2.size() == 4) {
                binding.slSleepAlarmAdd.setVisibility(View.GONE);
            } else {
                binding.slSleepAlarmAdd.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getAllAlarm();

    }

    // 根据切换状态和闹钟下一次作用时间进行排序
    private void sortAlarmsByStatusAndTime(List<AlarmItem> alarmItems) {
        // Sorts the caller's list in place and returns nothing; both alarms' repeat days and next
        // times are recomputed on every comparison.
        if (alarmItems == null || alarmItems.isEmpty()) {
            return;
        }
        // 对闹钟进行排序
        alarmItems.sort((alarm1, alarm2) -> {
            // 首先按切换状态排序，开启状态（1）优先
            int statusComparison = Integer.compare(alarm2.getSwitchAlarm(), alarm1.getSwitchAlarm());
            if (statusComparison != 0) {
                return statusComparison; // 如果状态不相等，根据状态排序
            }

            // 如果切换状态相等，则根据下一次闹钟时间排序
            int[] alarm1Repeats = NextAlarmUtil.convert(viewModel.getWeeks(alarm1.getRepeat()));
            int[] alarm2Repeats = NextAlarmUtil.convert(viewModel.getWeeks(alarm2.getRepeat()));
            long nextAlarmTime1 = NextAlarmUtil.getNextAlarmTime(alarm1.getHour(), alarm1.getMinute(), alarm1.getSec(), alarm1Repeats);
            long nextAlarmTime2 = NextAlarmUtil.getNextAlarmTime(alarm2.getHour(), alarm2.getMinute(), alarm2.getSec(), alarm2Repeats);
            // 使用 Long.compare() 方法进行比较，避免溢出
            return Long.compare(nextAlarmTime1, nextAlarmTime2); // 升序排序
        });
    }


    private void initView(DialogSleepTimeBinding binding) {
        binding.rvAlarm.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        binding.rvAlarm.setAdapter(alarmListAdapter);
        // With no item animator, resubmitted lists redraw without change animations.
        binding.rvAlarm.setItemAnimator(null);
    }

    private void initListener(DialogSleepTimeBinding binding) {

        // Dismisses even when no listener is set; the host is told afterwards.
        binding.ivCloseBottomSheet.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onCancel();
        });

        binding.stSleepTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(onDialogClick == null) return;
            // isPressed filters out checked-state changes made by code, so only a user's own
            // toggle reaches the host.
            if(!buttonView.isPressed()){
                return;
            }
            onDialogClick.onSwitchSleepTimeClick(isChecked);
        });

        // The early return on a missing listener also skips the launch. Request key 0 never
        // matches a listed alarm, because the observer drops index 0.
        binding.slSleepAlarmAdd.setOnClickListener(v -> {
            if (onDialogClick == null) return;
            onDialogClick.onAddAlarmClick();
            Intent intent = new Intent(requireContext(), AlarmSettingActivity.class);
            intent.putExtra("alarm_setting_request_key", 0);
            launcher.launch(intent);
        });

        // Unlike the add button, the edit screen opens whether or not a listener is set, keyed by
        // the tapped alarm's index.
        alarmListAdapter.setOnAlarmItemClickListener(item -> {
            if (onDialogClick != null) onDialogClick.onItemAlarmClick(item.getIndex());
            Intent intent = new Intent(requireContext(), AlarmSettingActivity.class);
            intent.putExtra("alarm_setting_request_key", item.getIndex());
            launcher.launch(intent);
        });

        // The tapped row's own item is changed in place: first the switch flag, then hour and
        // minute are shifted before sending.
        alarmListAdapter.setOnAlarmItemSwitchClickListener((alarmItem, isChecked) -> {
            LogUtil.info(TAG, "jol----alarmItem:" + alarmItem + "isChecked:" + isChecked);
            alarmItem.setSwitchAlarm(isChecked ? 1 : 0);
            LogUtil.info(TAG, "jol----alarmItem:" + alarmItem + "isChecked:" + isChecked);

            int timezoneOffsetMillis = viewModel.getTimeZoneOffsetMillis();
            // Integer division turns the offset in milliseconds into whole minutes, truncating
            // toward zero; with a zero offset the next line makes it -480.
            int minuteOffset = timezoneOffsetMillis / (60 * 1000);
            minuteOffset = minuteOffset - 480; //无论有没有时区偏移都再偏移-8时区

            // Adding 1440 before the modulo wraps negative sums into 0..1439. With a +9 hour zone
            // minuteOffset is 60, so 00:30 gives 30 - 60 = -30, then 1410, which is 23:30. With a
            // zero offset, 07:30 gives 450 + 480 = 930, which is 15:30.
            int totalMinutes = alarmItem.getHour() * 60 + alarmItem.getMinute() - minuteOffset;
            totalMinutes = (totalMinutes + 1440) % 1440;
            alarmItem.setHour(totalMinutes / 60);
            alarmItem.setMinute(totalMinutes % 60);

            LogUtil.info(TAG, "jol----alarmItem:" + alarmItem + "isChecked:" + isChecked);

            // The shifted item is sent, then getAllAlarm reloads the list through the observer in
            // initData.
            viewModel.setSpecAlarm(alarmItem);

            viewModel.getAllAlarm();
        });

    }


    public void setOnDialogClick(SleepTimeDialogFragment.OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setSleepTimeText(String sleepTimeText) {
        this.sleepTimeText = sleepTimeText;
    }

    public void setSleepTimeDayText(String sleepTimeDayText) {
        this.sleepTimeDayText = sleepTimeDayText;
    }

    public void setSleepTimeAlarmText(String sleepTimeAlarmText) {
        this.sleepTimeAlarmText = sleepTimeAlarmText;
    }

    public void setSleepTimeAlarmWeekText(String sleepTimeAlarmWeekText) {
        this.sleepTimeAlarmWeekText = sleepTimeAlarmWeekText;
    }

    /**
     * Host callbacks; onItemAlarmClick receives the tapped alarm's index, and onAddAlarmClick
     * fires before the add screen opens.
     */
    public interface OnDialogClick {
        void onCancel();

        void onSwitchSleepTimeClick(boolean isChecked);

        void onSwitchSleepTimeAlarmClick(boolean isChecked);

        void onAddAlarmClick();

        void onItemAlarmClick(int alarmId);
    }
}
