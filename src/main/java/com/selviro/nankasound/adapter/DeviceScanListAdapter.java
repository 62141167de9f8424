/*
 * Feeds DeviceListItem lists to a RecyclerView through ListAdapter, which diffs each submitted
 * list and rebinds only the rows that changed. A row's identity is its BLE address, and its
 * contents are the classic MAC and the product id. The icon and name come from
 * Product.getProductById.
 */
package com.selviro.nankasound.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.nankasound.constant.Product;
import com.selviro.nankasound.data.DeviceListItem;
import com.selviro.nankasound.databinding.ItemDeviceBinding;

import java.util.Objects;

/**
 * Devices found by a scan: each row shows the product's icon and name and the device's BLE
 * address. A tap goes to one optional listener.
 */
public class DeviceScanListAdapter extends ListAdapter<DeviceListItem, RecyclerView.ViewHolder> {

    /**
     * Read at tap time, so setting it after rows are bound still works; while it is null, taps do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    public DeviceScanListAdapter() {
        super(new DiffUtil.ItemCallback<DeviceListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull DeviceListItem oldItem, @NonNull DeviceListItem newItem) {
                // Objects.equals makes two items without a BLE address count as the same item.
                return Objects.equals(oldItem.getBleMac(), newItem.getBleMac());
            }

            @Override
            public boolean areContentsTheSame(@NonNull DeviceListItem oldItem, @NonNull DeviceListItem newItem) {
                // Rebinding happens when the MAC or product changes; the BLE address is already
                // equal for the same item.
                return Objects.equals(oldItem.getMac(), newItem.getMac()) && oldItem.getProductId() == newItem.getProductId();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only makes ItemViewHolder, so the cast
        // holds.
        ItemDeviceBinding binding = ((ItemViewHolder) holder).binding;
        DeviceListItem item = getItem(position);
        // An unknown product id gives null and a blank icon and name.
        Product product = Product.getProductById(item.getProductId());
        if (product != null) {
            binding.scanIcon.setImageResource(product.getProductIcon());
            binding.scanName.setText(product.getProductName());
        } else {
            // Holders are reused, so without clearing, a row would keep an earlier device's icon
            // and name.
            binding.scanIcon.setImageDrawable(null);
            binding.scanName.setText("");
        }
        binding.scanMac.setText(item.getBleMac());
        // A new listener on each bind captures the item bound at that moment.
        binding.getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceListItem item);
    }

    /**
     * Keeps the binding so onBindViewHolder reaches the views without looking them up.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ItemDeviceBinding binding;

        ItemViewHolder(ItemDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
