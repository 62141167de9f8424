/*
 * Feedback screen where the user picks a problem type, writes details and a contact, and attaches
 * up to three images. mList holds the picked image paths plus, while fewer than three are picked,
 * one trailing null slot whose click opens the gallery. The adapter renders mList directly, so
 * every change to it is followed by notifyDataSetChanged. On submit, each image is uploaded
 * through UserInfoModel, and the returned paths are sent with the text fields to
 * RidiculeModel.feedback.
 */
package com.selviro.nankasound.activity

import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.adapter.RidiculeAdapter
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.databinding.ActivityRidiculeBinding
import com.selviro.nankasound.orders.GlideEngine
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.vm.RidiculeModel
import com.selviro.nankasound.vm.UserInfoModel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform

class RidiculeActivity : BaseActivity<ActivityRidiculeBinding,RidiculeModel>() {

    /**
     * Shared with the adapter. Real paths come first and at most one null placeholder comes last.
     */
    val mList = mutableListOf<String?>()

    private val mAdapter by lazy { RidiculeAdapter(mContext,mList) }
    private val mInfoModel by lazy { ViewModelProvider(this).get(UserInfoModel::class.java) }
    override fun isOverstepStatusBar() = true

    override fun getViewBinding()= ActivityRidiculeBinding.inflate(layoutInflater)

    override fun getViewModel() = RidiculeModel::class.java

    override fun initCreate() {
        // Seeds the single empty slot, so the first click opens the gallery.
        mList.add(null)
        mBinding.ridList.adapter = mAdapter
    }

    override fun initEvent() {
        mAdapter.setOnItemClickListener { _, item ->
            val num = mList.filterNot { TextUtils.isEmpty(it) }.size
            if(num == 3){
                ToastUtils.showToast(R.string.rid_img_max)
                return@setOnItemClickListener
            }
            if(TextUtils.isEmpty(item)){
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                    .setSandboxFileEngine { context, srcPath, mineType, call ->
                        call?.onCallback(srcPath,SandboxTransformUtils.copyPathToSandbox(context,srcPath,mineType))
                    }
                    .setImageEngine(GlideEngine)
                    .setMaxSelectNum(3 - num)
                    .forResult(object :OnResultCallbackListener<LocalMedia>{
                        // Drops the placeholder before appending the new paths, then re-adds one
                        // only if room remains. [a, null] plus two picks gives [a, x, y], which
                        // has no slot.
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            mList.remove(mList.lastOrNull { TextUtils.isEmpty(it) })
                            if(result != null) mList.addAll(result.map { it.sandboxPath })
                            if(mList.size < 3) mList.add(null)
                            mAdapter.notifyDataSetChanged()
                        }

                        override fun onCancel() {

                        }

                    })
            }
        }
        mAdapter.setOnDeleteListener { position, path ->
            DialogUtils.showConfirmDialog(mContext,getString(R.string.rid_delete_confirm)) {
                // Removes by adapter position. A full list such as [a, b, c] has no slot, so
                // deleting position 1 gives [a, c] and then [a, c, null].
                mList.removeAt(position)
                if(mList.none { TextUtils.isEmpty(it) }){
                    mList.add(null)
                }
                mAdapter.notifyDataSetChanged()
            }

        }

        mBinding.ridSubmit.setOnSingleClickListener {
            // Maps the checked option to codes 1 to 3, or 0 when none is checked.
            val type = when{
                mBinding.ridProblemAdvise.isChecked -> 1
                mBinding.ridProblemConsult.isChecked -> 2
                mBinding.ridProblemComplain.isChecked -> 3
                else -> 0
            }
            val detail = mBinding.ridProblemDetail.text?.toString()?.trim()
            val contact = mBinding.ridContact.text?.toString()?.trim()
            if(TextUtils.isEmpty(detail)){
                ToastUtils.showToast(R.string.rid_input_detail_place)
                return@setOnSingleClickListener
            }
            if(TextUtils.isEmpty(contact)){
                ToastUtils.showToast(R.string.rid_input_contact)
                return@setOnSingleClickListener
            }

            // The non-null assertions below rely on these isEmpty checks, which return early for
            // null or empty text.
            lifecycleScope.launchLoading {
                // Uploads the non-empty paths one after another, in list order. Each upload result
                // contributes its returned path, which may be null, to imgList.
                val imgList = mList.asFlow().filterNotNull().filterNot { TextUtils.isEmpty(it) }
                    .transform { path ->
                        mInfoModel.uploadImg(path).collect{
                            emit(it?.path)
                        }
                    }.toList()
                // If mModel is null nothing is sent. Each emission from feedback shows the success
                // toast and finishes the screen.
                mModel?.feedback(detail!!,contact!!,imgList,type)?.collect{
                    ToastUtils.showToast(R.string.rid_submit_succeed)
                    finish()
                }
            }


        }
    }
}
