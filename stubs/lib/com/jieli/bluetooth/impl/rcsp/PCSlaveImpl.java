// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.SetSysInfoCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.command.tws.GetADVInfoCmd;
import com.jieli.bluetooth.bean.command.tws.SetADVInfoCmd;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.CommonResponseParser;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTwsEventListener;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth.tool.callback.TwsEventListenerHelper;
import com.jieli.bluetooth.utils.CommandBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Device features over RCSP: device info, earbud settings and keys (ADV info), EQ, volume, mode.
 * State the device reports, asked for or pushed (UpdateSysInfoCmd), reaches the RCSP and TWS
 * event listeners.
 */
public abstract class PCSlaveImpl extends BaseFunction {
    private final RcspEventListenerManager rcspEventManager = new RcspEventListenerManager();
    private final TwsEventListenerHelper twsEventHelper = new TwsEventListenerHelper();
    private final OnRcspCallback deviceCommandCallback = new OnRcspCallback() {
        @Override
        public void onRcspCommand(BluetoothDevice device, CommandBase command) { handleDeviceCommand(device, command); }
    };

    public PCSlaveImpl(RcspOpImpl rcspOp) {
        super(rcspOp);
        rcspOp.registerOnRcspCallback(deviceCommandCallback);
    }

    public void addOnTwsEventListener(OnTwsEventListener listener) { twsEventHelper.addCallback(listener); }

    public void removeOnTwsEventListener(OnTwsEventListener listener) { twsEventHelper.removeCallback(listener); }

    public void registerOnRcspEventListener(OnRcspEventListener listener) { rcspEventManager.registerRcspEventListener(listener); }

    public void unregisterOnRcspEventListener(OnRcspEventListener listener) { rcspEventManager.unregisterRcspEventListener(listener); }

    public void requestDeviceInfo(BluetoothDevice device, int mask, OnRcspActionCallback<DeviceInfo> callback) {
        rcspOp.requestDeviceInfo(device, mask, callback);
    }

    /** The settings also reach the TWS listeners (onDeviceSettingsInfo). */
    public void getDeviceSettingsInfo(BluetoothDevice device, int mask, OnRcspActionCallback<ADVInfoResponse> callback) {
        sendRcspCommand(device, new GetADVInfoCmd(mask), new CustomRcspActionCallback<>("getDeviceSettingsInfo", callback,
                new CommonResponseParser<ADVInfoResponse>() {
                    @Override
                    public ADVInfoResponse obtainResult(BluetoothDevice d, CommandBase cmd) {
                        ADVInfoResponse response = ((GetADVInfoCmd) cmd).getResponse();
                        twsEventHelper.onDeviceSettingsInfo(d, mask, response);
                        return response;
                    }
                }));
    }

    /** Succeeds with the device's status (0). */
    public void configKeySettings(BluetoothDevice device, List<ADVInfoResponse.KeySettings> keySettings, OnRcspActionCallback<Integer> callback) {
        sendRcspCommand(device, new SetADVInfoCmd(keySettings), new CustomRcspActionCallback<>("configKeySettings", callback,
                new CommonResponseParser<Integer>() {
                    @Override
                    public Integer obtainResult(BluetoothDevice d, CommandBase cmd) { return cmd.getStatus(); }
                }));
    }

    /** The EQ arrives as onEqChange. */
    public void getEqInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        getSysInfo(device, 1 << AttrBean.ATTR_EQ, "getEqInfo", callback);
    }

    /** The mode arrives as onDeviceModeChange. */
    public void getCurrentDevModeInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        getSysInfo(device, 1 << AttrBean.ATTR_MODE, "getCurrentDevModeInfo", callback);
    }

    public void configEqInfo(BluetoothDevice device, EqInfo eqInfo, OnRcspActionCallback<Boolean> callback) {
        byte[] value = new byte[eqInfo.getValue().length + 1];
        value[0] = (byte) eqInfo.getMode();
        System.arraycopy(eqInfo.getValue(), 0, value, 1, value.length - 1);
        setSysInfo(device, new AttrBean(AttrBean.ATTR_EQ, value), "configEqInfo", callback);
    }

    public void adjustVolume(BluetoothDevice device, int volume, OnRcspActionCallback<Boolean> callback) {
        setSysInfo(device, new AttrBean(AttrBean.ATTR_VOLUME, new byte[]{(byte) volume}), "adjustVolume", callback);
    }

    /** The mode arrives as onCurrentVoiceMode. */
    public void getCurrentVoiceMode(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        getSysInfo(device, 1 << AttrBean.ATTR_VOICE_MODE, "getCurrentVoiceMode", callback);
    }

    public void setCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode, OnRcspActionCallback<Boolean> callback) {
        setSysInfo(device, new AttrBean(AttrBean.ATTR_VOICE_MODE, new byte[]{(byte) voiceMode.getMode()}), "setCurrentVoiceMode", callback);
    }

    /** Turns the device's ID3 pushes (onID3MusicInfo) on or off. */
    public void controlAdvBroadcast(BluetoothDevice device, boolean enable, OnRcspActionCallback<Boolean> callback) {
        setSysInfo(device, new AttrBean(AttrBean.ATTR_ID3_PUSH, new byte[]{(byte) (enable ? 1 : 0)}), "controlAdvBroadcast", callback);
    }

    /** The tags arrive as onID3MusicInfo. */
    public void getID3MusicInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        getSysInfo(device, 1 << AttrBean.ATTR_ID3, "getID3MusicInfo", callback);
    }

    /** The device reports game mode in its DeviceInfo flags. */
    public void setGameMode(BluetoothDevice device, boolean enable, OnRcspActionCallback<Boolean> callback) {
        setSysInfo(device, new AttrBean(AttrBean.ATTR_GAME_MODE, new byte[]{(byte) (enable ? 1 : 0)}), "setGameMode", callback);
    }

    public void sendRcspResponse(BluetoothDevice device, CommandBase cmd) { sendCommandResponse(device, cmd, null); }

    @Override
    public void destroy() {
        rcspOp.unregisterOnRcspCallback(deviceCommandCallback);
        rcspEventManager.release();
        twsEventHelper.release();
        super.destroy();
    }

    private void getSysInfo(BluetoothDevice device, int mask, String method, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, CommandBuilder.buildGetPublicSysInfoCmd(mask), new CustomRcspActionCallback<>(method, callback,
                new CommonResponseParser<Boolean>() {
                    @Override
                    public Boolean obtainResult(BluetoothDevice d, CommandBase cmd) {
                        SysInfoResponse response = ((GetSysInfoCmd) cmd).getResponse();
                        if (response != null) dispatchAttrs(d, response.getAttrs());
                        return true;
                    }
                }));
    }

    private void setSysInfo(BluetoothDevice device, AttrBean attr, String method, OnRcspActionCallback<Boolean> callback) {
        UpdateSysInfoParam param = new UpdateSysInfoParam(AttrBean.FUNCTION_PUBLIC, Collections.singletonList(attr));
        sendRcspCommand(device, new SetSysInfoCmd(param), new BooleanRcspActionCallback(method, callback));
    }

    private void handleDeviceCommand(BluetoothDevice device, CommandBase command) {
        if (command.getId() != 9) return;
        UpdateSysInfoParam param = ((UpdateSysInfoCmd) command).getParam();
        if ((param.getFunction() & 0xFF) == AttrBean.FUNCTION_PUBLIC) dispatchAttrs(device, param.getAttrBeanList());
        command.setStatus(0);
        sendCommandResponse(device, command, null);
    }

    private void dispatchAttrs(BluetoothDevice device, List<AttrBean> attrs) {
        for (AttrBean attr : attrs) {
            byte[] v = attr.getAttrData();
            if (v.length == 0) continue;
            switch (attr.getType()) {
                case AttrBean.ATTR_BATTERY:
                    rcspEventManager.onBatteryChange(device, new BatteryInfo(v[0] & 0xFF));
                    break;
                case AttrBean.ATTR_VOLUME:
                    rcspEventManager.onVolumeChange(device, new VolumeInfo(v[0] & 0xFF));
                    break;
                case AttrBean.ATTR_STORAGE:
                    DevStorageInfo storageInfo = new DevStorageInfo();
                    storageInfo.parseData(v);
                    rcspEventManager.onDevStorageInfoChange(device, storageInfo);
                    break;
                case AttrBean.ATTR_EQ:
                    rcspEventManager.onEqChange(device, new EqInfo(v[0] & 0xFF, Arrays.copyOfRange(v, 1, v.length)));
                    break;
                case AttrBean.ATTR_MODE:
                    rcspEventManager.onDeviceModeChange(device, v[0] & 0xFF);
                    break;
                case AttrBean.ATTR_VOICE_MODE:
                    rcspEventManager.onCurrentVoiceMode(device, new VoiceMode(v[0] & 0xFF));
                    break;
                case AttrBean.ATTR_ID3:
                    rcspEventManager.onID3MusicInfo(device, new ID3MusicInfo());
                    break;
                default:
                    break;
            }
        }
    }
}
