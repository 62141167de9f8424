package com.selviro.nankasound.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.itxca.msa.IManageStartActivity
import com.lxj.xpopup.XPopup
import com.selviro.nankasound.dialog.MessageLoadingDialog
import com.selviro.nankasound.utils.LiveDataBus

/**
 * Base of every screen: inflates the binding, creates the view model named by getViewModel()
 * (none when it returns null), then runs initCreate() and initEvent(). start / startForResult come
 * from msa. Each screen hears LiveDataBus.accountState through accountState().
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity(), IManageStartActivity {

    @JvmField
    val TAG: String = javaClass.simpleName

    lateinit var mBinding: VB

    var mModel: VM? = null

    lateinit var mContext: Context

    private var mLoading: MessageLoadingDialog? = null

    abstract fun getViewBinding(): VB

    abstract fun getViewModel(): Class<VM>?

    abstract fun initCreate()

    abstract fun initEvent()

    /**
     * True lets the content draw under a transparent status bar.
     */
    open fun isOverstepStatusBar(): Boolean = false

    protected open fun setupStatusBar() {
        if (isOverstepStatusBar()) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Called on every open screen when the user logs in (true) or out (false).
     */
    open fun accountState(isState: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mBinding = getViewBinding()
        setContentView(mBinding.root)
        setupStatusBar()
        mModel = getViewModel()?.let { ViewModelProvider(this)[it] }
        LiveDataBus.accountStateData().observe(this) { accountState(it) }
        initCreate()
        initEvent()
    }

    /**
     * Shows (true) or closes (false) one loading popup over this screen.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            if (mLoading == null) {
                val loading = MessageLoadingDialog(this)
                XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(loading).show()
                mLoading = loading
            }
        } else {
            mLoading?.dismiss()
            mLoading = null
        }
    }
}
