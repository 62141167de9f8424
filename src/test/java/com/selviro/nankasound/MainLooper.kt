package com.selviro.nankasound

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, moving the clock on by [ms]. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Runs the main looper, [step] ms of its clock a turn and [pause] ms of real time apart (background
 * threads go on meanwhile), until [done] holds, at most [timeout] ms; then once more.
 */
fun waitUntil(timeout: Long, step: Long, pause: Long, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeout
    while (!done() && System.currentTimeMillis() < end) {
        idle(step)
        Thread.sleep(pause)
    }
    idle()
    assertTrue("timed out", done())
}
