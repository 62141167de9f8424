// Stand-in for AndroidPicker's NumberWheelView (com.github.gzu-liyujiang.AndroidPicker, not served
// here): a WheelView of the whole numbers in a range, shown with two digits as time wheels show them.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NumberWheelView extends WheelView {
    private int min;

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the numbers min..max and keeps the selected number, moved into the range if needed. */
    public void setRange(int min, int max) {
        Object current = getCurrentItem();
        List<Integer> numbers = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            numbers.add(i);
        }
        this.min = min;
        setData(numbers);
        setDefaultValue(current == null ? min : (Integer) current);
    }

    /** Selects the given number, or the nearest end of the range. */
    public void setDefaultValue(int value) {
        setDefaultPosition(value - min);
    }

    @Override
    protected String formatItem(Object item) {
        return String.format(Locale.US, "%02d", (Integer) item);
    }
}
