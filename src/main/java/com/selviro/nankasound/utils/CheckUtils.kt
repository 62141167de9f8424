/*
 * Checks login-style form input: each checker shows a toast for the first rule the value breaks
 * and returns false, or returns true when the value passes. The checkers share no state and can be
 * called in any order.
 */
package com.selviro.nankasound.utils

import android.text.TextUtils
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R

/**
 * @description :验证
 */
object CheckUtils {

    fun checkedAccount(phone: String?): Boolean {
        var b = false
        when {
            TextUtils.isEmpty(phone) -> {
                ToastUtils.showToast(R.string.login_hint_account)
            }
            (phone?.length != 11 || phone.startsWith("1")
                .not()) && phone?.matches(Regex("^.+@.+\\.[A-Za-z]+$")) != true -> {
                ToastUtils.showToast(R.string.account_illegal)
            }
            else -> {
                b = true
            }
        }
        return b
    }

    /**
     * Only emptiness is checked; any non-empty code passes.
     */
    fun checkedCode(code: String?): Boolean {
        var b = true
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码")
            b = false
        }
        return b
    }

    fun checkedPassword(password: String?): Boolean {
        var b = false
        when {
            TextUtils.isEmpty(password) -> {
                ToastUtils.showToast(R.string.password_is_null)
            }
            // This branch is only reached for non-empty input, so at least one character is
            // present. A 7-character password fails, and 8 or more passes.
            password?.length!! < 8 -> {
                ToastUtils.showToast(R.string.login_password_length)
            }
            else -> {
                b = true
            }
        }
        return b
    }

    /**
     * As with the code check, any non-empty name passes.
     */
    fun chekcedName(name: String?): Boolean {
        var b = true
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名")
            b = false
        }
        return b
    }
}
