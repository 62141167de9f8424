package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class RegisterModel : BaseViewModel() {
    /**
     * Asks for a code (type 1 register, 2 forgotten password, 3 change of account). Once it is sent,
     * emits the seconds left before another may be asked for, down to 0.
     */
    fun getCode(account: String?, type: Int): Flow<Int> = apiCall { sendCode(account, type) }
        .transform {
            for (second in 60 downTo 0) {
                emit(second)
                if (second > 0) delay(1000)
            }
        }

    fun register(account: String?, password: String?, code: String?): Flow<Any?> =
        apiCall { register(account, password, code) }

    fun forgetPassword(account: String?, code: String?, password: String?, password2: String?): Flow<Any?> =
        apiCall { forgetPassword(account, code, password, password2) }
}
