/*
 * Shows a centered, full-width alert dialog with an hour/minute/second wheel picker and reports
 * the chosen time or a cancel through OnSelectedListener. Set the listener, the cancel text and
 * the shutdown-timer flag before the dialog is built, because onCreateDialog reads each of them
 * once. The flag sets the upper bound of the range, and the cancel text sets the cancel button's
 * label. onCreateDialog inflates the layout and styles the wheels, and onStart then stretches the
 * window. Both buttons dismiss first and then call the listener.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.lib.util.DisplayUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.databinding.DialogTimePickerBinding;

import java.util.Objects;

public class TimePickerDialogFragment extends DialogFragment {

    private static final String TAG = "TimePickerDialogFragment";

    /**
     * Stays null until a non-null listener is set; both button handlers check it, so a dialog
     * shown without one just closes.
     */
    private OnSelectedListener listener;
    /**
     * Empty or null makes the cancel button fall back to the R.string.cancel resource.
     */
    private String cancelText = "";
    /**
     * When true, the selectable range tops out at four hours instead of 23:59.
     */
    private boolean isShutdownTimer;


    @Override
    public void onStart() {
        // Runs each time the fragment starts, after onCreateDialog has built the dialog, so these
        // window attributes replace the size and gravity the alert dialog applied.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER_VERTICAL; // 垂直居中
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 占满屏幕宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
            window.getDecorView().setPadding(0, 0, 0, 0); // 去掉默认内边距
            window.setAttributes(params);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        DialogTimePickerBinding binding = DialogTimePickerBinding.inflate(requireActivity().getLayoutInflater());

        builder.setView(binding.getRoot());

        initPickerStyle(binding.timePicker);

        // Posted so it runs after layout, since getHeight() returns 0 before then. With three
        // visible rows, a third of the wheel height is one row: a 300 px wheel gives a 100 px
        // background band behind the selected row.
        binding.timePicker.post(() -> {
            int height = binding.timePicker.getHeight();
            int height1 = height / 3;
            LogUtil.info(TAG,"height == " + height1);

            ViewGroup.LayoutParams layoutParams = binding.viewBg.getLayoutParams();
            layoutParams.height = height1;
            binding.viewBg.setLayoutParams(layoutParams);

        });

        binding.tvConfirm.setOnClickListener(v -> {
            // Closes the dialog even when no listener is set; the wheel values are read afterwards
            // from the binding this lambda holds.
            dismiss();
            if (listener == null) return;

            listener.onSelected(
                    binding.timePicker.getSelectedHour(),
                    binding.timePicker.getSelectedMinute(),
                    binding.timePicker.getSelectedSecond()
            );
        });

        // cancelText is read only here, so calling setCancelText after the dialog is created does
        // not relabel it.
        if (StringUtil.isNullOrEmpty(cancelText)) {
            binding.tvCancel.setText(R.string.cancel);
        } else {
            binding.tvCancel.setText(cancelText);
        }

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (listener == null) return;

            listener.onCancel();
        });


        Dialog dialog = builder.create();
        // An outside tap closes the dialog without calling onCancel, unlike the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window background lets the layout's own background show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    private void initPickerStyle(TimeWheelLayout timeWheelLayout) {
        timeWheelLayout.setTimeLabel(getString(R.string.hour),
                getString(R.string.minute),
                getString(R.string.second)
        );

        setRange(timeWheelLayout);

        timeWheelLayout.setDefaultValue(new TimeEntity());

        // The hour and minute labels are unpadded and blanked below, while the second label keeps
        // the text set above.
        timeWheelLayout.getHourLabelView().setPadding(0, 0, 0, 0);
        timeWheelLayout.getMinuteLabelView().setPadding(0, 0, 0, 0);

        timeWheelLayout.getHourLabelView().setText("");
        timeWheelLayout.getMinuteLabelView().setText("");

        timeWheelLayout.setIndicatorEnabled(false);
        timeWheelLayout.setCurtainEnabled(true);
        timeWheelLayout.setAtmosphericEnabled(true);
        timeWheelLayout.setCurtainColor(requireContext().getColor(R.color.curtain_color));
        timeWheelLayout.setCurtainRadius(DisplayUtil.dpToPx(requireContext(), 6));
        timeWheelLayout.setCurtainCorner(1);


        // Three visible rows match the one-third height given to the background band in
        // onCreateDialog.
        timeWheelLayout.setVisibleItemCount(3);
        timeWheelLayout.setSelectedTextBold(true);
        timeWheelLayout.setSelectedTextColor(requireContext().getColor(R.color.text_color));
        timeWheelLayout.setTextColor(requireContext().getColor(R.color.text_color_hint));

        timeWheelLayout.setSelectedTextSize(DisplayUtil.spToPx(requireContext(), 18));
        timeWheelLayout.setTextSize(DisplayUtil.spToPx(requireContext(), 18));
    }

    private void setRange(TimeWheelLayout timeWheelLayout) {
        // The lower bound is 0 h 1 min 0 s, so a zero time cannot be picked. The upper bound is
        // 4:00:00 for the shutdown timer and 23:59:00 otherwise.
        timeWheelLayout.setRange(
                TimeEntity.target(0, 1, 0),
                isShutdownTimer ? TimeEntity.target(4, 0, 0) : TimeEntity.target(23, 59, 0)
        );
    }

    public void setSelectedListener(OnSelectedListener listener) {
        // A null argument is ignored, so an earlier listener cannot be cleared this way.
        if (listener == null) return;

        this.listener = listener;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setShutdownTimer(boolean shutdownTimer) {
        this.isShutdownTimer = shutdownTimer;
    }

    /**
     * onSelected receives the wheel values in the order hour, minute, second; onCancel follows
     * only the cancel button.
     */
    public interface OnSelectedListener {
        void onSelected(int hour, int minute, int second);

        void onCancel();
    }
}
