/*
 * Binds a list-style item layout, inflated from R.layout.item_health_hr_spo2, to one image, one
 * linear container and four text views under a FrameLayout root. inflate creates the tree and
 * passes it to bind, which checks each child in order and builds the object only when all six are
 * present. Otherwise it throws with the name of the first missing one.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

public final class ItemHealthHrSpo2Binding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's top view must be that type or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeImageView ivImage;

  @NonNull
  public final ShapeLinearLayout layoutItem;

  @NonNull
  public final ShapeTextView tvCount;

  @NonNull
  public final ShapeTextView tvName;

  @NonNull
  public final ShapeTextView tvTime;

  @NonNull
  public final ShapeTextView tvValue;

  /**
   * Only bind calls this. The four ShapeTextView parameters share a type, so their order must
   * match the field each should fill.
   */
  private ItemHealthHrSpo2Binding(@NonNull FrameLayout rootView, @NonNull ShapeImageView ivImage,
      @NonNull ShapeLinearLayout layoutItem, @NonNull ShapeTextView tvCount,
      @NonNull ShapeTextView tvName, @NonNull ShapeTextView tvTime, @NonNull ShapeTextView tvValue) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.layoutItem = layoutItem;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHealthHrSpo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthHrSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, because attaching would make LayoutInflater return the
    // parent instead of this layout. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_health_hr_spo2, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthHrSpo2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the listed order, and id is updated before each one, so a break reports the
    // first absent view only.
    missingId: {
      id = R.id.iv_image;
      ShapeImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ShapeLinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.tv_count;
      ShapeTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ShapeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      ShapeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_value;
      ShapeTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so no field is left null.
      return new ItemHealthHrSpo2Binding((FrameLayout) rootView, ivImage, layoutItem, tvCount,
          tvName, tvTime, tvValue);
    }
    // Example: if only tv_time is absent, the first four lookups pass, id holds R.id.tv_time, and
    // the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
