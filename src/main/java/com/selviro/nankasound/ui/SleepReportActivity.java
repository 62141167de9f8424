/*
 * Shows a sleep report for the connected device as a half-ring score gauge, a stage bar timeline,
 * stage percentages, durations, wake and turn counts and a posture pie. initData ties
 * DeviceViewModel LiveData to this activity. A day's records arrive through one observer, and the
 * first or tapped record's id goes back to the view model. Its SleepDetectionInfo returns through
 * a second observer into updateSleepDetectionDataUI, which recomputes every panel, while the
 * quality score comes back on its own LiveData and repaints the gauge. Picking a day in the
 * embedded calendar or the calendar dialog retitles the screen and repeats the record query for
 * that date.
 */
package com.selviro.nankasound.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.itxca.msa.Result;
import com.selviro.lib.util.ActivityUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.adapter.SleepRecordListAdapter;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.constant.protocol.SleepPostureMode;
import com.selviro.nankasound.constant.protocol.SleepStateMode;
import com.selviro.nankasound.data.DeviceInfo;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepDetectionItem;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.data.SleepStageData;
import com.selviro.nankasound.data.WeekMonthInfo;
import com.selviro.nankasound.databinding.ActivitySleepReportBinding;
import com.selviro.nankasound.dialog.CalendarDialogFragment;
import com.selviro.nankasound.dialog.LoadingDialogFragment;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.SleepAudioUploadDialogFragment;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.utils.CalculateTimeUtil;
import com.selviro.nankasound.utils.FastClickUtil;
import com.selviro.nankasound.utils.TimeAxisValueFormatter;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/**
 * Acts as its own listener for the embedded calendar view's selections and year changes and for
 * chart value taps; most UI work goes through the view binding, cast to ActivitySleepReportBinding
 * at each use.
 */
public class SleepReportActivity extends BaseJavaActivity<ActivitySleepReportBinding>
        implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, OnChartValueSelectedListener {


    /**
     * 提示弹窗
     */
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    /**
     * 加载进度弹窗
     */
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    /**
     * Dialog fragments are created once per activity instance and reused; the show methods below
     * check isAdded so a fragment is not shown twice at the same time.
     */
    private final SleepAudioUploadDialogFragment sleepAudioUploadDialogFragment = new SleepAudioUploadDialogFragment();
    /**
     * Reused for every calendar pick; showCalendarDialog resets its selected day and its listener
     * before each show.
     */
    private final CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
    /**
     * Created in initSleepRecordList; loadTodaySleepData and loadSleepRecordsForSelectedDate call
     * it directly, so the list setup must have run before either of them.
     */
    private SleepRecordListAdapter sleepRecordAdapter;
    /**
     * Date pattern with year, month and day separated by Chinese unit characters; no locale is
     * passed, so the device default locale applies.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    private boolean isShow;
    private DeviceViewModel viewModel;
    /**
     * Set true only after showLoadingDialog really shows the dialog and false after
     * hideLoadingDialog dismisses it, so it follows what this activity did rather than the
     * fragment's own state.
     */
    private boolean loadingDialogShowing = false;
    /**
     * Mirror of the records last delivered for the chosen day; cleared before each new query and
     * refilled only when the query returns a non-empty list, keeping it in step with the adapter
     * contents.
     */
    private List<SleepMonitorRecord> currentDaySleepRecords = new ArrayList<>();
    /**
     * Record whose detection data was last requested; set by loadSleepRecordData and read by
     * updateSleepTimeAndSchedule so the shown start and end times come from the record instead of
     * from the detection items.
     */
    private SleepMonitorRecord currentSleepRecord = null;
    private OnBackPressedCallback backPressedCallback;


    @Override
    public ActivitySleepReportBinding getViewBinding() {
        // Every binding cast in this class relies on the object inflated here.
        return ActivitySleepReportBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupStatusBar() {
        setupEdgeToEdge();
    }

    /**
     * Lets content draw behind transparent system bars. API 30 and above use
     * setDecorFitsSystemWindows(false) and also clear the navigation bar color; older versions
     * reach the same layout through the stable and fullscreen layout flags, with only the status
     * bar made transparent.
     */
    protected void setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+
            getWindow().setDecorFitsSystemWindows(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else {
            // Android 10-
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initView() {
        // Needs a non-null selection in the embedded calendar, because getCurrentWeekMonthInfo
        // returns null for a null calendar and toString is called on its result.
        WeekMonthInfo currentWeekMonthInfo = getCurrentWeekMonthInfo(((ActivitySleepReportBinding) binding).calendarView.getSelectedCalendar());
        ((ActivitySleepReportBinding) binding).tvTitle.setText(currentWeekMonthInfo.toString());
        
        // 初始化CircleProgressView
        initCircleProgressView();
        
        // 初始化睡眠记录列表
        initSleepRecordList();
    }

    @Override
    protected void initData() {
        // Both observers follow this activity's lifecycle. Detection data drives every panel
        // through updateSleepDetectionDataUI, while the score, computed by the view model from
        // that same data, reaches the gauge on its own path.
        viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        viewModel.getSleepDetectionDataLiveData().observe(this, this::updateSleepDetectionDataUI);
        viewModel.getSleepQualityScoreLiveData().observe(this, this::updateSleepQualityScoreUI);
        // Issues the query for today's records and registers the observer that also receives the
        // results of later date changes.
        loadTodaySleepData();


        // Replaces the gauge data with 430 equal segments; updatePreciseFourPartColors only
        // recolors existing segments, so this must run before any progress update can show
        // anything.
        setupPreciseFourPartChart();
        // Initialize with 0 progress (empty chart)
        ((ActivitySleepReportBinding) binding).circularProgressView.post(() -> {
            // Queued on the view's message queue instead of run inline; with 0 the gauge shows the
            // placeholder center text and every quadrant segment gray.
            updatePreciseFourPartProgress(0f);
        });

        // The bar chart starts with generated sample stages and the posture pie with fixed
        // placeholder shares, until detection data replaces both.
        initTimeLineProgressBar();
        initPieChartPosture();
    }

    /**
     * Configures circularProgressView as a full donut with a legend and tap highlighting.
     * setupPreciseFourPartChart configures the same chart again as a half gauge, setting hole
     * radius and color, rotation, highlighting, legend and labels; for each property both methods
     * set, the one that runs last decides.
     */
    private void initCircleProgressView() {
        // Configure PieChart to behave as a circular progress view
        ((ActivitySleepReportBinding) binding).circularProgressView.setUsePercentValues(true);
        ((ActivitySleepReportBinding) binding).circularProgressView.getDescription().setEnabled(false);
        ((ActivitySleepReportBinding) binding).circularProgressView.setExtraOffsets(5, 10, 5, 5);

        ((ActivitySleepReportBinding) binding).circularProgressView.setDragDecelerationFrictionCoef(0.95f);

        // Set center text
        ((ActivitySleepReportBinding) binding).circularProgressView.setCenterText(generateCenterSpannableText2());
        ((ActivitySleepReportBinding) binding).circularProgressView.setDrawHoleEnabled(true);

        ((ActivitySleepReportBinding) binding).circularProgressView.setHoleColor(Color.WHITE);
        ((ActivitySleepReportBinding) binding).circularProgressView.setTransparentCircleColor(Color.WHITE);
        ((ActivitySleepReportBinding) binding).circularProgressView.setTransparentCircleAlpha(110);

        ((ActivitySleepReportBinding) binding).circularProgressView.setHoleRadius(58f);
        ((ActivitySleepReportBinding) binding).circularProgressView.setTransparentCircleRadius(61f);

        ((ActivitySleepReportBinding) binding).circularProgressView.setDrawCenterText(true);

        ((ActivitySleepReportBinding) binding).circularProgressView.setRotationAngle(0);
        // enable rotation of the chart by touch
        ((ActivitySleepReportBinding) binding).circularProgressView.setRotationEnabled(true);
        ((ActivitySleepReportBinding) binding).circularProgressView.setHighlightPerTapEnabled(true);
        ((ActivitySleepReportBinding) binding).circularProgressView.setOnChartValueSelectedListener(this);

        // Animate
        ((ActivitySleepReportBinding) binding).circularProgressView.animateY(1400, Easing.EaseInOutQuad);

        // Legend layout
        Legend legend = ((ActivitySleepReportBinding) binding).circularProgressView.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // Entry label styling
        ((ActivitySleepReportBinding) binding).circularProgressView.setEntryLabelColor(Color.WHITE);
        ((ActivitySleepReportBinding) binding).circularProgressView.setEntryLabelTextSize(12f);


    }

    private void initSleepRecordList() {
        // The adapter starts empty; loadTodaySleepData and the record observer fill it.
        sleepRecordAdapter = new SleepRecordListAdapter();
        ((ActivitySleepReportBinding) binding).rvSleepRecords.setAdapter(sleepRecordAdapter);
        
        // Records scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ((ActivitySleepReportBinding) binding).rvSleepRecords.setLayoutManager(layoutManager);

        // A tap only requests the record's detection data; the panels change when the view model
        // publishes it to the detection LiveData observed in initData. Records without a positive
        // id are ignored by loadSleepRecordData.
        sleepRecordAdapter.setOnSleepRecordClickListener(sleepRecord -> {
            loadSleepRecordData(sleepRecord);
        });
    }

    /**
     * The score goes straight to the gauge, which clamps it to the 0 to 100 range.
     */
    private void updateSleepQualityScoreUI(Float score) {
        // Update the circular progress view with the score
        updatePreciseFourPartProgress(score);
    }

    /**
     * Builds a marker day for the calendar view with a scheme color and text; year, month and day
     * are set as given, in the calendar view's own numbering.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    private void loadTodaySleepData() {
        // 获取当前连接的设备信息
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        // With no device or an empty MAC nothing is queried and no record observer is registered.
        if (deviceInfo == null || deviceInfo.getMac().isEmpty()) {
            return;
        }

        // 获取今天的时间戳（只保留日期，去掉时间部分）
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Zeroing the time fields turns now into local midnight, the day key sent with the query;
        // a call at 23:40 and one at 00:05 of the same day send the same value.
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        long todayTimestamp = today.getTimeInMillis();

        // 清空之前的数据并清除RecyclerView中的所有数据
        currentDaySleepRecords.clear();
        // Clearing the adapter before the query keeps a previous day's records from staying
        // visible while the new result is pending.
        sleepRecordAdapter.setSleepRecords(null);
        sleepRecordAdapter.notifyDataSetChanged();

        // 获取当天的睡眠记录列表
        viewModel.getLatestSleepRecordsForToday(deviceInfo.getMac(), todayTimestamp, false);

        // 观察数据库查询结果
        viewModel.getSleepMonitorRecordsFormDataBaseLiveData().observe(this, sleepRecords -> {
            // This observer, registered here, also receives the results of
            // loadSleepRecordsForSelectedDate, which sends the same query without observing; every
            // delivery rebuilds the list and reloads a record.
            LogUtil.info(TAG, "getSleepMonitorRecordsFormDataBaseLiveData111: "+sleepRecords);
            // For a non-empty result the mirror list, the adapter data and the selected position
            // are set together, then the record at index 0 is loaded as the default.
            if (sleepRecords != null && !sleepRecords.isEmpty()) {
                currentDaySleepRecords.clear(); // 再次确保清空
                currentDaySleepRecords.addAll(sleepRecords);
                sleepRecordAdapter.setSleepRecords(sleepRecords);

                ((ActivitySleepReportBinding) binding).rvSleepRecords.setVisibility(View.VISIBLE);

                // Index 0 is marked selected so the highlighted item matches the record loaded
                // just below.
                sleepRecordAdapter.notifyItemChanged(0);
                sleepRecordAdapter.setSelectedPosition(0);
                //监听到数据变化 默认取第一条 显示
                SleepMonitorRecord latestRecord = sleepRecords.get(0);
                loadSleepRecordData(latestRecord);
            } else {
                ((ActivitySleepReportBinding) binding).rvSleepRecords.setVisibility(View.GONE);
                // An empty or null result hides the list and pushes an empty detection set through
                // updateSleepDetectionDataUI, so every panel shows its zero defaults.
                currentDaySleepRecords.clear();
                sleepRecordAdapter.setSleepRecords(null);
                showDefaultSleepData();
            }
        });
    }

    /**
     * Single-record loader: asks for today's latest record for the device and, when it has a
     * positive id, requests its detection data; otherwise only the gauge is reset to zero. It
     * observes a different LiveData from the list-based loader.
     */
    private void loadTodaySleepDataOld() {

        // 获取当前连接的设备信息
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (deviceInfo == null || deviceInfo.getMac().isEmpty()) {
            return;
        }

        // 获取当天的睡眠记录
        viewModel.getLatestSleepRecordForToday(deviceInfo.getMac());

        // 观察数据库查询结果
        viewModel.getSleepMonitorRecordFormDataBaseLiveData().observe(this, sleepMonitorRecord -> {

            LogUtil.info("SleepReportActivity", "睡眠记录变化: " + sleepMonitorRecord);
            if (sleepMonitorRecord != null && sleepMonitorRecord.getId() > 0) {
                LogUtil.info("SleepReportActivity", "睡眠记录ID: " + sleepMonitorRecord.getId());
                // 加载对应记录ID的睡眠检测数据
                viewModel.getSleepDetectionDataByRecordId(sleepMonitorRecord.getId());
            } else {
                // 如果没有记录，显示默认状态
                updatePreciseFourPartProgress(0f);
            }
        });
    }

    /**
     * Null or empty input resets every panel to its zero text and the gauge to 0. Otherwise a
     * score calculation is requested, which reaches the gauge through the score LiveData observer
     * rather than as a return value, and each panel is recomputed from the same items; the panels
     * read no state from each other.
     */
    private void updateSleepDetectionDataUI(SleepDetectionInfo sleepDetectionInfo) {
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            LogUtil.info(TAG, "没有找到睡眠检测数据");
            // 数据为空或null 重置为默认状态
            updatePreciseFourPartProgress(0f);
            updateSleepTimeAndSchedule(null);
            updateSleepStagePercentages(null);
            updateSleepStageDetailsUI(null);
            updateSleepSummaryUI(null);
            updateTurnCountAndFrequencyUI(null);
            updateSleepPostureInfo(null);
            updateBarChartData(null);
        } else {
            LogUtil.info(TAG, "获取到睡眠检测数据，数量: " + sleepDetectionInfo.getSleepDetectionItems().size());
            viewModel.calculateSleepQualityScore(sleepDetectionInfo);
            //更新睡眠时长和日程
            updateSleepTimeAndSchedule(sleepDetectionInfo);
            //更新清醒，浅睡，深睡 百分比进度条
            updateSleepStagePercentages(sleepDetectionInfo);
            //更新睡眠阶段详细信息
            updateSleepStageDetailsUI(sleepDetectionInfo);
            //更新睡眠摘要信息
            updateSleepSummaryUI(sleepDetectionInfo);
            //更新翻身次数
            updateTurnCountAndFrequencyUI(sleepDetectionInfo);
            //更新睡眠姿势信息
            updateSleepPostureInfo(sleepDetectionInfo);
            // 更新条形图数据
            updateBarChartData(sleepDetectionInfo);
        }
    }

    /**
     * Back finishes the activity, the title opens the calendar dialog, and the settings icon opens
     * SleepReportSettingActivity; the embedded calendar reports selections to onCalendarSelect on
     * this activity.
     */
    @Override
    protected void initListener() {
        ((ActivitySleepReportBinding) binding).ivBack.setOnClickListener(v -> finish());

        ((ActivitySleepReportBinding) binding).tvTitle.setOnClickListener(v -> showCalendarDialog());

        ((ActivitySleepReportBinding) binding).ivTabSetting.setOnClickListener(v -> {
            ActivityUtil.jump(this, SleepReportSettingActivity.class);
        });

        // 日历选择监听
        ((ActivitySleepReportBinding) binding).calendarView.setOnCalendarSelectListener(this);
        ((ActivitySleepReportBinding) binding).calendarView.setOnYearChangeListener(this);

        ((ActivitySleepReportBinding) binding).tvConfirm.setOnClickListener(view -> {
            //防快速点击
            if (FastClickUtil.isFastClick()) {
                // The confirm click passes the fast-click guard and then does nothing further.
                return;
            }
        });
    }

    /**
     * onResume, onPause and onDestroy only forward to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignores its version arguments and only hides the loading dialog.
     */
    private void updateUpgradeInfoUI(String localVersion, String serviceVersion, boolean isUpgrade) {
        hideLoadingDialog();
    }

    /**
     * 提示
     */
    private void showTipsDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        // Returns without showing when the dialog is already added or the base class's isVisible
        // flag is false, so repeated calls and calls while hidden are dropped, not queued.
        if (msgDialogFragment.isAdded() || !isVisible) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.tips));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }


    /**
     * 隐藏进度弹窗
     */
    private void hideLoadingDialog() {
        // A destroyed activity returns at once; if the dialog is not added or the screen is not
        // visible, nothing is dismissed and loadingDialogShowing keeps its value.
        if (isDestroyed()) {
            return;
        }
        if (!loadingDialogFragment.isAdded() || !isVisible) {
            return;
        }
        loadingDialogFragment.dismiss();
        loadingDialogShowing = false;
    }

    /**
     * 显示加载弹窗
     */
    private void showLoadingDialog() {
        // Same guards as the tips dialog; the flag is set only when show is actually called.
        if (loadingDialogFragment.isAdded() || !isVisible) {
            return;
        }
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
        loadingDialogShowing = true;
    }

    private void showCalendarDialog() {
        // The null check covers the field even though it is final and initialised at declaration.
        if (calendarDialogFragment == null || calendarDialogFragment.isAdded() || !isVisible) {
            return;
        }
        Calendar selectedCalendar = ((ActivitySleepReportBinding) binding).calendarView.getSelectedCalendar();
        // Each show starts from the day currently selected in the embedded calendar.
        calendarDialogFragment.setSelectedCalendar(selectedCalendar);
        calendarDialogFragment.setOnCalendarSelectClick(new CalendarDialogFragment.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The dialog pick only scrolls the embedded calendar to that day; the title and
                // records change when the embedded calendar reports its selection to
                // onCalendarSelect.
                LogUtil.info(TAG, "onCalendarSelect: " + calendar);
                ((ActivitySleepReportBinding) binding).calendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
            }
        });
        calendarDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 隐藏日历弹窗
     */
    private void hideCalendarDialog() {
        // Same destroyed, added and visibility guards as hideLoadingDialog.
        if (isDestroyed()) {
            return;
        }
        if (!calendarDialogFragment.isAdded() || !isVisible) {
            return;
        }
        calendarDialogFragment.dismiss();
    }


    /**
     * Called for each selection in the embedded calendar, including those made through the dialog;
     * the title is rebuilt from the week holding the day, then that day's records are queried.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        LogUtil.info(TAG, "onCalendarSelect: " + calendar);

        WeekMonthInfo currentWeekMonthInfo = getCurrentWeekMonthInfo(calendar);
        LogUtil.info(TAG, "currentWeekMonthInfo: " + currentWeekMonthInfo);
        // Null comes only from a null calendar, in which case the title and records are left
        // unchanged.
        if (currentWeekMonthInfo == null) {
            return;
        }

        ((ActivitySleepReportBinding) binding).tvTitle.setText(currentWeekMonthInfo.toString());

        // 加载选中日期的睡眠记录
        loadSleepRecordsForSelectedDate(calendar);
    }

    private Calendar getSelectedCalendar() {
        return ((ActivitySleepReportBinding) binding).calendarView.getSelectedCalendar();
    }

    /**
     * 加载选中日期的睡眠记录
     */
    private void loadSleepRecordsForSelectedDate(Calendar calendar) {
        // 获取当前连接的设备信息
        DeviceInfo deviceInfo = DeviceManager.getInstance().getCurrentDeviceInfo();
        if (deviceInfo == null || deviceInfo.getMac().isEmpty()) {
            return;
        }

        // 获取选中日期的时间戳（只保留日期，去掉时间部分）
        java.util.Calendar selectedDate = java.util.Calendar.getInstance();
        // The calendar view's month is 1-based and java.util.Calendar's is 0-based, so a month of
        // 3 is set as 2; seconds and milliseconds are zeroed so the key is local midnight, the
        // same form loadTodaySleepData sends.
        selectedDate.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 0, 0, 0);
        selectedDate.set(java.util.Calendar.MILLISECOND, 0);
        long selectedTimestamp = selectedDate.getTimeInMillis();

        LogUtil.info(TAG, "loadSleepRecordsForSelectedDate timestamp: " + selectedTimestamp);

        // 清空之前的数据并清除RecyclerView中的所有数据
        currentDaySleepRecords.clear();
        sleepRecordAdapter.setSleepRecords(null);
        // After the list is cleared, an empty detection set is posted so the detection observer
        // resets every panel; the new day's records then come through the observer registered in
        // loadTodaySleepData, which loads the first one.
        sleepRecordAdapter.notifyDataSetChanged();
        
        // 清除ViewModel中的数据
        viewModel.getSleepDetectionDataLiveData().postValue(new SleepDetectionInfo(new ArrayList<>()));
        
        // 获取选中日期的睡眠记录列表
        viewModel.getLatestSleepRecordsForToday(deviceInfo.getMac(), selectedTimestamp, false);

    }

    /**
     * 显示默认睡眠数据
     */
    private void showDefaultSleepData() {
        // 使用空的SleepDetectionInfo对象来显示默认数据
        SleepDetectionInfo emptyData = new SleepDetectionInfo(new ArrayList<>());
        // An empty item list takes the same reset branch as null in updateSleepDetectionDataUI,
        // called directly rather than through LiveData.
        updateSleepDetectionDataUI(emptyData);
    }

    /**
     * 加载睡眠记录数据
     */
    private void loadSleepRecordData(SleepMonitorRecord sleepRecord) {
        // Null records and ids of zero or below are ignored and leave currentSleepRecord
        // unchanged. Otherwise the record is stored before the request, so
        // updateSleepTimeAndSchedule can use its start and end times when the detection data
        // arrives.
        if (sleepRecord != null && sleepRecord.getId() > 0) {
            currentSleepRecord = sleepRecord;
            LogUtil.info("SleepReportActivity", "加载睡眠记录数据，记录ID: " + sleepRecord.getId());
            // 加载对应记录ID的睡眠检测数据
            viewModel.getSleepDetectionDataByRecordId(sleepRecord.getId());
        }
    }

    /**
     * 获取当前周月
     */
    public WeekMonthInfo getCurrentWeekMonthInfo(Calendar currentDate) {

        // Returns null for a null day; otherwise the result describes the Monday-to-Sunday week
        // containing that day.
        if (currentDate == null) {
            return null;
        }

        // 将 Calendar 转换为 Date 对象
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Subtracting one converts the 1-based calendar-view month to java.util.Calendar's 0-based
        // month; only the date fields change, and the time of day left from now does not affect
        // the week found below.
        calendar.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());

        // 复制 calendar 以避免修改原始的 currentDate
        java.util.Calendar startCalendar = java.util.Calendar.getInstance();
        // (dayOfWeek + 5) % 7, used below, is the number of days since Monday: Monday (2) gives 0,
        // Wednesday (4) gives 2 and Sunday (1) gives 6, so a Sunday belongs to the week that began
        // six days earlier.
        startCalendar.setTimeInMillis(calendar.getTimeInMillis());

        // 获取当前星期几（1-7，1代表周日，2代表周一，以此类推）
        int dayOfWeek = startCalendar.get(java.util.Calendar.DAY_OF_WEEK);

        // 调整日历，使它回到本周的周一
        startCalendar.add(java.util.Calendar.DATE, -((dayOfWeek + 5) % 7));

        // 1. 获取这周的结束日期（周日）
        java.util.Calendar endCalendar = java.util.Calendar.getInstance();
        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis()); // 从开始日期复制 Calendar
        // add rolls over month and year, so a week whose Monday falls in late December ends in
        // January with a larger endYear.
        endCalendar.add(java.util.Calendar.DATE, 6);  // 加 6 天到周日

        // Months stay 0-based as java.util.Calendar returns them and are stored in WeekMonthInfo
        // unchanged; the log line below adds one only for printing.
        int startMonth = startCalendar.get(java.util.Calendar.MONTH);
        int endMonth = endCalendar.get(java.util.Calendar.MONTH);
        int startYear = startCalendar.get(java.util.Calendar.YEAR);
        int endYear = endCalendar.get(java.util.Calendar.YEAR);

        // 打印日期
        Log.d("Calendar", "开始日期: " + (startMonth + 1) + "月" + startYear + "年"
                + " 结束日期: " + (endMonth + 1) + "月" + endYear + "年");


        // 3. 判断是否跨月
        boolean isCrossMonth = startYear != endYear || startMonth != endMonth;

        // isCrossMonth is true when Monday and Sunday fall in different months or different years,
        // such as a week whose Monday is in one month and whose Sunday lands in the next.
        WeekMonthInfo weekMonthInfo = new WeekMonthInfo();
        weekMonthInfo.startMonth = startMonth;
        weekMonthInfo.startYear = startYear;

        weekMonthInfo.endMonth = endMonth;
        weekMonthInfo.endYear = endYear;
        weekMonthInfo.isCrossMonth = isCrossMonth;

        return weekMonthInfo;
    }

    /**
     * Turns circularProgressView into a half-ring gauge: maxAngle 180 draws half a circle and
     * rotation 180 sets where it starts. Touch rotation, highlighting, legend, entry labels and
     * values are turned off, so segment colors and the center text are the only output.
     */
    private void setupPreciseFourPartChart() {
        // Configure PieChart for precise 4-part fill with line breaks
        ((ActivitySleepReportBinding) binding).circularProgressView.getDescription().setEnabled(false);
        ((ActivitySleepReportBinding) binding).circularProgressView.setExtraOffsets(10, 0, 10, 10);

        // A score of 0 selects the placeholder center text.
        updateCenterText(0);
        ((ActivitySleepReportBinding) binding).circularProgressView.setCenterTextSize(14f);
        ((ActivitySleepReportBinding) binding).circularProgressView.setCenterTextColor(Color.WHITE);
        ((ActivitySleepReportBinding) binding).circularProgressView.setDrawCenterText(true);
        ((ActivitySleepReportBinding) binding).circularProgressView.setCenterTextOffset(0, -20f);

        ((ActivitySleepReportBinding) binding).circularProgressView.setMaxAngle(180f);
        ((ActivitySleepReportBinding) binding).circularProgressView.setRotationAngle(180f);
        ((ActivitySleepReportBinding) binding).circularProgressView.setRotationEnabled(false);
        ((ActivitySleepReportBinding) binding).circularProgressView.setHighlightPerTapEnabled(false);

        // Create the wheel shape
        ((ActivitySleepReportBinding) binding).circularProgressView.setDrawHoleEnabled(true);
        ((ActivitySleepReportBinding) binding).circularProgressView.setHoleColor(Color.TRANSPARENT);
        ((ActivitySleepReportBinding) binding).circularProgressView.setHoleRadius(75f);

        // Disable legend as we have our own labels
        if (((ActivitySleepReportBinding) binding).circularProgressView.getLegend() != null) {
            ((ActivitySleepReportBinding) binding).circularProgressView.getLegend().setEnabled(false);
        }

        // Hide entry labels
        ((ActivitySleepReportBinding) binding).circularProgressView.setEntryLabelColor(Color.TRANSPARENT);
        ((ActivitySleepReportBinding) binding).circularProgressView.setEntryLabelTextSize(0f);

        // Segment data has to exist before any progress update, since the color update returns
        // early when the chart has no data.
        createPreciseFourPartData();
    }

    /**
     * Builds 430 entries of value 1: four runs of 100 gray segments with three runs of 10
     * transparent gap segments between them. Equal values make each segment 1/430 of the half
     * ring, and each list position is the index that updatePreciseFourPartColors recolors, so both
     * methods must keep the same counts and order.
     */
    private void createPreciseFourPartData() {
        // Create 4 equal parts with small gaps between them
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Each quadrant: 100 segments, with 10-segment gaps between quadrants
        int segmentsPerQuadrant = 100;
        int gapSegments = 10;

        // Red quadrant
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.parseColor("#999999")); // Gray background
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.TRANSPARENT); // Gap
        }

        // Teal quadrant
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.parseColor("#999999")); // Gray background
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.TRANSPARENT); // Gap
        }

        // Blue quadrant
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.parseColor("#999999")); // Gray background
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.TRANSPARENT); // Gap
        }

        // Green quadrant
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            entries.add(new PieEntry(1, ""));
            colors.add(Color.parseColor("#999999")); // Gray background
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        // No slice space; the visible gaps come only from the transparent segments.
        dataSet.setSliceSpace(0f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Values are hidden by zero text size and a transparent color.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.TRANSPARENT);

        ((ActivitySleepReportBinding) binding).circularProgressView.setData(data);
        ((ActivitySleepReportBinding) binding).circularProgressView.invalidate();
    }

    /**
     * Update the chart based on progress value (0-100)
     * This method can be called from anywhere in your Activity
     *
     * @param progress The progress value from 0 to 100
     */
    public void updatePreciseFourPartProgress(float progress) {
        // Out-of-range scores are clamped below, so 120 becomes 100 and -5 becomes 0, and the
        // center text and colors are both derived from that clamped value.
        LogUtil.info(TAG,"updatePreciseFourPartProgress:"+progress);
        // Ensure progress is within valid range
        progress = Math.max(0, Math.min(100, progress));

        // Update the center text
        updateCenterText(progress);

        // Update the chart colors
        updatePreciseFourPartColors(progress);

        // Refresh the chart
        ((ActivitySleepReportBinding) binding).circularProgressView.invalidate();
    }

    /**
     * Maps 0 to 100 onto the four quadrants at 25 points each, as a fill of 0 to 100 segments per
     * quadrant, then rebuilds the full color list for the existing 430 entries.
     */
    private void updatePreciseFourPartColors(float progress) {
        PieData data = ((ActivitySleepReportBinding) binding).circularProgressView.getData();
        if (data == null || data.getDataSetCount() <= 0) {
            return;
        }

        // The single data set created in createPreciseFourPartData.
        PieDataSet dataSet = (PieDataSet) data.getDataSet();
        if (dataSet == null) return;

        // Convert progress (0-100) to amounts for each section
        // Each section represents 25% of the total progress
        float progressPerSection = 25f;
        float[] sectionProgress = new float[4];

        // Earlier quadrants fill completely and the active one scales: progress 60 lands in the
        // third branch, giving fills 100, 100, (60 - 50) / 25 * 100 = 40 and 0. Boundaries belong
        // to the lower branch, so exactly 25 fills the first quadrant and leaves the second empty.
        if (progress <= 0) {
            // All sections at 0%
            sectionProgress[0] = 0f;
            sectionProgress[1] = 0f;
            sectionProgress[2] = 0f;
            sectionProgress[3] = 0f;
        } else if (progress <= 25) {
            // Section 1 (Red quadrant) progressing
            sectionProgress[0] = Math.min(100, (progress / progressPerSection) * 100);
            sectionProgress[1] = 0f;
            sectionProgress[2] = 0f;
            sectionProgress[3] = 0f;
        } else if (progress <= 50) {
            // Section 2 (Teal quadrant) progressing
            sectionProgress[0] = 100f;
            sectionProgress[1] = Math.min(100, ((progress - 25) / progressPerSection) * 100);
            sectionProgress[2] = 0f;
            sectionProgress[3] = 0f;
        } else if (progress <= 75) {
            // Section 3 (Blue quadrant) progressing
            sectionProgress[0] = 100f;
            sectionProgress[1] = 100f;
            sectionProgress[2] = Math.min(100, ((progress - 50) / progressPerSection) * 100);
            sectionProgress[3] = 0f;
        } else {
            // Section 4 (Green quadrant) progressing
            sectionProgress[0] = 100f;
            sectionProgress[1] = 100f;
            sectionProgress[2] = 100f;
            sectionProgress[3] = Math.min(100, ((progress - 75) / progressPerSection) * 100);
        }

        // Update colors for each section
        ArrayList<Integer> colors = new ArrayList<>();
        int segmentsPerQuadrant = 100;
        int gapSegments = 10;

        // Section 1 - Red
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            // A segment is colored while its index is below the fill, so a fraction rounds up:
            // progress 12.3 gives a fill of 49.2, which colors indexes 0 to 49, fifty segments.
            if (i < sectionProgress[0]) {
                colors.add(Color.parseColor("#FF6B6B")); // Red
            } else {
                colors.add(Color.parseColor("#999999")); // Gray
            }
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            // Gap segments stay transparent at every progress value, matching the 10 gap entries
            // per gap in createPreciseFourPartData.
            colors.add(Color.TRANSPARENT);
        }

        // Section 2 - Teal
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            if (i < sectionProgress[1]) {
                colors.add(Color.parseColor("#4ECDC4")); // Teal
            } else {
                colors.add(Color.parseColor("#999999")); // Gray
            }
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            colors.add(Color.TRANSPARENT);
        }

        // Section 3 - Blue
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            if (i < sectionProgress[2]) {
                colors.add(Color.parseColor("#45B7D1")); // Blue
            } else {
                colors.add(Color.parseColor("#999999")); // Gray
            }
        }
        // Gap
        for (int i = 0; i < gapSegments; i++) {
            colors.add(Color.TRANSPARENT);
        }

        // Section 4 - Green
        for (int i = 0; i < segmentsPerQuadrant; i++) {
            if (i < sectionProgress[3]) {
                colors.add(Color.parseColor("#96CEB4")); // Green
            } else {
                colors.add(Color.parseColor("#999999")); // Gray
            }
        }

        // Only the color list is replaced; the entries stay as they are, and the caller's
        // invalidate redraws the chart.
        dataSet.setColors(colors);
    }

    /**
     * Update the center text
     */
    private void updateCenterText(float progress) {
        // Zero or below shows the placeholder text; otherwise the score is rounded to a whole
        // number, so 87.6 shows 88, with the number at 0.7 relative size and the label after it at
        // 0.5.
        if (progress <= 0) {
            ((ActivitySleepReportBinding) binding).circularProgressView.setCenterText(generateCenterSpannableText2());
        } else {

            // Add line breaks and style the text
            SpannableString progressText = new SpannableString(String.format("%.0f", progress) + "\n\n睡眠评分");
            // Span bounds come from the formatted number's length, so the larger span covers all
            // three digits of 100 and both digits of 88.
            progressText.setSpan(new RelativeSizeSpan(0.7f), 0, String.format("%.0f", progress).length(), 0);
            progressText.setSpan(new RelativeSizeSpan(0.5f), String.format("%.0f", progress).length(), progressText.length(), 0);

            ((ActivitySleepReportBinding) binding).circularProgressView.setCenterText(progressText);
        }
    }

    /**
     * The placeholder is 10 characters: four, two newlines, then four more. The first span covers
     * indexes 0 to 5, the first word plus one newline, and the second covers 5 to 10, so these
     * fixed offsets hold only while the text keeps those lengths.
     */
    private SpannableString generateCenterSpannableText2() {
        SpannableString s = new SpannableString("暂无数据" + "\n\n睡眠评分");
        s.setSpan(new RelativeSizeSpan(0.7f), 0, 5, 0);
        s.setSpan(new RelativeSizeSpan(0.5f), 5, 10, 0);
        return s;
    }

    /**
     * 初始化 TimeLineProgressBar
     */
    private void initTimeLineProgressBar() {

        // 使用BarChart替代TimeLineProgressBar
        BarChart barChart = ((ActivitySleepReportBinding) binding).barChart;
        
        // 配置X轴
        XAxis xAxis = barChart.getXAxis();
        // Bars sit at integer indexes; granularity 1 keeps axis labels on those indexes, and the
        // formatter starts without detection info until updateBarChartData supplies one.
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.text_color_f9));
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new TimeAxisValueFormatter(null));
        
        // 配置Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        barChart.getAxisRight().setEnabled(false);
        // A fixed 0 to 1 range with no labels, so bar heights act as level markers, 0.5 to 0.9 for
        // detection data, rather than measured values.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(1f);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        
        // 配置图例
        barChart.getLegend().setEnabled(false);
        
        // 配置描述
        barChart.getDescription().setEnabled(false);
        
        // 配置条形显示
        barChart.setFitBars(true);
        barChart.setDrawBarShadow(false);
        // After setup the chart shows the generated sample stages until updateBarChartData
        // replaces or clears them.
        barChart.setDrawValueAboveBar(false);
        
        // 配置动画
        barChart.animateY(1000, Easing.EaseInOutQuad);
        // 设置示例数据
        updateBarChartDataSample(getSampleSleepStageData());

    }


    /**
     * 更新BarChart数据
     */
    private void updateBarChartDataSample(List<SleepStageData> sleepData) {

        // Places each sample at its list index rather than its timestamp, so every sample takes
        // one unit of width.
        BarChart barChart = ((ActivitySleepReportBinding) binding).barChart;

        // 将SleepStageData转换为BarEntry
        List<BarEntry> entries = new ArrayList<>();
        
        for (int i = 0; i < sleepData.size(); i++) {
            SleepStageData data = sleepData.get(i);
            // 使用索引作为X轴，避免时间戳导致的间距问题
            // 根据睡眠阶段，使用不同的高度
            float barHeight = (data.getStage() == 1 || data.getStage() == 2) ? 0.8f : 0.5f;
            
            // 跳过颜色为透明的阶段
            if (getColorForStage(data.getStage()) != 0) {
                // Stages 1 and 2 get height 0.8 and the others 0.5. A stage whose color resolves
                // to 0, the ARGB value of full transparency, gets no entry and leaves a hole at
                // that index; x stays the index so getColorsForStages can look the stage up again.
                entries.add(new BarEntry(i, barHeight));
            }
        }

        BarDataSet dataSet = new BarDataSet(entries, "Sleep Stages");

        // 设置颜色映射
        dataSet.setColor(ContextCompat.getColor(this, R.color.sleep_report_bar_chart));
        // setColors replaces the single color set on the line before, with one color per entry in
        // entry order.
        dataSet.setColors(getColorsForStages(entries));
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setHighLightAlpha(80);
        dataSet.setBarBorderWidth(0f);

        BarData barData = new BarData(dataSet);
        // Width 1 on a one-unit spacing makes neighbouring bars touch, drawing a continuous band.
        barData.setBarWidth(1f);

        barChart.setData(barData);

        // 重新绘制
        barChart.invalidate();
    }

    /**
     * 根据睡眠阶段获取颜色
     */
    private int getColorForStage(int stage) {
        // Stages 0 and 3 are black, 1 and 2 use the bar chart color resource, and any other value
        // is gray.
        switch (stage) {
            case 0:
                return Color.BLACK;
            case 1:
            case 2:
                return ContextCompat.getColor(this, R.color.sleep_report_bar_chart);
            case 3:
                return Color.BLACK;
            default:
                return Color.GRAY;
        }
    }

    /**
     * 获取睡眠阶段对应的颜色列表
     */
    private List<Integer> getColorsForStages(List<BarEntry> entries) {
        // Finds each entry's stage by its x index in a freshly generated sample list; sample
        // stages depend only on the index (i % 4), so the new list gives the same stages as the
        // one the entries came from, as long as every index is below 120.
        List<Integer> colors = new ArrayList<>();
        for (BarEntry entry : entries) {
            int index = (int) entry.getX();
            List<SleepStageData> sampleData = getSampleSleepStageData();
            int stage = sampleData.get(index).getStage();
            colors.add(getColorForStage(stage));
        }
        return colors;
    }

    /**
     * 获取示例睡眠时间轴数据
     */
    private List<SleepStageData> getSampleSleepStageData() {
        // Produces 120 consecutive two-minute samples starting two minutes before now, with stages
        // cycling 0 to 3 by index, so index 5 is stage 1 and index 6 is stage 2; each sample ends
        // two minutes after its start.
        List<SleepStageData> data = new ArrayList<>();

        // 创建示例数据 (120个点，每2分钟一个点)
        long startTime = System.currentTimeMillis() - 120000L;
        int intervalInMillis = 120000; // 2分钟间隔

        for (int i = 0; i < 120; i++) {
            long timeMillis = startTime + (i * intervalInMillis);
            // 按索引循环模拟几种状态：清醒，浅睡，深睡，REM
            int stage = i % 4;
            String stateName;

            switch (stage) {
                case 0:
                    stateName = "清醒";
                    break;
                case 1:
                    stateName = "浅睡";
                    break;
                case 2:
                    stateName = "深睡";
                    break;
                case 3:
                    stateName = "REM";
                    break;
                default:
                    stateName = "未知";
                    break;
            }
            // 创建睡眠阶段数据
            SleepStageData sleepData = new SleepStageData(
                    timeMillis,
                    timeMillis + 120000L,
                    stage,
                    stateName
            );
            data.add(sleepData);
        }

        return data;
    }

    private SpannableString generateBarChartNoDataText() {
        // The span covers the whole text, but updateBarChartData passes only the plain string to
        // the chart, so the size change is not applied there.
        SpannableString s = new SpannableString("暂无睡眠数据");
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), 0);
        return s;
    }

    /**
     * 根据睡眠检测数据更新条形图
     * 将每个睡眠状态转换为条形图中的一个条形
     */
    private void updateBarChartData(SleepDetectionInfo sleepDetectionInfo) {
        // Rebuilds the detection timeline as one bar per item at its list index, with height and
        // color chosen by state and the x axis labels built from the same info.
        BarChart barChart = ((ActivitySleepReportBinding) binding).barChart;

        // 清除现有数据
        barChart.clear();

        // 如果没有数据，显示空状态
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            // After clear, the chart draws this no-data text; it is passed as a plain string in
            // the text_color_f9 color.
            barChart.setNoDataText(generateBarChartNoDataText().toString());
            barChart.setNoDataTextColor(getResources().getColor(R.color.text_color_f9));
            barChart.invalidate();
            return;
        }

        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();

        // 将睡眠检测数据转换为条形图数据点
        List<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            SleepDetectionItem item = items.get(i);
            SleepStateMode mode = item.getSleepStateMode();

            // 根据睡眠状态设置条形的值
            float value;
            // AWAKE is tallest at 0.9, LIGHT_SLEEP 0.7 and DEEP_SLEEP 0.5; every other state,
            // AWAKE1 included, also gets 0.9.
            switch (mode) {
                case AWAKE:     // 清醒状态 - 最高
                    value = 0.9f;
                    break;
                case LIGHT_SLEEP:   // 浅睡 - 中等
                    value = 0.7f;
                    break;
                case DEEP_SLEEP:    // 深睡 - 最低
                    value = 0.5f;
                    break;
                default:
                    value = 0.9f;
                    break;
            }

            // Every item gets exactly one entry, so entry i and color i from
            // getColorsForSleepStages describe the same item.
            entries.add(new BarEntry(i, value));
        }

        LogUtil.info("SleepReportActivity", "updateBarChartData: " + entries);

        // 创建数据集
        BarDataSet dataSet = new BarDataSet(entries, "");

        // 设置颜色映射
        dataSet.setColor(ContextCompat.getColor(this, R.color.sleep_report_bar_chart));
        dataSet.setColors(getColorsForSleepStages(items));
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setHighLightAlpha(80);
        dataSet.setBarBorderWidth(0f);

        BarData barData = new BarData(dataSet);
        barData.setBarWidth(1f);

        barChart.setData(barData);

        // 更新X轴使用SleepDetectionInfo的时间范围
        XAxis xAxis = barChart.getXAxis();
        // The formatter gets the detection info so axis labels can be built from the bar indexes
        // and that data; a new formatter is set on every update.
        xAxis.setValueFormatter(new TimeAxisValueFormatter(sleepDetectionInfo));

        // 重新绘制
        barChart.invalidate();
    }

    /**
     * 根据睡眠阶段获取颜色列表
     */
    private List<Integer> getColorsForSleepStages(List<SleepDetectionItem> items) {
        // Returns one color per item in item order: AWAKE, AWAKE1 and unlisted states share the
        // bar chart color, while light and deep sleep use their own color resources.
        List<Integer> colors = new ArrayList<>();
        for (SleepDetectionItem item : items) {

            // 根据睡眠状态设置颜色
            int color;
            switch (item.getSleepStateMode()) {
                case AWAKE:
                case AWAKE1:
                    color = ContextCompat.getColor(this, R.color.sleep_report_bar_chart);
                    break;
                case LIGHT_SLEEP:   // 浅睡
                    color = ContextCompat.getColor(this, R.color.sleep_stage_light);
                    break;
                case DEEP_SLEEP:    // 深睡
                    color = ContextCompat.getColor(this, R.color.sleep_stage_deep);
                    break;
                default:
                    color = ContextCompat.getColor(this, R.color.sleep_report_bar_chart);
                    break;
            }
                colors.add(color);
            }
        return colors;
    }


    /**
     * Appends a batch to the view model's accumulating detection info, creating an empty one when
     * none is stored. The stored list is extended in place and then posted, so observers receive
     * the same object with more items; empty batches change nothing.
     */
    private void updateSleepDetectionUI(SleepDetectionInfo sleepDetectionInfo) {

        if (sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            return;
        }

        SleepDetectionInfo value = viewModel.getSleepDetectionInfoAllLiveData().getValue();
        if (value == null) {
            value = new SleepDetectionInfo(new ArrayList<>());
        }

        value.getSleepDetectionItems().addAll(sleepDetectionInfo.getSleepDetectionItems());

        viewModel.getSleepDetectionInfoAllLiveData().postValue(value);
    }


    /**
     * Refreshes every panel only when the accumulated item count is a non-zero multiple of 5760;
     * other counts are only logged. After a refresh the list is cleared and the view model's
     * buffer reset, so the count starts again from zero.
     */
    private void updateSleepDetectionAllUI(SleepDetectionInfo sleepDetectionInfo) {
        if (sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            return;
        }

        LogUtil.info(TAG, "updateSleepDetectionAllUI: " + sleepDetectionInfo.getSleepDetectionItems().size());
        // 数据条数为5760的整数倍时才整体刷新
        if (sleepDetectionInfo.getSleepDetectionItems().size() % 5760 == 0) {
            // Page and index are derived from the first item's start time and used to filter the
            // matching items into collect, which is logged.
            long startTime = sleepDetectionInfo.getSleepDetectionItems().get(0).getStartTime();
            LogUtil.info(TAG, "startTime: " + startTime);
            int calculateRecPage = CalculateTimeUtil.calculateRecPage(startTime);
            LogUtil.info(TAG, "RecPage: " + calculateRecPage);


            int calculateReindex = CalculateTimeUtil.calculateReindex(startTime);
            LogUtil.info(TAG, "Reindex: " + calculateReindex);

            List<SleepDetectionItem> collect = sleepDetectionInfo.getSleepDetectionItems()
                    .stream()
                    .filter(item -> item.getIndex() == calculateReindex && item.getPage() == calculateRecPage)
                    .collect(Collectors.toCollection(ArrayList::new));


            LogUtil.info(TAG, "updateSleepDetectionAllUI == "+ new Gson().toJson(sleepDetectionInfo));
            LogUtil.info(TAG, "updateSleepDetectionAllUI: " + collect);

            // 计算睡眠质量评分
            ((ActivitySleepReportBinding) binding).circularProgressView.post(() -> {
                // The score request is queued on the gauge view's message queue instead of being
                // made inline.
                viewModel.retrieveAndCalculateSleepScore(sleepDetectionInfo);
            });

            //更新睡眠时长和日程
            updateSleepTimeAndSchedule(sleepDetectionInfo);
            //更新清醒，浅睡，深睡 百分比进度条
            updateSleepStagePercentages(sleepDetectionInfo);
            //更新睡眠阶段详细信息
            updateSleepStageDetailsUI(sleepDetectionInfo);
            //更新睡眠摘要信息
            updateSleepSummaryUI(sleepDetectionInfo);
            //更新翻身次数
            updateTurnCountAndFrequencyUI(sleepDetectionInfo);
            //更新睡眠姿势信息
            updateSleepPostureInfo(sleepDetectionInfo);
            // 更新条形图数据
            updateBarChartData(sleepDetectionInfo);

            // 清空临时列表
            sleepDetectionInfo.getSleepDetectionItems().clear();
            viewModel.resetSleepDetectionBuffer();
        } else {
            LogUtil.info(TAG, "updateSleepDetectionAllUI: " + sleepDetectionInfo.getSleepDetectionItems().size());
        }

    }

    /**
     * Sets up the posture donut with entry labels, center text, description and legend turned off,
     * then shows placeholder shares until updatePosturePieChart replaces them.
     */
    private void initPieChartPosture() {
        // 配置饼图基本属性
        ((ActivitySleepReportBinding) binding).pieChartPosture.setUsePercentValues(true);
        ((ActivitySleepReportBinding) binding).pieChartPosture.setDrawHoleEnabled(true);
        ((ActivitySleepReportBinding) binding).pieChartPosture.setHoleColor(Color.TRANSPARENT);
        ((ActivitySleepReportBinding) binding).pieChartPosture.setHoleRadius(50f);
        ((ActivitySleepReportBinding) binding).pieChartPosture.setTransparentCircleRadius(61f);
        
        // 禁用默认标签显示
        ((ActivitySleepReportBinding) binding).pieChartPosture.setDrawEntryLabels(false);
        ((ActivitySleepReportBinding) binding).pieChartPosture.setDrawCenterText(false);
        
        // 禁用描述
        ((ActivitySleepReportBinding) binding).pieChartPosture.getDescription().setEnabled(false);
        
        // 示例数据 - 在实际应用中您会从数据源获取这些数据
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The placeholder values add up to 100; the four colors below are added in the same order
        // because PieDataSet pairs colors with entries by position.
        entries.add(new PieEntry(27f, "左侧卧"));
        entries.add(new PieEntry(39f, "右侧卧"));
        entries.add(new PieEntry(25f, "仰卧"));
        entries.add(new PieEntry(9f, "趴卧"));

        // 为四个区域设置颜色
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.color_left_side)); // 左侧卧
        colors.add(ContextCompat.getColor(this, R.color.color_right_side)); // 右侧卧
        colors.add(ContextCompat.getColor(this, R.color.color_supine)); // 仰卧
        colors.add(ContextCompat.getColor(this, R.color.color_prone)); // 趴卧
        
        // 创建数据集
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12f);
        dataSet.setSliceSpace(0f);
        
        // 清除值格式化器
        dataSet.setValueFormatter(null);

        PieData pieData = new PieData(dataSet);
        // Values are not drawn, so the value text color and size set on the data set have no
        // visible effect.
        pieData.setDrawValues(false);

        // 设置数据到图表
        ((ActivitySleepReportBinding) binding).pieChartPosture.setData(pieData);
        
        // 动画效果
        ((ActivitySleepReportBinding) binding).pieChartPosture.animateY(1000, Easing.EaseInOutCubic);
        
        // 刷新图表
        ((ActivitySleepReportBinding) binding).pieChartPosture.invalidate();

        // 获取图例并禁用它
        Legend legend = ((ActivitySleepReportBinding) binding).pieChartPosture.getLegend();
        if (legend != null) {
            legend.setEnabled(false);
        }
    }


    /**
     * 更新睡眠日程和计时相关UI
     */
    private void updateSleepTimeAndSchedule(SleepDetectionInfo sleepDetectionInfo) {

        // Null or empty input shows zero duration and dashed times without calling the view model.
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()){
            //"0小时 0分钟"
            ((ActivitySleepReportBinding) binding).tvSleepReportContent.setText("0小时 0分钟");
            //"--:-- - --:--"
            ((ActivitySleepReportBinding) binding).tvSleepReportDate.setText("--:-- - --:--");
            return;
        }

        List<SleepDetectionItem> sleepDetectionItems = sleepDetectionInfo.getSleepDetectionItems();

        // 计算总睡眠时间（分钟）
        int totalSleepMinutes = viewModel.calculateTotalSleepTime(sleepDetectionItems);

        // 更新总睡眠时间显示
        updateSleepDurationText(totalSleepMinutes);

        long startTime;
        long endTime;

        // currentSleepRecord is assigned only in loadSleepRecordData and not reset anywhere in
        // this class, so once a record has been loaded its start and end times are used here;
        // before that, the times come from the detection items.
        if (currentSleepRecord != null) {
            // 如果选择了特定的睡眠记录，使用该记录的开始和结束时间
            startTime = currentSleepRecord.getStartTime();
            endTime = currentSleepRecord.getEndTime();
        } else {
            // 否则使用传统的方式计算开始和结束时间
            startTime = viewModel.getSleepMonitorStartTime(sleepDetectionItems);
            endTime = viewModel.getSleepMonitorEndTime(sleepDetectionItems);
        }

        // 更新开始和结束时间显示
        updateSleepScheduleText(startTime, endTime);
    }

    /**
     * 更新睡眠时长文本
     * 格式: "X小时 Y分钟"
     */
    private void updateSleepDurationText(int totalSleepMinutes) {
        // Splits minutes into hours and a remainder, so 455 minutes gives 7 and 35, formatted
        // through the sleep_report_hour_minutes string resource.
        int hours = totalSleepMinutes / 60;
        int minutes = totalSleepMinutes % 60;

        String durationText = getString(R.string.sleep_report_hour_minutes, hours, minutes);
        ((ActivitySleepReportBinding) binding).tvSleepReportContent.setText(durationText);
    }

    /**
     * 更新睡眠日程文本
     * 格式: "开始时间 - 结束时间"，时间格式为HH:mm
     */
    private void updateSleepScheduleText(long startTime, long endTime) {
        LogUtil.info(TAG, "updateSleepScheduleText: " + startTime + " - " + endTime);

        // 定义时间格式
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // 将时间戳转换为格式化的字符串
        String startTimeStr = startTime > 0 ? timeFormat.format(new Date(startTime)) : "--:--";
        // Zero or negative timestamps show as dashes; others are formatted as local HH:mm, so a
        // night across midnight shows times such as 23:10 - 06:45 with no date.
        String endTimeStr = endTime > 0 ? timeFormat.format(new Date(endTime)) : "--:--";

        // 更新UI显示
        ((ActivitySleepReportBinding) binding).tvSleepReportDate.setText(
                String.format("%s - %s", startTimeStr, endTimeStr));
    }

    /**
     * 更新睡眠状态百分比
     */
    private void updateSleepStagePercentages(SleepDetectionInfo sleepDetectionInfo) {
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            // 如果没有数据，显示默认值
            updateSleepStageUI(0, 0, 0);
            return;
        }

        // 统计各个睡眠阶段的时长（每个样本计2分钟）
        int awakeCount = 0;
        int lightSleepCount = 0;
        int deepSleepCount = 0;
        int totalCount = 0;

        // 遍历所有睡眠检测项，统计不同状态的数量
        for (SleepDetectionItem item : sleepDetectionInfo.getSleepDetectionItems()) {
            SleepStateMode mode = item.getSleepStateMode();
            // Each item adds two minutes to its stage and to the total; items in any other state
            // add only to the total, so the three shares can sum below 100 before the correction
            // below. Because every step is 2, the shares equal plain item ratios.
            if (mode == SleepStateMode.AWAKE || mode == SleepStateMode.AWAKE1) {
                awakeCount += 2;
            } else if (mode == SleepStateMode.LIGHT_SLEEP) {
                lightSleepCount += 2;
            } else if (mode == SleepStateMode.DEEP_SLEEP) {
                deepSleepCount += 2;
            }

            totalCount += 2;
        }

        if (totalCount <= 0) {
            // 避免除以零
            updateSleepStageUI(0, 0, 0);
            return;
        }

        LogUtil.info(TAG, "updateSleepStagePercentages: " + awakeCount + " - " + lightSleepCount + " - " + deepSleepCount + " - " + totalCount);

        // 计算百分比并四舍五入到一位小数
        float awakePercentage = Math.round((float) awakeCount / totalCount * 1000) / 10f;
        // Multiplying by 1000, rounding and dividing by 10 keeps one decimal: 4 light minutes of a
        // 20-minute total is 0.2 * 1000 = 200, which gives 20.0.
        float lightSleepPercentage = Math.round((float) lightSleepCount / totalCount * 1000) / 10f;
        float deepSleepPercentage = Math.round((float) deepSleepCount / totalCount * 1000) / 10f;

        // 确保总和为100%
        float totalPercentage = awakePercentage + lightSleepPercentage + deepSleepPercentage;
        // Any remainder goes to the largest share, with ties favouring awake, then light: three
        // equal stages round to 33.3 each, summing to about 99.9, so about 0.1 is added to awake.
        // The float comparison is exact, so small representation differences also lead to an
        // adjustment.
        if (totalPercentage != 100f) {
            // 将差值分配到最大的值上
            float difference = 100f - totalPercentage;
            if (awakePercentage >= lightSleepPercentage && awakePercentage >= deepSleepPercentage) {
                awakePercentage += difference;
            } else if (lightSleepPercentage >= deepSleepPercentage) {
                lightSleepPercentage += difference;
            } else {
                deepSleepPercentage += difference;
            }
        }

        // 更新UI显示
        updateSleepStageUI(awakePercentage, lightSleepPercentage, deepSleepPercentage);
    }

    /**
     * 更新睡眠阶段UI显示
     *
     * @param awakePercentage     清醒睡眠百分比
     * @param lightSleepPercentage 浅睡眠百分比
     * @param deepSleepPercentage  深睡眠百分比
     */
    private void updateSleepStageUI(float awakePercentage, float lightSleepPercentage, float deepSleepPercentage) {
        // 更新清醒睡眠
        ((ActivitySleepReportBinding) binding).tvSleepStatusAwakePercent.setText(String.format("%.0f%%", awakePercentage));
        ((ActivitySleepReportBinding) binding).tvSleepStatusAwakeLevel.setText(getLevelText(awakePercentage));

        // 更新浅睡眠
        ((ActivitySleepReportBinding) binding).tvSleepStatusLightPercent.setText(String.format("%.0f%%", lightSleepPercentage));
        ((ActivitySleepReportBinding) binding).tvSleepStatusLightLevel.setText(getLevelText(lightSleepPercentage));

        // 更新深睡眠
        ((ActivitySleepReportBinding) binding).tvSleepStatusDeepPercent.setText(String.format("%.0f%%", deepSleepPercentage));
        ((ActivitySleepReportBinding) binding).tvSleepStatusDeepLevel.setText(getLevelText(deepSleepPercentage));
    }

    /**
     * 根据百分比值生成程度文本
     *
     * @param percentage 睡眠阶段百分比
     * @return 程度描述文本
     */
    private String getLevelText(float percentage) {
        // Bands are checked from the top with inclusive lower bounds of 50, 30, 15 and 5, and
        // anything below 5 falls in the last band; 32.5 lands in the second band and exactly 15 in
        // the third.
        if (percentage >= 50) {
            return "极高";
        } else if (percentage >= 30) {
            return "较高";
        } else if (percentage >= 15) {
            return "一般";
        } else if (percentage >= 5) {
            return "较低";
        } else {
            return "极低";
        }
    }

    /**
     * 更新睡眠阶段详细信息UI
     * 根据睡眠阶段（深睡、浅睡、清醒）显示时间和百分比
     */
    private void updateSleepStageDetailsUI(SleepDetectionInfo sleepDetectionInfo) {
        // Null or empty input sets zero texts for all three stages, the awake time shown in
        // minutes only.
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            // 如果没有数据，显示默认值
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeDeep.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentDeep.setText("0%");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeLight.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentLight.setText("0%");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeAwake.setText("0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentAwake.setText("0%");
            return;
        }

        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();
        long startTime = items.get(0).getTimestamp();

        // 初始化各阶段统计数据（分钟）
        int awakeDuration = 0;
        int lightDuration = 0;
        int deepDuration = 0;
        int totalDuration = 0;

        // 统计各阶段时长
        for (SleepDetectionItem item : items) {
            SleepStateMode mode = item.getSleepStateMode();
            if (mode == SleepStateMode.AWAKE || mode == SleepStateMode.AWAKE1) {
                awakeDuration += 2;
            } else if (mode == SleepStateMode.LIGHT_SLEEP) {
                lightDuration += 2;
            } else if (mode == SleepStateMode.DEEP_SLEEP) {
                deepDuration += 2;
            }
            // Uses the same two-minute weighting and remainder rule as
            // updateSleepStagePercentages, so both panels show the same percentages for the same
            // items.
            totalDuration += 2;
        }

        // 计算百分比
        if (totalDuration <= 0) {
            // 避免除以零
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeDeep.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentDeep.setText("0%");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeLight.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentLight.setText("0%");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeAwake.setText("0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentAwake.setText("0%");
            return;
        }

        float awakePercent = Math.round((float) awakeDuration / totalDuration * 1000) / 10.0f;
        float lightPercent = Math.round((float) lightDuration / totalDuration * 1000) / 10.0f;
        float deepPercent = Math.round((float) deepDuration / totalDuration * 1000) / 10.0f;

        // 确保百分比总和为100%
        float totalPercent = awakePercent + lightPercent + deepPercent;
        if (totalPercent != 100.0f) {
            // 将差值分配到最大的值上
            float diff = 100.0f - totalPercent;
            if (awakePercent >= lightPercent && awakePercent >= deepPercent) {
                awakePercent += diff;
            } else if (lightPercent >= deepPercent) {
                lightPercent += diff;
            } else {
                deepPercent += diff;
            }
        }

        LogUtil.info(TAG, "睡眠效率 calculateSleepQualityScore: " + totalDuration + " " + awakeDuration + " " + lightDuration + " " + deepDuration);

        // 格式化时间显示
        int deepHours = deepDuration / 60;
        int deepMinutes = deepDuration % 60;
        // Durations under an hour use the minutes-only resource: 75 deep minutes show as 1 hour 15
        // minutes and 45 show as 45 minutes.
        String deepTimeText = deepHours > 0 ?
                getString(R.string.sleep_report_hour_minutes, deepHours, deepMinutes) :
                getString(R.string.sleep_report_minutes, deepDuration);

        int lightHours = lightDuration / 60;
        int lightMinutes = lightDuration % 60;
        String lightTimeText = lightHours > 0 ?
                getString(R.string.sleep_report_hour_minutes, lightHours, lightMinutes) :
                getString(R.string.sleep_report_minutes, lightDuration);

        int awakeHours = awakeDuration / 60;
        int awakeMinutes = awakeDuration % 60;
        // When awakeHours is 0, awakeMinutes equals awakeDuration, so the minutes-only text shows
        // the full awake time. Below, each info icon is hidden only inside an open range, deep
        // between 10 and 25, light between 50 and 70 and awake between 0 and 10, so 20% deep hides
        // it while exactly 25% deep or 0% awake shows it.
        String awakeTimeText = awakeHours > 0 ?
                getString(R.string.sleep_report_hour_minutes, awakeHours, awakeMinutes) :
                getString(R.string.sleep_report_minutes, awakeMinutes);

        // 更新UI显示
        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeDeep.setText(deepTimeText);
        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentDeep.setText(String.format("%.0f%%", deepPercent));

        ((ActivitySleepReportBinding) binding).ivInfoDeep.setVisibility(deepPercent > 10 && deepPercent < 25 ? View.GONE : View.VISIBLE);

        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeLight.setText(lightTimeText);
        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentLight.setText(String.format("%.0f%%", lightPercent));
        ((ActivitySleepReportBinding) binding).ivInfoLight.setVisibility(lightPercent > 50 && lightPercent < 70 ? View.GONE : View.VISIBLE);

        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoTimeAwake.setText(awakeTimeText);
        ((ActivitySleepReportBinding) binding).tvSleepStagesInfoPercentAwake.setText(String.format("%.0f%%", awakePercent));
        ((ActivitySleepReportBinding) binding).ivInfoAwake.setVisibility(awakePercent > 0 && awakePercent < 10 ? View.GONE : View.VISIBLE);
    }

    private void updateSleepSummaryUI(SleepDetectionInfo sleepDetectionInfo) {
        // Null or empty input sets zero durations and a zero wake count.
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            // 如果没有数据，显示默认值
            ((ActivitySleepReportBinding) binding).tvTotalDurationValue.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvSleepDurationValue.setText("0小时 0分钟");
            ((ActivitySleepReportBinding) binding).tvAwakeCountValue.setText("0次");
            return;
        }

        // Total monitored time counts every item as two minutes whatever its state, while sleep
        // time counts only light and deep items; 240 items give 480 minutes, shown as 8 hours 0
        // minutes.
        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();

        // 计算总监测时长（分钟）
        int totalDurationMinutes = items.size() * 2; // 每个样本计2分钟

        // 计算实际睡眠时长（分钟）
        int sleepDurationMinutes = 0;
        for (SleepDetectionItem item : items) {
            if (item.getSleepStateMode() == SleepStateMode.LIGHT_SLEEP ||
                    item.getSleepStateMode() == SleepStateMode.DEEP_SLEEP) {
                sleepDurationMinutes += 2;
            }
        }

        // 计算清醒次数
        int awakeCount = 0;
        boolean hasSlept = false;
        boolean wasSleeping = false;

        // Wake-ups are transitions from a sleeping item to a non-sleeping one, so awake items
        // before the first sleep are not counted; awake, light, deep, awake, light, awake gives 2.
        for (SleepDetectionItem item : items) {
            boolean isSleeping = (item.getSleepStateMode() == SleepStateMode.LIGHT_SLEEP ||
                    item.getSleepStateMode() == SleepStateMode.DEEP_SLEEP);
            if (isSleeping) {
                hasSlept = true;
            }

            // 计数入睡后从睡眠到清醒的转换
            if (hasSlept && wasSleeping && !isSleeping) {
                awakeCount++;
            }
            wasSleeping = isSleeping;
        }

        // 格式化总时长
        int totalHours = totalDurationMinutes / 60;
        int totalMinutes = totalDurationMinutes % 60;
        // The hour form is used only from 60 minutes upward; shorter totals use the minutes-only
        // resource with the full minute count.
        String totalDurationText = totalHours > 0 ?
                getString(R.string.sleep_report_hour_minutes, totalHours, totalMinutes) :
                getString(R.string.sleep_report_minutes, totalDurationMinutes);

        // 格式化睡眠时长
        int sleepHours = sleepDurationMinutes / 60;
        int sleepMinutes = sleepDurationMinutes % 60;
        String sleepDurationText = sleepHours > 0 ?
                getString(R.string.sleep_report_hour_minutes, sleepHours, sleepMinutes) :
                getString(R.string.sleep_report_minutes, sleepDurationMinutes);

        // 更新UI
        ((ActivitySleepReportBinding) binding).tvTotalDurationValue.setText(totalDurationText);
        ((ActivitySleepReportBinding) binding).tvSleepDurationValue.setText(sleepDurationText);
        ((ActivitySleepReportBinding) binding).tvAwakeCountValue.setText(String.format("%d次", awakeCount));
    }

    /**
     * 更新翻身次数和翻身频率UI
     * 频率按总睡眠时间计算（每小时翻身次数）
     */
    private void updateTurnCountAndFrequencyUI(SleepDetectionInfo sleepDetectionInfo) {
        // Null or empty input shows zero turns and zero frequency.
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            // 如果没有数据，显示默认值
            ((ActivitySleepReportBinding) binding).tvTurnOverCountValue.setText("0次");
            ((ActivitySleepReportBinding) binding).tvTurnOverFrequencyValue.setText("0次/小时");
            return;
        }

        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();

        // 计算翻身次数
        int turnCount = calculateTurnCount(items);

        // 计算总睡眠时间（小时）
        int totalSleepMinutes = viewModel.calculateTotalSleepTime(items);
        // Frequency divides the posture-change count by the view model's total sleep minutes
        // converted to hours: 12 changes over 360 minutes give 2.0 per hour, and zero sleep time
        // shows 0 rather than dividing.
        float totalSleepHours = totalSleepMinutes / 60.0f;

        // 计算翻身频率（每小时翻身次数）
        float turnFrequency = totalSleepHours > 0 ? turnCount / totalSleepHours : 0;

        // 更新UI
        ((ActivitySleepReportBinding) binding).tvTurnOverCountValue.setText(String.format("%d次", turnCount));
        ((ActivitySleepReportBinding) binding).tvTurnOverFrequencyValue.setText(String.format("%.1f次/小时", turnFrequency));
    }

    /**
     * 计算翻身次数
     * 统计睡眠过程中体位发生变化的次数
     */
    private int calculateTurnCount(List<SleepDetectionItem> items) {
        // Counts posture changes between consecutive items across all items, whatever their sleep
        // state: LEFT, LEFT, RIGHT, RIGHT, FACE_UP gives 2, and a single item gives 0.
        if (items.isEmpty()) {
            return 0;
        }

        int turnCount = 0;
        SleepPostureMode lastPosture = items.get(0).getSleepPostureMode();

        for (int i = 1; i < items.size(); i++) {
            SleepDetectionItem item = items.get(i);
            SleepPostureMode currentPosture = item.getSleepPostureMode();

            // 如果当前体位与上一个体位不同，则计数加一
            if (currentPosture != lastPosture) {
                turnCount++;
            }

            lastPosture = currentPosture;
        }

        return turnCount;
    }

    /**
     * Tallies postures only for light and deep sleep items; such items whose posture is none of
     * the four listed still add to totalValidCount, so the four shares can sum below 100%.
     */
    private void updateSleepPostureInfo(SleepDetectionInfo sleepDetectionInfo) {
        // 初始化各个体位的计数
        int leftSideCount = 0;
        int rightSideCount = 0;
        int supineCount = 0;
        int proneCount = 0;
        int totalValidCount = 0;

        // 只统计浅睡和深睡阶段的体位
        if (sleepDetectionInfo != null && !sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
            for (SleepDetectionItem item : sleepDetectionInfo.getSleepDetectionItems()) {
                // 只统计浅睡和深睡阶段
                if (item.getSleepStateMode() == SleepStateMode.LIGHT_SLEEP ||
                        item.getSleepStateMode() == SleepStateMode.DEEP_SLEEP) {

                    switch (item.getSleepPostureMode()) {
                        case LEFT_SIDE:
                            leftSideCount++;
                            break;
                        case RIGHT_SIDE:
                            rightSideCount++;
                            break;
                        case FACE_UP:
                            supineCount++;
                            break;
                        case PRONE:
                            proneCount++;
                            break;
                    }
                    totalValidCount++;
                }
            }
        }

        // 更新饼图
        updatePosturePieChart(leftSideCount, rightSideCount, supineCount, proneCount, totalValidCount);

        // 更新底部文本信息
        updatePostureInfoText(leftSideCount, rightSideCount, supineCount, proneCount, totalValidCount);
    }

    /**
     * 更新饼图显示
     */
    private void updatePosturePieChart(int leftSideCount, int rightSideCount, int supineCount, int proneCount, int totalValidCount) {
        // 如果没有有效数据，显示默认的空状态
        if (totalValidCount <= 0) {
            // 零数据时显示均匀的4个区块，每个25%
            ArrayList<PieEntry> emptyEntries = new ArrayList<>();
            // With no counted items the pie still shows four equal quarters instead of an empty
            // chart, with values not drawn.
            emptyEntries.add(new PieEntry(25f, "左侧卧"));
            emptyEntries.add(new PieEntry(25f, "右侧卧"));
            emptyEntries.add(new PieEntry(25f, "仰卧"));
            emptyEntries.add(new PieEntry(25f, "趴卧"));

            ArrayList<Integer> emptyColors = new ArrayList<>();
            emptyColors.add(ContextCompat.getColor(this, R.color.color_left_side)); // 左侧卧
            emptyColors.add(ContextCompat.getColor(this, R.color.color_right_side)); // 右侧卧
            emptyColors.add(ContextCompat.getColor(this, R.color.color_supine)); // 仰卧
            emptyColors.add(ContextCompat.getColor(this, R.color.color_prone)); // 趴卧

            PieDataSet emptyDataSet = new PieDataSet(emptyEntries, "");
            emptyDataSet.setColors(emptyColors);
            emptyDataSet.setSliceSpace(0f);

            PieData emptyData = new PieData(emptyDataSet);
            emptyData.setDrawValues(false);
            ((ActivitySleepReportBinding) binding).pieChartPosture.setData(emptyData);
            ((ActivitySleepReportBinding) binding).pieChartPosture.invalidate();
            return;
        }

        // 计算实际百分比
        float leftSidePercentage = (leftSideCount / (float) totalValidCount) * 100f;
        float rightSidePercentage = (rightSideCount / (float) totalValidCount) * 100f;
        float supinePercentage = (supineCount / (float) totalValidCount) * 100f;
        float pronePercentage = (proneCount / (float) totalValidCount) * 100f;

        // 创建饼图数据 - 只显示有数据的部分
        ArrayList<PieEntry> entries = new ArrayList<>();

        // 只添加有数据的部分
        if (leftSidePercentage > 0) {
            // Postures with a zero share are left out of the entries.
            entries.add(new PieEntry(leftSidePercentage, "左侧卧"));
        }
        if (rightSidePercentage > 0) {
            entries.add(new PieEntry(rightSidePercentage, "右侧卧"));
        }
        if (supinePercentage > 0) {
            entries.add(new PieEntry(supinePercentage, "仰卧"));
        }
        if (pronePercentage > 0) {
            entries.add(new PieEntry(pronePercentage, "趴卧"));
        }

        // 创建颜色列表 - 与添加的数据对应
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are added under the same conditions and in the same order as the entries, since
        // PieDataSet pairs them by position; changing one list without the other would shift the
        // colors.
        if (leftSidePercentage > 0) {
            colors.add(ContextCompat.getColor(this, R.color.color_left_side));
        }
        if (rightSidePercentage > 0) {
            colors.add(ContextCompat.getColor(this, R.color.color_right_side));
        }
        if (supinePercentage > 0) {
            colors.add(ContextCompat.getColor(this, R.color.color_supine));
        }
        if (pronePercentage > 0) {
            colors.add(ContextCompat.getColor(this, R.color.color_prone));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setSliceSpace(0f); // 没有间隙

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);

        ((ActivitySleepReportBinding) binding).pieChartPosture.setData(data);
        ((ActivitySleepReportBinding) binding).pieChartPosture.invalidate();
    }

    /**
     * 更新体位信息文本
     */
    private void updatePostureInfoText(int leftSideCount, int rightSideCount, int supineCount, int proneCount, int totalValidCount) {
        // 如果没有有效数据，显示默认值
        if (totalValidCount <= 0) {
            ((ActivitySleepReportBinding) binding).tvLeftSidePercent.setText("0%");
            ((ActivitySleepReportBinding) binding).tvRightSidePercent.setText("0%");
            ((ActivitySleepReportBinding) binding).tvSupinePercent.setText("0%");
            ((ActivitySleepReportBinding) binding).tvPronePercent.setText("0%");
            return;
        }

        // 计算百分比
        float leftSidePercentage = (leftSideCount / (float) totalValidCount) * 100f;
        // Each share is rounded to a whole number on its own, so the four texts need not add up to
        // 100%: three postures at one third each show 33% apiece, 99% in total.
        float rightSidePercentage = (rightSideCount / (float) totalValidCount) * 100f;
        float supinePercentage = (supineCount / (float) totalValidCount) * 100f;
        float pronePercentage = (proneCount / (float) totalValidCount) * 100f;

        // 更新文本显示
        ((ActivitySleepReportBinding) binding).tvLeftSidePercent.setText(String.format("%.0f%%", leftSidePercentage));
        ((ActivitySleepReportBinding) binding).tvRightSidePercent.setText(String.format("%.0f%%", rightSidePercentage));
        ((ActivitySleepReportBinding) binding).tvSupinePercent.setText(String.format("%.0f%%", supinePercentage));
        ((ActivitySleepReportBinding) binding).tvPronePercent.setText(String.format("%.0f%%", pronePercentage));
    }

    /**
     * Out-of-range picks and year changes are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the tapped entry's value and indexes; circularProgressView is the only chart
        // registered to this listener in this class.
        if (e == null)
            return;

        Log.i("VAL SELECTED", "Value: " + e.getY() + ", index: " + h.getX()
                + ", DataSet index: " + h.getDataSetIndex());

    }


    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Returns null; the DeviceViewModel used here is created directly with ViewModelProvider in
     * initData.
     */
    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    /**
     * initCreate and initEvent are empty.
     */
    @Override
    public void initCreate() {
    }

    @Override
    public void initEvent() {
    }

    /**
     * Every startActivityForResultSync and startForResultSync override here returns null at once
     * without launching an activity or resuming the continuation.
     */
    @Override
    public Object startActivityForResultSync(Intent intent, Function0<? extends ActivityOptionsCompat> function0,
                                             Continuation<? super Result> continuation) {
        return null;
    }

    @Override
    public Object startActivityForResultSync(KClass<? extends Activity> kClass,
                                             Function0<? extends ActivityOptionsCompat> function0,
                                             Function1<? super Intent, Unit> function1,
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
                                                                             Function0<? extends ActivityOptionsCompat> function0,
                                                                             Function1<? super Intent, Unit> function1,
                                                                             Continuation<? super Result> continuation) {
        return null;
    }

}
