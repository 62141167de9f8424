/*
 * Centered confirm popup. The constructor takes the four texts, and setOnAckClickListener stores
 * the confirm action and returns the dialog for chaining. onCreate puts the texts and click
 * handlers on the views once the popup's content exists.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.DialogConfirmAckBinding

/**
 * Center popup with a title, a message and cancel / confirm buttons; both buttons close it, and
 * confirm runs the listener first.
 */
class ConfirmDialog(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val cancelText: String?,
    private val ackText: String?,
) : CenterPopupView(context) {

    /**
     * Lazy, because contentView exists only after the popup inflates its layout. Its first use is
     * in onCreate.
     */
    private val mBinding by lazy { DialogConfirmAckBinding.bind(contentView) }

    private var mListener: (() -> Unit)? = null

    override fun onCreate() {
        mBinding.conTitle.text = title
        mBinding.conContent.text = content
        mBinding.conCancel.text = cancelText
        mBinding.conAck.text = ackText
        mBinding.conCancel.setOnSingleClickListener { dismiss() }
        mBinding.conAck.setOnSingleClickListener {
            // With no listener set, confirm only closes the popup.
            mListener?.invoke()
            dismiss()
        }
    }

    fun setOnAckClickListener(listener: (() -> Unit)?): ConfirmDialog {
        this.mListener = listener
        return this
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 80% of the screen: 1080 px gives 864.
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_ack
    }
}
