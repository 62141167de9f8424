/*
 * Binds the confirm dialog layout, R.layout.dialog_confirm_ack, to typed fields: four TextViews,
 * an ImageView and two plain Views under a ShapeConstraintLayout root. inflate creates the view
 * tree, and bind looks up all seven children by ID before calling the private constructor, so no
 * field is ever null on a built instance. A missing child stops binding with a
 * NullPointerException naming its resource.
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

public final class DialogConfirmAckBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final TextView conAck;

  @NonNull
  public final TextView conCancel;

  @NonNull
  public final TextView conContent;

  @NonNull
  public final ImageView conIcon;

  @NonNull
  public final TextView conTitle;

  /**
   * Declared as plain View, so any view type with this ID satisfies the lookup; the same holds for
   * viewLine2.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private DialogConfirmAckBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView conAck, @NonNull TextView conCancel, @NonNull TextView conContent,
      @NonNull ImageView conIcon, @NonNull TextView conTitle, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.conAck = conAck;
    this.conCancel = conCancel;
    this.conContent = conContent;
    this.conIcon = conIcon;
    this.conTitle = conTitle;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmAckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmAckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params and never auto-attached. The manual addView
    // below runs only for a true attachToParent and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_confirm_ack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmAckBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run in the order conAck, conCancel, conContent, conIcon, conTitle, viewLine1,
    // viewLine2. When two views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.conAck;
      TextView conAck = ViewBindings.findChildViewById(rootView, id);
      if (conAck == null) {
        break missingId;
      }

      id = R.id.conCancel;
      TextView conCancel = ViewBindings.findChildViewById(rootView, id);
      if (conCancel == null) {
        break missingId;
      }

      id = R.id.conContent;
      TextView conContent = ViewBindings.findChildViewById(rootView, id);
      if (conContent == null) {
        break missingId;
      }

      id = R.id.conIcon;
      ImageView conIcon = ViewBindings.findChildViewById(rootView, id);
      if (conIcon == null) {
        break missingId;
      }

      id = R.id.conTitle;
      TextView conTitle = ViewBindings.findChildViewById(rootView, id);
      if (conTitle == null) {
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

      // The cast runs after all children were found and throws ClassCastException if the layout's
      // root is not a ShapeConstraintLayout.
      return new DialogConfirmAckBinding((ShapeConstraintLayout) rootView, conAck, conCancel,
          conContent, conIcon, conTitle, viewLine1, viewLine2);
    }
    // getResourceName gives the package:type/entry name and throws Resources.NotFoundException if
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
