package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import kotlinx.coroutines.flow.Flow

class ChangePhoneModel : BaseViewModel() {
    /** Binds the account to a new phone number or e-mail, proven by the code sent to it. */
    fun changeAccount(phone: String?, code: String?): Flow<Any?> = apiCall { changeAccount(phone, code) }
}
