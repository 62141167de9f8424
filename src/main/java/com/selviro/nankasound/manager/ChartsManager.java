/*
 * Drives an MPAndroidChart LineChart that shows one series of integer samples over a fixed row of
 * x positions. The constructor first styles the chart and installs an empty LineData. It then adds
 * dataset 0, a placeholder line of maxXCount points at mMinValue - 10, which lies below the left
 * axis minimum of 0. setData rebuilds dataset 1 from the given list and raises the left axis
 * maximum when a sample exceeds it. setPlaceholderData must run after setLineChartStyle, because
 * without that LineData getData() is null and no placeholder is added.
 */
package com.selviro.nankasound.manager;

import android.graphics.Color;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selviro.nankasound.R;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class ChartsManager {
    private LineChart mLineChart;
    private int maxXCount;
    private float mMinValue = 0;
    /**
     * Left axis maximum: it starts at maxY and only grows in setData, never shrinking back.
     */
    private float mMaxValue;
    /**
     * Stays true until the first setData, which plays the entry animation once.
     */
    private boolean flag=true;
    public ChartsManager(LineChart lineChart,int maxXCount,int maxY) {
        mLineChart = lineChart;
        this.maxXCount = maxXCount;
        this.mMaxValue = maxY;
        setLineChartStyle();
        setPlaceholderData();
    }

    private void setPlaceholderData() {
        LineData data = mLineChart.getData();
        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);
            if (set == null) {
                set = createLineDataSet(true, R.color.b3ffc904);
                data.addDataSet(set);
            }
            // The x values come from the set's growing entry count, so they run from 0 to
            // maxXCount - 1; BarEntry serves here as a plain Entry.
            for (int i = 0; i < maxXCount; i++) {
                data.addEntry(new BarEntry(set.getEntryCount(), mMinValue-10), 0);
            }
            data.notifyDataChanged();
            mLineChart.notifyDataSetChanged();

            mLineChart.moveViewToX(0);
        }
    }

    private void setLineChartStyle(){
        // 基本设置
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        mLineChart.setDrawBorders(false);
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);

        LineData lineData = new LineData();

        mLineChart.setData(lineData);

        Legend l = mLineChart.getLegend();
        l.setEnabled(false);

        // X轴设置
        XAxis xAxis = mLineChart.getXAxis();
        // Asks for maxXCount labels without forcing that exact count, so the axis may compute
        // fewer positions; MyXAxisFormatter labels by slot within those positions.
        xAxis.setLabelCount(maxXCount, false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(ColorUtils.getColor(R.color.gray));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setGridLineWidth(1);
        xAxis.setGridColor(R.color.gray);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setValueFormatter(new MyXAxisFormatter());
        xAxis.setEnabled(true);

        // Y轴设置（左侧）
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(ColorUtils.getColor(R.color.gray));
        leftAxis.setAxisMaximum(mMaxValue);
        leftAxis.setAxisMinimum(mMinValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setEnabled(true);
        // Values of 1000 and above are shown in thousands with one decimal, so 1530 becomes 1.53
        // and prints as 1.5k. Smaller values are rounded to whole numbers, so 99.6 prints as 100.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (value >= 1000) {
                    return new DecimalFormat("#.0").format(Math.round(value) / 1000F) + "k";
                } else {
                    return String.valueOf(Math.round(value));
                }
            }
        });
        leftAxis.setLabelCount(6, false);

        // Y轴设置（右侧）
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    public void setData(List<Integer> ppgArray) {

        // This runs before the null check below, so ppgArray must be non-null and non-empty or
        // Collections.max throws. With the axis at 100, a list whose maximum is 150 raises the
        // axis to 150; a later list with maximum 80 leaves it at 150.
        int maxValue = Collections.max(ppgArray);
        if (maxValue > 0 && maxValue > mMaxValue) {
            mMaxValue = maxValue;
            mLineChart.getAxisLeft().setAxisMaximum(mMaxValue);
        }

        LineData data = mLineChart.getData();
        if (data != null) {
            // Index 1 is the real data and index 0 the placeholder. The old set is removed and
            // addDataSet appends a fresh one, which lands at index 1 again because only the
            // placeholder remains. Each call therefore redraws the whole list from x = 0 rather
            // than appending to it.
            ILineDataSet set = data.getDataSetByIndex(1);

            // 清除现有真实数据
            if (set != null) {
                set.clear(); // 清空数据点
                data.removeDataSet(1); // 移除数据集
            }

            // 创建新的数据集
            set = createLineDataSet(false, R.color.ffc904);
            data.addDataSet(set);

            // 添加新数据
            if (ppgArray != null) {
                for (int i = 0; i < ppgArray.size(); i++) {
                    data.addEntry(new BarEntry(set.getEntryCount(), ppgArray.get(i)), 1);
                }
            }

            // 通知数据变化并更新图表
            data.notifyDataChanged();
            mLineChart.notifyDataSetChanged();
            mLineChart.moveViewToX(0);

            // 仅首次设置数据时播放动画
            if (flag) {
                mLineChart.animateX(900, Easing.EaseInOutBack);
                flag = false;
            }
        }
    }

    /**
     * color is a color resource id, turned into a color int here. lastData set to true marks the
     * placeholder, which gets no fill, while the data line gets the charts_fill drawable under it.
     * Circles and values are turned off, so the circle settings only show if those are turned on.
     */
    private ILineDataSet createLineDataSet(boolean lastData, int color) {

        color = ColorUtils.getColor(color);

        LineDataSet set = new LineDataSet(
                null,
                ""
        );
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        set.setLineWidth(2f);
        set.setValueTextColor(ColorUtils.getColor(R.color.ffc904));
        set.setValueTextSize(9f);
        if (!lastData) {
            set.setFillDrawable(ResourceUtils.getDrawable(R.drawable.charts_fill));
            set.setDrawFilled(true);
        }

        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setCircleColor(color);
        set.setDrawCircleHole(false);
        set.setCircleRadius(5f);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setHighlightEnabled(true);
        set.setDrawHighlightIndicators(true); // 启用高亮指示线
        set.setHighLightColor(Color.RED);
        return set;
    }

    private String[] getXTexts() {
        // 返回X轴文本数组
        return new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    }


    /**
     * An inner class, not a static one, because it reads getXTexts from the enclosing manager. It
     * labels by the slot where value sits in axis.mEntries, not by the value itself; a value that
     * is not found falls back to slot 0.
     */
    public class MyXAxisFormatter extends ValueFormatter {
        String[] xTexts;

        public MyXAxisFormatter() {
            xTexts = getXTexts();
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            int valueIndex = 0;
            for (int i = 0; i < axis.mEntries.length; i++) {
                if (axis.mEntries[i] == value) {
                    valueIndex = i;
                    break;
                }
            }
            // 只显示第一个及每第5个标签
            if (valueIndex <= 0 || (valueIndex + 1) % 5 == 0)
                return valueIndex < 0 || valueIndex >= xTexts.length ? "" : xTexts[valueIndex];
            return "";
        }
    }
}
