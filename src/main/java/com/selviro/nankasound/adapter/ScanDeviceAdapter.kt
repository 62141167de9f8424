/*
 * Binds devices found by scanning into rows showing name, MAC and an icon chosen by product id.
 * Unlike the home list, these rows show no connection state.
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
import com.selviro.nankasound.databinding.ItemScanDeviceBinding

/**
 * Scan扫描的设备适配器
 */
class ScanDeviceAdapter(context: Context, list: MutableList<DeviceInfoBean>) :
    BaseRecyclerAdapter<DeviceInfoBean>(context, list) {

    override fun onCreate(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return ItemScanDeviceBinding.inflate(layoutInflater)
    }

    override fun onBind(
        holder: RecyclerView.ViewHolder, binding: ViewBinding, position: Int, data: DeviceInfoBean
    ) {
        binding as ItemScanDeviceBinding
        binding.scanName.text = data.name
        binding.scanMac.text = data.mac
        // pid 2 and 3 reuse the home list's images; every other value gets a scan-specific gold
        // icon.
        binding.scanIcon.setImageResource(
            when (data.pid) {
                2 -> R.mipmap.ic_pro4s_balck
                3 -> R.mipmap.ic_n2_blue
                else -> R.mipmap.ic_headset_gold_scan
            }
        )
    }


}
