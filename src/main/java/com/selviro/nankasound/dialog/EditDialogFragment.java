/*
 * Shows a text-entry dialog with confirm, cancel and clear controls, and returns the typed text to
 * the host through OnDialogClick.onConfirm. The title, preset text and hint come from setters and
 * are read once while the dialog is built; a null or empty value keeps the layout's own text.
 * Input is capped at 20 characters. The clear icon's visibility follows whichever came last, a
 * focus change or a text change.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.databinding.DialogCommonEditBinding;

public class EditDialogFragment extends DialogFragment {

    private OnDialogClick onDialogClick;

    private String lastEditText;
    private String title;
    private String hintText;

    public interface OnDialogClick {
        /**
         * 确认事件
         *
         * @param msg msg
         */
        void onConfirm(String msg);

        /**
         * 取消事件
         */
        void onCancel();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        DialogCommonEditBinding binding = DialogCommonEditBinding
                .inflate(requireActivity().getLayoutInflater());

        if (!StringUtil.isNullOrEmpty(lastEditText)) {
            binding.tvMsg.setText(lastEditText);
        }
        if (!StringUtil.isNullOrEmpty(title)) {
            binding.tvMsgTitle.setText(title);
        }
        if (!StringUtil.isNullOrEmpty(hintText)) {
            binding.tvMsg.setHint(hintText);
        }

        builder.setView(binding.getRoot());
        // Limits the field to 20 characters; characters beyond that are dropped as they are
        // entered.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(20)};
        binding.tvMsg.setFilters(inputFilters);


        //点击默认关闭弹窗
        binding.tvConfirm.setOnClickListener(v -> {
            // Dismisses first and then reads the field through the local binding, so the callback
            // gets the text as typed, including an empty string.
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onConfirm(binding.tvMsg.getText().toString());
        });

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onCancel();
        });
        // Gaining focus shows the clear icon even when the field is empty, until the next text
        // change hides it.
        binding.tvMsg.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.ivClear.setVisibility(View.VISIBLE);
            } else {
                binding.ivClear.setVisibility(View.GONE);
            }
        });
        binding.tvMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: deleting the last character leaves length 0 and hides the icon, and
                // typing "a" shows it again.
                if (s.length() == 0) {
                    binding.ivClear.setVisibility(View.GONE);
                } else {
                    binding.ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.ivClear.setOnClickListener(v -> {
            // setText("") fires afterTextChanged with length 0, which also hides the clear icon.
            binding.tvMsg.setText("");
        });
        AlertDialog dialog = builder.create();
        // Outside taps do not close the dialog, so the dialog closes only through its buttons or
        // other dismissal paths, not by tapping outside.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent background lets the layout's own shape show, and 0.4 dims what lies
        // behind.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);

        return dialog;

    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setLastEditText(String lastEditText) {
        this.lastEditText = lastEditText;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

}
