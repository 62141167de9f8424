/*
 * Shows a transparent alert dialog with a rotating loading icon and passes its cancellation to one
 * optional listener. onCreateDialog builds a new view and dialog each time the fragment needs one.
 * DialogFragment calls onCancel when the dialog is cancelled, for example by the back key, but not
 * when it is dismissed in code.
 */
package com.selviro.nankasound.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selviro.lib.util.AnimUtil;
import com.selviro.nankasound.databinding.DialogDiyLoadingBinding;

/**
 * Progress shown while a DIY sleep sound is mixed and sent. Backing out of it cancels the dialog,
 * and the cancel listener stops the work.
 */
public class LoadingDiyDialogFragment extends DialogFragment {

    public interface OnDialogCancelListener {
        void onCancel();
    }

    private OnDialogCancelListener onDialogCancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogDiyLoadingBinding binding = DialogDiyLoadingBinding.inflate(requireActivity().getLayoutInflater());
        AnimUtil.startRotateAnimation(binding.ivLoading, 1f);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(binding.getRoot()).create();
        // Touching outside does not cancel; the back key still does, and that reaches onCancel
        // below.
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets only the layout's own drawing show, not the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener may never have been set, so cancelling then only closes the dialog.
        if (onDialogCancelListener != null) {
            onDialogCancelListener.onCancel();
        }
    }

    public void setOnDialogCancelListener(OnDialogCancelListener onDialogCancelListener) {
        this.onDialogCancelListener = onDialogCancelListener;
    }
}
