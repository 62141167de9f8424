/*
 * Shows category labels, each taken from a string resource id, and highlights the selected one. A
 * static field remembers the resource id of the last selected item that was bound. The diff
 * callback compares against it, so which rows rebind on a new list depends on earlier binds. Each
 * row tap passes its item to the registered listener.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.nankasound.data.WhiteNoiseDiyCateListItem;
import com.selviro.nankasound.databinding.ItemWhiteNoiseDiyCateBinding;

public class WhiteNoiseDiyCateListAdapter extends ListAdapter<WhiteNoiseDiyCateListItem, RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * Static, so every instance of this adapter shares it. It stays -1 until a selected item is
     * bound, and binding a deselected item never clears it.
     */
    private static int selectedStringRes = -1;

    public WhiteNoiseDiyCateListAdapter() {
        super(new DiffUtil.ItemCallback<WhiteNoiseDiyCateListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull WhiteNoiseDiyCateListItem oldItem, @NonNull WhiteNoiseDiyCateListItem newItem) {
                // Categories match by their name resource id.
                return oldItem.getCateNameResId() == newItem.getCateNameResId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull WhiteNoiseDiyCateListItem oldItem, @NonNull WhiteNoiseDiyCateListItem newItem) {
                // Until a selected item has been bound, every matched pair counts as changed, so
                // every row rebinds.
                if (selectedStringRes == -1) return false;
                // Example: the remembered id is A. If old A is still selected in the new list,
                // true equals true and the row is kept. If old A is now deselected, or old B
                // becomes selected, the values differ and the row rebinds.
                return (oldItem.getCateNameResId() == selectedStringRes) == newItem.isSelected();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWhiteNoiseDiyCateBinding binding = ItemWhiteNoiseDiyCateBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        WhiteNoiseDiyCateListItem item = getItem(position);

        ItemWhiteNoiseDiyCateBinding binding = itemViewHolder.binding;

        // The resource id is passed to setText, which resolves it to its string.
        binding.tvWhiteNoiseDiyCate.setText(item.getCateNameResId());

        if (item.isSelected()) {
            binding.tvWhiteNoiseDiyCate.setSelected(true);
            // Records the selection that the diff callback compares against on the next submitted
            // list.
            selectedStringRes = item.getCateNameResId();
        } else {
            binding.tvWhiteNoiseDiyCate.setSelected(false);
        }

        // The click is set on the row root through the holder helper. The item captured here is
        // the one from this bind.
        itemViewHolder.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(item);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemWhiteNoiseDiyCateBinding binding;

        public ItemViewHolder(ItemWhiteNoiseDiyCateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            binding.getRoot().setOnClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        void onClick(WhiteNoiseDiyCateListItem item);
    }
}
