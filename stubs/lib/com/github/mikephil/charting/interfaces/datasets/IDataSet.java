// Stand-in for MPAndroidChart's IDataSet (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// what charts and chart data need of each data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    void clear();

    String getLabel();

    int getColor(int index);

    void setDrawValues(boolean enabled);

    void setValueTextColor(int color);

    void setValueTextSize(float size);
}
