/*
 * Binds the privacy dialog layout, R.layout.dialog_privacy, whose ShapeConstraintLayout root holds
 * four TextViews and two plain Views. inflate creates the tree and hands the root to bind. bind
 * resolves all six children by ID and only then calls the private constructor. Fields are final
 * and assigned once, and a missing child aborts binding with a NullPointerException that names its
 * ID.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.nankasound.R;

public final class DialogPrivacyBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as ShapeConstraintLayout so callers can use it
   * without a cast.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView priAgree;

  @NonNull
  public final TextView priCancel;

  @NonNull
  public final TextView priContent;

  @NonNull
  public final TextView priTitle;

  /**
   * Plain View, so any view type with this ID satisfies bind; the same holds for viewLine2.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private DialogPrivacyBinding(@NonNull ShapeConstraintLayout rootView, @NonNull TextView priAgree,
      @NonNull TextView priCancel, @NonNull TextView priContent, @NonNull TextView priTitle,
      @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.priAgree = priAgree;
    this.priCancel = priCancel;
    this.priContent = priContent;
    this.priTitle = priTitle;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; attaching is done separately by addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run priAgree, priCancel, priContent, priTitle, viewLine1, viewLine2. For example, if
    // the first four resolve and viewLine1 is absent, id is R.id.viewLine1 at the break and
    // viewLine2 is never checked.
    missingId: {
      id = R.id.priAgree;
      TextView priAgree = ViewBindings.findChildViewById(rootView, id);
      if (priAgree == null) {
        break missingId;
      }

      id = R.id.priCancel;
      TextView priCancel = ViewBindings.findChildViewById(rootView, id);
      if (priCancel == null) {
        break missingId;
      }

      id = R.id.priContent;
      TextView priContent = ViewBindings.findChildViewById(rootView, id);
      if (priContent == null) {
        break missingId;
      }

      id = R.id.priTitle;
      TextView priTitle = ViewBindings.findChildViewById(rootView, id);
      if (priTitle == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded; throws ClassCastException if the root is not a
      // ShapeConstraintLayout.
      return new DialogPrivacyBinding((ShapeConstraintLayout) rootView, priAgree, priCancel,
          priContent, priTitle, viewLine1, viewLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
