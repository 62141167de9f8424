/*
 * Fans RCSP device events out to registered listeners, and because it implements the same
 * IRcspEventListener interface it stores, it can be handed to an event source as a single
 * listener. Each event method wraps the matching listener call, with its arguments unchanged, in a
 * lambda and passes that lambda to the inherited postCbEvent, which decides how and where it runs.
 * The no-argument constructor builds a Handler on the main looper, while the other constructor
 * takes any Handler for the base class. Registering and unregistering hand the listener to the
 * inherited addCallback and removeCallback.
 */
package com.jieli.bluetooth.tool.callback;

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
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;

import java.util.List;

/**
 * 杰理通用协议(RCSP)设备事件回调 回调管理类
 */
public class RcspEventListenerManager extends CbBasicHelper<IRcspEventListener> implements IRcspEventListener {

    /**
     * Binds the base helper to a Handler on the main looper.
     */
    public RcspEventListenerManager() {
        this(new Handler(Looper.getMainLooper()));
    }

    /**
     * Lets the caller choose the Handler, which is passed unchanged to the base class.
     */
    public RcspEventListenerManager(Handler handler) {
        super(handler);
    }

    /**
     * 注册 设备事件回调
     *
     * @param listener 回调监听
     */
    public void registerRcspEventListener(OnRcspEventListener listener) {
        // Takes an OnRcspEventListener rather than the bare interface, so this method only
        // registers that listener type.
        addCallback(listener);
    }

    /**
     * 注销 设备事件回调
     *
     * @param listener 回调监听
     */
    public void unregisterRcspEventListener(OnRcspEventListener listener) {
        removeCallback(listener);
    }

    /**
     * Forwards the event without filtering by device and without checking any argument for null.
     */
    @Override
    public void onDeviceModeChange(BluetoothDevice device, int mode) {
        // Primitive arguments such as mode are captured by value when the lambda is built, so a
        // listener sees the value from the moment of the event.
        postCbEvent(listener -> listener.onDeviceModeChange(device, mode));
    }

    @Override
    public void onVolumeChange(BluetoothDevice device, VolumeInfo volumeInfo) {
        postCbEvent(listener -> listener.onVolumeChange(device, volumeInfo));
    }

    @Override
    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
        postCbEvent(listener -> listener.onEqChange(device, eqInfo));
    }

    @Override
    public void onDevStorageInfoChange(BluetoothDevice device, DevStorageInfo devStorageInfo) {
        postCbEvent(listener -> listener.onDevStorageInfoChange(device, devStorageInfo));
    }

    @Override
    public void onFileFormatChange(BluetoothDevice device, String format) {
        postCbEvent(listener -> listener.onFileFormatChange(device, format));
    }

    @Override
    public void onMusicNameChange(BluetoothDevice device, MusicNameInfo musicNameInfo) {
        postCbEvent(listener -> listener.onMusicNameChange(device, musicNameInfo));
    }

    @Override
    public void onMusicStatusChange(BluetoothDevice device, MusicStatusInfo musicStatus) {
        postCbEvent(listener -> listener.onMusicStatusChange(device, musicStatus));
    }

    @Override
    public void onPlayModeChange(BluetoothDevice device, PlayModeInfo playModeInfo) {
        postCbEvent(listener -> listener.onPlayModeChange(device, playModeInfo));
    }


    @Override
    public void onBatteryChange(BluetoothDevice device, BatteryInfo batteryInfo) {
        postCbEvent(listener -> listener.onBatteryChange(device, batteryInfo));
    }

    @Override
    public void onAuxStatusChange(BluetoothDevice device, boolean open) {
        postCbEvent(listener -> listener.onAuxStatusChange(device, open));
    }

    @Override
    public void onFmChannelsChange(BluetoothDevice device, List<ChannelInfo> channelList) {
        // The lambda passes the caller's List instance itself, not a copy.
        postCbEvent(listener -> listener.onFmChannelsChange(device, channelList));
    }

    @Override
    public void onFmStatusChange(BluetoothDevice device, FmStatusInfo fmStatusInfo) {
        postCbEvent(listener -> listener.onFmStatusChange(device, fmStatusInfo));
    }

    @Override
    public void onAlarmListChange(BluetoothDevice device, AlarmListInfo alarmListInfo) {
        postCbEvent(listener -> listener.onAlarmListChange(device, alarmListInfo));
    }

    @Override
    public void onAlarmDefaultBellListChange(BluetoothDevice device, List<DefaultAlarmBell> defaultAlarmBellList) {
        postCbEvent(listener -> listener.onAlarmDefaultBellListChange(device, defaultAlarmBellList));
    }

    @Override
    public void onAlarmNotify(BluetoothDevice device, AlarmBean alarmBean) {
        postCbEvent(listener -> listener.onAlarmNotify(device, alarmBean));
    }

    @Override
    public void onAlarmStop(BluetoothDevice device, AlarmBean alarmBean) {
        postCbEvent(listener -> listener.onAlarmStop(device, alarmBean));
    }

    @Override
    public void onFrequencyTx(BluetoothDevice device, float frequency) {
        // The float frequency is captured by value when the lambda is built.
        postCbEvent(listener -> listener.onFrequencyTx(device, frequency));
    }

    @Override
    public void onPeripheralsModeChange(BluetoothDevice device, int peripheralsMode) {
        postCbEvent(listener -> listener.onPeripheralsModeChange(device, peripheralsMode));
    }

    @Override
    public void onPeripheralsConnectStatusChange(BluetoothDevice device, boolean connected, String tag) {
        // All three arguments, the tag string included, are captured as given.
        postCbEvent(listener -> listener.onPeripheralsConnectStatusChange(device, connected, tag));
    }

    @Override
    public void onID3MusicInfo(BluetoothDevice device, ID3MusicInfo musicInfo) {
        postCbEvent(listener -> listener.onID3MusicInfo(device, musicInfo));
    }

    @Override
    public void onHighAndBassChange(BluetoothDevice device, int high, int bass) {
        // high and bass reach the listener as two separate ints in the same order.
        postCbEvent(listener -> listener.onHighAndBassChange(device, high, bass));
    }

    @Override
    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo eqPresetInfo) {
        postCbEvent(listener -> listener.onEqPresetChange(device, eqPresetInfo));
    }

    @Override
    public void onPhoneCallStatusChange(BluetoothDevice device, int callStatus) {
        postCbEvent(listener -> listener.onPhoneCallStatusChange(device, callStatus));
    }

    @Override
    public void onExpandFunction(BluetoothDevice device, int op, byte[] data) {
        // The op code and raw byte array are forwarded without parsing and without a copy.
        postCbEvent(listener -> listener.onExpandFunction(device, op, data));
    }


    @Override
    public void onLightControlInfo(BluetoothDevice device, LightControlInfo controlInfo) {
        postCbEvent(listener -> listener.onLightControlInfo(device, controlInfo));
    }

    @Override
    public void onSoundCardEqChange(BluetoothDevice device, EqInfo eqInfo) {
        postCbEvent(listener -> listener.onSoundCardEqChange(device, eqInfo));
    }

    @Override
    public void onSoundCardStatusChange(BluetoothDevice device, long stateValue, byte[] originalData) {
        // stateValue travels as a long next to the raw bytes it came with; neither is changed
        // here.
        postCbEvent(listener -> listener.onSoundCardStatusChange(device, stateValue, originalData));
    }

    @Override
    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode) {
        postCbEvent(listener -> listener.onCurrentVoiceMode(device, voiceMode));
    }

    @Override
    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModeList) {
        postCbEvent(listener -> listener.onVoiceModeList(device, voiceModeList));
    }

    @Override
    public void onHearingAssistInfo(BluetoothDevice device, HearingAssistInfo hearingAssistInfo) {
        postCbEvent(listener -> listener.onHearingAssistInfo(device, hearingAssistInfo));
    }

    @Override
    public void onHearingChannelsStatus(BluetoothDevice device, HearingChannelsStatus channelsStatus) {
        postCbEvent(listener -> listener.onHearingChannelsStatus(device, channelsStatus));
    }

    @Override
    public void onReverberation(BluetoothDevice device, ReverberationParam reverberationParam) {
        postCbEvent(listener -> listener.onReverberation(device, reverberationParam));
    }

    @Override
    public void onDynamicLimiter(BluetoothDevice device, DynamicLimiterParam dynamicLimiterParam) {
        postCbEvent(listener -> listener.onDynamicLimiter(device, dynamicLimiterParam));
    }

    @Override
    public void onVoiceFunctionChange(BluetoothDevice device, VoiceFunc voiceFunc) {
        postCbEvent(listener -> listener.onVoiceFunctionChange(device, voiceFunc));
    }

    @Override
    public void onDoubleConnectionChange(BluetoothDevice device, DoubleConnectionState state) {
        postCbEvent(listener -> listener.onDoubleConnectionChange(device, state));
    }

    @Override
    public void onConnectedBtInfo(BluetoothDevice device, ConnectedBtInfo info) {
        postCbEvent(listener -> listener.onConnectedBtInfo(device, info));
    }

    @Override
    public void onSPDIFPlayStatusChange(BluetoothDevice device, SPDIFPlayStatusInfo statusInfo) {
        postCbEvent(listener -> listener.onSPDIFPlayStatusChange(device, statusInfo));
    }

    @Override
    public void onSPDIFAudioSourceInfoChange(BluetoothDevice device, SPDIFAudioSourceInfo sourceInfo) {
        postCbEvent(listener -> listener.onSPDIFAudioSourceInfoChange(device, sourceInfo));
    }

    @Override
    public void onPCSlavePlayStatusChange(BluetoothDevice device, PCSlavePlayStatusInfo statusInfo) {
        postCbEvent(listener -> listener.onPCSlavePlayStatusChange(device, statusInfo));
    }
}
