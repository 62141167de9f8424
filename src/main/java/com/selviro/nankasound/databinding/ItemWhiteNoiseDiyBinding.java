/*
 * Binds the item_white_noise_diy layout, with a ConstraintLayout root, to its icon image, name
 * text and background view. Callers inflate or bind, and bind returns an instance only when all
 * three children exist, throwing with the first absent ID otherwise.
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

public final class ItemWhiteNoiseDiyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWhiteNoiseDiyIcon;

  @NonNull
  public final TextView tvWhiteNoiseDiyName;

  @NonNull
  public final View vWhiteNoiseDiyBg;

  private ItemWhiteNoiseDiyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWhiteNoiseDiyIcon, @NonNull TextView tvWhiteNoiseDiyName,
      @NonNull View vWhiteNoiseDiyBg) {
    this.rootView = rootView;
    this.ivWhiteNoiseDiyIcon = ivWhiteNoiseDiyIcon;
    this.tvWhiteNoiseDiyName = tvWhiteNoiseDiyName;
    this.vWhiteNoiseDiyBg = vWhiteNoiseDiyBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhiteNoiseDiyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhiteNoiseDiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the new root out of parent until the check below, so bind works on
    // the item root, never on parent.
    View root = inflater.inflate(R.layout.item_white_noise_diy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhiteNoiseDiyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.iv_white_noise_diy_icon;
      // Checks run icon, name, background; a layout lacking both the name and background views
      // reports only tv_white_noise_diy_name.
      ImageView ivWhiteNoiseDiyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWhiteNoiseDiyIcon == null) {
        break missingId;
      }

      id = R.id.tv_white_noise_diy_name;
      TextView tvWhiteNoiseDiyName = ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteNoiseDiyName == null) {
        break missingId;
      }

      id = R.id.v_white_noise_diy_bg;
      View vWhiteNoiseDiyBg = ViewBindings.findChildViewById(rootView, id);
      if (vWhiteNoiseDiyBg == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after every child is found, so a wrong root type
      // shows up as ClassCastException, not as a missing-view error.
      return new ItemWhiteNoiseDiyBinding((ConstraintLayout) rootView, ivWhiteNoiseDiyIcon,
          tvWhiteNoiseDiyName, vWhiteNoiseDiyBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
