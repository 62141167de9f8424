package com.selviro.nankasound.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.nankasound.R;

import java.util.Arrays;

/**
 * The picker's time wheels laid out by the app's own my_wheel_picker_time, with the morning /
 * afternoon wheel showing texts the app chooses.
 */
public class MyTimeWheelLayout extends TimeWheelLayout {

    public MyTimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.my_wheel_picker_time;
    }

    /**
     * The two items of the meridiem wheel: am first, then pm.
     */
    public void setMinuteAMAndPMString(String am, String pm) {
        meridiemWheelView.setData(Arrays.asList(am, pm));
    }
}
