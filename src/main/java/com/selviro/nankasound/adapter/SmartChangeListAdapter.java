/*
 * Binds SleepAudioItem rows through ListAdapter, which diffs each submitted list and rebinds only
 * the changed rows. A row's identity is its index. Its contents are exactly what the row shows:
 * the name, the delete flag, and whether a status object is present. Each row's click runs the one
 * listener with the item it was bound to.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.nankasound.data.SleepAudioItem;
import com.selviro.nankasound.databinding.ItemSmartChangeBinding;

import java.util.Objects;

/**
 * Lists the sleep sounds of the device's smart-change slots. A row shows its name, a check mark
 * while it has a play status, and a delete mark when isDeleted is 1. A tap goes to one optional
 * listener.
 */
public class SmartChangeListAdapter extends ListAdapter<SleepAudioItem, RecyclerView.ViewHolder> {

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    private OnSleepAudioItemClickListener onSleepAudioItemClickListener;

    public SmartChangeListAdapter() {
        super(new DiffUtil.ItemCallback<SleepAudioItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull SleepAudioItem oldItem, @NonNull SleepAudioItem newItem) {
                // Objects.equals works whether the index is boxed or absent; two items with no
                // index count as the same item.
                return Objects.equals(oldItem.getIndex(), newItem.getIndex());
            }

            @Override
            public boolean areContentsTheSame(@NonNull SleepAudioItem oldItem, @NonNull SleepAudioItem newItem) {
                // Only the presence of status info is compared, since that alone drives the check
                // mark; a change inside a present status object does not rebind the row.
                return Objects.equals(oldItem.getName(), newItem.getName())
                        && oldItem.getIsDeleted() == newItem.getIsDeleted()
                        && (oldItem.getSleepAudioStatusInfo() == null) == (newItem.getSleepAudioStatusInfo() == null);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(ItemSmartChangeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemSmartChangeBinding binding = ((ItemViewHolder) holder).binding;
        SleepAudioItem item = getItem(position);
        binding.tvItemSmartChange.setText(item.getName());
        // The check mark depends only on whether the status is non-null, not on its values.
        binding.ivItemSmartChangeChecked.setVisibility(item.getSleepAudioStatusInfo() != null ? View.VISIBLE : View.GONE);
        // Only the exact value 1 shows the delete mark; any other value hides it.
        binding.ivItemSmartChangeDel.setVisibility(item.getIsDeleted() == 1 ? View.VISIBLE : View.GONE);
        // The last row has no divider: with 3 rows, position 2 hides it and positions 0 and 1 show
        // it.
        binding.vItemSmartChangeLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Captures the item of this bind, so a tap reports the row's current item.
        binding.clSmartChange.setOnClickListener(v -> {
            if (onSleepAudioItemClickListener != null) {
                onSleepAudioItemClickListener.onClick(item);
            }
        });
    }

    public void setOnSleepAudioItemClickListener(OnSleepAudioItemClickListener onSleepAudioItemClickListener) {
        this.onSleepAudioItemClickListener = onSleepAudioItemClickListener;
    }

    public interface OnSleepAudioItemClickListener {
        void onClick(SleepAudioItem item);
    }

    /**
     * Holds the binding so binds skip view lookups.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ItemSmartChangeBinding binding;

        ItemViewHolder(ItemSmartChangeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
