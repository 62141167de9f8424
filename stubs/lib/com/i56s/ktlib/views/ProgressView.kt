// Stand-in for the i56s ktlib library (not served here): ProgressView, a bar from 0 to maxProgress
// that the user drags; vertical when taller than wide (EQ bands), horizontal otherwise (volume).
package com.i56s.ktlib.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var maxProgress: Int = 100
        set(value) {
            field = value
            progress = progress
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, maxOf(maxProgress, 0))
            invalidate()
        }

    private var startSlide: ((View) -> Unit)? = null
    private var stopSlide: ((View) -> Unit)? = null
    private var changeListener: ((Int, View) -> Unit)? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33000000 }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3D, 0x7C, 0xFF) }
    private val rect = RectF()

    private val vertical get() = height > width

    fun setOnProgressSlideListener(startSlide: (View) -> Unit, stopSlide: (View) -> Unit) {
        this.startSlide = startSlide
        this.stopSlide = stopSlide
    }

    /** Called with the new progress each time a drag changes it. */
    fun setOnProgressChangeListener(listener: (Int, View) -> Unit) {
        changeListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val r = minOf(w, h) / 2
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, r, r, trackPaint)
        val f = if (maxProgress > 0) progress.toFloat() / maxProgress else 0f
        if (vertical) rect.top = h - h * f else rect.right = w * f
        canvas.drawRoundRect(rect, r, r, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                startSlide?.invoke(this)
                slideTo(event)
            }
            MotionEvent.ACTION_MOVE -> slideTo(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP) slideTo(event)
                stopSlide?.invoke(this)
            }
        }
        return true
    }

    private fun slideTo(event: MotionEvent) {
        if (width == 0 || height == 0) return
        val f = if (vertical) 1 - event.y / height else event.x / width
        val p = (f.coerceIn(0f, 1f) * maxProgress).roundToInt()
        if (p != progress) {
            progress = p
            changeListener?.invoke(progress, this)
        }
    }
}
