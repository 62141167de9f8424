/*
 * Shows a centered wheel picker over a list and reports the row the user confirms. onCreate
 * installs a PickerLayoutManager, fills a SelectedAdapter with a copy of the list and scrolls to
 * currentPosition. The confirm button reads the picked row back from the layout manager and passes
 * its index, its item and the dialog to the listener, then dismisses.
 */
package com.selviro.nankasound.dialog

import android.content.Context
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.LogUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.adapter.SelectedAdapter
import com.selviro.nankasound.databinding.DialogSelectedBinding
import com.selviro.nankasound.manager.PickerLayoutManager

class SelectedDialog<T>(context: Context, private val list: List<T>, private var currentPosition: Int = 0) : CenterPopupView(context) {

    private val mBinding by lazy { DialogSelectedBinding.bind(contentView) }

    private var mListener: ((position: Int, data: T, dialog: SelectedDialog<T>) -> Unit)? = null

    override fun onCreate() {
        mBinding.selectedList.layoutManager = PickerLayoutManager.Builder(context)
            .setAlpha(false)
            .build()
        // toMutableList gives the adapter its own copy, so changes made through the adapter's list
        // do not reach the caller's list.
        mBinding.selectedList.adapter = SelectedAdapter(context, list.toMutableList())
        mBinding.selectedList.scrollToPosition(currentPosition)
        mBinding.selectedConfirm.setOnSingleClickListener {
            // Overwrites currentPosition with the row under the picker, so the log, the lookup and
            // the callback all use the same index.
            currentPosition = (mBinding.selectedList.layoutManager as PickerLayoutManager).pickedPosition
            LogUtils.d("选择：${list[currentPosition]}")
            mListener?.invoke(currentPosition, list[currentPosition], this)
            dismiss()
        }
    }

    fun setOnSelectedListener(listener: ((position: Int, data: T, dialog: SelectedDialog<T>) -> Unit)?): SelectedDialog<T> {
        this.mListener = listener
        return this
    }


    /**
     * Caps the width at 80% of the screen width: for example, a 1080 px screen gives 864 px.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_selected
    }
}
