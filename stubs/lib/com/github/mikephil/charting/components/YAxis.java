// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// a vertical axis on the left or right of the plot, with horizontal grid lines.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
        spacePercent = 10;
    }

    /** Width the labels take outside the plot. */
    public float requiredWidth(Paint paint) {
        if (!isEnabled() || !drawLabels) {
            return 0;
        }
        paint.setTextSize(textSize);
        float width = 0;
        for (int i = 0; i < mEntries.length; i++) {
            width = Math.max(width, paint.measureText(getFormattedLabel(i)));
        }
        return width + 2 * yOffset;
    }

    /**
     * Labels always go outside the plot here, whereas the library's YAxis can also put them inside
     * with YAxisLabelPosition.INSIDE_CHART.
     */
    public void render(Canvas canvas, RectF content, Paint paint) {
        if (!isEnabled()) {
            return;
        }
        boolean left = side == AxisDependency.LEFT;
        paint.setStyle(Paint.Style.STROKE);
        if (drawGridLines) {
            paint.setColor(gridColor);
            paint.setStrokeWidth(gridLineWidth);
            for (float value : mEntries) {
                float y = toPixel(value, content.bottom, content.top);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (drawAxisLine) {
            paint.setColor(axisLineColor);
            paint.setStrokeWidth(DENSITY);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (!drawLabels) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - yOffset : content.right + yOffset;
        for (int i = 0; i < mEntries.length; i++) {
            float y = toPixel(mEntries[i], content.bottom, content.top);
            canvas.drawText(getFormattedLabel(i), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
