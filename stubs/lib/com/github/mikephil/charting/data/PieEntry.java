// Stand-in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// one slice, its value and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
