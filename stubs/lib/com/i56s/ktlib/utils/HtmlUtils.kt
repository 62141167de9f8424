// Stand-in for the i56s ktlib library (not served here): HtmlUtils, HTML text to styled text.
package com.i56s.ktlib.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtils {

    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
