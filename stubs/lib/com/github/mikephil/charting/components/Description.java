// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart v3.1.0, not served
// here): the chart's caption. This app sets no caption text, so there is nothing more to keep.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
