/*
 * Splash screen that decides where the app goes at launch. It stays here for good once a fixed
 * time limit has passed. Otherwise it may show the privacy dialog first, then waits three seconds
 * and opens login or the main screen based on the stored token. Back presses are swallowed
 * throughout.
 */
package com.selviro.nankasound.activity

import android.text.TextUtils
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.utils.LogUtils
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.databinding.ActivitySplashBinding
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MyUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivitySplashBinding, BaseViewModel>() {
    override fun getViewModel(): Class<BaseViewModel>? {
        return null
    }

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initCreate() {
        // 超过使用期限后停留在启动页
        if (System.currentTimeMillis() - 1706580531085 > 31536003600L) {
            LogUtils.d("已过期")
        } else {
            // When isAgreePrivacy() returns true, navigation waits for the dialog's callback;
            // otherwise it starts at once.
            if (MyUtils.isAgreePrivacy()) {
                DialogUtils.showPrivacyDialog(
                    mContext
                ) { toActivity(3000L) }
            } else {
                toActivity(3000L)
            }
        }
    }

    override fun initEvent() {
        // 启动页屏蔽返回键
        onBackPressedDispatcher.addCallback { }
    }


    private fun toActivity(delayTime: Long) {
        lifecycleScope.launch {
            delay(delayTime)
            // isEmpty is true for a null token as well as an empty one, so both lead to login.
            if (TextUtils.isEmpty(MMKVTools.token)) {
                start( LoginActivity::class)
            } else {
                start(MainActivity::class)
            }
            // Finishing removes the splash from the back stack; lifecycleScope cancels this
            // coroutine if the activity is destroyed during the delay.
            finish()
        }
    }
}
