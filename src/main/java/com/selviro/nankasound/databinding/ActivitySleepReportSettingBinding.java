/*
 * Holds typed references to the child views of the activity_sleep_report_setting layout, so the
 * screen does not need repeated findViewById calls. A caller either uses inflate, which builds the
 * hierarchy from the layout resource and passes its root to bind, or calls bind on a hierarchy
 * that was inflated some other way. bind looks up all thirteen IDs in a fixed order and throws on
 * the first one that is absent. It calls the private constructor only after every lookup succeeds,
 * so each public field of a returned instance is non-null. Nothing changes after construction, and
 * getRoot hands back the outermost ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.nankasound.R;

/**
 * Implements ViewBinding so generic code can reach the hierarchy through getRoot without knowing
 * the concrete view types.
 */
public final class ActivitySleepReportSettingBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and read only through getRoot, which narrows the
     * ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivTabSetting;
    @NonNull
    public final ShapeConstraintLayout slSleepData;
    @NonNull
    public final ShapeConstraintLayout slSleepStatusTone;
    @NonNull
    public final Switch swSleepData;
    @NonNull
    public final Switch swSleepStatusTone;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvSleepData;
    @NonNull
    public final TextView tvSleepStatusTone;
    @NonNull
    public final TextView tvSleepStatusToneTip;
    @NonNull
    public final TextView tvTitle;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View vBottom;

    /**
     * Private, so instances come only from bind after every argument has been found non-null; no
     * checks are repeated here.
     */
    private ActivitySleepReportSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivTabSetting, @NonNull ShapeConstraintLayout slSleepData, @NonNull ShapeConstraintLayout slSleepStatusTone, @NonNull Switch swSleepData, @NonNull Switch swSleepStatusTone, @NonNull TextView tvConfirm, @NonNull TextView tvSleepData, @NonNull TextView tvSleepStatusTone, @NonNull TextView tvSleepStatusToneTip, @NonNull TextView tvTitle, @NonNull View vBottom) {
        this.rootView = rootView;
        this.clTitleBar = clTitleBar;
        this.ivBack = ivBack;
        this.ivTabSetting = ivTabSetting;
        this.slSleepData = slSleepData;
        this.slSleepStatusTone = slSleepStatusTone;
        this.swSleepData = swSleepData;
        this.swSleepStatusTone = swSleepStatusTone;
        this.tvConfirm = tvConfirm;
        this.tvSleepData = tvSleepData;
        this.tvSleepStatusTone = tvSleepStatusTone;
        this.tvSleepStatusToneTip = tvSleepStatusToneTip;
        this.tvTitle = tvTitle;
        this.vBottom = vBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySleepReportSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from a container and is left detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySleepReportSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's own root rather than
        // parent; parent is passed only so the root receives LayoutParams that suit that
        // container.
        View root = inflater.inflate(R.layout.activity_sleep_report_setting, parent, false);
        // Attaching is done as a separate step so bind still receives the layout root. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySleepReportSettingBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block with id still set to that view, which
        // skips the later lookups and the constructor. For example, if tv_confirm is absent, the
        // seven lookups before it pass, id is left at R.id.tv_confirm, and the message names that
        // resource.
        missingId: {
            id = R.id.cl_title_bar;
            // findChildViewById is generic, so its result is cast at this assignment. A view of
            // another class under this ID throws ClassCastException instead of reaching the null
            // check.
            ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (clTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_tab_setting;
            ImageView ivTabSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivTabSetting == null) {
                break missingId;
            }

            id = R.id.sl_sleep_data;
            ShapeConstraintLayout slSleepData = ViewBindings.findChildViewById(rootView, id);
            if (slSleepData == null) {
                break missingId;
            }

            id = R.id.sl_sleep_status_tone;
            ShapeConstraintLayout slSleepStatusTone = ViewBindings.findChildViewById(rootView, id);
            if (slSleepStatusTone == null) {
                break missingId;
            }

            id = R.id.sw_sleep_data;
            Switch swSleepData = ViewBindings.findChildViewById(rootView, id);
            if (swSleepData == null) {
                break missingId;
            }

            id = R.id.sw_sleep_status_tone;
            Switch swSleepStatusTone = ViewBindings.findChildViewById(rootView, id);
            if (swSleepStatusTone == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_sleep_data;
            TextView tvSleepData = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepData == null) {
                break missingId;
            }

            id = R.id.tv_sleep_status_tone;
            TextView tvSleepStatusTone = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepStatusTone == null) {
                break missingId;
            }

            id = R.id.tv_sleep_status_tone_tip;
            TextView tvSleepStatusToneTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepStatusToneTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout; any other root
            // type throws ClassCastException here, after all lookups have passed.
            return new ActivitySleepReportSettingBinding((ConstraintLayout) rootView, clTitleBar,
                    ivBack, ivTabSetting, slSleepData, slSleepStatusTone, swSleepData,
                    swSleepStatusTone, tvConfirm, tvSleepData, tvSleepStatusTone,
                    tvSleepStatusToneTip, tvTitle, vBottom);
        }
        // Reached only by a break; getResourceName turns the int ID into its package:type/entry
        // name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
