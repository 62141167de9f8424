/*
 * Reads and writes heart-rate/SpO2 records in the database obtained from DeviceManager, keyed by
 * device address and a type code. Every blocking method has an Async twin that runs it on one
 * shared single-thread executor and posts the result to the main looper. As a result, database
 * work runs off the UI thread in submission order, and callbacks always run on the main thread.
 * The blocking methods catch exceptions and return a fallback instead of throwing: false, an empty
 * list, a placeholder record, the current year, or null.
 */
package com.selviro.nankasound.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;
import com.selviro.nankasound.manager.DeviceManager;
import com.selviro.nankasound.orders.BleScanManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBUtils {
    
    // 单一线程池（保证串行）
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    // 主线程回调
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取当前连接的设备地址，没有则取当前记录的设备地址
     */
    public static String resolveCurrentDeviceAddress() {
        // The connected device from BleScanManager takes priority, and DeviceManager's stored MAC
        // is the fallback. Null means neither source has a non-empty address.
        DeviceInfoBean deviceInfo = BleScanManager.INSTANCE.getConnectDevice();
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMac())) {
            return deviceInfo.getMac();
        }
        String currentMac = DeviceManager.getInstance().getCurrentMac();
        if (!TextUtils.isEmpty(currentMac)) {
            return currentMac;
        }
        return null;
    }
    
    private static boolean isInvalidDeviceAddress(String deviceAddress) {
        return TextUtils.isEmpty(deviceAddress);
    }
    
    public static void saveHRSpO2InfoAsync(HRSpO2Entity entity, DBResultCallback<Boolean> callback) {
        // The callback is optional. With a null callback the save still runs and only the result
        // is dropped.
        dbExecutor.execute(() -> {
            boolean result = saveHRSpO2Info(entity);
            if (callback != null) mainHandler.post(() -> callback.onResult(result));
        });
    }
    
    // 保存
    public static boolean saveHRSpO2Info(HRSpO2Entity entity) {
        // Returns false for a null entity, for an address that is still empty after the fallback,
        // for a missing database, or when the DAO call throws.
        if (entity == null) {
            return false;
        }

        try {
            // A missing address is written into the caller's own entity object, so the caller sees
            // the resolved address afterwards even if the save then fails.
            if (isInvalidDeviceAddress(entity.getDeviceAddress())) {
                entity.setDeviceAddress(resolveCurrentDeviceAddress());
            }
            if (isInvalidDeviceAddress(entity.getDeviceAddress())) {
                return false;
            }

            DeviceManager deviceManager = DeviceManager.getInstance();
            if (deviceManager.getDatabase() != null) {
                deviceManager.getDatabase().hrSpO2InfoDao().insertOrReplace(entity);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static void getHRSpO2InfoLastAsync(String deviceAddress, int type, DBResultCallback<HRSpO2Entity> callback) {
        dbExecutor.execute(() -> {
            HRSpO2Entity entity = getHRSpO2InfoLast(deviceAddress, type);
            if (callback != null) mainHandler.post(() -> callback.onResult(entity));
        });
    }
    
    // 获取最后一条记录
    public static HRSpO2Entity getHRSpO2InfoLast(String deviceAddress, int type) {
        try {
            DeviceManager deviceManager = DeviceManager.getInstance();
            if (deviceManager.getDatabase() != null && !isInvalidDeviceAddress(deviceAddress)) {
                HRSpO2Entity data = deviceManager.getDatabase().hrSpO2InfoDao().getLast(deviceAddress, type);
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 假数据
        HRSpO2Entity data = new HRSpO2Entity();
        data.setType(type);
        data.setDeviceAddress(deviceAddress);
        Calendar calendar = Calendar.getInstance();
        data.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding 1 stores months as 1 to 12.
        data.setMonth(calendar.get(Calendar.MONTH) + 1);
        data.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // The chart takes the maximum of the samples, so the placeholder carries 30 zero samples.
        data.setValues(new ArrayList<>(Collections.nCopies(30, 0)));
        return data;
    }
    
    public static void getHRSpO2InfoListAsync(String deviceAddress, int type, int year, int month, DBResultCallback<List<HRSpO2Entity>> callback) {
        dbExecutor.execute(() -> {
            List<HRSpO2Entity> list = getHRSpO2InfoList(deviceAddress, type, year, month);
            if (callback != null) mainHandler.post(() -> callback.onResult(list));
        });
    }
    
    
    // 获取指定年月记录列表
    public static List<HRSpO2Entity> getHRSpO2InfoList(String deviceAddress, int type, int year, int month) {
        List<HRSpO2Entity> list = null;
        try {
            DeviceManager deviceManager = DeviceManager.getInstance();
            if (deviceManager.getDatabase() != null && !isInvalidDeviceAddress(deviceAddress)) {
                list = deviceManager.getDatabase().hrSpO2InfoDao().getList(deviceAddress, type, year, month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns a non-null list, empty when the query was skipped, failed or returned
        // null.
        return list == null ? new ArrayList<>() : list;
    }
    
    public static void getHRSpO2InfoLastTwoAsync(String deviceAddress, int type, DBResultCallback<HRSpO2Entity> callback) {
        dbExecutor.execute(() -> {
            HRSpO2Entity entity = getHRSpO2InfoLastTwo(deviceAddress, type);
            if (callback != null) mainHandler.post(() -> callback.onResult(entity));
        });
    }
    
    // 获取倒数第二条记录
    public static HRSpO2Entity getHRSpO2InfoLastTwo(String deviceAddress, int type) {
        try {
            DeviceManager deviceManager = DeviceManager.getInstance();
            if (deviceManager.getDatabase() != null && !isInvalidDeviceAddress(deviceAddress)) {
                List<HRSpO2Entity> data = deviceManager.getDatabase().hrSpO2InfoDao().getLastTwo(deviceAddress, type);
                if (data != null && !data.isEmpty() && data.size() > 1) {
                    return data.get(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static void getHRSpO2InfoYearListAsync(String deviceAddress, int type, DBResultCallback<List<Integer>> callback) {
        dbExecutor.execute(() -> {
            List<Integer> list = getHRSpO2InfoYearList(deviceAddress, type);
            if (callback != null) mainHandler.post(() -> callback.onResult(list));
        });
    }
    
    
    // 获取当前所有有效数据的年份
    public static List<Integer> getHRSpO2InfoYearList(String deviceAddress, int type) {
        List<Integer> yearList = new ArrayList<>();
        
        try {
            DeviceManager deviceManager = DeviceManager.getInstance();
            if (deviceManager.getDatabase() != null && !isInvalidDeviceAddress(deviceAddress)) {
                List<HRSpO2Entity> allData = deviceManager.getDatabase().hrSpO2InfoDao().getAllByDeviceAndType(deviceAddress, type);
                if (allData != null && !allData.isEmpty()) {
                    for (HRSpO2Entity data : allData) {
                        if (!yearList.contains(data.getYear())) {
                            yearList.add(data.getYear());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有数据时默认返回当前年份
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The current year is added only when nothing was found, so the returned list is never
        // empty.
        if (yearList.isEmpty()) {
            yearList.add(year);
        }
        return yearList;
    }
    
    /**
     * Receives results from the Async methods, and is always invoked on the main thread through
     * mainHandler.
     */
    public interface DBResultCallback<T> {
        void onResult(T result);
    }
}
