// Stand-in for the i56s ktlib library (not served here): LoadingView, a spinning arc shown while
// something loads.
package com.i56s.ktlib.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.GRAY
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 10f
        paint.strokeWidth = stroke
        val angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000
        canvas.drawArc(stroke, stroke, width - stroke, height - stroke, angle, 270f, false, paint)
        if (isShown) postInvalidateOnAnimation()
    }
}
