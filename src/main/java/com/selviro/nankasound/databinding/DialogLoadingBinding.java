/*
 * Holds typed references to the dialog_loading layout's root and its two children, ivLoading and
 * tvConnecting. These are the same fields as the dialog_diy_loading binding, but found in a
 * different layout. inflate builds the tree and hands the root to bind, which returns the binding
 * or throws if a child is missing.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvConnecting;

  private DialogLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLoading,
      @NonNull TextView tvConnecting) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvConnecting = tvConnecting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached, since attaching never
    // changes which view is the root.
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_connecting;
      TextView tvConnecting = ViewBindings.findChildViewById(rootView, id);
      if (tvConnecting == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast still throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogLoadingBinding((ConstraintLayout) rootView, ivLoading, tvConnecting);
    }
    // id holds whichever of the two ids failed, so the message ends with that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
