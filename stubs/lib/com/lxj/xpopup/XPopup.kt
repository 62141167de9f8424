// Stand-in for the XPopup library (com.lxj.xpopup, not served here): XPopup.Builder, which sets up a
// popup view before it is shown.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class XPopup {

    class Builder(private val context: Context) {

        private var dismissOnTouchOutside = true
        private var callback: SimpleCallback? = null
        private var atView: View? = null

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun setPopupCallback(callback: SimpleCallback?) = apply { this.callback = callback }

        /** The view an attach popup is shown under. */
        fun atView(view: View?) = apply { atView = view }

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.dismissOnTouchOutside = dismissOnTouchOutside
            popup.callback = callback
            popup.atView = atView
            return popup
        }
    }
}
