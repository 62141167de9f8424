/*
 * Gives typed access to seven child views of the activity_smart_screen_device_new layout,
 * including two FrameLayout containers, under a ConstraintLayout root. inflate builds the
 * hierarchy and passes its root to bind. bind looks up each ID in order and throws on the first
 * one that is missing, so a returned binding has no null fields. getRoot returns the outer
 * ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivitySmartScreenDeviceNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView otaUpdate;

  @NonNull
  public final TitleView scanTitle;

  /**
   * The field name is the XML ID in camelCase: screen1_container in the layout becomes
   * screen1Container here. Only the reference is stored, and nothing is added to the container by
   * this class.
   */
  @NonNull
  public final FrameLayout screen1Container;

  @NonNull
  public final FrameLayout screen2Container;

  @NonNull
  public final ShapeTextView smartScreen1;

  @NonNull
  public final ShapeTextView smartScreen2;

  @NonNull
  public final LinearLayout smartScreenLL;

  /**
   * Private; reached only from bind once all seven views have been found.
   */
  private ActivitySmartScreenDeviceNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView otaUpdate, @NonNull TitleView scanTitle,
      @NonNull FrameLayout screen1Container, @NonNull FrameLayout screen2Container,
      @NonNull ShapeTextView smartScreen1, @NonNull ShapeTextView smartScreen2,
      @NonNull LinearLayout smartScreenLL) {
    this.rootView = rootView;
    this.otaUpdate = otaUpdate;
    this.scanTitle = scanTitle;
    this.screen1Container = screen1Container;
    this.screen2Container = screen2Container;
    this.smartScreen1 = smartScreen1;
    this.smartScreen2 = smartScreen2;
    this.smartScreenLL = smartScreenLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartScreenDeviceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartScreenDeviceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent; parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_smart_screen_device_new, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartScreenDeviceNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view. For example, if screen2_container
    // is missing, the three lookups before it pass and the message names screen2_container's
    // resource.
    missingId: {
      id = R.id.otaUpdate;
      ImageView otaUpdate = ViewBindings.findChildViewById(rootView, id);
      if (otaUpdate == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TitleView scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      id = R.id.screen1_container;
      FrameLayout screen1Container = ViewBindings.findChildViewById(rootView, id);
      if (screen1Container == null) {
        break missingId;
      }

      id = R.id.screen2_container;
      FrameLayout screen2Container = ViewBindings.findChildViewById(rootView, id);
      if (screen2Container == null) {
        break missingId;
      }

      id = R.id.smartScreen1;
      ShapeTextView smartScreen1 = ViewBindings.findChildViewById(rootView, id);
      if (smartScreen1 == null) {
        break missingId;
      }

      id = R.id.smartScreen2;
      ShapeTextView smartScreen2 = ViewBindings.findChildViewById(rootView, id);
      if (smartScreen2 == null) {
        break missingId;
      }

      id = R.id.smartScreenLL;
      LinearLayout smartScreenLL = ViewBindings.findChildViewById(rootView, id);
      if (smartScreenLL == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivitySmartScreenDeviceNewBinding((ConstraintLayout) rootView, otaUpdate,
          scanTitle, screen1Container, screen2Container, smartScreen1, smartScreen2, smartScreenLL);
    }
    // Only reached by a break; getResourceName converts the int ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
