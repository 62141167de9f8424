// Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// only the members this app calls. Draws the slices over maxAngle degrees from rotationAngle
// (clockwise, 0 = three o'clock), as a ring when the hole is on, with the translucent circle, the
// centre text, entry labels and values; a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Lays the slices out by each entry's share of the absolute total and draws labels and values at
 * the middle of each slice; a tap selects and reports the slice under it, but in this stub the
 * selected slice looks the same as the others, unlike the library, which draws it pushed out from
 * the centre.
 */
public class PieChart extends Chart<PieData> {
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13 * density;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12 * density);
    }

    /** Values are shown as percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(size * density);
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    /** In dp. */
    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x * density;
        centerTextOffsetY = y * density;
    }

    /** The angle all slices share, 360 for a full circle. */
    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Kept for the library's turning by touch; this stand-in's pies don't turn. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size * density;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    private float radius() {
        return Math.min(content.width(), content.height()) / 2;
    }

    private float innerRadius() {
        return drawHole ? radius() * holeRadius / 100 : 0;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = radius();
        float inner = innerRadius();
        float total = set == null ? 0 : total(set);
        if (total > 0) {
            RectF outer = new RectF(cx - r, cy - r, cx + r, cy + r);
            RectF hole = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
            paint.setStyle(Paint.Style.FILL);
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * maxAngle * phaseY;
                float gap = Math.min(sweep, (float) Math.toDegrees(set.getSliceSpace() / r));
                Path slice = new Path();
                slice.arcTo(outer, angle + gap / 2, sweep - gap);
                if (inner > 0) {
                    slice.arcTo(hole, angle + sweep - gap / 2, -(sweep - gap));
                } else {
                    slice.lineTo(cx, cy);
                }
                slice.close();
                paint.setColor(set.getColor(i));
                canvas.drawPath(slice, paint);
                angle += sweep;
            }
            if (drawHole && transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                paint.setStyle(Paint.Style.STROKE);
                float ringOuter = r * transparentCircleRadius / 100;
                paint.setStrokeWidth(ringOuter - inner);
                canvas.drawCircle(cx, cy, (ringOuter + inner) / 2, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            drawSliceTexts(canvas, set, total, cx, cy, (r + inner) / 2);
        }
        if (drawHole && Color.alpha(holeColor) > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            int width = (int) Math.max(1, (inner > 0 ? inner * 2 : r) * 0.9f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f + centerTextOffsetX, cy - layout.getHeight() / 2f + centerTextOffsetY);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, float cx, float cy, float textRadius) {
        paint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = (PieEntry) set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * maxAngle * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            String label = e.getLabel();
            if (drawEntryLabels && entryLabelTextSize > 0 && label != null && !label.isEmpty()) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize);
                canvas.drawText(label, x, y, paint);
                y += paint.getFontSpacing();
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize());
                float value = usePercentValues ? Math.abs(e.getValue()) / total * 100 : e.getValue();
                // This stub adds " %" itself when percent values are on, unlike the library, where
                // the formatter decides what text follows the number.
                canvas.drawText(set.getValueFormatter().getFormattedValue(value) + (usePercentValues ? " %" : ""), x, y, paint);
            }
            angle += sweep;
        }
    }

    /** A legend line per slice. */
    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            String label = ((PieEntry) set.getEntryForIndex(i)).getLabel();
            if (label != null && !label.isEmpty()) {
                labels.add(label);
                colors.add(set.getColor(i));
            }
        }
    }

    /** The slice under the point, its index as x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = data.getDataSet();
        float distance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
        float total = set == null ? 0 : total(set);
        if (total <= 0 || distance > radius() || distance < innerRadius()) {
            return null;
        }
        double touched = Math.toDegrees(Math.atan2(y - content.centerY(), x - content.centerX()));
        double fromStart = ((touched - rotationAngle) % 360 + 360) % 360;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.abs(set.getEntryForIndex(i).getY()) / total * maxAngle * phaseY;
            if (fromStart < end) {
                return new Highlight(i, 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        return data.getDataSet().getEntryForIndex((int) highlight.getX());
    }
}
