/*
 * Binds the key settings layout R.layout.activity_key_setting_d_s, whose root is a LinearLayout,
 * to typed fields. inflate creates the view tree and hands it to bind, which looks up each child
 * by id in a fixed order and builds the binding only after all lookups succeed. The fields mix
 * platform widgets with the app's SettingView and the imported ShapeRadioButton. Each field type
 * must match the class used in the layout, because the lookups assign a generic result to that
 * type.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeRadioButton;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.SettingView;

public final class ActivityKeySettingDSBinding implements ViewBinding {
  /**
   * The layout root, typed as LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as SettingView, so if the layout swaps this element for another class, bind fails at its
   * assignment rather than later at first use.
   */
  @NonNull
  public final SettingView keyClickFour;

  @NonNull
  public final SettingView keyClickLong;

  @NonNull
  public final SettingView keyClickOne;

  @NonNull
  public final SettingView keyClickThree;

  @NonNull
  public final SettingView keyClickTwo;

  /**
   * keyEar and keyOeEar are RadioGroups looked up independently of the ShapeRadioButton fields;
   * bind does not check which group, if any, holds those buttons.
   */
  @NonNull
  public final RadioGroup keyEar;

  @NonNull
  public final ShapeRadioButton keyLeftFunction;

  @NonNull
  public final RadioGroup keyOeEar;

  @NonNull
  public final ImageView keyResetting;

  @NonNull
  public final ShapeRadioButton keyRightFunction;

  @NonNull
  public final ShapeRadioButton tvDeviceSideLeft;

  @NonNull
  public final ShapeRadioButton tvDeviceSideRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine1;

  /**
   * Only bind calls this constructor, and only with views it has already checked for null.
   */
  private ActivityKeySettingDSBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull SettingView keyClickFour, @NonNull SettingView keyClickLong,
      @NonNull SettingView keyClickOne, @NonNull SettingView keyClickThree,
      @NonNull SettingView keyClickTwo, @NonNull RadioGroup keyEar,
      @NonNull ShapeRadioButton keyLeftFunction, @NonNull RadioGroup keyOeEar,
      @NonNull ImageView keyResetting, @NonNull ShapeRadioButton keyRightFunction,
      @NonNull ShapeRadioButton tvDeviceSideLeft, @NonNull ShapeRadioButton tvDeviceSideRight,
      @NonNull TextView tvTitle, @NonNull View viewLine1) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.keyClickFour = keyClickFour;
    this.keyClickLong = keyClickLong;
    this.keyClickOne = keyClickOne;
    this.keyClickThree = keyClickThree;
    this.keyClickTwo = keyClickTwo;
    this.keyEar = keyEar;
    this.keyLeftFunction = keyLeftFunction;
    this.keyOeEar = keyOeEar;
    this.keyResetting = keyResetting;
    this.keyRightFunction = keyRightFunction;
    this.tvDeviceSideLeft = tvDeviceSideLeft;
    this.tvDeviceSideRight = tvDeviceSideRight;
    this.tvTitle = tvTitle;
    this.viewLine1 = viewLine1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeySettingDSBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeySettingDSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root itself, while a
    // given parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_key_setting_d_s, parent, false);
    // A true flag with a null parent would fail on addView, so attaching requires a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeySettingDSBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block to the resource-name lookup below, carrying the id
    // that was tried last.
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

      id = R.id.keyClickFour;
      // findChildViewById is generic, so the cast to SettingView happens at this assignment; a
      // view of another class with this id throws ClassCastException here, not a missing-view
      // error.
      SettingView keyClickFour = ViewBindings.findChildViewById(rootView, id);
      if (keyClickFour == null) {
        break missingId;
      }

      id = R.id.keyClickLong;
      SettingView keyClickLong = ViewBindings.findChildViewById(rootView, id);
      if (keyClickLong == null) {
        break missingId;
      }

      id = R.id.keyClickOne;
      SettingView keyClickOne = ViewBindings.findChildViewById(rootView, id);
      if (keyClickOne == null) {
        break missingId;
      }

      id = R.id.keyClickThree;
      SettingView keyClickThree = ViewBindings.findChildViewById(rootView, id);
      if (keyClickThree == null) {
        break missingId;
      }

      id = R.id.keyClickTwo;
      SettingView keyClickTwo = ViewBindings.findChildViewById(rootView, id);
      if (keyClickTwo == null) {
        break missingId;
      }

      id = R.id.keyEar;
      RadioGroup keyEar = ViewBindings.findChildViewById(rootView, id);
      if (keyEar == null) {
        break missingId;
      }

      id = R.id.keyLeftFunction;
      ShapeRadioButton keyLeftFunction = ViewBindings.findChildViewById(rootView, id);
      if (keyLeftFunction == null) {
        break missingId;
      }

      id = R.id.keyOeEar;
      RadioGroup keyOeEar = ViewBindings.findChildViewById(rootView, id);
      if (keyOeEar == null) {
        break missingId;
      }

      id = R.id.keyResetting;
      ImageView keyResetting = ViewBindings.findChildViewById(rootView, id);
      if (keyResetting == null) {
        break missingId;
      }

      id = R.id.keyRightFunction;
      ShapeRadioButton keyRightFunction = ViewBindings.findChildViewById(rootView, id);
      if (keyRightFunction == null) {
        break missingId;
      }

      id = R.id.tvDeviceSideLeft;
      ShapeRadioButton tvDeviceSideLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSideLeft == null) {
        break missingId;
      }

      id = R.id.tvDeviceSideRight;
      ShapeRadioButton tvDeviceSideRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSideRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass, matching the type that getRoot
      // returns.
      return new ActivityKeySettingDSBinding((LinearLayout) rootView, clTitleBar, ivBack,
          keyClickFour, keyClickLong, keyClickOne, keyClickThree, keyClickTwo, keyEar,
          keyLeftFunction, keyOeEar, keyResetting, keyRightFunction, tvDeviceSideLeft,
          tvDeviceSideRight, tvTitle, viewLine1);
    }
    // Converts the failing id into its resource name, such as one ending in id/keyEar, so the
    // exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
