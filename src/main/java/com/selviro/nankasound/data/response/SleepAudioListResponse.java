package com.selviro.nankasound.data.response;

import java.util.List;

/**
 * Answer holding the server's sleep-sound list.
 */
public class SleepAudioListResponse {
    private List<SleepAudioData> data;

    public List<SleepAudioData> getData() {
        return data;
    }
}
