package com.selviro.nankasound.activity

import android.content.Intent
import androidx.activity.addCallback
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.constant.ApiHost
import com.selviro.nankasound.databinding.ActivityWebBinding

/**
 * In-app web page: the "title" extra in the title bar, the "url" extra in the browser.
 */
class WebActivity : BaseActivity<ActivityWebBinding, BaseViewModel>() {

    companion object {
        /** Only the extras; the caller sets the target class. */
        @JvmStatic
        fun startIntent(title: String?, url: String?) = Intent()
            .putExtra("title", title)
            .putExtra("url", url)
    }

    override fun getViewBinding() = ActivityWebBinding.inflate(layoutInflater)

    override fun getViewModel(): Class<BaseViewModel>? = null

    override fun initCreate() {
        mBinding.webTitle.setTitle(intent.getStringExtra("title"))
        intent.getStringExtra("url")?.let { mBinding.webView.loadUrl(ApiHost.resolve(it)) }
    }

    override fun initEvent() {
        // Back walks the page history first.
        onBackPressedDispatcher.addCallback(this) {
            if (mBinding.webView.canGoBack()) mBinding.webView.goBack() else finish()
        }
    }
}
