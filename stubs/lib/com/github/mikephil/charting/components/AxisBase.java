// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// an axis range and the positions of its labels (mEntries), with its drawing settings.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    public float[] mEntries = new float[0];
    public float mAxisMinimum;
    public float mAxisMaximum = 1;

    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("#.#");

    private ValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private float customMinimum = Float.NaN;
    private float customMaximum = Float.NaN;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean drawAxisLine = true;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = DENSITY;
    protected int axisLineColor = Color.GRAY;
    /** Room left above and below the data when no bound is set, in percent of the range. */
    protected float spacePercent;

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width * DENSITY;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
    }

    /** Sets the axis range from the data's and any bound set, then the label positions in it. */
    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * spacePercent / 100;
        float min = Float.isNaN(customMinimum) ? dataMin - space : customMinimum;
        float max = Float.isNaN(customMaximum) ? dataMax + space : customMaximum;
        if (max <= min) {
            max = min + 1;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        float range = max - min;
        if (forceLabels) {
            mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = min + range * i / (labelCount - 1);
            }
            return;
        }
        double interval = range / labelCount;
        if (granularityEnabled) {
            interval = Math.max(interval, granularity);
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // Rounded up to one significant digit, and above 5 to the next power of ten: 30 stays, 4.8 gives 5.
        double digit = Math.ceil(interval / magnitude - 1e-9);
        interval = (digit > 5 ? 10 : digit) * magnitude;
        double first = Math.ceil(min / interval) * interval;
        int count = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        mEntries = new float[Math.max(0, count)];
        for (int i = 0; i < mEntries.length; i++) {
            mEntries[i] = (float) (first + i * interval);
        }
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : DEFAULT_FORMAT.format(value);
    }

    /** Position of value between the pixels where the axis starts and ends. */
    public float toPixel(float value, float startPx, float endPx) {
        return startPx + (value - mAxisMinimum) / (mAxisMaximum - mAxisMinimum) * (endPx - startPx);
    }
}
