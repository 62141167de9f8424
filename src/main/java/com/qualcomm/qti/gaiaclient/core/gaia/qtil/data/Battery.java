/*
 * Holds left, right and case battery levels as plain ints. They are filled from a byte array or
 * through setters, and compared field by field.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

public class Battery {

    private int left;
    private int right;
    private int caseBattery;

    public Battery() {

    }

    /**
     * Reads only the first two bytes, so the array needs at least two entries, and caseBattery
     * stays 0. Each byte is widened as a signed value.
     */
    public Battery(byte[] bytes) {
        left = bytes[0];
        right = bytes[1];
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    /**
     * Throws NullPointerException when given null.
     */
    public boolean isSameData(Battery battery) {
        return this.left == battery.left && this.right == battery.right &&
                this.caseBattery == battery.caseBattery;
    }

    @Override
    public String toString() {
        return "Battery{" +
                "left=" + left +
                ", right=" + right +
                ", caseBattery=" + caseBattery +
                '}';
    }
}
