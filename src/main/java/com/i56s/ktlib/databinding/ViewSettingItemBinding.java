/*
 * Binds the views of the setting-item layout into typed fields, so callers reach the two text
 * views, both icons and the divider line without repeated lookups. The inflate overloads build the
 * view tree from the layout and pass its root to bind. bind looks up each child by ID and either
 * returns a binding holding all five views plus the root, or throws naming the first ID it could
 * not find.
 */
package com.i56s.ktlib.databinding;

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

import com.i56s.ktlib.R;

public final class ViewSettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView barContent;

  @NonNull
  public final ImageView barImgLeft;

  @NonNull
  public final ImageView barImgRight;

  @NonNull
  public final View barLine;

  @NonNull
  public final TextView barName;

  public ViewSettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView barContent,
      @NonNull ImageView barImgLeft, @NonNull ImageView barImgRight, @NonNull View barLine,
      @NonNull TextView barName) {
    this.rootView = rootView;
    this.barContent = barContent;
    this.barImgLeft = barImgLeft;
    this.barImgRight = barImgRight;
    this.barLine = barLine;
    this.barName = barName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so a given parent only supplies layout parameters
    // and addView below does the attaching. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labelled block
    // leaves id holding the first missing view, which is reported after the block.
    missingId: {
      id = R.id.barContent;
      TextView barContent = ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.barImgLeft;
      ImageView barImgLeft = ViewBindings.findChildViewById(rootView, id);
      if (barImgLeft == null) {
        break missingId;
      }

      id = R.id.barImgRight;
      ImageView barImgRight = ViewBindings.findChildViewById(rootView, id);
      if (barImgRight == null) {
        break missingId;
      }

      id = R.id.barLine;
      View barLine = ViewBindings.findChildViewById(rootView, id);
      if (barLine == null) {
        break missingId;
      }

      id = R.id.barName;
      TextView barName = ViewBindings.findChildViewById(rootView, id);
      if (barName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewSettingItemBinding((ConstraintLayout) rootView, barContent, barImgLeft,
          barImgRight, barLine, barName);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
