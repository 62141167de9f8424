/*
 * Binds the dialog layout from R.layout.key_setting_dialog, a ShapeFrameLayout root holding one
 * RecyclerView. inflate builds the tree and passes it to bind, which returns a binding only if
 * that RecyclerView is found; otherwise it throws with the missing id's name.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.selviro.nankasound.R;

public final class KeySettingDialogBinding implements ViewBinding {
  @NonNull
  private final ShapeFrameLayout rootView;

  @NonNull
  public final RecyclerView rvKeyFunction;

  private KeySettingDialogBinding(@NonNull ShapeFrameLayout rootView,
      @NonNull RecyclerView rvKeyFunction) {
    this.rootView = rootView;
    this.rvKeyFunction = rvKeyFunction;
  }

  @Override
  @NonNull
  public ShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeySettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeySettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. Adding to the parent is
    // done on the next lines when asked.
    View root = inflater.inflate(R.layout.key_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeySettingDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // With a single lookup, a break here can only mean rv_key_function is absent.
    missingId: {
      id = R.id.rv_key_function;
      RecyclerView rvKeyFunction = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyFunction == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ShapeFrameLayout; any other type throws a
      // ClassCastException here.
      return new KeySettingDialogBinding((ShapeFrameLayout) rootView, rvKeyFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
