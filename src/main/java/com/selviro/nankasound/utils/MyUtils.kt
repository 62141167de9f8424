package com.selviro.nankasound.utils

import com.blankj.utilcode.util.SPUtils

object MyUtils {

    fun setAgreePrivacy(isAgreePrivacy:Boolean?) {
        SPUtils.getInstance().put("isAgreePrivacy", isAgreePrivacy?:false)
    }

    /**
     * Defaults to true when never stored; a null passed to the setter stores false.
     */
    fun isAgreePrivacy():Boolean =SPUtils.getInstance().getBoolean("isAgreePrivacy", true)


}
