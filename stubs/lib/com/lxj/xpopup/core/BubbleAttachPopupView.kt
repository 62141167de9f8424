// Stand-in for the XPopup library (com.lxj.xpopup, not served here): BubbleAttachPopupView, a popup on
// a rounded bubble shown under the view given to XPopup.Builder.atView (centred without one).
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.WindowManager

open class BubbleAttachPopupView(context: Context) : BasePopupView(context) {

    fun setBubbleBgColor(color: Int) {
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 8 * resources.displayMetrics.density
        }
    }

    override fun placeWindow(params: WindowManager.LayoutParams) {
        val anchor = atView ?: return
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        params.gravity = Gravity.TOP or Gravity.START
        params.x = location[0]
        params.y = location[1] + anchor.height
    }
}
