// Stand-in for AndroidPicker's TimeWheelLayout (com.github.gzu-liyujiang.AndroidPicker, not served
// here): only the members this app calls. Hour and minute wheels with their labels, kept inside the
// range set; the second and meridiem wheels exist but are hidden (24-hour mode without seconds).
// A subclass layout (provideLayoutRes) may hold the wheels under the library's ids
// wheel_picker_time_{hour,minute,second}_{wheel,label} and wheel_picker_time_meridiem_wheel.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Hour and minute wheels kept within start..end, fixed in 24-hour mode without seconds; the
 * library's class also offers other time modes, such as 12-hour or with seconds.
 */
public class TimeWheelLayout extends BaseWheelLayout {
    protected NumberWheelView hourWheelView;
    protected NumberWheelView minuteWheelView;
    protected NumberWheelView secondWheelView;
    protected WheelView meridiemWheelView;
    protected TextView hourLabelView;
    protected TextView minuteLabelView;
    protected TextView secondLabelView;
    private TimeEntity startValue;
    private TimeEntity endValue;
    private OnTimeSelectedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit(Context context) {
        hourWheelView = find("wheel_picker_time_hour_wheel", new NumberWheelView(context, null));
        hourLabelView = find("wheel_picker_time_hour_label", new TextView(context));
        minuteWheelView = find("wheel_picker_time_minute_wheel", new NumberWheelView(context, null));
        minuteLabelView = find("wheel_picker_time_minute_label", new TextView(context));
        secondWheelView = find("wheel_picker_time_second_wheel", new NumberWheelView(context, null));
        secondLabelView = find("wheel_picker_time_second_label", new TextView(context));
        meridiemWheelView = find("wheel_picker_time_meridiem_wheel", new WheelView(context, null));
        // Always hidden in this stub, which has no setTimeMode; in the library the chosen time
        // mode decides whether the second and meridiem wheels show.
        secondWheelView.setVisibility(GONE);
        secondLabelView.setVisibility(GONE);
        meridiemWheelView.setVisibility(GONE);
        setRange(TimeEntity.target(0, 0, 0), TimeEntity.target(23, 59, 59));
    }

    /** The view with this library id in the subclass layout, else the given one added in order. */
    private <T extends View> T find(String idName, T created) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        T found = id == 0 ? null : findViewById(id);
        if (found != null) {
            return found;
        }
        boolean wheel = created instanceof WheelView;
        addView(created, new LayoutParams(wheel ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, wheel ? 1 : 0));
        return created;
    }

    @Override
    protected List<WheelView> provideStyleViews() {
        return Arrays.asList(hourWheelView, minuteWheelView, secondWheelView, meridiemWheelView);
    }

    public void setTimeLabel(CharSequence hour, CharSequence minute, CharSequence second) {
        hourLabelView.setText(hour);
        minuteLabelView.setText(minute);
        secondLabelView.setText(second);
    }

    /** Times outside start..end can't be selected; the selection moves inside if needed. */
    public void setRange(TimeEntity startValue, TimeEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        hourWheelView.setRange(startValue.getHour(), endValue.getHour());
        updateMinuteAndSecondRange();
    }

    public void setDefaultValue(TimeEntity time) {
        hourWheelView.setDefaultValue(time.getHour());
        updateMinuteAndSecondRange();
        minuteWheelView.setDefaultValue(time.getMinute());
        updateMinuteAndSecondRange();
        secondWheelView.setDefaultValue(time.getSecond());
    }

    private void updateMinuteAndSecondRange() {
        int hour = getSelectedHour();
        minuteWheelView.setRange(hour == startValue.getHour() ? startValue.getMinute() : 0,
                hour == endValue.getHour() ? endValue.getMinute() : 59);
        int minute = getSelectedMinute();
        boolean atStart = hour == startValue.getHour() && minute == startValue.getMinute();
        boolean atEnd = hour == endValue.getHour() && minute == endValue.getMinute();
        secondWheelView.setRange(atStart ? startValue.getSecond() : 0, atEnd ? endValue.getSecond() : 59);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (view == hourWheelView || view == minuteWheelView) {
            updateMinuteAndSecondRange();
        }
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(getSelectedHour(), getSelectedMinute(), getSelectedSecond());
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        onTimeSelectedListener = listener;
    }

    public TextView getHourLabelView() {
        return hourLabelView;
    }

    public TextView getMinuteLabelView() {
        return minuteLabelView;
    }

    public int getSelectedHour() {
        return (Integer) hourWheelView.getCurrentItem();
    }

    public int getSelectedMinute() {
        return (Integer) minuteWheelView.getCurrentItem();
    }

    public int getSelectedSecond() {
        return (Integer) secondWheelView.getCurrentItem();
    }
}
