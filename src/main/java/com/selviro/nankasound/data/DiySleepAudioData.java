package com.selviro.nankasound.data;

import com.selviro.nankasound.data.response.SleepAudioData;

import java.util.Objects;

/**
 * A DIY sleep sound: an MP3 mix saved in the app's "diySleepAudio" folder, listed beside the
 * server's sounds. Two entries are the same sound when they name the same file.
 */
public class DiySleepAudioData extends SleepAudioData {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiySleepAudioData)) return false;
        return Objects.equals(getFilePath(), ((DiySleepAudioData) o).getFilePath());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getFilePath());
    }
}
