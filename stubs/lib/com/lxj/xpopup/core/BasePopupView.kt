// Stand-in for the XPopup library (com.lxj.xpopup, not served here): BasePopupView, a view that
// inflates getImplLayoutId() into itself and shows itself in a Dialog window; onCreate runs once,
// after the first inflation.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.lxj.xpopup.interfaces.SimpleCallback

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    internal var dismissOnTouchOutside = true
    internal var callback: SimpleCallback? = null
    internal var atView: View? = null
    private var dialog: Dialog? = null
    private var created = false

    /** The inflated getImplLayoutId() layout. */
    protected val contentView: View by lazy {
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, false).also { addView(it) }
    }

    val isShow: Boolean get() = dialog?.isShowing == true

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    /** Widest the popup may be, in px; 0 for no limit. */
    protected open fun getMaxWidth(): Int = 0

    /** Places the popup's window; centred unless a subclass says otherwise. */
    protected open fun placeWindow(params: WindowManager.LayoutParams) {}

    open fun show(): BasePopupView {
        if (!created) {
            contentView
            created = true
            onCreate()
        }
        val d = dialog ?: Dialog(context).also { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(this)
            d.setCanceledOnTouchOutside(dismissOnTouchOutside)
            d.setOnDismissListener { callback?.onDismiss(this) }
            d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog = d
        }
        d.window?.let { w ->
            val params = w.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            placeWindow(params)
            w.attributes = params
        }
        if (!d.isShowing) d.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = getMaxWidth()
        var spec = widthMeasureSpec
        if (max > 0) {
            val size = MeasureSpec.getSize(widthMeasureSpec)
            val limit = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) max else minOf(max, size)
            spec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST)
        }
        super.onMeasure(spec, heightMeasureSpec)
    }
}
