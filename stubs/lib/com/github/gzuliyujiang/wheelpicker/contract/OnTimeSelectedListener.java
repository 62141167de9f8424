// Stand-in for AndroidPicker's OnTimeSelectedListener (com.github.gzu-liyujiang.AndroidPicker, not served here).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
