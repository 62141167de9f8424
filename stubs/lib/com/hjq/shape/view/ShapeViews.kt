// Stand-in for the ShapeView library (com.hjq.shape, not served here): the Shape* views, plain
// widgets whose background is set through getShapeDrawableBuilder().
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.hjq.shape.builder.ShapeDrawableBuilder

/**
 * Unlike the library's Shape views, these pass attrs only to the parent constructor, so XML shape
 * attributes are ignored and only getShapeDrawableBuilder() calls restyle the background.
 */
class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Button(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioButton(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    private val builder = ShapeDrawableBuilder(this)
    fun getShapeDrawableBuilder() = builder
}
