/*
 * Plain holder for battery readings of the left and right earbuds and the case: three integer
 * levels and three charging flags, each set on its own through its setter.
 */
package com.selviro.nankasound.model;

/**
 * Battery level and charging state of both earbuds and the case.
 */
public class BatteryInfo {
    /**
     * Levels are kept exactly as passed to the setters; nothing here clamps, scales or checks
     * their range, and an unset level reads 0.
     */
    private int leftBattery;
    private int rightBattery;
    private int caseBattery;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean caseCharging;

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    public void setLeftCharging(boolean leftCharging) {
        this.leftCharging = leftCharging;
    }

    public void setRightCharging(boolean rightCharging) {
        this.rightCharging = rightCharging;
    }

    public void setCaseCharging(boolean caseCharging) {
        this.caseCharging = caseCharging;
    }
}
