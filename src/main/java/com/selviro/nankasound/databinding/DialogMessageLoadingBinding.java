/*
 * Binds the loading dialog layout, R.layout.dialog_message_loading: a FrameLayout root holding a
 * LoadingView, a plain View and a TextView. inflate produces the tree and bind resolves the three
 * children by ID in the order msgLoading, msgMask, msgText. The private constructor stores them as
 * final fields. A missing child aborts with a NullPointerException naming it.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.i56s.ktlib.views.LoadingView;
import com.selviro.nankasound.R;

public final class DialogMessageLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView msgLoading;

  /**
   * Plain View, so the lookup accepts any view type with this ID.
   */
  @NonNull
  public final View msgMask;

  @NonNull
  public final TextView msgText;

  private DialogMessageLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView msgLoading, @NonNull View msgMask, @NonNull TextView msgText) {
    this.rootView = rootView;
    this.msgLoading = msgLoading;
    this.msgMask = msgMask;
    this.msgText = msgText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply. Attachment happens through addView
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_message_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.msgLoading;
      LoadingView msgLoading = ViewBindings.findChildViewById(rootView, id);
      if (msgLoading == null) {
        break missingId;
      }

      id = R.id.msgMask;
      View msgMask = ViewBindings.findChildViewById(rootView, id);
      if (msgMask == null) {
        break missingId;
      }

      id = R.id.msgText;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's top element to be a FrameLayout or a subclass
      // of it.
      return new DialogMessageLoadingBinding((FrameLayout) rootView, msgLoading, msgMask, msgText);
    }
    // Only reached through a break, with id left on the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
