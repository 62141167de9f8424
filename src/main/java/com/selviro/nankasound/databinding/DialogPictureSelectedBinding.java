/*
 * Binds the picture-selection dialog layout, R.layout.dialog_picture_selected: a LinearLayout root
 * with three TextViews. inflate builds the tree, and bind finds picAlbum, picCancel and picTake by
 * ID. The binding is constructed only when all three exist; otherwise a NullPointerException gives
 * the first missing resource name.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogPictureSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView picAlbum;

  @NonNull
  public final TextView picCancel;

  @NonNull
  public final TextView picTake;

  private DialogPictureSelectedBinding(@NonNull LinearLayout rootView, @NonNull TextView picAlbum,
      @NonNull TextView picCancel, @NonNull TextView picTake) {
    this.rootView = rootView;
    this.picAlbum = picAlbum;
    this.picCancel = picCancel;
    this.picTake = picTake;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPictureSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPictureSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the parent's layout params
    // while deferring attachment. A true attachToParent therefore needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_picture_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPictureSelectedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id on the failed one. For
    // example, a layout lacking only picTake passes two checks and reports picTake.
    missingId: {
      id = R.id.picAlbum;
      TextView picAlbum = ViewBindings.findChildViewById(rootView, id);
      if (picAlbum == null) {
        break missingId;
      }

      id = R.id.picCancel;
      TextView picCancel = ViewBindings.findChildViewById(rootView, id);
      if (picCancel == null) {
        break missingId;
      }

      id = R.id.picTake;
      TextView picTake = ViewBindings.findChildViewById(rootView, id);
      if (picTake == null) {
        break missingId;
      }

      return new DialogPictureSelectedBinding((LinearLayout) rootView, picAlbum, picCancel, picTake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
