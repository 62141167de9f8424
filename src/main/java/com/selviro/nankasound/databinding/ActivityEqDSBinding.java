/*
 * Gives typed, final references to the views of the activity_eq_d_s layout, including an
 * EqSeekBarView, three ShapeTextViews and two ImageViews, so callers avoid repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each required child
 * by ID in a fixed order. If any child is absent, bind throws a NullPointerException naming the
 * first missing ID; otherwise it passes every view to the private constructor. The root stays
 * private and is exposed through getRoot as a ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.EqSeekBarView;

/**
 * Created only through bind, so every instance has passed the full lookup and holds one view tree
 * for its whole life.
 */
public final class ActivityEqDSBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final EqSeekBarView eqBar;

  @NonNull
  public final LinearLayout eqCustom;

  @NonNull
  public final ShapeTextView eqCustom1;

  @NonNull
  public final ShapeTextView eqCustom2;

  @NonNull
  public final ShapeTextView eqDefault;

  @NonNull
  public final ImageView eqResetting;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  private ActivityEqDSBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull EqSeekBarView eqBar,
      @NonNull LinearLayout eqCustom, @NonNull ShapeTextView eqCustom1,
      @NonNull ShapeTextView eqCustom2, @NonNull ShapeTextView eqDefault,
      @NonNull ImageView eqResetting, @NonNull Guideline guideline2, @NonNull ImageView ivBack,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.eqBar = eqBar;
    this.eqCustom = eqCustom;
    this.eqCustom1 = eqCustom1;
    this.eqCustom2 = eqCustom2;
    this.eqDefault = eqDefault;
    this.eqResetting = eqResetting;
    this.guideline2 = guideline2;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqDSBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqDSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is this layout's own root and not
    // the parent; a non-null parent still lends its layout params to the root.
    View root = inflater.inflate(R.layout.activity_eq_d_s, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqDSBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID into id before searching, so a break leaves id holding the first ID
    // that was not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.eqBar;
      EqSeekBarView eqBar = ViewBindings.findChildViewById(rootView, id);
      if (eqBar == null) {
        break missingId;
      }

      id = R.id.eqCustom;
      LinearLayout eqCustom = ViewBindings.findChildViewById(rootView, id);
      if (eqCustom == null) {
        break missingId;
      }

      id = R.id.eqCustom1;
      ShapeTextView eqCustom1 = ViewBindings.findChildViewById(rootView, id);
      if (eqCustom1 == null) {
        break missingId;
      }

      id = R.id.eqCustom2;
      ShapeTextView eqCustom2 = ViewBindings.findChildViewById(rootView, id);
      if (eqCustom2 == null) {
        break missingId;
      }

      id = R.id.eqDefault;
      ShapeTextView eqDefault = ViewBindings.findChildViewById(rootView, id);
      if (eqDefault == null) {
        break missingId;
      }

      id = R.id.eqResetting;
      ImageView eqResetting = ViewBindings.findChildViewById(rootView, id);
      if (eqResetting == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityEqDSBinding((ConstraintLayout) rootView, clTitleBar, eqBar, eqCustom,
          eqCustom1, eqCustom2, eqDefault, eqResetting, guideline2, ivBack, tvTitle);
    }
    // getResourceName turns the int ID into package:type/entry form, so a missing tv_title ends
    // the message with :id/tv_title. The local reuses the label's name without conflict, because
    // Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
