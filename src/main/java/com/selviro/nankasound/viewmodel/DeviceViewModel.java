/*
 * Connects the UI to the earphone device model and the alarm model, and scores one night's sleep
 * from detection samples. Each LiveData getter creates its holder on first call, and most also
 * register a model listener that posts into it, so a holder receives model values only after its
 * getter has run. The request and setter methods pass straight through to DeviceModel or
 * AlarmSettingModel, and two Retrofit calls load the white-noise and sleep-audio lists. The
 * scoring helpers count every SleepDetectionItem as two minutes, add five component scores of up
 * to 15 each plus a fixed 30, clamp the total to 100 and post it to the score holder.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.SpUtil;
import com.selviro.nankasound.constant.DeviceFindState;
import com.selviro.nankasound.constant.EQType;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.constant.protocol.AncGradeMode;
import com.selviro.nankasound.constant.protocol.AncMode;
import com.selviro.nankasound.constant.protocol.BatteryInfo;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.GameMode;
import com.selviro.nankasound.constant.protocol.MusicSleepMode;
import com.selviro.nankasound.constant.protocol.SleepAudioKeep;
import com.selviro.nankasound.constant.protocol.SleepStateMode;
import com.selviro.nankasound.data.AlarmInfo;
import com.selviro.nankasound.data.EqItem;
import com.selviro.nankasound.data.SleepAudioInfo;
import com.selviro.nankasound.data.SleepAudioKeepInfo;
import com.selviro.nankasound.data.SleepAudioStatusInfo;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepDetectionItem;
import com.selviro.nankasound.data.SleepMonitorRecord;
import com.selviro.nankasound.data.WhiteNoiseListItem;
import com.selviro.nankasound.data.response.MusicData;
import com.selviro.nankasound.data.response.MusicListResponse;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.data.response.SleepAudioListResponse;
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;
import com.selviro.nankasound.model.AlarmSettingModel;
import com.selviro.nankasound.model.AlarmSettingModelImpl;
import com.selviro.nankasound.model.DeviceModel;
import com.selviro.nankasound.model.DeviceModelImpl;
import com.selviro.nankasound.model.WookApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceViewModel extends ViewModel {

    /**
     * Alarm model; only getAlarmInfoLiveData registers a listener on it, getAllAlarm sends its one
     * request, and onCleared releases it.
     */
    private final AlarmSettingModel alarmSettingModel = new AlarmSettingModelImpl();
    /**
     * Device model behind nearly every listener, request and setter in this class; it is created
     * with the ViewModel and released in onCleared.
     */
    private final DeviceModel model = new DeviceModelImpl();

    /**
     * Each holder below stays null until its getter first runs, and the listener is registered in
     * that same step, so each model listener is set at most once per ViewModel instance.
     */
    private MutableLiveData<Boolean> connectStatusLiveData;
    private MutableLiveData<String> deviceNameLiveData;
    private MutableLiveData<BatteryInfo> batteryLiveData;
    private MutableLiveData<AncMode> ancModeLiveData;
    private MutableLiveData<AncGradeMode> ancGradeModeLiveData;
    private MutableLiveData<GameMode> gameModeLiveData;
    private MutableLiveData<MusicSleepMode> musicSleepModeLiveData;
    private MutableLiveData<MusicSleepMode> musicSleepModeSaveLiveData;
    private MutableLiveData<Boolean> intelligentModeLiveData;
    private MutableLiveData<Boolean> sleepAudioStopLiveData;
    private MutableLiveData<SleepAudioKeepInfo> sleepAudioKeepLiveData;
    private MutableLiveData<SleepAudioInfo> sleepAudioInfoLiveData;
    private MutableLiveData<SleepAudioStatusInfo> sleepAudioStatusInfoLiveData;
    private MutableLiveData<Boolean> lowPowerTipLiveData;
    private MutableLiveData<Boolean> shutdownTipLiveData;
    private MutableLiveData<Boolean> touchTipLiveData;
    private MutableLiveData<Integer> timerShutdownLiveData;
    private MutableLiveData<Float> volumeBalanceLiveData;
    private MutableLiveData<Boolean> maxPromptSoundLiveData;
    private MutableLiveData<Boolean> ancPromptSoundLiveData;
    private MutableLiveData<Boolean> lsPromptSoundLiveData;
    private MutableLiveData<Boolean> touchPromptSoundLiveData;
    private MutableLiveData<Boolean> offPromptSoundLiveData;
    private MutableLiveData<Boolean> lowPromptSoundLiveData;
    private MutableLiveData<Boolean> connectPromptSoundLiveData;
    private MutableLiveData<Boolean> callPromptSoundLiveData;
    private MutableLiveData<Integer> sleepVolumeLiveData;
    private MutableLiveData<List<WhiteNoiseListItem>> whiteNoiseListLiveData;
    private MutableLiveData<List<SleepAudioData>> sleepAudioListLiveData;
    private MutableLiveData<Integer> balanceLREarsLiveData;
    private MutableLiveData<Boolean> functionLockLiveData;
    private MutableLiveData<Boolean> sleepReportSwitchLiveData;
    private MutableLiveData<SleepDetectionInfo> sleepDetectionInfoLiveData;
    private MutableLiveData<String> sleepDetectionInfoBytesLiveData;
    /**
     * No model listener feeds this holder; saveSleepDetectionData reads its current value and then
     * empties the item list of that value.
     */
    private MutableLiveData<SleepDetectionInfo> sleepDetectionInfoAllLiveData;
    /**
     * Only calculateSleepQualityScore posts here, and only when this field already exists, so a
     * score computed before the getter runs is returned but never posted.
     */
    private MutableLiveData<Float> sleepQualityScoreLiveData;
    private MutableLiveData<SleepMonitorRecord> sleepMonitorRecordLiveData;
    private MutableLiveData<SleepMonitorRecord> sleepMonitorRecordNotifyLiveData;
    private MutableLiveData<SleepDetectionInfo> sleepDetectionDataLiveData;
    private MutableLiveData<SleepMonitorRecord> sleepMonitorRecordFormDataBaseLiveData;
    private MutableLiveData<List<SleepMonitorRecord>> sleepMonitorRecordsFormDataBaseLiveData;
    /**
     * Only retrieveAndCalculateSleepScore posts here, and it does so without creating the holder.
     */
    private MutableLiveData<SleepDetectionInfo> filteredSleepDetectionDataLiveData;

    private MutableLiveData<AlarmInfo> alarmInfoLiveData;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the ViewModel is cleared and passes clean-up to both models, which hold the
        // listeners that the getters registered.
        model.onClean();
        alarmSettingModel.onClean();
    }

    /**
     * Lazy create-and-register pattern used by most getters below: the null check guards both the
     * holder and the listener registration, and postValue lets the model call back from any thread
     * while observers receive the value on the main thread.
     */
    public MutableLiveData<Boolean> getConnectStatusLiveData() {
        if (connectStatusLiveData == null) {
            connectStatusLiveData = new MutableLiveData<>();
            model.setConnectStatusListener(isConnected -> connectStatusLiveData.postValue(isConnected));
        }
        return connectStatusLiveData;
    }

    public MutableLiveData<String> getDeviceNameLiveData() {
        if (deviceNameLiveData == null) {
            deviceNameLiveData = new MutableLiveData<>();
            model.setDeviceNameListener(deviceName -> deviceNameLiveData.postValue(deviceName));
        }
        return deviceNameLiveData;
    }

    public MutableLiveData<BatteryInfo> getBatteryLiveData() {
        if (batteryLiveData == null) {
            batteryLiveData = new MutableLiveData<>();
            model.setBatteryListener(batteryInfo -> batteryLiveData.postValue(batteryInfo));
        }
        return batteryLiveData;
    }

    public MutableLiveData<AncMode> getAncModeLiveData() {
        if (ancModeLiveData == null) {
            ancModeLiveData = new MutableLiveData<>();
            model.setAncModeListener(ancMode -> ancModeLiveData.postValue(ancMode));
        }
        return ancModeLiveData;
    }

    public MutableLiveData<AncGradeMode> getAncGradeModeLiveData() {
        if (ancGradeModeLiveData == null) {
            ancGradeModeLiveData = new MutableLiveData<>();
            model.setAncGradeModeListener(ancGradeMode -> ancGradeModeLiveData.postValue(ancGradeMode));
        }
        return ancGradeModeLiveData;
    }

    public MutableLiveData<GameMode> getGameModeLiveData() {
        if (gameModeLiveData == null) {
            gameModeLiveData = new MutableLiveData<>();
            model.setGameModeListener(gameMode -> gameModeLiveData.postValue(gameMode));
        }
        return gameModeLiveData;
    }

    public MutableLiveData<MusicSleepMode> getMusicSleepModeLiveData() {
        if (musicSleepModeLiveData == null) {
            musicSleepModeLiveData = new MutableLiveData<>();
            model.setMusicSleepModeListener(musicSleepMode -> musicSleepModeLiveData.postValue(musicSleepMode));
        }
        return musicSleepModeLiveData;
    }
    /**
     * Registers through the same setMusicSleepModeListener as getMusicSleepModeLiveData, but this
     * listener also stores the mode.
     */
    public MutableLiveData<MusicSleepMode> getMusicSleepModeSaveLiveData() {
        if (musicSleepModeSaveLiveData == null) {
            musicSleepModeSaveLiveData = new MutableLiveData<>();
            model.setMusicSleepModeListener(musicSleepMode ->{
                musicSleepModeSaveLiveData.postValue(musicSleepMode);
                // Writes the mode's integer value to SpUtil under the key MUSIC_SLEEP_SAVE_;
                // getValue is called on musicSleepMode, so a null mode from the model would throw
                // here.
                SpUtil.getInstance().putInt("MUSIC_SLEEP_SAVE_", musicSleepMode.getValue());
            } );
        }
        return musicSleepModeSaveLiveData;
    }
    public MutableLiveData<Boolean> getIntelligentModeLiveData() {
        if (intelligentModeLiveData == null) {
            intelligentModeLiveData = new MutableLiveData<>();
            model.setIntelligentModeListener(intelligentMode -> intelligentModeLiveData.postValue(intelligentMode));
        }
        return intelligentModeLiveData;
    }

    public MutableLiveData<Boolean> getSleepAudioStopLiveData() {
        if (sleepAudioStopLiveData == null) {
            sleepAudioStopLiveData = new MutableLiveData<>();
            model.setSleepAudioStopListener(sleepAudioStop -> sleepAudioStopLiveData.postValue(sleepAudioStop));
        }
        return sleepAudioStopLiveData;
    }

    public MutableLiveData<SleepAudioKeepInfo> getSleepAudioKeepLiveData() {
        if (sleepAudioKeepLiveData == null) {
            sleepAudioKeepLiveData = new MutableLiveData<>();
            model.setSleepAudioKeepListener(sleepAudioKeepInfo -> sleepAudioKeepLiveData.postValue(sleepAudioKeepInfo));
        }
        return sleepAudioKeepLiveData;
    }

    public MutableLiveData<Boolean> getLowPowerTipLiveData() {
        if (lowPowerTipLiveData == null) {
            lowPowerTipLiveData = new MutableLiveData<>();
            model.setLowPowerTipListener(lowPowerTip -> lowPowerTipLiveData.postValue(lowPowerTip));
        }
        return lowPowerTipLiveData;
    }

    public MutableLiveData<Boolean> getShutdownTipLiveData() {
        if (shutdownTipLiveData == null) {
            shutdownTipLiveData = new MutableLiveData<>();
            model.setShutdownTipListener(shutdownTip -> shutdownTipLiveData.postValue(shutdownTip));
        }
        return shutdownTipLiveData;
    }

    public MutableLiveData<Boolean> getTouchTipLiveData() {
        if (touchTipLiveData == null) {
            touchTipLiveData = new MutableLiveData<>();
            model.setTouchTipListener(touchTip -> touchTipLiveData.postValue(touchTip));
        }
        return touchTipLiveData;
    }

    public MutableLiveData<Integer> getTimerShutdownLiveData() {
        if (timerShutdownLiveData == null) {
            timerShutdownLiveData = new MutableLiveData<>();
            model.setTimerShutdownListener(timerShutdown -> timerShutdownLiveData.postValue(timerShutdown));
        }
        return timerShutdownLiveData;
    }

    public MutableLiveData<Float> getVolumeBalanceLiveData() {
        if (volumeBalanceLiveData == null) {
            volumeBalanceLiveData = new MutableLiveData<>();
            model.setVolumeBalanceListener(volumeBalance -> volumeBalanceLiveData.postValue(volumeBalance));
        }
        return volumeBalanceLiveData;
    }

    public MutableLiveData<Boolean> getMaxPromptSoundLiveData() {
        if (maxPromptSoundLiveData == null) {
            maxPromptSoundLiveData = new MutableLiveData<>();
            model.setMaxPromptSoundListener(maxPromptSound -> maxPromptSoundLiveData.postValue(maxPromptSound));
        }
        return maxPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getAncPromptSoundLiveData() {
        if (ancPromptSoundLiveData == null) {
            ancPromptSoundLiveData = new MutableLiveData<>();
            model.setAncPromptSoundListener(ancPromptSound -> ancPromptSoundLiveData.postValue(ancPromptSound));
        }
        return ancPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getLsPromptSoundLiveData() {
        if (lsPromptSoundLiveData == null) {
            lsPromptSoundLiveData = new MutableLiveData<>();
            model.setLsPromptSoundListener(lsPromptSound -> lsPromptSoundLiveData.postValue(lsPromptSound));
        }
        return lsPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getTouchPromptSoundLiveData() {
        if (touchPromptSoundLiveData == null) {
            touchPromptSoundLiveData = new MutableLiveData<>();
            model.setTouchPromptSoundListener(touchPromptSound -> touchPromptSoundLiveData.postValue(touchPromptSound));
        }
        return touchPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getOffPromptSoundLiveData() {
        if (offPromptSoundLiveData == null) {
            offPromptSoundLiveData = new MutableLiveData<>();
            model.setOffPromptSoundListener(offPromptSound -> offPromptSoundLiveData.postValue(offPromptSound));
        }
        return offPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getLowPromptSoundLiveData() {
        if (lowPromptSoundLiveData == null) {
            lowPromptSoundLiveData = new MutableLiveData<>();
            model.setLowPromptSoundListener(lowPromptSound -> lowPromptSoundLiveData.postValue(lowPromptSound));
        }
        return lowPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getConnectPromptSoundLiveData() {
        if (connectPromptSoundLiveData == null) {
            connectPromptSoundLiveData = new MutableLiveData<>();
            model.setConnectPromptSoundListener(connectPromptSound -> connectPromptSoundLiveData.postValue(connectPromptSound));
        }
        return connectPromptSoundLiveData;
    }

    public MutableLiveData<Boolean> getCallPromptSoundLiveData() {
        if (callPromptSoundLiveData == null) {
            callPromptSoundLiveData = new MutableLiveData<>();
            model.setCallPromptSoundListener(callPromptSound -> callPromptSoundLiveData.postValue(callPromptSound));
        }
        return callPromptSoundLiveData;
    }

    /**
     * No model listener: getMusicList fills this holder through notifyWhiteNoiseList, which posts
     * to the field without creating it, so this getter must run before that response arrives.
     */
    public MutableLiveData<List<WhiteNoiseListItem>> getWhiteNoiseListLiveData() {
        if (whiteNoiseListLiveData == null) {
            whiteNoiseListLiveData = new MutableLiveData<>();
        }
        return whiteNoiseListLiveData;
    }
    /**
     * The one getter backed by alarmSettingModel rather than the device model.
     */
    public MutableLiveData<AlarmInfo> getAlarmInfoLiveData() {
        if (alarmInfoLiveData == null) {
            alarmInfoLiveData = new MutableLiveData<>();
            alarmSettingModel.setAllAlarmListener(alarmInfo -> alarmInfoLiveData.postValue(alarmInfo));
        }
        return alarmInfoLiveData;
    }
    public MutableLiveData<SleepAudioInfo> getSleepAudioInfoLiveData() {
        if (sleepAudioInfoLiveData == null) {
            sleepAudioInfoLiveData = new MutableLiveData<>();
            model.setSleepAudioInfoListener(sleepAudioInfo -> sleepAudioInfoLiveData.postValue(sleepAudioInfo));
        }
        return sleepAudioInfoLiveData;
    }
    public MutableLiveData<SleepAudioStatusInfo> getSleepAudioStatusInfoLiveData() {
        if (sleepAudioStatusInfoLiveData == null) {
            sleepAudioStatusInfoLiveData = new MutableLiveData<>();
            model.setSleepAudioStatusInfoListener(sleepAudioStatusInfo -> sleepAudioStatusInfoLiveData.postValue(sleepAudioStatusInfo));
        }
        return sleepAudioStatusInfoLiveData;
    }
    /**
     * Callback side of getSleepAudioListApi; it creates the holder itself, so the list is kept
     * even if no screen has fetched it yet and a later getSleepAudioListLiveData call returns the
     * same holder.
     */
    private void notifySleepAudioList(List<SleepAudioData> sleepAudioDataList) {
        if (sleepAudioListLiveData == null) {
            sleepAudioListLiveData = new MutableLiveData<>();
        }
        sleepAudioListLiveData.postValue(sleepAudioDataList);
    }
    /**
     * Shares its field with notifySleepAudioList and registers no listener; whichever of the two
     * runs first creates the holder.
     */
    public MutableLiveData<List<SleepAudioData>> getSleepAudioListLiveData() {
        if (sleepAudioListLiveData == null) {
            sleepAudioListLiveData = new MutableLiveData<>();
        }
        return sleepAudioListLiveData;
    }

    public MutableLiveData<Integer> getSleepVolumeLiveData() {
        if (sleepVolumeLiveData == null) {
            sleepVolumeLiveData = new MutableLiveData<>();
            model.setSleepVolumeListener(sleepVolume -> sleepVolumeLiveData.postValue(sleepVolume));
        }
        return sleepVolumeLiveData;
    }

    public MutableLiveData<Integer> getBalanceLREarsLiveData() {
        if (balanceLREarsLiveData == null) {
            balanceLREarsLiveData = new MutableLiveData<>();
            model.setBalanceLREarsListener(balanceLREars -> balanceLREarsLiveData.postValue(balanceLREars));
        }
        return balanceLREarsLiveData;
    }

    public MutableLiveData<Boolean> getFunctionLockLiveData() {
        if (functionLockLiveData == null) {
            functionLockLiveData = new MutableLiveData<>();
            model.setFunctionLockListener(functionLock -> functionLockLiveData.postValue(functionLock));
        }
        return functionLockLiveData;
    }

    public MutableLiveData<Boolean> getSleepReportSwitchLiveData() {
        if (sleepReportSwitchLiveData == null) {
            sleepReportSwitchLiveData = new MutableLiveData<>();
            model.setSleepReportSwitchListener(sleepReportSwitch -> sleepReportSwitchLiveData.postValue(sleepReportSwitch));
        }
        return sleepReportSwitchLiveData;
    }

    public MutableLiveData<SleepDetectionInfo> getSleepDetectionInfoLiveData() {
        if (sleepDetectionInfoLiveData == null) {
            sleepDetectionInfoLiveData = new MutableLiveData<>();
            model.setSleepDetectionInfoListener(sleepDetectionInfo -> sleepDetectionInfoLiveData.postValue(sleepDetectionInfo));
        }
        return sleepDetectionInfoLiveData;
    }

    public MutableLiveData<String> getSleepDetectionInfoBytesLiveData() {
        if (sleepDetectionInfoBytesLiveData == null) {
            sleepDetectionInfoBytesLiveData = new MutableLiveData<>();
            model.setSleepDetectionInfoBytesListener(sleepDetectionInfoBytes -> sleepDetectionInfoBytesLiveData.postValue(sleepDetectionInfoBytes));
        }
        return sleepDetectionInfoBytesLiveData;
    }

    /**
     * Returns a plain holder with no listener, so it only carries data that some caller has set on
     * it.
     */
    public MutableLiveData<SleepDetectionInfo> getSleepDetectionInfoAllLiveData() {
        if (sleepDetectionInfoAllLiveData == null) {
            sleepDetectionInfoAllLiveData = new MutableLiveData<>();
        }
        return sleepDetectionInfoAllLiveData;
    }

    /**
     * Fetch this before scoring: calculateSleepQualityScore skips posting while the field is still
     * null.
     */
    public MutableLiveData<Float> getSleepQualityScoreLiveData() {
        if (sleepQualityScoreLiveData == null) {
            sleepQualityScoreLiveData = new MutableLiveData<>();
        }
        return sleepQualityScoreLiveData;
    }

    public MutableLiveData<SleepMonitorRecord> getSleepMonitorRecordLiveData() {
        if (sleepMonitorRecordLiveData == null) {
            sleepMonitorRecordLiveData = new MutableLiveData<>();
            model.setSleepMonitorRecordListener(sleepMonitorRecord -> sleepMonitorRecordLiveData.postValue(sleepMonitorRecord));
        }
        return sleepMonitorRecordLiveData;
    }
    public MutableLiveData<SleepMonitorRecord> getSleepMonitorRecordNotifyLiveData() {
        if (sleepMonitorRecordNotifyLiveData == null) {
            sleepMonitorRecordNotifyLiveData = new MutableLiveData<>();
            model.setSleepMonitorRecordNotifyListener(sleepMonitorRecord -> sleepMonitorRecordNotifyLiveData.postValue(sleepMonitorRecord));
        }
        return sleepMonitorRecordNotifyLiveData;
    }

    public MutableLiveData<SleepDetectionInfo> getSleepDetectionDataLiveData() {
        if (sleepDetectionDataLiveData == null) {
            sleepDetectionDataLiveData = new MutableLiveData<>();
            model.setSleepDetectionDataListener(sleepDetectionData -> sleepDetectionDataLiveData.postValue(sleepDetectionData));
        }
        return sleepDetectionDataLiveData;
    }

    public MutableLiveData<SleepMonitorRecord> getSleepMonitorRecordFormDataBaseLiveData() {
    if (sleepMonitorRecordFormDataBaseLiveData == null) {
        sleepMonitorRecordFormDataBaseLiveData = new MutableLiveData<>();
        model.setSleepMonitorRecordFormDataBaseListener(sleepMonitorRecord -> sleepMonitorRecordFormDataBaseLiveData.postValue(sleepMonitorRecord));
    }
    return sleepMonitorRecordFormDataBaseLiveData;
}

    public MutableLiveData<List<SleepMonitorRecord>> getSleepMonitorRecordsFormDataBaseLiveData() {
        if (sleepMonitorRecordsFormDataBaseLiveData == null) {
            sleepMonitorRecordsFormDataBaseLiveData = new MutableLiveData<>();
            model.setSleepMonitorRecordsFormDataBaseListener(sleepMonitorRecords -> sleepMonitorRecordsFormDataBaseLiveData.postValue(sleepMonitorRecords));
        }
        return sleepMonitorRecordsFormDataBaseLiveData;
    }

    /**
     * The holder is created only here, while retrieveAndCalculateSleepScore posts into it without
     * a null check, so this getter has to run before that method finds matching data.
     */
    public MutableLiveData<SleepDetectionInfo> getFilteredSleepDetectionDataLiveData() {
        if (filteredSleepDetectionDataLiveData == null) {
            filteredSleepDetectionDataLiveData = new MutableLiveData<>();
        }
        return filteredSleepDetectionDataLiveData;
    }

    /**
     * Forwards to the alarm model, the same instance whose listener getAlarmInfoLiveData
     * registers.
     */
    public void getAllAlarm() {
        alarmSettingModel.getAllAlarm();
    }
    public void getSleepAudioList() {
        model.getSleepAudioList();
    }
    public void setSleepAudioList(SleepAudioInfo sleepAudioInfo) {
        // A null info is dropped here and never reaches the model.
        if (sleepAudioInfo == null) return;
        model.setSleepAudioList(sleepAudioInfo);
    }
    public void setSleepAudioStatus(SleepAudioStatusInfo sleepAudioStatusInfo) {
        // Splits the info into index and status for the model; there is no null guard, so a null
        // argument throws here.
        model.setSleepAudioStatus(sleepAudioStatusInfo.getIndex(), sleepAudioStatusInfo.getStatus());
    }
    public void getSleepAudioStatus() {
        model.getSleepAudioStatus();
    }

    /**
     * Fetches the white-noise list asynchronously; only a successful response with a non-null body
     * reaches notifyWhiteNoiseList, while HTTP errors and transport failures leave the list holder
     * unchanged.
     */
    public void getMusicList() {
        LogUtil.info("---------------", "=====getMusicList=============");
        WookApi.create().getMusicList().enqueue(new Callback<MusicListResponse>() {
            @Override
            public void onResponse(Call<MusicListResponse> call, Response<MusicListResponse> response) {
                if (response.isSuccessful()) {
                    MusicListResponse musicListResponse = response.body();
                    if (musicListResponse == null)
                        return;
                    List<MusicData> musicDataList = musicListResponse.getData();
                    // The qualified this is needed because this code runs inside the anonymous
                    // Callback, not in the ViewModel itself.
                    DeviceViewModel.this.notifyWhiteNoiseList(musicDataList);
                }
            }

            @Override
            public void onFailure(Call<MusicListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as getMusicList for sleep audio, but a null data list also stops here, and Gson is
     * used only to render the list for the log.
     */
    public void getSleepAudioListApi() {
        LogUtil.info( "AppLog","=====getSleepAudioListApi=============");
        WookApi.create().getDeMusicList().enqueue(new Callback<SleepAudioListResponse>() {
            @Override
            public void onResponse(Call<SleepAudioListResponse> call, Response<SleepAudioListResponse> response) {
                if (response.isSuccessful()) {
                    SleepAudioListResponse sleepMusicListResponse = response.body();
                    if (sleepMusicListResponse == null) return;
                    List<SleepAudioData> sleepAudioDataList = sleepMusicListResponse.getData();
                    if(sleepAudioDataList==null) return;
                    LogUtil.info( "AppLog","=====getSleepAudioListApi22============="+new Gson().toJson(sleepAudioDataList));
                    // Goes through notifySleepAudioList, which creates the holder if needed,
                    // unlike the white-noise path.
                    DeviceViewModel.this.notifySleepAudioList(sleepAudioDataList);
                }
            }

            @Override
            public void onFailure(Call<SleepAudioListResponse> call, Throwable t) {

            }
        });
    }


    /**
     * This and the get/set pairs that follow forward straight to DeviceModel with no checks or
     * local state; they return nothing, and the matching LiveData getter above registers the
     * listener on the same model.
     */
    public void getConnectStatus() {
        model.getConnectStatus();
    }

    public void getDeviceName() {
        model.getDeviceName();
    }
    public void setDeviceName(String deviceName) {
        model.setDeviceName(deviceName);
    }

    public void getBattery() {
        model.getBattery();
    }

    public void getAncMode() {
        model.getAncMode();
    }

    public void setAncMode(AncMode ancMode) {
        model.setAncMode(ancMode);
    }

    public void getAncGradeMode() {
        model.getAncGradeMode();
    }

    public void setAncGradeMode(AncGradeMode ancGradeMode) {
        model.setAncGradeMode(ancGradeMode);
    }

    public void getGameMode() {
        model.getGameMode();
    }

    public void setGameMode(GameMode gameMode) {
        model.setGameMode(gameMode);
    }

    public void factoryReset() {
        // Forwards the reset request as is; nothing in this class is cleared or refreshed
        // afterwards.
        model.factoryReset();
    }

    public void setDeviceFindRing(DeviceFindState deviceFindState) {
        // The side is fixed to DeviceSide.ALL, so callers can choose only the find state, not
        // which side rings.
        model.setDeviceFindRing(DeviceSide.ALL, deviceFindState);
    }


    public void getMusicSleepMode() {
        model.getMusicSleepMode();
    }

    public void setMusicSleepMode(MusicSleepMode musicSleepMode) {
        model.setMusicSleepMode(musicSleepMode);
    }


    public void getIntelligentMode() {
        model.getIntelligentMode();
    }

    public void setIntelligentMode(boolean intelligentMode) {
        model.setIntelligentMode(intelligentMode);
    }


    public void getSleepAudioStop() {
        model.getSleepAudioStop();
    }

    public void setSleepAudioStop(boolean sleepAudioStop) {
        model.setSleepAudioStop(sleepAudioStop);
    }


    public void getSleepAudioKeep() {
        model.getSleepAudioKeep();
    }

    public void setSleepAudioKeep(SleepAudioKeep sleepAudioKeep, int timer) {
        // The keep mode and timer value go to the model unchanged; no range check on timer happens
        // here.
        model.setSleepAudioKeep(sleepAudioKeep, timer);
    }


    public void getLowPowerTip() {
        model.getLowPowerTip();
    }

    public void setLowPowerTip(boolean lowPowerTip) {
        model.setLowPowerTip(lowPowerTip);
    }

    public void getShutdownTip() {
        model.getShutdownTip();
    }

    public void setShutdownTip(boolean shutdownTip) {
        model.setShutdownTip(shutdownTip);
    }

    public void getTouchTip() {
        model.getTouchTip();
    }

    public void setTouchTip(boolean touchTip) {
        model.setTouchTip(touchTip);
    }

    public void setTimerShutdown(int timer) {
        // The value goes through unchecked; cancelTimerShutdown is the separate call that stops
        // it, and this class has no request to read the timer back.
        model.setTimerShutdown(timer);
    }

    public void cancelTimerShutdown() {
        model.cancelTimerShutdown();
    }

    public void getVolumeBalance() {
        model.getVolumeBalance();
    }

    public void setVolumeBalance(float volumeBalance) {
        // The float balance is passed through without clamping.
        model.setVolumeBalance(volumeBalance);
    }

    public void getMaxPromptSound() {
        model.getMaxPromptSound();
    }

    public void setMaxPromptSound(boolean maxPromptSound) {
        model.setMaxPromptSound(maxPromptSound);
    }

    public void getAncPromptSound() {
        model.getAncPromptSound();
    }

    public void setAncPromptSound(boolean ancPromptSound) {
        model.setAncPromptSound(ancPromptSound);
    }

    public void getLsPromptSound() {
        model.getLsPromptSound();
    }

    public void setLsPromptSound(boolean lsPromptSound) {
        model.setLsPromptSound(lsPromptSound);
    }

    public void getTouchPromptSound() {
        model.getTouchPromptSound();
    }

    public void setTouchPromptSound(boolean touchPromptSound) {
        model.setTouchPromptSound(touchPromptSound);
    }

    public void getOffPromptSound() {
        model.getOffPromptSound();
    }

    public void setOffPromptSound(boolean offPromptSound) {
        model.setOffPromptSound(offPromptSound);
    }

    public void getLowPromptSound() {
        model.getLowPromptSound();
    }

    public void setLowPromptSound(boolean lowPromptSound) {
        model.setLowPromptSound(lowPromptSound);
    }

    public void getConnectPromptSound() {
        model.getConnectPromptSound();
    }

    public void setConnectPromptSound(boolean connectPromptSound) {
        model.setConnectPromptSound(connectPromptSound);
    }

    public void getCallPromptSound() {
        model.getCallPromptSound();
    }

    public void setCallPromptSound(boolean callPromptSound) {
        model.setCallPromptSound(callPromptSound);
    }

    public void getSleepVolume() {
        model.getSleepVolume();
    }

    public void setSleepVolume(int sleepVolume) {
        model.setSleepVolume(sleepVolume);
    }


    /**
     * Wraps each MusicData in a WhiteNoiseListItem in server order and posts a new list; a null
     * list returns early, while an empty one posts an empty list.
     */
    private void notifyWhiteNoiseList(List<MusicData> musicDataList) {
        if (musicDataList == null) return;
        List<WhiteNoiseListItem> whiteNoiseListItems = new ArrayList<>();
        for (MusicData musicData : musicDataList) {
            whiteNoiseListItems.add(new WhiteNoiseListItem(musicData));
        }
        // Relies on getWhiteNoiseListLiveData having created the holder, because this method never
        // creates it.
        whiteNoiseListLiveData.postValue(whiteNoiseListItems);
    }

    public void getBalanceLREars() {
        model.getBalanceLREars();
    }

    public void setBalanceLREars(int balanceLREars) {
        model.setBalanceLREars(balanceLREars);
    }

    public void getFunctionLock() {
        model.getFunctionLock();
    }

    public void setFunctionLock(boolean functionLock) {
        model.setFunctionLock(functionLock);
    }

    public void getSleepReportSwitch() {
        model.getSleepReportSwitch();
    }

    public void setSleepReportSwitch(boolean sleepReportSwitch) {
        model.setSleepReportSwitch(sleepReportSwitch);
    }

    public void getSleepDetection() {
        model.getSleepDetection();
    }

    public void resetSleepDetectionBuffer() {
        model.resetSleepDetectionBuffer();
    }

    public long saveSleepMonitorRecord(SleepMonitorRecordEntity sleepMonitorRecordEntity) {
       // Unlike the void requests around it, this returns the model's long result directly to the
       // caller.
       return  model.saveSleepMonitorRecord(sleepMonitorRecordEntity);
    }

    public void getSleepMonitorRecord(String deviceId) {
        // Forwards to the model method getActiveSleepRecord, whose name differs from this one.
        model.getActiveSleepRecord(deviceId);
    }
    public void getSleepMonitorRecordNotification(String deviceId) {
        model.getSleepMonitorRecordNotification(deviceId);
    }
    public void deactivateSleepRecord(String deviceId) {
        model.deactivateSleepRecord(deviceId);
    }

    /**
     * Decodes a seven-bit mask into day numbers in ascending order: value 1 gives 1, value 2 gives
     * 2, up to value 64 giving 7. For 37 = 32 + 4 + 1 the result is [1, 3, 6]; bits above 64 are
     * ignored and 0 gives an empty list.
     */
    public List<Integer> getWeeks(int weeksBit) {
        List<Integer> weeks = new ArrayList<>();

        if ((weeksBit & 1) == 1) weeks.add(1);
        if ((weeksBit & 2) == 2) weeks.add(2);
        if ((weeksBit & 4) == 4) weeks.add(3);
        if ((weeksBit & 8) == 8) weeks.add(4);
        if ((weeksBit & 16) == 16) weeks.add(5);
        if ((weeksBit & 32) == 32) weeks.add(6);
        if ((weeksBit & 64) == 64) weeks.add(7);

        return weeks;
    }

    /**
     * Builds one EqItem per EqPreset of type DEFAULT, in the order getValuesByType returns them,
     * resolving each name from its string resource through the app context and passing false as
     * the third argument for every item.
     */
    public List<EqItem> getStandardSoundList() {
        List<EqPreset> eqPresets = EqPreset.getValuesByType(EQType.DEFAULT);

        List<EqItem> eqItems = new ArrayList<>();
        for (EqPreset eqPreset : eqPresets) {
            eqItems.add(new EqItem(eqPreset, ContextUtil.getAppContext().getString(eqPreset.getEqName()), false));
        }
        return eqItems;
    }
/**
 * Latency is the index of the first light or deep sleep item times two minutes; for W, W, L it
 * returns 4.
 */
private int calculateSleepLatency(List<SleepDetectionItem> items) {
    for (int i = 0; i < items.size(); i++) {
        SleepStateMode state = items.get(i).getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            int latencyMinutes = i * 2;
            LogUtil.info("BleManager", "入睡时间 calculateSleepLatency: " + latencyMinutes);
            return latencyMinutes;
        }
    }
    // Logs the whole monitored span, but the return value when no sleep item exists, including for
    // an empty list, is Integer.MAX_VALUE.
    LogUtil.info("BleManager", "入睡时间 calculateSleepLatency: " +  items.size() * 2 );
    // 未找到睡眠状态时返回最大值
    return Integer.MAX_VALUE;
}

/**
 * Returns the start of the first run of five consecutive sleep items in minutes, then falls back
 * to the first single sleep item, then to the whole span; an empty list gives 0.
 */
private int calculateSleepLatencyByStabilityRatio(List<SleepDetectionItem> items) {
    if (items.isEmpty()) {
        return 0;
    }
    
    int stablePeriodThreshold = 5; // 连续5个时间点（10分钟）维持稳定睡眠状态
    int stableSleepCount = 0; // 连续睡眠状态计数
    int stableStartIndex = -1; // 稳定睡眠开始位置
    
    // 寻找连续稳定睡眠状态的开始节点
    for (int i = 0; i < items.size(); i++) {
        SleepStateMode state = items.get(i).getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            stableSleepCount++;
            if (stableSleepCount == 1) {
                stableStartIndex = i; // 记录稳定睡眠的起始位置
            }
            // 如果连续睡眠节点达到稳定阈值，返回入睡时间
            if (stableSleepCount >= stablePeriodThreshold) {
                // For W, W, L, L, D, L, L the run starts at index 2 and reaches five at index 6,
                // so the result is 2 * 2 = 4 minutes.
                int latencyMinutes = stableStartIndex * 2; // 每个节点代表2分钟
                LogUtil.info("BleManager", "基于稳定性的入睡时间: " + latencyMinutes + " 分钟");
                return latencyMinutes;
            }
        } else {
            // 重置计数器
            stableSleepCount = 0;
            // Any awake item breaks the run, so four sleep items, one awake item, then five more
            // sleep items start the run after the break.
            stableStartIndex = -1;
        }
    }
    
    // 如果没有找到稳定的睡眠期，使用第一次有睡眠状态的作为入睡时间
    for (int i = 0; i < items.size(); i++) {
        SleepStateMode state = items.get(i).getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            // Fallback when no five-item run exists: for W, L, L, W, L the first sleep item is
            // index 1, giving 2 minutes.
            int latencyMinutes = i * 2;
            LogUtil.info("BleManager", "首次入睡时间: " + latencyMinutes + " 分钟");
            return latencyMinutes;
        }
    }
    
    // 如果整夜未睡，设为总监测时间
    return items.size() * 2;
}

// 查找连续稳定睡眠的起始位置
private int findStableSleepStartIndex(List<SleepDetectionItem> items) {
    int stablePeriodThreshold = 5; // 连续5个时间点维持稳定睡眠
    int stableSleepCount = 0;
    int stableStartIndex = -1;
    
    for (int i = 0; i < items.size(); i++) {
        SleepStateMode state = items.get(i).getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            stableSleepCount++;
            if (stableSleepCount == 1) {
                stableStartIndex = i;
            }
            if (stableSleepCount >= stablePeriodThreshold) {
                return stableStartIndex;
            }
        } else {
            stableSleepCount = 0;
            stableStartIndex = -1;
        }
    }
    
    return -1; // 未找到稳定睡眠期
}

// 计算稳定入睡时间节点的占比
private int calculateStableSleepRatio(List<SleepDetectionItem> items) {
    if (items.isEmpty()) {
        return 0;
    }
    
    // 使用稳定性判断方法找到稳定入睡状态的节点数
    int stablePeriodThreshold = 5; // 连续5个时间点（10分钟）维持稳定睡眠状态
    int stableSleepCount = 0; // 连续睡眠状态计数
    int stableStartIndex = -1; // 稳定睡眠开始位置
    
    // 寻找连续稳定睡眠状态的开始节点
    for (int i = 0; i < items.size(); i++) {
        SleepStateMode state = items.get(i).getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            stableSleepCount++;
            if (stableSleepCount == 1) {
                stableStartIndex = i; // 记录稳定睡眠的起始位置
            }
            // 如果连续睡眠节点达到稳定阈值，找到稳定入睡时间
            if (stableSleepCount >= stablePeriodThreshold) {
                // For 64 items with the run starting at index 16, 16 / 64 * 100 = 25; the float
                // division keeps the fraction until the cast.
                int ratio = (int) (((float) stableStartIndex / items.size()) * 100);
                LogUtil.info("BleManager", "稳定入睡时间节点占比: " + ratio + "%");
                return ratio;
            }
        } else {
            // 重置计数器
            stableSleepCount = 0;
            stableStartIndex = -1;
        }
    }
    
    // 如果没有找到稳定的睡眠期，返回0
    return 0;
}

/**
 * Maps the stability ratio to bands of 15, 12, 9, 6 and 0 points; these match the thresholds
 * calculateSleepQualityScore passes to the int calculateComponentScore, so a ratio of 25 scores 6
 * either way.
 */
private float calculateSleepLatencyScore(List<SleepDetectionItem> items) {
    // 使用稳定入睡时间节点占比计算得分
    int ratio = calculateStableSleepRatio(items);
    
    // 根据稳定入睡时间节点占比的不同区间，得分逐步递减
    if (ratio <= 5) {
        return 15.0f;  // 5%以内（满分）
    } else if (ratio <= 10) {
        return 12.0f;  // 5-10%
    } else if (ratio <= 20) {
        return 9.0f;   // 10-20%
    } else if (ratio <= 30) {
        return 6.0f;   // 20-30%
    } else {
        return 0.0f;    // 30%以上
    }
}
 /**
  * Efficiency is sleep minutes over monitored minutes as a percentage, each item counting two
  * minutes; an empty list returns 0 before any division.
  */
 private float calculateSleepEfficiency(List<SleepDetectionItem> items) {
    int restTime = items.size() * 2;
    if (restTime == 0) return 0;

    int sleepTime = 0;
    for (SleepDetectionItem item : items) {
        SleepStateMode state = item.getSleepStateMode();
        if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
            sleepTime += 2;
        }
    }
    // For 60 items with 45 in light or deep sleep, 90 / 120 * 100 = 75.0.
    float sleepEfficiency = (float) sleepTime / restTime * 100;
    LogUtil.info("BleManager","睡眠效率 calculateSleepQualityScore: "+sleepTime+" "+restTime+" "+sleepEfficiency);
    return sleepEfficiency ;
}

    /**
     * Counts transitions from a sleep item straight to a non-sleep item. For W, L, L, W, D, W the
     * switches at index 3 and index 5 give 2; an awake item after the last sleep also counts.
     */
    private int calculateAwakenings(List<SleepDetectionItem> items) {
        int awakenings = 0;
        boolean hasSlept = false;
        boolean inSleepState = false;
        
        for (SleepDetectionItem item : items) {
            SleepStateMode state = item.getSleepStateMode();
            boolean isSleeping = state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP;
            
            // 标记是否曾经睡着过
            if (isSleeping) {
                hasSlept = true;
            }
            
            // 检测从睡眠状态切换到清醒状态（觉醒）
            if (hasSlept && inSleepState && !isSleeping) {
                awakenings++;
            }
            
            // Carries this item's state forward so the next item can detect a sleep-to-awake
            // switch.
            inSleepState = isSleeping;
        }

        // A non-empty night with no sleep item at all reports 1 awakening instead of 0, while an
        // empty list still returns 0.
        if (!hasSlept && !items.isEmpty()) {
            // 整夜未睡，觉醒次数设为1
            LogUtil.info("BleManager", "整夜未睡，觉醒次数设为1");
            return 1;
        }
        LogUtil.info("BleManager", "觉醒次数 awakenings: " + awakenings);
        return awakenings;
    }
    /**
     * Total light plus deep sleep at two minutes per item; awake items and every other state add
     * nothing.
     */
    private int calculateSleepDuration(List<SleepDetectionItem> items) {
        int sleepMinutes = 0;
        for (SleepDetectionItem item : items) {
            SleepStateMode state = item.getSleepStateMode();
            if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
                sleepMinutes += 2; // 每个节点代表2分钟
            }
        }
        LogUtil.debug("BleManager", "睡眠时段 calculateSleepMinutes: " + sleepMinutes);
        return sleepMinutes;
    }
    /**
     * 计算短暂休息时段
     * @param items 睡眠检测数据列表
     * @return 短暂休息时段总时长（分钟）
     */
    private int calculateShortNapDuration(List<SleepDetectionItem> items) {
        int napMinutes = 0;
        
        // 计算睡眠节点数量（包括浅睡和深睡）
        for (SleepDetectionItem item : items) {
            SleepStateMode state = item.getSleepStateMode();
            if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
                napMinutes += 2; // 每个节点代表2分钟
            }
        }

        LogUtil.debug("BleManager", "短暂休息时段 calculateShortNapDuration: " + napMinutes);
        return napMinutes;
    }

    /**
     * 计算短暂休息时段得分：睡眠占比乘以7后按睡眠时长阈值评分
     * @param sleepMinutes 睡眠时长（分钟）
     * @param totalMonitoringMinutes 总监测时间（分钟）
     * @return 短暂休息时段得分
     */
    private float calculateShortNapDurationScore(int sleepMinutes, int totalMonitoringMinutes) {
        // Scales the sleep share to a 0 to 7 range and scores it on the hour thresholds, higher
        // being better. For 80 sleep minutes out of 90, 80 / 90 * 7 is about 6.22, which scores
        // 12; the caller passes only a non-zero total.
        return calculateComponentScore(
                (float) sleepMinutes / totalMonitoringMinutes * 7.0f,
                new float[]{7.0f, 6.0f, 5.0f, 4.0f},
                new float[]{15, 12, 9, 6, 0},
                false
        );
    }
    /**
     * Counts posture changes between neighbouring items by comparing posture values; for postures
     * 1, 1, 2, 2, 1 the changes at index 2 and index 4 give 2.
     */
    private int calculateSleepDisturbance(List<SleepDetectionItem> items) {
        int restlessCount = 0;
        Integer lastPosture = null;
        
        for (SleepDetectionItem item : items) {
            int posture = item.getSleepPostureMode().getValue();
            // The null check skips the first item, which has nothing before it to compare against.
            if (lastPosture != null && !lastPosture.equals(posture)) {
                restlessCount++;
            }
            lastPosture = posture;
        }
        LogUtil.info("BleManager","睡眠障碍 calculateSleepDisturbance: "+restlessCount);

        return restlessCount;
    }

    /**
     * Scores five components of up to 15 points each, namely latency ratio, efficiency,
     * awakenings, duration and posture changes, adds a fixed 30, clamps the sum to 0 to 100, posts
     * it if the score holder exists and returns it.
     */
    public float calculateSleepQualityScore(SleepDetectionInfo sleepDetectionInfo) {
        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();

        // An empty list posts and returns 0 so observers still receive a value.
        if (items.isEmpty()) {
            // 强制触发 LiveData
            if (sleepQualityScoreLiveData != null) {
                LogUtil.info("SleepQualityScore1 ","totalScore:0");
                sleepQualityScoreLiveData.postValue(0f);
            }
            return 0;
        }

        // 检查是否有睡眠数据
        boolean hasSlept = false;
        for (SleepDetectionItem item : items) {
            SleepStateMode state = item.getSleepStateMode();
            if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
                hasSlept = true;
                break;
            }
        }

        // A night with no light or deep item scores 0 outright, skipping the fixed 30 that every
        // other night gets.
        if (!hasSlept) {
            // 整夜未睡，直接返回0
            if (sleepQualityScoreLiveData != null) {
                LogUtil.info("SleepQualityScore", "整夜未睡 totalScore:" + 0f);
                sleepQualityScoreLiveData.postValue(0f);
            }
            return 0f;
        }

        // The int ratio and int[] thresholds select the int overload, lower being better: a ratio
        // of 25 passes 5, 10 and 20 and first fits 30, scoring 6.
        float sleepLatencyScore = calculateComponentScore(
                calculateStableSleepRatio(items), // 使用稳定性判断的占比计算得分
                new int[]{5, 10, 20, 30}, // 5%, 10%, 20%, 30%阈值
                new float[]{15, 12, 9, 6, 0}, // 对应的分数
                true // 越低越好
        );
        LogUtil.info("BleManager", "sleepLatencyScore: " + sleepLatencyScore);
        // Efficiency is a float, so the float overload applies; 75 percent meets 75 and scores 12,
        // while 40 percent meets none of the thresholds and scores 0.
        float sleepEfficiencyScore = calculateComponentScore(
                calculateSleepEfficiency(items), // 睡眠效率百分比
                new float[]{85f, 75f, 65f, 50f}, // 85%, 75%, 65%, 50%阈值
                new float[]{15, 12, 9, 6, 0}, // 对应的分数
                false // 越高越好
        );
        LogUtil.info("BleManager", "sleepEfficiencyScore: " + sleepEfficiencyScore);
        // With thresholds 1, 2, 3 and 5, zero or one awakening scores 15, two score 12, three
        // score 9, four or five score 6, and more score 0.
        float awakeningsScore = calculateComponentScore(
                 calculateAwakenings(items),
                new int[]{1, 2, 3, 5},
                new float[]{15, 12, 9, 6, 0},
                true // 越少越好
        );
        LogUtil.info("BleManager", "awakeningsScore: " + awakeningsScore);

        float durationScore; // 睡眠时段得分（15分）
        int sleepDurationMinutes = calculateSleepDuration(items);

        // Total monitored minutes; the 120-minute cut below means fewer than 60 items counts as a
        // short rest.
        int restTime = items.size() * 2;
        
        if (restTime < 120) {
            // 短暂休息：总休息时间不足2小时，按照处理短暂休息的规则
            LogUtil.info("BleManager", "睡眠时段 calculateShortNapDuration1: " + sleepDurationMinutes);
            // Short rests are scored on the sleep share rather than on hours, because a nap can
            // never reach the 4-hour threshold.
            durationScore = calculateShortNapDurationScore(sleepDurationMinutes, restTime);
        } else {
            // 夜间休息：总休息时间超过2小时，按照睡眠时间得分规则
            LogUtil.info("BleManager", "睡眠时段 calculateShortNapDuration2: " + sleepDurationMinutes);
            // For 240 items and 400 sleep minutes, 400 / 60 is about 6.67 hours, which meets 6 but
            // not 7 and scores 12.
            durationScore = calculateComponentScore(
                    sleepDurationMinutes / 60f, // 转换为小时
                    new float[]{7.0f, 6.0f, 5.0f, 4.0f}, // 7h, 6h, 5h, 4h阈值
                    new float[]{15, 12, 9, 6, 0}, // 对应的分数
                    false // 越高越好
            );
        }
        LogUtil.info("BleManager", "sleepDurationScore: " + durationScore);

        // Posture changes are scored lower-is-better: up to 10 changes score 15, and more than 40
        // score 0.
        float disturbanceScore = calculateComponentScore(
                 calculateSleepDisturbance(items), // 睡眠障碍次数
                new int[]{10, 20, 30, 40}, // 10次, 20次, 30次, 40次阈值
                new float[]{15, 12, 9, 6, 0}, // 对应的分数
                true // 越少越好
        );
        LogUtil.info("BleManager", "disturbanceScore: " + disturbanceScore);

// 预留分数区间 (30分) - 给满分
        float reservedScore = 30.0f;
        // Five components scoring 12 each plus 30 give 90, while a perfect night gives 75 + 30 =
        // 105, which the clamp below brings down to 100; any night with sleep scores at least 30.
        float totalScore = sleepLatencyScore + sleepEfficiencyScore + awakeningsScore
                + durationScore + disturbanceScore + reservedScore;

        // 确保总分在0-100范围内
        totalScore = Math.min(100f, Math.max(0f, totalScore));

        if (sleepQualityScoreLiveData != null) {
            LogUtil.info("SleepQualityScore","totalScore:" + totalScore);
            // The score is posted only when a screen has already fetched the holder; the return
            // value is produced either way.
            sleepQualityScoreLiveData.postValue(totalScore);
        }

        return totalScore;
    }
    /**
     * Keeps only items whose timestamps fall within startTime and endTime, both ends inclusive,
     * then scores that subset with the single-argument overload.
     */
    public float calculateSleepQualityScore(SleepDetectionInfo sleepDetectionInfo,long startTime,long endTime) {
        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();
        List<SleepDetectionItem> sleepDetectionItems = new ArrayList<>();
        for (SleepDetectionItem item : items) {
            if (item.getTimestamp() >= startTime && item.getTimestamp() <= endTime) {
                sleepDetectionItems.add(item);
            }
        }
        // When no item falls in the range, 0 is posted and returned without calling the main
        // scorer.
        if(sleepDetectionItems.isEmpty()){
            // 强制触发 LiveData
            if (sleepQualityScoreLiveData != null) {
                LogUtil.info("SleepQualityScore1 ","totalScore:0");
                sleepQualityScoreLiveData.postValue(0f);
            }
            return 0;
        }
        // Wraps the subset in a new SleepDetectionInfo, so the caller's info object is not
        // modified.
        SleepDetectionInfo sleepDetectionInfo2 = new SleepDetectionInfo(sleepDetectionItems);
        return calculateSleepQualityScore(sleepDetectionInfo2);
    }
    /**
     * 计算各项指标得分的通用方法：按顺序找到第一个满足条件的阈值，返回对应分数
     * @param value 指标值
     * @param thresholds 阈值数组
     * @param scores 对应分数数组（长度比阈值多1）
     * @param lowerIsBetter 是否越低越好（true:按 value <= 阈值 判断，如入睡潜伏期；false:按 value >= 阈值 判断，如睡眠效率）
     * @return 得分
     */
    private float calculateComponentScore(float value, float[] thresholds, float[] scores, boolean lowerIsBetter) {
        if (lowerIsBetter) {
            // 越小得分越高：找到第一个满足 value <= 阈值 的区间，对应得分
            for (int i = 0; i < thresholds.length; i++) {
                if (value <= thresholds[i]) return scores[i];
            }
        } else {
            // 越大得分越高：找到第一个满足 value >= 阈值 的区间，对应得分
            for (int i = 0; i < thresholds.length; i++) {
                if (value >= thresholds[i]) return scores[i];
            }
        }
        // 超出所有阈值，返回最后一个分数（评估中的最差档）
        return scores[scores.length - 1];
    }


    // 重载方法，处理整数值
    private float calculateComponentScore(int value, int[] thresholds, float[] scores, boolean lowerIsBetter) {
        if (lowerIsBetter) {
            for (int i = 0; i < thresholds.length; i++) {
                if (value <= thresholds[i]) return scores[i];
            }
        } else {
            for (int i = 0; i < thresholds.length; i++) {
                if (value >= thresholds[i]) return scores[i];
            }
        }
        return scores[scores.length - 1];
    }


    /**
     * Saves the detection items held by getSleepDetectionInfoAllLiveData under recordId, then
     * empties that item list so the same items are not saved twice; nothing happens if the holder
     * has no value or its list is empty.
     */
    public void saveSleepDetectionData(long recordId) {
        // 获取当前的所有检测数据
        SleepDetectionInfo allData = getSleepDetectionInfoAllLiveData().getValue();
        LogUtil.info("DeviceViewModel", "saveSleepDetectionData:"+allData);
        if (allData != null && !allData.getSleepDetectionItems().isEmpty()) {
            // 获取活跃记录
            SleepMonitorRecord activeRecord = getSleepMonitorRecordNotifyLiveData().getValue();
            LogUtil.info("DeviceViewModel", "activeRecord："+activeRecord);
            if (activeRecord != null) {
                // Treats the time difference as milliseconds and turns it into whole minutes for
                // the log, so 28,800,000 gives 480; the value does not filter anything.
                long duration = (activeRecord.getEndTime() - activeRecord.getStartTime())/1000/60;
                LogUtil.info("DeviceViewModel", "activeRecord 分钟数："+duration);
                // 复制当前的检测数据
                List<SleepDetectionItem> filteredItems = new java.util.ArrayList<>(allData.getSleepDetectionItems());

                SleepDetectionInfo filteredInfo = new SleepDetectionInfo(filteredItems);
                LogUtil.info("DeviceViewModel", "（根据预设结束时间获取到的数据）过滤后的数据数量："+filteredItems.size());
                if (!filteredInfo.getSleepDetectionItems().isEmpty()) {
                    saveToDatabase(filteredInfo, recordId);

                    LogUtil.info("DeviceViewModel","（根据预设结束时间获取到的数据）保存了 " + filteredItems.size() + " 条睡眠数据");
                }
            } else {
                // 如果没有活动记录，保存全部数据
                saveToDatabase(allData, recordId);
                LogUtil.info("DeviceViewModel","保存了 " + allData.getSleepDetectionItems().size() + " 条睡眠数据");
            }

            // 清空已保存的列表
            allData.getSleepDetectionItems().clear();
        }
    }

    /**
     * Scores only the items whose timestamps lie inside the start and end of the record held by
     * getSleepMonitorRecordFormDataBaseLiveData; a missing record, a zero time, no input data or
     * no item in range just logs and returns.
     */
    public void retrieveAndCalculateSleepScore(SleepDetectionInfo sleepDetectionInfo) {
        // 从LiveData中获取开始和结束时间
        long startTime = 0;
        long endTime = 0;
        // Calling the getter also registers its database listener if this is the first use; the
        // value is whatever that listener last posted.
        SleepMonitorRecord record = (SleepMonitorRecord) getSleepMonitorRecordFormDataBaseLiveData().getValue();
        if (record != null) {
            startTime = record.getStartTime();
            endTime = record.getEndTime();
        }
        
        // Either time being 0, which includes the no-record default, counts as invalid.
        if (startTime > 0 && endTime > 0) {
            LogUtil.info("BleManager", "开始时间: " + startTime + ", 结束时间: " + endTime);
            if (sleepDetectionInfo != null && !sleepDetectionInfo.getSleepDetectionItems().isEmpty()) {
                List<SleepDetectionItem> sleepDetectionItems = sleepDetectionInfo.getSleepDetectionItems();
                // Copied into final locals so the stream lambda can capture them; the range check
                // is inclusive at both ends and logs each item.
                final long finalStartTime = startTime;
                final long finalEndTime = endTime;
                List<SleepDetectionItem> filteredItems = sleepDetectionItems.stream()
                        .filter(item -> {
                            boolean flag = item.getTimestamp() >= finalStartTime && item.getTimestamp() <= finalEndTime;
                            LogUtil.info("BleManager", "flag: " + flag +" startTime: " + finalStartTime + " endTime: " + finalEndTime + " item: " + item);
                            return flag;
                        })
                        .collect(Collectors.toList());

                if (!filteredItems.isEmpty()) {
                    LogUtil.info("BleManager", "找到 " + filteredItems.size() + " 条睡眠数据");
                    SleepDetectionInfo filteredInfo = new SleepDetectionInfo(filteredItems);
                    calculateSleepQualityScore(filteredInfo);
                    // Scoring posts its result first, then the filtered items are posted, which
                    // requires getFilteredSleepDetectionDataLiveData to have created that holder.
                    filteredSleepDetectionDataLiveData.postValue(filteredInfo);
                } else {
                    LogUtil.info("BleManager", "在指定时间范围内没有睡眠数据");
                }
            } else {
                LogUtil.info("BleManager", "没有睡眠检测数据");
            }
        } else {
            LogUtil.info("BleManager", "无效的开始或结束时间");
        }
    }

    /**
     * Public counterpart of calculateSleepDuration: light and deep items at two minutes each, so
     * 45 sleep items give 90.
     */
    public int calculateTotalSleepTime(List<SleepDetectionItem> items) {
        int totalSleepMinutes = 0;
        for (SleepDetectionItem item : items) {
            SleepStateMode state = item.getSleepStateMode();
            if (state == SleepStateMode.LIGHT_SLEEP || state == SleepStateMode.DEEP_SLEEP) {
                totalSleepMinutes += 2; // 每条数据代表2分钟
            }
        }
        return totalSleepMinutes;
    }
    
    /**
     * Takes the timestamp of the first item by list position, not the smallest one; an empty list
     * returns 0.
     */
    public long getSleepMonitorStartTime(List<SleepDetectionItem> items) {
        if (items.isEmpty()) return 0;
        return items.get(0).getTimestamp();
    }
    
    /**
     * Takes the timestamp of the last item by list position; an empty list returns 0.
     */
    public long getSleepMonitorEndTime(List<SleepDetectionItem> items) {
        if (items.isEmpty()) return 0;
        return items.get(items.size() - 1).getTimestamp();
    }

    private void saveToDatabase(SleepDetectionInfo sleepDetectionInfo, long recordId) {
        // Persists the given items under recordId through the model, which is also how
        // saveSleepDetectionData stores them.
        model.saveToDatabase(sleepDetectionInfo, recordId);
    }

    public void getSleepDetectionDataByRecordId(long recordId) {
        model.getSleepDetectionDataByRecordId(recordId);
    }
    public void getLatestSleepRecordForToday(String deviceId) {
        model.getLatestSleepRecordForToday(deviceId);
    }
    /**
     * Passes the device id, the start value and the isAddNew flag to the model unchanged.
     */
    public void getLatestSleepRecordsForToday(String deviceId,long start,boolean isAddNew) {
        model.getLatestSleepRecordsForToday( deviceId, start,isAddNew);
    }
    /**
     * Wraps the caller's callback so a null callback is allowed: model results are relayed only
     * when one was given, and the message passes through unchanged on failure.
     */
    public void deleteLastSleepRecord(String deviceId,DeleteCallback callback) {
        model.deleteLastSleepRecord(deviceId, new DeleteCallback() {
            @Override
            public void onDeleteSuccess() {
                if (callback != null) {
                    callback.onDeleteSuccess();
                }
            }

            @Override
            public void onDeleteFailed(String message) {
                if (callback != null) {
                    callback.onDeleteFailed(message);
                }
            }
        });
    }
    /**
     * Same null-tolerant relay as deleteLastSleepRecord, but it targets a record by its id instead
     * of a device's latest record.
     */
    public void deleteSleepMonitorRecord(long id,DeleteCallback callback) {
        model.deleteSleepMonitorRecord(id, new DeleteCallback() {
            @Override
            public void onDeleteSuccess() {
                if (callback != null) {
                    callback.onDeleteSuccess();
                }
            }

            @Override
            public void onDeleteFailed(String message) {
                if (callback != null) {
                    callback.onDeleteFailed(message);
                }
            }
        });
    }

    /**
     * Result contract for the delete methods, with one call for success and one that carries a
     * failure message.
     */
    public interface DeleteCallback {
        void onDeleteSuccess();
        void onDeleteFailed(String message);
    }
}
