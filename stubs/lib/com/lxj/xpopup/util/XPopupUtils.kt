// Stand-in for the XPopup library (com.lxj.xpopup, not served here): XPopupUtils.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
