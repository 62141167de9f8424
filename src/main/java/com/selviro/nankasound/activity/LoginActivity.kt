/*
 * Login screen offering account-and-password login, a tourist login, password reset and
 * registration. Both login paths require the agreement checkbox to be ticked. Each then collects
 * the model's login flow inside a loading coroutine, and on non-null data stores the token and the
 * serialized user info and publishes the user info and the account state. It then opens the main
 * screen and finishes itself. A back press closes all activities only when it comes within 800 ms
 * of the press that showed the exit hint, and a successful registration result fills the account
 * field.
 */
package com.selviro.nankasound.activity

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.i56s.ktlib.orders.invisible
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.i56s.ktlib.utils.HtmlUtils
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityLoginBinding
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.CheckUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MMKVUtils
import com.selviro.nankasound.vm.LoginModel
import java.util.UUID

class LoginActivity : BaseActivity<ActivityLoginBinding, LoginModel>() {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var mFirstTime: Long = 0


    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(
            layoutInflater
        )
    }

    override fun initCreate() {
        mBinding.loginRegister.text = HtmlUtils.fromHtml(getString(R.string.login_register))
    }

    override fun initEvent() {
        onBackPressedDispatcher.addCallback {
            val curTime = System.currentTimeMillis()
            // Example: a first press at 5000 ms differs from 0 by more than 800, so the hint is
            // shown and 5000 is stored; a second press at 5500 differs by 500, so all activities
            // finish and the early return leaves mFirstTime unchanged.
            mFirstTime = if (curTime - mFirstTime > 800) {
                ToastUtils.showToast(R.string.home_exit_hint)
                curTime
            } else {
                //退出
                ActivityUtils.finishAllActivities()
                return@addCallback
            }
        }


        mBinding.loginClean.setOnSingleClickListener {
            mBinding.loginAccount.text = null
        }

        mBinding.loginPasswordSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mBinding.loginPassword.inputType =
                if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // After the input type is switched between visible and hidden password, the cursor is
            // placed at the end of the existing text.
            var editable: Editable? = mBinding.loginPassword.text
            if (editable != null) {
                var string = editable.toString()
                mBinding.loginPassword.setSelection(string.length)
            }
        }


        mBinding.loginAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the account field holds text; null or empty
                // text hides it.
                if (TextUtils.isEmpty(s?.toString())) {
                    mBinding.loginClean.invisible()
                } else {
                    mBinding.loginClean.visible()
                }
            }

        })


        //游客
        mBinding.loginTourist.setOnSingleClickListener {
            if (!mBinding.loginAgreement.isChecked) {
                ToastUtils.showToast(R.string.login_protocol_tip)
                return@setOnSingleClickListener
            }

            // If mModel is null the coroutine does nothing; results are handled only when the flow
            // emits non-null data.
            lifecycleScope.launchLoading {
                mModel?.let {
                    // Tourist login passes type 3, no account or password, and a fresh random UUID
                    // on every tap; only this path sets tourist mode on.
                    it.login(3, null, null, uuid = UUID.randomUUID().toString())?.collect { data ->
                        if (null != data) {
                            MMKVTools.isTouristMode = true
                            MMKVTools.token = data.token
                            MMKVUtils.putString("userInfo", GsonUtils.toJson(data.userInfo))
                            MMKVTools.userInfoBean.value = data.userInfo
                            LiveDataBus.accountState(true)
                            start(MainActivity::class)
                            finish()
                        }
                    }
                }
            }
        }

        //忘记密码
        mBinding.loginForgetPassword.setOnSingleClickListener {
            // Opens registration in mode 1, passing the trimmed account text, or null if the field
            // has no text.
            start(RegisterActivity::class) {
                putExtras(
                    RegisterActivity.startIntent(
                        1,
                        mBinding.loginAccount.text?.toString()?.trim()
                    )
                )
            }
        }

        mBinding.loginBtn.setOnSingleClickListener {
            if (!mBinding.loginAgreement.isChecked) {
                ToastUtils.showToast(R.string.login_protocol_tip)
                return@setOnSingleClickListener
            }


            val et1 = mBinding.loginAccount.text?.toString()?.trim()
            val et2 = mBinding.loginPassword.text?.toString()?.trim()


            // The account is validated before the password, and either failure ends the click
            // without starting a login.
            if (!CheckUtils.checkedAccount(et1)) return@setOnSingleClickListener

            if (!CheckUtils.checkedPassword(et2)) return@setOnSingleClickListener

            lifecycleScope.launchLoading {
                mModel?.let {
                    // Password login uses type 1 and leaves the tourist-mode flag at whatever
                    // value it already had.
                    it.login(1, et1, et2)?.collect { data ->
                        if (null != data) {
                            MMKVTools.token = data.token
                            MMKVUtils.putString("userInfo", GsonUtils.toJson(data.userInfo))
                            MMKVTools.userInfoBean.value = data.userInfo
                            LiveDataBus.accountState(true)
                            start(MainActivity::class)
                            finish()
                        }
                    }
                }
            }
        }

        mBinding.loginRegister.setOnSingleClickListener {
            // The result is used only when it is RESULT_OK with a non-null intent; its account
            // extra replaces the field text, and the cursor moves to the end when that text is
            // non-empty.
            startForResult(RegisterActivity::class) { resultCode, data ->
                if (resultCode == RESULT_OK && null != data) {
                    var phone = data.getStringExtra("account")

                    phone?.let {
                        mBinding.loginAccount.setText(it)
                        if (it.isNotEmpty()) {
                            mBinding.loginAccount.setSelection(it.length)
                        }
                    }
                }
            }
        }

    }

    /**
     * Supplies the model class to the base activity.
     */
    override fun getViewModel(): Class<LoginModel> = LoginModel::class.java

}
