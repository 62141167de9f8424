/*
 * Shows a white bubble popup attached to an anchor with two entries. One opens WebActivity titled
 * with the about-us string, and the other runs the factory-settings callback. Both entries dismiss
 * the popup after acting.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.WebActivity

class SettingAttachDialog(context: Context) : BubbleAttachPopupView(context) {

    private var mListener: (() -> Unit)? = null

    override fun onCreate() {
        setBubbleBgColor(Color.WHITE)

        findViewById<View>(R.id.setAboutUs).setOnSingleClickListener {
            // startIntent gets a null URL here, and setClass points the returned intent at
            // WebActivity.
            context.startActivity(WebActivity.startIntent(context.getString(R.string.about_us), null).setClass(context, WebActivity::class.java))
            dismiss()
        }
        findViewById<View>(R.id.setFactorySettings).setOnSingleClickListener {
            mListener?.invoke()
            dismiss()
        }

    }

    /**
     * Unlike the setters of the other dialogs, this returns Unit, so it cannot be chained.
     */
    fun setOnFactorySettingsListener(listener: (() -> Unit)?) {
        this.mListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_setting_attach
    }
}
