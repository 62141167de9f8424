/*
 * Lists heart-rate and blood-oxygen records in a RecyclerView and tracks one highlighted row by
 * its adapter position. Submitted lists are diffed, so only rows whose key or shown values changed
 * are rebound. setItems clears the highlight before submitting a new list, updateSelect moves the
 * highlight and redraws every row, and getSelect returns the highlighted record or null. Row taps
 * go to a single listener with the record and its position, and the adapter never changes the
 * highlight on its own.
 */
package com.selviro.nankasound.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;
import com.selviro.nankasound.databinding.ItemHealthHrSpo2Binding;

import java.util.List;
import java.util.Objects;

public class HealthHRSpO2Adapter extends ListAdapter<HRSpO2Entity, RecyclerView.ViewHolder> {

    /**
     * Index of the highlighted row, -1 when none. It is a position, not a record key, so it is
     * reset whenever a new list is submitted.
     */
    private int selectPosition = -1;

    private OnItemClickListener onItemClickListener;

    public HealthHRSpO2Adapter() {
        super(new DiffUtil.ItemCallback<HRSpO2Entity>() {
            @Override
            public boolean areItemsTheSame(@NonNull HRSpO2Entity oldItem, @NonNull HRSpO2Entity newItem) {
                // Rows are the same record only when device address (null-safe), timestamp and
                // type all match, so readings from two devices at the same moment stay separate
                // rows.
                return safeEquals(oldItem.getDeviceAddress(), newItem.getDeviceAddress())
                        && oldItem.getTime() == newItem.getTime()
                        && oldItem.getType() == newItem.getType();
            }

            @Override
            public boolean areContentsTheSame(@NonNull HRSpO2Entity oldItem, @NonNull HRSpO2Entity newItem) {
                // Only these three values decide whether a matched row is rebound; a change in any
                // other field leaves the row as drawn.
                return oldItem.getAverageValue() == newItem.getAverageValue()
                        && oldItem.getLastValue() == newItem.getLastValue()
                        && oldItem.getBestValue() == newItem.getBestValue();
            }

            private boolean safeEquals(String a, String b) {
                return Objects.equals(a, b);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHealthHrSpo2Binding itemHealthHrSpo2Binding = ItemHealthHrSpo2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(itemHealthHrSpo2Binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position0) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        var data = getItem(position0);
        // Compared against the stored position on every bind, so the highlight follows the
        // position and not the record.
        var isSelected = position0 == selectPosition;

        // type 0 is heart rate, anything else is blood oxygen
        itemViewHolder.binding.tvName.setText(data.getType() == 0 ? R.string.heart_rate_check : R.string.blood_oxygen_check);
        itemViewHolder.binding.ivImage.setImageResource(data.getType() == 0 ? R.drawable.ic_heart : R.drawable.ic_blood);
        itemViewHolder.binding.tvTime.setText(TimeUtils.millis2String(data.getTime()));
        var avgValue = data.getAverageValue();
        // An average of 0 or below shows "--". For example, an average of 97 shows "97%" for blood
        // oxygen (type 1) and "97" for heart rate (type 0).
        itemViewHolder.binding.tvValue.setText(avgValue > 0 ? (avgValue + (data.getType() == 0 ? "" : "%")) : "--");
        // The count text is shown only for heart-rate rows.
        itemViewHolder.binding.tvCount.setVisibility(data.getType() == 0 ? View.VISIBLE : View.GONE);

        ShapeLinearLayout bg = itemViewHolder.binding.layoutItem;
        // The selected row gets the ffc904 fill and the others white. The text views also get the
        // selected state, so any state-based colours in the layout follow the highlight.
        int bgColor = ContextCompat.getColor(bg.getContext(), isSelected ? R.color.ffc904 : R.color.white);
        bg.getShapeDrawableBuilder().setSolidColor(bgColor).intoBackground();
        itemViewHolder.binding.tvName.setSelected(isSelected);
        itemViewHolder.binding.tvTime.setSelected(isSelected);
        itemViewHolder.binding.tvValue.setSelected(isSelected);
        itemViewHolder.binding.tvCount.setSelected(isSelected);

        // Passes the record of this bind and the row's position at the time of the tap.
        itemViewHolder.setOnClickListener(view -> {
            if (null != onItemClickListener) {
                onItemClickListener.onClick(data, itemViewHolder.getBindingAdapterPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener o) {
        onItemClickListener = o;
    }

    public void setNewInstance(List<HRSpO2Entity> list) {
        setItems(list);
    }

    public void setItems(List<HRSpO2Entity> list) {
        // The old index could point at a different record in the new list, so the highlight is
        // cleared first, and its row is redrawn even when the new list keeps it unchanged.
        if (selectPosition >= 0) notifyItemChanged(selectPosition);
        selectPosition = -1;
        submitList(list);
    }

    public HRSpO2Entity getSelect() {
        // Returns null when nothing is selected or when the stored index is past the end of the
        // current list.
        return selectPosition >= 0 && selectPosition < getItemCount() ? getItem(selectPosition) : null;
    }

    public void updateSelect(int position) {
        selectPosition = position;
        // Every row is redrawn because both the previously highlighted row and the new one need
        // new backgrounds.
        notifyDataSetChanged();
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemHealthHrSpo2Binding binding;

        public ItemViewHolder(ItemHealthHrSpo2Binding v) {
            super(v.getRoot());
            binding = v;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        public void onClick(HRSpO2Entity item, int position);
    }
}
