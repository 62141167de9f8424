/*
 * Gives typed access to an ImageView, a RecyclerView and a plain View inside
 * R.layout.dialog_sleep_audio, whose root is a ConstraintLayout. bind is the single route to the
 * private constructor: it looks up iv_close_bottom_sheet, rv_sleep_audio_list and vBottom in that
 * order and throws before construction if any is absent. No adapter or listener is set here; the
 * binding only holds references.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogSleepAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCloseBottomSheet;

    @NonNull
    public final RecyclerView rvSleepAudioList;

    /**
     * Typed as View, so whatever view class carries vBottom is accepted without a cast.
     */
    @NonNull
    public final View vBottom;

    private DialogSleepAudioBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCloseBottomSheet, @NonNull RecyclerView rvSleepAudioList,
            @NonNull View vBottom) {
        this.rootView = rootView;
        this.ivCloseBottomSheet = ivCloseBottomSheet;
        this.rvSleepAudioList = rvSleepAudioList;
        this.vBottom = vBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSleepAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSleepAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false even with a parent, so the inflater derives layout params from parent
        // while the add below stays under the caller's flag.
        View root = inflater.inflate(R.layout.dialog_sleep_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSleepAudioBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id first lets the break report this id; if the tree lacks it,
            // rv_sleep_audio_list is never looked up.
            id = R.id.iv_close_bottom_sheet;
            ImageView ivCloseBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseBottomSheet == null) {
                break missingId;
            }

            id = R.id.rv_sleep_audio_list;
            RecyclerView rvSleepAudioList = ViewBindings.findChildViewById(rootView, id);
            if (rvSleepAudioList == null) {
                break missingId;
            }

            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // Reached only when all three views were found; rootView must itself be a
            // ConstraintLayout for this cast to pass.
            return new DialogSleepAudioBinding((ConstraintLayout) rootView, ivCloseBottomSheet,
                    rvSleepAudioList, vBottom);
        }
        // id still holds the id whose lookup returned null, and getResourceName turns it into a
        // readable name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
