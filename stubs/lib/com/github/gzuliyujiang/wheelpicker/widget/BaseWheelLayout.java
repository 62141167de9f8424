// Stand-in for AndroidPicker's BaseWheelLayout (com.github.gzu-liyujiang.AndroidPicker, not served
// here): only the members this app calls. A row of wheels; the style setters apply to each of them.
// A subclass may give its own layout (provideLayoutRes), set up its wheels in onInit and hear the
// wheels' selections in onWheelSelected.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public abstract class BaseWheelLayout extends LinearLayout implements WheelView.OnWheelSelectedListener {

    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int layout = provideLayoutRes();
        if (layout != 0) {
            inflate(context, layout, this);
        }
        onInit(context);
        for (WheelView view : provideStyleViews()) {
            view.setOnWheelSelectedListener(this);
        }
    }

    /** A layout to inflate into this view before onInit, or 0 to build the wheels in code. */
    protected int provideLayoutRes() {
        return 0;
    }

    /** Runs from the constructor: finds or creates the wheels. */
    protected abstract void onInit(Context context);

    protected abstract List<WheelView> provideStyleViews();

    @Override
    public void onWheelSelected(WheelView view, int position) {
    }

    public void setVisibleItemCount(int count) {
        for (WheelView view : provideStyleViews()) {
            view.setVisibleItemCount(count);
        }
    }

    public void setCyclicEnabled(boolean enabled) {
        for (WheelView view : provideStyleViews()) {
            view.setCyclicEnabled(enabled);
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        for (WheelView view : provideStyleViews()) {
            view.setIndicatorEnabled(enabled);
        }
    }

    public void setCurtainEnabled(boolean enabled) {
        for (WheelView view : provideStyleViews()) {
            view.setCurtainEnabled(enabled);
        }
    }

    public void setCurtainColor(int color) {
        for (WheelView view : provideStyleViews()) {
            view.setCurtainColor(color);
        }
    }

    public void setCurtainCorner(int corner) {
        for (WheelView view : provideStyleViews()) {
            view.setCurtainCorner(corner);
        }
    }

    public void setCurtainRadius(float radius) {
        for (WheelView view : provideStyleViews()) {
            view.setCurtainRadius(radius);
        }
    }

    public void setAtmosphericEnabled(boolean enabled) {
        for (WheelView view : provideStyleViews()) {
            view.setAtmosphericEnabled(enabled);
        }
    }

    public void setSelectedTextBold(boolean bold) {
        for (WheelView view : provideStyleViews()) {
            view.setSelectedTextBold(bold);
        }
    }

    public void setTextColor(int color) {
        for (WheelView view : provideStyleViews()) {
            view.setTextColor(color);
        }
    }

    public void setSelectedTextColor(int color) {
        for (WheelView view : provideStyleViews()) {
            view.setSelectedTextColor(color);
        }
    }

    public void setTextSize(float size) {
        for (WheelView view : provideStyleViews()) {
            view.setTextSize(size);
        }
    }

    public void setSelectedTextSize(float size) {
        for (WheelView view : provideStyleViews()) {
            view.setSelectedTextSize(size);
        }
    }
}
