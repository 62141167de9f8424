/*
 * Gives typed access to the views of the dialog_sleep_time layout, so callers reach each child
 * through a field instead of looking it up by id. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds each required child in a fixed order and gives them all to the
 * private constructor. A binding exists only when every child was found: the first absent id stops
 * the lookups and is reported in a NullPointerException.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.lihang.ShadowLayout;
import com.selviro.nankasound.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was made from; a fresh tree needs a new inflate or bind call.
 */
public final class DialogSleepTimeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCloseBottomSheet;

  @NonNull
  public final ImageView ivSleepAlarmAdd;

  @NonNull
  public final ImageView ivSleepTime;

  @NonNull
  public final ImageView ivSleepTimeAlarm;

  /**
   * Only the reference is held here; no adapter is attached, so the list shows nothing until a
   * caller gives it one.
   */
  @NonNull
  public final RecyclerView rvAlarm;

  @NonNull
  public final ShapeLinearLayout slSleepAlarmAdd;

  @NonNull
  public final ShadowLayout slSleepTime;

  @NonNull
  public final Switch stSleepTime;

  @NonNull
  public final TextView tvAutoStopDesc;

  @NonNull
  public final TextView tvSleepTime;

  @NonNull
  public final TextView tvSleepTimeAlarm;

  @NonNull
  public final TextView tvSleepTimeAlarmTip;

  @NonNull
  public final TextView tvSleepTimeDay;

  @NonNull
  public final TextView tvSleepTimeTime;

  @NonNull
  public final TextView tvSleepTimeTip;

  @NonNull
  public final View vBottom;

  /**
   * Private, so bind is the only way to get an instance; by the time this runs, bind has already
   * checked every reference for null.
   */
  private DialogSleepTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCloseBottomSheet, @NonNull ImageView ivSleepAlarmAdd,
      @NonNull ImageView ivSleepTime, @NonNull ImageView ivSleepTimeAlarm,
      @NonNull RecyclerView rvAlarm, @NonNull ShapeLinearLayout slSleepAlarmAdd,
      @NonNull ShadowLayout slSleepTime, @NonNull Switch stSleepTime,
      @NonNull TextView tvAutoStopDesc, @NonNull TextView tvSleepTime,
      @NonNull TextView tvSleepTimeAlarm, @NonNull TextView tvSleepTimeAlarmTip,
      @NonNull TextView tvSleepTimeDay, @NonNull TextView tvSleepTimeTime,
      @NonNull TextView tvSleepTimeTip, @NonNull View vBottom) {
    this.rootView = rootView;
    this.ivCloseBottomSheet = ivCloseBottomSheet;
    this.ivSleepAlarmAdd = ivSleepAlarmAdd;
    this.ivSleepTime = ivSleepTime;
    this.ivSleepTimeAlarm = ivSleepTimeAlarm;
    this.rvAlarm = rvAlarm;
    this.slSleepAlarmAdd = slSleepAlarmAdd;
    this.slSleepTime = slSleepTime;
    this.stSleepTime = stSleepTime;
    this.tvAutoStopDesc = tvAutoStopDesc;
    this.tvSleepTime = tvSleepTime;
    this.tvSleepTimeAlarm = tvSleepTimeAlarm;
    this.tvSleepTimeAlarmTip = tvSleepTimeAlarmTip;
    this.tvSleepTimeDay = tvSleepTimeDay;
    this.tvSleepTimeTime = tvSleepTimeTime;
    this.tvSleepTimeTip = tvSleepTimeTip;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams for, so the root's layout_
   * attributes from the XML are not applied and the root is left detached.
   */
  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleepTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. Attaching is done
    // separately below because inflate returns the parent when it attaches, and bind must receive
    // the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_sleep_time, parent, false);
    // A null parent with attachToParent true fails at addView with a NullPointerException, so the
    // flag is only meaningful when a container is given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all the ids below and whose own class is
   * ConstraintLayout; otherwise it throws instead of returning a partial binding.
   */
  @NonNull
  public static DialogSleepTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the failed id, so the code
    // after the block can name it. A full success returns from inside and never reaches the throw.
    // When several views are absent, only the first in this order, starting with
    // iv_close_bottom_sheet, is reported.
    missingId: {
      id = R.id.iv_close_bottom_sheet;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when no such view has the id.
      ImageView ivCloseBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBottomSheet == null) {
        break missingId;
      }

      id = R.id.iv_sleep_alarm_add;
      ImageView ivSleepAlarmAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepAlarmAdd == null) {
        break missingId;
      }

      id = R.id.iv_sleep_time;
      ImageView ivSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepTime == null) {
        break missingId;
      }

      id = R.id.iv_sleep_time_alarm;
      ImageView ivSleepTimeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivSleepTimeAlarm == null) {
        break missingId;
      }

      id = R.id.rv_alarm;
      RecyclerView rvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarm == null) {
        break missingId;
      }

      id = R.id.sl_sleep_alarm_add;
      ShapeLinearLayout slSleepAlarmAdd = ViewBindings.findChildViewById(rootView, id);
      if (slSleepAlarmAdd == null) {
        break missingId;
      }

      id = R.id.sl_sleep_time;
      // The lookup's generic result is cast to the declared type at this assignment, so a view of
      // another class under this id throws ClassCastException rather than being skipped.
      ShadowLayout slSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (slSleepTime == null) {
        break missingId;
      }

      id = R.id.st_sleep_time;
      Switch stSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (stSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_auto_stop_desc;
      TextView tvAutoStopDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoStopDesc == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time;
      TextView tvSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_alarm;
      TextView tvSleepTimeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeAlarm == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_alarm_tip;
      TextView tvSleepTimeAlarmTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeAlarmTip == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_day;
      TextView tvSleepTimeDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeDay == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_time;
      TextView tvSleepTimeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeTime == null) {
        break missingId;
      }

      id = R.id.tv_sleep_time_tip;
      TextView tvSleepTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimeTip == null) {
        break missingId;
      }

      // The id is spelled vBottom in the layout, unlike the snake_case ids above, and the field
      // keeps that spelling.
      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The cast throws ClassCastException if the view
      // passed in is not a ConstraintLayout.
      return new DialogSleepTimeBinding((ConstraintLayout) rootView, ivCloseBottomSheet,
          ivSleepAlarmAdd, ivSleepTime, ivSleepTimeAlarm, rvAlarm, slSleepAlarmAdd, slSleepTime,
          stSleepTime, tvAutoStopDesc, tvSleepTime, tvSleepTimeAlarm, tvSleepTimeAlarmTip,
          tvSleepTimeDay, tvSleepTimeTime, tvSleepTimeTip, vBottom);
    }
    // getResourceName turns the numeric id into its package:type/name form, for example
    // com.selviro.nankasound:id/rv_alarm, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
