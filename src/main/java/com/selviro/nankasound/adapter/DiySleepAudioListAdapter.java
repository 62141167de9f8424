/*
 * Shows a list of sleep audio entries, each as a row with its name and two indicator icons, and
 * forwards taps and long presses to one listener. ListAdapter diffs submitted lists using name and
 * file path for identity and the checked, name and choose fields for content. onBindViewHolder
 * rebinds those fields and re-installs the handlers for each row.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.ItemDiySleepAudioBinding;

public class DiySleepAudioListAdapter extends ListAdapter<SleepAudioData, RecyclerView.ViewHolder> {

    private OnSleepAudioDataClickListener onSleepAudioDataClickListener;

    public DiySleepAudioListAdapter() {
        super(new DiffUtil.ItemCallback<SleepAudioData>() {
            @Override
            public boolean areItemsTheSame(@NonNull SleepAudioData oldItem, @NonNull SleepAudioData newItem) {
                // An item keeps its row only if both name and file path match, so a renamed entry
                // is treated as a removal plus an insertion.
                return oldItem.getName().equals(newItem.getName()) && oldItem.getFilePath().equals(newItem.getFilePath());
            }

            @Override
            public boolean areContentsTheSame(@NonNull SleepAudioData oldItem, @NonNull SleepAudioData newItem) {
                // Only the checked flag, name and choose flag are compared, which are the fields
                // the row displays; when these are equal the row is not rebound, even if other
                // fields differ.
                return oldItem.isChecked() == newItem.isChecked() && oldItem.getName().equals(newItem.getName()) && oldItem.isChoose() == newItem.isChoose();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDiySleepAudioBinding binding = ItemDiySleepAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        SleepAudioData item = getItem(position);

        vh.binding.tvSleepAudioName.setText(item.getName());

        // The select icon follows isChecked and the select-no icon follows isChoose independently,
        // so both can show at once.
        if (!item.isChecked()){
            vh.binding.ivSleepAudioSelect.setVisibility(View.GONE);
        }else {
            vh.binding.ivSleepAudioSelect.setVisibility(View.VISIBLE);
        }

        LogUtil.info("SleepAudioListAdapter", "onBindViewHolder: " + item.isChecked());


        if (!item.isChoose()){
            vh.binding.ivSleepAudioSelectNo.setVisibility(View.GONE);
        }else {
            vh.binding.ivSleepAudioSelectNo.setVisibility(View.VISIBLE);
        }

        // Returning true consumes the long press so the plain click handler does not also run;
        // without a listener it returns false and the press falls through.
        vh.binding.vSleepAudioBg.setOnLongClickListener(v -> {
            if (onSleepAudioDataClickListener == null) return false;

            onSleepAudioDataClickListener.onLongPress(item);

            return true;
        });

        // Handlers are installed on every bind and capture this bind's item, so a recycled row
        // always reports its current entry.
        vh.binding.vSleepAudioBg.setOnClickListener(v -> {
            if (onSleepAudioDataClickListener == null) return;

            onSleepAudioDataClickListener.onClick(item);
        });
    }

    /**
     * The listener is read at tap time, so it can be set after rows are bound; null disables both
     * taps and long presses.
     */
    public void setOnSleepAudioDataClickListener(OnSleepAudioDataClickListener onSleepAudioDataClickListener) {
        this.onSleepAudioDataClickListener = onSleepAudioDataClickListener;
    }

    public interface OnSleepAudioDataClickListener {

        void onClick(SleepAudioData data);

        void onLongPress(SleepAudioData data);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemDiySleepAudioBinding binding;

        public ItemViewHolder(ItemDiySleepAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.cvSleepAudio.setOnClickListener(listener);
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            binding.cvSleepAudio.setOnLongClickListener(listener);
        }
    }
}
