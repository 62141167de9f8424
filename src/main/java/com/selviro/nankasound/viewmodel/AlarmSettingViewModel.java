/*
 * Exposes alarm, timer-shutdown and connection data from an AlarmSettingModelImpl to the UI and
 * formats alarm values for display. Each model-backed LiveData getter creates its holder lazily
 * and registers a model listener on first call, so a getter should be called before the matching
 * request, such as getAllAlarm or getSpecAlarm, for results to be routed into it. Request methods
 * forward straight to the model, which is released in onCleared. The remaining helpers are pure
 * conversions: repeat-day bitmasks to labels or day numbers, ringtone indices to labels, and clock
 * times shifted by the device's current UTC offset.
 */
package com.selviro.nankasound.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.R;
import com.selviro.nankasound.constant.protocol.SpecAlarm;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.data.UiInfo;
import com.selviro.nankasound.model.AlarmSettingModel;
import com.selviro.nankasound.model.AlarmSettingModelImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AlarmSettingViewModel extends ViewModel {
    /**
     * Created in the constructor and owned by this ViewModel; onClean is called on it when the
     * ViewModel is cleared.
     */
    private final AlarmSettingModel model;
    private MutableLiveData<AlarmItem> alarmItemMutableLiveData;
    /**
     * This AlarmInfo stream is fed by the model's single-alarm info listener, while
     * alarmInfoLiveData below is fed by the all-alarm listener, so observers of one never receive
     * the other's results.
     */
    private MutableLiveData<AlarmInfo> alarmInfoMutableLiveData;
    private MutableLiveData<SpecAlarm> delAlarmLiveData;
    private MutableLiveData<UiInfo> uiInfoLiveData;
    private MutableLiveData<Boolean> connectionStateLiveData;
    private MutableLiveData<Integer> timerShutdownLiveData;
    private MutableLiveData<AlarmInfo> alarmInfoLiveData;
    /**
     * Not wired to the model in this class, like the repeat and ringtone holders below; values
     * reach it only through code that posts to the returned object.
     */
    private MutableLiveData<AlarmItem> alarmItemSendMutableLiveData;
    private MutableLiveData<Integer> alarmItemRepeatLiveData;
    private MutableLiveData<Integer> alarmItemRingtonesLiveData;

    public AlarmSettingViewModel() {
        this.model = new AlarmSettingModelImpl();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the model release what it holds once the ViewModel's owner is finished for good.
        model.onClean();
    }

    public MutableLiveData<Boolean> getConnectionStateLiveData() {
        if (connectionStateLiveData == null) {
            connectionStateLiveData = new MutableLiveData<>();
            // postValue is used because the listener may fire off the main thread; LiveData then
            // delivers on the main thread, and values posted in quick succession may collapse into
            // the latest one.
            model.setConnectStatusListener(b -> connectionStateLiveData.postValue(b));
        }
        return connectionStateLiveData;
    }

    /**
     * Only triggers a request; the answer arrives through connectionStateLiveData, whose listener
     * exists only after getConnectionStateLiveData has been called.
     */
    public void getConnectionState() {
        model.getConnectStatus();
    }

    public MutableLiveData<Integer> getTimerShutdownLiveData() {
        if (timerShutdownLiveData == null) {
            timerShutdownLiveData = new MutableLiveData<>();
            model.setTimerShutdownListener(integer -> timerShutdownLiveData.postValue(integer));
        }
        return timerShutdownLiveData;
    }

    public MutableLiveData<AlarmItem> getAlarmItemSendMutableLiveData() {
        if (alarmItemSendMutableLiveData == null) {
            alarmItemSendMutableLiveData = new MutableLiveData<>();
        }
        return alarmItemSendMutableLiveData;
    }

    public MutableLiveData<AlarmItem> getAlarmItemMutableLiveData() {
        if (alarmItemMutableLiveData == null) {
            alarmItemMutableLiveData = new MutableLiveData<>();
            model.setSpecAlarmListener(item -> alarmItemMutableLiveData.postValue(item));
        }
        return alarmItemMutableLiveData;
    }

    public MutableLiveData<AlarmInfo> getAlarmInfoMutableLiveData() {
        if (alarmInfoMutableLiveData == null) {
            alarmInfoMutableLiveData = new MutableLiveData<>();
            model.setSpecAlarmInfoListener(info -> alarmInfoMutableLiveData.postValue(info));
        }
        return alarmInfoMutableLiveData;
    }

    public MutableLiveData<AlarmInfo> getAlarmInfoLiveData() {
        if (alarmInfoLiveData == null) {
            alarmInfoLiveData = new MutableLiveData<>();
            model.setAllAlarmListener(info -> alarmInfoLiveData.postValue(info));
        }
        return alarmInfoLiveData;
    }

    public MutableLiveData<SpecAlarm> delAlarmInfoLiveData() {
        if (delAlarmLiveData == null) {
            delAlarmLiveData = new MutableLiveData<>();
            model.setDelAlarmListener(alarm -> delAlarmLiveData.postValue(alarm));
        }
        return delAlarmLiveData;
    }

    public MutableLiveData<Integer> getAlarmItemRepeatLiveData() {
        if (alarmItemRepeatLiveData == null) {
            alarmItemRepeatLiveData = new MutableLiveData<>();
        }
        return alarmItemRepeatLiveData;
    }

    public MutableLiveData<Integer> getAlarmItemRingtonesLiveData() {
        if (alarmItemRingtonesLiveData == null) {
            alarmItemRingtonesLiveData = new MutableLiveData<>();
        }
        return alarmItemRingtonesLiveData;
    }

    /**
     * Forwarded unchanged, with no range check done here.
     */
    public void setTimerShutdown(int minuet) {
        model.setTimerShutdown(minuet);
    }

    public void cancelTimerShutdown() {
        model.cancelTimerShutdown();
    }

    public void getSpecAlarm(SpecAlarm specAlarm) {
        model.getSpecAlarm(specAlarm);
    }

    public void setSpecAlarmOld(AlarmItem alarmItem) {
        model.setSpecAlarmOld(alarmItem);
    }

    public void setSpecAlarm(AlarmItem alarmItem) {
        model.setSpecAlarm(alarmItem);
    }

    public void getAllAlarm() {
        model.getAllAlarm();
    }

    public void delSpecAlarm(SpecAlarm specAlarm) {
        model.delSpecAlarm(specAlarm);
    }

    /**
     * Builds a comma-separated label from a repeat-day bitmask where bit 0 is Monday through bit 6
     * is Sunday, in weekday order; 0 yields the never string alone. For example 0x05 gives the
     * Monday and Wednesday labels joined by a comma, while bits above 0x40 are ignored, so 0x80
     * gives an empty string.
     */
    public String getWeeks(Context context, int weekValue) {
        StringBuilder sb = new StringBuilder();
        if (weekValue == 0) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_never));
        }
        if ((weekValue & 0x01) == 0x01) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_monday));
        }
        if ((weekValue & 0x02) == 0x02) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_tuesday));
        }
        if ((weekValue & 0x04) == 0x04) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_wednesday));
        }
        if ((weekValue & 0x08) == 0x08) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_thursday));
        }
        if ((weekValue & 0x10) == 0x10) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_friday));
        }
        if ((weekValue & 0x20) == 0x20) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_saturday));
        }
        if ((weekValue & 0x40) == 0x40) {
            if (sb.length() > 0) sb.append(",");
            sb.append(context.getString(R.string.sleep_time_sunday));
        }
        return sb.toString();
    }

    /**
     * Indices 0 and 1 both map to the first ringtone label, 2 to 4 map to their own labels, and
     * any other value, including negatives, returns an empty string.
     */
    public String getRingtoneName(Context context, int ringtones) {
        switch (ringtones) {
            case 0:
            case 1:
                return context.getString(R.string.ringtones1_click);
            case 2:
                return context.getString(R.string.ringtones2_click);
            case 3:
                return context.getString(R.string.ringtones3_click);
            case 4:
                return context.getString(R.string.ringtones4_click);
        }
        return "";
    }

    /**
     * Uses the same bit layout as the string version but returns day numbers 1 (Monday) to 7
     * (Sunday) in ascending order; 0x05 gives [1, 3], 0x7F gives all seven, and 0 gives an empty
     * list rather than a never entry.
     */
    public List<Integer> getWeeks(int weekValue) {
        List<Integer> result = new ArrayList<>();
        if ((weekValue & 0x01) == 0x01) {
            result.add(1);
        }
        if ((weekValue & 0x02) == 0x02) {
            result.add(2);
        }
        if ((weekValue & 0x04) == 0x04) {
            result.add(3);
        }
        if ((weekValue & 0x08) == 0x08) {
            result.add(4);
        }
        if ((weekValue & 0x10) == 0x10) {
            result.add(5);
        }
        if ((weekValue & 0x20) == 0x20) {
            result.add(6);
        }
        if ((weekValue & 0x40) == 0x40) {
            result.add(7);
        }
        return result;
    }

    /**
     * 获取当前系统的时区 TimeZone 对象。
     *
     * @return 返回一个 TimeZone 实例，代表系统默认的时区。
     *         <p>
     *         可以使用这个返回值来获取时区ID（如 "Asia/Shanghai"）、显示名称、
     *         当前时区的日光节约时间偏移量等信息。
     *         <p>
     *         使用示例：
     *         <pre>
     *         TimeZone timeZone = getCurrentTimeZone();
     *         String timeZoneID = timeZone.getID();
     *         long offset = timeZone.getOffset(System.currentTimeMillis());
     *         </pre>
     *
     * @return 系统默认的时区 TimeZone 对象
     */
    public TimeZone getCurrentTimeZone() {
        return TimeZone.getDefault();
    }

    //获取时区偏移量
    public int getTimeZoneOffsetMillis() {
        // The DST state is read at the moment of the call, so one zone can return different values
        // in summer and winter; a zone at UTC+8 without DST returns 28800000.
        TimeZone timeZone = getCurrentTimeZone();
        int rawOffset = timeZone.getRawOffset();  // 基本时区偏移
        int dstOffset = 0;

        // 如果当前时区在夏令时期间，加上夏令时偏移量1
        if (timeZone.inDaylightTime(new Date())) {
            dstOffset = timeZone.getDSTSavings();  // 通常是 1 小时（3600000 毫秒）
        }

        return rawOffset + dstOffset;
    }

    // 获取北京时间与设备默认时区的时间差（分钟）
    public int getBeijingDiffMinutes() {
        TimeZone tz = TimeZone.getDefault();  // 获取设备默认时区
        int offsetMillis = tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);  // 获取当前时区的偏移量

        int beijingOffsetMinutes = 8 * 60;  // 北京时间偏移量为 UTC+8，单位：分钟
        // Device offset in minutes minus 480: a device at UTC+8 gives 0, one at UTC+1 in one hour
        // of DST gives 120 - 480 = -360.
        return offsetMillis / 60000 - beijingOffsetMinutes;
    }

    // 将时间加上当前时区偏移，返回一天中的分钟数（0-1439）
    public int convertToLocalTime(int hour, int min) {
        // The result is hour:min shifted by the device's current offset; at UTC+8, 20:30 becomes
        // 1230 + 480 = 1710, which wraps to 270 (04:30).
        int min1 = hour * 60 + min;
        int graduated = getTimeZoneOffsetMillis() / 60 / 1000;
        int localData = min1 + graduated;
        // Adding 1440 before the modulo keeps a negative sum in range: 02:00 at UTC-5 gives 120 -
        // 300 = -180, then 1260 (21:00); any day carry is dropped.
        return (localData + 1440) % 1440;
    }
}
