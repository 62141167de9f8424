/*
 * Binds the item_sleep_record layout, whose root is a ShapeLinearLayout, to three typed child
 * fields: a selection indicator image and two text views. Both inflate overloads go through bind,
 * which looks the children up in a fixed order and throws on the first one absent, naming its ID.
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

public final class ItemSleepRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView ivSelectedIndicator;

  @NonNull
  public final TextView tvSleepDuration;

  @NonNull
  public final TextView tvSleepTime;

  private ItemSleepRecordBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ImageView ivSelectedIndicator, @NonNull TextView tvSleepDuration,
      @NonNull TextView tvSleepTime) {
    this.rootView = rootView;
    this.ivSelectedIndicator = ivSelectedIndicator;
    this.tvSleepDuration = tvSleepDuration;
    this.tvSleepTime = tvSleepTime;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSleepRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; nothing is added to a container and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSleepRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching under this method's control, so bind always receives the item root
    // rather than the parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_sleep_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSleepRecordBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.iv_selected_indicator;
      // Lookup order is indicator, duration, time; if both the duration and time views were
      // missing, only tv_sleep_duration would appear in the exception.
      ImageView ivSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.tv_sleep_duration;
      TextView tvSleepDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDuration == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time;
      TextView tvSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ShapeLinearLayout and throws ClassCastException
      // otherwise, but only after all three children are found.
      return new ItemSleepRecordBinding((ShapeLinearLayout) rootView, ivSelectedIndicator,
          tvSleepDuration, tvSleepTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
