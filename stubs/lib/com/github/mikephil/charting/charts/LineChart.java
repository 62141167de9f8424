// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served here):
// draws each data set as a polyline (straight or horizontal-bezier), with its fill, circles, values
// and the tapped entry's highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws every data set's path with its fill, circles, values and highlight lines; in this stub
 * every mode except HORIZONTAL_BEZIER, stepped and cubic included, is drawn with straight
 * segments, unlike the library, which draws each mode its own way.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (count == 0) {
                continue;
            }
            YAxis axis = axisFor(set.getAxisDependency());
            float[] px = new float[count];
            float[] py = new float[count];
            Path line = new Path();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                px[j] = xPixel(e.getX());
                py[j] = axis.toPixel(e.getY() * phaseY, content.bottom, content.top);
                if (j == 0) {
                    line.moveTo(px[j], py[j]);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float midX = (px[j - 1] + px[j]) / 2;
                    line.cubicTo(midX, py[j - 1], midX, py[j], px[j], py[j]);
                } else {
                    line.lineTo(px[j], py[j]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px[count - 1], content.bottom);
                fill.lineTo(px[0], content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    // Without a drawable, this stub fills with the line's first colour at alpha 85
                    // and ignores the set's fill colour, unlike the library, which uses the fill
                    // colour.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < count; j++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px[j], py[j], set.getCircleRadius(), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px[j], py[j], set.getCircleRadius() / 2, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    String value = set.getValueFormatter().getFormattedValue(set.getEntryForIndex(j).getY());
                    canvas.drawText(value, px[j], py[j] - 5 * density, paint);
                }
            }
            Entry marked = highlighted != null && highlighted.getDataSetIndex() == i ? getEntryForHighlight(highlighted) : null;
            if (marked != null && set.isHighlightEnabled() && set.isDrawHighlightIndicatorsEnabled()) {
                float x = xPixel(marked.getX());
                float y = axis.toPixel(marked.getY() * phaseY, content.bottom, content.top);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(set.getHighLightColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
    }
}
