// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// draws a bar from zero to each entry's value, in the set's colours, with optional shadows, borders,
// values and the tapped bar's highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar at each end so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Draws a grey bar over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Values are written above the bars, or else just inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars ? data.getBarWidth() / 2 : 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            YAxis axis = axisFor(set.getAxisDependency());
            float zero = axis.toPixel(0, content.bottom, content.top);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float left = xPixel(e.getX() - half);
                float right = xPixel(e.getX() + half);
                float top = axis.toPixel(e.getY() * phaseY, content.bottom, content.top);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                if (highlighted != null && set.isHighlightEnabled() && highlighted.getDataSetIndex() == i
                        && highlighted.getX() == e.getX()) {
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                }
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth());
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? top - 4 * density : top - paint.ascent() + 4 * density;
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), (left + right) / 2, y, paint);
                }
            }
        }
    }
}
