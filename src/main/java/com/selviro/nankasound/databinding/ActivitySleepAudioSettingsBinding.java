/*
 * Holds typed references to the ten required views of the activity_sleep_audio_settings layout
 * under a ConstraintLayout root: a ViewPager2, a LinearLayout, four TextViews, an ImageView, a
 * ConstraintLayout and two plain Views. The inflate overloads produce the tree and hand it to
 * bind. bind checks every id in a fixed order and builds the binding only if all are present;
 * otherwise it throws, naming the first id it could not find.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selviro.nankasound.R;

public final class ActivitySleepAudioSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDiy;

  @NonNull
  public final TextView tvMyWhiteNoise;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup. Code using it
   * gets only View methods unless it casts.
   */
  @NonNull
  public final View vDiyMark;

  @NonNull
  public final View vMyWhiteNoiseMark;

  /**
   * The ViewPager2 is found here but gets no adapter from this class, so it shows no pages until
   * the caller sets one.
   */
  @NonNull
  public final ViewPager2 vpWhiteNoise;

  private ActivitySleepAudioSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTab, @NonNull TextView tvConfirm, @NonNull TextView tvDiy,
      @NonNull TextView tvMyWhiteNoise, @NonNull TextView tvTitle, @NonNull View vDiyMark,
      @NonNull View vMyWhiteNoiseMark, @NonNull ViewPager2 vpWhiteNoise) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.llTab = llTab;
    this.tvConfirm = tvConfirm;
    this.tvDiy = tvDiy;
    this.tvMyWhiteNoise = tvMyWhiteNoise;
    this.tvTitle = tvTitle;
    this.vDiyMark = vDiyMark;
    this.vMyWhiteNoiseMark = vMyWhiteNoiseMark;
    this.vpWhiteNoise = vpWhiteNoise;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; with attachToRoot false, the inflater returns
    // the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_sleep_audio_settings, parent, false);
    // A non-null parent is required whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepAudioSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if v_diy_mark is absent, the seven lookups before it succeed and id holds
    // R.id.v_diy_mark when the block is left. The two later ids are never searched.
    missingId: {
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_diy;
      TextView tvDiy = ViewBindings.findChildViewById(rootView, id);
      if (tvDiy == null) {
        break missingId;
      }

      id = R.id.tv_my_white_noise;
      TextView tvMyWhiteNoise = ViewBindings.findChildViewById(rootView, id);
      if (tvMyWhiteNoise == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_diy_mark;
      // These lookups target plain View, so unlike the others they cannot fail with
      // ClassCastException; they fail only when the id is absent and null comes back.
      View vDiyMark = ViewBindings.findChildViewById(rootView, id);
      if (vDiyMark == null) {
        break missingId;
      }

      id = R.id.v_my_white_noise_mark;
      View vMyWhiteNoiseMark = ViewBindings.findChildViewById(rootView, id);
      if (vMyWhiteNoiseMark == null) {
        break missingId;
      }

      id = R.id.vp_white_noise;
      ViewPager2 vpWhiteNoise = ViewBindings.findChildViewById(rootView, id);
      if (vpWhiteNoise == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new ActivitySleepAudioSettingsBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          llTab, tvConfirm, tvDiy, tvMyWhiteNoise, tvTitle, vDiyMark, vMyWhiteNoiseMark,
          vpWhiteNoise);
    }
    // The message uses the resource entry name rather than the raw integer, so it reads as the id
    // written in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
