// Stand-in for MPAndroidChart's BarLineChartBase (com.github.PhilJay:MPAndroidChart v3.1.0, not served
// here): a chart with an x axis and two y axes around its plot. The whole x range is always shown:
// this stand-in doesn't drag or zoom, it only keeps those settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerDragEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBorders;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** Fills the plot area grey. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Draws a frame round the plot area. */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The whole x range is always in view, so x is in view already; the chart is redrawn. */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    /** Extra x room at each end, e.g. half a bar. */
    protected float xPadding() {
        return 0;
    }

    protected YAxis axisFor(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        xAxis.calculate(data.getXMin() - xPadding(), data.getXMax() + xPadding());
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
        content.left += axisLeft.requiredWidth(paint);
        content.right -= axisRight.requiredWidth(paint);
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            content.bottom -= xAxis.requiredHeight(paint);
        } else {
            content.top += xAxis.requiredHeight(paint);
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        xAxis.render(canvas, content, paint, getWidth());
        axisLeft.render(canvas, content, paint);
        axisRight.render(canvas, content, paint);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    /** Draws the data sets in content, already clipped to it. */
    protected abstract void drawData(Canvas canvas);

    protected float xPixel(float x) {
        return xAxis.toPixel(x, content.left, content.right);
    }

    /** The entry nearest to the touched x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(xPixel(e.getX()) - x);
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(e.getX(), i);
                }
            }
        }
        return nearest;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        IDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (set.getEntryForIndex(j).getX() == highlight.getX()) {
                return set.getEntryForIndex(j);
            }
        }
        return null;
    }
}
