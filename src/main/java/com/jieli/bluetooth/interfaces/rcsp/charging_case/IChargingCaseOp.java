package com.jieli.bluetooth.interfaces.rcsp.charging_case;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.command.health.message.Weather;
import com.jieli.bluetooth.bean.settings.v0.BoundDeviceState;
import com.jieli.bluetooth.bean.settings.v0.ResourceInfo;
import com.jieli.bluetooth.bean.settings.v0.ScreenInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

/**
 * 充电仓命令接口
 */
public interface IChargingCaseOp {

    /**
     * 获取屏幕信息
     * @param device 蓝牙设备
     * @param callback   操作回调
     */
    void readScreenInfo(BluetoothDevice device, OnRcspActionCallback<ScreenInfo> callback);

    /**
     * 设置充电仓屏幕亮度
     * @param device 蓝牙设备
     * @param brightness 亮度
     * @param callback   操作回调
     */
    void setBrightness(BluetoothDevice device, int brightness, OnRcspActionCallback<Boolean> callback);

    /**
     * 获取充电仓屏幕亮度
     * @param device 蓝牙设备
     * @param callback   操作回调
     */
    void getBrightness(BluetoothDevice device, OnRcspActionCallback<Integer> callback);

    /**
     * 设置充电仓开机动画
     * @param device 蓝牙设备
     * @param id     资源ID
     * @param path   资源路径
     * @param callback   操作回调
     */
    void setCurrentBootAnim(BluetoothDevice device, int id, String path,
                            OnRcspActionCallback<Boolean> callback);

    /**
     * 获取充电仓开机动画
     * @param device 蓝牙设备
     * @param callback   操作回调
     */
    void getCurrentBootAnim(BluetoothDevice device, OnRcspActionCallback<ResourceInfo> callback);

    /**
     * 设置屏保
     * @param device 蓝牙设备
     * @param id     资源ID
     * @param path   资源路径
     * @param callback   操作回调
     */
    void setCurrentScreenSaver(BluetoothDevice device, int id, String path,
                               OnRcspActionCallback<Boolean> callback);

    /**
     * 获取当前屏保
     * @param device 蓝牙设备
     * @param callback   操作回调
     */
    void getCurrentScreenSaver(BluetoothDevice device, OnRcspActionCallback<ResourceInfo> callback);

    /**
     * 同步天气信息
     * @param device 蓝牙设备
     * @param weather 天气信息
     * @param callback 操作回调
     */
    void syncWeatherInfo(BluetoothDevice device, Weather weather, OnRcspActionCallback<Boolean> callback);

    /**
     * 设置闪光状态
     * @param device 蓝牙设备
     * @param enable     target state
     * @param callback   操作回调
     */
    void setFlashlightState(BluetoothDevice device, boolean enable, OnRcspActionCallback<Boolean> callback);

    /**
     * 获取闪光状态
     * @param device 蓝牙设备
     * @param callback   操作回调
     */
    void getFlashlightState(BluetoothDevice device, OnRcspActionCallback<Boolean> callback);

    /**
     * 获取绑定设备状态
     * @param device 蓝牙设备
     * @param callback 操作回调
     */
    void getBoundDeviceState(BluetoothDevice device, OnRcspActionCallback<BoundDeviceState> callback);

    /**
     * 添加充电仓事件监听器
     * @param listener 事件监听器
     */
    void addOnChargingCaseListener(OnChargingCaseListener listener);

    /**
     * 移除充电仓事件监听器
     * @param listener 事件监听器
     */
    void removeOnChargingCaseListener(OnChargingCaseListener listener);
}
