// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// the horizontal axis, its labels above or below the plot.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The label offset stays at the 5 dp set in ComponentBase, whereas the library's XAxis constructor
 * sets it to 4 dp.
 */
public class XAxis extends AxisBase {

    /**
     * Only TOP and BOTTOM exist here; the library's XAxisPosition also has BOTH_SIDED, TOP_INSIDE
     * and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Keeps the outermost labels inside the chart instead of centring them on their position. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** Height the labels take outside the plot. */
    public float requiredHeight(Paint paint) {
        paint.setTextSize(textSize);
        return isEnabled() && drawLabels ? paint.getFontSpacing() + yOffset : 0;
    }

    public void render(Canvas canvas, RectF content, Paint paint, float chartWidth) {
        if (!isEnabled()) {
            return;
        }
        boolean bottom = position == XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        paint.setStyle(Paint.Style.STROKE);
        for (float value : mEntries) {
            float x = toPixel(value, content.left, content.right);
            if (drawGridLines) {
                paint.setColor(gridColor);
                paint.setStrokeWidth(gridLineWidth);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        if (drawAxisLine) {
            paint.setColor(axisLineColor);
            paint.setStrokeWidth(DENSITY);
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        if (!drawLabels) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = bottom ? axisY + yOffset - paint.ascent() : axisY - yOffset - paint.descent();
        for (int i = 0; i < mEntries.length; i++) {
            String label = getFormattedLabel(i);
            float x = toPixel(mEntries[i], content.left, content.right);
            if (avoidFirstLastClipping) {
                float half = paint.measureText(label) / 2;
                x = Math.max(half, Math.min(chartWidth - half, x));
            }
            canvas.drawText(label, x, y, paint);
        }
    }
}
