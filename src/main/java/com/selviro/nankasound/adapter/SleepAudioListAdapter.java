/*
 * Shows sleep audio entries as rows with a name, a cover image with rounded corners, a play/pause
 * icon and two selection marks. ListAdapter diffs each submitted list: rows match by id, and a
 * matched row is rebound only when its play, checked, choose or name values change. Each bind
 * wires fresh listeners that capture that bind's item. Taps on the play icon become play or pause
 * calls, and taps and long presses on the row background go to the registered listeners.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selviro.lib.util.ContextUtil;
import com.selviro.lib.util.DisplayUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.data.response.SleepAudioData;
import com.selviro.nankasound.databinding.ItemSleepAudioBinding;

public class SleepAudioListAdapter extends ListAdapter<SleepAudioData, RecyclerView.ViewHolder> {

    /**
     * Receives row taps and play/pause taps. While it is null, those taps do nothing.
     */
    private OnSleepAudioDataClickListener onSleepAudioDataClickListener;

    private OnSleepAudioDataSwitchClickListener onSleepAudioDataSwitchClickListener;

    /**
     * While this is null, a long press returns false, so the event is not consumed and the view
     * handles it normally.
     */
    private OnSleepAudioDataLongPressListener onSleepAudioDataLongPressListener;

    public SleepAudioListAdapter() {
        super(new DiffUtil.ItemCallback<SleepAudioData>() {
            @Override
            public boolean areItemsTheSame(@NonNull SleepAudioData oldItem, @NonNull SleepAudioData newItem) {
                // Row identity is the id alone, compared with equals, so the old item's id must
                // not be null.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull SleepAudioData oldItem, @NonNull SleepAudioData newItem) {
                // Only these four fields count. A new item with the same id that differs only in
                // its image is treated as unchanged, and the old image stays on screen.
                return oldItem.isPlay() == newItem.isPlay()
                        && oldItem.isChecked() == newItem.isChecked()
                        && oldItem.getName().equals(newItem.getName())
                        && oldItem.isChoose() == newItem.isChoose();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSleepAudioBinding itemSleepAudioBinding = ItemSleepAudioBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(itemSleepAudioBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        SleepAudioData item = getItem(position);

        itemViewHolder.binding.tvSleepAudioName.setText(item.getName());

        // The 8dp corner radius is converted to pixels with the application context. Glide loads
        // into the view itself, so a recycled row gets the new image.
        Glide.with(itemViewHolder.binding.ivSleepAudio)
                .load(item.getImage())
                .apply(new RequestOptions().transform(new RoundedCorners(
                        DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8f)
                )))
                .into(itemViewHolder.binding.ivSleepAudio);

        // The click handler below reads this selected state, not the item, to choose between pause
        // and play.
        itemViewHolder.binding.ivSleepAudioPlay.setSelected(item.isPlay());

        LogUtil.info("SleepAudioListAdapter", "onBindViewHolder: " + item.isChecked());

        // isChoose drives ivSleepAudioSelectNo and isChecked drives ivSleepAudioSelect. They are
        // set independently, so both marks can be visible at once.
        if (!item.isChoose()) {
            itemViewHolder.binding.ivSleepAudioSelectNo.setVisibility(View.GONE);
        } else {
            itemViewHolder.binding.ivSleepAudioSelectNo.setVisibility(View.VISIBLE);
        }

        if (!item.isChecked()) {
            itemViewHolder.binding.ivSleepAudioSelect.setVisibility(View.GONE);
        } else {
            itemViewHolder.binding.ivSleepAudioSelect.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled holder reports the item from its
        // latest bind.
        itemViewHolder.binding.ivSleepAudioPlay.setOnClickListener(v -> {
            if (onSleepAudioDataClickListener == null) return;

            // Example: a row bound with isPlay true has a selected icon, so a tap calls
            // onPauseClick. A row bound with isPlay false calls onPlayClick instead.
            if (itemViewHolder.binding.ivSleepAudioPlay.isSelected()) {
                onSleepAudioDataClickListener.onPauseClick(item);
            } else {
                onSleepAudioDataClickListener.onPlayClick(item);
            }
        });

        // Returning true marks the long press as handled, so no click follows it.
        itemViewHolder.binding.vSleepAudioBg.setOnLongClickListener(v -> {
            if (onSleepAudioDataLongPressListener == null) return false;
            onSleepAudioDataLongPressListener.onLongPressClick(item);
            return true;
        });

        itemViewHolder.binding.vSleepAudioBg.setOnClickListener(v -> {
            if (onSleepAudioDataClickListener == null) return;
            onSleepAudioDataClickListener.onClick(item);
        });
    }

    public void setOnSleepAudioDataClickListener(OnSleepAudioDataClickListener onSleepAudioDataClickListener) {
        this.onSleepAudioDataClickListener = onSleepAudioDataClickListener;
    }

    public void setOnSleepAudioDataSwitchClickListener(OnSleepAudioDataSwitchClickListener onSleepAudioDataSwitchClickListener) {
        this.onSleepAudioDataSwitchClickListener = onSleepAudioDataSwitchClickListener;
    }

    public void setSleepAudioDataLongPressListener(OnSleepAudioDataLongPressListener onSleepAudioDataLongPressListener) {
        this.onSleepAudioDataLongPressListener = onSleepAudioDataLongPressListener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemSleepAudioBinding binding;

        public ItemViewHolder(ItemSleepAudioBinding binding) {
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

    /**
     * onClick comes from the row background. onPlayClick and onPauseClick come from the play icon,
     * chosen by its selected state.
     */
    public interface OnSleepAudioDataClickListener {
        void onClick(SleepAudioData sleepAudioData);

        void onPlayClick(SleepAudioData sleepAudioData);

        void onPauseClick(SleepAudioData sleepAudioData);
    }

    public interface OnSleepAudioDataSwitchClickListener {
        void onSwitchSleepAudioItemClick(SleepAudioData sleepAudioData, boolean checked);
    }

    public interface OnSleepAudioDataLongPressListener {
        void onLongPressClick(SleepAudioData sleepAudioData);
    }
}
