/*
 * Holds typed references to the views of the alarm-setting layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate R.layout.activity_alarm_setting and pass the
 * root to bind. bind looks up eighteen child views by id in a fixed order and builds the binding
 * only when every lookup succeeds. If any lookup fails, it throws a NullPointerException that
 * names the resource of the first missing id. Callers read the public final fields directly and
 * pass getRoot() to the screen as its content view.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;
import com.selviro.nankasound.customview.MyTimeWheelLayout;

/**
 * Implementing ViewBinding lets generic screen code reach the root view through getRoot() without
 * knowing the concrete binding type.
 */
public final class ActivityAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAlarmSave;

  @NonNull
  public final ConstraintLayout clRepeatClick;

  @NonNull
  public final ConstraintLayout clRingtonesClick;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelSetting;

  @NonNull
  public final ImageView ivRepeatClickArrow;

  @NonNull
  public final ImageView ivRingtonesClickArrow;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final ShapeLinearLayout slDoubleClick;

  @NonNull
  public final ShapeLinearLayout slSingleClick;

  /**
   * Declared as the custom MyTimeWheelLayout so callers can use its own methods without a cast.
   */
  @NonNull
  public final MyTimeWheelLayout timePicker;

  @NonNull
  public final TextView tvRepeatClick;

  @NonNull
  public final TextView tvRepeatClickFunction;

  @NonNull
  public final TextView tvRingtonesClick;

  @NonNull
  public final TextView tvRingtonesClickFunction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  /**
   * Private, so instances come only from bind, which passes a value it has already checked for
   * null into every field.
   */
  private ActivityAlarmSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAlarmSave,
      @NonNull ConstraintLayout clRepeatClick, @NonNull ConstraintLayout clRingtonesClick,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivDelSetting, @NonNull ImageView ivRepeatClickArrow,
      @NonNull ImageView ivRingtonesClickArrow, @NonNull LinearLayout llTime,
      @NonNull ShapeLinearLayout slDoubleClick, @NonNull ShapeLinearLayout slSingleClick,
      @NonNull MyTimeWheelLayout timePicker, @NonNull TextView tvRepeatClick,
      @NonNull TextView tvRepeatClickFunction, @NonNull TextView tvRingtonesClick,
      @NonNull TextView tvRingtonesClickFunction, @NonNull TextView tvTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnAlarmSave = btnAlarmSave;
    this.clRepeatClick = clRepeatClick;
    this.clRingtonesClick = clRingtonesClick;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivDelSetting = ivDelSetting;
    this.ivRepeatClickArrow = ivRepeatClickArrow;
    this.ivRingtonesClickArrow = ivRingtonesClickArrow;
    this.llTime = llTime;
    this.slDoubleClick = slDoubleClick;
    this.slSingleClick = slSingleClick;
    this.timePicker = timePicker;
    this.tvRepeatClick = tvRepeatClick;
    this.tvRepeatClickFunction = tvRepeatClickFunction;
    this.tvRingtonesClick = tvRingtonesClick;
    this.tvRingtonesClickFunction = tvRingtonesClickFunction;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build layout parameters for the
   * root.
   */
  @NonNull
  public static ActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters, and attaching is
    // done by hand below. Passing attachToParent as true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The only exit from this block on success is the return at its end, so the code after the
    // block runs only when a lookup has failed.
    missingId: {
      // Lookups run in this order. If both btn_alarm_save and view_bg were absent, the error would
      // name btn_alarm_save.
      id = R.id.btn_alarm_save;
      TextView btnAlarmSave = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmSave == null) {
        break missingId;
      }

      id = R.id.cl_repeat_click;
      ConstraintLayout clRepeatClick = ViewBindings.findChildViewById(rootView, id);
      if (clRepeatClick == null) {
        break missingId;
      }

      id = R.id.cl_ringtones_click;
      ConstraintLayout clRingtonesClick = ViewBindings.findChildViewById(rootView, id);
      if (clRingtonesClick == null) {
        break missingId;
      }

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

      id = R.id.iv_del_setting;
      ImageView ivDelSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDelSetting == null) {
        break missingId;
      }

      id = R.id.iv_repeat_click_arrow;
      ImageView ivRepeatClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatClickArrow == null) {
        break missingId;
      }

      id = R.id.iv_ringtones_click_arrow;
      ImageView ivRingtonesClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRingtonesClickArrow == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.sl_double_click;
      ShapeLinearLayout slDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (slDoubleClick == null) {
        break missingId;
      }

      id = R.id.sl_single_click;
      ShapeLinearLayout slSingleClick = ViewBindings.findChildViewById(rootView, id);
      if (slSingleClick == null) {
        break missingId;
      }

      // The generic lookup result is assigned to MyTimeWheelLayout, so a view of another class
      // with this id raises ClassCastException instead of the missing-view error.
      id = R.id.time_picker;
      MyTimeWheelLayout timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tv_repeat_click;
      TextView tvRepeatClick = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatClick == null) {
        break missingId;
      }

      id = R.id.tv_repeat_click_function;
      TextView tvRepeatClickFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatClickFunction == null) {
        break missingId;
      }

      id = R.id.tv_ringtones_click;
      TextView tvRingtonesClick = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtonesClick == null) {
        break missingId;
      }

      id = R.id.tv_ringtones_click_function;
      TextView tvRingtonesClickFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtonesClickFunction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      // Typed as plain View, so any view class with this id is accepted.
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ActivityAlarmSettingBinding((ConstraintLayout) rootView, btnAlarmSave,
          clRepeatClick, clRingtonesClick, clTitleBar, ivBack, ivDelSetting, ivRepeatClickArrow,
          ivRingtonesClickArrow, llTime, slDoubleClick, slSingleClick, timePicker, tvRepeatClick,
          tvRepeatClickFunction, tvRingtonesClick, tvRingtonesClickFunction, tvTitle, viewBg);
    }
    // Turns the numeric id into its resource name, in the "package:type/entry" form, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout must contain every bound view, so a missing one is an error rather than a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
