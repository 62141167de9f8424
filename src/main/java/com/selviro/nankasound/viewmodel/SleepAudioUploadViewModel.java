/*
 * Holds upload-progress state for the sleep-audio screen as four lazily created LiveData values.
 * setTipAndContent picks the checked entries of a list, joins their names with commas into the
 * content value and publishes their count as the tip value. The progress and success values are
 * only exposed through getters here, for other code to set and observe.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.nankasound.data.response.SleepAudioData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SleepAudioUploadViewModel extends ViewModel {

    private MutableLiveData<Integer> progressLiveData;

    private MutableLiveData<Integer> progressTipLiveData;

    private MutableLiveData<String> progressContentLiveData;

    private MutableLiveData<Boolean> isUploadSuccessLiveData;

    public SleepAudioUploadViewModel() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        if (progressLiveData == null) {
            progressLiveData = new MutableLiveData<>();
        }
        return progressLiveData;
    }

    public MutableLiveData<Integer> getProgressTipLiveData() {
        if (progressTipLiveData == null) {
            progressTipLiveData = new MutableLiveData<>();
        }
        return progressTipLiveData;
    }

    public MutableLiveData<String> getProgressContentLiveData() {
        if (progressContentLiveData == null) {
            progressContentLiveData = new MutableLiveData<>();
        }
        return progressContentLiveData;
    }

    public MutableLiveData<Boolean> getIsUploadSuccessLiveData() {
        if (isUploadSuccessLiveData == null) {
            isUploadSuccessLiveData = new MutableLiveData<>();
        }
        return isUploadSuccessLiveData;
    }

    /**
     * Example: A checked, B unchecked, C checked gives content "A,C" and tip 2. A null, empty or
     * all-unchecked list returns early and leaves both values unchanged, so observers keep what
     * they last saw.
     */
    public void setTipAndContent(List<SleepAudioData> sleepAudioDataList) {
        if (sleepAudioDataList == null || sleepAudioDataList.isEmpty()) return;
        List<SleepAudioData> checkedList = sleepAudioDataList.stream()
                .filter(SleepAudioData::isChecked)
                .collect(Collectors.toCollection(ArrayList::new));
        if (checkedList.isEmpty()) return;

        List<String> nameList = checkedList.stream()
                .map(SleepAudioData::getName)
                .collect(Collectors.toCollection(ArrayList::new));

        if (nameList.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        // The comma goes only between names, never after the last; a null name is appended as the
        // text "null".
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            sb.append(name);
            if (i != nameList.size() - 1) {
                sb.append(",");
            }
        }
        // setValue must run on the main thread, so this method must be called from there.
        getProgressContentLiveData().setValue(sb.toString());
        getProgressTipLiveData().setValue(nameList.size());
    }
}
