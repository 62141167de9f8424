/*
 * Supplies an AdapterView with one TextView per duration given in minutes, and tracks a single
 * selected position. setSelectedPosition and cancelSelected change that position and refresh every
 * view. getView draws the selected entry with a different background, and getSelectedDuration
 * reads the chosen value back.
 */
package com.selviro.nankasound.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selviro.nankasound.R;

import java.util.List;

/**
 * 时长选项适配器
 */
public class DurationOptionAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> durationOptions;
    /**
     * -1 means nothing is selected; getSelectedDuration treats any position outside the list the
     * same way.
     */
    private int selectedPosition = -1;

    public DurationOptionAdapter(Context context, List<Integer> durationOptions) {
        this.context = context;
        this.durationOptions = durationOptions;
    }

    @Override
    public int getCount() {
        return durationOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return durationOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        
        // New TextViews get 16-pixel padding and centered text; recycled views keep those settings
        // and only have their text and background updated below.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setPadding(16, 16, 16, 16);
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.duration_option_background);
        } else {
            textView = (TextView) convertView;
        }

        int duration = durationOptions.get(position);
        textView.setText(formatDuration(duration));

        // 设置选中状态
        if (position == selectedPosition) {
            // Both branches set the background explicitly, because a recycled view may still carry
            // the selected background from another position.
            textView.setSelected(true);
            textView.setBackgroundResource(R.drawable.duration_option_selected_background);
        } else {
            textView.setSelected(false);
            textView.setBackgroundResource(R.drawable.duration_option_background);
        }

        return textView;
    }

    /**
     * 格式化时长显示
     */
    private String formatDuration(int minutes) {
        // Durations under an hour show minutes only; longer ones show hours plus any leftover
        // minutes. For example, 45 gives 45分钟, 90 gives 1小时30分钟 and 120 gives 2小时.
        if (minutes < 60) {
            return minutes + "分钟";
        } else {
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            if (remainingMinutes > 0) {
                return hours + "小时" + remainingMinutes + "分钟";
            } else {
                return hours + "小时";
            }
        }
    }

    /**
     * 设置选中项
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged redraws every row, so the old selection loses its highlight.
        notifyDataSetChanged();
    }

    /**
     * 取消选中项
     */
    public void cancelSelected() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的时长（分钟）
     */
    public int getSelectedDuration() {
        // Returns 0 when nothing is selected or when the stored position is out of range for the
        // current list.
        if (selectedPosition >= 0 && selectedPosition < durationOptions.size()) {
            return durationOptions.get(selectedPosition);
        }
        return 0;
    }
}
