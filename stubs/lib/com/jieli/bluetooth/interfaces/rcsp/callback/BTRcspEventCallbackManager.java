// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.alarm.AlarmBean;
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo;
import com.jieli.bluetooth.bean.device.alarm.DefaultAlarmBell;
import com.jieli.bluetooth.bean.device.double_connect.ConnectedBtInfo;
import com.jieli.bluetooth.bean.device.double_connect.DoubleConnectionState;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.fm.ChannelInfo;
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingChannelsStatus;
import com.jieli.bluetooth.bean.device.light.LightControlInfo;
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo;
import com.jieli.bluetooth.bean.device.music.PlayModeInfo;
import com.jieli.bluetooth.bean.device.pc_slave.PCSlavePlayStatusInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFAudioSourceInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFPlayStatusInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.status.DevStorageInfo;
import com.jieli.bluetooth.bean.device.voice.VoiceFunc;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;

import java.util.List;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

/** Hands every event to the registered callbacks, on the main thread. */
public class BTRcspEventCallbackManager extends BTRcspEventCallback {
    private final CbBasicHelper<BTRcspEventCallback> helper = new CbBasicHelper<BTRcspEventCallback>(new Handler(Looper.getMainLooper())) {
    };

    public boolean addBTRcspEventCallback(BTRcspEventCallback callback) { return helper.addCallback(callback); }

    public boolean removeBTRcspEventCallback(BTRcspEventCallback callback) { return helper.removeCallback(callback); }

    public void release() { helper.release(); }

    private void postCbEvent(CbBasicHelper.CbEvent<BTRcspEventCallback> event) { helper.postCbEvent(event); }

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bHasBle) { postCbEvent(cb -> cb.onAdapterStatus(bEnabled, bHasBle)); }

    @Override
    public void onDiscoveryStatus(boolean bStart, boolean bBle) { postCbEvent(cb -> cb.onDiscoveryStatus(bStart, bBle)); }

    @Override
    public void onDiscovery(BluetoothDevice device) { postCbEvent(cb -> cb.onDiscovery(device)); }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onDiscovery(device, bleScanMessage)); }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) { postCbEvent(cb -> cb.onShowDialog(device, bleScanMessage)); }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBondStatus(device, status)); }

    @Override
    public void onConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onConnection(device, status)); }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) { postCbEvent(cb -> cb.onSwitchConnectedDevice(device)); }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onA2dpStatus(device, status)); }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onHfpStatus(device, status)); }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onSppStatus(device, status)); }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceCommand(device, cmd)); }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onDeviceVoiceData(device, data)); }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) { postCbEvent(cb -> cb.onDeviceVoiceData(device, voiceData)); }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) { postCbEvent(cb -> cb.onDeviceVadEnd(device)); }

    @Override
    public void onDeviceResponse(BluetoothDevice device, CommandBase cmd) { postCbEvent(cb -> cb.onDeviceResponse(device, cmd)); }

    @Override
    public void onError(BaseError error) { postCbEvent(cb -> cb.onError(error)); }

    @Override
    public void onDeviceModeChange(BluetoothDevice device, int mode) { postCbEvent(cb -> cb.onDeviceModeChange(device, mode)); }

    @Override
    public void onVolumeChange(BluetoothDevice device, VolumeInfo volume) { postCbEvent(cb -> cb.onVolumeChange(device, volume)); }

    @Override
    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) { postCbEvent(cb -> cb.onEqChange(device, eqInfo)); }

    @Override
    public void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo storageInfo) { postCbEvent(cb -> cb.onDevStorageInfoChange(device, storageInfo)); }

    @Override
    public void onFileFormatChange(BluetoothDevice device, String fileFormat) { postCbEvent(cb -> cb.onFileFormatChange(device, fileFormat)); }

    @Override
    public void onMusicNameChange(BluetoothDevice device, MusicNameInfo nameInfo) { postCbEvent(cb -> cb.onMusicNameChange(device, nameInfo)); }

    @Override
    public void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo statusInfo) { postCbEvent(cb -> cb.onMusicStatusChange(device, statusInfo)); }

    @Override
    public void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) { postCbEvent(cb -> cb.onPlayModeChange(device, playModeInfo)); }

    @Override
    public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) { postCbEvent(cb -> cb.onBatteryChange(device, batteryInfo)); }

    @Override
    public void onAuxStatusChange(BluetoothDevice device, boolean isPlay) { postCbEvent(cb -> cb.onAuxStatusChange(device, isPlay)); }

    @Override
    public void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels) { postCbEvent(cb -> cb.onFmChannelsChange(device, channels)); }

    @Override
    public void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) { postCbEvent(cb -> cb.onFmStatusChange(device, fmStatusInfo)); }

    @Override
    public void onAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo) { postCbEvent(cb -> cb.onAlarmListChange(device, alarmListInfo)); }

    @Override
    public void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bells) { postCbEvent(cb -> cb.onAlarmDefaultBellListChange(device, bells)); }

    @Override
    public void onAlarmNotify(BluetoothDevice device, AlarmBean alarmBean) { postCbEvent(cb -> cb.onAlarmNotify(device, alarmBean)); }

    @Override
    public void onAlarmStop(BluetoothDevice device, AlarmBean alarmBean) { postCbEvent(cb -> cb.onAlarmStop(device, alarmBean)); }

    @Override
    public void onFrequencyTx(BluetoothDevice device, float frequency) { postCbEvent(cb -> cb.onFrequencyTx(device, frequency)); }

    @Override
    public void onPeripheralsModeChange(BluetoothDevice device, int mode) { postCbEvent(cb -> cb.onPeripheralsModeChange(device, mode)); }

    @Override
    public void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean connect, String mac) { postCbEvent(cb -> cb.onPeripheralsConnectStatusChange(device, connect, mac)); }

    @Override
    public void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo id3MusicInfo) { postCbEvent(cb -> cb.onID3MusicInfo(device, id3MusicInfo)); }

    @Override
    public void onHighAndBassChange(BluetoothDevice device, int high, int bass) { postCbEvent(cb -> cb.onHighAndBassChange(device, high, bass)); }

    @Override
    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) { postCbEvent(cb -> cb.onEqPresetChange(device, eqPresetInfo)); }

    @Override
    public void onPhoneCallStatusChange(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onPhoneCallStatusChange(device, status)); }

    @Override
    public void onExpandFunction(BluetoothDevice device, int type, byte[] data) { postCbEvent(cb -> cb.onExpandFunction(device, type, data)); }

    @Override
    public void onLightControlInfo(BluetoothDevice device, LightControlInfo lightControlInfo) { postCbEvent(cb -> cb.onLightControlInfo(device, lightControlInfo)); }

    @Override
    public void onSoundCardEqChange(BluetoothDevice device, EqInfo eqInfo) { postCbEvent(cb -> cb.onSoundCardEqChange(device, eqInfo)); }

    @Override
    public void onSoundCardStatusChange(BluetoothDevice device, long mask, byte[] values) { postCbEvent(cb -> cb.onSoundCardStatusChange(device, mask, values)); }

    @Override
    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) { postCbEvent(cb -> cb.onCurrentVoiceMode(device, voiceMode)); }

    @Override
    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModes) { postCbEvent(cb -> cb.onVoiceModeList(device, voiceModes)); }

    @Override
    public void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo) { postCbEvent(cb -> cb.onHearingAssistInfo(device, hearingAssistInfo)); }

    @Override
    public void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus hearingChannelsStatus) { postCbEvent(cb -> cb.onHearingChannelsStatus(device, hearingChannelsStatus)); }

    @Override
    public void onReverberation(BluetoothDevice device, ReverberationParam param) { postCbEvent(cb -> cb.onReverberation(device, param)); }

    @Override
    public void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam param) { postCbEvent(cb -> cb.onDynamicLimiter(device, param)); }

    @Override
    public void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc) { postCbEvent(cb -> cb.onVoiceFunctionChange(device, voiceFunc)); }

    @Override
    public void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) { postCbEvent(cb -> cb.onDoubleConnectionChange(device, state)); }

    @Override
    public void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo info) { postCbEvent(cb -> cb.onConnectedBtInfo(device, info)); }

    @Override
    public void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo statusInfo) { postCbEvent(cb -> cb.onSPDIFPlayStatusChange(device, statusInfo)); }

    @Override
    public void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo sourceInfo) { postCbEvent(cb -> cb.onSPDIFAudioSourceInfoChange(device, sourceInfo)); }

    @Override
    public void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo statusInfo) { postCbEvent(cb -> cb.onPCSlavePlayStatusChange(device, statusInfo)); }

    @Override
    public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg broadcast) { postCbEvent(cb -> cb.onDeviceBroadcast(device, broadcast)); }

    @Override
    public void onDeviceSettingsInfo(BluetoothDevice device, int mask, ADVInfoResponse dataInfo) { postCbEvent(cb -> cb.onDeviceSettingsInfo(device, mask, dataInfo)); }

    @Override
    public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) { postCbEvent(cb -> cb.onTwsStatusChange(device, isTwsConnected)); }

    @Override
    public void onDeviceRequestOp(BluetoothDevice device, int op) { postCbEvent(cb -> cb.onDeviceRequestOp(device, op)); }

    @Override
    public void onSearchDevice(BluetoothDevice device, SearchDevParam searchDevParam) { postCbEvent(cb -> cb.onSearchDevice(device, searchDevParam)); }

    @Override
    public void onMandatoryUpgrade(BluetoothDevice device) { postCbEvent(cb -> cb.onMandatoryUpgrade(device)); }
}
