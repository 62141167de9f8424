/*
 * Binds each device entry into a home-list row. The background shows connection state, the text
 * shows name and MAC, and the headset image is picked from the product id. Every field is set on
 * each bind, so recycled rows never keep an earlier device's look.
 */
package com.selviro.nankasound.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.i56s.ktlib.base.BaseRecyclerAdapter
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.databinding.ItemMainBinding

/**
 * 首页适配器
 */
class MainAdapter(context: Context, list: MutableList<DeviceInfoBean>) :
    BaseRecyclerAdapter<DeviceInfoBean>(context, list) {

    override fun onCreate(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return ItemMainBinding.inflate(layoutInflater)
    }

    override fun onBind(
        holder: RecyclerView.ViewHolder, binding: ViewBinding, position: Int, data: DeviceInfoBean
    ) {
        binding as ItemMainBinding
        // Connected devices get the first background and all others the second.
        binding.itemMainBg.setImageResource(
            if (data.isConnected) R.mipmap.ic_main_item_bg1 else R.mipmap.ic_main_item_bg2
        )
        binding.itemMainName.text = data.name
        binding.itemMainMac.text = data.mac
        binding.itemMainHeadset.setImageResource(
            when(data.pid) {
                2-> R.mipmap.ic_pro4s_balck
                3-> R.mipmap.ic_n2_blue
                else-> R.mipmap.ic_headset_gold
            }
        )

    }


}
