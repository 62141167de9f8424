/*
 * Shows the progress of a sleep audio upload and then a success panel. The host drives it through
 * the setters. Each setter keeps a copy of its value and, once onCreateDialog has obtained the
 * activity-scoped SleepAudioUploadViewModel, writes the value into that model's LiveData. The
 * observers in initData then render it. Values set before the dialog is built stay only in the
 * fields. Because the view model lives with the activity, a new dialog instance receives the
 * latest values it already holds.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selviro.nankasound.R;
import com.selviro.nankasound.databinding.DialogSleepAudioUploadBinding;
import com.selviro.nankasound.viewmodel.SleepAudioUploadViewModel;

public class SleepAudioUploadDialogFragment extends BottomSheetDialogFragment {
    protected final String TAG = getClass().getSimpleName();

    private SleepAudioUploadDialogFragment.OnDialogClick onDialogClick;

    private SleepAudioUploadViewModel viewModel;

    private int maxProgress = 100;
    /**
     * Last values handed to the setters; the getters return these, not the view model's.
     */
    private int mProgress = 0;
    private int mSize = 0;

    private String mContent;

    private boolean isSuccess = false;

    public SleepAudioUploadDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // initData must run here, because the setters leave the screen unchanged until it has set
        // viewModel.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.BottomSheetDialogTheme);

        DialogSleepAudioUploadBinding binding = DialogSleepAudioUploadBinding.inflate(requireActivity().getLayoutInflater());

        builder.setView(binding.getRoot());

        initData(binding);
        initView(binding);
        initListener(binding);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // ✅ 获取 Window 对象
        Window window = dialog.getWindow();
        if (window != null) {
            // ✅ 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.4f);
        }
        return dialog;
    }

    private void initView(DialogSleepAudioUploadBinding binding) {
    }

    private void initData(DialogSleepAudioUploadBinding binding) {

        viewModel = new ViewModelProvider(requireActivity()).get(SleepAudioUploadViewModel.class);

        // Progress is shown as a bare percentage: 45 sets the bar to 45 and the text to "45%".
        viewModel.getProgressLiveData().observe(this, progress -> {
            binding.pbInTransit.setProgress(progress);
            binding.tvInTransitPercent.setText(progress + "%");
        });

        // One size fills both tips. The in-transit tip gets the size and ten times it, so 3 gives
        // "3" and "30". The success tip gets the size alone.
        viewModel.getProgressTipLiveData().observe(this, size -> {
            binding.tvInTransitTip.setText(getString(R.string.in_transit_tip, String.valueOf(size), String.valueOf(size * 10)));

            binding.tvInTransitTipSuccess.setText(getString(R.string.in_transit_tip_success, String.valueOf(size)));
        });

        viewModel.getProgressContentLiveData().observe(this, content -> {
            binding.tvInTransitContent.setText(content);
        });

        // Success swaps the in-transit panel and its title for the success panel; false restores
        // them.
        viewModel.getIsUploadSuccessLiveData().observe(this, isUploadSuccess -> {
            if (isUploadSuccess) {
                binding.clUploadSuccess.setVisibility(View.VISIBLE);
                binding.clInTransit.setVisibility(View.GONE);
                binding.tvInTransit.setVisibility(View.GONE);
            } else {
                binding.clUploadSuccess.setVisibility(View.GONE);
                binding.clInTransit.setVisibility(View.VISIBLE);
                binding.tvInTransit.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initListener(DialogSleepAudioUploadBinding binding) {

        // Dismisses first, then reports a confirmed upload; this button always passes true.
        binding.tvInTransitSuccessBtn.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onConfirm(true);
        });

    }


    public void setOnDialogClick(SleepAudioUploadDialogFragment.OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm(boolean isUploadedSuccess);

        void onCancel();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Like the setters below, this calls LiveData.setValue, which must run on the main thread.
     * Before onCreateDialog, viewModel is null and only the field changes.
     */
    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        if (viewModel != null && viewModel.getProgressLiveData() != null) {
            viewModel.getProgressLiveData().setValue(mProgress);
        }
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;

        if (viewModel != null && viewModel.getProgressTipLiveData() != null) {
            viewModel.getProgressTipLiveData().setValue(mSize);
        }

    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;

        if (viewModel != null && viewModel.getProgressContentLiveData() != null) {
            viewModel.getProgressContentLiveData().setValue(mContent);
        }

    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * True shows the success panel and false shows the in-transit one, through the observer in
     * initData.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;

        if (viewModel != null && viewModel.getIsUploadSuccessLiveData() != null) {
            viewModel.getIsUploadSuccessLiveData().setValue(success);
        }
    }
}
