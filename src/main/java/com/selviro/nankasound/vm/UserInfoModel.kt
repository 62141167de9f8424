/*
 * Profile calls for the user-info screens, each a single apiCall flow that emits once on success
 * and shows a toast otherwise.
 */
package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.UploadImgBean
import com.selviro.nankasound.bean.UserBean
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UserInfoModel : BaseViewModel() {
    /** Uploads an image file; the answer holds the URL it is served from. */
    fun uploadImg(path: String): Flow<UploadImgBean?> {
        // The file is not checked here. asRequestBody reads it only when the request is written,
        // so a missing file fails inside the call and ends in the network-error toast.
        val file = File(path)
        return apiCall { upload(file.name, file.asRequestBody("image/*".toMediaType())) }
    }

    fun changeUserInfo(info: UserBean.InfoBean?): Flow<Any?> = apiCall { changeInfo(info) }

    fun changePassword(oldPassword: String?, newPassword: String?): Flow<Any?> =
        apiCall { changePassword(oldPassword, newPassword) }

    fun withdrawAccount(): Flow<Any?> = apiCall { withdraw() }
}
