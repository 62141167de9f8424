package com.selviro.nankasound.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.selviro.nankasound.R

/**
 * Center popup with a spinning loading view and a text, shown while a request runs.
 */
class MessageLoadingDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_message_loading
    }
}
