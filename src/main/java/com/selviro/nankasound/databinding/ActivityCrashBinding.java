/*
 * Holds typed references to the views of the crash screen layout, whose root is a DrawerLayout
 * that is also exposed as dlCrashDrawer. The inflate overloads inflate R.layout.activity_crash and
 * hand the root to bind. bind casts the root first, then looks up eight child views by id in a
 * fixed order. It throws a NullPointerException naming the resource of the first id it cannot
 * find, or builds the binding when all are present.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

/**
 * Implementing ViewBinding gives callers a uniform getRoot() for setting the content view.
 */
public final class ActivityCrashBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, so callers can control the drawer through a named
   * field.
   */
  @NonNull
  public final DrawerLayout dlCrashDrawer;

  @NonNull
  public final AppCompatImageView ivCrashInfo;

  @NonNull
  public final AppCompatImageView ivCrashRestart;

  @NonNull
  public final AppCompatImageView ivCrashShare;

  @NonNull
  public final LinearLayout llCrashBar;

  @NonNull
  public final LinearLayout llCrashInfo;

  @NonNull
  public final AppCompatTextView tvCrashInfo;

  @NonNull
  public final AppCompatTextView tvCrashMessage;

  @NonNull
  public final AppCompatTextView tvCrashTitle;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private ActivityCrashBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout dlCrashDrawer,
      @NonNull AppCompatImageView ivCrashInfo, @NonNull AppCompatImageView ivCrashRestart,
      @NonNull AppCompatImageView ivCrashShare, @NonNull LinearLayout llCrashBar,
      @NonNull LinearLayout llCrashInfo, @NonNull AppCompatTextView tvCrashInfo,
      @NonNull AppCompatTextView tvCrashMessage, @NonNull AppCompatTextView tvCrashTitle) {
    this.rootView = rootView;
    this.dlCrashDrawer = dlCrashDrawer;
    this.ivCrashInfo = ivCrashInfo;
    this.ivCrashRestart = ivCrashRestart;
    this.ivCrashShare = ivCrashShare;
    this.llCrashBar = llCrashBar;
    this.llCrashInfo = llCrashInfo;
    this.tvCrashInfo = tvCrashInfo;
    this.tvCrashMessage = tvCrashMessage;
    this.tvCrashTitle = tvCrashTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a non-null parent still supplies layout parameters for the
    // root before it is added below.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    // The root itself is the drawer.
    DrawerLayout dlCrashDrawer = (DrawerLayout) rootView;

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order, and the first miss decides which id the error names.
      id = R.id.iv_crash_info;
      AppCompatImageView ivCrashInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivCrashInfo == null) {
        break missingId;
      }

      id = R.id.iv_crash_restart;
      AppCompatImageView ivCrashRestart = ViewBindings.findChildViewById(rootView, id);
      if (ivCrashRestart == null) {
        break missingId;
      }

      id = R.id.iv_crash_share;
      AppCompatImageView ivCrashShare = ViewBindings.findChildViewById(rootView, id);
      if (ivCrashShare == null) {
        break missingId;
      }

      id = R.id.ll_crash_bar;
      LinearLayout llCrashBar = ViewBindings.findChildViewById(rootView, id);
      if (llCrashBar == null) {
        break missingId;
      }

      id = R.id.ll_crash_info;
      LinearLayout llCrashInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCrashInfo == null) {
        break missingId;
      }

      id = R.id.tv_crash_info;
      AppCompatTextView tvCrashInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashInfo == null) {
        break missingId;
      }

      id = R.id.tv_crash_message;
      AppCompatTextView tvCrashMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashMessage == null) {
        break missingId;
      }

      id = R.id.tv_crash_title;
      AppCompatTextView tvCrashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and dlCrashDrawer arguments are the same
      // DrawerLayout.
      return new ActivityCrashBinding((DrawerLayout) rootView, dlCrashDrawer, ivCrashInfo,
          ivCrashRestart, ivCrashShare, llCrashBar, llCrashInfo, tvCrashInfo, tvCrashMessage,
          tvCrashTitle);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
