package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.databinding.DialogMessageBinding

/**
 * Center popup with an icon, a message and one button. type 0 shows the success icon, any other
 * type the error icon. The button closes the dialog when there is no listener or the listener
 * returns true.
 */
class MessageDialog(
    context: Context,
    private val btnText: String?,
    private val msg: String?,
    private val type: Int,
    private val listener: ((MessageDialog) -> Boolean)?,
) : CenterPopupView(context) {

    private val mBinding by lazy { DialogMessageBinding.bind(contentView) }

    override fun onCreate() {
        mBinding.msgIcon.setImageResource(if (type == 0) R.drawable.ic_msg_succeed else R.drawable.ic_msg_error)
        mBinding.msgContent.text = msg
        mBinding.msgBtn.text = btnText
        mBinding.msgBtn.setOnSingleClickListener {
            if (listener?.invoke(this) != false) {
                dismiss()
            }
        }
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_message
    }
}
