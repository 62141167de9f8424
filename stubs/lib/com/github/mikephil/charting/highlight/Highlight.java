// Stand-in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// the entry picked by a tap.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    /** x is the entry's x value, or for a pie the slice's index. */
    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
