/*
 * Lets the user view and change one health measurement's settings on a connected earbud, either
 * heart rate or blood oxygen depending on the "type" intent extra. initView fixes currentType and
 * the labels once. initData, only for a connected device whose pid is 20, asks the device for its
 * settings and registers LiveData observers that copy replies for currentType into the switch and
 * the two warning fields. Switch taps and picker choices become detection or alert requests tagged
 * with currentType. The high and low warning values are shared between the observers, the picker
 * and the displayed text, and stay null until the device reports them.
 */
package com.selviro.nankasound.ui;

import com.bluetrum.devicemanager.DefaultDeviceCommManager;
import com.bluetrum.devicemanager.cmd.request.DeviceInfoRequest;
import com.bluetrum.devicemanager.cmd.request.HeartRateDetectionRequest;
import com.bluetrum.devicemanager.cmd.request.HeartRateHighAlertRequest;
import com.bluetrum.devicemanager.cmd.request.HeartRateLowAlertRequest;
import com.selviro.ai.util.ByteUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.base.BaseViewModel;
import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.constant.protocol.HeartRate;
import com.selviro.nankasound.databinding.HeartRateSettingActivityBinding;
import com.selviro.nankasound.dialog.MsgDialogFragment;
import com.selviro.nankasound.dialog.PickerDialogFragment;
import com.selviro.nankasound.orders.BleScanManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 心率设置
 *
 * 1、心率高警告范围：40-200，步长10，默认值为100
 * 2、心率低警告范围：40-200，步长10，默认值为50
 * 3、血氧高警告范围：70-100，步长5，默认值为100
 * 4、血氧低警告范围：70-100，步长5，默认值为90
 */
public class HeartRateSettingActivity extends BaseJavaActivity<HeartRateSettingActivityBinding> {

    private static final String TAG = "HeartRateSettingActivity";
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    /**
     * Raw intent extra where 0 selects heart rate and any other value selects blood oxygen; every
     * label and range choice goes through isHeartRate, which reads it.
     */
    private int mHealthType = 0;

    private static final int HR_MIN = 40;
    private static final int HR_MAX = 200;
    private static final int HR_STEP = 10;

    private static final int SPO2_MIN = 70;
    private static final int SPO2_MAX = 100;
    private static final int SPO2_STEP = 5;
    /**
     * Sentinel for an alarm turned off; it is appended last to the picker list and shown with the
     * off label instead of a number.
     */
    private static final int WARNING_OFF = -1;

    private DefaultDeviceCommManager deviceCommManager;
    /**
     * True only when initData found a connected device with pid 20. Every send method returns
     * early while it is false, so they never touch deviceCommManager when it was not set.
     */
    private boolean isLanxun;
    private HeartRate currentType;
    /**
     * Last alert thresholds the device reported for currentType. They are null until a matching
     * reply arrives; formatValue shows null as a placeholder, and the picker then applies no cross
     * limit.
     */
    private Integer lowWarningValue;
    private Integer highWarningValue;

    @Override
    public HeartRateSettingActivityBinding getViewBinding() {
        return HeartRateSettingActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        mHealthType = getIntent().getIntExtra("type", 0);
        currentType = isHeartRate() ? HeartRate.HEART_RATE : HeartRate.BLOOD_OXYGEN;
        applyTypeUi();
    }

    @Override
    protected void initData() {
        DeviceInfoBean connectDevice = BleScanManager.INSTANCE.getConnectDevice();
        if (connectDevice == null) {
            return;
        }

        isLanxun = connectDevice.getPid() == 20;
        if (isLanxun) {
            // requireNonNull makes a device without a MAC fail here instead of passing null into
            // the manager lookup.
            deviceCommManager = BleScanManager.INSTANCE.getDeviceCommManager(Objects.requireNonNull(connectDevice.getMac()));
            // The queries go out before the observers are attached. If a LiveData already holds a
            // value when observe is called, LiveData delivers it to the new observer once the
            // activity is active.
            querySettingsFromDevice();
            updateUI();
        }
    }

    private void updateUI() {
        // Each observer expects at least two bytes: byte 0 is the measurement type and byte 1 the
        // setting. A reply for the other type is ignored, so heart-rate and blood-oxygen settings
        // don't overwrite each other. The observers are bound to this activity's lifecycle.
        deviceCommManager.getHeartRateDetectionMode().observe(this, bytes -> {
            LogUtil.debug(TAG, "HeartRateDetectionMode " + ByteUtil.bytesToHexString(bytes));
            if (bytes == null) {
                return;
            }
            if (currentType == HeartRate.valueOf(bytes[0])) {
                // Only 0x01 counts as on; any other byte turns the switch off.
                binding.stRealtimeUpload.setChecked(bytes[1] == 0x01);
                updateWarningValueUi();
            }
        });

        deviceCommManager.getHeartRateHighAlert().observe(this, bytes -> {
            LogUtil.debug(TAG, "HeartRateHighAlert " + ByteUtil.bytesToHexString(bytes));
            if (bytes == null) {
                return;
            }
            if (currentType == HeartRate.valueOf(bytes[0])) {
                // Read unsigned, so a byte such as 0xC8 gives 200 rather than -56, which keeps
                // heart-rate limits up to 200 correct.
                highWarningValue = bytes[1] == (byte) 0xFF ? WARNING_OFF : Byte.toUnsignedInt(bytes[1]);
                updateWarningValueUi();
            }
        });

        deviceCommManager.getHeartRateLowAlert().observe(this, bytes -> {
            LogUtil.debug(TAG, "HeartRateLowAlert " + ByteUtil.bytesToHexString(bytes));
            if (bytes == null) {
                return;
            }
            if (currentType == HeartRate.valueOf(bytes[0])) {
                lowWarningValue = bytes[1] == (byte) 0xFF ? WARNING_OFF : Byte.toUnsignedInt(bytes[1]);
                updateWarningValueUi();
            }
        });
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivMore.setOnClickListener(v -> showHintDialog());
        binding.stRealtimeUpload.setOnCheckedChangeListener((buttonView, isChecked) -> sendRealtimeUpload(isChecked));
        binding.stOnceMonitor.setOnCheckedChangeListener((buttonView, isChecked) -> sendOnceMonitor(isChecked));
        binding.clHighWarning.setOnClickListener(v -> showValuePicker(true));
        binding.clLowWarning.setOnClickListener(v -> showValuePicker(false));
    }

    @Override
    public void initCreate() {
    }

    @Override
    public Class<BaseViewModel> getViewModel() {
        return null;
    }

    @Override
    public void initEvent() {
    }

    private boolean isHeartRate() {
        return mHealthType == 0;
    }

    private void applyTypeUi() {
        binding.tvTitle.setText(isHeartRate() ? R.string.heart_rate_monitor : R.string.blood_oxygen_monitor);

        binding.tvHighWarningTitle.setText(isHeartRate() ? R.string.heart_rate_high_warning : R.string.spo2_high_warning);
        binding.tvHighWarningDesc.setText(isHeartRate() ? R.string.heart_rate_high_warning_desc : R.string.spo2_high_warning_desc);

        binding.tvLowWarningTitle.setText(isHeartRate() ? R.string.heart_rate_low_warning : R.string.spo2_low_warning);
        binding.tvLowWarningDesc.setText(isHeartRate() ? R.string.heart_rate_low_warning_desc : R.string.spo2_low_warning_desc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateWarningValueUi() {
        binding.tvHighWarningValue.setText(formatValue(highWarningValue));
        binding.tvLowWarningValue.setText(formatValue(lowWarningValue));
    }

    /**
     * Null gives the placeholder and WARNING_OFF gives the off label. Any other value goes into
     * the bpm or percent format for the current type, so 100 shows in the bpm format for heart
     * rate.
     */
    private String formatValue(Integer value) {
        if (value == null) {
            return getString(R.string.health_setting_placeholder);
        }
        if (value == WARNING_OFF) {
            return getString(R.string.anc_off);
        }
        return isHeartRate() ? getString(R.string.heart_rate_bpm_format, value) : getString(R.string.spo2_percent_format, value);
    }

    private void showHintDialog() {
        // The dialog instance is reused, so a second tap while it is showing is ignored rather
        // than adding it twice.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(isHeartRate() ? getString(R.string.heart_rate_hint_title) : getString(R.string.spo2_hint_title));
        msgDialogFragment.setMsg(isHeartRate() ? getString(R.string.heart_rate_hint) : getString(R.string.spo2_hint));
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Opens the wheel for the high warning (forHigh true) or the low warning and preselects the
     * current or default value. On selection it adjusts the value so high stays above low, then
     * sends it to the device.
     */
    private void showValuePicker(boolean forHigh) {
        if (pickerDialogFragment.isAdded() || isDestroyed()) {
            return;
        }

        // 构建选项列表（包含关闭选项）
        List<Integer> valueList = buildPickerValues();
        List<String> displayList = new ArrayList<>();
        for (Integer value : valueList) {
            // The display text lines up index for index with valueList, so a picker position maps
            // straight back to a number.
            if (value == WARNING_OFF) {
                displayList.add(getString(R.string.anc_off));
            } else {
                displayList.add(String.valueOf(value));
            }
        }

        // 获取当前值，默认选中滚轮中最接近的值
        Integer currentValue = forHigh ? highWarningValue : lowWarningValue;
        int defaultPosition;
        if (currentValue != null) {
            // A device value off the step grid, such as 95 for heart rate, is not found and falls
            // through to the nearest grid value.
            defaultPosition = valueList.indexOf(currentValue);
            if (defaultPosition < 0) {
                // 值不在列表中，找最近的
                defaultPosition = (currentValue == WARNING_OFF) ? (valueList.size() - 1)
                        : findNearestPosition(valueList, currentValue);
            }
        } else {
            // Nothing has been reported yet, so the wheel starts near 100 for either high alarm,
            // 50 for the heart-rate low alarm and 90 for the blood-oxygen low alarm.
            int defaultValue;
            if (forHigh) {
                defaultValue = isHeartRate() ? 100 : 100;
            } else {
                defaultValue = isHeartRate() ? 50 : 90;
            }
            defaultPosition = findNearestPosition(valueList, defaultValue);
        }

        pickerDialogFragment.setData(displayList);
        pickerDialogFragment.setDefaultPosition(defaultPosition);
        pickerDialogFragment.setSelectedListener((position, value) -> {
            // position indexes valueList, so the last entry yields WARNING_OFF; the display string
            // passed as value is not used.
            int selectedValue = valueList.get(position);
            // 应用交叉限制：高警告值不能小于等于低警告值，低警告值不能大于等于高警告值（关闭选项除外）
            if (forHigh) {
                // Example for heart rate with low at 120: picking 110 for high is raised to
                // min(120 + 10, 200) = 130.
                if (selectedValue != WARNING_OFF && lowWarningValue != null && lowWarningValue != WARNING_OFF && selectedValue <= lowWarningValue) {
                    selectedValue = Math.min(lowWarningValue + (isHeartRate() ? HR_STEP : SPO2_STEP), isHeartRate() ? HR_MAX : SPO2_MAX);
                }
                sendHighWarning(selectedValue);
            } else {
                // Example for heart rate with high at 80: picking 90 for low is lowered to max(80
                // - 10, 40) = 70. Off on either side skips the adjustment.
                if (selectedValue != WARNING_OFF && highWarningValue != null && highWarningValue != WARNING_OFF && selectedValue >= highWarningValue) {
                    selectedValue = Math.max(highWarningValue - (isHeartRate() ? HR_STEP : SPO2_STEP), isHeartRate() ? HR_MIN : SPO2_MIN);
                }
                sendLowWarning(selectedValue);
            }
        });

        pickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Heart rate yields 40, 50 up to 200 (17 values), and blood oxygen yields 70, 75 up to 100 (7
     * values). WARNING_OFF is always the last entry.
     */
    private List<Integer> buildPickerValues() {
        int min = isHeartRate() ? HR_MIN : SPO2_MIN;
        int max = isHeartRate() ? HR_MAX : SPO2_MAX;
        int step = isHeartRate() ? HR_STEP : SPO2_STEP;

        List<Integer> valueList = new ArrayList<>();
        for (int i = min; i <= max; i += step) {
            valueList.add(i);
        }
        valueList.add(WARNING_OFF);
        return valueList;
    }

    /**
     * A linear scan that skips WARNING_OFF and keeps the first minimum, so ties go to the lower
     * value. Target 95 on the heart-rate list picks 90 at index 5, not 100. Returns 0 if every
     * entry is WARNING_OFF.
     */
    private int findNearestPosition(List<Integer> valueList, int target) {
        int minDiff = Integer.MAX_VALUE;
        int nearestPos = 0;
        for (int i = 0; i < valueList.size(); i++) {
            int value = valueList.get(i);
            if (value == WARNING_OFF) continue;
            int diff = Math.abs(value - target);
            if (diff < minDiff) {
                minDiff = diff;
                nearestPos = i;
            }
        }
        return nearestPos;
    }

    /**
     * Sends three DeviceInfoRequests with fixed ids and reads nothing back; the screen changes
     * only when the observers in updateUI fire.
     */
    private void querySettingsFromDevice() {
        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 0x70));
        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 0x71));
        deviceCommManager.sendRequest(new DeviceInfoRequest((byte) 0x72));
    }

    private void sendRealtimeUpload(boolean isOpen) {
        if (!isLanxun) {
            return;
        }
        // The second byte is 0x01 when the switch is on and 0x00 when it is off.
        deviceCommManager.sendRequest(new HeartRateDetectionRequest((byte) currentType.getValue(), (byte) (isOpen ? 0x01 : 0x00)));
    }

    private void sendOnceMonitor(boolean isOpen) {
        if (!isLanxun) {
            return;
        }

        // Uses the same request as real-time upload with the byte mapping reversed: on sends 0x00
        // and off sends 0x01.
        deviceCommManager.sendRequest(new HeartRateDetectionRequest((byte) currentType.getValue(), (byte) (isOpen ? 0x00 : 0x01)));
    }

    private void sendHighWarning(int value) {
        if (!isLanxun) {
            return;
        }

        // The cast keeps the low eight bits. Thresholds up to 200 fit an unsigned byte, and
        // WARNING_OFF (-1) goes out as 0xFF.
        deviceCommManager.sendRequest(new HeartRateHighAlertRequest((byte) currentType.getValue(), (byte) value));

    }

    private void sendLowWarning(int value) {
        if (!isLanxun) {
            return;
        }
        deviceCommManager.sendRequest(new HeartRateLowAlertRequest((byte) currentType.getValue(), (byte) value));

    }


}
