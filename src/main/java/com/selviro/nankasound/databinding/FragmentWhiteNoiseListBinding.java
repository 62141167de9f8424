/*
 * Binds the single RecyclerView of the fragment_white_noise_list layout, inside a ConstraintLayout
 * root, to a final field. inflate creates the tree and delegates to bind, which looks up the list
 * by id and throws if it is absent.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class FragmentWhiteNoiseListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvWhiteNoiseList;

  private FragmentWhiteNoiseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvWhiteNoiseList) {
    this.rootView = rootView;
    this.rvWhiteNoiseList = rvWhiteNoiseList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhiteNoiseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView dereferences
   * it. The inflater always receives false, so the returned root is the inflated layout rather
   * than the parent.
   */
  @NonNull
  public static FragmentWhiteNoiseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_white_noise_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhiteNoiseListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With only one lookup, id can only hold R.id.rv_white_noise_list when the block is left by
    // break.
    missingId: {
      id = R.id.rv_white_noise_list;
      RecyclerView rvWhiteNoiseList = ViewBindings.findChildViewById(rootView, id);
      if (rvWhiteNoiseList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentWhiteNoiseListBinding((ConstraintLayout) rootView, rvWhiteNoiseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
