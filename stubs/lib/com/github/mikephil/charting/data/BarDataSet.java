// Stand-in for MPAndroidChart's BarDataSet (com.github.PhilJay:MPAndroidChart v3.1.0, not served
// here): bars and their border and highlight look.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet {
    private int highLightAlpha = 120;
    private float barBorderWidth;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width * DENSITY;
    }

    public float getBarBorderWidth() {
        return barBorderWidth;
    }
}
