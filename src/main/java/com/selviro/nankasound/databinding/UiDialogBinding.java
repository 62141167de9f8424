/*
 * Binds a dialog layout from R.layout.ui_dialog under a CardView root to a close icon, a
 * container, cancel and confirm text views, a title and a plain view. inflate creates the tree and
 * calls bind, which finds each child in a fixed order. It builds the object only when all six are
 * present and otherwise throws, naming the first missing one.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

public final class UiDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivUiClose;

  @NonNull
  public final LinearLayout llUiContainer;

  @NonNull
  public final ShapeTextView tvUiCancel;

  @NonNull
  public final ShapeTextView tvUiConfirm;

  @NonNull
  public final TextView tvUiTitle;

  /**
   * Typed as plain View, so any view class with id v_ui_line satisfies bind.
   */
  @NonNull
  public final View vUiLine;

  private UiDialogBinding(@NonNull CardView rootView, @NonNull ImageView ivUiClose,
      @NonNull LinearLayout llUiContainer, @NonNull ShapeTextView tvUiCancel,
      @NonNull ShapeTextView tvUiConfirm, @NonNull TextView tvUiTitle, @NonNull View vUiLine) {
    this.rootView = rootView;
    this.ivUiClose = ivUiClose;
    this.llUiContainer = llUiContainer;
    this.tvUiCancel = tvUiCancel;
    this.tvUiConfirm = tvUiConfirm;
    this.tvUiTitle = tvUiTitle;
    this.vUiLine = vUiLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so that the returned view is the CardView root and not the
    // parent; the parent is used only for layout params.
    View root = inflater.inflate(R.layout.ui_dialog, parent, false);
    // The root is added before bind checks its children, so a missing view still leaves it in the
    // parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so breaking out leaves the id of the first view not found for the
    // message below.
    missingId: {
      id = R.id.iv_ui_close;
      ImageView ivUiClose = ViewBindings.findChildViewById(rootView, id);
      if (ivUiClose == null) {
        break missingId;
      }

      id = R.id.ll_ui_container;
      LinearLayout llUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUiContainer == null) {
        break missingId;
      }

      id = R.id.tv_ui_cancel;
      ShapeTextView tvUiCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvUiCancel == null) {
        break missingId;
      }

      id = R.id.tv_ui_confirm;
      ShapeTextView tvUiConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvUiConfirm == null) {
        break missingId;
      }

      id = R.id.tv_ui_title;
      TextView tvUiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUiTitle == null) {
        break missingId;
      }

      id = R.id.v_ui_line;
      View vUiLine = ViewBindings.findChildViewById(rootView, id);
      if (vUiLine == null) {
        break missingId;
      }

      // The cast needs the top view to be a CardView; every child argument is non-null at this
      // point.
      return new UiDialogBinding((CardView) rootView, ivUiClose, llUiContainer, tvUiCancel,
          tvUiConfirm, tvUiTitle, vUiLine);
    }
    // Example: if tv_ui_confirm is absent, the close icon, container and cancel view are found, id
    // stays R.id.tv_ui_confirm, and the exception names it without trying the title or line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
