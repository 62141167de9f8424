/*
 * Generic picker list that shows each item as the text of its toString(), so the item type decides
 * what is displayed.
 */
package com.selviro.nankasound.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.i56s.ktlib.base.BaseRecyclerAdapter
import com.selviro.nankasound.databinding.ItemSelectedBinding

/**
 * 选择器适配器，用于Picker
 */
class SelectedAdapter<T>(context: Context, list: MutableList<T>) : BaseRecyclerAdapter<T>(context, list) {

    override fun onCreate(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return ItemSelectedBinding.inflate(layoutInflater)
    }

    /**
     * If T is nullable, a null item is shown as the text null, because Any?.toString() is used.
     */
    override fun onBind(holder: RecyclerView.ViewHolder, binding: ViewBinding, position: Int, data: T) {
       (binding as ItemSelectedBinding).tvPickerName.text = data.toString()
    }


}
