/*
 * Binds the dialog_song_transfer layout to typed references: a ShapeConstraintLayout root plus two
 * ImageView and three TextView children. Callers either call inflate, which builds the view tree
 * and hands its root to bind, or call bind directly on a tree inflated elsewhere. bind resolves
 * every child once, so the public fields stay fixed for the binding's lifetime and no further
 * lookups are needed.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.nankasound.R;

public final class DialogSongTransferBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView tranClose;

  @NonNull
  public final ImageView tranLoading;

  @NonNull
  public final TextView tranProgress;

  @NonNull
  public final TextView tranResult;

  @NonNull
  public final TextView tranState;

  private DialogSongTransferBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView tranClose, @NonNull ImageView tranLoading,
      @NonNull TextView tranProgress, @NonNull TextView tranResult, @NonNull TextView tranState) {
    this.rootView = rootView;
    this.tranClose = tranClose;
    this.tranLoading = tranLoading;
    this.tranProgress = tranProgress;
    this.tranResult = tranResult;
    this.tranState = tranState;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSongTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout params from a parent;
    // the caller adds it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSongTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent, which is what bind needs, while parent still supplies layout params. Attaching is
    // then done by hand, and passing true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_song_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSongTransferBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, on break, it still holds the id of the first view
    // not found; lookups run in the order written below and stop at the first miss.
    missingId: {
      id = R.id.tranClose;
      ImageView tranClose = ViewBindings.findChildViewById(rootView, id);
      if (tranClose == null) {
        break missingId;
      }

      id = R.id.tranLoading;
      ImageView tranLoading = ViewBindings.findChildViewById(rootView, id);
      if (tranLoading == null) {
        break missingId;
      }

      id = R.id.tranProgress;
      TextView tranProgress = ViewBindings.findChildViewById(rootView, id);
      if (tranProgress == null) {
        break missingId;
      }

      id = R.id.tranResult;
      TextView tranResult = ViewBindings.findChildViewById(rootView, id);
      if (tranResult == null) {
        break missingId;
      }

      id = R.id.tranState;
      TextView tranState = ViewBindings.findChildViewById(rootView, id);
      if (tranState == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ShapeConstraintLayout, for example
      // when bind is given the root of a different layout.
      return new DialogSongTransferBinding((ShapeConstraintLayout) rootView, tranClose, tranLoading,
          tranProgress, tranResult, tranState);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
