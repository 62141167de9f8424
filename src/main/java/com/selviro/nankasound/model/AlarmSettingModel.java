/*
 * Declares the alarm, connection-status and auto-shutdown operations of a device model. Every
 * request method returns void, so callers learn outcomes only through IDataListener callbacks
 * registered with the matching set...Listener methods.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.protocol.SpecAlarm;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.AlarmItem;

public interface AlarmSettingModel {
   
    void onClean();
    /**
     * 获取连接状态
     */
    void getConnectStatus();

    void setConnectStatusListener(IDataListener<Boolean> callback);

    /**
     * 设置自动关机
     *
     * @param minutes 设置时间
     */
    void setTimerShutdown(int minutes);

    void cancelTimerShutdown();

    void setTimerShutdownListener(IDataListener<Integer> callback);

    /**
     * 获取指定闹钟
     */
    void getSpecAlarm(SpecAlarm alarm);


    /**
     * 设置指定闹钟
     */
    void setSpecAlarmOld(AlarmItem alarmItem);

    void setSpecAlarm(AlarmItem alarmItem);

    void setSpecAlarmListener(IDataListener<AlarmItem> callback);


    /**
     * 获取所有的闹钟
     */
    void getAllAlarm();

    void setSpecAlarmInfoListener(IDataListener<AlarmInfo> callback);

    void setAllAlarmListener(IDataListener<AlarmInfo> callback);

    /**
     * 删除指定闹钟
     */
    void delSpecAlarm(SpecAlarm alarm);

    void setDelAlarmListener(IDataListener<SpecAlarm> callback);


    /**
     * Single-method callback that carries each result type back to the caller: Boolean, Integer,
     * AlarmItem, AlarmInfo or SpecAlarm.
     */
    interface IDataListener<T> {
        void onResult(T data);
    }
}
