/*
 * Binds the activity_smart_screen_scan_device layout, which holds a RecyclerView, a
 * LottieAnimationView, a TitleView and two TextViews under a ConstraintLayout root. inflate
 * creates the views and passes the root to bind. bind looks up all five IDs and throws on the
 * first one that is missing, so every field of a returned instance is non-null.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivitySmartScreenScanDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvScanDeviceList;

  /**
   * The animation view is stored as found; this class loads and starts no animation.
   */
  @NonNull
  public final LottieAnimationView scanImgBg;

  @NonNull
  public final TextView scanState;

  @NonNull
  public final TitleView scanTitle;

  @NonNull
  public final TextView textView1;

  private ActivitySmartScreenScanDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvScanDeviceList, @NonNull LottieAnimationView scanImgBg,
      @NonNull TextView scanState, @NonNull TitleView scanTitle, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.rvScanDeviceList = rvScanDeviceList;
    this.scanImgBg = scanImgBg;
    this.scanState = scanState;
    this.scanTitle = scanTitle;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartScreenScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartScreenScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, goes to bind. parent only supplies
    // LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smart_screen_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartScreenScanDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in field order. If scanState is missing, rvScanDeviceList and scanImgBg are
    // found first, id stays at R.id.scanState, and the error names that resource.
    missingId: {
      id = R.id.rvScanDeviceList;
      RecyclerView rvScanDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvScanDeviceList == null) {
        break missingId;
      }

      id = R.id.scanImgBg;
      LottieAnimationView scanImgBg = ViewBindings.findChildViewById(rootView, id);
      if (scanImgBg == null) {
        break missingId;
      }

      id = R.id.scanState;
      TextView scanState = ViewBindings.findChildViewById(rootView, id);
      if (scanState == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TitleView scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the root element is of another
      // type.
      return new ActivitySmartScreenScanDeviceBinding((ConstraintLayout) rootView, rvScanDeviceList,
          scanImgBg, scanState, scanTitle, textView1);
    }
    // Reached only by a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
