/*
 * Shows wallpaper entries as rows with a rounded thumbnail, three state icons, and play, delete
 * and row-tap actions. ListAdapter matches rows by uid. onBindViewHolder loads the image with
 * Glide, sets icon visibility from the item's flags and installs click handlers that forward to
 * the listener fields. Those fields are read when a tap happens, so a null listener silently drops
 * that tap.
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
import com.selviro.nankasound.data.response.ShowWallpaperData;
import com.selviro.nankasound.databinding.ItemShowWallpaperBinding;

public class ShowWallpaperListAdapter extends ListAdapter<ShowWallpaperData, RecyclerView.ViewHolder> {

    /**
     * Receives row taps and play or pause requests.
     */
    private OnShowWallpaperDataClickListener onShowWallpaperDataClickListener;

    /**
     * Receives taps on the delete icon, which only shows while the item is loading.
     */
    private OnShowWallpaperDataDeleteClickListener onShowWallpaperDataDeleteClickListener;

    private OnShowWallpaperDataLongPressListener onShowWallpaperDataLongPressListener;

    public ShowWallpaperListAdapter() {
        super(new DiffUtil.ItemCallback<ShowWallpaperData>() {
            @Override
            public boolean areItemsTheSame(@NonNull ShowWallpaperData oldItem, @NonNull ShowWallpaperData newItem) {
                // Rows are matched by uid, compared with equals, so the old item's uid must be
                // non-null.
                return oldItem.getUid().equals(newItem.getUid());
            }

            @Override
            public boolean areContentsTheSame(@NonNull ShowWallpaperData oldItem, @NonNull ShowWallpaperData newItem) {
                // Always false, so every matched row rebinds whenever a new list is submitted and
                // its flags and image are refreshed.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemShowWallpaperBinding binding = ItemShowWallpaperBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        ShowWallpaperData item = getItem(position);

        // Glide is bound to the ImageView, so the request follows that view's lifecycle, and a new
        // load into a recycled view replaces the earlier request. Corners are rounded by 8 dp,
        // converted to pixels with the application context.
        Glide.with(vh.binding.ivShowWallpaper)
                .asDrawable()
                .load(item.getImage())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DisplayUtil.dpToPx(ContextUtil.getAppContext(), 8.0F))))
                .into(vh.binding.ivShowWallpaper);

        // The select-no icon tracks isChoose and the select icon tracks isChecked independently,
        // so either, both or neither can show.
        if (!item.isChoose()){
            vh.binding.ivShowWallpaperSelectNo.setVisibility(View.GONE);
        }else {
            vh.binding.ivShowWallpaperSelectNo.setVisibility(View.VISIBLE);
        }

        if(!item.isChecked()){
            vh.binding.ivShowWallpaperSelect.setVisibility(View.GONE);
        }else{
            vh.binding.ivShowWallpaperSelect.setVisibility(View.VISIBLE);
        }

        // The delete icon is shown while isLoading is true and hidden otherwise.
        if(item.isLoading()){
            vh.binding.ivShowWallpaperDelete.setVisibility(View.VISIBLE);
        }else{
            vh.binding.ivShowWallpaperDelete.setVisibility(View.GONE);
        }

        vh.binding.ivShowWallpaperDelete.setOnClickListener(v -> {
            if (onShowWallpaperDataDeleteClickListener == null) return;

            // The delete callback always passes true for its flag.
            onShowWallpaperDataDeleteClickListener.onDeleteItemClick(item, true);
        });

        vh.binding.ivShowWallpaperPlay.setOnClickListener(v -> {
            if (onShowWallpaperDataClickListener == null) return;

            // The callback depends on the play button's current selected state: selected sends
            // onPauseClick, otherwise onPlayClick; this adapter does not change that state itself.
            if(vh.binding.ivShowWallpaperPlay.isSelected()){
                onShowWallpaperDataClickListener.onPauseClick(item);
            }else{
                onShowWallpaperDataClickListener.onPlayClick(item);
            }
        });

        // Taps on the row container go to onClick with the item captured at this bind.
        vh.binding.clShowWallpaper.setOnClickListener(v -> {
            if (onShowWallpaperDataClickListener == null) return;

            onShowWallpaperDataClickListener.onClick(item);
        });
    }

    public void setOnShowWallpaperDataClickListener(OnShowWallpaperDataClickListener onShowWallpaperDataClickListener) {
        this.onShowWallpaperDataClickListener = onShowWallpaperDataClickListener;
    }

    public void setOnShowWallpaperDataDeleteClickListener(OnShowWallpaperDataDeleteClickListener onShowWallpaperDataDeleteClickListener) {
        this.onShowWallpaperDataDeleteClickListener = onShowWallpaperDataDeleteClickListener;
    }

    public interface OnShowWallpaperDataDeleteClickListener {

        void onDeleteItemClick(ShowWallpaperData data, boolean del);
    }

    public interface OnShowWallpaperDataClickListener {

        void onClick(ShowWallpaperData data);

        void onPlayClick(ShowWallpaperData data);

        void onPauseClick(ShowWallpaperData data);


    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemShowWallpaperBinding binding;

        public ItemViewHolder(ItemShowWallpaperBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.cvShowWallpaper.setOnClickListener(listener);
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            binding.cvShowWallpaper.setOnLongClickListener(listener);
        }
    }


    public void setShowWallpaperDataLongPressListener(OnShowWallpaperDataLongPressListener onShowWallpaperDataLongPressListener) {
        this.onShowWallpaperDataLongPressListener = onShowWallpaperDataLongPressListener;
    }

    public interface OnShowWallpaperDataLongPressListener {
        void onLongPressClick(ShowWallpaperData data);
    }
}
