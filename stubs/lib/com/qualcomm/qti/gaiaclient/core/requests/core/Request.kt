// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core.requests.core

import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

/** One command to the device; R, P, E are its result, progress and error types. */
abstract class Request<R, P, E> {
    internal abstract val command: Int
    internal open fun payload() = ByteArray(0)

    /** Publishes what the reply's payload holds. */
    internal abstract fun onReply(publications: PublicationManager, payload: ByteArray)
    internal open fun onFailed(publications: PublicationManager, reason: Reason) {}
}
