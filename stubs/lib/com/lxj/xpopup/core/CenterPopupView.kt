// Stand-in for the XPopup library (com.lxj.xpopup, not served here): CenterPopupView, a popup in the
// middle of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun placeWindow(params: WindowManager.LayoutParams) {
        params.gravity = Gravity.CENTER
    }
}
