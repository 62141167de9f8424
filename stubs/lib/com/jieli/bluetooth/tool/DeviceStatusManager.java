// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.ExternalFlashMsgResponse;
import com.jieli.bluetooth.bean.response.GetLowLatencySettingsResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the SDK knows of each device, by address; dropped when the device disconnects. */
public class DeviceStatusManager {
    /** Largest RCSP parameter sent or accepted in one frame. */
    private static final int MAX_PARAM_LEN = 530;
    private static final DeviceStatusManager instance = new DeviceStatusManager();
    private final Map<String, Status> statusMap = new ConcurrentHashMap<>();

    private static class Status {
        DeviceInfo deviceInfo;
        int connectStatus;
        boolean latencyMode;
        GetLowLatencySettingsResponse latencySettings;
        String md5;
        ExternalFlashMsgResponse extFlashMsg;
        ADVInfoResponse advInfo;
        VoiceData voiceConfig;
        boolean fileWorking;
    }

    public static DeviceStatusManager getInstance() { return instance; }

    private Status find(BluetoothDevice device) { return device == null ? null : statusMap.get(device.getAddress()); }

    private Status status(BluetoothDevice device) { return statusMap.computeIfAbsent(device.getAddress(), k -> new Status()); }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        Status s = find(device);
        return s == null ? null : s.deviceInfo;
    }

    public void updateDeviceInfo(BluetoothDevice device, DeviceInfo info) { if (device != null) status(device).deviceInfo = info; }

    public int getDeviceConnectStatus(BluetoothDevice device) {
        Status s = find(device);
        return s == null ? 0 : s.connectStatus;
    }

    public void updateDeviceConnectStatus(BluetoothDevice device, int status) { if (device != null) status(device).connectStatus = status; }

    /** The stand-in has no pairing-key step: a device that answered the RCSP handshake is trusted. */
    public boolean isAuthBtDevice(BluetoothDevice device) { return getDeviceInfo(device) != null; }

    /** The stand-in's devices never report a low-power mode. */
    public boolean isEnterLowPowerMode(BluetoothDevice device) { return false; }

    public boolean isMandatoryUpgrade(BluetoothDevice device) {
        DeviceInfo info = getDeviceInfo(device);
        return info != null && info.isMandatoryUpgrade();
    }

    public void removeDeviceStatus(BluetoothDevice device) { if (device != null) removeDeviceStatus(device.getAddress()); }

    public void removeDeviceStatus(String address) { if (address != null) statusMap.remove(address); }

    public int getMaxReceiveMtu(BluetoothDevice device) { return MAX_PARAM_LEN; }

    public int getMaxCommunicationMtu(BluetoothDevice device) { return MAX_PARAM_LEN; }

    public boolean isEnableLatencyMode(BluetoothDevice device) {
        Status s = find(device);
        return s != null && s.latencyMode;
    }

    public void updateDeviceIsEnableLatencyMode(BluetoothDevice device, boolean enable) { if (device != null) status(device).latencyMode = enable; }

    public GetLowLatencySettingsResponse getLatencySettings(BluetoothDevice device) {
        Status s = find(device);
        return s == null ? null : s.latencySettings;
    }

    public void updateDeviceLowLatencySettings(BluetoothDevice device, GetLowLatencySettingsResponse settings) {
        if (device != null) status(device).latencySettings = settings;
    }

    public void updateDeviceMD5(BluetoothDevice device, String md5) { if (device != null) status(device).md5 = md5; }

    public void updateExtFlashMsg(BluetoothDevice device, ExternalFlashMsgResponse msg) { if (device != null) status(device).extFlashMsg = msg; }

    public void updateDeviceAdvInfo(BluetoothDevice device, ADVInfoResponse advInfo) { if (device != null) status(device).advInfo = advInfo; }

    public void updateDeviceVoiceConfig(BluetoothDevice device, VoiceData voiceData) { if (device != null) status(device).voiceConfig = voiceData; }

    public boolean isFileWorking(BluetoothDevice device) {
        Status s = find(device);
        return s != null && s.fileWorking;
    }

    public void updateFileWorkState(BluetoothDevice device, boolean working) { if (device != null) status(device).fileWorking = working; }

    public void release() { statusMap.clear(); }
}
