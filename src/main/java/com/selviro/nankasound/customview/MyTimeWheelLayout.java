package com.selviro.nankasound.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.selviro.nankasound.R;

/**
 * The picker's time wheels laid out by the app's own my_wheel_picker_time, with the morning /
 * afternoon wheel showing texts the app chooses.
 */
public class MyTimeWheelLayout extends TimeWheelLayout {

    public MyTimeWheelLayout(Context context) {
        super(context);
    }

    public MyTimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.my_wheel_picker_time;
    }

    /**
     * The meridiem wheel shows am for its "AM" item and pm for its "PM" item.
     */
    public void setMinuteAMAndPMString(String am, String pm) {
        WheelView meridiemWheel = findViewById(R.id.wheel_picker_time_meridiem_wheel);
        meridiemWheel.setFormatter(item -> "AM".equalsIgnoreCase(item.toString()) ? am
                : "PM".equalsIgnoreCase(item.toString()) ? pm : item.toString());
    }
}
