/*
 * Binds the more-settings layout to typed view fields. inflate creates the view tree and hands it
 * to bind. bind looks up each child by id in a fixed order and calls the constructor only once
 * every lookup has succeeded. The first missing child ends the lookup and raises a
 * NullPointerException naming that view's resource, so no half-filled binding is ever returned.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

/**
 * View binding for activity_more_settings_d_s, with 19 required views under a ConstraintLayout
 * root. Only bind creates it, so all fields are non-null once it is built.
 */
public final class ActivityMoreSettingsDSBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind casts the view it is given to ConstraintLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six ConstraintLayout rows below are each found by their own id in bind. None is optional.
   */
  @NonNull
  public final ConstraintLayout clDeviceNameModify;

  @NonNull
  public final ConstraintLayout clFactoryReset;

  @NonNull
  public final ConstraintLayout clKeySetting;

  @NonNull
  public final ConstraintLayout clOtaUpgrade;

  @NonNull
  public final ConstraintLayout clTimerShutdown;

  @NonNull
  public final ConstraintLayout clUserGuide;

  @NonNull
  public final ImageView ivBack;

  /**
   * Two seek bars, the detail sound and the volume balance. The text views further down sit beside
   * them in the layout.
   */
  @NonNull
  public final SeekBar sbDetailSound;

  @NonNull
  public final SeekBar sbVolumeBalance;

  @NonNull
  public final LinearLayout slGameMode;

  @NonNull
  public final LinearLayout slPromptSound;

  /**
   * Both switches are required views; bind fails if either id is absent.
   */
  @NonNull
  public final Switch stFunctionLock;

  @NonNull
  public final Switch stGameMode;

  @NonNull
  public final TextView tvAppVersionName;

  @NonNull
  public final TextView tvDetailSound;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvVolumeBalanceLeftValue;

  @NonNull
  public final TextView tvVolumeBalanceRightValue;

  /**
   * Only stores the references. Every lookup and check happens in bind before this is called.
   */
  private ActivityMoreSettingsDSBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceNameModify,
      @NonNull ConstraintLayout clFactoryReset,
      @NonNull ConstraintLayout clKeySetting,
      @NonNull ConstraintLayout clOtaUpgrade,
      @NonNull ConstraintLayout clTimerShutdown,
      @NonNull ConstraintLayout clUserGuide,
      @NonNull ImageView ivBack,
      @NonNull SeekBar sbDetailSound,
      @NonNull SeekBar sbVolumeBalance,
      @NonNull LinearLayout slGameMode,
      @NonNull LinearLayout slPromptSound,
      @NonNull Switch stFunctionLock,
      @NonNull Switch stGameMode,
      @NonNull TextView tvAppVersionName,
      @NonNull TextView tvDetailSound,
      @NonNull TextView tvDeviceName,
      @NonNull TextView tvProgressText,
      @NonNull TextView tvVolumeBalanceLeftValue,
      @NonNull TextView tvVolumeBalanceRightValue) {
    this.rootView = rootView;
    this.clDeviceNameModify = clDeviceNameModify;
    this.clFactoryReset = clFactoryReset;
    this.clKeySetting = clKeySetting;
    this.clOtaUpgrade = clOtaUpgrade;
    this.clTimerShutdown = clTimerShutdown;
    this.clUserGuide = clUserGuide;
    this.ivBack = ivBack;
    this.sbDetailSound = sbDetailSound;
    this.sbVolumeBalance = sbVolumeBalance;
    this.slGameMode = slGameMode;
    this.slPromptSound = slPromptSound;
    this.stFunctionLock = stFunctionLock;
    this.stGameMode = stGameMode;
    this.tvAppVersionName = tvAppVersionName;
    this.tvDetailSound = tvDetailSound;
    this.tvDeviceName = tvDeviceName;
    this.tvProgressText = tvProgressText;
    this.tvVolumeBalanceLeftValue = tvVolumeBalanceLeftValue;
    this.tvVolumeBalanceRightValue = tvVolumeBalanceRightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMoreSettingsDSBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreSettingsDSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. Inflating with attach set to true would
    // return the parent instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_more_settings_d_s, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreSettingsDSBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so on break it names the view that was not found.
    int id;
    // Labeled block: every failed lookup breaks past the return below, so only a complete set of
    // views reaches the constructor.
    missingId: {
      id = R.id.cl_device_name_modify;
      // findChildViewById searches below rootView for this id. A null result means the layout has
      // no such view.
      ConstraintLayout clDeviceNameModify = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceNameModify == null) {
        break missingId;
      }

      id = R.id.cl_factory_reset;
      ConstraintLayout clFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (clFactoryReset == null) {
        break missingId;
      }

      id = R.id.cl_key_setting;
      ConstraintLayout clKeySetting = ViewBindings.findChildViewById(rootView, id);
      if (clKeySetting == null) {
        break missingId;
      }

      id = R.id.cl_ota_upgrade;
      ConstraintLayout clOtaUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (clOtaUpgrade == null) {
        break missingId;
      }

      id = R.id.cl_timer_shutdown;
      ConstraintLayout clTimerShutdown = ViewBindings.findChildViewById(rootView, id);
      if (clTimerShutdown == null) {
        break missingId;
      }

      id = R.id.cl_user_guide;
      ConstraintLayout clUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (clUserGuide == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.sb_detail_sound;
      SeekBar sbDetailSound = ViewBindings.findChildViewById(rootView, id);
      if (sbDetailSound == null) {
        break missingId;
      }

      id = R.id.sb_volume_balance;
      SeekBar sbVolumeBalance = ViewBindings.findChildViewById(rootView, id);
      if (sbVolumeBalance == null) {
        break missingId;
      }

      id = R.id.sl_game_mode;
      LinearLayout slGameMode = ViewBindings.findChildViewById(rootView, id);
      if (slGameMode == null) {
        break missingId;
      }

      id = R.id.sl_prompt_sound;
      LinearLayout slPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (slPromptSound == null) {
        break missingId;
      }

      id = R.id.st_function_lock;
      Switch stFunctionLock = ViewBindings.findChildViewById(rootView, id);
      if (stFunctionLock == null) {
        break missingId;
      }

      id = R.id.st_game_mode;
      Switch stGameMode = ViewBindings.findChildViewById(rootView, id);
      if (stGameMode == null) {
        break missingId;
      }

      id = R.id.tv_app_version_name;
      TextView tvAppVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionName == null) {
        break missingId;
      }

      id = R.id.tv_detail_sound;
      TextView tvDetailSound = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailSound == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_volume_balance_left_value;
      TextView tvVolumeBalanceLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeBalanceLeftValue == null) {
        break missingId;
      }

      id = R.id.tv_volume_balance_right_value;
      TextView tvVolumeBalanceRightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeBalanceRightValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityMoreSettingsDSBinding((ConstraintLayout) rootView, clDeviceNameModify,
          clFactoryReset, clKeySetting, clOtaUpgrade, clTimerShutdown, clUserGuide, ivBack,
          sbDetailSound, sbVolumeBalance, slGameMode, slPromptSound, stFunctionLock, stGameMode,
          tvAppVersionName, tvDetailSound, tvDeviceName, tvProgressText, tvVolumeBalanceLeftValue,
          tvVolumeBalanceRightValue);
    }
    // Reached only by a break. id still holds the lookup that failed: if sb_volume_balance is
    // absent, that name is used and none of the later ids are tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning a partly bound object, is what lets every public field
    // stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
