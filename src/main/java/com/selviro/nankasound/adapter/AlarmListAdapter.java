/*
 * Shows a list of alarms in a RecyclerView, turning each AlarmItem into a row with its time, its
 * repeat days and an on/off switch. ListAdapter diffs submitted lists using the callback given in
 * the constructor. onBindViewHolder fills a row and wires its tap and switch callbacks, and
 * getWeeks turns the repeat bit mask into day names. Both callbacks are kept in fields and read
 * only when a tap happens, so they may be set before or after items are bound.
 */
package com.selviro.nankasound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.nankasound.R;
import com.selviro.nankasound.data.AlarmItem;
import com.selviro.nankasound.databinding.ItemAlarmBinding;
import com.selviro.nankasound.manager.DeviceManager;

public class AlarmListAdapter extends ListAdapter<AlarmItem, RecyclerView.ViewHolder> {

    /**
     * Receives taps on a whole row; while it is null, row taps are ignored.
     */
    private OnAlarmItemClickListener onAlarmItemClickListener;

    /**
     * Receives user toggles of a row's switch together with the switch's new checked state.
     */
    private OnAlarmItemSwitchClickListener onAlarmItemSwitchClickListener;

    public AlarmListAdapter() {
        super(new DiffUtil.ItemCallback<AlarmItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AlarmItem oldItem, @NonNull AlarmItem newItem) {
                // Rows are matched by alarm index, so two items with the same index count as the
                // same row across list updates.
                return oldItem.getIndex() == newItem.getIndex();
            }

            @Override
            public boolean areContentsTheSame(@NonNull AlarmItem oldItem, @NonNull AlarmItem newItem) {
                // Returning false makes every matched row rebind on each submitted list, so
                // changed fields always reach the screen.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAlarmBinding binding = ItemAlarmBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        AlarmItem item = getItem(position);
        DeviceManager.getInstance().getCurrentProduct();

        // The hour and minute are passed as format arguments to the time_format string resource.
        vh.binding.tvSleepAlarmTimeTime.setText(holder.itemView.getContext().getString(R.string.time_format, item.getHour(), item.getMinute()));
        vh.binding.tvSleepAlarmTimeDay.setText(getWeeks(holder.itemView.getContext(), item.getRepeat()));

        // The switch shows on only when switchAlarm is 1 and isEnable is false; for example,
        // switchAlarm 1 with isEnable true shows off. On a recycled holder this setChecked runs
        // while the previous bind's listener is still attached, and that listener ignores it
        // because the switch is not pressed.
        vh.binding.stSleepTimeAlarm.setChecked(item.getSwitchAlarm() == 1 && !item.isEnable());

        // The time text is dimmed to the hint color whenever the switch ends up off, whichever of
        // the two conditions caused it.
        if (!vh.binding.stSleepTimeAlarm.isChecked()) {
            vh.binding.tvSleepAlarmTimeTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_color_hint));
        } else {
            vh.binding.tvSleepAlarmTimeTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_color));
        }

        // The lambda captures this bind's item, so a recycled row always reports the item from its
        // latest bind.
        vh.setOnClickListener(v -> {
            if (onAlarmItemClickListener == null) return;

            onAlarmItemClickListener.onClick(item);
        });

        vh.binding.stSleepTimeAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onAlarmItemSwitchClickListener == null) return;

            // only react to changes made by the user, not by setChecked()
            if (!buttonView.isPressed()) return;

            onAlarmItemSwitchClickListener.onSwitchAlarmClick(item, isChecked);
        });
    }

    public void setOnAlarmItemClickListener(OnAlarmItemClickListener onAlarmItemClickListener) {
        this.onAlarmItemClickListener = onAlarmItemClickListener;
    }

    public void setOnAlarmItemSwitchClickListener(OnAlarmItemSwitchClickListener onAlarmItemSwitchClickListener) {
        this.onAlarmItemSwitchClickListener = onAlarmItemSwitchClickListener;
    }

    /**
     * Builds a comma-separated list of day names from the low seven bits of repeat, 0x1 for Monday
     * through 0x40 for Sunday, always in Monday-to-Sunday order. For example, repeat 0x05 yields
     * the Monday and Wednesday strings joined by a comma, and 0 yields only the never string; bits
     * above 0x40 are ignored.
     */
    public String getWeeks(Context context, int repeat) {
        StringBuilder sb = new StringBuilder();

        if (repeat == 0) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_never));
        }

        if ((repeat & 0x1) == 0x1) {
            // A comma is added only once something is already in the builder, so the result never
            // starts or ends with a comma.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_monday));
        }
        if ((repeat & 0x2) == 0x2) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_tuesday));
        }
        if ((repeat & 0x4) == 0x4) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_wednesday));
        }
        if ((repeat & 0x8) == 0x8) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_thursday));
        }
        if ((repeat & 0x10) == 0x10) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_friday));
        }
        if ((repeat & 0x20) == 0x20) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_saturday));
        }
        if ((repeat & 0x40) == 0x40) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(context.getString(R.string.sleep_time_sunday));
        }

        return sb.toString();
    }

    public interface OnAlarmItemClickListener {

        void onClick(AlarmItem data);
    }

    public interface OnAlarmItemSwitchClickListener {
        /**
         * on is the switch's checked state after the user's toggle.
         */
        void onSwitchAlarmClick(AlarmItem data, boolean on);
    }

    /**
     * Holds the inflated item binding so onBindViewHolder can reach the row's views directly.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemAlarmBinding binding;

        public ItemViewHolder(ItemAlarmBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.slSleepTimeAlarm.setOnClickListener(listener);
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            binding.slSleepTimeAlarm.setOnLongClickListener(listener);
        }
    }
}
