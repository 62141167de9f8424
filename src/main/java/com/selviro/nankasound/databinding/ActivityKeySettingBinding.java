/*
 * Wraps the key settings layout in one object that holds typed references to its eleven views,
 * found once and kept in final fields. Both inflate methods end in bind, and bind can also be
 * given a root that was inflated elsewhere. bind looks up each id in a fixed order and stops at
 * the first one that is absent, throwing with that id's resource name. So an instance exists only
 * when every listed view was found.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeRadioButton;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.SettingView;

public final class ActivityKeySettingBinding implements ViewBinding {
  /**
   * Root handed to bind, cast to LinearLayout there and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingView keyClickLong;

  @NonNull
  public final SettingView keyClickOne;

  @NonNull
  public final SettingView keyClickThree;

  @NonNull
  public final SettingView keyClickTwo;

  @NonNull
  public final RadioGroup keyEar;

  @NonNull
  public final ShapeRadioButton keyFunction;

  @NonNull
  public final ShapeRadioButton keyKeypad1;

  @NonNull
  public final ShapeRadioButton keyKeypad2;

  @NonNull
  public final ImageView keyResetting;

  /**
   * The two line views are typed as plain View, so only base View methods are reachable without a
   * cast.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  /**
   * Private, so bind is the only way in and every field is non-null once an instance exists.
   */
  private ActivityKeySettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingView keyClickLong, @NonNull SettingView keyClickOne,
      @NonNull SettingView keyClickThree, @NonNull SettingView keyClickTwo,
      @NonNull RadioGroup keyEar, @NonNull ShapeRadioButton keyFunction,
      @NonNull ShapeRadioButton keyKeypad1, @NonNull ShapeRadioButton keyKeypad2,
      @NonNull ImageView keyResetting, @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.keyClickLong = keyClickLong;
    this.keyClickOne = keyClickOne;
    this.keyClickThree = keyClickThree;
    this.keyClickTwo = keyClickTwo;
    this.keyEar = keyEar;
    this.keyFunction = keyFunction;
    this.keyKeypad1 = keyKeypad1;
    this.keyKeypad2 = keyKeypad2;
    this.keyResetting = keyResetting;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // done by addView below instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_key_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break skips the return and falls through to the throw with id still set to the failed
    // lookup; if keyClickOne is absent, the message names keyClickOne even when keyClickTwo is
    // missing too.
    missingId: {
      id = R.id.keyClickLong;
      // findChildViewById searches only below rootView, so an id carried by rootView itself does
      // not match.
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

      id = R.id.keyFunction;
      ShapeRadioButton keyFunction = ViewBindings.findChildViewById(rootView, id);
      if (keyFunction == null) {
        break missingId;
      }

      id = R.id.keyKeypad1;
      ShapeRadioButton keyKeypad1 = ViewBindings.findChildViewById(rootView, id);
      if (keyKeypad1 == null) {
        break missingId;
      }

      id = R.id.keyKeypad2;
      ShapeRadioButton keyKeypad2 = ViewBindings.findChildViewById(rootView, id);
      if (keyKeypad2 == null) {
        break missingId;
      }

      id = R.id.keyResetting;
      ImageView keyResetting = ViewBindings.findChildViewById(rootView, id);
      if (keyResetting == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other class fails with
      // ClassCastException after every lookup has passed.
      return new ActivityKeySettingBinding((LinearLayout) rootView, keyClickLong, keyClickOne,
          keyClickThree, keyClickTwo, keyEar, keyFunction, keyKeypad1, keyKeypad2, keyResetting,
          viewLine1, viewLine2);
    }
    // getResourceName gives the package:type/entry form, so the message names the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
