/*
 * Binds the view_main_add_device layout, exposing only its ConstraintLayout root with no child
 * references; inflate produces the tree and bind wraps it.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selviro.nankasound.R;

public final class ViewMainAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewMainAddDeviceBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind; attaching is then manual and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_main_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainAddDeviceBinding bind(@NonNull View rootView) {
    // Rejects null explicitly despite @NonNull, before the cast, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a ConstraintLayout.
    return new ViewMainAddDeviceBinding((ConstraintLayout) rootView);
  }
}
