/*
 * Runs a timed heart-rate or blood-oxygen measurement in a dialog. Each updateData call advances a
 * progress bar by one step and shows the seconds left. When the bar is full, the average decides
 * between a success and an error result. Each update that does not finish queues a 30-second
 * check, and if no newer update has arrived by then the measurement ends as an error. Results go
 * to HealthDataManager through completeCheck, and dismissing mid-check calls cancelCheck and the
 * listener's onStop. Views exist only after onCreateDialog, so earlier updateData calls are
 * ignored and setType is applied at creation.
 */
package com.selviro.nankasound.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.TimeUtils;
import com.selviro.nankasound.R;
import com.selviro.nankasound.manager.HealthDataManager;

public class HealthHRSp02CheckDialog extends DialogFragment {
    private View iv_ui_close;
    private View iv_image_heart_rate;
    private View iv_image_blood_oxygen;
    private TextView tv_status;
    private ProgressBar progress_bar;
    private TextView tv_progress;
    private View layout_check_result;
    private TextView tv_check_result;
    private View iv_check_error;
    private View tv_count;
    // 0 is heart rate, anything else is blood oxygen
    private int type = 0;
    private OnListener mListener;
    /**
     * True from the first update until a result is shown; onDismiss uses it to tell an interrupted
     * check from a finished one.
     */
    private boolean isChecking = false;
    private boolean isCheckOK = false;
    /**
     * Time of the latest update; the timeout measures the gap from here.
     */
    private long lastUpdateTime = 0L;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.health_hr_spo2_check_dialog, null, false);
        builder.setView(view);

        bindViews(view);
        applyTypeVisibility();
        wireInteractions();

        // Progress -1 puts the bar at 0, so the whole duration shows as remaining. This call also
        // marks the check as running and queues the first timeout, so a dialog that never gets an
        // update fails after 30 seconds.
        updateData(-1, 0, 0);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (null != dialog.getWindow()) {
            // A transparent window background lets the inflated layout's own shape show, with the
            // rest of the screen dimmed to 0.4.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0.4f);
        }
        return dialog;
    }

    private void bindViews(View root) {
        iv_ui_close = root.findViewById(R.id.iv_ui_close);
        iv_image_heart_rate = root.findViewById(R.id.iv_image_heart_rate);
        iv_image_blood_oxygen = root.findViewById(R.id.iv_image_blood_oxygen);
        tv_status = root.findViewById(R.id.tv_status);
        progress_bar = root.findViewById(R.id.progress_bar);
        tv_progress = root.findViewById(R.id.tv_progress);
        layout_check_result = root.findViewById(R.id.layout_check_result);
        tv_check_result = root.findViewById(R.id.tv_check_result);
        iv_check_error = root.findViewById(R.id.iv_check_error);
        tv_count = root.findViewById(R.id.tv_count);
    }

    private void applyTypeVisibility() {
        iv_image_heart_rate.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        iv_image_blood_oxygen.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    private void wireInteractions() {
        if (null != iv_ui_close) {
            iv_ui_close.setOnClickListener(v -> {
                if (null != mListener) {
                    // Close reports onCompleted after a successful result and onStop after a
                    // failed one; during a running check onDismiss reports onStop.
                    if (isCheckOK) {
                        mListener.onCompleted();
                    } else if (!isChecking) {
                        mListener.onStop();
                    }
                }

                dismiss();
            });
        }
    }

    public void updateData(int progress, int value, int average) {
        if (null != progress_bar && null != tv_progress) {
            isChecking = true;
            lastUpdateTime = TimeUtils.getNowMills();
            // Progress is zero-based: with a max of 30 and progress 9, the bar becomes 10 and the
            // label reads "20s".
            progress_bar.setProgress(progress + 1);
            tv_progress.setText(progress_bar.getMax() - progress_bar.getProgress() + "s");
            // The result is shown once the bar is full, and it counts as success only when the
            // average is positive.
            if (progress_bar.getMax() == progress_bar.getProgress()) {
                showCheckResult(average > 0, average);
            } else {
                // Every update that does not finish queues another delayed check. The older checks
                // then find a recent update time and do nothing.
                checkTimeout();
            }
        }
    }

    private void showCheckResult(boolean ok, int value) {
        isChecking = false;

        // Forces the bar to full even when the result comes from a timeout.
        if (null != progress_bar) progress_bar.setProgress(progress_bar.getMax());
        if (null != tv_status) {
            tv_status.setText(ok ? R.string.check_ok : R.string.check_error);
        }
        if (null != iv_image_heart_rate) iv_image_heart_rate.setVisibility(View.GONE);
        if (null != iv_image_blood_oxygen) iv_image_blood_oxygen.setVisibility(View.GONE);
        if (null != tv_check_result) {
            // The result text stays empty on failure or when the value is not positive.
            tv_check_result.setText(!ok || value <= 0 ? "" : (value + (type == 0 ? "" : "%")));
        }
        if (null != tv_count) tv_count.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        if (null != layout_check_result) {
            // Selected marks a failed result on the result container.
            layout_check_result.setSelected(!ok);
            layout_check_result.setVisibility(View.VISIBLE);
        }
        if (null != iv_check_error) iv_check_error.setVisibility(ok ? View.GONE : View.VISIBLE);
        if (null != tv_progress) tv_progress.setVisibility(View.GONE);
        if (null != progress_bar) progress_bar.setVisibility(View.GONE);

        // Read by the close button to choose between onCompleted and onStop.
        isCheckOK = ok;
        
        // 通过Manager记录检测完成状态
        HealthDataManager.getInstance().completeCheck(type, ok && value > 0);
    }

    private void checkTimeout() {
        // getView may be null for a dialog built in onCreateDialog, so the delayed check is posted
        // on tv_status instead. If both are missing, no timeout is queued.
        var view = getView();
        if (null == view) {
            if (null != tv_status) {
                tv_status.postDelayed(this::handleTimeoutCheck, 30 * 1000);
            }
        } else {
            view.postDelayed(this::handleTimeoutCheck, 30 * 1000);
        }
    }

    private void handleTimeoutCheck() {
        // Runs 30 s after an update and fails only when no newer update has arrived. For example,
        // with updates at 0 s and 10 s, the check at 30 s sees a 20 s gap and does nothing, while
        // the check at 40 s sees a 30 s gap and fails.
        if (isChecking && lastUpdateTime > 0L && TimeUtils.getNowMills() - lastUpdateTime >= 30 * 1000) {
            showCheckResult(false, 0);
        }
    }

    public HealthHRSp02CheckDialog setType(int type) {
        this.type = type;

        // Before onCreateDialog the views are null; the stored type is applied there instead.
        if (null != iv_image_heart_rate && null != iv_image_blood_oxygen) {
            applyTypeVisibility();
        }
        return this;
    }

    public HealthHRSp02CheckDialog setListener(OnListener listener) {
        mListener = listener;
        if (null != mListener) {
            // onStart fires when the listener is attached, not when the dialog is shown.
            mListener.onStart();
        }
        
        return this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a result isChecking is false, so a normal finish triggers neither onStop nor
        // cancelCheck here.
        if (isChecking) {
            if (null != mListener) {
                mListener.onStop();
            }
        }

        if (isChecking) {
            HealthDataManager.getInstance().cancelCheck();
            isChecking = false;
        }
    }

    public interface OnListener {
        void onStart();

        void onStop();
        void onCompleted();
    }
}
