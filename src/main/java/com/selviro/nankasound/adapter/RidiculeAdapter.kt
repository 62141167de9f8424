/*
 * Shows a list of image paths in which a null or empty entry stands for an add-image slot. onBind
 * switches the views for each entry and loads real paths with Glide. One delete callback,
 * registered through setOnDeleteListener, receives taps on an entry's delete button.
 */
package com.selviro.nankasound.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.i56s.ktlib.base.BaseRecyclerAdapter
import com.i56s.ktlib.orders.invisible
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.selviro.nankasound.databinding.ItemRidiculeBinding

/**
 * 图片列表适配器，空项显示添加按钮
 */
class RidiculeAdapter(context: Context,  list: MutableList<String?>) :
    BaseRecyclerAdapter<String?>(context, list) {

    private var mDeleteListener: ((position: Int, path:String?) -> Unit)? = null


    override fun onCreate(
        layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int
    ): ViewBinding {
        // The row is inflated without a parent, so wrap_content sizing is set on its root
        // explicitly.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val binding = ItemRidiculeBinding.inflate(layoutInflater).apply {
            root.layoutParams = layoutParams
        }
        return binding
    }

    override fun onBind(
        holder: RecyclerView.ViewHolder, binding: ViewBinding, position: Int, data: String?
    ) {
        val mBinding = binding as ItemRidiculeBinding
        if (TextUtils.isEmpty(data)) {
            mBinding.ridImageAdd.visible()
            mBinding.ridDelete.gone()
            mBinding.ridImage.gone()
        } else {
            // INVISIBLE keeps the add button's space reserved inside the cell.
            mBinding.ridImageAdd.invisible()
            mBinding.ridDelete.visible()
            mBinding.ridImage.visible()
            Glide.with(mContext).load(data).into(mBinding.ridImage)
        }
        // The listener is attached for every row, even though empty rows hide the delete button.
        // Position and data are the ones captured at bind time. Nothing happens until a listener
        // is registered.
        mBinding.ridDelete.setOnSingleClickListener {
            mDeleteListener?.invoke(position,data)
        }
    }

    fun setOnDeleteListener(listener: (position: Int,path:String?) -> Unit) {
        // A later call replaces the earlier listener.
        this.mDeleteListener = listener
    }

}
