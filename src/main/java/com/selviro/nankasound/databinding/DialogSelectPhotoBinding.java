/*
 * Binds the three Button children of R.layout.dialog_select_photo under a LinearLayout root.
 * Either inflate overload calls bind, which checks btn_album, btn_camera and btn_cancel in that
 * order and throws on the first one absent, so any returned instance holds all three.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogSelectPhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAlbum;

    @NonNull
    public final Button btnCamera;

    @NonNull
    public final Button btnCancel;

    private DialogSelectPhotoBinding(@NonNull LinearLayout rootView, @NonNull Button btnAlbum,
            @NonNull Button btnCamera, @NonNull Button btnCancel) {
        this.rootView = rootView;
        this.btnAlbum = btnAlbum;
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent nothing is attached, and the root carries no parent layout params
        // until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup so the error path reports this exact id. Example: a
            // tree holding btn_album but not btn_camera ends with id equal to R.id.btn_camera.
            id = R.id.btn_album;
            Button btnAlbum = ViewBindings.findChildViewById(rootView, id);
            if (btnAlbum == null) {
                break missingId;
            }

            id = R.id.btn_camera;
            Button btnCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnCamera == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it must itself be a LinearLayout; any other root
            // class fails here with ClassCastException.
            return new DialogSelectPhotoBinding((LinearLayout) rootView, btnAlbum, btnCamera,
                    btnCancel);
        }
        // Only a break reaches here; the numeric id becomes its resource name, so the message
        // names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
