/*
 * Builds a configurable message dialog with an optional title or icon, a message, and up to two
 * buttons. Their labels, visibility and callback are set through setters before the dialog is
 * shown. onCreateDialog passes the builder to initCommonStyle, which reads every setting once,
 * lays out the views, and wires the button clicks and an optional auto-dismiss timer.
 * onDestroyView resets every setting to a default after teardown, so a reused instance must be
 * configured again before each showing. Each button click and onDestroyView clears the listener
 * after reporting, so one showing reports at most once.
 */
package com.selviro.nankasound.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selviro.lib.util.StringUtil;
import com.selviro.nankasound.R;
import com.selviro.nankasound.databinding.DialogCommonBinding;

public class MsgDialogFragment extends DialogFragment {


    public interface OnDialogClick {
        /**
         * 确认事件
         */
        void onConfirm();

        /**
         * 取消事件
         */
        void onCancel();
    }

    private OnDialogClick onDialogClick;
    /**
     * An empty string leaves the layout's own text in place. For title, an empty string hides the
     * title instead.
     */
    private String title = "";
    private String msg = "";
    private String confirmText = "";
    private String cancelText = "";
    /**
     * 0 means no icon; any other value shows that drawable and hides the title.
     */
    private int iconResId = 0;
    private boolean isShowCancel = true;
    private boolean isShowConfirm = true;
    private boolean touchOutside = false;
    private long delayMillis = 0L;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        initCommonStyle(builder);
        AlertDialog dialog = builder.create();
        // touchOutside also decides whether onDestroyView treats an unreported teardown as a
        // confirm.
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    /**
     * 初始化通用样式
     *
     * @param builder dialog弹窗
     */
    private void initCommonStyle(AlertDialog.Builder builder) {
        DialogCommonBinding binding = DialogCommonBinding.inflate(requireActivity().getLayoutInflater());
        builder.setView(binding.getRoot());

        if (!StringUtil.isNullOrEmpty(title)) {
            binding.tvMsgTitle.setText(title);
            binding.tvMsgTitle.setVisibility(View.VISIBLE);
        } else {
            //隐藏标题
            binding.tvMsgTitle.setVisibility(View.GONE);
        }
        binding.tvMsg.setText(msg);

        if (!StringUtil.isNullOrEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }

        if (!StringUtil.isNullOrEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }

        // The icon takes priority over the title. For example, with both a title and a non-zero
        // iconResId set, only the icon is visible.
        if (iconResId != 0) {
            //展示图标，隐藏标题
            binding.ivMsgIcon.setVisibility(View.VISIBLE);
            binding.tvMsgTitle.setVisibility(View.GONE);
            binding.ivMsgIcon.setImageResource(iconResId);
        } else {
            binding.ivMsgIcon.setVisibility(View.GONE);
        }

        // viewWidthLine is the divider between the buttons, and the confirm block below overwrites
        // what this block sets for it.
        if (isShowCancel) {
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.viewWidthLine.setVisibility(View.VISIBLE);
        } else {
            binding.tvCancel.setVisibility(View.GONE);
            binding.viewWidthLine.setVisibility(View.INVISIBLE);
        }

        // Results for the divider: both buttons shown gives VISIBLE; only confirm gives INVISIBLE,
        // which keeps the space; only cancel or no buttons gives GONE.
        if (isShowConfirm) {
            binding.tvConfirm.setVisibility(View.VISIBLE);
            if (isShowCancel) {
                binding.viewWidthLine.setVisibility(View.VISIBLE);
            } else {
                binding.viewWidthLine.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.tvConfirm.setVisibility(View.GONE);
            binding.viewWidthLine.setVisibility(View.GONE);
        }

        //没有按钮时隐藏分割线
        if (!(isShowCancel || isShowConfirm)) {
            binding.viewHeightLine.setVisibility(View.INVISIBLE);
        } else {
            binding.viewHeightLine.setVisibility(View.VISIBLE);
        }

        // Dismisses before calling back, so the dialog is already closing when onConfirm runs.
        binding.tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onConfirm();
            // Cleared once reported, so the teardown below does not report again.
            onDialogClick = null;
        });

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick == null) return;
            onDialogClick.onCancel();
            onDialogClick = null;
        });
        // Closes the dialog automatically after delayMillis. A value of 0 or less turns this off.
        // A timer from an earlier showing finds its view gone and leaves the current one open,
        // and one that fires after the state is saved still closes the dialog.
        if (delayMillis > 0) {
            binding.getRoot().postDelayed(() -> {
                if (binding.getRoot().isAttachedToWindow()) dismissAllowingStateLoss();
            }, delayMillis);
        }
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    public void setShowConfirm(boolean showConfirm) {
        isShowConfirm = showConfirm;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setTouchOutside(boolean touchOutside) {
        this.touchOutside = touchOutside;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With touchOutside on, onConfirm is called on a teardown that no button reported, such as
        // an outside touch or auto-dismiss.
        if (onDialogClick != null && touchOutside) {
            onDialogClick.onConfirm();
        }
        // Defaults are restored after teardown, so settings take effect only if they are set after
        // this point and before the next show. The button labels fall back to the confirm and
        // cancel string resources rather than the initial empty values.
        this.onDialogClick = null;
        this.iconResId = 0;
        this.isShowCancel = true;
        this.isShowConfirm = true;
        this.title = "";
        this.msg = "";
        this.confirmText = getString(R.string.confirm);
        this.cancelText = getString(R.string.cancel);
        this.touchOutside = false;
        // Restores cancelability in case a caller turned it off for the last showing.
        this.setCancelable(true);
        this.delayMillis = 0L;
    }
}
