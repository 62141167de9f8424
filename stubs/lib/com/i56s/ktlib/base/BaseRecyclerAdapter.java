// Stand-in for the i56s ktlib library (not served here): BaseRecyclerAdapter, a list adapter that
// inflates one ViewBinding per row, can show one foot view after the rows, and reports item clicks.
// Java, so subclasses may bind rows as T or T? (RidiculeAdapter binds String?).
package com.i56s.ktlib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOT = Integer.MIN_VALUE;

    protected final Context mContext;
    protected final List<T> mList;
    private ViewBinding mFootView;
    private OnItemClickListener<T> mItemClickListener;
    private OnItemLongClickListener<T> mItemLongClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract ViewBinding onCreate(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, ViewBinding binding, int position, T data);

    /** Shows the binding's root after the last row. */
    public void addFootView(ViewBinding footView) {
        mFootView = footView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size() + (mFootView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mFootView != null && position == mList.size() ? TYPE_FOOT : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            return new BindingHolder(mFootView);
        }
        BindingHolder holder = new BindingHolder(onCreate(LayoutInflater.from(parent.getContext()), parent, viewType));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION && position < mList.size()) {
                mItemClickListener.onItemClick(position, mList.get(position));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            return mItemLongClickListener != null && position != RecyclerView.NO_POSITION && position < mList.size()
                    && mItemLongClickListener.onItemLongClick(position, mList.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            return;
        }
        onBind(holder, ((BindingHolder) holder).binding, position, mList.get(position));
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(int position, T data);
    }

    static final class BindingHolder extends RecyclerView.ViewHolder {
        final ViewBinding binding;

        BindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
