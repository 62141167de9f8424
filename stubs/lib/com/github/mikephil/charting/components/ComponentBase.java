// Stand-in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart v3.1.0, not served
// here): what the chart parts share. Sizes are given in dp and kept in pixels.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class ComponentBase {
    protected static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float textSize = 10 * DENSITY;
    protected float yOffset = 5 * DENSITY;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset * DENSITY;
    }
}
