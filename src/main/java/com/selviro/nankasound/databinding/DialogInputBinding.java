/*
 * Binds the input dialog layout, R.layout.dialog_input. inflate builds the tree from a
 * LayoutInflater, and bind finds three TextViews and a ShapeEditText under the ShapeLinearLayout
 * root. Only once all four are found does bind call the private constructor; otherwise it throws a
 * NullPointerException naming the first missing ID.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.selviro.nankasound.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView inputCancel;

  @NonNull
  public final TextView inputConfirm;

  /**
   * Typed as ShapeEditText, so the lookup in bind casts to that class; a different view type with
   * this ID fails with ClassCastException.
   */
  @NonNull
  public final ShapeEditText inputText;

  @NonNull
  public final TextView inputTitle;

  private DialogInputBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView inputCancel,
      @NonNull TextView inputConfirm, @NonNull ShapeEditText inputText,
      @NonNull TextView inputTitle) {
    this.rootView = rootView;
    this.inputCancel = inputCancel;
    this.inputConfirm = inputConfirm;
    this.inputText = inputText;
    this.inputTitle = inputTitle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching is left to the
    // addView call, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the current lookup, from inputCancel first to inputTitle last, so a break leaves
    // it on the view that was not found.
    missingId: {
      id = R.id.inputCancel;
      TextView inputCancel = ViewBindings.findChildViewById(rootView, id);
      if (inputCancel == null) {
        break missingId;
      }

      id = R.id.inputConfirm;
      TextView inputConfirm = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirm == null) {
        break missingId;
      }

      id = R.id.inputText;
      ShapeEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.inputTitle;
      TextView inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      return new DialogInputBinding((ShapeLinearLayout) rootView, inputCancel, inputConfirm,
          inputText, inputTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
