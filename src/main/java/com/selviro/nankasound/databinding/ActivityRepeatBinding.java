/*
 * Gives typed access to the views of the activity_repeat layout, so callers need no lookups by ID
 * of their own. Both inflate overloads build the view tree and pass its root to bind. Bind looks
 * up twenty-six child views in a fixed order and hands them all to the private constructor. If any
 * lookup fails, bind throws instead of returning a partly filled object, so every public field of
 * a returned instance is non-null. The root must be a ConstraintLayout, because bind casts it to
 * that type before getRoot can return it.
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

public final class ActivityRepeatBinding implements ViewBinding {
  /**
   * Root of the layout tree, the view bind was called with; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven checkbox fields cover one weekday each, Monday through Sunday. By name, each pairs
   * with a ConstraintLayout row and a TextView label further down.
   */
  @NonNull
  public final AppCompatCheckBox cbFridayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbMondayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbSaturdayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbSundayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbThursdayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbTuesdayClickArrow;

  @NonNull
  public final AppCompatCheckBox cbWednesdayClickArrow;

  @NonNull
  public final ConstraintLayout clFridayClick;

  /**
   * The lowercase c in clMondayclick matches the cl_mondayclick ID that bind looks up, unlike the
   * other rows, which use a _click suffix.
   */
  @NonNull
  public final ConstraintLayout clMondayclick;

  @NonNull
  public final ConstraintLayout clSaturdayClick;

  @NonNull
  public final ConstraintLayout clSundayClick;

  @NonNull
  public final ConstraintLayout clThursdayClick;

  /**
   * The title-bar group (clTitleBar, ivBack, ivTabSetting, tvTitle) uses the same IDs as in
   * ActivityRingtonesBinding. Each binding searches only below its own root, so the shared IDs do
   * not clash.
   */
  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ConstraintLayout clTuesdayClick;

  @NonNull
  public final ConstraintLayout clWednesdayClick;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTabSetting;

  /**
   * This is the only ShapeLinearLayout in this layout, found under the sl_ringtones1_click ID.
   */
  @NonNull
  public final ShapeLinearLayout slRingtones1Click;

  @NonNull
  public final TextView tvFridayClick;

  @NonNull
  public final TextView tvMondayClick;

  @NonNull
  public final TextView tvSaturdayClick;

  @NonNull
  public final TextView tvSundayClick;

  /**
   * Named tvThursday1Click, unlike its sibling labels, to match the tv_thursday1_click ID used in
   * bind.
   */
  @NonNull
  public final TextView tvThursday1Click;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTuesdayClick;

  @NonNull
  public final TextView tvWednesdayClick;

  private ActivityRepeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbFridayClickArrow, @NonNull AppCompatCheckBox cbMondayClickArrow,
      @NonNull AppCompatCheckBox cbSaturdayClickArrow,
      @NonNull AppCompatCheckBox cbSundayClickArrow,
      @NonNull AppCompatCheckBox cbThursdayClickArrow,
      @NonNull AppCompatCheckBox cbTuesdayClickArrow,
      @NonNull AppCompatCheckBox cbWednesdayClickArrow, @NonNull ConstraintLayout clFridayClick,
      @NonNull ConstraintLayout clMondayclick, @NonNull ConstraintLayout clSaturdayClick,
      @NonNull ConstraintLayout clSundayClick, @NonNull ConstraintLayout clThursdayClick,
      @NonNull ConstraintLayout clTitleBar, @NonNull ConstraintLayout clTuesdayClick,
      @NonNull ConstraintLayout clWednesdayClick, @NonNull ImageView ivBack,
      @NonNull ImageView ivTabSetting, @NonNull ShapeLinearLayout slRingtones1Click,
      @NonNull TextView tvFridayClick, @NonNull TextView tvMondayClick,
      @NonNull TextView tvSaturdayClick, @NonNull TextView tvSundayClick,
      @NonNull TextView tvThursday1Click, @NonNull TextView tvTitle,
      @NonNull TextView tvTuesdayClick, @NonNull TextView tvWednesdayClick) {
    this.rootView = rootView;
    this.cbFridayClickArrow = cbFridayClickArrow;
    this.cbMondayClickArrow = cbMondayClickArrow;
    this.cbSaturdayClickArrow = cbSaturdayClickArrow;
    this.cbSundayClickArrow = cbSundayClickArrow;
    this.cbThursdayClickArrow = cbThursdayClickArrow;
    this.cbTuesdayClickArrow = cbTuesdayClickArrow;
    this.cbWednesdayClickArrow = cbWednesdayClickArrow;
    this.clFridayClick = clFridayClick;
    this.clMondayclick = clMondayclick;
    this.clSaturdayClick = clSaturdayClick;
    this.clSundayClick = clSundayClick;
    this.clThursdayClick = clThursdayClick;
    this.clTitleBar = clTitleBar;
    this.clTuesdayClick = clTuesdayClick;
    this.clWednesdayClick = clWednesdayClick;
    this.ivBack = ivBack;
    this.ivTabSetting = ivTabSetting;
    this.slRingtones1Click = slRingtones1Click;
    this.tvFridayClick = tvFridayClick;
    this.tvMondayClick = tvMondayClick;
    this.tvSaturdayClick = tvSaturdayClick;
    this.tvSundayClick = tvSundayClick;
    this.tvThursday1Click = tvThursday1Click;
    this.tvTitle = tvTitle;
    this.tvTuesdayClick = tvTuesdayClick;
    this.tvWednesdayClick = tvWednesdayClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, now typed as a ConstraintLayout, ready to hand to
    // setContentView or a parent.
    return rootView;
  }

  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater cannot resolve the root element's layout
    // attributes against a parent, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself; passing true would return the
    // parent instead, which bind could not use. Any attaching happens separately just below.
    View root = inflater.inflate(R.layout.activity_repeat, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so that
    // combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout missing any required view fails here
    // exactly as a direct bind call would.
    return bind(root);
  }

  @NonNull
  public static ActivityRepeatBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // The checks run in a fixed order. For example, if cb_friday_click_arrow is found but
    // cb_monday_click_arrow is not, the block exits at the second check and the error names
    // cb_monday_click_arrow, even if later views are also missing.
    missingId: {
      id = R.id.cb_friday_click_arrow;
      // findChildViewById searches only the descendants of rootView. If a view with this ID exists
      // but is not an AppCompatCheckBox, the implicit cast throws ClassCastException before the
      // null check is reached.
      AppCompatCheckBox cbFridayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbFridayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_monday_click_arrow;
      AppCompatCheckBox cbMondayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbMondayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_saturday_click_arrow;
      AppCompatCheckBox cbSaturdayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbSaturdayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_sunday_click_arrow;
      AppCompatCheckBox cbSundayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbSundayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_thursday_click_arrow;
      AppCompatCheckBox cbThursdayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbThursdayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_tuesday_click_arrow;
      AppCompatCheckBox cbTuesdayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbTuesdayClickArrow == null) {
        break missingId;
      }

      id = R.id.cb_wednesday_click_arrow;
      AppCompatCheckBox cbWednesdayClickArrow = ViewBindings.findChildViewById(rootView, id);
      if (cbWednesdayClickArrow == null) {
        break missingId;
      }

      id = R.id.cl_friday_click;
      ConstraintLayout clFridayClick = ViewBindings.findChildViewById(rootView, id);
      if (clFridayClick == null) {
        break missingId;
      }

      id = R.id.cl_mondayclick;
      ConstraintLayout clMondayclick = ViewBindings.findChildViewById(rootView, id);
      if (clMondayclick == null) {
        break missingId;
      }

      id = R.id.cl_saturday_click;
      ConstraintLayout clSaturdayClick = ViewBindings.findChildViewById(rootView, id);
      if (clSaturdayClick == null) {
        break missingId;
      }

      id = R.id.cl_sunday_click;
      ConstraintLayout clSundayClick = ViewBindings.findChildViewById(rootView, id);
      if (clSundayClick == null) {
        break missingId;
      }

      id = R.id.cl_thursday_click;
      ConstraintLayout clThursdayClick = ViewBindings.findChildViewById(rootView, id);
      if (clThursdayClick == null) {
        break missingId;
      }

      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_tuesday_click;
      ConstraintLayout clTuesdayClick = ViewBindings.findChildViewById(rootView, id);
      if (clTuesdayClick == null) {
        break missingId;
      }

      id = R.id.cl_wednesday_click;
      ConstraintLayout clWednesdayClick = ViewBindings.findChildViewById(rootView, id);
      if (clWednesdayClick == null) {
        break missingId;
      }

      // ivBack and ivTabSetting resolve through the same search as the rows above. A missing one
      // ends the block with id set to iv_back or iv_tab_setting.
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

      id = R.id.sl_ringtones1_click;
      ShapeLinearLayout slRingtones1Click = ViewBindings.findChildViewById(rootView, id);
      if (slRingtones1Click == null) {
        break missingId;
      }

      id = R.id.tv_friday_click;
      TextView tvFridayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvFridayClick == null) {
        break missingId;
      }

      id = R.id.tv_monday_click;
      TextView tvMondayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvMondayClick == null) {
        break missingId;
      }

      id = R.id.tv_saturday_click;
      TextView tvSaturdayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturdayClick == null) {
        break missingId;
      }

      id = R.id.tv_sunday_click;
      TextView tvSundayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvSundayClick == null) {
        break missingId;
      }

      // This lookup uses the tv_thursday1_click spelling. Renaming the ID in the layout without
      // changing it here would make every bind of this layout throw.
      id = R.id.tv_thursday1_click;
      TextView tvThursday1Click = ViewBindings.findChildViewById(rootView, id);
      if (tvThursday1Click == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tuesday_click;
      TextView tvTuesdayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvTuesdayClick == null) {
        break missingId;
      }

      id = R.id.tv_wednesday_click;
      TextView tvWednesdayClick = ViewBindings.findChildViewById(rootView, id);
      if (tvWednesdayClick == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned a view. The cast throws
      // ClassCastException if bind was called on a root that is not a ConstraintLayout.
      return new ActivityRepeatBinding((ConstraintLayout) rootView, cbFridayClickArrow,
          cbMondayClickArrow, cbSaturdayClickArrow, cbSundayClickArrow, cbThursdayClickArrow,
          cbTuesdayClickArrow, cbWednesdayClickArrow, clFridayClick, clMondayclick,
          clSaturdayClick, clSundayClick, clThursdayClick, clTitleBar, clTuesdayClick,
          clWednesdayClick, ivBack, ivTabSetting, slRingtones1Click, tvFridayClick, tvMondayClick,
          tvSaturdayClick, tvSundayClick, tvThursday1Click, tvTitle, tvTuesdayClick,
          tvWednesdayClick);
    }
    // getResourceName turns the numeric ID into a readable name, ending in
    // id/cb_monday_click_arrow in the example above. It throws Resources.NotFoundException if
    // these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a caller either gets a fully populated binding or an exception at
    // bind time, never a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
