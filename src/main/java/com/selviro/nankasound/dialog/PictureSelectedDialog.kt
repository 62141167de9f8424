/*
 * Centered popup with take, album and cancel buttons. onPictureClickListener stores the two
 * actions and returns the dialog for chaining. onCreate wires each button once the content view
 * exists.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.DialogPictureSelectedBinding

/**
 * Asks whether to take a photo or pick one from the album; every button closes the dialog first.
 */
class PictureSelectedDialog(context: Context) : CenterPopupView(context) {

    /**
     * Lazy, because contentView is only there after the layout is inflated.
     */
    private val mBinding by lazy { DialogPictureSelectedBinding.bind(contentView) }

    private var mTakeClick: (() -> Unit)? = null
    private var mAlbumClick: (() -> Unit)? = null

    override fun onCreate() {
        mBinding.picTake.setOnSingleClickListener {
            // A null action just closes the popup.
            dismiss()
            mTakeClick?.invoke()
        }
        mBinding.picAlbum.setOnSingleClickListener {
            dismiss()
            mAlbumClick?.invoke()
        }
        mBinding.picCancel.setOnSingleClickListener { dismiss() }
    }

    fun onPictureClickListener(takeClick: (() -> Unit)?, albumClick: (() -> Unit)?): PictureSelectedDialog {
        this.mTakeClick = takeClick
        this.mAlbumClick = albumClick
        return this
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 80% of the screen: 1080 px gives 864.
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_picture_selected
    }
}
