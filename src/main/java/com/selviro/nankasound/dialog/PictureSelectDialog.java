/*
 * Bottom sheet dialog whose three buttons all go through click. click closes the sheet and then
 * passes a type code to the listener set with setOnItemClickListener.
 */
package com.selviro.nankasound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.selviro.nankasound.databinding.DialogSelectPhotoBinding;

/**
 * Bottom action sheet to take a photo or pick one from the album. A click closes it and reports 1
 * for the camera, 2 for the album and 0 for cancel.
 */
public class PictureSelectDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    private OnItemClickListener onItemClickListener;

    public PictureSelectDialog(@NonNull Context context, int themeResId) {
        // themeResId is passed through to the platform Dialog, so the caller picks the style.
        super(context, themeResId);
        DialogSelectPhotoBinding binding = DialogSelectPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnCamera.setOnClickListener(v -> click(1));
        binding.btnAlbum.setOnClickListener(v -> click(2));
        binding.btnCancel.setOnClickListener(v -> click(0));
        // Places the window at the bottom edge, full screen width and as tall as its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void click(int type) {
        // Dismiss runs before the listener, so the sheet is already closing when the listener
        // acts. With no listener, a click only closes it.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(type);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
