// Stand-in for the i56s ktlib library (not served here): TitleView, a title bar with a back arrow that
// finishes its activity, a centred title (android:text, android:textSize, android:textColor) and an
// optional right icon (android:src).
package com.i56s.ktlib.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backView = ImageView(context)
    private val titleView = TextView(context)
    private val rightView = ImageView(context)
    private var backListener: (() -> Boolean)? = null
    private var titleListener: (() -> Unit)? = null

    init {
        val size = dp(48)
        val pad = dp(12)
        minimumHeight = size
        backView.setPadding(pad, pad, pad, pad)
        backView.setImageDrawable(
            AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        )
        addView(backView, LayoutParams(size, MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.gravity = Gravity.CENTER
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.maxLines = 1
        addView(titleView, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        rightView.setPadding(pad, pad, pad, pad)
        addView(rightView, LayoutParams(size, MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))

        // android attrs in ascending id order: textSize, textColor, src, text
        val a = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.src, android.R.attr.text)
        )
        if (a.hasValue(0)) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0f))
        a.getColorStateList(1)?.let { titleView.setTextColor(it) }
        val right = a.getDrawable(2)
        rightView.setImageDrawable(right)
        rightView.visibility = if (right == null) GONE else VISIBLE
        titleView.text = a.getText(3)
        a.recycle()

        backView.setOnClickListener {
            if (backListener?.invoke() != true) findActivity()?.finish()
        }
        titleView.setOnClickListener { titleListener?.invoke() }
    }

    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    fun setBackImgRes(@DrawableRes resId: Int) {
        backView.setImageResource(resId)
    }

    /** The listener returns true when it has handled back itself; otherwise the activity finishes. */
    fun setOnBackClickListener(listener: (() -> Boolean)?) {
        backListener = listener
    }

    fun setOnTitleClickListener(listener: (() -> Unit)?) {
        titleListener = listener
    }

    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
