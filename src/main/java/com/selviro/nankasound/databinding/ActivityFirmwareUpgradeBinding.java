/*
 * Holds typed references to the views of the firmware upgrade layout, so callers can reach them
 * without repeated id lookups. Callers get an instance from inflate, which inflates
 * R.layout.activity_firmware_upgrade and passes the root to bind, or they call bind directly on a
 * root they already inflated. bind resolves each child view by id and builds the object only when
 * all of them are found, so every public field is non-null afterwards. If a view is absent, bind
 * throws a NullPointerException that names the resource instead.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selviro.nankasound.R;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  /**
   * The inflated layout root itself, kept private and reachable only through getRoot, unlike the
   * child views, which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child view fields are assigned once in the constructor and never reassigned; they cannot be
   * null because bind reaches the constructor only after every lookup returned a view.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ConstraintLayout clUpgradeTip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBtUpgradeTip2;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBtUpgradeTip;

  @NonNull
  public final TextView tvBtUpgradeTip2;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateContentTip;

  @NonNull
  public final TextView tvUpdateContentTitle;

  @NonNull
  public final TextView tvUpgradeFailed;

  @NonNull
  public final TextView tvUpgradeState;

  @NonNull
  public final TextView tvUpgradeableVersion;

  /**
   * Held as a plain View, so a caller needing a more specific type has to cast it.
   */
  @NonNull
  public final View vBottom;

  private ActivityFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ConstraintLayout clUpgradeTip,
      @NonNull ImageView ivBack, @NonNull ImageView ivBtUpgradeTip2,
      @NonNull ImageView ivDeviceImage, @NonNull ProgressBar progressBar,
      @NonNull TextView tvBtUpgradeTip, @NonNull TextView tvBtUpgradeTip2,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvDeviceName,
      @NonNull TextView tvProgressText, @NonNull TextView tvTipTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateContentTip, @NonNull TextView tvUpdateContentTitle,
      @NonNull TextView tvUpgradeFailed, @NonNull TextView tvUpgradeState,
      @NonNull TextView tvUpgradeableVersion, @NonNull View vBottom) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.clUpgradeTip = clUpgradeTip;
    this.ivBack = ivBack;
    this.ivBtUpgradeTip2 = ivBtUpgradeTip2;
    this.ivDeviceImage = ivDeviceImage;
    this.progressBar = progressBar;
    this.tvBtUpgradeTip = tvBtUpgradeTip;
    this.tvBtUpgradeTip2 = tvBtUpgradeTip2;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDeviceName = tvDeviceName;
    this.tvProgressText = tvProgressText;
    this.tvTipTitle = tvTipTitle;
    this.tvTitle = tvTitle;
    this.tvUpdateContentTip = tvUpdateContentTip;
    this.tvUpdateContentTitle = tvUpdateContentTitle;
    this.tvUpgradeFailed = tvUpgradeFailed;
    this.tvUpgradeState = tvUpgradeState;
    this.tvUpgradeableVersion = tvUpgradeableVersion;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from any
   * container.
   */
  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, while a
    // non-null parent still supplies matching layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the id checks live in one place for inflated and
    // externally supplied roots alike.
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break leaves this labeled block and falls through to the error path below with id still
    // set to the lookup that failed; only a complete run reaches the return inside.
    missingId: {
      id = R.id.cl_title_bar;
      // findChildViewById searches beneath rootView and returns null rather than throwing when the
      // id is absent, which is what these null checks rely on.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_upgrade_tip;
      ConstraintLayout clUpgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (clUpgradeTip == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bt_upgrade_tip2;
      ImageView ivBtUpgradeTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBtUpgradeTip2 == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_bt_upgrade_tip;
      TextView tvBtUpgradeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBtUpgradeTip == null) {
        break missingId;
      }

      id = R.id.tv_bt_upgrade_tip2;
      TextView tvBtUpgradeTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBtUpgradeTip2 == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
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

      id = R.id.tv_tip_title;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_content_tip;
      TextView tvUpdateContentTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContentTip == null) {
        break missingId;
      }

      id = R.id.tv_update_content_title;
      TextView tvUpdateContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_failed;
      TextView tvUpgradeFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeFailed == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_state;
      TextView tvUpgradeState = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeState == null) {
        break missingId;
      }

      id = R.id.tv_upgradeable_version;
      TextView tvUpgradeableVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeableVersion == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a layout whose root is another type fails
      // with ClassCastException even when all children were found.
      return new ActivityFirmwareUpgradeBinding((ConstraintLayout) rootView, clTitleBar,
          clUpgradeTip, ivBack, ivBtUpgradeTip2, ivDeviceImage, progressBar, tvBtUpgradeTip,
          tvBtUpgradeTip2, tvCurrentVersion, tvDeviceName, tvProgressText, tvTipTitle, tvTitle,
          tvUpdateContentTip, tvUpdateContentTitle, tvUpgradeFailed, tvUpgradeState,
          tvUpgradeableVersion, vBottom);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, a
    // missing tv_title gives a message ending in id/tv_title rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound object or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
