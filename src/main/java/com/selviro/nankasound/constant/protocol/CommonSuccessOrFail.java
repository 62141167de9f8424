/*
 * Maps the status codes 0 (SUCCESS) and 1 (FAIL); getStatus() is true only for FAIL, and
 * valueOf(int) turns any code other than 0 or 1 into FAIL.
 */
package com.selviro.nankasound.constant.protocol;

public enum CommonSuccessOrFail {
    /** 0:success 1:fail */
    SUCCESS(0), FAIL(1);

    private final int fail;

    CommonSuccessOrFail(int success) {
        this.fail = success;
    }

    public int getValue() {
        return fail;
    }

    /** true是失败,false是成功 */
    public boolean getStatus() {
        return fail == FAIL.fail;
    }

    public static CommonSuccessOrFail valueOf(int value) {
        for (CommonSuccessOrFail item : CommonSuccessOrFail.values()) {
            if (item.fail == value) {
                return item;
            }
        }
        return FAIL;
    }
}
