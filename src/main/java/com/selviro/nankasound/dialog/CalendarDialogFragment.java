/*
 * Shows a calendar in a bottom-sheet-styled AlertDialog and passes each date selection on to a
 * listener that the caller supplies. onCreateDialog inflates the layout and scrolls to
 * selectedCalendar if one is set. It then runs initData, initView and initListener in that order,
 * and finally builds a dialog with a transparent, dimmed window. Alarm data comes from an
 * AlarmSettingViewModel scoped to the host activity: initData observes its LiveData first and only
 * then asks it to load all alarms. selectedCalendar is read only while the dialog is built, so it
 * must be set before that, while the listeners are read when each event arrives.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.databinding.DialogCalendarBinding;
import com.selviro.nankasound.utils.NextAlarmUtil;
import com.selviro.nankasound.viewmodel.AlarmSettingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The fragment registers itself as its CalendarView's select and year listener and passes
 * selections outward through its own interface.
 */
public class CalendarDialogFragment extends BottomSheetDialogFragment
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    /**
     * getClass() is resolved at runtime, so a subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();


    /**
     * Has the same signature as the library's select callback, so onCalendarSelect can pass its
     * arguments straight through.
     */
    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener onCalendarSelectListener;
    private OnDialogClick onDialogClick;
    private AlarmSettingViewModel viewModel;
    private String sleepTimeText;
    private String sleepTimeDayText;
    private String sleepTimeAlarmText;
    private String sleepTimeAlarmWeekText;
    /**
     * Date to scroll to when the dialog is built; null leaves the calendar where the view starts
     * it.
     */
    private Calendar selectedCalendar;
    private ActivityResultLauncher<Intent> launcher;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment reaches STARTED.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A result with no Intent, or with a result code other than 5, is dropped
                    // before any extra is read.
                    if (result.getData() == null) return;
                    if (result.getResultCode() != 5) return;
                    // Falls back to 0 when the returned Intent carries no such extra.
                    int alarmId = result.getData().getIntExtra("alarm_setting_response_key", 0);
                    LogUtil.info(TAG, "jol----ActivityResult alarmId:" + alarmId);
                });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Overriding onCreateDialog replaces the BottomSheetDialog that the superclass would
        // create with a plain AlertDialog that uses the bottom-sheet theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()
                , R.style.BottomSheetDialogTheme);
        DialogCalendarBinding binding = DialogCalendarBinding
                .inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        // Scrolling happens before initView registers this fragment as the select listener.
        if (selectedCalendar != null) {
            LogUtil.info(TAG, "jol----selectedCalendar:" + selectedCalendar);
            binding.calendarView.scrollToCalendar(selectedCalendar.getYear(),
                    selectedCalendar.getMonth(),
                    selectedCalendar.getDay());
        }


        //初始化数据
        initData(binding);

        //初始化视图
        initView(binding);

        //初始化点击
        initListener(binding);

        AlertDialog dialog = builder.create();
        // Outside taps do not close the dialog, so the close button is the visible way out.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show, and 0.4 dims the
            // content behind the dialog.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(colorDrawable);
            window.setDimAmount(0.4f);
        }
        return dialog;
    }

    /**
     * 初始化数据
     *
     * @param binding binding
     */
    private void initData(DialogCalendarBinding binding) {
        // Scoped to the activity, so this dialog shares the same AlarmSettingViewModel instance as
        // the activity's other users and does not own it.
        viewModel = new ViewModelProvider(requireActivity())
                .get(AlarmSettingViewModel.class);
        // Uses the fragment's lifecycle rather than a view lifecycle, so the observer stays
        // attached until the fragment is destroyed.
        viewModel.getAlarmInfoLiveData().observe(this, alarmInfo -> {
            if (alarmInfo == null || alarmInfo.getAlarmItems() == null) return;
            LogUtil.info("AppLog", "jol----alarmInfo:" + alarmInfo);

            List<AlarmItem> items = alarmInfo.getAlarmItems();
            if (items == null || items.isEmpty()) return;

            // Keeps only items whose index is not 0; for example, indexes 0, 1 and 2 leave two
            // items.
            List<AlarmItem> collect = items.stream().filter(item -> item.getIndex() != 0)
                    .collect(Collectors.toCollection(ArrayList::new));
            getString(R.string.sleep_time_alarm, String.valueOf(collect.size()));

            //需要展示的数据
            List<AlarmItem> newItems = new ArrayList<>();

            if (!collect.isEmpty()) {
                for (AlarmItem item : collect) {
                    List<Integer> weeks = viewModel.getWeeks(item.getRepeat());
                    int[] repeat = NextAlarmUtil.convert(weeks);
                    // An empty repeat array means no repeat days, so the enable flag comes from
                    // whether the alarm time has expired. That flag is written on the same
                    // AlarmItem object held in the LiveData list.
                    if (repeat.length == 0) {
                        item.setEnable(NextAlarmUtil.isExpiredAlarmTime(item.getHour(),
                                item.getMinute(), item.getSec()));
                    }
                    newItems.add(new AlarmItem(item));
                }
            }

        });

        // Runs after observe is registered, so the loaded result reaches the observer above.
        viewModel.getAllAlarm();
    }


    /**
     * 初始化视图
     *
     * @param binding binding
     */
    private void initView(DialogCalendarBinding binding) {
        binding.calendarView.setOnCalendarSelectListener(this);
        binding.calendarView.setOnYearChangeListener(this);
    }

    /**
     * 初始化点击
     *
     * @param binding binding
     */
    private void initListener(DialogCalendarBinding binding) {

        // The dialog is dismissed before the callback runs; with no listener set, the button only
        // closes the dialog.
        binding.ivCloseBottomSheet.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onCancel();
        });

    }


    /**
     * Host callbacks; in this class the close button reports through onCancel.
     */
    public interface OnDialogClick {
        /**
         * 关闭弹窗
         */
        void onCancel();

        /**
         * 选择睡眠日历计划
         *
         * @param isChecked isChecked
         */
        void onSwitchSleepTimeClick(boolean isChecked);

        /**
         * 选择睡眠闹钟
         *
         * @param isChecked isChecked
         */
        void onSwitchSleepTimeAlarmClick(boolean isChecked);

        /**
         * 选中某一个闹钟
         *
         * @param position position
         */
        void onItemAlarmClick(int position);

        /**
         * 增加闹钟
         */
        void onAddAlarmClick();
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setOnCalendarSelectClick(OnCalendarSelectListener onCalendarSelectListener) {
        this.onCalendarSelectListener = onCalendarSelectListener;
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

    /*****************************日历选择状态监听********************************/

    //日期超出范围
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        LogUtil.info(TAG, "onCalendarOutOfRange: " + calendar);
    }

    /**
     * 日期选中事件
     *
     * @param calendar calendar
     * @param isClick  是否是点击事件
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        LogUtil.info(TAG, "onCalendarSelect: " + calendar);
        // With no outward listener set, a selection is only logged.
        if (onCalendarSelectListener == null) return;
        onCalendarSelectListener.onCalendarSelect(calendar, isClick);
    }

    /**
     * 日期年份进行改变时触发
     *
     * @param year year
     */
    @Override
    public void onYearChange(int year) {
        LogUtil.info(TAG, "onYearChange: " + year);
    }

    /**
     * Takes effect only on the next onCreateDialog, because the scroll is done only there.
     */
    public void setSelectedCalendar(Calendar selectedCalendar) {
        LogUtil.info(TAG, "setSelectedCalendar: " + selectedCalendar);
        this.selectedCalendar = selectedCalendar;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }
}
