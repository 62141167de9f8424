/*
 * Lets a coroutine suspend until other code signals it or a timeout passes. Signals queue in an
 * unlimited channel, so a signal sent before any wait is kept for the next waitForCondition. Each
 * signal releases one wait.
 */
package com.tordalia.androidx.core.bluetooth

import com.realsil.sdk.core.logger.ZLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

class CoroutineSharedResource {

    private val mutex = Mutex()
    private val channel = Channel<Unit>(capacity = Channel.UNLIMITED)

    fun triggerCondition() {
        ZLogger.v(true, "trySend")
        channel.trySend(Unit)
    }

    suspend fun waitForCondition(timeoutMillis: Long = 1000) {
        try {
            withTimeout(timeoutMillis) {
                ZLogger.v(true, Thread.currentThread().name + " receive")
                channel.receive()
                ZLogger.v(true, Thread.currentThread().name + " complete")
            }
        } catch (e: TimeoutCancellationException) {
            // The timeout is swallowed, so callers must recheck state to tell it apart from a
            // signal.
            ZLogger.v(true, Thread.currentThread().name + " timeout")
        }
    }
}
