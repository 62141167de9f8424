/*
 * Draws a horizontal row of equal segments colored by how far playback has reached. Segments whose
 * end time is at or before the progress time use the complete color, the segment containing the
 * progress time uses the progress color, and later segments use the unstarted color. Callers set
 * the total time, progress time and segment count through the setters, and each setter only
 * triggers a redraw.
 */
package com.selviro.nankasound.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * @desc 播放进度条
 */
public class TimeLineProgressBar extends View {

    // 画笔对象
    private Paint mPaint;
    // 高度
    private int mHeight;
    // 间隔宽度
    private int mIntervalWidth;
    // 总时间
    private int mTotalTime;
    // 进度时间
    private int mProgressTime;
    // 间隔个数
    private int mIntervalCount;
    // 完全完成颜色
    private int mColorComplete;
    // 进度部分颜色
    private int mColorProgress;
    // 未开始部分颜色
    private int mColorUnstarted;

    public TimeLineProgressBar(Context context) {
        this(context, null);
    }

    public TimeLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mHeight = 50; // 可以根据实际需求修改

        mColorComplete = Color.YELLOW;
        mColorProgress = Color.YELLOW;
        mColorUnstarted = Color.GRAY;
    }

    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
        invalidate();
    }

    public void setProgressTime(int progressTime) {
        mProgressTime = progressTime;
        invalidate();
    }

    public void setIntervalCount(int intervalCount) {
        mIntervalCount = intervalCount;
        invalidate();
    }

    public void setCompleteColor(int colorComplete) {
        mColorComplete = colorComplete;
        invalidate();
    }

    public void setProgressColor(int colorProgress) {
        mColorProgress = colorProgress;
        invalidate();
    }

    public void setUnstartedColor(int colorUnstarted) {
        mColorUnstarted = colorUnstarted;
        invalidate();
    }

    public void setHeight(int height) {
        mHeight = height;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the width from the spec whatever its mode, and the height from mHeight, which is
        // 50 px unless setHeight was called.
        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 间隔个数未设置时不绘制
        if (mIntervalCount <= 0) {
            return;
        }

        // Integer division: a width of 1000 with 4 segments gives 250 px each.
        mIntervalWidth = getMeasuredWidth() / mIntervalCount;

        for (int i = 0; i < mIntervalCount; i++) {
            int left = i * mIntervalWidth;
            int right = left + mIntervalWidth;

            // 计算该间隔的时间范围
            int intervalTime = mTotalTime / mIntervalCount;
            // Segment i covers times from intervalTime*i to intervalTime*(i+1); with a total of 60
            // and 4 segments, each spans 15.
            int intervalEndTime = intervalTime * (i + 1);

            // With progress 20, segment 0 ends at 15 and is complete, segment 1 spans 15 to 30 and
            // gets the progress color, and segments 2 and 3 stay unstarted.
            if (intervalEndTime <= mProgressTime) {
                // 完全完成
                mPaint.setColor(mColorComplete);
            } else if (intervalEndTime > mProgressTime && intervalEndTime - intervalTime <= mProgressTime) {
                // 进度部分
                mPaint.setColor(mColorProgress);
            } else {
                // 未开始
                mPaint.setColor(mColorUnstarted);
            }
            canvas.drawRect(left, 0, right, mHeight, mPaint);
        }
    }
}
