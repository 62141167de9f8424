/*
 * Declares the operations a device screen uses to read and change device settings and sleep data.
 * Almost every value has a set…Listener taking an IDataCallback of that value's type, while the
 * get… methods return void, so a reading can reach the caller only through a listener registered
 * for it. Setters take the new value as a parameter and also return void. Sleep monitor records
 * are created, read, deactivated and deleted by device address or record id, and onClean releases
 * the model.
 */
package com.selviro.nankasound.model;

import com.selviro.nankasound.constant.DeviceFindState;
import com.selviro.nankasound.constant.protocol.AncGradeMode;
import com.selviro.nankasound.constant.protocol.AncMode;
import com.selviro.nankasound.constant.protocol.BatteryInfo;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.GameMode;
import com.selviro.nankasound.constant.protocol.MusicSleepMode;
import com.selviro.nankasound.constant.protocol.SleepAudioKeep;
import com.selviro.nankasound.data.DeviceFindInfo;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioKeepInfo;
import com.selviro.nankasound.data.SleepAudioStatus;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

import java.util.List;

public interface DeviceModel {

    void onClean();

    /**
     * Each listener receives one typed value: battery readings as BatteryInfo, noise control as
     * the AncMode and AncGradeMode enums, on/off settings as Boolean.
     */
    void setDeviceNameListener(IDataCallback<String> deviceNameIDataCallback);

    void setBatteryListener(IDataCallback<BatteryInfo> batteryIDataCallback);

    void setConnectStatusListener(IDataCallback<Boolean> connectStatusIDataCallback);

    void setLowPowerTipListener(IDataCallback<Boolean> lowPowerTipIDataCallback);

    void setShutdownTipListener(IDataCallback<Boolean> shutdownTipIDataCallback);

    void setTouchTipListener(IDataCallback<Boolean> touchTipIDataCallback);

    void setAncPromptSoundListener(IDataCallback<Boolean> ancPromptSoundIDataCallback);

    void setTouchPromptSoundListener(IDataCallback<Boolean> touchPromptSoundIDataCallback);

    void setLowPromptSoundListener(IDataCallback<Boolean> lowPromptSoundIDataCallback);

    void setMaxPromptSoundListener(IDataCallback<Boolean> maxPromptSoundIDataCallback);

    void setLsPromptSoundListener(IDataCallback<Boolean> lsPromptSoundIDataCallback);

    void setCallPromptSoundListener(IDataCallback<Boolean> callPromptSoundIDataCallback);

    void setConnectPromptSoundListener(IDataCallback<Boolean> connectPromptSoundIDataCallback);

    void setOffPromptSoundListener(IDataCallback<Boolean>  offPromptSoundIDataCallback);

    void setAncModeListener(IDataCallback<AncMode> ancModeIDataCallback);

    void setAncGradeModeListener(IDataCallback<AncGradeMode> ancGradeModeIDataCallback);

    /**
     * Timer shutdown has this listener, a setter and cancelTimerShutdown, but no get method.
     */
    void setTimerShutdownListener(IDataCallback<Integer> timerShutdownIDataCallback);

    /**
     * Device-find state has only this listener; it is driven by setDeviceFindRing.
     */
    void setDeviceFindInfoListener(IDataCallback<DeviceFindInfo> deviceFindInfoIDataCallback);

    void setBalanceLREarsListener(IDataCallback<Integer> balanceLREarsIDataCallback);

    void setSleepVolumeListener(IDataCallback<Integer> sleepVolumeIDataCallback);

    void setIntelligentModeListener(IDataCallback<Boolean> intelligentModeIDataCallback);

    void setFunctionLockListener(IDataCallback<Boolean> functionLockIDataCallback);

    void setSleepAudioKeepListener(IDataCallback<SleepAudioKeepInfo> sleepAudioKeepInfoIDataCallback);

    void setSleepAudioInfoListener(IDataCallback<SleepAudioInfo> sleepAudioKeepInfoIDataCallback);

    void setSleepAudioStopListener(IDataCallback<Boolean> sleepAudioStopIDataCallback);

    void setSleepAudioStatusInfoListener(IDataCallback<SleepAudioStatusInfo> sleepAudioStatusInfoIDataCallback);

    void setSleepDetectionInfoListener(IDataCallback<SleepDetectionInfo> sleepDetectionInfoIDataCallback);

    /**
     * Unlike the other sleep-detection listeners, this one delivers a String rather than a
     * SleepDetectionInfo.
     */
    void setSleepDetectionInfoBytesListener(IDataCallback<String> sleepDetectionInfoStringIDataCallback);

    /**
     * Three of these listeners deliver one SleepMonitorRecord each;
     * setSleepMonitorRecordsFormDataBaseListener delivers a List of them.
     */
    void setSleepMonitorRecordListener(IDataCallback<SleepMonitorRecord> sleepMonitorRecordIDataCallback);

    void setSleepMonitorRecordNotifyListener(IDataCallback<SleepMonitorRecord> sleepMonitorRecordNotifyIDataCallback);

    void setSleepMonitorRecordFormDataBaseListener(IDataCallback<SleepMonitorRecord> sleepMonitorRecordDataBaseIDataCallback);

    void setSleepMonitorRecordsFormDataBaseListener(IDataCallback<List<SleepMonitorRecord>> sleepMonitorRecordDataBaseIDataCallback);

    void setSleepDetectionDataListener(IDataCallback<SleepDetectionInfo> sleepDetectionInfoIDataCallback);

    void setMusicSleepModeListener(IDataCallback<MusicSleepMode> musicSleepModeIDataCallback);

    void setGameModeListener(IDataCallback<GameMode> gameModeIDataCallback);

    /**
     * Volume balance is carried as Float, while setBalanceLREars uses an int.
     */
    void setVolumeBalanceListener(IDataCallback<Float> volumeBalanceIDataCallback);

    void setSleepReportSwitchListener(IDataCallback<Boolean> sleepReportSwitchIDataCallback);

    void setDeviceName(String deviceName);

    /**
     * Getters take no arguments and return nothing; each answer is expected on the listener of the
     * matching name.
     */
    void getConnectStatus();

    void getBattery();

    void getLowPowerTip();

    void getShutdownTip();

    void getTouchTip();

    void getAncPromptSound();

    void getTouchPromptSound();

    void getLowPromptSound();

    void getMaxPromptSound();

    void getLsPromptSound();

    void getCallPromptSound();

    void getConnectPromptSound();

    void getOffPromptSound();

    void getAncMode();

    void getAncGradeMode();

    void getDeviceName();

    void getIntelligentMode();

    void getBalanceLREars();

    void getSleepVolume();

    void getFunctionLock();

    void getSleepAudioList();

    void getSleepAudioStatus();

    void getSleepAudioKeep();

    void getSleepAudioStop();

    void getSleepDetection();

    void getMusicSleepMode();

    void getGameMode();

    void getVolumeBalance();

    void getSleepReportSwitch();

    void setLowPowerTip(boolean lowPowerTip);

    void setShutdownTip(boolean shutdownTip);

    void setTouchTip(boolean touchTip);

    void setAncPromptSound(boolean ancPromptSound);

    void setTouchPromptSound(boolean touchPromptSound);

    void setLowPromptSound(boolean lowPromptSound);

    void setMaxPromptSound(boolean maxPromptSound);

    void setLsPromptSound(boolean lsPromptSound);

    void setCallPromptSound(boolean callPromptSound);

    void setConnectPromptSound(boolean connectPromptSound);

    void setOffPromptSound(boolean offPromptSound);

    void setAncMode(AncMode ancMode);

    void setAncGradeMode(AncGradeMode ancGradeMode);

    void setTimerShutdown(int timerShutdown);

    void setBalanceLREars(int balanceLR);

    void cancelTimerShutdown();

    /**
     * Ringing is addressed by a DeviceSide and a DeviceFindState together.
     */
    void setDeviceFindRing(DeviceSide deviceSide, DeviceFindState deviceFindState);

    /**
     * Takes no argument and reports nothing back through this interface.
     */
    void factoryReset();

    void setSleepVolume(int sleepVolume);

    void setIntelligentMode(boolean intelligentMode);

    void setFunctionLock(boolean functionLock);

    void setSleepAudioStatus(SleepAudioIndex sleepAudioIndex, SleepAudioStatus sleepAudioStatus);

    void setSleepAudioList(SleepAudioInfo sleepAudioInfo);

    /**
     * A keep setting takes a SleepAudioKeep value plus a count of minutes.
     */
    void setSleepAudioKeep(SleepAudioKeep sleepAudioKeep, int minutes);

    void setSleepAudioStop(boolean sleepAudioStop);

    /**
     * Deletions report through DeviceViewModel.DeleteCallback rather than IDataCallback; one
     * targets the last record for a device address, the other a record id.
     */
    void deleteLastSleepRecord(String mac, DeviceViewModel.DeleteCallback callback);

    void deleteSleepMonitorRecord(long recordId, DeviceViewModel.DeleteCallback callback);

    void getSleepMonitorRecordNotification(String mac);

    /**
     * The only member that returns a value; its long result has the type that
     * deleteSleepMonitorRecord, saveToDatabase and getSleepDetectionDataByRecordId take as
     * recordId.
     */
    long saveSleepMonitorRecord(SleepMonitorRecordEntity sleepMonitorRecord);

    void deactivateSleepRecord(String mac);

    void getActiveSleepRecord(String mac);

    void getLatestSleepRecordForToday(String mac);

    void getLatestSleepRecordsForToday(String mac, long dateTimestamp, boolean includeEndedRecords);

    void resetSleepDetectionBuffer();

    void saveToDatabase(SleepDetectionInfo sleepDetectionData, long recordId);

    void getSleepDetectionDataByRecordId(long recordId);

    void setMusicSleepMode(MusicSleepMode musicSleepMode);

    void setGameMode(GameMode gameMode);

    void setSleepReportSwitch(boolean sleepReportSwitch);

    void setVolumeBalance(float volumeBalance);

    /**
     * Single-value callback shared by every listener in this interface.
     */
    interface IDataCallback<T> {
        void onResult(T data);
    }
}
