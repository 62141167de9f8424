/*
 * Shows white-noise sounds, each built from music data, with a name and an icon that switch to a
 * selected look while the sound plays. A shared static map records, for each music id, the play
 * state last bound. The diff callback compares new items against that map, so rows rebind only
 * when their play state differs from what was last drawn. Each row's background tap passes its
 * item to the listener.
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
import com.selviro.nankasound.data.WhiteNoiseDiyListItem;
import com.selviro.nankasound.data.response.MusicData;
import com.selviro.nankasound.databinding.ItemWhiteNoiseDiyBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WhiteNoiseDiyListAdapter extends ListAdapter<WhiteNoiseDiyListItem, RecyclerView.ViewHolder> {

    /**
     * Static and synchronized, so every adapter instance shares it. It maps a music id to the play
     * state from that id's last bind and is written only in onBindViewHolder.
     */
    private static Map<String, Boolean> selectedMap = Collections.synchronizedMap(new HashMap<>());

    private OnItemClickListener onItemClickListener;

    public WhiteNoiseDiyListAdapter() {
        super(new DiffUtil.ItemCallback<WhiteNoiseDiyListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull WhiteNoiseDiyListItem oldItem, @NonNull WhiteNoiseDiyListItem newItem) {
                MusicData oldMusicData = oldItem.getMusicData();
                MusicData newMusicData = newItem.getMusicData();

                // An item without music data never matches, so DiffUtil treats it as removed and
                // inserted.
                if (oldMusicData == null || newMusicData == null) return false;

                return oldMusicData.getId().equals(newMusicData.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull WhiteNoiseDiyListItem oldItem, @NonNull WhiteNoiseDiyListItem newItem) {
                // Before any row has been bound the map is empty, so every matched pair is treated
                // as changed.
                if (selectedMap.isEmpty()) return false;

                // DiffUtil calls this only after areItemsTheSame returned true, so the new item's
                // music data is not null here.
                Boolean selected = selectedMap.get(newItem.getMusicData().getId());

                // Example: an id last bound with play false and a new item with isPlay true gives
                // false against true, so the row rebinds. An id with no entry also counts as
                // changed.
                return selected != null && selected.equals(newItem.isPlay());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWhiteNoiseDiyBinding binding = ItemWhiteNoiseDiyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        WhiteNoiseDiyListItem item = getItem(position);

        MusicData musicData = item.getMusicData();

        // Rows without music data return here, so none of their views or listeners are set.
        if (musicData == null) return;

        ItemWhiteNoiseDiyBinding binding = itemViewHolder.binding;

        binding.tvWhiteNoiseDiyName.setText(musicData.getName());
        binding.tvWhiteNoiseDiyName.setSelected(item.isPlay());

        binding.ivWhiteNoiseDiyIcon.setSelected(item.isPlay());

        // A playing item uses iconSelect and any other item uses icon. A null or empty URL falls
        // back to the item's local image resource.
        if (item.isPlay()) {
            if (musicData.getIconSelect() == null || musicData.getIconSelect().isEmpty()) {
                // The pending Glide request is cleared first, so a load started by an earlier bind
                // cannot overwrite the local image later.
                Glide.with(binding.ivWhiteNoiseDiyIcon).clear(binding.ivWhiteNoiseDiyIcon);
                binding.ivWhiteNoiseDiyIcon.setImageResource(item.getImageResId());
            } else {
                Glide.with(binding.ivWhiteNoiseDiyIcon)
                        .load(musicData.getIconSelect())
                        .apply(new RequestOptions().transform(new RoundedCorners(
                                DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8f)
                        )))
                        .into(binding.ivWhiteNoiseDiyIcon);
            }
        } else if (musicData.getIcon() == null || musicData.getIcon().isEmpty()) {
            Glide.with(binding.ivWhiteNoiseDiyIcon).clear(binding.ivWhiteNoiseDiyIcon);
            binding.ivWhiteNoiseDiyIcon.setImageResource(item.getImageResId());
        } else {
            Glide.with(binding.ivWhiteNoiseDiyIcon)
                    .load(musicData.getIcon())
                    .apply(new RequestOptions().transform(new RoundedCorners(
                            DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8f)
                    )))
                    .into(binding.ivWhiteNoiseDiyIcon);
        }

        binding.vWhiteNoiseDiyBg.setSelected(item.isPlay());

        // Saves the play state just drawn, so the next diff can tell whether this row needs
        // redrawing.
        selectedMap.put(musicData.getId(), item.isPlay());

        // The tap is taken on the background view, and the item captured here is the one from this
        // bind.
        binding.vWhiteNoiseDiyBg.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(WhiteNoiseDiyListItem whiteNoiseDiyListItem);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemWhiteNoiseDiyBinding binding;

        public ItemViewHolder(ItemWhiteNoiseDiyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
