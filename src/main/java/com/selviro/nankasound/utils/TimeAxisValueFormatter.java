package com.selviro.nankasound.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.selviro.nankasound.data.SleepDetectionInfo;
import com.selviro.nankasound.data.SleepDetectionItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Labels the sleep timeline's x axis, whose values are item indexes, with the clock time (HH:mm)
 * of the item at that index. Without data, or outside the items, the label is empty.
 */
public class TimeAxisValueFormatter extends ValueFormatter {
    private final SleepDetectionInfo sleepDetectionInfo;
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public TimeAxisValueFormatter(SleepDetectionInfo sleepDetectionInfo) {
        this.sleepDetectionInfo = sleepDetectionInfo;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        if (sleepDetectionInfo == null || sleepDetectionInfo.getSleepDetectionItems() == null) {
            return "";
        }
        List<SleepDetectionItem> items = sleepDetectionInfo.getSleepDetectionItems();
        int index = Math.round(value);
        if (index < 0 || index >= items.size()) {
            return "";
        }
        return format.format(new Date(items.get(index).getTimestamp()));
    }
}
