/*
 * Shows a list of ten placeholder TestBean items through MusicFileAdapter, with no view model and
 * no event handling.
 */
package com.selviro.nankasound.activity

import com.selviro.nankasound.adapter.MusicFileAdapter
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.TestBean
import com.selviro.nankasound.databinding.ActivityMusicFileBinding

class MusicFileActivity : BaseActivity<ActivityMusicFileBinding, BaseViewModel>() {

    private val mList: MutableList<TestBean> = ArrayList()

    private val mAdapter by lazy {
        MusicFileAdapter(mContext, mList)
    }

    override fun getViewBinding(): ActivityMusicFileBinding =
        ActivityMusicFileBinding.inflate(layoutInflater)

    override fun initCreate() {

        // The list is filled before the lazily created adapter is first read on the next step, so
        // the adapter starts with all ten items.
        repeat(10) {
            mList.add(TestBean())
        }

        mBinding.fileList.adapter = mAdapter
    }

    override fun getViewModel(): Class<BaseViewModel>? = null

    override fun initEvent() {

    }


}
