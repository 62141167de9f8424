/*
 * Gives typed access to the views of the activity_ringtones layout: a title bar plus four numbered
 * rows. Both inflate overloads create the view tree and pass its root to bind. Bind looks up
 * twenty child views in a fixed order and passes them to the private constructor. The first
 * missing view ends the search with a NullPointerException naming that view's ID, so a returned
 * binding has all of its public fields non-null, with its root typed as a ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class ActivityRingtonesBinding implements ViewBinding {
  /**
   * Root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each row number from 1 to 4 has four fields sharing that number: an AppCompatCheckBox, a
   * ConstraintLayout, a ShapeLinearLayout and a TextView. Their IDs follow the same numbering, for
   * example cb_ringtones3_click_arrow for row 3.
   */
  @NonNull
  public final AppCompatCheckBox cbRingtones1ClickArrow;

  @NonNull
  public final AppCompatCheckBox cbRingtones2ClickArrow;

  @NonNull
  public final AppCompatCheckBox cbRingtones3ClickArrow;

  @NonNull
  public final AppCompatCheckBox cbRingtones4ClickArrow;

  @NonNull
  public final ConstraintLayout clRingtones1Click;

  @NonNull
  public final ConstraintLayout clRingtones2Click;

  @NonNull
  public final ConstraintLayout clRingtones3Click;

  @NonNull
  public final ConstraintLayout clRingtones4Click;

  /**
   * The title-bar fields use the same IDs as ActivityRepeatBinding. Because lookups stay under
   * this binding's root, they resolve to this layout's own views.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTabSetting;

  /**
   * sl_ringtones1_click also appears in activity_repeat. Here it is one of four numbered
   * ShapeLinearLayout views.
   */
  @NonNull
  public final ShapeLinearLayout slRingtones1Click;

  @NonNull
  public final ShapeLinearLayout slRingtones2Click;

  @NonNull
  public final ShapeLinearLayout slRingtones3Click;

  @NonNull
  public final ShapeLinearLayout slRingtones4Click;

  @NonNull
  public final TextView tvRingtones1Click;

  @NonNull
  public final TextView tvRingtones2Click;

  @NonNull
  public final TextView tvRingtones3Click;

  @NonNull
  public final TextView tvRingtones4Click;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityRingtonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbRingtones1ClickArrow,
      @NonNull AppCompatCheckBox cbRingtones2ClickArrow,
      @NonNull AppCompatCheckBox cbRingtones3ClickArrow,
      @NonNull AppCompatCheckBox cbRingtones4ClickArrow,
      @NonNull ConstraintLayout clRingtones1Click, @NonNull ConstraintLayout clRingtones2Click,
      @NonNull ConstraintLayout clRingtones3Click, @NonNull ConstraintLayout clRingtones4Click,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivTabSetting, @NonNull ShapeLinearLayout slRingtones1Click,
      @NonNull ShapeLinearLayout slRingtones2Click, @NonNull ShapeLinearLayout slRingtones3Click,
      @NonNull ShapeLinearLayout slRingtones4Click, @NonNull TextView tvRingtones1Click,
      @NonNull TextView tvRingtones2Click, @NonNull TextView tvRingtones3Click,
      @NonNull TextView tvRingtones4Click, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbRingtones1ClickArrow = cbRingtones1ClickArrow;
    this.cbRingtones2ClickArrow = cbRingtones2ClickArrow;
    this.cbRingtones3ClickArrow = cbRingtones3ClickArrow;
    this.cbRingtones4ClickArrow = cbRingtones4ClickArrow;
    this.clRingtones1Click = clRingtones1Click;
    this.clRingtones2Click = clRingtones2Click;
    this.clRingtones3Click = clRingtones3Click;
    this.clRingtones4Click = clRingtones4Click;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivTabSetting = ivTabSetting;
    this.slRingtones1Click = slRingtones1Click;
    this.slRingtones2Click = slRingtones2Click;
    this.slRingtones3Click = slRingtones3Click;
    this.slRingtones4Click = slRingtones4Click;
    this.tvRingtones1Click = tvRingtones1Click;
    this.tvRingtones2Click = tvRingtones2Click;
    this.tvRingtones3Click = tvRingtones3Click;
    this.tvRingtones4Click = tvRingtones4Click;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The view given to bind, typed as a ConstraintLayout because bind has already cast it.
    return rootView;
  }

  @NonNull
  public static ActivityRingtonesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingtonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always yields the layout root itself, which bind needs. Attaching, when
    // asked for, is a separate addView call.
    View root = inflater.inflate(R.layout.activity_ringtones, parent, false);
    // A null parent together with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routes through bind, so inflate and bind apply the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static ActivityRingtonesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Order matters for the error message: if both cl_ringtones2_click and tv_title are missing,
    // the block exits at cl_ringtones2_click, because it is checked first.
    missingId: {
      id = R.id.cb_ringtones1_click_arrow;
      // Returns null when no descendant of rootView has this ID. A descendant of another view type
      // causes a ClassCastException here instead.
      AppCompatCheckBox cbRingtones1ClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbRingtones1ClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_ringtones2_click_arrow;
      AppCompatCheckBox cbRingtones2ClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbRingtones2ClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_ringtones3_click_arrow;
      AppCompatCheckBox cbRingtones3ClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbRingtones3ClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_ringtones4_click_arrow;
      AppCompatCheckBox cbRingtones4ClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbRingtones4ClickArrow == null) {
        break missingId;
      }

      id = R.id.cl_ringtones1_click;
      ConstraintLayout clRingtones1Click = ViewBindings.findChildViewById(rootView, id);
      if (clRingtones1Click == null) {
        break missingId;
      }

      id = R.id.cl_ringtones2_click;
      ConstraintLayout clRingtones2Click = ViewBindings.findChildViewById(rootView, id);
      if (clRingtones2Click == null) {
        break missingId;
      }

      id = R.id.cl_ringtones3_click;
      ConstraintLayout clRingtones3Click = ViewBindings.findChildViewById(rootView, id);
      if (clRingtones3Click == null) {
        break missingId;
      }

      id = R.id.cl_ringtones4_click;
      ConstraintLayout clRingtones4Click = ViewBindings.findChildViewById(rootView, id);
      if (clRingtones4Click == null) {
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

      id = R.id.iv_tab_setting;
      ImageView ivTabSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivTabSetting == null) {
        break missingId;
      }

      // The four ShapeLinearLayout rows are checked in order 1 to 4, so a missing
      // sl_ringtones2_click is reported even when rows 3 and 4 are missing as well.
      id = R.id.sl_ringtones1_click;
      ShapeLinearLayout slRingtones1Click = ViewBindings.findChildViewById(rootView, id);
      if (slRingtones1Click == null) {
        break missingId;
      }

      id = R.id.sl_ringtones2_click;
      ShapeLinearLayout slRingtones2Click = ViewBindings.findChildViewById(rootView, id);
      if (slRingtones2Click == null) {
        break missingId;
      }

      id = R.id.sl_ringtones3_click;
      ShapeLinearLayout slRingtones3Click = ViewBindings.findChildViewById(rootView, id);
      if (slRingtones3Click == null) {
        break missingId;
      }

      id = R.id.sl_ringtones4_click;
      ShapeLinearLayout slRingtones4Click = ViewBindings.findChildViewById(rootView, id);
      if (slRingtones4Click == null) {
        break missingId;
      }

      id = R.id.tv_ringtones1_click;
      TextView tvRingtones1Click = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtones1Click == null) {
        break missingId;
      }

      id = R.id.tv_ringtones2_click;
      TextView tvRingtones2Click = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtones2Click == null) {
        break missingId;
      }

      id = R.id.tv_ringtones3_click;
      TextView tvRingtones3Click = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtones3Click == null) {
        break missingId;
      }

      id = R.id.tv_ringtones4_click;
      TextView tvRingtones4Click = ViewBindings.findChildViewById(rootView, id);
      if (tvRingtones4Click == null) {
        break missingId;
      }

      // tv_title is the last lookup. A layout lacking only this view passes the nineteen earlier
      // checks and then exits here.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityRingtonesBinding((ConstraintLayout) rootView, cbRingtones1ClickArrow,
          cbRingtones2ClickArrow, cbRingtones3ClickArrow, cbRingtones4ClickArrow, clRingtones1Click,
          clRingtones2Click, clRingtones3Click, clRingtones4Click, clTitleBar, ivBack, ivTabSetting,
          slRingtones1Click, slRingtones2Click, slRingtones3Click, slRingtones4Click,
          tvRingtones1Click, tvRingtones2Click, tvRingtones3Click, tvRingtones4Click, tvTitle);
    }
    // Converts the numeric ID into a name that ends in the ID, such as id/tv_title. An ID these
    // resources do not know makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view fails here at bind time, so no caller ever holds a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
