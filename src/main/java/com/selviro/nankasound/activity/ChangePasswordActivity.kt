/*
 * Screen that takes the current and a new password and asks UserInfoModel to change it. Each field
 * has an eye switch. The done button checks both entries with CheckUtils and rejects a new
 * password equal to the current one. It then collects the model's flow under launchLoading and
 * closes the screen on success.
 */
package com.selviro.nankasound.activity

import android.text.InputType
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityChangePasswordBinding
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.CheckUtils
import com.selviro.nankasound.vm.UserInfoModel

/**
 * 修改密码: the current password and a new one.
 */
class ChangePasswordActivity : BaseActivity<ActivityChangePasswordBinding, UserInfoModel>() {

    override fun getViewBinding() = ActivityChangePasswordBinding.inflate(layoutInflater)

    override fun getViewModel() = UserInfoModel::class.java

    /**
     * Nothing to set up; everything is wired in initEvent.
     */
    override fun initCreate() {
    }

    override fun initEvent() {
        eye(mBinding.pwdPasswordSwitch, mBinding.pwdPassword)
        eye(mBinding.pwdNewPasswordSwitch, mBinding.pwdNewPassword)
        mBinding.pwdDone.setOnSingleClickListener {
            // The null-safe calls give null for an empty field's missing text, and CheckUtils then
            // decides.
            val password = mBinding.pwdPassword.text?.toString()?.trim()
            val newPassword = mBinding.pwdNewPassword.text?.toString()?.trim()
            // An invalid entry stops here and nothing is sent.
            if (!CheckUtils.checkedPassword(password) || !CheckUtils.checkedPassword(newPassword)) {
                return@setOnSingleClickListener
            }
            // Compares the trimmed texts, so " abc" and "abc" count as the same.
            if (password == newPassword) {
                ToastUtils.showToast(R.string.password_is_same)
                return@setOnSingleClickListener
            }
            // Runs in lifecycleScope, so closing the screen cancels the request.
            lifecycleScope.launchLoading {
                // A null model sends nothing. Each value the flow emits shows the success toast
                // and finishes the screen.
                mModel?.changePassword(password, newPassword)?.collect {
                    ToastUtils.showToast(R.string.info_chenage_succeed_password)
                    finish()
                }
            }
        }
    }

    /** Shows or hides the password as the eye switch says, keeping the cursor at the end. */
    private fun eye(switch: CheckBox, edit: EditText) {
        switch.setOnCheckedChangeListener { _, isChecked ->
            edit.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            edit.setSelection(edit.text?.length ?: 0)
        }
    }

    /**
     * BaseActivity's setupStatusBar then makes the status bar transparent for this screen.
     */
    override fun isOverstepStatusBar() = true
}
