/*
 * Draws a divider after each child of a RecyclerView laid out in a line, either as a solid
 * rectangle painted in a color or by stretching a Drawable. The constructors choose the mode by
 * setting either mPaint or mDivider and leaving the other null. onDraw checks mDivider to pick the
 * drawable path or the color path, and then dispatches on orientation. getItemOffsets reserves
 * space of the same thickness below each item (vertical) or to its right (horizontal), and the
 * draw methods paint into that space.
 */
package com.selviro.nankasound.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_HEIGHT_DP = 1;

    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    /**
     * Shorthand for the color constructor with the last divider hidden.
     */
    public RecycleViewDivider(Context context, int orientation, int height,
                       int color) {
        this(context, orientation, height, color, false);
    }

    /**
     * 水平/垂直RecyclerView分割线构造函数
     * @param context   上下文
     * @param orientation 布局方向
     * @param height  分割线的高度
     * @param color   分割线的颜色
     */
    public RecycleViewDivider(Context context, int orientation, int height,
                       int color, boolean showlastDivider) {
        mOrientation = orientation;
        showLastDivider = showlastDivider;
        mPaint = new Paint();
        mPaint.setColor(color);

        // if height <= 0, use the default height
        if (height <= 0) {
            mPaint.setStrokeWidth(DEFAULT_HEIGHT_DP);
        } else {
            // The stroke width serves as the divider thickness in pixels for both drawing and item
            // offsets; for example, height 2 gives a 2-pixel gap.
            mPaint.setStrokeWidth(height);
        }

        // A null drawable is what makes onDraw and getItemOffsets use the paint.
        mDivider = null;
    }

    private final int mOrientation;
    private final Drawable mDivider;

    private final Paint mPaint;

    /**
     * When false, the draw loops skip the last attached child, so no line is drawn under the final
     * visible row, although its offset space is still reserved.
     */
    private final boolean showLastDivider;

    private final Rect mBounds = new Rect();

    /**
     * 水平/垂直RecyclerView分割线构造函数
     * @param context 上下文
     * @param orientation 布局方向
     * @param drawable    分割线的Drawable
     */
    public RecycleViewDivider(Context context, int orientation, Drawable drawable) {
        this(context, orientation, drawable, false);
    }

    /**
     * 水平/垂直RecyclerView分割线构造函数
     * @param context 上下文
     * @param orientation 布局方向
     * @param drawable    分割线的Drawable
     */
    public RecycleViewDivider(Context context, int orientation, Drawable drawable, boolean showlastDivider) {
        mOrientation = orientation;
        mDivider = drawable;
        showLastDivider = showlastDivider;
        // With mPaint null, this mode relies on the drawable for both drawing and offsets.
        mPaint = null;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null) return;
        // 绘制分割线
        if (mDivider != null) {
            drawWithDrawable(c, parent);
        } else {
            drawWithColor(c, parent);
        }
    }

    /**
     * 用颜色绘制分割线
     * @param c       用于绘制分割线的{@link Canvas}
     * @param parent  调用分割线的{@link RecyclerView}
     */
    private void drawWithColor(Canvas c, RecyclerView parent) {
        // Any orientation other than LinearLayoutManager.VERTICAL is drawn as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVerticalWithColor(c, parent);
        } else {
            drawHorizontalWithColor(c, parent);
        }
    }

    /**
     * 用Drawable绘制分割线
     * @param c       用于绘制分割线的{@link Canvas}
     * @param parent  调用分割线的{@link RecyclerView}
     */
    private void drawWithDrawable(Canvas c, RecyclerView parent) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVerticalWithDrawable(c, parent);
        } else {
            drawHorizontalWithDrawable(c, parent);
        }
    }

    /**
     * 垂直方向分割线(设置颜色)
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private void drawVerticalWithColor(Canvas canvas, RecyclerView parent) {
        // 分割线左侧
        final int left = parent.getPaddingLeft();
        // Lines span the list's width inside its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            // The check is against the last attached child, which is the last visible row and not
            // necessarily the last adapter item.
            if (!showLastDivider && i == childSize - 1) {
                break;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts just below the child's bottom margin and is as tall as the stroke
            // width; for example, a child bottom of 100, a margin of 4 and a stroke of 2 give a
            // rectangle from 104 to 106.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + (int) mPaint.getStrokeWidth();
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 水平方向分割线（设置颜色）
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private void drawHorizontalWithColor(Canvas canvas, RecyclerView parent) {
        // 分割线顶部
        final int top = parent.getPaddingTop();
        // 分割线底部
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            if (!showLastDivider && i == childSize - 1) {
                break;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical case along x: a child right edge of 200, a right margin of 0
            // and a stroke of 1 give a column from 200 to 201 that spans the padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + (int) mPaint.getStrokeWidth();
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * 垂直方向分割线（设置Drawable）
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private void drawVerticalWithDrawable(Canvas canvas, RecyclerView parent) {
        parent.getDrawingRect(mBounds);
        // 分割线左侧
        final int left = parent.getPaddingLeft();
        // 分割线右侧
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            if (!showLastDivider && i == childSize - 1) {
                break;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            // The drawable's intrinsic height sets the line thickness, which matches the offset
            // reserved in getItemOffsets.
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * 水平方向分割线（设置Drawable）
     *
     * @param canvas Canvas
     * @param parent RecyclerView
     */
    private void drawHorizontalWithDrawable(Canvas canvas, RecyclerView parent) {
        parent.getDrawingRect(mBounds);
        // 分割线顶部
        final int top = parent.getPaddingTop();
        // 分割线底部
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            if (!showLastDivider && i == childSize - 1) {
                break;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            // Here the thickness comes from the drawable's intrinsic width.
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge (vertical) or the right edge (horizontal) gets an inset, equal to
        // the divider thickness, and every item gets it regardless of showLastDivider.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            final Drawable drawable = mDivider;
            outRect.set(0, 0, 0, drawable != null ? drawable.getIntrinsicHeight() : (int) mPaint.getStrokeWidth());
        } else {
            final Drawable drawable = mDivider;
            outRect.set(0, 0, drawable != null ? drawable.getIntrinsicWidth() : (int) mPaint.getStrokeWidth(), 0);
        }
    }
}
