/*
 * Lists sleep monitoring records and tracks a single selected row by its adapter index. Each row
 * shows the start and end clock times and a duration in hours and minutes. A small indicator
 * appears on the selected row. Tapping a row moves the selection, rebinds the old and new rows,
 * and passes the record to the listener. Replacing the data with setSleepRecords clears the
 * selection.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.nankasound.R;
import com.selviro.nankasound.data.SleepMonitorRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepRecordListAdapter extends RecyclerView.Adapter<SleepRecordListAdapter.SleepRecordViewHolder> {

    private List<SleepMonitorRecord> sleepRecords = new ArrayList<>();
    /**
     * The index of the row showing the indicator, or -1 when none is selected.
     */
    private int selectedPosition = -1;
    private SleepRecordClickListener listener;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());

    @NonNull
    @Override
    public SleepRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sleep_record, parent, false);
        return new SleepRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SleepRecordViewHolder holder, int position) {
        SleepMonitorRecord record = sleepRecords.get(position);

        // 格式化睡眠时间
        String startTime = timeFormat.format(record.getStartTime());
        // Both times are used as millisecond values, formatted as HH:mm in the device locale.
        String endTime = timeFormat.format(record.getEndTime());
        holder.tvSleepTime.setText(String.format("%s - %s", startTime, endTime));

        // 计算并显示睡眠时长
        long durationMillis = record.getEndTime() - record.getStartTime();
        // Seconds are cut off by integer division. Example: 23:30 to 07:15 the next day is
        // 27,900,000 ms, which is 465 minutes, so 7 hours and 45 minutes.
        int durationMinutes = (int) (durationMillis / 1000 / 60);
        int hours = durationMinutes / 60;
        int minutes = durationMinutes % 60;

        String durationText;
        // A duration under one hour shows only minutes. For example, 42 minutes shows "42分钟".
        if (hours > 0) {
            durationText = String.format("%d小时 %d分钟", hours, minutes);
        } else {
            durationText = String.format("%d分钟", minutes);
        }
        holder.tvSleepDuration.setText(durationText);

        // 设置选中状态
        holder.ivSelectedIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The selection moves only while a listener is set. Without one, a tap changes
            // nothing.
            if (listener != null) {
                int oldPosition = selectedPosition;
                // The position is read when the tap happens rather than at bind time, so it stays
                // correct if rows shifted after binding.
                selectedPosition = holder.getAdapterPosition();

                // 如果之前有选中项，则刷新之前选中项的UI
                if (oldPosition >= 0) {
                    // The old row is rebound so its indicator hides, which keeps at most one
                    // indicator visible.
                    notifyItemChanged(oldPosition);
                }

                // 更新当前选中项的UI
                notifyItemChanged(selectedPosition);

                // 通知监听器
                listener.onSleepRecordClick(record);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sleepRecords.size();
    }

    /**
     * 设置睡眠记录数据
     */
    public void setSleepRecords(List<SleepMonitorRecord> records) {
        // A null list becomes an empty list. The given list is kept by reference, not copied.
        this.sleepRecords = records != null ? records : new ArrayList<>();
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int position) {
        // An empty list or an out-of-range position leaves the selection unchanged. A valid
        // position redraws every row.
        if (sleepRecords == null || sleepRecords.isEmpty()) {
            return;
        }

        if (position >= 0 && position < sleepRecords.size()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置点击监听器
     */
    public void setOnSleepRecordClickListener(SleepRecordClickListener listener) {
        this.listener = listener;
    }

    static class SleepRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvSleepTime;
        TextView tvSleepDuration;
        ImageView ivSelectedIndicator;

        public SleepRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSleepTime = itemView.findViewById(R.id.tv_sleep_time);
            tvSleepDuration = itemView.findViewById(R.id.tv_sleep_duration);
            ivSelectedIndicator = itemView.findViewById(R.id.iv_selected_indicator);
        }
    }

    /**
     * 睡眠记录点击监听器接口
     */
    public interface SleepRecordClickListener {
        void onSleepRecordClick(SleepMonitorRecord record);
    }
}
