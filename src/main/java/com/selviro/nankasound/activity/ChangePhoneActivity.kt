/*
 * Lets the user replace the account's phone number with a verified one. The get-code button
 * validates the typed number and collects a countdown flow from the register view model. While the
 * count is positive, the button shows a seconds label in place of its text. The change button
 * checks the number again, requires a non-empty code, then collects the change view model's flow.
 * Each emission updates the cached user and shows a dialog whose callback finishes the screen.
 */
package com.selviro.nankasound.activity

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityChangePhoneBinding
import com.selviro.nankasound.utils.CheckUtils
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.vm.ChangePhoneModel
import com.selviro.nankasound.vm.RegisterModel
import kotlinx.coroutines.launch

/**
 * 修改手机
 */
class ChangePhoneActivity : BaseActivity<ActivityChangePhoneBinding, ChangePhoneModel>() {

    override fun getViewBinding() = ActivityChangePhoneBinding.inflate(layoutInflater)
    override fun getViewModel() = ChangePhoneModel::class.java

    /**
     * Created lazily on the first get-code click and scoped to this activity through
     * ViewModelProvider; it is used only to request codes.
     */
    val mRegModel: RegisterModel by lazy {
        ViewModelProvider(this)[RegisterModel::class.java]
    }

    override fun initCreate() {

    }

    override fun initEvent() {
        mBinding.phoneCodeGet.setOnSingleClickListener {
            val phone = mBinding.phoneNumber.text?.toString()?.trim()?.toString()
            // An invalid number starts no request and leaves the button unchanged.
            if (CheckUtils.checkedAccount(phone)) {
                lifecycleScope.launch {
                    // Countdown until the code can be requested again
                    mRegModel.getCode(phone, 3).collect {
                        // Zero or below restores the label and re-enables the button; for example
                        // an emission of 5 shows "5 s" and keeps it disabled.
                        if (it <= 0) {
                            mBinding.phoneCodeGet.setText(R.string.reg_code_get)
                            mBinding.phoneCodeGet.isEnabled = true
                        } else {
                            mBinding.phoneCodeGet.isEnabled = false
                            mBinding.phoneCodeGet.text = "${it} s"
                        }
                    }
                }
            }
        }

        mBinding.phoneChange.setOnSingleClickListener {
            val phone = mBinding.phoneNumber.text?.toString()?.trim()?.toString()
            val code = mBinding.phoneCode.text?.toString()?.trim()?.toString()
            // The phone is checked before the code, so an invalid number returns before the
            // empty-code toast can appear.
            if (!CheckUtils.checkedAccount(phone)) {
                return@setOnSingleClickListener
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(R.string.code_is_null)
                return@setOnSingleClickListener
            }

            lifecycleScope.launch {
                // If mModel is null, nothing is collected and no dialog appears.
                mModel?.changeAccount(phone, code)?.collect {
                    // Rewrites the cached user info for each emission, putting the new phone into
                    // email; if no user is cached, the value stays null.
                    MMKVTools.userInfoBean.value =
                        MMKVTools.userInfoBean.value?.copy(email = phone)
                    DialogUtils.showMessageDialog(
                        mContext,
                        getString(R.string.info_chenage_succeed_phone)
                    ){
                        finish()
                        true
                    }
                }

            }
        }
    }

    override fun isOverstepStatusBar() = true
}
