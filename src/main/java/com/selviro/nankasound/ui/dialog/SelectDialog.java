/*
 * Shows a list of strings in a wheel-style picker inside a dialog and reports the chosen index to
 * a listener. setData can be called before or after the dialog is built. It always stores the list
 * and start position, and it pushes them straight to the adapter only once one exists. Confirm
 * reports PickerLayoutManager.getPickedPosition through onSelected; cancel and close report
 * onCancel. Every button dismisses the dialog before calling the listener.
 */
package com.selviro.nankasound.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.manager.PickerLayoutManager;

import java.util.List;

public class SelectDialog extends DialogFragment {

    private List<String> mData;
    private PickerAdapter mAdapter;
    private PickerLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Start position; negative values are clamped to 0 when scrolling.
     */
    private int mInitPosition = 0;
    
    private OnListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.key_setting_dialog, null, false);
        builder.setView(view);

        mRecyclerView = view.findViewById(R.id.rv_key_function);
        mAdapter = new PickerAdapter();
        mLayoutManager = new PickerLayoutManager.Builder(requireContext())
                .build();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Applies data that setData stored before the dialog existed. Without it the picker stays
        // empty.
        if (null != mData) {
            mAdapter.setData(mData);
            mRecyclerView.scrollToPosition(Math.max(0, mInitPosition));
        }

        ShapeTextView confirm = view.findViewById(R.id.tv_ui_confirm);
        ShapeTextView cancel = view.findViewById(R.id.tv_ui_cancel);
        ImageView close = view.findViewById(R.id.iv_ui_close);
        View.OnClickListener l = v -> dismiss();
        if (null != cancel) cancel.setOnClickListener(v -> {
            // Cancel and close behave the same way. Both call onCancel, which does nothing unless
            // the listener overrides it.
            dismiss();

            if (null != mListener) {
                mListener.onCancel(getDialog());
            }
        });
        if (null != close) close.setOnClickListener(v -> {
            dismiss();

            if (null != mListener) {
                mListener.onCancel(getDialog());
            }
        });
        if (null != confirm) confirm.setOnClickListener(v -> {
            dismiss();

            if (null != mListener) {
                // Reports where the wheel settled, not the start position passed to setData.
                mListener.onSelected(getDialog(), mLayoutManager.getPickedPosition());
            }
        });

        Dialog dialog = builder.create();
        // Outside taps do not close the dialog. The back key can still cancel it, and that path
        // calls no listener method.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns this so the call can be chained with setListener.
     */
    public SelectDialog setData(List<String> data, int position) {
        this.mData = data;
        this.mInitPosition = position;

        // The adapter exists only after onCreateDialog; before that, the stored values are applied
        // at creation.
        if (null != mAdapter) {
            mAdapter.setData(data);

            if (null != mRecyclerView) {
                mRecyclerView.scrollToPosition(Math.max(0, position));
            }
        }

        return this;
    }

    public SelectDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    private static final class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ViewHolder> {
        private List<String> data;

        public void setData(List<String> list) {
            data = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Skips positions outside the list, leaving the text view as it was.
            if (null != data && position >= 0 && position < data.size()) {
                holder.mPickerView.setText(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return null == data ? 0 : data.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mPickerView;

            ViewHolder(View itemView) {
                super(itemView);
                mPickerView = itemView.findViewById(R.id.tv_picker_name);
            }
        }
    }

    public interface OnListener {
        /**
         * The default does nothing, so implementers only need onSelected.
         */
        default void onCancel(Dialog dialog) {}

        void onSelected(Dialog dialog, int position);
    }
}
