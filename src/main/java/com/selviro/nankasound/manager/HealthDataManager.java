/*
 * A process-wide singleton that assembles live measurement packets into one run of up to 30
 * samples. It snapshots the run when the last index arrives and saves it only when completeCheck
 * confirms success for the same type. parseLiveData appends to values; index 0 starts a new run
 * and index 29 builds pendingInfo. completeCheck or cancelCheck then clears both. History packets
 * skip that state and go straight to the listener.
 */
package com.selviro.nankasound.manager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;
import com.selviro.nankasound.utils.DBUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HealthDataManager {
    private static HealthDataManager healthDataManager;
    private List<Integer> values = new ArrayList<>();
    private HRSpO2Entity pendingInfo;
    private DataChangeListener dataChangeListener;

    public static HealthDataManager getInstance() {
        if (healthDataManager == null) {
            healthDataManager = new HealthDataManager();
        }
        return healthDataManager;
    }

    public void parseLiveData(byte[] data) {
        if (data == null || data.length < 5) return;
        // Bytes 2 to 4 hold the type, index and value. Type and index are signed, so a byte above
        // 0x7F becomes negative (0xC8 becomes -56), and a negative index is then dropped by the
        // range check. The value is read unsigned.
        parseLiveData(data[2], data[3], data[4] & 0xFF);
    }

    public void parseLiveData(int type, int number, int value) {
        // 数据索引范围校验：只处理0-29范围内的数据，忽略超出范围的数据
        if (number < 0 || number >= 30) {
            LogUtils.d("parseLiveData", "ignore out-of-range index", type, number, value);
            return;
        }

        // values is reset only here or by completeCheck and cancelCheck, so it holds every
        // in-range sample since the last reset, repeated indices included.
        if (number == 0) {
            values.clear();
            pendingInfo = null;
        }
        values.add(value);

        // Stays 0 for indices 0 to 28, so listeners get a real average only with index 29.
        int averageValue = 0;
        // 只在索引为29时处理数据并准备保存
        if (number == 29) {
            pendingInfo = prepareLiveData(type);
            if (pendingInfo != null) {
                averageValue = pendingInfo.getAverageValue();
            }
        }

        LogUtils.d("parseLiveData", type, number, value);
        if (dataChangeListener != null) {
            dataChangeListener.onLiveData(type, number, value, averageValue);
        }
    }

    private HRSpO2Entity prepareLiveData(int type) {
        LogUtil.info("prepareLiveData", "type" + type);
        HRSpO2Entity hrSpO2Info = new HRSpO2Entity();
        hrSpO2Info.setTime(TimeUtils.getNowMills());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.millis2Date(hrSpO2Info.getTime()));
        hrSpO2Info.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so 1 is added to store January as 1.
        hrSpO2Info.setMonth(calendar.get(Calendar.MONTH) + 1);
        hrSpO2Info.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        hrSpO2Info.setType(type);
        hrSpO2Info.setDeviceAddress(DBUtils.resolveCurrentDeviceAddress());
        // Copied so that clearing values at the next run's index 0 leaves the pending snapshot
        // unchanged.
        hrSpO2Info.setValues(new ArrayList<>(values));
        return hrSpO2Info;
    }

    /**
     * 完成检测并根据结果决定是否保存
     *
     * @param type    检测类型
     * @param success 检测是否成功
     */
    public void completeCheck(int type, boolean success) {
        // Saves only if index 29 produced a snapshot of the same type. In every case the snapshot
        // and samples are cleared afterwards, so a second call saves nothing.
        if (success && pendingInfo != null && pendingInfo.getType() == type) {
            LogUtil.info("completeCheck", "Saving data for type: " + type);
            DBUtils.saveHRSpO2InfoAsync(pendingInfo, status -> {
                if (status) {
                    LogUtil.info("completeCheck", "Data saved successfully");
                } else {
                    LogUtil.info("completeCheck", "Failed to save data");
                }
            });
        } else {
            LogUtil.info("completeCheck", "Check failed or no pending data, not saving. success: " + success);
        }
        pendingInfo = null;
        values.clear();
    }

    /**
     * 取消检测，清除待保存数据
     */
    public void cancelCheck() {
        LogUtil.info("cancelCheck", "Cancelling check, clearing pending data");
        pendingInfo = null;
        values.clear();
    }

    public void parseHistoryData(byte[] data) {
        // Needs at least 33 bytes: the type is at index 2 and the samples run from index 3 to the
        // end, so there are at least 30. The local list shadows the field and leaves the live
        // state untouched, and the samples are read as unsigned bytes.
        if (data == null || data.length < 33) return;
        List<Integer> values = new ArrayList<>();
        for (int i = 3; i < data.length; i++) {
            values.add(data[i] & 0xFF);
        }
        LogUtils.d("parseHistoryData", data[2], values);
        if (dataChangeListener != null) {
            dataChangeListener.onHistoryData(data[2], values);
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public interface DataChangeListener {
        void onLiveData(int type, int number, int value, int average);

        void onHistoryData(int type, List<Integer> values);
    }
}
