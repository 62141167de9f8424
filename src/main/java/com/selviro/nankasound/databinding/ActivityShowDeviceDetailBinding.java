/*
 * Holds typed references to the views of the activity_show_device_detail layout, so callers reach
 * them through fields instead of repeated id lookups. Either inflate overload turns the layout
 * resource into a view tree and hands its root to bind. bind finds each of the thirty-five
 * required views by id and passes them, with the root, to the private constructor. Once built,
 * every field is final and keeps the view found at construction. A missing view, a view of the
 * wrong class, or a root that is not a ConstraintLayout makes bind throw rather than return a
 * partly filled binding.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.ProgressView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still get the layout's root
 * through getRoot.
 */
public final class ActivityShowDeviceDetailBinding implements ViewBinding {
  /**
   * The top view of the bound tree. It is private and exposed only through getRoot, and it is
   * typed as ConstraintLayout because bind casts the root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor. It refers to a
   * descendant of rootView that bind found by its id, and never to rootView itself.
   */
  @NonNull
  public final ShapeTextView detailAncHandoff;

  @NonNull
  public final ImageView detailDevice;

  @NonNull
  public final ShapeTextView detailEQ;

  @NonNull
  public final ShapeTextView detailEffects;

  @NonNull
  public final ImageView detailLeftPower;

  @NonNull
  public final TextView detailLeftPowerNum;

  @NonNull
  public final ProgressBar detailLeftPowerProgress;

  @NonNull
  public final TextView detailLowLatencyMode;

  @NonNull
  public final TextView detailMP3Mode;

  @NonNull
  public final LinearLayout detailMode;

  @NonNull
  public final ShapeTextView detailModeBle;

  @NonNull
  public final ShapeTextView detailModeMp3;

  @NonNull
  public final ImageView detailMute;

  @NonNull
  public final TextView detailName;

  @NonNull
  public final ShapeLinearLayout detailPlayMode;

  @NonNull
  public final ShapeTextView detailPlayModeDelayed;

  @NonNull
  public final ShapeTextView detailPlayModeMusic;

  @NonNull
  public final ImageView detailRightPower;

  @NonNull
  public final TextView detailRightPowerNum;

  @NonNull
  public final ProgressBar detailRightPowerProgress;

  @NonNull
  public final ImageView detailSetting;

  @NonNull
  public final ShapeTextView detailSmartScreen;

  /**
   * ProgressView and TitleView are library classes, but bind treats them like any other view: the
   * element with that id only has to be of that class for the lookup to succeed.
   */
  @NonNull
  public final ProgressView detailSoundProgress;

  @NonNull
  public final TitleView detailTitle;

  @NonNull
  public final ImageView detailVolumeUp;

  @NonNull
  public final LinearLayout llAiOrSpace;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ConstraintLayout llLeftPower;

  @NonNull
  public final ConstraintLayout llRightPower;

  @NonNull
  public final NestedScrollView llScrollview;

  @NonNull
  public final ShapeConstraintLayout slDetailSetting;

  @NonNull
  public final ShapeTextView stvAi;

  @NonNull
  public final Switch swLowLatencyMode;

  @NonNull
  public final Switch swMp3Mode;

  @NonNull
  public final TextView textView1;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked that none of these arguments is null. It only stores references and does no
   * inflating or searching itself.
   */
  private ActivityShowDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView detailAncHandoff, @NonNull ImageView detailDevice,
      @NonNull ShapeTextView detailEQ, @NonNull ShapeTextView detailEffects,
      @NonNull ImageView detailLeftPower, @NonNull TextView detailLeftPowerNum,
      @NonNull ProgressBar detailLeftPowerProgress, @NonNull TextView detailLowLatencyMode,
      @NonNull TextView detailMP3Mode, @NonNull LinearLayout detailMode,
      @NonNull ShapeTextView detailModeBle, @NonNull ShapeTextView detailModeMp3,
      @NonNull ImageView detailMute, @NonNull TextView detailName,
      @NonNull ShapeLinearLayout detailPlayMode, @NonNull ShapeTextView detailPlayModeDelayed,
      @NonNull ShapeTextView detailPlayModeMusic, @NonNull ImageView detailRightPower,
      @NonNull TextView detailRightPowerNum, @NonNull ProgressBar detailRightPowerProgress,
      @NonNull ImageView detailSetting, @NonNull ShapeTextView detailSmartScreen,
      @NonNull ProgressView detailSoundProgress, @NonNull TitleView detailTitle,
      @NonNull ImageView detailVolumeUp, @NonNull LinearLayout llAiOrSpace,
      @NonNull LinearLayout llBottom, @NonNull ConstraintLayout llLeftPower,
      @NonNull ConstraintLayout llRightPower, @NonNull NestedScrollView llScrollview,
      @NonNull ShapeConstraintLayout slDetailSetting, @NonNull ShapeTextView stvAi,
      @NonNull Switch swLowLatencyMode, @NonNull Switch swMp3Mode, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.detailAncHandoff = detailAncHandoff;
    this.detailDevice = detailDevice;
    this.detailEQ = detailEQ;
    this.detailEffects = detailEffects;
    this.detailLeftPower = detailLeftPower;
    this.detailLeftPowerNum = detailLeftPowerNum;
    this.detailLeftPowerProgress = detailLeftPowerProgress;
    this.detailLowLatencyMode = detailLowLatencyMode;
    this.detailMP3Mode = detailMP3Mode;
    this.detailMode = detailMode;
    this.detailModeBle = detailModeBle;
    this.detailModeMp3 = detailModeMp3;
    this.detailMute = detailMute;
    this.detailName = detailName;
    this.detailPlayMode = detailPlayMode;
    this.detailPlayModeDelayed = detailPlayModeDelayed;
    this.detailPlayModeMusic = detailPlayModeMusic;
    this.detailRightPower = detailRightPower;
    this.detailRightPowerNum = detailRightPowerNum;
    this.detailRightPowerProgress = detailRightPowerProgress;
    this.detailSetting = detailSetting;
    this.detailSmartScreen = detailSmartScreen;
    this.detailSoundProgress = detailSoundProgress;
    this.detailTitle = detailTitle;
    this.detailVolumeUp = detailVolumeUp;
    this.llAiOrSpace = llAiOrSpace;
    this.llBottom = llBottom;
    this.llLeftPower = llLeftPower;
    this.llRightPower = llRightPower;
    this.llScrollview = llScrollview;
    this.slDetailSetting = slDetailSetting;
    this.stvAi = stvAi;
    this.swLowLatencyMode = swLowLatencyMode;
    this.swMp3Mode = swMp3Mode;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, the same object on every call, so callers show or
    // attach this view rather than inflating the layout again.
    return rootView;
  }

  @NonNull
  public static ActivityShowDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached to nothing; where it goes is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root from its
    // layout_ attributes. Attaching is kept false here and done by hand below, so the view
    // returned is the layout's own top view and not the parent.
    View root = inflater.inflate(R.layout.activity_show_device_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, but it searches only under root, so the parent's other
    // children can never satisfy a lookup.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout containing all thirty-five
   * ids; it never inflates anything.
   */
  @NonNull
  public static ActivityShowDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed lookup jump to the same error code after it, and the
    // return at its end is the only normal exit. id is assigned before each lookup, so when a
    // break lands it still holds the id that failed.
    missingId: {
      id = R.id.detailAncHandoff;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing has the id. The result is assigned to the declared
      // type, so a view of another class throws ClassCastException here instead of taking the
      // missing-view path.
      ShapeTextView detailAncHandoff = ViewBindings.findChildViewById(rootView, id);
      if (detailAncHandoff == null) {
        break missingId;
      }

      id = R.id.detailDevice;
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

      id = R.id.detailLeftPower;
      ImageView detailLeftPower = ViewBindings.findChildViewById(rootView, id);
      if (detailLeftPower == null) {
        break missingId;
      }

      id = R.id.detailLeftPowerNum;
      TextView detailLeftPowerNum = ViewBindings.findChildViewById(rootView, id);
      if (detailLeftPowerNum == null) {
        break missingId;
      }

      id = R.id.detailLeftPowerProgress;
      ProgressBar detailLeftPowerProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailLeftPowerProgress == null) {
        break missingId;
      }

      id = R.id.detailLowLatencyMode;
      TextView detailLowLatencyMode = ViewBindings.findChildViewById(rootView, id);
      if (detailLowLatencyMode == null) {
        break missingId;
      }

      id = R.id.detailMP3Mode;
      TextView detailMP3Mode = ViewBindings.findChildViewById(rootView, id);
      if (detailMP3Mode == null) {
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

      // Example: if the layout lacks detailMute, the twelve lookups before this one succeed and id
      // now holds R.id.detailMute. The break then skips every later lookup, and the exception
      // message names detailMute.
      id = R.id.detailMute;
      ImageView detailMute = ViewBindings.findChildViewById(rootView, id);
      if (detailMute == null) {
        break missingId;
      }

      id = R.id.detailName;
      TextView detailName = ViewBindings.findChildViewById(rootView, id);
      if (detailName == null) {
        break missingId;
      }

      id = R.id.detailPlayMode;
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

      id = R.id.detailRightPower;
      ImageView detailRightPower = ViewBindings.findChildViewById(rootView, id);
      if (detailRightPower == null) {
        break missingId;
      }

      id = R.id.detailRightPowerNum;
      TextView detailRightPowerNum = ViewBindings.findChildViewById(rootView, id);
      if (detailRightPowerNum == null) {
        break missingId;
      }

      id = R.id.detailRightPowerProgress;
      ProgressBar detailRightPowerProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailRightPowerProgress == null) {
        break missingId;
      }

      id = R.id.detailSetting;
      ImageView detailSetting = ViewBindings.findChildViewById(rootView, id);
      if (detailSetting == null) {
        break missingId;
      }

      id = R.id.detailSmartScreen;
      ShapeTextView detailSmartScreen = ViewBindings.findChildViewById(rootView, id);
      if (detailSmartScreen == null) {
        break missingId;
      }

      id = R.id.detailSoundProgress;
      ProgressView detailSoundProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailSoundProgress == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TitleView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.detailVolumeUp;
      ImageView detailVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (detailVolumeUp == null) {
        break missingId;
      }

      // Ids here mix styles, such as ll_ai_or_space beside llBottom, while the fields are
      // camelCase either way, so search the layout by the id shown here and not by the field name.
      id = R.id.ll_ai_or_space;
      LinearLayout llAiOrSpace = ViewBindings.findChildViewById(rootView, id);
      if (llAiOrSpace == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_left_power;
      ConstraintLayout llLeftPower = ViewBindings.findChildViewById(rootView, id);
      if (llLeftPower == null) {
        break missingId;
      }

      id = R.id.ll_right_power;
      ConstraintLayout llRightPower = ViewBindings.findChildViewById(rootView, id);
      if (llRightPower == null) {
        break missingId;
      }

      id = R.id.ll_scrollview;
      NestedScrollView llScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llScrollview == null) {
        break missingId;
      }

      id = R.id.slDetailSetting;
      ShapeConstraintLayout slDetailSetting = ViewBindings.findChildViewById(rootView, id);
      if (slDetailSetting == null) {
        break missingId;
      }

      id = R.id.stv_ai;
      ShapeTextView stvAi = ViewBindings.findChildViewById(rootView, id);
      if (stvAi == null) {
        break missingId;
      }

      id = R.id.sw_low_latency_mode;
      Switch swLowLatencyMode = ViewBindings.findChildViewById(rootView, id);
      if (swLowLatencyMode == null) {
        break missingId;
      }

      id = R.id.sw_mp3_mode;
      Switch swMp3Mode = ViewBindings.findChildViewById(rootView, id);
      if (swMp3Mode == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned non-null. The cast requires the root to
      // be a ConstraintLayout, so any other root type throws ClassCastException here even though
      // every child was found.
      return new ActivityShowDeviceDetailBinding((ConstraintLayout) rootView, detailAncHandoff,
          detailDevice, detailEQ, detailEffects, detailLeftPower, detailLeftPowerNum,
          detailLeftPowerProgress, detailLowLatencyMode, detailMP3Mode, detailMode, detailModeBle,
          detailModeMp3, detailMute, detailName, detailPlayMode, detailPlayModeDelayed,
          detailPlayModeMusic, detailRightPower, detailRightPowerNum, detailRightPowerProgress,
          detailSetting, detailSmartScreen, detailSoundProgress, detailTitle, detailVolumeUp,
          llAiOrSpace, llBottom, llLeftPower, llRightPower, llScrollview, slDetailSetting, stvAi,
          swLowLatencyMode, swMp3Mode, textView1);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with an empty
    // field; the failure surfaces at bind time rather than at first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
