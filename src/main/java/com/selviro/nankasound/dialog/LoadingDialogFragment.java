/*
 * Builds the loading dialog from its layout when the fragment creates its dialog. setMsg must be
 * called before then, because msg is read only in onCreateDialog. Later calls do not change a
 * dialog that is already showing.
 */
package com.selviro.nankasound.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selviro.lib.util.AnimUtil;
import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.databinding.DialogLoadingBinding;

/**
 * A spinning icon with an optional message, shown while a device operation runs.
 */
public class LoadingDialogFragment extends DialogFragment {

    private String msg;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(requireActivity().getLayoutInflater());
        // A null or empty msg keeps the text the layout already has.
        if (!StringUtil.isNullOrEmpty(msg)) {
            binding.tvConnecting.setText(msg);
        }
        // The rotation starts before the dialog exists, so the icon is already spinning when it
        // appears.
        AnimUtil.startRotateAnimation(binding.ivLoading, 1f);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(binding.getRoot()).create();
        // Touches outside do not close it. The back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
        // Transparent window background, so only the layout's own shape shows around the spinner.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
