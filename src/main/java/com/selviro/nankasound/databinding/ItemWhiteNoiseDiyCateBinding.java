/*
 * Binds the item_white_noise_diy_cate layout, a ConstraintLayout holding a single text view, to a
 * typed field; inflate hands the new root to bind, which fails at once if that text view is
 * absent.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ItemWhiteNoiseDiyCateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvWhiteNoiseDiyCate;

  private ItemWhiteNoiseDiyCateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvWhiteNoiseDiyCate) {
    this.rootView = rootView;
    this.tvWhiteNoiseDiyCate = tvWhiteNoiseDiyCate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhiteNoiseDiyCateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhiteNoiseDiyCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the check below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_white_noise_diy_cate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhiteNoiseDiyCateBinding bind(@NonNull View rootView) {
    // With only one view to resolve, the ID is checked and reported directly, without a labeled
    // block to break out of.
    int id = R.id.tv_white_noise_diy_cate;
    TextView tvWhiteNoiseDiyCate = ViewBindings.findChildViewById(rootView, id);
    if (tvWhiteNoiseDiyCate == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // Casts after the lookup, so a root that is not a ConstraintLayout throws ClassCastException
    // here.
    return new ItemWhiteNoiseDiyCateBinding((ConstraintLayout) rootView, tvWhiteNoiseDiyCate);
  }
}
