// Stand-in for MPAndroidChart's PieData (com.github.PhilJay:MPAndroidChart v3.1.0, not served here): one pie data set.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
