/*
 * Bridges the device-detail screen to ShowDeviceModelImpl for watch faces and watch music. Request
 * methods forward straight to the model, and results come back through listeners that each
 * LiveData getter sets on its first call and that post into that holder. The matching getter must
 * therefore be called before a request for its result to reach observers. onCleared releases the
 * model.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.constant.protocol.CommonSuccessOrFail;
import com.selviro.nankasound.data.WatchFaceStatus;
import com.selviro.nankasound.data.response.ShowWallpaperData;
import com.selviro.nankasound.model.ShowDeviceModel;
import com.selviro.nankasound.model.ShowDeviceModelImpl;

import java.util.List;

public class ShowDeviceDetatilViewModel extends ViewModel {

    private final ShowDeviceModel model;


    public ShowDeviceDetatilViewModel() {
        model = new ShowDeviceModelImpl();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        model.onClean();
    }

    private MutableLiveData<WatchFaceStatus> watchFaceStatusLiveData;

    public MutableLiveData<WatchFaceStatus> getWatchFaceStatusLiveData() {
        if (watchFaceStatusLiveData == null) {
            watchFaceStatusLiveData = new MutableLiveData<>();
            // The listener is registered once, when the holder is first created; repeated calls
            // return the same holder without adding listeners.
            model.setWatchFaceStatusListener(status -> watchFaceStatusLiveData.postValue(status));
        }
        return watchFaceStatusLiveData;
    }

    private MutableLiveData<CommonSuccessOrFail> watchFaceDeleteStatusLiveData;

    public MutableLiveData<CommonSuccessOrFail> getWatchFaceDeleteStatusLiveData() {
        if (watchFaceDeleteStatusLiveData == null) {
            watchFaceDeleteStatusLiveData = new MutableLiveData<>();
            model.setWatchFaceDeleteStatusListener(fail -> watchFaceDeleteStatusLiveData.postValue(fail));
        }
        return watchFaceDeleteStatusLiveData;
    }

    private MutableLiveData<Integer> watchMusicLengthLiveData;

    public MutableLiveData<Integer> getWatchMusicLengthLiveData() {
        if (watchMusicLengthLiveData == null) {
            watchMusicLengthLiveData = new MutableLiveData<>();
            model.setWatchFaceMusicLengthCallback(length -> watchMusicLengthLiveData.postValue(length));
        }
        return watchMusicLengthLiveData;
    }

    private MutableLiveData<List<ShowWallpaperData>> showWallpaperListLiveData;

    /**
     * Creates the holder if needed, so a value posted before any observer asked for it is kept for
     * later getShowWallpaperListLiveData calls.
     */
    private void notifyShowWallpaperList(List<ShowWallpaperData> showWallpaperDataList) {
        if (showWallpaperListLiveData == null) {
            showWallpaperListLiveData = new MutableLiveData<>();
        }
        showWallpaperListLiveData.postValue(showWallpaperDataList);
    }

    public MutableLiveData<List<ShowWallpaperData>> getShowWallpaperListLiveData() {
        // Unlike the other getters, this one attaches no model listener; the list is published
        // only through notifyShowWallpaperList.
        if (showWallpaperListLiveData == null) {
            showWallpaperListLiveData = new MutableLiveData<>();
        }
        return showWallpaperListLiveData;
    }

    public void getShowWallpaperList(String deviceId) {
        model.getShowWatchFaceList(deviceId);
    }

    public void deleteShowWatchFace(String deviceId, int dialNumber) {
        // The outcome arrives through the delete-status listener set by
        // getWatchFaceDeleteStatusLiveData.
        model.deleteShowWatchFace(deviceId, dialNumber);
    }

    public void getShowWatchMusicLength(String deviceId) {
        // The length result arrives through the callback set by getWatchMusicLengthLiveData.
        model.getShowWatchMusicLength(deviceId);
    }

    public void sendShowWatchMusic(String deviceId, String musicData) {
        model.sendShowWatchMusic(deviceId, musicData);
    }

}
