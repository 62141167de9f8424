/*
 * Lets the signed-in user change their avatar and nickname, open the phone and password screens,
 * or withdraw the account. The views follow MMKVTools.userInfoBean: its observer draws the profile
 * and keeps a JSON copy under "userInfo". Each edit copies mTempBean with one changed field, sends
 * it through UserInfoModel, and on success writes it back to that value, which redraws the screen.
 * The avatar path runs from a storage-permission check to a picker dialog, then to the gallery
 * (with cropping) or the camera (after a camera-permission check), then to mResultListener and
 * uploadImg.
 */
package com.selviro.nankasound.activity

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.LogUtils
import com.i56s.ktlib.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.bean.UserBean
import com.selviro.nankasound.databinding.ActivityUserInfoBinding
import com.selviro.nankasound.orders.ImageFileCropEngine
import com.selviro.nankasound.orders.launchLoading
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MMKVUtils
import com.selviro.nankasound.vm.UserInfoModel
import kotlinx.coroutines.flow.flatMapConcat

/**
 * 修改用户资料页
 */
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding, UserInfoModel>() {
    /**
     * Working copy that every edit builds on; it is null until the observer first sees a non-null
     * bean, and ?.copy on null gives null again.
     */
    var mTempBean: UserBean.InfoBean? =null

    override fun getViewBinding() = ActivityUserInfoBinding.inflate(layoutInflater)

    override fun initCreate() {
        //加载原先数据
        MMKVTools.userInfoBean.observe(this) {
            if (it != null) {
                mTempBean = it
                mBinding.userNickname.text = it.nickName
                mBinding.userPhone.text = it.userName
                Glide.with(mContext)
                    .load(it.iconUrl)
                    .placeholder(R.drawable.ic_photo_default) // 没有数据时显示的 Drawable
                    .error(R.drawable.ic_photo_default) // 加载失败时显示的 Drawable
                    .circleCrop() // 加载为圆形图片
                    .into(mBinding.userPhoto)
                // Keeps the saved JSON in step with the shown bean; a null bean removes the key
                // instead, as happens after account withdrawal.
                MMKVUtils.putString("userInfo", GsonUtils.toJson(it))
            } else {
                MMKVUtils.removeValueForKey("userInfo")
            }
        }
    }

    override fun initEvent() {
        //修改头像
        mBinding.userPhotoLl.setOnSingleClickListener {
            // Only storage permission is checked here; the camera permission is checked separately
            // inside selectedImg.
            if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
                //有权限
                LogUtils.d("有权限")
                selectedImg()
            } else {
                DialogUtils.showConfirmDialog(
                    this@UserInfoActivity,
                    getString(R.string.storage_permission_prompt),
                    getString(R.string.permissions_request),
                    onConfirm = {
                        XXPermissions.with(mContext)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request { _, allGranted ->
                                if (allGranted) {
                                    // The picker opens only when every requested permission was
                                    // granted; otherwise the request ends with no message.
                                    selectedImg()
                                }
                            }
                    }
                )
            }
        }
        //修改昵称
        mBinding.userNicknameLl.setOnSingleClickListener {
            DialogUtils.showInputDialog(
                mContext,
                getString(R.string.info_nickname_title),
                mBinding.userNickname.text?.toString(),
                getString(R.string.info_nickname_hint)
            ).setOnConfirmListener { text, dialog ->
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(R.string.info_nickname_null)
                } else {
                    // The bean is copied rather than changed in place, so the shared value is
                    // replaced only after the server call emits.
                    mTempBean = mTempBean?.copy(nickName = text)
                    lifecycleScope.launchLoading {
                        // The toast, cache update and dismiss run for each emitted value, so if
                        // the flow emits nothing the dialog stays open.
                        mModel?.changeUserInfo(mTempBean)?.collect {
                            ToastUtils.showToast(R.string.info_chenage_succeed)
                            MMKVTools.userInfoBean.setValue(mTempBean)
                            dialog.dismiss()
                        }
                    }
                }
            }
        }
        //修改手机号
        mBinding.userPhoneLl.setOnSingleClickListener {
            start(ChangePhoneActivity::class)
        }
        // 修改密码
        mBinding.userChangePassword.setOnSingleClickListener {
            start(ChangePasswordActivity::class)
        }
        // 注销账号
        mBinding.userDestructionLl.setOnSingleClickListener {
            DialogUtils.showConfirmDialog(
                mContext,
                getString(R.string.withdraw_account),
                onConfirm = {
                    lifecycleScope.launchLoading {
                        // On success the logged-out state is broadcast and the cached user is
                        // cleared, which makes the observer delete "userInfo". The token is then
                        // dropped and the screen closes.
                        mModel?.withdrawAccount()?.collect {
                            ToastUtils.showToast(R.string.info_chenage_succeed_withdraw)
                            LiveDataBus.accountState(false)
                            MMKVTools.userInfoBean.setValue(null)
                            MMKVTools.token = null
                            finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * Shared by the gallery launch, the direct camera launch and the launch after the permission
     * grant, so every route ends in uploadImg.
     */
    private val mResultListener = object : OnResultCallbackListener<LocalMedia> {

        override fun onResult(result: ArrayList<LocalMedia>?) {
            result?.let {
                // Only the first item is used; the gallery runs in SINGLE mode.
                if (it.isNotEmpty()) {
                    //获取照片路径
                    val path = it[0].cutPath ?: it[0].realPath
                    LogUtils.d("路径：$path")
                    uploadImg(path)
                }
            }
        }

        // Cancelling leaves the avatar and mTempBean unchanged.
        override fun onCancel() {
        }
    }


    /**
     * The album choice opens the system gallery for one image with ImageFileCropEngine. The camera
     * choice opens at once if CAMERA is granted; otherwise it asks through a confirm dialog and
     * then requestCameraPermissionLauncher.
     */
    fun selectedImg() {
        DialogUtils.showPictureSelectedDialog(mContext,
            albumOnClick = {
                PictureSelector.create(this@UserInfoActivity)
                    .openSystemGallery(SelectMimeType.ofImage())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setCropEngine(ImageFileCropEngine)
                    .forSystemResult(mResultListener)
            }
            ,
            cameraOnClick = {
                when (ContextCompat.checkSelfPermission(
                    this@UserInfoActivity,
                    Manifest.permission.CAMERA
                )) {

                    PackageManager.PERMISSION_GRANTED -> {
                        // 可以使用相机
                        PictureSelector.create(this@UserInfoActivity)
                            .openCamera(SelectMimeType.ofImage())
                            .forResult(mResultListener)
                    }

                    else -> {
                        // 请求相机权限
                        DialogUtils.showConfirmDialog(
                            this@UserInfoActivity,
                            getString(R.string.camera_permission_prompt),
                            getString(R.string.permissions_request),
                            onConfirm = {
                                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        )
                    }
                }
            })
    }

    // 注册请求权限的结果
    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The launcher is created as a field initializer, so it is registered before the
                // activity starts, as registerForActivityResult requires. A denial does nothing.
                PictureSelector.create(this@UserInfoActivity)
                    .openCamera(SelectMimeType.ofImage())
                    .forResult(mResultListener)
            }
        }



    /**
     * 更新头像
     */
    private fun uploadImg(path: String) {
        // Runs inside the loading wrapper; nothing happens if mModel is null.
        lifecycleScope.launchLoading {
            mModel?.let { model ->
                model.uploadImg(path).flatMapConcat {
                    // flatMapConcat feeds each upload result into changeUserInfo in turn. The
                    // returned path becomes iconUrl, and a null result sets iconUrl to null.
                    mTempBean = mTempBean?.copy(iconUrl = it?.path)
                    model.changeUserInfo(mTempBean)
                }.collect {
                    ToastUtils.showToast(R.string.info_chenage_succeed)
                    // Assigning value works like setValue: the observer reloads the avatar through
                    // Glide and saves the new JSON.
                    MMKVTools.userInfoBean.value = mTempBean
                }
            }
        }
    }

    override fun getViewModel() = UserInfoModel::class.java

    override fun isOverstepStatusBar() = true
}
