/*
 * Holds typed references to the views of the health_hr_spo2_check_dialog layout: two
 * LottieAnimationViews, a ProgressBar, close and error ImageViews, a nested ShapeLinearLayout and
 * several text views. The inflate overloads create the tree and forward its root to bind. bind
 * looks up each child by ID in declaration order and constructs the binding only when all ten are
 * present. A missing view ends bind with a NullPointerException that names its resource. getRoot
 * returns the top ShapeLinearLayout, the same object that was passed into bind.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.selviro.nankasound.R;

/**
 * All fields are final and non-null because bind refuses to construct an instance unless every
 * view was found.
 */
public final class HealthHrSpo2CheckDialogBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView ivCheckError;

  @NonNull
  public final LottieAnimationView ivImageBloodOxygen;

  @NonNull
  public final LottieAnimationView ivImageHeartRate;

  @NonNull
  public final ImageView ivUiClose;

  /**
   * layoutCheckResult is a ShapeLinearLayout found beneath the root, a different object from
   * rootView even though both have the same type.
   */
  @NonNull
  public final ShapeLinearLayout layoutCheckResult;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShapeTextView tvCheckResult;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  private HealthHrSpo2CheckDialogBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ImageView ivCheckError, @NonNull LottieAnimationView ivImageBloodOxygen,
      @NonNull LottieAnimationView ivImageHeartRate, @NonNull ImageView ivUiClose,
      @NonNull ShapeLinearLayout layoutCheckResult, @NonNull ProgressBar progressBar,
      @NonNull ShapeTextView tvCheckResult, @NonNull TextView tvCount, @NonNull TextView tvProgress,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivCheckError = ivCheckError;
    this.ivImageBloodOxygen = ivImageBloodOxygen;
    this.ivImageHeartRate = ivImageHeartRate;
    this.ivUiClose = ivUiClose;
    this.layoutCheckResult = layoutCheckResult;
    this.progressBar = progressBar;
    this.tvCheckResult = tvCheckResult;
    this.tvCount = tvCount;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthHrSpo2CheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating without a container: the root gets no layout params from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthHrSpo2CheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only provides layout params, so the root keeps the
    // sizes set in XML. Attaching is done by hand afterwards, so the returned root is always this
    // layout's top view.
    View root = inflater.inflate(R.layout.health_hr_spo2_check_dialog, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, so the flag
    // is meaningful only with a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthHrSpo2CheckDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, with id
    // holding the ID of the lookup that was last tried.
    missingId: {
      id = R.id.iv_check_error;
      ImageView ivCheckError = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckError == null) {
        break missingId;
      }

      id = R.id.iv_image_blood_oxygen;
      LottieAnimationView ivImageBloodOxygen = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBloodOxygen == null) {
        break missingId;
      }

      id = R.id.iv_image_heart_rate;
      LottieAnimationView ivImageHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (ivImageHeartRate == null) {
        break missingId;
      }

      id = R.id.iv_ui_close;
      ImageView ivUiClose = ViewBindings.findChildViewById(rootView, id);
      if (ivUiClose == null) {
        break missingId;
      }

      id = R.id.layout_check_result;
      ShapeLinearLayout layoutCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckResult == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_check_result;
      ShapeTextView tvCheckResult = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckResult == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ShapeLinearLayout; a different root
      // type fails with ClassCastException instead of the missing-ID error.
      return new HealthHrSpo2CheckDialogBinding((ShapeLinearLayout) rootView, ivCheckError,
          ivImageBloodOxygen, ivImageHeartRate, ivUiClose, layoutCheckResult, progressBar,
          tvCheckResult, tvCount, tvProgress, tvStatus);
    }
    // Reached only via break, so id names the first absent view; for example, with only tv_status
    // missing, the message ends in :id/tv_status. The message is built from the resource name, not
    // the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
