// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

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

/** Device state pushed over RCSP; every method defaults to doing nothing. */
public interface IRcspEventListener {
    default void onDeviceModeChange(BluetoothDevice device, int mode) {}
    default void onVolumeChange(BluetoothDevice device, VolumeInfo volume) {}
    default void onEqChange(BluetoothDevice device, EqInfo eqInfo) {}
    default void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo storageInfo) {}
    default void onFileFormatChange(BluetoothDevice device, String fileFormat) {}
    default void onMusicNameChange(BluetoothDevice device, MusicNameInfo nameInfo) {}
    default void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo statusInfo) {}
    default void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) {}
    default void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {}
    default void onAuxStatusChange(BluetoothDevice device, boolean isPlay) {}
    default void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channels) {}
    default void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) {}
    default void onAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo) {}
    default void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> bells) {}
    default void onAlarmNotify(BluetoothDevice device, AlarmBean alarmBean) {}
    default void onAlarmStop(BluetoothDevice device, AlarmBean alarmBean) {}
    default void onFrequencyTx(BluetoothDevice device, float frequency) {}
    default void onPeripheralsModeChange(BluetoothDevice device, int mode) {}
    default void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean connect, String mac) {}
    default void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo id3MusicInfo) {}
    default void onHighAndBassChange(BluetoothDevice device, int high, int bass) {}
    default void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {}
    default void onPhoneCallStatusChange(BluetoothDevice device, int status) {}
    default void onExpandFunction(BluetoothDevice device, int type, byte[] data) {}
    default void onLightControlInfo(BluetoothDevice device, LightControlInfo lightControlInfo) {}
    default void onSoundCardEqChange(BluetoothDevice device, EqInfo eqInfo) {}
    default void onSoundCardStatusChange(BluetoothDevice device, long mask, byte[] values) {}
    default void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) {}
    default void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModes) {}
    default void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo) {}
    default void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus hearingChannelsStatus) {}
    default void onReverberation(BluetoothDevice device, ReverberationParam param) {}
    default void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam param) {}
    default void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc) {}
    default void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) {}
    default void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo info) {}
    default void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo statusInfo) {}
    default void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo sourceInfo) {}
    default void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo statusInfo) {}
}
