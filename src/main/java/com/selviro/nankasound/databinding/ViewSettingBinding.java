/*
 * Holds typed references to the five child views of the view_setting layout, whose root is a
 * ConstraintLayout. The inflate overloads create that layout and hand it to bind, which finds each
 * child by ID and builds the holder through the private constructor. Callers reach the row widgets
 * through the public final fields and the root through getRoot.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ViewSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingContent;

  @NonNull
  public final ImageView settingLeftIcon;

  @NonNull
  public final View settingLine;

  @NonNull
  public final TextView settingName;

  @NonNull
  public final ImageView settingRightIcon;

  private ViewSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingContent, @NonNull ImageView settingLeftIcon,
      @NonNull View settingLine, @NonNull TextView settingName,
      @NonNull ImageView settingRightIcon) {
    this.rootView = rootView;
    this.settingContent = settingContent;
    this.settingLeftIcon = settingLeftIcon;
    this.settingLine = settingLine;
    this.settingName = settingName;
    this.settingRightIcon = settingRightIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that layout params still come from parent when one is given, while
    // the add is done explicitly below. If attachToParent is true, parent must be non-null, or
    // addView fails.
    View root = inflater.inflate(R.layout.view_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break on the first missing child
    // leaves that ID for the error message after the block.
    missingId: {
      id = R.id.settingContent;
      TextView settingContent = ViewBindings.findChildViewById(rootView, id);
      if (settingContent == null) {
        break missingId;
      }

      id = R.id.settingLeftIcon;
      ImageView settingLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingLeftIcon == null) {
        break missingId;
      }

      id = R.id.settingLine;
      View settingLine = ViewBindings.findChildViewById(rootView, id);
      if (settingLine == null) {
        break missingId;
      }

      id = R.id.settingName;
      TextView settingName = ViewBindings.findChildViewById(rootView, id);
      if (settingName == null) {
        break missingId;
      }

      id = R.id.settingRightIcon;
      ImageView settingRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingRightIcon == null) {
        break missingId;
      }

      // The cast assumes the view passed in is a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ViewSettingBinding((ConstraintLayout) rootView, settingContent, settingLeftIcon,
          settingLine, settingName, settingRightIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if settingLine is absent, id holds R.id.settingLine and the message ends with
    // its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
