// Stand-in for AndroidPicker's WheelView (com.github.gzu-liyujiang.AndroidPicker, not served here):
// only the members this app and the picker layouts call. A vertical wheel of items: dragging moves
// it, and the row in the middle is the selection, reported when the finger lifts.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnWheelSelectedListener {
        void onWheelSelected(WheelView view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> data = new ArrayList<>();
    private int position;
    private int positionAtDown;
    private float dragOffset;
    private float lastY;
    private int visibleItemCount = 5;
    private boolean cyclicEnabled;
    private boolean curtainEnabled;
    private int curtainColor = 0x88FFFFFF;
    private int curtainCorner;
    private float curtainRadius;
    private boolean atmosphericEnabled;
    private boolean indicatorEnabled = true;
    private boolean selectedTextBold;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private float textSize;
    private float selectedTextSize;
    private OnWheelSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = selectedTextSize = 15 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        position = Math.max(0, Math.min(position, data.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setDefaultPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentPosition() {
        return position;
    }

    /** The selected item, null while the wheel has no data. */
    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(position);
    }

    public void setOnWheelSelectedListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setCyclicEnabled(boolean enabled) {
        cyclicEnabled = enabled;
        invalidate();
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    /** 0 draws square corners; any other corner mode rounds all four by the curtain radius. */
    public void setCurtainCorner(int corner) {
        curtainCorner = corner;
        invalidate();
    }

    public void setCurtainRadius(float radius) {
        curtainRadius = radius;
        invalidate();
    }

    public void setAtmosphericEnabled(boolean enabled) {
        atmosphericEnabled = enabled;
        invalidate();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        requestLayout();
    }

    public void setSelectedTextSize(float size) {
        selectedTextSize = size;
        requestLayout();
    }

    protected String formatItem(Object item) {
        return String.valueOf(item);
    }

    private float itemHeight() {
        return Math.max(textSize, selectedTextSize) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        // Width is whatever the parent offers (getDefaultSize gives the spec size under
        // wrap_content or match_parent), while AndroidPicker's WheelView measures its width from
        // the widest item text.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        if (curtainEnabled) {
            paint.setColor(curtainColor);
            float r = curtainCorner == 0 ? 0 : curtainRadius;
            canvas.drawRoundRect(0, cy - h / 2, getWidth(), cy + h / 2, r, r, paint);
        }
        if (indicatorEnabled) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
            canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        }
        if (data.isEmpty()) {
            return;
        }
        int half = visibleItemCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = position + k;
            if (cyclicEnabled) {
                index = Math.floorMod(index, data.size());
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + k * h + dragOffset;
            boolean selected = Math.abs(y - cy) < h / 2;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setFakeBoldText(selected && selectedTextBold);
            paint.setColor(selected ? selectedTextColor : textColor);
            if (atmosphericEnabled) {
                paint.setAlpha((int) (255 * Math.max(0.2f, 1 - Math.abs(y - cy) / (half * h))));
            }
            canvas.drawText(formatItem(data.get(index)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                positionAtDown = position;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by one row shows the item before, dragging up the item after.
                while (dragOffset > h / 2 && move(-1)) {
                    dragOffset -= h;
                }
                while (dragOffset < -h / 2 && move(1)) {
                    dragOffset += h;
                }
                if (!cyclicEnabled && ((position == 0 && dragOffset > 0) || (position == data.size() - 1 && dragOffset < 0))) {
                    dragOffset = 0;
                }
                invalidate();
                break;
            // On release this stub drops the drag offset and reports the row already in the middle
            // at once, while AndroidPicker's WheelView flings on with the finger's speed and
            // reports the selection only after the scroll settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (position != positionAtDown && listener != null) {
                    listener.onWheelSelected(this, position);
                }
                break;
        }
        return true;
    }

    private boolean move(int step) {
        if (data.isEmpty()) {
            return false;
        }
        int next = position + step;
        if (cyclicEnabled) {
            next = Math.floorMod(next, data.size());
        } else if (next < 0 || next >= data.size()) {
            return false;
        }
        position = next;
        return true;
    }
}
