/*
 * Binds the selection dialog layout, R.layout.dialog_selected: a ShapeLinearLayout root with a
 * TextView and a RecyclerView. inflate builds the tree, bind finds selectedConfirm and
 * selectedList by ID and builds the binding only when both exist, and getRoot returns the root. A
 * missing child raises a NullPointerException with its resource name.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class DialogSelectedBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final TextView selectedConfirm;

  /**
   * The lookup casts to RecyclerView, so the layout must declare this ID on a RecyclerView or a
   * subclass of it.
   */
  @NonNull
  public final RecyclerView selectedList;

  private DialogSelectedBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull TextView selectedConfirm, @NonNull RecyclerView selectedList) {
    this.rootView = rootView;
    this.selectedConfirm = selectedConfirm;
    this.selectedList = selectedList;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params without attaching. addView then attaches the root
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.selectedConfirm;
      TextView selectedConfirm = ViewBindings.findChildViewById(rootView, id);
      if (selectedConfirm == null) {
        break missingId;
      }

      id = R.id.selectedList;
      RecyclerView selectedList = ViewBindings.findChildViewById(rootView, id);
      if (selectedList == null) {
        break missingId;
      }

      return new DialogSelectedBinding((ShapeLinearLayout) rootView, selectedConfirm, selectedList);
    }
    // Reached only through a break. The message is the fixed prefix plus the package:type/entry
    // name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
