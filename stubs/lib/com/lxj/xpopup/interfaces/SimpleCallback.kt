// Stand-in for the XPopup library (com.lxj.xpopup, not served here): SimpleCallback, told when a
// popup is dismissed.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {

    open fun onDismiss(popupView: BasePopupView?) {}
}
