// Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart v3.1.0, not served here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
        super();
    }
}
