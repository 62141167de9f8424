/*
 * Shows a wheel picker over a list of strings and reports the chosen index and item to an
 * OnSelectedListener when the user taps confirm. The data, default position and listener are
 * stored by setters and read once in onCreateDialog. setData and setSelectedListener ignore null,
 * so the earlier value stays. initPickerStyle styles the wheel to show three rows, with a rounded
 * curtain behind the selected row.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.selviro.lib.util.DisplayUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.databinding.DialogPickerBinding;

import java.util.List;

public class PickerDialogFragment extends DialogFragment {
    private static final String TAG = PickerDialogFragment.class.getSimpleName();


    private List<?> data;
    private int defaultPosition;
    private OnSelectedListener listener;

    public interface OnSelectedListener {

        /**
         * Defines a callback that will be invoked when the user confirmed selected the specified item.
         *
         * @param index index of selected.
         * @param item  item of selected.
         */
        @MainThread
        void onSelected(int index, String item);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        DialogPickerBinding binding = DialogPickerBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        initPickerStyle(binding.wheelOption);
        // With no data set, the wheel keeps whatever content it had when the layout was inflated.
        if (data != null) {
            binding.wheelOption.setData(data);
        }
        // Defaults to 0, the first row, when setDefaultPosition was never called.
        binding.wheelOption.setDefaultPosition(defaultPosition);

        // Dismisses, then reads the wheel's current position and item. The item is cast to String,
        // which matches setData accepting only List<String>.
        binding.tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener == null) return;
            listener.onSelected(binding.wheelOption.getWheelView().getCurrentPosition(),
                    (String) binding.wheelOption.getWheelView().getCurrentItem());
        });
        AlertDialog dialog = builder.create();
        // Tapping outside closes the picker without any callback, so the listener hears only
        // confirmed choices.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;

    }

    /**
     * 初始化choicesDialog 配置
     *
     * @param wheelView weelView
     */
    private void initPickerStyle(BaseWheelLayout wheelView) {
        wheelView.setIndicatorEnabled(false);
        wheelView.setCurtainEnabled(true);
        wheelView.setAtmosphericEnabled(true);
        wheelView.setCurtainColor(getContext().getColor(R.color.curtain_color));
        wheelView.setCurtainCorner(1);
        // The 5 dp radius is converted to pixels for the current screen density.
        wheelView.setCurtainRadius(DisplayUtil.dpToPx(this.getContext(), 5.0f));
        wheelView.setVisibleItemCount(3);
        wheelView.setSelectedTextBold(false);
        wheelView.setSelectedTextColor(getContext().getColor(R.color.text_color));
        wheelView.setTextColor(getContext().getColor(R.color.text_color));
        // The selected row uses 17 sp and the other rows 15 sp, both in the same text color, so
        // size alone marks the selection.
        wheelView.setSelectedTextSize(DisplayUtil.spToPx(this.getContext(), 17.0f));
        wheelView.setTextSize(DisplayUtil.spToPx(this.getContext(), 15.0f));
    }


    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setData(List<String> data) {
        // A null list is ignored, so the previously set data stays in use.
        if (data == null) return;
        this.data = data;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        // A null listener is ignored, so the previous listener cannot be cleared through this
        // setter.
        if (listener == null) return;
        this.listener = listener;
    }
}
