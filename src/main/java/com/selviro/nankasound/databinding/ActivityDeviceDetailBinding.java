/*
 * Binds the activity_device_detail layout, whose root is a LinearLayout, to twenty-one typed child
 * references. inflate creates the tree and delegates to bind. bind checks each ID in the order the
 * fields are declared and builds the holder only when all twenty-one are present; otherwise it
 * throws, naming the first ID it could not find. Since every field is final and set in the private
 * constructor, callers can read any of them without null checks once a binding exists. The same
 * bind can wrap a root inflated by other means, as long as its class and children match.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.ProgressView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind. Any other root class makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView detailDevice;

  @NonNull
  public final ShapeTextView detailEQ;

  @NonNull
  public final ShapeTextView detailEffects;

  @NonNull
  public final ShapeTextView detailKey;

  /**
   * A separate LinearLayout from the root, found by its own ID. It can never be the root itself,
   * because findChildViewById searches only the root's descendants.
   */
  @NonNull
  public final LinearLayout detailMode;

  @NonNull
  public final ShapeTextView detailModeBle;

  @NonNull
  public final ShapeTextView detailModeMp3;

  @NonNull
  public final TextView detailName;

  @NonNull
  public final ShapeTextView detailOta;

  /**
   * A ShapeLinearLayout, so it passes only the cast to that class. Finding a plain LinearLayout
   * under this ID would throw in bind.
   */
  @NonNull
  public final ShapeLinearLayout detailPlayMode;

  @NonNull
  public final ShapeTextView detailPlayModeDelayed;

  @NonNull
  public final ShapeTextView detailPlayModeMusic;

  @NonNull
  public final ImageView detailPower;

  @NonNull
  public final TextView detailPowerNum;

  /**
   * A framework ProgressBar, while detailSoundProgress uses ProgressView. The two are cast to
   * different classes in bind and are not interchangeable in the layout.
   */
  @NonNull
  public final ProgressBar detailPowerProgress;

  @NonNull
  public final ImageView detailSetting;

  @NonNull
  public final ShapeTextView detailSong;

  @NonNull
  public final ImageView detailSound;

  @NonNull
  public final ProgressView detailSoundProgress;

  @NonNull
  public final TitleView detailTitle;

  @NonNull
  public final TextView textView1;

  /**
   * Takes the views in the same order that bind finds them. Many parameters share a type, for
   * example the eleven ShapeTextViews, so swapping two arguments would compile and mislabel
   * fields. Keep this list and the call in bind aligned.
   */
  private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView detailDevice, @NonNull ShapeTextView detailEQ,
      @NonNull ShapeTextView detailEffects, @NonNull ShapeTextView detailKey,
      @NonNull LinearLayout detailMode, @NonNull ShapeTextView detailModeBle,
      @NonNull ShapeTextView detailModeMp3, @NonNull TextView detailName,
      @NonNull ShapeTextView detailOta, @NonNull ShapeLinearLayout detailPlayMode,
      @NonNull ShapeTextView detailPlayModeDelayed, @NonNull ShapeTextView detailPlayModeMusic,
      @NonNull ImageView detailPower, @NonNull TextView detailPowerNum,
      @NonNull ProgressBar detailPowerProgress, @NonNull ImageView detailSetting,
      @NonNull ShapeTextView detailSong, @NonNull ImageView detailSound,
      @NonNull ProgressView detailSoundProgress, @NonNull TitleView detailTitle,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.detailDevice = detailDevice;
    this.detailEQ = detailEQ;
    this.detailEffects = detailEffects;
    this.detailKey = detailKey;
    this.detailMode = detailMode;
    this.detailModeBle = detailModeBle;
    this.detailModeMp3 = detailModeMp3;
    this.detailName = detailName;
    this.detailOta = detailOta;
    this.detailPlayMode = detailPlayMode;
    this.detailPlayModeDelayed = detailPlayModeDelayed;
    this.detailPlayModeMusic = detailPlayModeMusic;
    this.detailPower = detailPower;
    this.detailPowerNum = detailPowerNum;
    this.detailPowerProgress = detailPowerProgress;
    this.detailSetting = detailSetting;
    this.detailSong = detailSong;
    this.detailSound = detailSound;
    this.detailSoundProgress = detailSoundProgress;
    this.detailTitle = detailTitle;
    this.textView1 = textView1;
  }

  /**
   * Returns the root as a LinearLayout instead of the plain View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no parent layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the inflater returns the layout root, which bind needs.
    // Attaching is then done by hand. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The break target: each missing view leaves id set to its own ID and skips the return, so the
    // code after the block knows which lookup failed.
    missingId: {
      id = R.id.detailDevice;
      // findChildViewById returns a view typed by this assignment. A view with the right ID but
      // the wrong class fails with ClassCastException here, not with the missing-view exception.
      ImageView detailDevice = ViewBindings.findChildViewById(rootView, id);
      if (detailDevice == null) {
        break missingId;
      }

      id = R.id.detailEQ;
      ShapeTextView detailEQ = ViewBindings.findChildViewById(rootView, id);
      if (detailEQ == null) {
        break missingId;
      }

      id = R.id.detailEffects;
      ShapeTextView detailEffects = ViewBindings.findChildViewById(rootView, id);
      if (detailEffects == null) {
        break missingId;
      }

      id = R.id.detailKey;
      ShapeTextView detailKey = ViewBindings.findChildViewById(rootView, id);
      if (detailKey == null) {
        break missingId;
      }

      id = R.id.detailMode;
      LinearLayout detailMode = ViewBindings.findChildViewById(rootView, id);
      if (detailMode == null) {
        break missingId;
      }

      id = R.id.detailModeBle;
      ShapeTextView detailModeBle = ViewBindings.findChildViewById(rootView, id);
      if (detailModeBle == null) {
        break missingId;
      }

      id = R.id.detailModeMp3;
      ShapeTextView detailModeMp3 = ViewBindings.findChildViewById(rootView, id);
      if (detailModeMp3 == null) {
        break missingId;
      }

      id = R.id.detailName;
      TextView detailName = ViewBindings.findChildViewById(rootView, id);
      if (detailName == null) {
        break missingId;
      }

      id = R.id.detailOta;
      ShapeTextView detailOta = ViewBindings.findChildViewById(rootView, id);
      if (detailOta == null) {
        break missingId;
      }

      id = R.id.detailPlayMode;
      // Like every other lookup, this is required. There is no optional path, so a layout variant
      // without detailPlayMode cannot be bound by this class.
      ShapeLinearLayout detailPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayMode == null) {
        break missingId;
      }

      id = R.id.detailPlayModeDelayed;
      ShapeTextView detailPlayModeDelayed = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayModeDelayed == null) {
        break missingId;
      }

      id = R.id.detailPlayModeMusic;
      ShapeTextView detailPlayModeMusic = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayModeMusic == null) {
        break missingId;
      }

      id = R.id.detailPower;
      ImageView detailPower = ViewBindings.findChildViewById(rootView, id);
      if (detailPower == null) {
        break missingId;
      }

      id = R.id.detailPowerNum;
      TextView detailPowerNum = ViewBindings.findChildViewById(rootView, id);
      if (detailPowerNum == null) {
        break missingId;
      }

      id = R.id.detailPowerProgress;
      ProgressBar detailPowerProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailPowerProgress == null) {
        break missingId;
      }

      id = R.id.detailSetting;
      ImageView detailSetting = ViewBindings.findChildViewById(rootView, id);
      if (detailSetting == null) {
        break missingId;
      }

      id = R.id.detailSong;
      ShapeTextView detailSong = ViewBindings.findChildViewById(rootView, id);
      if (detailSong == null) {
        break missingId;
      }

      id = R.id.detailSound;
      ImageView detailSound = ViewBindings.findChildViewById(rootView, id);
      if (detailSound == null) {
        break missingId;
      }

      id = R.id.detailSoundProgress;
      // Must find a ProgressView or a subclass of it. A ProgressBar under this ID would fail this
      // cast.
      ProgressView detailSoundProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailSoundProgress == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TitleView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Built only after all twenty-one lookups; the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityDeviceDetailBinding((LinearLayout) rootView, detailDevice, detailEQ,
          detailEffects, detailKey, detailMode, detailModeBle, detailModeMp3, detailName, detailOta,
          detailPlayMode, detailPlayModeDelayed, detailPlayModeMusic, detailPower, detailPowerNum,
          detailPowerProgress, detailSetting, detailSong, detailSound, detailSoundProgress,
          detailTitle, textView1);
    }
    // Example: if detailOta is the first ID not found, the message ends in id/detailOta. Later IDs
    // such as detailPlayMode or textView1 are never checked, so more than one view may be missing
    // while only one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
