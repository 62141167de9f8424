package com.selviro.nankasound.data;

/**
 * One span of the sleep timeline: start and end in milliseconds, the stage number and its name.
 */
public class SleepStageData {
    private final long startTime;
    private final long endTime;
    private final int stage;
    private final String name;

    public SleepStageData(long startTime, long endTime, int stage, String name) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.stage = stage;
        this.name = name;
    }

    public int getStage() {
        return stage;
    }
}
