/*
 * Binds R.layout.dialog_sleep_schedule, whose LinearLayout root holds two Buttons, a GridView, a
 * SeekBar and a TextView. Both inflate overloads end in bind, which checks btn_cancel,
 * btn_confirm, gv_duration_options, sleep_duration_seekbar and tv_duration_display in that order
 * and constructs the binding only if all five are found. The class wires no listeners or adapters;
 * it only holds references.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogSleepScheduleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    /**
     * Only the reference is held; this class sets no adapter on the grid.
     */
    @NonNull
    public final GridView gvDurationOptions;

    @NonNull
    public final SeekBar sleepDurationSeekbar;

    @NonNull
    public final TextView tvDurationDisplay;

    private DialogSleepScheduleBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnConfirm, @NonNull GridView gvDurationOptions,
            @NonNull SeekBar sleepDurationSeekbar, @NonNull TextView tvDurationDisplay) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.gvDurationOptions = gvDurationOptions;
        this.sleepDurationSeekbar = sleepDurationSeekbar;
        this.tvDurationDisplay = tvDurationDisplay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSleepScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached and carries no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSleepScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_sleep_schedule, parent, false);
        // addView runs before bind, so the root is already inside parent during the lookups; this
        // branch needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSleepScheduleBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup jumps past the return to the throw after this block; success leaves
        // only through the return inside it.
        missingId: {
            // The id is stored first so a null result can be reported by name. Example: a tree
            // with btn_cancel and btn_confirm but no gv_duration_options leaves id equal to
            // R.id.gv_duration_options.
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.gv_duration_options;
            GridView gvDurationOptions = ViewBindings.findChildViewById(rootView, id);
            if (gvDurationOptions == null) {
                break missingId;
            }

            id = R.id.sleep_duration_seekbar;
            SeekBar sleepDurationSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sleepDurationSeekbar == null) {
                break missingId;
            }

            id = R.id.tv_duration_display;
            TextView tvDurationDisplay = ViewBindings.findChildViewById(rootView, id);
            if (tvDurationDisplay == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of any class other than
            // LinearLayout throws ClassCastException here.
            return new DialogSleepScheduleBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                    gvDurationOptions, sleepDurationSeekbar, tvDurationDisplay);
        }
        // Shares the name missingId with the block label; Java keeps labels and variables apart,
        // so this is a plain String holding the resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
