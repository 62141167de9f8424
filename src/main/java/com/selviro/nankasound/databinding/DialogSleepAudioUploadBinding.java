/*
 * Binds R.layout.dialog_sleep_audio_upload: a ConstraintLayout root holding two nested
 * ConstraintLayouts, an ImageView, a ProgressBar, a ShapeLinearLayout, seven TextViews and a plain
 * View, thirteen children in all. Both inflate overloads hand the root to bind, which resolves
 * those ids in declaration order and calls the private constructor only when every one is present.
 * Nothing here changes visibility, text or progress; the fields are fixed references that callers
 * update.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class DialogSleepAudioUploadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested layout distinct from rootView; bind requires it and clUploadSuccess to exist in the
     * tree at the same time.
     */
    @NonNull
    public final ConstraintLayout clInTransit;

    @NonNull
    public final ConstraintLayout clUploadSuccess;

    @NonNull
    public final ImageView ivUploadSuccess;

    /**
     * Only the reference is held; its range and progress are whatever the layout and callers set.
     */
    @NonNull
    public final ProgressBar pbInTransit;

    @NonNull
    public final ShapeLinearLayout slInTransit;

    @NonNull
    public final TextView tvInTransit;

    @NonNull
    public final TextView tvInTransitContent;

    @NonNull
    public final TextView tvInTransitPercent;

    @NonNull
    public final TextView tvInTransitSuccess;

    @NonNull
    public final TextView tvInTransitSuccessBtn;

    @NonNull
    public final TextView tvInTransitTip;

    @NonNull
    public final TextView tvInTransitTipSuccess;

    /**
     * Typed as View, so no widget-specific method is available without a cast.
     */
    @NonNull
    public final View vBottom;

    /**
     * Private; bind passes it the cast root plus thirteen views already checked for null.
     */
    private DialogSleepAudioUploadBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clInTransit, @NonNull ConstraintLayout clUploadSuccess,
            @NonNull ImageView ivUploadSuccess, @NonNull ProgressBar pbInTransit,
            @NonNull ShapeLinearLayout slInTransit, @NonNull TextView tvInTransit,
            @NonNull TextView tvInTransitContent, @NonNull TextView tvInTransitPercent,
            @NonNull TextView tvInTransitSuccess, @NonNull TextView tvInTransitSuccessBtn,
            @NonNull TextView tvInTransitTip, @NonNull TextView tvInTransitTipSuccess,
            @NonNull View vBottom) {
        this.rootView = rootView;
        this.clInTransit = clInTransit;
        this.clUploadSuccess = clUploadSuccess;
        this.ivUploadSuccess = ivUploadSuccess;
        this.pbInTransit = pbInTransit;
        this.slInTransit = slInTransit;
        this.tvInTransit = tvInTransit;
        this.tvInTransitContent = tvInTransitContent;
        this.tvInTransitPercent = tvInTransitPercent;
        this.tvInTransitSuccess = tvInTransitSuccess;
        this.tvInTransitSuccessBtn = tvInTransitSuccessBtn;
        this.tvInTransitTip = tvInTransitTip;
        this.tvInTransitTipSuccess = tvInTransitTipSuccess;
        this.vBottom = vBottom;
    }

    /**
     * Returns the root bind received, not one of the nested layouts; the covariant type spares
     * callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSleepAudioUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls addView on
     * it.
     */
    @NonNull
    public static DialogSleepAudioUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding below means the root is added to parent once, and a null
        // parent just leaves the root without parent layout params.
        View root = inflater.inflate(R.layout.dialog_sleep_audio_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every one of the thirteen ids must be found below rootView and the root must be a
     * ConstraintLayout; otherwise an exception is thrown and no binding is returned.
     */
    @NonNull
    public static DialogSleepAudioUploadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Storing the id before each call keeps the error message accurate. Example: with
            // cl_in_transit and cl_upload_success found but iv_upload_success missing, the third
            // break leaves id at R.id.iv_upload_success.
            id = R.id.cl_in_transit;
            ConstraintLayout clInTransit = ViewBindings.findChildViewById(rootView, id);
            if (clInTransit == null) {
                break missingId;
            }

            id = R.id.cl_upload_success;
            ConstraintLayout clUploadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (clUploadSuccess == null) {
                break missingId;
            }

            id = R.id.iv_upload_success;
            ImageView ivUploadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadSuccess == null) {
                break missingId;
            }

            // The typed local means a non-ProgressBar view under this id throws ClassCastException
            // rather than taking the break path.
            id = R.id.pb_in_transit;
            ProgressBar pbInTransit = ViewBindings.findChildViewById(rootView, id);
            if (pbInTransit == null) {
                break missingId;
            }

            id = R.id.sl_in_transit;
            ShapeLinearLayout slInTransit = ViewBindings.findChildViewById(rootView, id);
            if (slInTransit == null) {
                break missingId;
            }

            id = R.id.tv_in_transit;
            TextView tvInTransit = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransit == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_content;
            TextView tvInTransitContent = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitContent == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_percent;
            TextView tvInTransitPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitPercent == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_success;
            TextView tvInTransitSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitSuccess == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_success_btn;
            TextView tvInTransitSuccessBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitSuccessBtn == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_tip;
            TextView tvInTransitTip = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitTip == null) {
                break missingId;
            }

            id = R.id.tv_in_transit_tip_success;
            TextView tvInTransitTipSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvInTransitTipSuccess == null) {
                break missingId;
            }

            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order; seven arguments share
            // the type TextView, so a swap would still compile.
            return new DialogSleepAudioUploadBinding((ConstraintLayout) rootView, clInTransit,
                    clUploadSuccess, ivUploadSuccess, pbInTransit, slInTransit, tvInTransit,
                    tvInTransitContent, tvInTransitPercent, tvInTransitSuccess, tvInTransitSuccessBtn,
                    tvInTransitTip, tvInTransitTipSuccess, vBottom);
        }
        // Resolves the leftover id to a name so the message shows a resource name rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
