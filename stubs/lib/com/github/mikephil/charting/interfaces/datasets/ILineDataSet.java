// Stand-in for MPAndroidChart's ILineDataSet (com.github.PhilJay:MPAndroidChart v3.1.0, not served here).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
}
