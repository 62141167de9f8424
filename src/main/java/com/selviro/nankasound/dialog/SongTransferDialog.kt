/*
 * Shows a centered popup with fixed content, capped at 80% of the screen width, whose only
 * behavior is a close button that dismisses it.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.DialogSongTransferBinding

/**
 * Silences the Android lint warning about a custom view that lacks the constructors used to
 * inflate it from XML, because this view takes only a Context.
 */
@Suppress("ViewConstructor")
class SongTransferDialog(context: Context) : CenterPopupView(context) {

    private val mBinding by lazy { DialogSongTransferBinding.bind(contentView) }

    override fun onCreate() {
        mBinding.tranClose.setOnSingleClickListener { dismiss() }
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_song_transfer
    }
}
