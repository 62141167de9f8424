/*
 * Logs out on the server through apiCall, emitting once on success.
 */
package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import kotlinx.coroutines.flow.Flow

class MineModel : BaseViewModel() {
    fun logout(): Flow<Any?> = apiCall { logout() }
}
