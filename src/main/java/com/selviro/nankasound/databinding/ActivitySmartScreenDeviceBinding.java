/*
 * Binds the twenty child views of the activity_smart_screen_device layout to typed final fields,
 * so the owning screen can use them without findViewById. inflate creates the hierarchy from the
 * layout resource and hands its root to bind; bind can also be called on a hierarchy inflated some
 * other way. bind resolves every ID in a fixed order, stops at the first one that is absent, and
 * throws with that resource's name. A returned instance therefore never holds a null field.
 * Nothing changes after construction, and getRoot exposes the outer ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

/**
 * Each public field is named after its XML ID in camelCase, for example progress_bar becomes
 * progressBar and update_tip becomes updateTip. Renaming an ID in the layout therefore renames the
 * field that callers use.
 */
public final class ActivitySmartScreenDeviceBinding implements ViewBinding {
    /**
     * Private root, readable only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Barrier is a ConstraintLayout helper that is itself a View, so it is looked up and required
     * exactly like the visible widgets.
     */
    @NonNull
    public final Barrier btnBarrier;
    @NonNull
    public final ShapeTextView cancelBtn;
    @NonNull
    public final ShapeTextView connect;
    @NonNull
    public final ShapeTextView deleteBtn;
    @NonNull
    public final ImageView otaUpdate;
    @NonNull
    public final TextView pairTi1;
    @NonNull
    public final TextView pairTi2;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Only the reference is held; this class sets no adapter or layout manager on the list.
     */
    @NonNull
    public final RecyclerView rvWallpaper;
    @NonNull
    public final TitleView scanTitle;
    @NonNull
    public final ShapeTextView smartScreen1;
    @NonNull
    public final ShapeTextView smartScreen2;
    @NonNull
    public final ShapeableImageView smartScreenImgBg;
    @NonNull
    public final Barrier smartScreenImgBgBarrier;
    @NonNull
    public final LinearLayout smartScreenLL;
    @NonNull
    public final TextView tvChoose;
    @NonNull
    public final TextView tvProgressText;
    @NonNull
    public final TextView tvProgressTextMove;
    @NonNull
    public final ShapeTextView updateBtn;
    @NonNull
    public final TextView updateTip;

    /**
     * Private, so instances are made only by bind once all twenty arguments are known to be
     * non-null.
     */
    private ActivitySmartScreenDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier btnBarrier, @NonNull ShapeTextView cancelBtn, @NonNull ShapeTextView connect, @NonNull ShapeTextView deleteBtn, @NonNull ImageView otaUpdate, @NonNull TextView pairTi1, @NonNull TextView pairTi2, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvWallpaper, @NonNull TitleView scanTitle, @NonNull ShapeTextView smartScreen1, @NonNull ShapeTextView smartScreen2, @NonNull ShapeableImageView smartScreenImgBg, @NonNull Barrier smartScreenImgBgBarrier, @NonNull LinearLayout smartScreenLL, @NonNull TextView tvChoose, @NonNull TextView tvProgressText, @NonNull TextView tvProgressTextMove, @NonNull ShapeTextView updateBtn, @NonNull TextView updateTip) {
        this.rootView = rootView;
        this.btnBarrier = btnBarrier;
        this.cancelBtn = cancelBtn;
        this.connect = connect;
        this.deleteBtn = deleteBtn;
        this.otaUpdate = otaUpdate;
        this.pairTi1 = pairTi1;
        this.pairTi2 = pairTi2;
        this.progressBar = progressBar;
        this.rvWallpaper = rvWallpaper;
        this.scanTitle = scanTitle;
        this.smartScreen1 = smartScreen1;
        this.smartScreen2 = smartScreen2;
        this.smartScreenImgBg = smartScreenImgBg;
        this.smartScreenImgBgBarrier = smartScreenImgBgBarrier;
        this.smartScreenLL = smartScreenLL;
        this.tvChoose = tvChoose;
        this.tvProgressText = tvProgressText;
        this.tvProgressTextMove = tvProgressTextMove;
        this.updateBtn = updateBtn;
        this.updateTip = updateTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySmartScreenDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container LayoutParams and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartScreenDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's own root, not
        // parent; parent is passed only so the root gets LayoutParams matching that container.
        View root = inflater.inflate(R.layout.activity_smart_screen_device, parent, false);
        // Attaching separately keeps the returned view as the layout root for bind. With
        // attachToParent true, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartScreenDeviceBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The first null lookup breaks out with id naming that view, which skips every later
        // lookup and the constructor. Example: if pairTi2 is missing, the six lookups from
        // btnBarrier to pairTi1 succeed, id stays at R.id.pairTi2, and the exception message names
        // that resource.
        missingId: {
            id = R.id.btnBarrier;
            // findChildViewById is generic, so its result is cast to Barrier at this assignment. A
            // view of another class under this ID throws ClassCastException rather than reaching
            // the null check.
            Barrier btnBarrier = ViewBindings.findChildViewById(rootView, id);
            if (btnBarrier == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            ShapeTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.connect;
            ShapeTextView connect = ViewBindings.findChildViewById(rootView, id);
            if (connect == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            ShapeTextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.otaUpdate;
            ImageView otaUpdate = ViewBindings.findChildViewById(rootView, id);
            if (otaUpdate == null) {
                break missingId;
            }

            id = R.id.pairTi1;
            TextView pairTi1 = ViewBindings.findChildViewById(rootView, id);
            if (pairTi1 == null) {
                break missingId;
            }

            id = R.id.pairTi2;
            TextView pairTi2 = ViewBindings.findChildViewById(rootView, id);
            if (pairTi2 == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvWallpaper;
            RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (rvWallpaper == null) {
                break missingId;
            }

            // The layout element with this ID must be a TitleView or a subclass of it, or the
            // assignment's cast fails.
            id = R.id.scanTitle;
            TitleView scanTitle = ViewBindings.findChildViewById(rootView, id);
            if (scanTitle == null) {
                break missingId;
            }

            id = R.id.smartScreen1;
            ShapeTextView smartScreen1 = ViewBindings.findChildViewById(rootView, id);
            if (smartScreen1 == null) {
                break missingId;
            }

            id = R.id.smartScreen2;
            ShapeTextView smartScreen2 = ViewBindings.findChildViewById(rootView, id);
            if (smartScreen2 == null) {
                break missingId;
            }

            id = R.id.smartScreenImgBg;
            ShapeableImageView smartScreenImgBg = ViewBindings.findChildViewById(rootView, id);
            if (smartScreenImgBg == null) {
                break missingId;
            }

            // This second Barrier is required just like btnBarrier; a layout without it fails
            // here.
            id = R.id.smartScreenImgBgBarrier;
            Barrier smartScreenImgBgBarrier = ViewBindings.findChildViewById(rootView, id);
            if (smartScreenImgBgBarrier == null) {
                break missingId;
            }

            id = R.id.smartScreenLL;
            LinearLayout smartScreenLL = ViewBindings.findChildViewById(rootView, id);
            if (smartScreenLL == null) {
                break missingId;
            }

            id = R.id.tv_choose;
            TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
            if (tvChoose == null) {
                break missingId;
            }

            id = R.id.tv_progress_text;
            TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressText == null) {
                break missingId;
            }

            id = R.id.tv_progress_text_move;
            TextView tvProgressTextMove = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressTextMove == null) {
                break missingId;
            }

            id = R.id.updateBtn;
            ShapeTextView updateBtn = ViewBindings.findChildViewById(rootView, id);
            if (updateBtn == null) {
                break missingId;
            }

            id = R.id.update_tip;
            TextView updateTip = ViewBindings.findChildViewById(rootView, id);
            if (updateTip == null) {
                break missingId;
            }

            // The root cast runs only after all twenty lookups succeed; a layout whose root is
            // another view type throws ClassCastException here.
            return new ActivitySmartScreenDeviceBinding((ConstraintLayout) rootView, btnBarrier,
                    cancelBtn, connect, deleteBtn, otaUpdate, pairTi1, pairTi2, progressBar,
                    rvWallpaper, scanTitle, smartScreen1, smartScreen2, smartScreenImgBg,
                    smartScreenImgBgBarrier, smartScreenLL, tvChoose, tvProgressText,
                    tvProgressTextMove, updateBtn, updateTip);
        }
        // Reachable only by a break; getResourceName converts the int ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception replaces any partial result, so no binding with unset fields ever escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
