// Stand-in for the ShapeView library (com.hjq.shape, not served here): ShapeDrawableBuilder, which
// paints a view's background in a solid colour, with another colour while the view is selected.
// Starts from the view's own colour background (and corner radius, if it is a shape drawable).
package com.hjq.shape.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View

class ShapeDrawableBuilder(private val view: View) {

    private var solidColor: Int = when (val bg = view.background) {
        is ColorDrawable -> bg.color
        is GradientDrawable -> bg.color?.defaultColor ?: Color.TRANSPARENT
        else -> Color.TRANSPARENT
    }
    private var solidSelectedColor: Int? = null
    private val radius: Float = (view.background as? GradientDrawable)?.cornerRadius ?: 0f

    fun setSolidColor(color: Int): ShapeDrawableBuilder {
        solidColor = color
        return this
    }

    fun setSolidSelectedColor(color: Int): ShapeDrawableBuilder {
        solidSelectedColor = color
        return this
    }

    fun intoBackground() {
        val states = StateListDrawable()
        solidSelectedColor?.let { states.addState(intArrayOf(android.R.attr.state_selected), shape(it)) }
        states.addState(intArrayOf(), shape(solidColor))
        view.background = states
    }

    private fun shape(color: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }
}
