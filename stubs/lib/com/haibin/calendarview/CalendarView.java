// Stand-in for the CalendarView library's CalendarView (com.haibin:calendarview, not served here):
// only the members this app calls. Draws the month of the selected day, Monday first, and selects
// the day tapped; it starts on today.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's CalendarView, which is a FrameLayout that pages between months and weeks,
 * this stub is one plain View that draws only the month of the selected day, so the shown month
 * changes only through scrollToCalendar, never by a swipe.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK_DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar selected = new Calendar();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        selected.setYear(today.get(java.util.Calendar.YEAR));
        selected.setMonth(today.get(java.util.Calendar.MONTH) + 1);
        selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Calendar getSelectedCalendar() {
        return copy(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Shows and selects the given day (month from 1). */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        Calendar calendar = copy(year, month, day);
        if (month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
            if (selectListener != null) {
                // Here onCalendarOutOfRange fires only for a day that does not exist, such as
                // month 13 or 30 February; the library fires it for a day outside the range set on
                // the view with setRange.
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        boolean yearChanged = year != selected.getYear();
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (rows() + 1f);
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellW * (i + 0.5f), cellH / 2 + textOffset, paint);
        }
        int first = firstColumn();
        int days = daysInMonth(selected.getYear(), selected.getMonth());
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = cellW * (cell % 7 + 0.5f);
            float cy = cellH * (cell / 7 + 1.5f);
            if (day == selected.getDay()) {
                paint.setColor(Color.rgb(0x4E, 0xCD, 0xC4));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.45f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (rows() + 1f))) - 1;
            int day = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && column < 7 && day >= 1 && day <= daysInMonth(selected.getYear(), selected.getMonth())) {
                select(selected.getYear(), selected.getMonth(), day, true);
            }
        }
        return true;
    }

    /** Column of the month's first day, 0 for Monday. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(selected.getYear(), selected.getMonth() - 1, 1);
        return (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private int rows() {
        return (firstColumn() + daysInMonth(selected.getYear(), selected.getMonth()) + 6) / 7;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static Calendar copy(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}
