/*
 * Draws a vertical slider whose thumb moves between minValue at the bottom and maxValue at the
 * top. A colored bar runs from the position of value zero to the thumb, and an optional value
 * readout sits below the track. XML attributes are read once in init, and onSizeChanged derives
 * trackAvailableHeight and zeroLineY from the current height. onDraw and the touch handler map
 * values to pixels through calculateThumbY and calculateValueFromThumbY, so those two must stay
 * inverses of each other. A drag starts only when ACTION_DOWN lands near the thumb and reports
 * values with isFromUser true, while setSliderValue reports them with false.
 */
package com.selviro.nankasound.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selviro.nankasound.R;

public class ThreeWaySliderView extends View {

    /**
     * Called after setSliderValue with isFromUser false and on every drag move with isFromUser
     * true; in both cases the value has already been clamped to the range.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value, boolean isFromUser);
    }

    /**
     * Receives true when a touch down grabs the thumb and false when that drag ends on up or
     * cancel.
     */
    public interface OnDragStateChangeListener {
        void onDragStateChange(boolean isDragging);
    }

    /**
     * Range defaults, replaced by XML attributes in init; calculateThumbY divides by maxValue -
     * minValue, so the two must differ.
     */
    private float minValue = -10.0f;
    private float maxValue = 10.0f;
    private float sliderDefaultValue = 0.0f;
    private Drawable sliderThumbDrawable = null;
    private String sliderLabelText = null;

    private String centerLabelText = null;
    private int trackColor = Color.LTGRAY;
    private float trackWidth = dpToPx(4);

    private int valueTextColor = Color.BLACK;
    private float valueTextSize = spToPx(12);

    private int zeroLineColor = Color.BLACK;
    private float zeroLineWidth = dpToPx(2);

    private int progressColor = 0xFF6532CB;
    /**
     * Holds exactly three colors when set through setGradientColors, matched in onDraw to stops at
     * 0, 0.5 and 1; the gradient is drawn only when both this and useGradient are set.
     */
    private int[] gradientColors = null;
    private boolean useGradient = false;

    private boolean showValueText = true;

    /**
     * Current value, kept within minValue..maxValue by every writer: init, setSliderValue and the
     * drag path.
     */
    private float sliderValue = 0.0f;
    private final float thumbRadius = dpToPx(12);
    private final float touchTolerance = dpToPx(16);
    /**
     * Measurement-only sizes: onMeasure uses desiredTrackRangeHeight and the two padding constants
     * to ask for a size, while drawing and hit testing use the view's real padding instead.
     */
    private final float desiredTrackRangeHeight = dpToPx(200);
    private final float valueTextPaddingBottom = dpToPx(20);
    private final float horizontalPadding = dpToPx(16);
    private final float verticalPadding = dpToPx(16);
    /**
     * Vertical travel of the thumb center in pixels, recomputed in onSizeChanged; it stays 0 until
     * the view has been sized.
     */
    private float trackAvailableHeight = 0.0f;
    /**
     * Y of the middle of the thumb travel, used only to center centerLabelText.
     */
    private float zeroLineY = 0.0f;
    private Paint trackPaint;
    private Paint zeroLinePaint;
    private Paint thumbPaint;
    private Paint valueTextPaint;
    private Paint progressPaint;
    private Paint centerTextPaint;
    /**
     * Set when ACTION_DOWN hits the thumb; touchOffsetY keeps the gap between finger and thumb
     * center so the thumb does not jump under the finger when a drag starts.
     */
    private boolean isDragging = false;
    private float touchOffsetY = 0.0f;
    private OnValueChangeListener onValueChangeListener;
    private OnDragStateChangeListener onDragStateChangeListener;

    public ThreeWaySliderView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ThreeWaySliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ThreeWaySliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.onDragStateChangeListener = listener;
    }

    public float getSliderValue() {
        return sliderValue;
    }

    /**
     * Clamps before storing, so setSliderValue(25) on a -10..10 range stores 10 and reports 10
     * with isFromUser false; the listener fires even when the value did not change.
     */
    public void setSliderValue(float value) {
        sliderValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(sliderValue, false);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The field initial values serve as defaults for every attribute, so an absent attribute
        // keeps them; the array must be recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThreeWaySliderView, defStyleAttr, 0);

        minValue = a.getFloat(R.styleable.ThreeWaySliderView_minValue, minValue);
        maxValue = a.getFloat(R.styleable.ThreeWaySliderView_maxValue, maxValue);
        sliderDefaultValue = a.getFloat(R.styleable.ThreeWaySliderView_sliderDefaultValue, sliderDefaultValue);
        sliderThumbDrawable = a.getDrawable(R.styleable.ThreeWaySliderView_sliderThumbDrawable);
        sliderLabelText = a.getString(R.styleable.ThreeWaySliderView_sliderLabelText);
        trackColor = a.getColor(R.styleable.ThreeWaySliderView_trackColor, trackColor);
        trackWidth = a.getDimension(R.styleable.ThreeWaySliderView_trackWidth, trackWidth);
        valueTextColor = a.getColor(R.styleable.ThreeWaySliderView_valueTextColor, valueTextColor);
        valueTextSize = a.getDimension(R.styleable.ThreeWaySliderView_valueTextSize, valueTextSize);
        zeroLineColor = a.getColor(R.styleable.ThreeWaySliderView_zeroLineColor, zeroLineColor);
        zeroLineWidth = a.getDimension(R.styleable.ThreeWaySliderView_zeroLineWidth, zeroLineWidth);

        progressColor = a.getColor(R.styleable.ThreeWaySliderView_progressColor, progressColor);
        centerLabelText = a.getString(R.styleable.ThreeWaySliderView_centerLabelText);
        showValueText = a.getBoolean(R.styleable.ThreeWaySliderView_showValueText, showValueText);

        a.recycle();

        // Clamps the XML default as well, so a default of 15 on a -10..10 range starts the slider
        // at 10.
        sliderValue = Math.max(minValue, Math.min(maxValue, sliderDefaultValue));

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // drawLine uses stroke width and cap even though the style is FILL, so the round caps
        // extend each end of the track by half of trackWidth.
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setAntiAlias(true);

        zeroLinePaint = new Paint();
        zeroLinePaint.setColor(zeroLineColor);
        zeroLinePaint.setStrokeWidth(zeroLineWidth);
        zeroLinePaint.setAntiAlias(true);

        thumbPaint = new Paint();
        // The fallback circle thumb uses a fixed color value rather than progressColor, so
        // setProgressColor does not recolor it.
        thumbPaint.setColor(0xFF6532CB);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);

        valueTextPaint = new Paint();
        valueTextPaint.setColor(valueTextColor);
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        valueTextPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Same width as the track so the progress bar covers it exactly.
        progressPaint.setStrokeWidth(trackWidth);
        progressPaint.setAntiAlias(true);

        centerTextPaint = new Paint();
        centerTextPaint.setColor(Color.WHITE);
        centerTextPaint.setTextSize(spToPx(12));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        centerTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With density 2, trackWidth 8 px and horizontalPadding 32 px give a desired width of 72
        // px; the desired height is 400 + 40 + 64 = 504 px when the value text is shown.
        int desiredWidth = (int) (trackWidth + horizontalPadding * 2);
        float labelHeight = showValueText ? valueTextPaddingBottom : 0;
        int desiredHeight = (int) (desiredTrackRangeHeight + labelHeight + verticalPadding * 2);

        int finalWidth, finalHeight;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                finalWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the desired size raised to the minimum width but never beyond the
                // parent's limit.
                finalWidth = Math.min(widthSize, Math.max(desiredWidth, getMinimumWidth()));
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                finalWidth = desiredWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                finalHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                finalHeight = Math.min(heightSize, Math.max(desiredHeight, getMinimumHeight()));
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                finalHeight = desiredHeight;
                break;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float labelHeight = showValueText ? valueTextPaddingBottom : 0;
        // Example: h 500, no padding, value text shown (40 px at density 2) and thumbRadius 24 px
        // give 500 - 40 - 48 = 412 px of travel, so zeroLineY is 206 + 24 = 230.
        trackAvailableHeight = h - getPaddingTop() - getPaddingBottom() - labelHeight - thumbRadius * 2;
        float centerYContentRelative = getPaddingTop() + trackAvailableHeight / 2;
        zeroLineY = centerYContentRelative + thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float contentRight = getWidth() - getPaddingRight();
        float labelHeight = showValueText ? valueTextPaddingBottom : 0;
        // paddingBottom holds a y coordinate here: the bottom of the content area minus the space
        // reserved for the value text.
        float paddingBottom = getHeight() - getPaddingBottom() - labelHeight;

        float centerX = paddingLeft + (contentRight - paddingLeft) / 2;

        float trackTop = paddingTop + thumbRadius;
        float trackBottom = paddingBottom - thumbRadius;
        canvas.drawLine(centerX, trackTop, centerX, trackBottom, trackPaint);

        // baseY is where value 0 sits (clamped into range), so the progress line grows upward for
        // positive values and downward for negative ones.
        float baseY = calculateThumbY(0.0f);
        float valueY = calculateThumbY(sliderValue);

        if (useGradient && gradientColors != null) {
            // The gradient runs from the thumb (first color) to the zero position (last color) and
            // is rebuilt on every draw because its thumb end moves.
            LinearGradient gradient = new LinearGradient(
                    centerX, valueY,
                    centerX, baseY,
                    gradientColors,
                    new float[]{0.0f, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP
            );
            progressPaint.setShader(gradient);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressColor);
        }

        canvas.drawLine(centerX, baseY, centerX, valueY, progressPaint);

        drawThumbAndValue(canvas, centerX, valueY, sliderValue, sliderThumbDrawable, sliderLabelText);

        if (centerLabelText != null) {
            float x = getWidth() / 2f;
            // Subtracting half of descent plus ascent (ascent is negative) puts the baseline where
            // the text's vertical middle lands on zeroLineY.
            float y = zeroLineY - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2;
            canvas.drawText(centerLabelText, x, y, centerTextPaint);
        }
    }

    /**
     * Draws the thumb at (centerX, centerY), then the rounded value at the bottom of the content
     * area, then the optional label just above the thumb.
     */
    private void drawThumbAndValue(Canvas canvas, float centerX, float centerY, float value, Drawable drawable, String label) {
        float drawWidth = thumbRadius * 2;
        float drawHeight = thumbRadius * 2;
        // A drawable thumb is thumbRadius*2 tall but 20 raw pixels narrower than that, with 10
        // taken from each side.
        float left = centerX - drawWidth / 2 + 10;
        float top = centerY - drawHeight / 2;
        float right = centerX + drawWidth / 2 - 10;
        float bottom = centerY + drawHeight / 2;

        if (drawable != null) {
            drawable.setBounds(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            drawable.draw(canvas);
        } else {
            canvas.drawCircle(centerX, centerY, thumbRadius, thumbPaint);
        }

        // The baseline is raised by the font descent so descenders stay above the bottom padding;
        // %.0f rounds, so 4.6 shows as 5.
        float textY = getHeight() - getPaddingBottom() - valueTextPaint.descent();
        String valueText = String.format("%.0f", value);
        if (showValueText) {
            canvas.drawText(valueText, centerX, textY, valueTextPaint);
        }

        if (label != null) {
            Paint.FontMetrics fontMetrics = valueTextPaint.getFontMetrics();
            // The baseline is lifted by the font's bottom metric so the lowest glyph pixels rest
            // on the thumb's top edge.
            float labelY = centerY - thumbRadius - fontMetrics.bottom;
            canvas.drawText(label, centerX, labelY, valueTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float centerX = getWidth() / 2f;
                float thumbY = calculateThumbY(sliderValue);
                // Hit test against a circle of radius thumbRadius + touchTolerance, which at
                // density 2 is 24 + 32 = 56 px around the thumb center; touches outside it fall
                // through to View's default handling.
                double distance = Math.sqrt((touchX - centerX) * (touchX - centerX) + (touchY - thumbY) * (touchY - thumbY));
                if (distance <= thumbRadius + touchTolerance) {
                    isDragging = true;
                    touchOffsetY = touchY - thumbY;
                    // Stops a scrolling parent from taking over the vertical drag; released again
                    // on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (onDragStateChangeListener != null) {
                        onDragStateChangeListener.onDragStateChange(true);
                    }
                    return true;
                }
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Subtracting the grab offset maps the finger back to a thumb center before
                    // converting it to a value.
                    float newThumbYCenter = touchY - touchOffsetY;
                    float newValue = calculateValueFromThumbY(newThumbYCenter);
                    sliderValue = newValue;
                    invalidate();
                    if (onValueChangeListener != null) {
                        onValueChangeListener.onValueChange(sliderValue, true);
                    }
                    return true;
                }
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    touchOffsetY = 0.0f;
                    if (onDragStateChangeListener != null) {
                        onDragStateChangeListener.onDragStateChange(false);
                    }
                }
                // Runs for every up or cancel, including ones that were not drags, and the event
                // is always consumed.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Maps a value to a thumb center y: with a -10..10 range and value 5, fraction 0.75 puts the
     * thumb three quarters of trackAvailableHeight above the lowest center, which lies thumbRadius
     * above the value-text area.
     */
    private float calculateThumbY(float value) {
        float clampedValue = Math.max(minValue, Math.min(maxValue, value));
        float fraction = (clampedValue - minValue) / (maxValue - minValue);
        float labelHeight = showValueText ? valueTextPaddingBottom : 0;
        float paddingBottom = getHeight() - getPaddingBottom() - labelHeight;
        return paddingBottom - thumbRadius - fraction * trackAvailableHeight;
    }

    /**
     * Inverse of calculateThumbY: y is clamped to the thumb travel, so dragging past either end
     * yields minValue or maxValue; a y at the middle gives fraction 0.5, which is 0 on a -10..10
     * range.
     */
    private float calculateValueFromThumbY(float thumbYCenter) {
        float paddingTop = getPaddingTop() + thumbRadius;
        float labelHeight = showValueText ? valueTextPaddingBottom : 0;
        float paddingBottom = getHeight() - getPaddingBottom() - labelHeight - thumbRadius;
        float clampedThumbY = Math.max(paddingTop, Math.min(paddingBottom, thumbYCenter));
        float fraction = 1 - (clampedThumbY - paddingTop) / trackAvailableHeight;
        return minValue + fraction * (maxValue - minValue);
    }

    /**
     * Used by field initializers, which run after the View constructor has returned.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Switches back to a solid color by turning the gradient off.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
        this.useGradient = false;
        this.gradientColors = null;
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Ignores null or any array whose length is not 3; the array is kept by reference rather than
     * copied, so later edits to it show on the next draw.
     */
    public void setGradientColors(int[] colors) {
        if (colors != null && colors.length == 3) {
            this.gradientColors = colors;
            this.useGradient = true;
            invalidate();
        }
    }

    /**
     * Calls onSizeChanged directly because adding or removing the value text changes
     * trackAvailableHeight and zeroLineY even when the view's size stays the same.
     */
    public void setShowValueText(boolean show) {
        if (this.showValueText != show) {
            this.showValueText = show;
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    public boolean isShowValueText() {
        return showValueText;
    }
}
