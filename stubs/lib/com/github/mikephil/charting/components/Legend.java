// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// a colour square and label per entry, drawn in the aligned corner of the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace = 6 * DENSITY;
    private float yEntrySpace = 0;

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Whether the legend may lie over the plot; this stand-in draws it over the chart either way. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space * DENSITY;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space * DENSITY;
    }

    /**
     * The library's Legend has no drawing method: its LegendRenderer draws it and builds the
     * entries from the chart's data sets. Here the caller passes labels and colours, matched by
     * index.
     */
    public void render(Canvas canvas, float width, float height, List<String> labels, List<Integer> colors, Paint paint) {
        if (!isEnabled() || labels.isEmpty()) {
            return;
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float form = 8 * DENSITY;
        float gap = 3 * DENSITY;
        float line = Math.max(form, paint.getFontSpacing());
        boolean vertical = orientation == LegendOrientation.VERTICAL;
        float entriesW = 0;
        float maxW = 0;
        for (String label : labels) {
            float w = form + gap + paint.measureText(label);
            entriesW += w + xEntrySpace;
            maxW = Math.max(maxW, w);
        }
        float totalW = vertical ? maxW : entriesW - xEntrySpace;
        float totalH = vertical ? labels.size() * (line + yEntrySpace) - yEntrySpace : line;
        float x = horizontalAlignment == LegendHorizontalAlignment.LEFT ? 0
                : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? width - totalW : (width - totalW) / 2;
        float y = verticalAlignment == LegendVerticalAlignment.TOP ? yOffset
                : verticalAlignment == LegendVerticalAlignment.BOTTOM ? height - totalH - yOffset : (height - totalH) / 2;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, paint);
            paint.setColor(textColor);
            canvas.drawText(labels.get(i), x + form + gap, y + line / 2 - (paint.ascent() + paint.descent()) / 2, paint);
            if (vertical) {
                y += line + yEntrySpace;
            } else {
                x += form + gap + paint.measureText(labels.get(i)) + xEntrySpace;
            }
        }
    }
}
