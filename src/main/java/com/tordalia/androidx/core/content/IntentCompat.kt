/*
 * Reads a typed Parcelable extra from an Intent, using the class-checked lookup on API 33 and
 * above and the older untyped lookup below it. It is offered both as a plain function and as an
 * Intent extension.
 */
package com.tordalia.androidx.core.content

import android.content.Intent
import android.os.Build

object IntentCompat {

    fun <T> getParcelableExtra(intent: Intent, name: String?, clazz: Class<T>): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(name, clazz)
        } else {
            // Below API 33 the clazz argument is ignored, and the value is returned as T without
            // any class check.
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(name)
        }
    }

    fun <T> Intent.getParcelableExtraCompat(name: String?, clazz: Class<T>): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getParcelableExtra(name, clazz)
        } else {
            @Suppress("DEPRECATION")
            this.getParcelableExtra(name)
        }
    }

}
