/*
 * Holds typed references to the dialog_picker layout's root and its three children: tvConfirm,
 * viewHeightLine and wheelOption, an OptionWheelLayout from the wheelpicker library. inflate
 * builds the tree and passes its root to bind. bind finds each child by id and returns a binding
 * with fixed fields, or throws when one is missing.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.nankasound.R;

public final class DialogPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View viewHeightLine;

  @NonNull
  public final OptionWheelLayout wheelOption;

  private DialogPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvConfirm,
      @NonNull View viewHeightLine, @NonNull OptionWheelLayout wheelOption) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.viewHeightLine = viewHeightLine;
    this.wheelOption = wheelOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; the addView below does the attaching, so a null
    // parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run tv_confirm, view_height_line, wheel_option; the first one that returns null ends
    // the block with id set to it.
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_height_line;
      View viewHeightLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHeightLine == null) {
        break missingId;
      }

      id = R.id.wheel_option;
      // A view of another class under wheel_option would throw ClassCastException at this typed
      // assignment.
      OptionWheelLayout wheelOption = ViewBindings.findChildViewById(rootView, id);
      if (wheelOption == null) {
        break missingId;
      }

      return new DialogPickerBinding((ConstraintLayout) rootView, tvConfirm, viewHeightLine,
          wheelOption);
    }
    // For example, if wheel_option is missing, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
