/*
 * Gives typed, final references to the views of the sleep report layout, so callers can reach them
 * without doing their own id lookups. The one-argument inflate calls the three-argument inflate,
 * which inflates the layout resource and passes the new root to bind; bind can also be called
 * directly on a view tree inflated elsewhere. bind resolves every required id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find, so a binding object exists
 * only when all of its views were found. The private constructor, reached only from bind, just
 * stores those references, and getRoot hands back the root ConstraintLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root through getRoot.
 * The class is final and has no setters, and every field is final, so the set of referenced views
 * never changes after bind returns. Nothing here sets listeners, adapters or text; the code that
 * holds the binding does all of that.
 */
public final class ActivitySleepReportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it was given to
   * ConstraintLayout before storing it here, so a root of any other class fails at that cast and
   * never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * BarChart comes from the MPAndroidChart package. Like every public field here, it is non-null:
   * the only constructor call comes after bind has null-checked each lookup.
   */
  @NonNull
  public final BarChart barChart;

  /**
   * CalendarLayout and the CalendarView below both come from the com.haibin.calendarview package,
   * and bind requires both to be present in the layout.
   */
  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  /**
   * Typed as a PieChart, the same class as pieChartPosture, not as any dedicated progress view.
   * Code that reads this field gets PieChart methods only.
   */
  @NonNull
  public final PieChart circularProgressView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * Guidelines take part only in constraint positioning, but they are bound like any other view.
   * Removing one from the layout makes bind throw, even if no code ever reads this field.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * The iv-prefixed fields are plain ImageViews. bind only checks that each one exists and sets no
   * click handling on them.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInfoAwake;

  @NonNull
  public final ImageView ivInfoDeep;

  @NonNull
  public final ImageView ivInfoLight;

  @NonNull
  public final ImageView ivTabSetting;

  @NonNull
  public final LinearLayout linearView;

  @NonNull
  public final LinearLayout llSleepAction;

  @NonNull
  public final LinearLayout llSleepPostureInfo;

  @NonNull
  public final LinearLayout llSleepStages;

  @NonNull
  public final LinearLayout llSleepStagesInfo;

  @NonNull
  public final LinearLayout llSleepSummary;

  @NonNull
  public final LinearLayout llTurnOver;

  @NonNull
  public final LinearLayout llTurnOver2;

  /**
   * Bound as the androidx.core NestedScrollView. The view under this id in the layout must be that
   * class or a subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The second PieChart field; it and circularProgressView share a type, so mixing them up
   * compiles without complaint.
   */
  @NonNull
  public final PieChart pieChartPosture;

  /**
   * Only the RecyclerView itself is held here; no adapter or layout manager is attached by this
   * class.
   */
  @NonNull
  public final RecyclerView rvSleepRecords;

  /**
   * The sl-prefixed fields hold ShapeLinearLayout from the com.hjq.shape package, while the
   * ll-prefixed fields above are plain LinearLayout. Changing a tag in the layout between the two
   * classes changes which type bind expects for that id.
   */
  @NonNull
  public final ShapeLinearLayout slSleepAction;

  @NonNull
  public final ShapeLinearLayout slSleepPosture;

  @NonNull
  public final ShapeLinearLayout slSleepScore;

  @NonNull
  public final ShapeLinearLayout slSleepStages;

  @NonNull
  public final ShapeLinearLayout slSleepStatusAwake;

  @NonNull
  public final ShapeLinearLayout slSleepStatusDeep;

  @NonNull
  public final ShapeLinearLayout slSleepStatusLight;

  @NonNull
  public final ShapeLinearLayout slTurnOverInfo;

  /**
   * Fields, constructor parameters, the lookups in bind and the arguments of the constructor call
   * all follow the same order. Keeping that order makes a missed or misplaced entry easy to spot,
   * because many neighbours share the TextView type.
   */
  @NonNull
  public final TextView tvAwakeCountTitle;

  @NonNull
  public final TextView tvAwakeCountValue;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLeftSidePercent;

  @NonNull
  public final TextView tvPronePercent;

  @NonNull
  public final TextView tvRightSidePercent;

  @NonNull
  public final TextView tvSleepDurationTitle;

  @NonNull
  public final TextView tvSleepDurationValue;

  @NonNull
  public final TextView tvSleepPlan;

  @NonNull
  public final TextView tvSleepReportContent;

  @NonNull
  public final TextView tvSleepReportDate;

  @NonNull
  public final TextView tvSleepReportTime;

  @NonNull
  public final TextView tvSleepStagesInfoPercentAwake;

  @NonNull
  public final TextView tvSleepStagesInfoPercentDeep;

  @NonNull
  public final TextView tvSleepStagesInfoPercentLight;

  @NonNull
  public final TextView tvSleepStagesInfoTimeAwake;

  @NonNull
  public final TextView tvSleepStagesInfoTimeDeep;

  @NonNull
  public final TextView tvSleepStagesInfoTimeLight;

  @NonNull
  public final TextView tvSleepStagesInfoTitleAwake;

  /**
   * Despite the suffix in its name, this is bound as a TextView like its neighbours, and bind
   * expects a TextView under its id.
   */
  @NonNull
  public final TextView tvSleepStagesInfoTitleAwakeColor;

  @NonNull
  public final TextView tvSleepStagesInfoTitleDeep;

  @NonNull
  public final TextView tvSleepStagesInfoTitleDeepColor;

  @NonNull
  public final TextView tvSleepStagesInfoTitleLight;

  @NonNull
  public final TextView tvSleepStagesInfoTitleLightColor;

  @NonNull
  public final TextView tvSleepStatusAwake;

  @NonNull
  public final TextView tvSleepStatusAwakeLevel;

  @NonNull
  public final TextView tvSleepStatusAwakePercent;

  @NonNull
  public final TextView tvSleepStatusDeep;

  @NonNull
  public final TextView tvSleepStatusDeepLevel;

  @NonNull
  public final TextView tvSleepStatusDeepPercent;

  @NonNull
  public final TextView tvSleepStatusLight;

  @NonNull
  public final TextView tvSleepStatusLightLevel;

  @NonNull
  public final TextView tvSleepStatusLightPercent;

  @NonNull
  public final TextView tvSupinePercent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalDurationTitle;

  @NonNull
  public final TextView tvTotalDurationValue;

  @NonNull
  public final TextView tvTurnOverCountTitle;

  @NonNull
  public final TextView tvTurnOverCountUnit;

  @NonNull
  public final TextView tvTurnOverCountValue;

  @NonNull
  public final TextView tvTurnOverFrequencyTitle;

  @NonNull
  public final TextView tvTurnOverFrequencyUnit;

  @NonNull
  public final TextView tvTurnOverFrequencyValue;

  /**
   * Typed as plain View, so bind accepts any view class under these ids and checks only that the
   * view is present. For the other fields, a view of the wrong class under the right id fails at
   * the typed assignment instead.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vBottom1;

  @NonNull
  public final View vBottom2;

  @NonNull
  public final View vBottom3;

  @NonNull
  public final View vBottom4;

  private ActivitySleepReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull PieChart circularProgressView,
      @NonNull ConstraintLayout clTitleBar, @NonNull Guideline guidelineHorizontal,
      @NonNull Guideline guidelineVertical, @NonNull ImageView ivBack,
      @NonNull ImageView ivInfoAwake, @NonNull ImageView ivInfoDeep,
      @NonNull ImageView ivInfoLight, @NonNull ImageView ivTabSetting,
      @NonNull LinearLayout linearView, @NonNull LinearLayout llSleepAction,
      @NonNull LinearLayout llSleepPostureInfo, @NonNull LinearLayout llSleepStages,
      @NonNull LinearLayout llSleepStagesInfo, @NonNull LinearLayout llSleepSummary,
      @NonNull LinearLayout llTurnOver, @NonNull LinearLayout llTurnOver2,
      @NonNull NestedScrollView nestedScrollView, @NonNull PieChart pieChartPosture,
      @NonNull RecyclerView rvSleepRecords, @NonNull ShapeLinearLayout slSleepAction,
      @NonNull ShapeLinearLayout slSleepPosture, @NonNull ShapeLinearLayout slSleepScore,
      @NonNull ShapeLinearLayout slSleepStages, @NonNull ShapeLinearLayout slSleepStatusAwake,
      @NonNull ShapeLinearLayout slSleepStatusDeep, @NonNull ShapeLinearLayout slSleepStatusLight,
      @NonNull ShapeLinearLayout slTurnOverInfo, @NonNull TextView tvAwakeCountTitle,
      @NonNull TextView tvAwakeCountValue, @NonNull TextView tvConfirm,
      @NonNull TextView tvLeftSidePercent, @NonNull TextView tvPronePercent,
      @NonNull TextView tvRightSidePercent, @NonNull TextView tvSleepDurationTitle,
      @NonNull TextView tvSleepDurationValue, @NonNull TextView tvSleepPlan,
      @NonNull TextView tvSleepReportContent, @NonNull TextView tvSleepReportDate,
      @NonNull TextView tvSleepReportTime, @NonNull TextView tvSleepStagesInfoPercentAwake,
      @NonNull TextView tvSleepStagesInfoPercentDeep,
      @NonNull TextView tvSleepStagesInfoPercentLight,
      @NonNull TextView tvSleepStagesInfoTimeAwake, @NonNull TextView tvSleepStagesInfoTimeDeep,
      @NonNull TextView tvSleepStagesInfoTimeLight, @NonNull TextView tvSleepStagesInfoTitleAwake,
      @NonNull TextView tvSleepStagesInfoTitleAwakeColor,
      @NonNull TextView tvSleepStagesInfoTitleDeep,
      @NonNull TextView tvSleepStagesInfoTitleDeepColor,
      @NonNull TextView tvSleepStagesInfoTitleLight,
      @NonNull TextView tvSleepStagesInfoTitleLightColor, @NonNull TextView tvSleepStatusAwake,
      @NonNull TextView tvSleepStatusAwakeLevel, @NonNull TextView tvSleepStatusAwakePercent,
      @NonNull TextView tvSleepStatusDeep, @NonNull TextView tvSleepStatusDeepLevel,
      @NonNull TextView tvSleepStatusDeepPercent, @NonNull TextView tvSleepStatusLight,
      @NonNull TextView tvSleepStatusLightLevel, @NonNull TextView tvSleepStatusLightPercent,
      @NonNull TextView tvSupinePercent, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalDurationTitle, @NonNull TextView tvTotalDurationValue,
      @NonNull TextView tvTurnOverCountTitle, @NonNull TextView tvTurnOverCountUnit,
      @NonNull TextView tvTurnOverCountValue, @NonNull TextView tvTurnOverFrequencyTitle,
      @NonNull TextView tvTurnOverFrequencyUnit, @NonNull TextView tvTurnOverFrequencyValue,
      @NonNull View vBottom, @NonNull View vBottom1, @NonNull View vBottom2, @NonNull View vBottom3,
      @NonNull View vBottom4) {
    // Plain reference stores with no copying or validation. The views stay part of their own
    // hierarchy, and this object only points at them.
    this.rootView = rootView;
    this.barChart = barChart;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.circularProgressView = circularProgressView;
    this.clTitleBar = clTitleBar;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.ivBack = ivBack;
    this.ivInfoAwake = ivInfoAwake;
    this.ivInfoDeep = ivInfoDeep;
    this.ivInfoLight = ivInfoLight;
    this.ivTabSetting = ivTabSetting;
    this.linearView = linearView;
    this.llSleepAction = llSleepAction;
    this.llSleepPostureInfo = llSleepPostureInfo;
    this.llSleepStages = llSleepStages;
    this.llSleepStagesInfo = llSleepStagesInfo;
    this.llSleepSummary = llSleepSummary;
    this.llTurnOver = llTurnOver;
    this.llTurnOver2 = llTurnOver2;
    this.nestedScrollView = nestedScrollView;
    this.pieChartPosture = pieChartPosture;
    this.rvSleepRecords = rvSleepRecords;
    this.slSleepAction = slSleepAction;
    this.slSleepPosture = slSleepPosture;
    this.slSleepScore = slSleepScore;
    this.slSleepStages = slSleepStages;
    this.slSleepStatusAwake = slSleepStatusAwake;
    this.slSleepStatusDeep = slSleepStatusDeep;
    this.slSleepStatusLight = slSleepStatusLight;
    this.slTurnOverInfo = slTurnOverInfo;
    this.tvAwakeCountTitle = tvAwakeCountTitle;
    this.tvAwakeCountValue = tvAwakeCountValue;
    this.tvConfirm = tvConfirm;
    this.tvLeftSidePercent = tvLeftSidePercent;
    this.tvPronePercent = tvPronePercent;
    this.tvRightSidePercent = tvRightSidePercent;
    this.tvSleepDurationTitle = tvSleepDurationTitle;
    this.tvSleepDurationValue = tvSleepDurationValue;
    this.tvSleepPlan = tvSleepPlan;
    this.tvSleepReportContent = tvSleepReportContent;
    this.tvSleepReportDate = tvSleepReportDate;
    this.tvSleepReportTime = tvSleepReportTime;
    this.tvSleepStagesInfoPercentAwake = tvSleepStagesInfoPercentAwake;
    this.tvSleepStagesInfoPercentDeep = tvSleepStagesInfoPercentDeep;
    this.tvSleepStagesInfoPercentLight = tvSleepStagesInfoPercentLight;
    this.tvSleepStagesInfoTimeAwake = tvSleepStagesInfoTimeAwake;
    this.tvSleepStagesInfoTimeDeep = tvSleepStagesInfoTimeDeep;
    this.tvSleepStagesInfoTimeLight = tvSleepStagesInfoTimeLight;
    this.tvSleepStagesInfoTitleAwake = tvSleepStagesInfoTitleAwake;
    this.tvSleepStagesInfoTitleAwakeColor = tvSleepStagesInfoTitleAwakeColor;
    this.tvSleepStagesInfoTitleDeep = tvSleepStagesInfoTitleDeep;
    this.tvSleepStagesInfoTitleDeepColor = tvSleepStagesInfoTitleDeepColor;
    this.tvSleepStagesInfoTitleLight = tvSleepStagesInfoTitleLight;
    this.tvSleepStagesInfoTitleLightColor = tvSleepStagesInfoTitleLightColor;
    this.tvSleepStatusAwake = tvSleepStatusAwake;
    this.tvSleepStatusAwakeLevel = tvSleepStatusAwakeLevel;
    this.tvSleepStatusAwakePercent = tvSleepStatusAwakePercent;
    this.tvSleepStatusDeep = tvSleepStatusDeep;
    this.tvSleepStatusDeepLevel = tvSleepStatusDeepLevel;
    this.tvSleepStatusDeepPercent = tvSleepStatusDeepPercent;
    this.tvSleepStatusLight = tvSleepStatusLight;
    this.tvSleepStatusLightLevel = tvSleepStatusLightLevel;
    this.tvSleepStatusLightPercent = tvSleepStatusLightPercent;
    this.tvSupinePercent = tvSupinePercent;
    this.tvTitle = tvTitle;
    this.tvTotalDurationTitle = tvTotalDurationTitle;
    this.tvTotalDurationValue = tvTotalDurationValue;
    this.tvTurnOverCountTitle = tvTurnOverCountTitle;
    this.tvTurnOverCountUnit = tvTurnOverCountUnit;
    this.tvTurnOverCountValue = tvTurnOverCountValue;
    this.tvTurnOverFrequencyTitle = tvTurnOverFrequencyTitle;
    this.tvTurnOverFrequencyUnit = tvTurnOverFrequencyUnit;
    this.tvTurnOverFrequencyValue = tvTurnOverFrequencyValue;
    this.vBottom = vBottom;
    this.vBottom1 = vBottom1;
    this.vBottom2 = vBottom2;
    this.vBottom3 = vBottom3;
    // Last of the stores. Adding a field means touching five places: the field list, this
    // parameter list, this block, a lookup in bind and the constructor call there, all kept in the
    // same order.
    this.vBottom4 = vBottom4;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout. The covariant override lets
   * callers use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place getRoot() into a hierarchy
   * itself. With no parent, the inflater cannot turn the root's layout attributes into layout
   * params at this point.
   */
  @NonNull
  public static ActivitySleepReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   * When attachToParent is false, parent may be null, and if present it is used only to build the
   * root's layout params.
   */
  @NonNull
  public static ActivitySleepReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, even when attachToParent is true, so the call returns
    // the layout's own root rather than parent. With true, LayoutInflater would return parent
    // itself, and bind would then search under parent and cast parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_sleep_report, parent, false);
    // Attaching is done by hand after inflation, once the root already carries layout params built
    // from parent. A null parent with attachToParent true throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a required view is missing, the exception propagates with
    // the root already added to parent, and nothing in this method removes it.
    return bind(root);
  }

  /**
   * Returns a complete binding or throws. It never returns null and never builds a partly filled
   * binding. rootView must be a ConstraintLayout, but that is checked only by the cast in the
   * return statement, after every lookup has succeeded.
   */
  @NonNull
  public static ActivitySleepReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the labeled block on a missing view, leaving its id in "id".
    int id;
    // The label and the String local near the end are both called missingId without clashing,
    // because Java keeps labels and variables in separate namespaces. Breaking out of this block
    // is the only way to reach the throw below, since the block otherwise ends in a return.
    missingId: {
      // The order of the lookups decides which id is reported. If both barChart and vBottom4 were
      // absent, the break here fires first, the message names barChart's resource, and none of the
      // later lookups run.
      id = R.id.barChart;
      // findChildViewById returns null when no view under rootView has this id. A view that has
      // the id but a different class is not null; it fails with a ClassCastException at this typed
      // assignment instead of reaching the break.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The lookup expects a PieChart under this id; any other chart or view class here fails at
      // the assignment.
      id = R.id.circularProgressView;
      PieChart circularProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressView == null) {
        break missingId;
      }

      // Ids written with underscores in the layout, such as cl_title_bar, map to camelCase fields
      // such as clTitleBar. The id on this line, not the field name, is what must exist in the
      // layout.
      id = R.id.cl_title_bar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      // Guidelines are required like every other entry; their absence throws here even though they
      // draw nothing.
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_info_awake;
      ImageView ivInfoAwake = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoAwake == null) {
        break missingId;
      }

      id = R.id.iv_info_deep;
      ImageView ivInfoDeep = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoDeep == null) {
        break missingId;
      }

      id = R.id.iv_info_light;
      ImageView ivInfoLight = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoLight == null) {
        break missingId;
      }

      id = R.id.iv_tab_setting;
      ImageView ivTabSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivTabSetting == null) {
        break missingId;
      }

      // Some ids, like linearView, are already camelCase in the layout and keep the same spelling
      // as their field.
      id = R.id.linearView;
      LinearLayout linearView = ViewBindings.findChildViewById(rootView, id);
      if (linearView == null) {
        break missingId;
      }

      id = R.id.ll_sleep_action;
      LinearLayout llSleepAction = ViewBindings.findChildViewById(rootView, id);
      if (llSleepAction == null) {
        break missingId;
      }

      id = R.id.ll_sleep_posture_info;
      LinearLayout llSleepPostureInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSleepPostureInfo == null) {
        break missingId;
      }

      id = R.id.ll_sleep_stages;
      LinearLayout llSleepStages = ViewBindings.findChildViewById(rootView, id);
      if (llSleepStages == null) {
        break missingId;
      }

      id = R.id.ll_sleep_stages_info;
      LinearLayout llSleepStagesInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSleepStagesInfo == null) {
        break missingId;
      }

      id = R.id.ll_sleep_summary;
      LinearLayout llSleepSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSleepSummary == null) {
        break missingId;
      }

      id = R.id.ll_turn_over;
      LinearLayout llTurnOver = ViewBindings.findChildViewById(rootView, id);
      if (llTurnOver == null) {
        break missingId;
      }

      // A trailing digit stays at the end of the name, so the id ll_turn_over2 becomes the field
      // llTurnOver2.
      id = R.id.ll_turn_over2;
      LinearLayout llTurnOver2 = ViewBindings.findChildViewById(rootView, id);
      if (llTurnOver2 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pieChartPosture;
      PieChart pieChartPosture = ViewBindings.findChildViewById(rootView, id);
      if (pieChartPosture == null) {
        break missingId;
      }

      // The RecyclerView is checked for presence and class only. Its contents are not inspected,
      // and an empty list view passes.
      id = R.id.rv_sleep_records;
      RecyclerView rvSleepRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvSleepRecords == null) {
        break missingId;
      }

      // From here to sl_turn_over_info, each id must resolve to a ShapeLinearLayout or a subclass.
      // A plain LinearLayout under one of these ids fails the typed assignment.
      id = R.id.sl_sleep_action;
      ShapeLinearLayout slSleepAction = ViewBindings.findChildViewById(rootView, id);
      if (slSleepAction == null) {
        break missingId;
      }

      id = R.id.sl_sleep_posture;
      ShapeLinearLayout slSleepPosture = ViewBindings.findChildViewById(rootView, id);
      if (slSleepPosture == null) {
        break missingId;
      }

      id = R.id.sl_sleep_score;
      ShapeLinearLayout slSleepScore = ViewBindings.findChildViewById(rootView, id);
      if (slSleepScore == null) {
        break missingId;
      }

      id = R.id.sl_sleep_stages;
      ShapeLinearLayout slSleepStages = ViewBindings.findChildViewById(rootView, id);
      if (slSleepStages == null) {
        break missingId;
      }

      id = R.id.sl_sleep_status_awake;
      ShapeLinearLayout slSleepStatusAwake = ViewBindings.findChildViewById(rootView, id);
      if (slSleepStatusAwake == null) {
        break missingId;
      }

      id = R.id.sl_sleep_status_deep;
      ShapeLinearLayout slSleepStatusDeep = ViewBindings.findChildViewById(rootView, id);
      if (slSleepStatusDeep == null) {
        break missingId;
      }

      id = R.id.sl_sleep_status_light;
      ShapeLinearLayout slSleepStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (slSleepStatusLight == null) {
        break missingId;
      }

      id = R.id.sl_turn_over_info;
      ShapeLinearLayout slTurnOverInfo = ViewBindings.findChildViewById(rootView, id);
      if (slTurnOverInfo == null) {
        break missingId;
      }

      // The TextView lookups start here and run in the same order as the fields. A missing title
      // and a missing value in the same group are reported one at a time, title first, because the
      // title is looked up first.
      id = R.id.tv_awake_count_title;
      TextView tvAwakeCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeCountTitle == null) {
        break missingId;
      }

      id = R.id.tv_awake_count_value;
      TextView tvAwakeCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAwakeCountValue == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_left_side_percent;
      TextView tvLeftSidePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSidePercent == null) {
        break missingId;
      }

      id = R.id.tv_prone_percent;
      TextView tvPronePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPronePercent == null) {
        break missingId;
      }

      id = R.id.tv_right_side_percent;
      TextView tvRightSidePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSidePercent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_duration_title;
      TextView tvSleepDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_sleep_duration_value;
      TextView tvSleepDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_sleep_plan;
      TextView tvSleepPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepPlan == null) {
        break missingId;
      }

      id = R.id.tv_sleep_report_content;
      TextView tvSleepReportContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepReportContent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_report_date;
      TextView tvSleepReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepReportDate == null) {
        break missingId;
      }

      id = R.id.tv_sleep_report_time;
      TextView tvSleepReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepReportTime == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_percent_awake;
      TextView tvSleepStagesInfoPercentAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoPercentAwake == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_percent_deep;
      TextView tvSleepStagesInfoPercentDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoPercentDeep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_percent_light;
      TextView tvSleepStagesInfoPercentLight = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoPercentLight == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_time_awake;
      TextView tvSleepStagesInfoTimeAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTimeAwake == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_time_deep;
      TextView tvSleepStagesInfoTimeDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTimeDeep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_time_light;
      TextView tvSleepStagesInfoTimeLight = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTimeLight == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_title_awake;
      TextView tvSleepStagesInfoTitleAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleAwake == null) {
        break missingId;
      }

      // Bound as a TextView, like its title neighbour; both ids must be present, so the pair forms
      // two separate required lookups.
      id = R.id.tv_sleep_stages_info_title_awake_color;
      TextView tvSleepStagesInfoTitleAwakeColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleAwakeColor == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_title_deep;
      TextView tvSleepStagesInfoTitleDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleDeep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_title_deep_color;
      TextView tvSleepStagesInfoTitleDeepColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleDeepColor == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_title_light;
      TextView tvSleepStagesInfoTitleLight = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleLight == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stages_info_title_light_color;
      TextView tvSleepStagesInfoTitleLightColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStagesInfoTitleLightColor == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_awake;
      TextView tvSleepStatusAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusAwake == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_awake_level;
      TextView tvSleepStatusAwakeLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusAwakeLevel == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_awake_percent;
      TextView tvSleepStatusAwakePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusAwakePercent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_deep;
      TextView tvSleepStatusDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusDeep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_deep_level;
      TextView tvSleepStatusDeepLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusDeepLevel == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_deep_percent;
      TextView tvSleepStatusDeepPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusDeepPercent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_light;
      TextView tvSleepStatusLight = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusLight == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_light_level;
      TextView tvSleepStatusLightLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusLightLevel == null) {
        break missingId;
      }

      id = R.id.tv_sleep_status_light_percent;
      TextView tvSleepStatusLightPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepStatusLightPercent == null) {
        break missingId;
      }

      id = R.id.tv_supine_percent;
      TextView tvSupinePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSupinePercent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_duration_title;
      TextView tvTotalDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_duration_value;
      TextView tvTotalDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_count_title;
      TextView tvTurnOverCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverCountTitle == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_count_unit;
      TextView tvTurnOverCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverCountUnit == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_count_value;
      TextView tvTurnOverCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverCountValue == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_frequency_title;
      TextView tvTurnOverFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_frequency_unit;
      TextView tvTurnOverFrequencyUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverFrequencyUnit == null) {
        break missingId;
      }

      id = R.id.tv_turn_over_frequency_value;
      TextView tvTurnOverFrequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnOverFrequencyValue == null) {
        break missingId;
      }

      // Because the target type is View, the implicit cast at this assignment cannot fail for any
      // found view; only a null result stops bind here.
      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vBottom1;
      View vBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom1 == null) {
        break missingId;
      }

      id = R.id.vBottom2;
      View vBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom2 == null) {
        break missingId;
      }

      id = R.id.vBottom3;
      View vBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom3 == null) {
        break missingId;
      }

      // Only when this last check passes does control reach the constructor call. That is why
      // every local passed below is definitely assigned and non-null at that point.
      id = R.id.vBottom4;
      View vBottom4 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom4 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after every lookup, so a root of another
      // class passes all the lookups and then throws a ClassCastException rather than the
      // NullPointerException below. Arguments must stay in the constructor's parameter order; many
      // neighbours share a type, so a swap compiles and silently binds the wrong view.
      return new ActivitySleepReportBinding((ConstraintLayout) rootView, barChart, calendarLayout,
          calendarView, circularProgressView, clTitleBar, guidelineHorizontal, guidelineVertical,
          ivBack, ivInfoAwake, ivInfoDeep, ivInfoLight, ivTabSetting, linearView, llSleepAction,
          llSleepPostureInfo, llSleepStages, llSleepStagesInfo, llSleepSummary, llTurnOver,
          llTurnOver2, nestedScrollView, pieChartPosture, rvSleepRecords, slSleepAction,
          slSleepPosture, slSleepScore, slSleepStages, slSleepStatusAwake, slSleepStatusDeep,
          slSleepStatusLight, slTurnOverInfo, tvAwakeCountTitle, tvAwakeCountValue, tvConfirm,
          tvLeftSidePercent, tvPronePercent, tvRightSidePercent, tvSleepDurationTitle,
          tvSleepDurationValue, tvSleepPlan, tvSleepReportContent, tvSleepReportDate,
          tvSleepReportTime, tvSleepStagesInfoPercentAwake, tvSleepStagesInfoPercentDeep,
          tvSleepStagesInfoPercentLight, tvSleepStagesInfoTimeAwake, tvSleepStagesInfoTimeDeep,
          tvSleepStagesInfoTimeLight, tvSleepStagesInfoTitleAwake, tvSleepStagesInfoTitleAwakeColor,
          tvSleepStagesInfoTitleDeep, tvSleepStagesInfoTitleDeepColor, tvSleepStagesInfoTitleLight,
          tvSleepStagesInfoTitleLightColor, tvSleepStatusAwake, tvSleepStatusAwakeLevel,
          tvSleepStatusAwakePercent, tvSleepStatusDeep, tvSleepStatusDeepLevel,
          tvSleepStatusDeepPercent, tvSleepStatusLight, tvSleepStatusLightLevel,
          tvSleepStatusLightPercent, tvSupinePercent, tvTitle, tvTotalDurationTitle,
          tvTotalDurationValue, tvTurnOverCountTitle, tvTurnOverCountUnit, tvTurnOverCountValue,
          tvTurnOverFrequencyTitle, tvTurnOverFrequencyUnit, tvTurnOverFrequencyValue, vBottom,
          vBottom1, vBottom2, vBottom3, vBottom4);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns that numeric id into its full package:type/entry name, so the message identifies the
    // view by its layout id rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a custom type, so callers who want to handle a layout that lacks
    // a view must catch that class. For example, a layout without tv_confirm is reported under
    // that resource name, not as the field name tvConfirm.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
