/*
 * Holds the left, right and case battery levels with their charging flags. The byte-array
 * constructor decodes them from a status payload, or the setters fill in levels one at a time on
 * an empty instance.
 */
package com.selviro.nankasound.constant.protocol;

public class BatteryInfo {

    private int leftBattery;
    private int rightBattery;
    private int caseBattery;

    private boolean isLeftCharge;
    private boolean isRightCharge;
    private boolean isCaseCharge;

    /**
     * A one-byte payload fills only the left side and zeroes the rest. Any other length reads the
     * first three bytes, so an empty or two-byte array throws ArrayIndexOutOfBoundsException and a
     * null array throws NullPointerException.
     */
    public BatteryInfo(byte[] bytes) {
        if(bytes.length==1){
            // Per byte, bit 7 is read as the charge flag and the low seven bits as the level. For
            // example, 0xE4 gives level 100, charging.
            isLeftCharge =(bytes[0]&0x80)==0x80;
            leftBattery = bytes[0]&0x7F;
            isRightCharge =false;
            rightBattery = 0;
            isCaseCharge = false;
            caseBattery = 0;
        }else{
            isLeftCharge =(bytes[0]&0x80)==0x80;
            leftBattery = bytes[0]&0x7F;
            isRightCharge =(bytes[1]&0x80)==0x80;
            rightBattery = bytes[1]&0x7F;
            isCaseCharge =(bytes[2]&0x80)==0x80;
            caseBattery = bytes[2]&0x7F;
        }
    }

    /**
     * Leaves every level at 0 and every flag false. The setters change levels only, so an instance
     * built this way reports no charging.
     */
    public BatteryInfo() {

    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    public boolean isLeftCharge() {
        return isLeftCharge;
    }

    public boolean isRightCharge() {
        return isRightCharge;
    }

    public boolean isCaseCharge() {
        return isCaseCharge;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", caseBattery=" + caseBattery +
                ", isLeftCharge=" + isLeftCharge +
                ", isRightCharge=" + isRightCharge +
                ", isCaseCharge=" + isCaseCharge +
                '}';
    }
}
