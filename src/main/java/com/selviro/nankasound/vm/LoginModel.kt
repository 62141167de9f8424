package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.UserBean
import kotlinx.coroutines.flow.Flow

class LoginModel : BaseViewModel() {
    /** type 1 = account and password, 3 = tourist (a random uuid instead). */
    fun login(type: Int, account: String?, password: String?, uuid: String? = null): Flow<UserBean?> =
        apiCall { login(type, account, password, uuid) }
}
