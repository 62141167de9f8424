/*
 * Describes watch face slots: the total count, the number of valid faces, their dial numbers, and
 * a flag for whether a face exists.
 */
package com.selviro.nankasound.data;

import java.util.List;

public class WatchFaceStatus {

    /**
     * 表盘总数量
     */
    private int totalCount;

    /**
     * 有效表盘数量
     */
    private int validCount;

    /**
     * 是否存在
     */
    private boolean isExist;

    /**
     * 是否已满
     */
    private boolean isFull;

    /**
     * 表盘编号
     */
    private List<Integer> dialNumbers;

    /**
     * isExist starts false, and only setExist changes it; the counts and dial list have no
     * setters.
     */
    public WatchFaceStatus(int totalCount, int validCount, List<Integer> dialNumbers) {
        this.totalCount = totalCount;
        this.validCount = validCount;
        this.dialNumbers = dialNumbers;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getValidCount() {
        return validCount;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    /**
     * Worked out from the two counts on each call: 5 valid of 5 total gives true, and 4 of 5 gives
     * false.
     */
    public boolean isFull() {
        return validCount == totalCount;
    }

    public List<Integer> getDialNumbers() {
        return dialNumbers;
    }
}
