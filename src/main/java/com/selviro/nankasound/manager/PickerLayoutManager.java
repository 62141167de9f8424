package com.selviro.nankasound.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical wheel picker for a RecyclerView: it shows an odd number of rows, snaps a row to the
 * middle and reports that row as the picked position. Rows away from the middle are drawn smaller
 * and, with alpha on, fainter.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private static final int MAX_ITEM = 3;
    private static final float SCALE = 0.6f;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final boolean alpha;
    private RecyclerView recyclerView;

    private PickerLayoutManager(Context context, boolean alpha) {
        super(context, VERTICAL, false);
        this.alpha = alpha;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * The picker is MAX_ITEM rows high and padded by half of that above and below, so the first
     * and the last row can reach the middle.
     */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getItemCount() == 0 || recyclerView == null) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View child = recycler.getViewForPosition(0);
        // The row takes the picker's width spec and its own height, as a vertical list lays it out.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getMode(widthSpec),
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width, false),
                getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, lp.topMargin + lp.bottomMargin, lp.height, true));
        int itemHeight = child.getMeasuredHeight();
        recycler.recycleView(child);
        int padding = itemHeight * (MAX_ITEM / 2);
        recyclerView.setPadding(0, padding, 0, padding);
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemHeight * MAX_ITEM);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float distance = Math.min(1f, Math.abs(middle - childMiddle) / Math.max(1f, middle));
            float scale = 1f - (1f - SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (alpha) {
                child.setAlpha(scale);
            }
        }
    }

    /**
     * Adapter position of the row in the middle, 0 when nothing is laid out yet.
     */
    public int getPickedPosition() {
        View view = snapHelper.findSnapView(this);
        return view == null ? 0 : getPosition(view);
    }

    public static class Builder {

        private final Context context;
        private boolean alpha = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAlpha(boolean alpha) {
            this.alpha = alpha;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context, alpha);
        }
    }
}
