/*
 * Ties the activity_eq layout to typed fields. inflate builds the tree and passes the root to
 * bind. bind looks up seven children by ID, including an EqSeekBarView and a Guideline, and only
 * then calls the private constructor. A missing child makes bind throw with the resource name of
 * the first absent ID.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.EqSeekBarView;

public final class ActivityEqBinding implements ViewBinding {
  /**
   * A ConstraintLayout, matching the cast in bind; a root of another class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EqSeekBarView eqBar;

  @NonNull
  public final LinearLayout eqCustom;

  @NonNull
  public final ShapeTextView eqCustom1;

  @NonNull
  public final ShapeTextView eqCustom2;

  @NonNull
  public final ImageView eqResetting;

  @NonNull
  public final TitleView eqTitle;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing. It is still a required lookup, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  /**
   * Called only by bind once every lookup succeeded. Several parameters share types, so their
   * order must match that call.
   */
  private ActivityEqBinding(@NonNull ConstraintLayout rootView, @NonNull EqSeekBarView eqBar,
      @NonNull LinearLayout eqCustom, @NonNull ShapeTextView eqCustom1,
      @NonNull ShapeTextView eqCustom2, @NonNull ImageView eqResetting, @NonNull TitleView eqTitle,
      @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.eqBar = eqBar;
    this.eqCustom = eqCustom;
    this.eqCustom1 = eqCustom1;
    this.eqCustom2 = eqCustom2;
    this.eqResetting = eqResetting;
    this.eqTitle = eqTitle;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself. Passing the parent still supplies its
    // layout params. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id holding the missing ID, and the code after the block
    // turns it into the error message.
    missingId: {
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

      id = R.id.eqResetting;
      ImageView eqResetting = ViewBindings.findChildViewById(rootView, id);
      if (eqResetting == null) {
        break missingId;
      }

      id = R.id.eqTitle;
      TitleView eqTitle = ViewBindings.findChildViewById(rootView, id);
      if (eqTitle == null) {
        break missingId;
      }

      id = R.id.guideline2;
      // The result is cast to Guideline at this assignment, so another view class under this ID
      // throws ClassCastException.
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast fails if the root is not a
      // ConstraintLayout.
      return new ActivityEqBinding((ConstraintLayout) rootView, eqBar, eqCustom, eqCustom1,
          eqCustom2, eqResetting, eqTitle, guideline2);
    }
    // Example: without eqResetting, the message ends in id/eqResetting, and eqTitle and guideline2
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
