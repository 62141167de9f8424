/*
 * Shows one health measurement screen: heart rate when the intent's "type" extra is 0, blood
 * oxygen otherwise. It lists stored readings by year and month tab, charts the selected reading
 * and compares it with another reading as percentages. initData resolves the device address and,
 * for a device whose pid is 20, gets a communication manager whose live samples go into
 * HealthDataManager, whose live callback updates the check dialog. refreshData loads the latest
 * stored entity, then the year list, which drives switchYear, the twelve month tabs and the tab
 * selection that fills the adapter. The check dialog's start and stop callbacks send requests to
 * the device, and its completion reloads the data.
 */
package com.selviro.nankasound.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.cmd.Request;
import com.bluetrum.devicemanager.cmd.request.HRSpO2Request;
import com.bluetrum.devicemanager.models.HRSpO2;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;
import com.selviro.nankasound.databinding.HeartRateActivityBinding;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.manager.ChartsManager;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.manager.HealthDataManager;
import com.selviro.nankasound.orders.BleScanManager;
import com.selviro.nankasound.ui.adapter.HealthHRSpO2Adapter;
import com.selviro.nankasound.ui.dialog.HealthHRSp02CheckDialog;
import com.selviro.nankasound.ui.dialog.SelectDialog;
import com.selviro.nankasound.utils.AppUtil;
import com.selviro.nankasound.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HeartRateActivity extends BaseJavaActivity<HeartRateActivityBinding> {

    /**
     * Created with the activity on the thread that builds it; used to post the delayed first-row
     * selection in refreshData.
     */
    private Handler handler = new Handler();
    /**
     * 0 means heart rate and any other value blood oxygen; passed to every database query, the
     * setting screen and the check dialog.
     */
    int mHealthType;

    /**
     * Set only when the connected device reports pid 20; picks the deviceCommManager request path
     * instead of DeviceManager custom commands.
     */
    private boolean isLanxun;
    /**
     * One reused instance; showMoreDialog checks isAdded before showing it so it is not added
     * twice.
     */
    private MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    /**
     * Stays null unless isLanxun is true and the device MAC is non-empty; the isLanxun branches
     * call it without a null check.
     */
    private DefaultDeviceCommManager deviceCommManager;

    LineChart mChart;
    HealthHRSpO2Adapter mAdapter;
    /**
     * Latest stored entity for the device and type, set by refreshData; initTabItems and
     * showCurrentData dereference it, so they depend on that first load.
     */
    HRSpO2Entity hrSpO2InfoLast;
    HRSpO2Entity hrSpO2InfoCurrent;

    private String deviceAddress;//当前测量设备的地址
    /**
     * Years that have stored data, filled by refreshData; showYearDialog iterates it, so it must
     * be loaded before the year label is tapped.
     */
    List<Integer> hrSpO2InfoYearList;
    /**
     * Year whose twelve month tabs are shown and used in each month query.
     */
    int year;

    ChartsManager mChartsManager;
    HealthHRSp02CheckDialog mHealthHRSp02CheckDialog;

    @Override
    public HeartRateActivityBinding getViewBinding() {
        return HeartRateActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        // No view model is used by this screen.
        return null;
    }

    @Override
    public void initCreate() {

    }

    @Override
    protected void initView() {
        // Defaults to 0, so a missing extra opens the heart-rate view.
        mHealthType = getIntent().getIntExtra("type", 0);
        binding.tvTitle.setText(isHeartRate() ? R.string.heart : R.string.blood);
        binding.ivImage.setImageResource(isHeartRate() ? R.drawable.ic_heart : R.drawable.ic_blood);
        // The count view is shown only for heart rate.
        binding.tvCount.setVisibility(isHeartRate() ? View.VISIBLE : View.GONE);

        binding.tvValueNormal.setText(isHeartRate() ? R.string.value_normal_heart_rate : R.string.value_normal_spo2);
        binding.tvValueWarning.setText(isHeartRate() ? R.string.value_warning_heart_rate : R.string.value_warning_spo2);
        binding.tvValueError.setText(isHeartRate() ? R.string.value_error_heart_rate : R.string.value_error_spo2);

        mAdapter = new HealthHRSpO2Adapter();
        binding.rvList.setAdapter(mAdapter);
        // Marks the row as selected, then refreshes the value, time, chart and comparisons for
        // that entity.
        mAdapter.setOnItemClickListener((item, position) -> {
            mAdapter.updateSelect(position);
            showCurrentData(item);
        });

        // On every layout pass this walks the tab strip's LinearLayout children and gives each tab
        // view a long-click listener that returns true, so long presses are consumed. It repeats
        // on each layout because initTabItems recreates the tabs; any exception is printed and
        // ignored.
        binding.tabLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            try {

                TabLayout controlView = binding.tabLayout;
                for(int i=0;i<controlView.getChildCount();i++){
                    View view = controlView.getChildAt(i);
                    if(view instanceof LinearLayout){
                        LinearLayout linearLayout=(LinearLayout)view;
                        for(int j=0;j<linearLayout.getChildCount();j++){
                            View childAt= linearLayout.getChildAt(j);
                            childAt.setLongClickable(false);
                            childAt.setOnLongClickListener(v1 -> true);

                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Replaces the tab text with a SpannableString styled bold or normal over its full
            // length; a null text becomes an empty string.
            private void setTabTextStyle(TabLayout.Tab tab, boolean selected) {
                String txt = tab.getText() == null ? "" : tab.getText().toString();
                final SpannableString sp = new SpannableString(txt);
                sp.setSpan(new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(sp);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextStyle(tab, true);

                // Tab positions 0 to 11 map to months 1 to 12, so position 2 queries month 3 of
                // the current year. The async result replaces the adapter's list.
                int month = tab.getPosition() + 1;
                DBUtils.getHRSpO2InfoListAsync(deviceAddress, mHealthType, year, month, mAdapter::setNewInstance);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting keeps the text bold so the style stays in step with the selection.
                setTabTextStyle(tab, true);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initData() {
        // Resolved once here; refreshData retries the lookup while the address is still empty.
        deviceAddress = DBUtils.resolveCurrentDeviceAddress();
        DeviceInfoBean connectDevice = BleScanManager.INSTANCE.getConnectDevice();
        if (connectDevice != null) {
            isLanxun = connectDevice.getPid() == 20;
            if (isLanxun && !TextUtils.isEmpty(connectDevice.getMac())) {
                deviceCommManager = BleScanManager.INSTANCE.getDeviceCommManager(connectDevice.getMac());
            }
        }
        // Starts the asynchronous load of the latest entity and years before the live listeners
        // are registered.
        refreshData();
        // History callbacks are ignored. Live callbacks reach the check dialog only after
        // startCheck has created one.
        HealthDataManager.getInstance().setDataChangeListener(new HealthDataManager.DataChangeListener() {
            @Override
            public void onHistoryData(int type, List<Integer> list) {

            }

            @Override
            public void onLiveData(int type, int index, int value, int average) {
                if (mHealthHRSp02CheckDialog != null) {
                    mHealthHRSp02CheckDialog.updateData(index, value, average);
                }
            }
        });


        // Only on the isLanxun path. The LiveData is observed with this activity as lifecycle
        // owner, and each non-null sample goes to parseLiveData with 0 for heart rate or 1 for
        // blood oxygen, matching the mHealthType values.
        if (isLanxun){
            if (isHeartRate()) {
                deviceCommManager.getDeviceHeartRateLive().observe(this,hrSpO2 -> {
                    if (hrSpO2 != null) {
                        HealthDataManager.getInstance().parseLiveData(0, hrSpO2.getIndex(), hrSpO2.getValue());
                    }
                });
            } else {
                deviceCommManager.getDeviceBloodOxygenLive().observe(this,new Observer<HRSpO2>() {
                    @Override
                    public void onChanged(HRSpO2 hrSpO2) {
                        if (hrSpO2 != null) {
                            HealthDataManager.getInstance().parseLiveData(1, hrSpO2.getIndex(), hrSpO2.getValue());
                        }
                    }
                });
            }
        }
    }

    private void updateConnectStateUI(Boolean isConnect){
        if (!isConnect) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnStart.setOnClickListener(v -> startCheck());
        binding.tvYear.setOnClickListener(v -> showYearDialog());
        binding.ivMore.setOnClickListener(v -> showMoreDialog());
        binding.ivSetting.setOnClickListener(v -> {
            Intent intent = new Intent(this, HeartRateSettingActivity.class);
            intent.putExtra("type", mHealthType);
            startActivity(intent);
        });

    }

    private void showMoreDialog() {
        // Returns early when the fragment is already added, since showing the same instance twice
        // would fail.
        if (msgDialogFragment.isAdded()) return;
        // No icon and no cancel button; the title and message follow the measurement type.
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(isHeartRate() ? R.string.heart_rate_hint_title : R.string.spo2_hint_title));
        msgDialogFragment.setMsg(getString(isHeartRate() ? R.string.heart_rate_hint : R.string.spo2_hint));
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Converts the years to string labels and preselects the current year's index. indexOf gives
     * -1 when the year is not in the list.
     */
    private void showYearDialog() {
        List<String> list = new ArrayList<>();
        for (Integer y : hrSpO2InfoYearList) {
            list.add(String.valueOf(y));
        }
        new SelectDialog().setData(list, hrSpO2InfoYearList.indexOf(year)).setListener((view, position) -> {
            // Maps the chosen position back to its year; switchYear rebuilds the month tabs for
            // it.
            switchYear(hrSpO2InfoYearList.get(position));
        }).show(getSupportFragmentManager(), "SelectDialog");
    }

    private void startCheck() {
        // A new dialog is built on each start and kept in the field so onLiveData can forward
        // samples to it.
        mHealthHRSp02CheckDialog = new HealthHRSp02CheckDialog().setListener(new HealthHRSp02CheckDialog.OnListener() {
            @Override
            public void onStart() {

                // The non-isLanxun path sends a custom command through DeviceManager; the other
                // path sends an HRSpO2Request through deviceCommManager.
                if (!isLanxun){
                    CommandBase command = isHeartRate() ? CommandBuilder.buildCustomCmd(new byte[]{}) : CommandBuilder.buildCustomCmd(new byte[]{});
                    DeviceManager.getInstance().sendCustomCommand(command, null);
                }else {
                    // The first argument depends on the type and the second is true. stopCheck
                    // sends the same code with false. Results are only logged.
                    HRSpO2Request hrSpO2Request = new HRSpO2Request(isHeartRate() ? (byte) -127 : (byte) -126, true);
                    deviceCommManager.sendRequest(hrSpO2Request, new DeviceCommManager.RequestCallback() {
                        @Override
                        public void onComplete(Request request, Object value) {
                            LogUtils.d("HRSpO2Request onComplete", request, value);
                        }

                        @Override
                        public void onTimeout(Request request) {
                            LogUtils.d("HRSpO2Request onTimeout", request);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                // Reloads the latest entity and years so a finished measurement shows up and
                // becomes the selection.
                refreshData();
            }

            @Override
            public void onStop() {
                // Sends the device stop request first, then tells HealthDataManager to cancel the
                // running check.
                stopCheck();
                HealthDataManager.getInstance().cancelCheck();
            }
        }).setType(mHealthType);

        mHealthHRSp02CheckDialog.show(getSupportFragmentManager(), "HealthHRSp02CheckDialog");
    }

    private void testData(int i){
        if (i >= 30) return;
        HealthDataManager.getInstance().parseLiveData(new byte[]{0x16,(byte) 0xFE,(byte) mHealthType,(byte) i,(byte) (new Random().nextInt(150)+30)});
        handler.postDelayed(() -> {
            testData(i+1);
        },1000);
    }

    private void stopCheck() {
        // Mirrors the start path in onStart, with the isLanxun request carrying false instead of
        // true.
        if (!isLanxun) {
            CommandBase command = isHeartRate() ? CommandBuilder.buildCustomCmd(new byte[]{}) : CommandBuilder.buildCustomCmd(new byte[]{});
            DeviceManager.getInstance().sendCustomCommand(command, null);
        }else {
            HRSpO2Request hrSpO2Request = new HRSpO2Request(isHeartRate() ? (byte) -127 : (byte) -126, false);
            deviceCommManager.sendRequest(hrSpO2Request, new DeviceCommManager.RequestCallback() {
                @Override
                public void onComplete(Request request, Object value) {
                    LogUtils.d("HRSpO2Request onComplete", request, value);
                }

                @Override
                public void onTimeout(Request request) {
                    LogUtils.e(  "HRSpO2Request onTimeout", request);
                }
            });
        }
    }

    /**
     * Runs two nested async queries: the latest entity, then the years. Only when the year list is
     * non-empty does it switch to the first year and, after 50 ms, select the first adapter row
     * and show the latest entity. That delay puts it after the 10 ms tab selection posted by
     * initTabItems.
     */
    private void refreshData() {
        if (TextUtils.isEmpty(deviceAddress)) {
            deviceAddress = DBUtils.resolveCurrentDeviceAddress();
        }
        DBUtils.getHRSpO2InfoLastAsync(deviceAddress, mHealthType, data -> {
            hrSpO2InfoLast = data;
            // Calls toString on the result, so this step expects the query to return an entity.
            LogUtil.info(TAG, "last:" + hrSpO2InfoLast.toString());
            DBUtils.getHRSpO2InfoYearListAsync(deviceAddress, mHealthType, years -> {
                hrSpO2InfoYearList = years;
                if (!hrSpO2InfoYearList.isEmpty()) {
                    // The first element becomes the default year, in whatever order the query
                    // returns them.
                    year = hrSpO2InfoYearList.get(0);
                    switchYear(year);
                    handler.postDelayed(() -> {
                        mAdapter.updateSelect(0);
                        showCurrentData(hrSpO2InfoLast);
                    },50);
                }
            });
        });
    }

    private void switchYear(int year) {
        // Stores the year before initTabItems runs, because the delayed tab selection compares
        // this.year with the latest entity's year.
        this.year = year;
        binding.tvYear.setText(year + getString(com.selviro.nankasound.R.string.common_year));
        initTabItems();
    }

    private void initTabItems() {
        // Clears and recreates the twelve month tabs, labelled with the month number plus the
        // localized month suffix.
        binding.tabLayout.removeAllTabs();
        for (int i = 0; i < 12; i++) {
            binding.tabLayout.addTab(
                    binding.tabLayout.newTab().setText((i + 1) + getString(com.selviro.nankasound.R.string.common_month)));
        }
        // Posted 10 ms later so the new tabs are attached before selection. If the shown year
        // equals the latest entity's year, its month is selected, so month 7 selects index 6;
        // otherwise index 0 is selected. The selection fires onTabSelected, which loads that
        // month's list.
        binding.tabLayout.postDelayed(() -> binding.tabLayout.selectTab(
                binding.tabLayout.getTabAt(year == hrSpO2InfoLast.getYear() ? hrSpO2InfoLast.getMonth() - 1 : 0)), 10);
    }

    private boolean isHeartRate() {
        return mHealthType == 0;
    }

    /**
     * A non-positive average shows "--" for both value and time. For blood oxygen a percent sign
     * is added, so an average of 98 shows "98%".
     */
    private void showCurrentData(HRSpO2Entity data) {
        hrSpO2InfoCurrent = data;
        int averageValue = data.getAverageValue();
        binding.tvValue.setText(averageValue > 0 ? (averageValue + (isHeartRate() ? "" : "%")) : "--");
        binding.tvTime.setText(averageValue > 0 ? TimeUtils.millis2String(data.getTime()) : "--");

        // Rebuilds the chart from this entity's values before the comparison queries run.
        updateChart(data);

        // When the shown entity has the same time as the latest one, it is compared with the
        // record from getHRSpO2InfoLastTwoAsync. That query uses the entity's own device address
        // when it has one, else the screen's address. A null result falls back to hrSpO2InfoLast,
        // which is then compared with the same reading.
        if (hrSpO2InfoCurrent.getTime() == hrSpO2InfoLast.getTime()) {
            DBUtils.getHRSpO2InfoLastTwoAsync(
                    !TextUtils.isEmpty(hrSpO2InfoCurrent.getDeviceAddress()) ? hrSpO2InfoCurrent.getDeviceAddress() : deviceAddress,
                    hrSpO2InfoCurrent.getType(),
                    entity -> {
                        if (entity != null) {
                            comparativeData(entity, hrSpO2InfoCurrent);
                        } else {
                            comparativeData(hrSpO2InfoLast, hrSpO2InfoCurrent);
                        }
                    }
            );
        } else {
            // Any older selected entity is compared against the latest stored one as the baseline.
            comparativeData(hrSpO2InfoLast, data);
        }
    }

    private void updateChart(HRSpO2Entity data) {
        if (mChart == null) {
            mChart = binding.chart;
        }
        // A new ChartsManager is built on each call with arguments 30 and 180 for heart rate or
        // 100 for blood oxygen; the chart view is taken from the binding on first use.
        mChartsManager = new ChartsManager(mChart, 30, isHeartRate() ? 180 : 100);
        mChartsManager.setData(data.getValues());
    }

    /**
     * 比较数据
     *
     * @param info 之前或最新一次的数据
     * @param val  当前的数据
     */
    private void comparativeData(HRSpO2Entity info, HRSpO2Entity val) {
        LogUtil.info(TAG, "hrSpO2InfoLast.getLastValue()" + info.getLastValue() + "hrSpO2InfoCurrent.getLastValue()" + val.getLastValue());
        // Each of the three comparisons needs both values above zero, otherwise it shows "--" with
        // no icon. The current value goes first and the baseline second to getGrowthRate. A
        // positive rate shows the red up icon, a negative one the green down icon, and zero no
        // icon.
        if (info.getLastValue() > 0 && val.getLastValue() > 0) {
            double lastRate = AppUtil.getGrowthRate(val.getLastValue(), info.getLastValue());
            LogUtil.info(TAG, "comparison_last:" + lastRate);
            binding.tvComparisonLast.setText(lastRate + "%");
            binding.tvComparisonLast.setCompoundDrawablesWithIntrinsicBounds(
                    lastRate > 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_red_up)
                            : (lastRate < 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_grren_down)
                            : null),
                    null, null, null);
        } else {
            binding.tvComparisonLast.setText("--");
            binding.tvComparisonLast.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Same rule for the best value, shown in the time comparison view.
        if (info.getBestValue() > 0 && val.getBestValue() > 0) {
            double timeRate = AppUtil.getGrowthRate(val.getBestValue(), info.getBestValue());
            binding.tvComparisonTime.setText(timeRate + "%");
            binding.tvComparisonTime.setCompoundDrawablesWithIntrinsicBounds(
                    timeRate > 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_red_up)
                            : (timeRate < 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_grren_down)
                            : null),
                    null, null, null);
        } else {
            binding.tvComparisonTime.setText("--");
            binding.tvComparisonTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        int avlInfo = info.getAverageValue();
        int avlVal = val.getAverageValue();
        // Same rule for the average value; both averages are read once into locals for the
        // positive check.
        if (avlInfo > 0 && avlVal > 0) {
            double avgRate = AppUtil.getGrowthRate(val.getAverageValue(), avlInfo);
            binding.tvComparisonAverage.setText(avgRate + "%");
            binding.tvComparisonAverage.setCompoundDrawablesWithIntrinsicBounds(
                    avgRate > 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_red_up)
                            : (avgRate < 0
                            ? ResourceUtils.getDrawable(R.drawable.ic_grren_down)
                            : null),
                    null, null, null);
        } else {
            binding.tvComparisonAverage.setText("--");
            binding.tvComparisonAverage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
