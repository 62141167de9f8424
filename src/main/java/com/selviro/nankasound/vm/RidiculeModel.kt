package com.selviro.nankasound.vm

import com.selviro.nankasound.base.BaseViewModel
import kotlinx.coroutines.flow.Flow

class RidiculeModel : BaseViewModel() {
    /** Sends feedback: type 1 advice, 2 consulting, 3 complaint (0 none), with uploaded image URLs. */
    fun feedback(detail: String, contact: String, imgList: List<String?>, type: Int): Flow<Any?> =
        apiCall { feedback(detail, contact, imgList, type) }
}
