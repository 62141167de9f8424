/*
 * Wraps the fragment_my_white_noise layout, a ConstraintLayout root with one required
 * RecyclerView. inflate builds the tree and passes it to bind. bind returns a binding only if the
 * list is found and the root is a ConstraintLayout, and throws otherwise.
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

public final class FragmentMyWhiteNoiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is kept; no adapter or items are set here, so the list is empty until a
   * caller gives it an adapter.
   */
  @NonNull
  public final RecyclerView rvMyWhiteNoiseList;

  private FragmentMyWhiteNoiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMyWhiteNoiseList) {
    this.rootView = rootView;
    this.rvMyWhiteNoiseList = rvMyWhiteNoiseList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyWhiteNoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for LayoutParams only, and attaching happens after inflation so bind gets
   * the layout's own root; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentMyWhiteNoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_white_noise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyWhiteNoiseBinding bind(@NonNull View rootView) {
    // The search covers the descendants of rootView, not rootView itself, so the RecyclerView
    // cannot also be the root.
    int id = R.id.rv_my_white_noise_list;
    RecyclerView rvMyWhiteNoiseList = ViewBindings.findChildViewById(rootView, id);
    if (rvMyWhiteNoiseList == null) {
      // getResourceName yields the package:type/name form, for example
      // com.selviro.nankasound:id/rv_my_white_noise_list, which goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentMyWhiteNoiseBinding((ConstraintLayout) rootView, rvMyWhiteNoiseList);
  }
}
