/*
 * Shows a transparent, undimmed bottom dialog with a slider from 0 to 5 for the sleep volume, and
 * closes it after five seconds without interaction. The slider is fed from DeviceViewModel through
 * a ThrottleLiveData observer, and the user's drags go to OnVolumeChangeListener.onVolumeChanged.
 * A single main-thread Handler holds at most one pending dismiss Runnable. onResume and every
 * slider event restart it, while onPause and dismiss remove it. Only the timed dismissal calls the
 * listener's onDismiss.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.databinding.DialogVolumeSettingBinding;
import com.selviro.nankasound.throttler.ThrottleLiveData;
import com.selviro.nankasound.utils.HandlerUtil;
import com.selviro.nankasound.viewmodel.DeviceViewModel;

public class VolumeSettingDialogFragment extends DialogFragment {

    private static final String TAG = "VolumeSettingDialog";
    /**
     * Milliseconds of idle time before the dialog closes itself, passed to postDelayed.
     */
    private static final long AUTO_DISMISS_DELAY = 5000L;
    private OnVolumeChangeListener onVolumeChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each reset and kept so removeAutoDismissTimer can cancel the one still pending.
     */
    private Runnable autoDismissRunnable;
    /**
     * Seeded by setVolume before the dialog is shown, then overwritten by each value from the view
     * model.
     */
    private int mVolume;
    private Runnable updateSeekBarRunnable;


    public interface OnVolumeChangeListener {
        void onVolumeChanged(int progress);
        void onDismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        DialogVolumeSettingBinding dialogBinding = DialogVolumeSettingBinding.inflate(requireActivity().getLayoutInflater());

        builder.setView(dialogBinding.getRoot());

        initData(dialogBinding);

        initView(dialogBinding);
        initListener(dialogBinding);
        dialogBinding.sbVolume.setMax(5);

        if (mVolume > 5) {
            mVolume = 0;
        }

        // 设置当前音量值，超过最大值时已重置为0
        dialogBinding.sbVolume.setProgress(mVolume);

        dialogBinding.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check filters out setProgress calls made by LiveData updates, so
                // device values are not sent back as changes. Those updates still restart the
                // timer below.
                if (onVolumeChangeListener != null && fromUser) {
                    onVolumeChangeListener.onVolumeChanged(progress);
                }
                resetAutoDismissTimer();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                resetAutoDismissTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resetAutoDismissTimer();
            }
        });
        Dialog dialog = builder.create();
        // Outside taps do not close the dialog; only the timer or a dismiss call does.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Leaves a 60 px gap between the slider and the bottom edge of the screen.
            window.getDecorView().setPadding(0, 0, 0, 60);
        }

        return dialog;
    }

    private void initData(DialogVolumeSettingBinding dialogBinding) {
        DeviceViewModel deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        ThrottleLiveData<Integer> volume = new ThrottleLiveData<>(deviceViewModel.getSleepVolumeLiveData(), 100);
        // Observed with the fragment as lifecycle owner, so updates stop once the fragment's
        // lifecycle ends.
        volume.observe(this, integer -> {
            LogUtil.info("AppLog", "jol----volume:" + integer);
            mVolume = integer;
            //主线程中执行
            HandlerUtil.getInstance().runTaskOnMainThread(() -> {
                dialogBinding.sbVolume.setProgress(mVolume);
            });

        });

        // Requests the current sleep volume; the answer arrives through the observer above.
        deviceViewModel.getSleepVolume();
    }

    private void initListener(DialogVolumeSettingBinding dialogBinding) {

    }

    private void initView(DialogVolumeSettingBinding dialogBinding) {

    }

    @Override
    public void onResume() {
        super.onResume();
        resetAutoDismissTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped while paused, so it never dismisses after the state is saved.
        removeAutoDismissTimer();
    }

    @Override
    public void dismiss() {
        // Clears the pending timer so a manual dismiss is not followed by a second one; the
        // listener's onDismiss is not called on this path.
        removeAutoDismissTimer();
        super.dismiss();
    }

    private void resetAutoDismissTimer() {
        // Cancels any earlier Runnable first, so repeated events push the dismissal back by
        // another five seconds instead of stacking several.
        removeAutoDismissTimer();
        autoDismissRunnable = () -> {
            // Skips the dismissal if the fragment is no longer attached to its activity when the
            // delay ends.
            if (isAdded() && !isDetached()) {
                dismiss();
                if (onVolumeChangeListener != null) {
                    onVolumeChangeListener.onDismiss();
                }
            }
        };
        handler.postDelayed(autoDismissRunnable, AUTO_DISMISS_DELAY);
    }

    private void removeAutoDismissTimer() {
        if (autoDismissRunnable != null) {
            handler.removeCallbacks(autoDismissRunnable);
        }
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.onVolumeChangeListener = listener;
    }

    public static VolumeSettingDialogFragment newInstance() {
        return new VolumeSettingDialogFragment();
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        this.mVolume = volume;
    }
}
