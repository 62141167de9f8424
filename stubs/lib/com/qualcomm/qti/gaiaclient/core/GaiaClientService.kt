// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

object GaiaClientService {
    private val publicationManager = PublicationManager()
    private val requestManager = RequestManager(publicationManager)

    fun getRequestManager() = requestManager

    fun getPublicationManager() = publicationManager
}
