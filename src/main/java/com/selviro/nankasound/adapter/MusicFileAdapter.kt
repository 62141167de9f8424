/*
 * Renders file-choice rows where the only bound state is whether the entry is checked; the row's
 * other views keep what the layout inflates.
 */
package com.selviro.nankasound.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.i56s.ktlib.base.BaseRecyclerAdapter
import com.selviro.nankasound.bean.TestBean
import com.selviro.nankasound.databinding.ItemMusicFileBinding

/**
 * 文件选择适配器
 */
class MusicFileAdapter(context: Context, list: MutableList<TestBean>) :
    BaseRecyclerAdapter<TestBean>(context, list) {

    override fun onCreate(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return ItemMusicFileBinding.inflate(layoutInflater)
    }

    override fun onBind(
        holder: RecyclerView.ViewHolder,
        binding: ViewBinding,
        position: Int,
        data: TestBean
    ) {
        binding as ItemMusicFileBinding

        // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the
        // selection changes.
        binding.fileSelected.setVisibility(
            if (data.isChecked) View.VISIBLE else View.INVISIBLE
        )

    }


}
