// Stand-in for MPAndroidChart's PieDataSet (com.github.PhilJay:MPAndroidChart v3.1.0, not served here): the slices.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space * DENSITY;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
