/*
 * Summary of one sleep session for a report: the planned and actual sleep time, a score, wake,
 * light and deep sleep shares and durations, wake and turnover counts, a turnover frequency and
 * four posture shares. It also links the detection samples and the monitor record behind the
 * summary. Every field is only stored and returned, and nothing here works out one field from
 * another. Whoever fills an instance must keep the shares, durations and samples in agreement.
 */
package com.selviro.nankasound.data;

import java.util.List;

public class SleepReportItem {

    /**
     * 计划时间
     */
    private String planTime;

    /**
     * 实际睡眠时间（实际睡眠）
     */
    private String sleepTime;

    /**
     * 睡眠得分
     */
    private float sleepScore;

    /**
     * 清醒占比
     */
    private float wakeProportion;

    /**
     * 浅睡眠占比
     */
    private float lightSleepProportion;

    /**
     * 深睡眠占比
     */
    private float deepSleepProportion;

    /**
     * 睡眠详情
     */
    private List<SleepDetectionItem> sleepDetectionItems;

    /**
     * 睡眠记录
     */
    private SleepMonitorRecord sleepMonitorRecord;

    /**
     * 清醒时间
     */
    private String wakeTime;

    /**
     * 浅睡眠时间
     */
    private String lightSleepTime;

    /**
     * 深睡眠时间
     */
    private String deepSleepTime;

    /**
     * 醒来了几次
     */
    private int wakeCount;

    /**
     * 翻身次数
     */
    private int numberOfTurnovers;

    /**
     * 翻身频率
     */
    private int frequency;

    /**
     * 左侧睡占比
     */
    private float leftSideProportion;

    /**
     * 右侧睡占比
     */
    private float rightSideProportion;

    /**
     * 趴着睡占比
     */
    private float proneProportion;

    /**
     * 蹲着睡占比
     */
    private float squatProportion;

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public float getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(float sleepScore) {
        this.sleepScore = sleepScore;
    }

    public float getWakeProportion() {
        return wakeProportion;
    }

    public void setWakeProportion(float wakeProportion) {
        this.wakeProportion = wakeProportion;
    }

    public float getLightSleepProportion() {
        return lightSleepProportion;
    }

    public void setLightSleepProportion(float lightSleepProportion) {
        this.lightSleepProportion = lightSleepProportion;
    }

    public float getDeepSleepProportion() {
        return deepSleepProportion;
    }

    public void setDeepSleepProportion(float deepSleepProportion) {
        this.deepSleepProportion = deepSleepProportion;
    }

    public List<SleepDetectionItem> getSleepDetectionItems() {
        return sleepDetectionItems;
    }

    public void setSleepDetectionItems(List<SleepDetectionItem> sleepDetectionItems) {
        this.sleepDetectionItems = sleepDetectionItems;
    }

    public SleepMonitorRecord getSleepMonitorRecord() {
        return sleepMonitorRecord;
    }

    public void setSleepMonitorRecord(SleepMonitorRecord sleepMonitorRecord) {
        this.sleepMonitorRecord = sleepMonitorRecord;
    }

    public String getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(String wakeTime) {
        this.wakeTime = wakeTime;
    }

    public String getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(String lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public String getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(String deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public int getNumberOfTurnovers() {
        return numberOfTurnovers;
    }

    public void setNumberOfTurnovers(int numberOfTurnovers) {
        this.numberOfTurnovers = numberOfTurnovers;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public float getLeftSideProportion() {
        return leftSideProportion;
    }

    public void setLeftSideProportion(float leftSideProportion) {
        this.leftSideProportion = leftSideProportion;
    }

    public float getRightSideProportion() {
        return rightSideProportion;
    }

    public void setRightSideProportion(float rightSideProportion) {
        this.rightSideProportion = rightSideProportion;
    }

    public float getProneProportion() {
        return proneProportion;
    }

    public void setProneProportion(float proneProportion) {
        this.proneProportion = proneProportion;
    }

    public float getSquatProportion() {
        return squatProportion;
    }

    public void setSquatProportion(float squatProportion) {
        this.squatProportion = squatProportion;
    }

    /**
     * Lists every field, including the whole detection list through each item's own toString, so
     * the text grows with the number of samples.
     */
    @Override
    public String toString() {
        return "SleepReportItem{" +
                "planTime='" + planTime + '\'' +
                ", sleepTime='" + sleepTime + '\'' +
                ", sleepScore=" + sleepScore +
                ", wakeProportion=" + wakeProportion +
                ", lightSleepProportion=" + lightSleepProportion +
                ", deepSleepProportion=" + deepSleepProportion +
                ", sleepDetectionItems=" + sleepDetectionItems +
                ", sleepMonitorRecord=" + sleepMonitorRecord +
                ", wakeTime='" + wakeTime + '\'' +
                ", lightSleepTime='" + lightSleepTime + '\'' +
                ", deepSleepTime='" + deepSleepTime + '\'' +
                ", wakeCount=" + wakeCount +
                ", numberOfTurnovers=" + numberOfTurnovers +
                ", frequency=" + frequency +
                ", leftSideProportion=" + leftSideProportion +
                ", rightSideProportion=" + rightSideProportion +
                ", proneProportion=" + proneProportion +
                ", squatProportion=" + squatProportion +
                '}';
    }
}
