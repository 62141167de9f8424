/*
 * Binds the message dialog layout, R.layout.dialog_message: a ShapeLinearLayout root with two
 * TextViews and an ImageView. inflate produces the tree and bind resolves msgBtn, msgContent and
 * msgIcon by ID in that order. The private constructor is reached only when all three exist, so
 * each public field is non-null; otherwise a NullPointerException names the first missing
 * resource.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView msgBtn;

  @NonNull
  public final TextView msgContent;

  @NonNull
  public final ImageView msgIcon;

  /**
   * Only bind calls this, after null-checking each view.
   */
  private DialogMessageBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView msgBtn,
      @NonNull TextView msgContent, @NonNull ImageView msgIcon) {
    this.rootView = rootView;
    this.msgBtn = msgBtn;
    this.msgContent = msgContent;
    this.msgIcon = msgIcon;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent can supply layout params. addView then attaches the
    // root when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If msgBtn and msgContent resolve but msgIcon does not, id ends as R.id.msgIcon and the
    // thrown message ends with that entry's name.
    missingId: {
      id = R.id.msgBtn;
      TextView msgBtn = ViewBindings.findChildViewById(rootView, id);
      if (msgBtn == null) {
        break missingId;
      }

      id = R.id.msgContent;
      TextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msgIcon;
      ImageView msgIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgIcon == null) {
        break missingId;
      }

      return new DialogMessageBinding((ShapeLinearLayout) rootView, msgBtn, msgContent, msgIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
