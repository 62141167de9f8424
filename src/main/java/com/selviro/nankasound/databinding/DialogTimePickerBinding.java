/*
 * Gives typed access to the views of the dialog_time_picker layout: a wheel time picker from the
 * wheelpicker library, cancel and confirm texts, and background and line views. The inflate
 * overloads create the tree and hand its root to bind. bind looks up each required child in a
 * fixed order and builds the binding only when every one is present. If one is absent, it throws a
 * NullPointerException naming the first missing id.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.selviro.nankasound.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTime;

  /**
   * Typed as the library's TimeWheelLayout, so the view under time_picker in the layout must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TimeWheelLayout timePicker;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked for null.
   */
  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTime, @NonNull TimeWheelLayout timePicker,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull View viewBg,
      @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.llTime = llTime;
    this.timePicker = timePicker;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewBg = viewBg;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; bind must get the inflated root, which inflate
    // would replace with the parent if it attached.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    // Passing attachToParent true with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves id set to the failed lookup, so the throw after the block reports it; when
    // several views are absent, only the first in this order, beginning with ll_time, is named.
    missingId: {
      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimeWheelLayout timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_line_1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line_2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout, even though none of the
      // looked-up children needs that.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, llTime, timePicker, tvCancel,
          tvConfirm, viewBg, viewLine1, viewLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
