/*
 * Binds a heart-rate settings screen's inflated layout to typed fields, so callers get each view
 * without repeated id lookups. The inflate overloads create the view tree from
 * R.layout.heart_rate_setting_activity and hand it to bind, which is also usable on a tree
 * inflated elsewhere. bind finds all eighteen child views in a fixed order and calls the private
 * constructor only if every one is present. A missing view ends the search with a
 * NullPointerException naming it, so no instance ever holds a partial set of views.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.selviro.nankasound.R;

public final class HeartRateSettingActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to ConstraintLayout, so a
   * layout whose top view is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are final and set once in the constructor, so they keep pointing at the
   * views found during bind for the life of this object, and none is null.
   */
  @NonNull
  public final ShapeConstraintLayout clHighWarning;

  @NonNull
  public final ShapeConstraintLayout clLowWarning;

  @NonNull
  public final ShapeConstraintLayout clOnceMonitor;

  @NonNull
  public final ShapeConstraintLayout clRealtimeUpload;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHighWarningArrow;

  @NonNull
  public final ImageView ivLowWarningArrow;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final Switch stOnceMonitor;

  @NonNull
  public final Switch stRealtimeUpload;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvHighWarningDesc;

  @NonNull
  public final TextView tvHighWarningTitle;

  @NonNull
  public final TextView tvHighWarningValue;

  @NonNull
  public final TextView tvLowWarningDesc;

  @NonNull
  public final TextView tvLowWarningTitle;

  @NonNull
  public final TextView tvLowWarningValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after every lookup has succeeded. Several parameters share a type
   * (eight TextViews, four ShapeConstraintLayouts), so swapping two of them at the call in bind
   * would still compile but attach fields to the wrong views.
   */
  private HeartRateSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clHighWarning, @NonNull ShapeConstraintLayout clLowWarning,
      @NonNull ShapeConstraintLayout clOnceMonitor,
      @NonNull ShapeConstraintLayout clRealtimeUpload, @NonNull ImageView ivBack,
      @NonNull ImageView ivHighWarningArrow, @NonNull ImageView ivLowWarningArrow,
      @NonNull ImageView ivMore, @NonNull Switch stOnceMonitor, @NonNull Switch stRealtimeUpload,
      @NonNull ConstraintLayout titleBar, @NonNull TextView tvHighWarningDesc,
      @NonNull TextView tvHighWarningTitle, @NonNull TextView tvHighWarningValue,
      @NonNull TextView tvLowWarningDesc, @NonNull TextView tvLowWarningTitle,
      @NonNull TextView tvLowWarningValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clHighWarning = clHighWarning;
    this.clLowWarning = clLowWarning;
    this.clOnceMonitor = clOnceMonitor;
    this.clRealtimeUpload = clRealtimeUpload;
    this.ivBack = ivBack;
    this.ivHighWarningArrow = ivHighWarningArrow;
    this.ivLowWarningArrow = ivLowWarningArrow;
    this.ivMore = ivMore;
    this.stOnceMonitor = stOnceMonitor;
    this.stRealtimeUpload = stRealtimeUpload;
    this.titleBar = titleBar;
    this.tvHighWarningDesc = tvHighWarningDesc;
    this.tvHighWarningTitle = tvHighWarningTitle;
    this.tvHighWarningValue = tvHighWarningValue;
    this.tvLowWarningDesc = tvLowWarningDesc;
    this.tvLowWarningTitle = tvLowWarningTitle;
    this.tvLowWarningValue = tvLowWarningValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root each time; nothing is inflated again here.
    return rootView;
  }

  @NonNull
  public static HeartRateSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the inflated root gets no layout params derived from a container, and it
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartRateSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than the parent. The parent is still passed so it can generate the root's layout params.
    View root = inflater.inflate(R.layout.heart_rate_setting_activity, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing the exception comes after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static HeartRateSettingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so at a break it holds exactly the failing id. The block is
    // only left by break, since full success returns from inside it.
    missingId: {
      id = R.id.cl_high_warning;
      ShapeConstraintLayout clHighWarning = ViewBindings.findChildViewById(rootView, id);
      if (clHighWarning == null) {
        break missingId;
      }

      id = R.id.cl_low_warning;
      ShapeConstraintLayout clLowWarning = ViewBindings.findChildViewById(rootView, id);
      if (clLowWarning == null) {
        break missingId;
      }

      id = R.id.cl_once_monitor;
      ShapeConstraintLayout clOnceMonitor = ViewBindings.findChildViewById(rootView, id);
      if (clOnceMonitor == null) {
        break missingId;
      }

      id = R.id.cl_realtime_upload;
      ShapeConstraintLayout clRealtimeUpload = ViewBindings.findChildViewById(rootView, id);
      if (clRealtimeUpload == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_high_warning_arrow;
      ImageView ivHighWarningArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHighWarningArrow == null) {
        break missingId;
      }

      id = R.id.iv_low_warning_arrow;
      ImageView ivLowWarningArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLowWarningArrow == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.st_once_monitor;
      Switch stOnceMonitor = ViewBindings.findChildViewById(rootView, id);
      if (stOnceMonitor == null) {
        break missingId;
      }

      id = R.id.st_realtime_upload;
      Switch stRealtimeUpload = ViewBindings.findChildViewById(rootView, id);
      if (stRealtimeUpload == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_high_warning_desc;
      TextView tvHighWarningDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHighWarningDesc == null) {
        break missingId;
      }

      id = R.id.tv_high_warning_title;
      TextView tvHighWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighWarningTitle == null) {
        break missingId;
      }

      id = R.id.tv_high_warning_value;
      TextView tvHighWarningValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHighWarningValue == null) {
        break missingId;
      }

      id = R.id.tv_low_warning_desc;
      TextView tvLowWarningDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLowWarningDesc == null) {
        break missingId;
      }

      id = R.id.tv_low_warning_title;
      TextView tvLowWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLowWarningTitle == null) {
        break missingId;
      }

      id = R.id.tv_low_warning_value;
      TextView tvLowWarningValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLowWarningValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All lookups succeeded, so every argument is non-null and the @NonNull contract of the
      // fields holds.
      return new HeartRateSettingActivityBinding((ConstraintLayout) rootView, clHighWarning,
          clLowWarning, clOnceMonitor, clRealtimeUpload, ivBack, ivHighWarningArrow,
          ivLowWarningArrow, ivMore, stOnceMonitor, stRealtimeUpload, titleBar, tvHighWarningDesc,
          tvHighWarningTitle, tvHighWarningValue, tvLowWarningDesc, tvLowWarningTitle,
          tvLowWarningValue, tvTitle);
    }
    // Example: if cl_high_warning is found but cl_low_warning is not, id still holds
    // R.id.cl_low_warning. The message then ends in ":id/cl_low_warning", and the lookups after it
    // are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never need a null check on the result of
    // bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
