/*
 * One screen serves two flows, picked by the "type" extra: 0 registers a new account and 1 resets
 * a forgotten password with the account prefilled. initCreate relabels the screen once for reset
 * mode, and initEvent wires every input. The code button collects a flow from the view model and
 * turns each emitted count into a countdown label. The submit button validates input locally, then
 * collects register or forgetPassword. After the user confirms the success dialog, it hands the
 * account back to the caller with RESULT_OK and finishes.
 */
package com.selviro.nankasound.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.invisible
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.i56s.ktlib.utils.LogUtils
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityRegisterBinding
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.CheckUtils
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.vm.RegisterModel
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity<ActivityRegisterBinding, RegisterModel>() {

    companion object {
        /**
         * The intent carries only the extras and no target component, so the caller must set the
         * activity class before starting it.
         */
        fun startIntent(type: Int, account: String?) = Intent()
            .putExtra("type", type)
            .putExtra("account", account)
    }

    override fun getViewBinding() = ActivityRegisterBinding.inflate(layoutInflater)

    override fun getViewModel() = RegisterModel::class.java

    /**
     * Read lazily from the launching intent; a missing extra yields 0, which selects the register
     * flow.
     */
    val mType by lazy { intent.getIntExtra("type", 0) }

    override fun initCreate() {
        // Reset mode reuses the register layout: it swaps the title and button text, reveals
        // regGroup and hides the agreement checkbox, since the agreement is only enforced when
        // mType is 0.
        if (mType == 1) {
            mBinding.regAccount.setText(intent.getStringExtra("account"))
            mBinding.textView2.setText(R.string.forget_btn)
            mBinding.regBtn.setText(R.string.forget_btn)
            mBinding.regGroup.visible()
            mBinding.regAgreement.gone()
        }
    }

    override fun initEvent() {
        mBinding.regClean.setOnSingleClickListener {
            mBinding.regAccount.setText(null)
        }
        // Changing inputType moves the caret to the start, so the selection is put back at the end
        // of the current text after each toggle.
        mBinding.regPasswordSwitch.setOnCheckedChangeListener { _, isChecked ->
            mBinding.regPassword.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mBinding.regPassword.text?.toString()?.let {
                mBinding.regPassword.setSelection(it.length)
            }
        }
        mBinding.regPasswordSwitch2.setOnCheckedChangeListener { _, isChecked ->
            mBinding.regPassword2.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            mBinding.regPassword2.text?.toString()?.let {
                mBinding.regPassword2.setSelection(it.length)
            }
        }
        mBinding.regAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The clear button tracks the field's content: it shows for any non-empty text and
            // becomes invisible, keeping its layout space, when the text is empty.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    mBinding.regClean.invisible()
                } else {
                    mBinding.regClean.visible()
                }
            }
        })
        mBinding.regGetCode.setOnSingleClickListener {
            val account = mBinding.regAccount.text?.toString()?.trim()
            if (!CheckUtils.checkedAccount(account)) {
                return@setOnSingleClickListener
            }
            lifecycleScope.launch {
                // Reset mode requests code purpose 2 and any other type requests 1. Each emitted
                // value is taken as seconds left, so emissions of 60, 59 … 1 show "60 s" and so on
                // on a disabled button. An emission of 0 or less restores the label and re-enables
                // the button. If mModel is null, no request is made.
                mModel?.getCode(account, if (mType == 1) 2 else 1)?.collect {
                    if (it <= 0) {
                        mBinding.regGetCode.setText(R.string.reg_code_get)
                        mBinding.regGetCode.isEnabled = true
                    } else {
                        mBinding.regGetCode.isEnabled = false
                        mBinding.regGetCode.text = "$it s"
                    }
                }
            }
        }
        mBinding.regBtn.setOnSingleClickListener {
            // The agreement must be checked before registering; reset mode skips this check.
            if (!mBinding.regAgreement.isChecked && mType == 0) {
                ToastUtils.showToast(R.string.login_protocol_tip)
                return@setOnSingleClickListener
            }
            val account = mBinding.regAccount.text?.toString()?.trim()
            val code = mBinding.regCode.text?.toString()?.trim()
            val password = mBinding.regPassword.text?.toString()?.trim()
            val password2 = mBinding.regPassword2.text?.toString()?.trim()
            // Validation stops at the first failure: account, then a non-empty code, then password
            // rules. CheckUtils is relied on to report its own failures.
            if (!CheckUtils.checkedAccount(account)) {
                return@setOnSingleClickListener
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(R.string.code_is_null)
                return@setOnSingleClickListener
            }
            if (!CheckUtils.checkedPassword(password)) {
                return@setOnSingleClickListener
            }
            // Only reset mode compares the confirmation field; in register mode password2 is read
            // but never checked.
            if (mType == 1 && password != password2) {
                ToastUtils.showToast(R.string.password_is_not_same)
                return@setOnSingleClickListener
            }
            // The request runs inside launchLoading on the activity's lifecycle scope. Each value
            // collected from the chosen flow is treated as success.
            lifecycleScope.launchLoading {
                if (mType == 0) {
                    mModel?.register(account, password, code)?.collect {
                        LogUtils.d("注册成功：$it")
                        DialogUtils.showMessageDialog(
                            mContext,
                            getString(R.string.reg_succeed),
                            getString(R.string.login_btn)
                        ) {
                            // The trimmed account is returned so the calling screen can reuse it,
                            // and the activity closes only once the dialog's button action runs.
                            setResult(Activity.RESULT_OK, Intent().putExtra("account", account))
                            finish()
                            true
                        }
                    }
                } else {
                    // Both passwords are sent to forgetPassword, although register receives just
                    // one.
                    mModel?.forgetPassword(account, code, password, password2)?.collect {
                        LogUtils.d("找回密码成功：$it")
                        DialogUtils.showMessageDialog(
                            mContext,
                            getString(R.string.forget_succeed),
                            getString(R.string.login_btn)
                        ) {
                            setResult(Activity.RESULT_OK, Intent().putExtra("account", account))
                            finish()
                            true
                        }
                    }
                }

            }

        }
    }
}
