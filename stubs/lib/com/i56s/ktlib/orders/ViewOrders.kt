// Stand-in for the i56s ktlib library (not served here): the View extensions in its orders package.
package com.i56s.ktlib.orders

import android.os.SystemClock
import android.view.View

private const val SINGLE_CLICK_INTERVAL = 500L

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Like setOnClickListener, but a click within 500 ms of the last one taken is ignored. */
fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    var last = -SINGLE_CLICK_INTERVAL
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= SINGLE_CLICK_INTERVAL) {
            last = now
            listener(v)
        }
    }
}
