/*
 * Song transfer page whose buttons route to other screens: the OTG entry opens MusicFileActivity
 * and the BLE entry shows the transfer-state dialog.
 */
package com.selviro.nankasound.activity

import com.i56s.ktlib.orders.setOnSingleClickListener
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.databinding.ActivitySongTransferBinding
import com.selviro.nankasound.utils.DialogUtils

/**
 * desc:曲目传输页
 */
class SongTransferActivity : BaseActivity<ActivitySongTransferBinding, BaseViewModel>() {
    /**
     * Returning null means no view model class is handed to BaseActivity for this page.
     */
    override fun getViewModel(): Class<BaseViewModel>? = null
    override fun getViewBinding(): ActivitySongTransferBinding =
        ActivitySongTransferBinding.inflate(layoutInflater)

    override fun initCreate() {
    }

    override fun initEvent() {
        //启动播放优盘歌曲的Activity
        mBinding.songOtg.setOnSingleClickListener {
            start(MusicFileActivity::class)
        }

        mBinding.songBle.setOnSingleClickListener {
            DialogUtils.showTransferStateDialog(mContext)
        }
        mBinding.songBleDisk.setOnSingleClickListener {

        }
    }
}
