/*
 * Centered popup for editing one line of text. The constructor takes the title, starting text and
 * hint, and setOnConfirmListener stores the action and returns the dialog for chaining. onCreate
 * fills the views and wires both buttons once the content view exists.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.DialogInputBinding

/**
 * Center popup with one text field. Confirm hands the trimmed text and the dialog to the listener,
 * which decides when to dismiss; cancel just closes it.
 */
class InputDialog(
    context: Context,
    private val title: String?,
    private val text: String?,
    private val hint: String?,
) : CenterPopupView(context) {

    /**
     * Lazy, because contentView is only there after the layout is inflated.
     */
    private val mBinding by lazy { DialogInputBinding.bind(contentView) }

    private var mListener: ((text: String, dialog: InputDialog) -> Unit)? = null

    override fun onCreate() {
        mBinding.inputTitle.text = title
        mBinding.inputText.setText(text)
        mBinding.inputText.hint = hint
        // Puts the cursor after the starting text. A null or empty text gives position 0.
        mBinding.inputText.setSelection(mBinding.inputText.text?.length ?: 0)
        mBinding.inputCancel.setOnSingleClickListener { dismiss() }
        mBinding.inputConfirm.setOnSingleClickListener {
            // With no listener set, confirm does nothing and the popup stays open. Null text
            // reaches the listener as an empty string.
            mListener?.invoke(mBinding.inputText.text?.toString()?.trim() ?: "", this)
        }
    }

    fun setOnConfirmListener(listener: ((text: String, dialog: InputDialog) -> Unit)?): InputDialog {
        this.mListener = listener
        return this
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 80% of the screen: 1080 px gives 864.
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_input
    }
}
