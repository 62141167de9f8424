// Stand-in for the ShapeView library (com.hjq.shape, not served here): the Shape* layouts, plain
// layouts whose background is set through getShapeDrawableBuilder().
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.builder.ShapeDrawableBuilder

/**
 * Unlike the library's Shape layouts, these pass attrs only to the parent constructor, so XML
 * shape attributes are ignored and only builder calls set the background.
 */
class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}
