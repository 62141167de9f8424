/*
 * Binds the twenty views of the heart_rate_activity layout to typed final fields, among them a
 * LineChart, a RecyclerView, a TabLayout, a ShapeButton, four ImageViews and many TextViews.
 * inflate builds the tree and passes its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind finds each child by ID in a fixed order and builds the binding through
 * the private constructor only when all of them are found. The first missing ID aborts with a
 * NullPointerException carrying its resource name. getRoot returns the top LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeButton;
import com.selviro.nankasound.R;

/**
 * The constructor is private, so the only ways to get an instance are bind and the two inflate
 * methods that end in it.
 */
public final class HeartRateActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnStart;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSetting;

  /**
   * layoutValue is a LinearLayout found beneath the root, a different object from rootView even
   * though both share that type.
   */
  @NonNull
  public final LinearLayout layoutValue;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvComparisonAverage;

  @NonNull
  public final TextView tvComparisonLast;

  @NonNull
  public final TextView tvComparisonTime;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvValueError;

  @NonNull
  public final TextView tvValueNormal;

  @NonNull
  public final TextView tvValueWarning;

  @NonNull
  public final TextView tvYear;

  /**
   * Argument order must match the call in bind exactly; many parameters share the TextView type,
   * so a swapped pair would still compile.
   */
  private HeartRateActivityBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnStart,
      @NonNull LineChart chart, @NonNull ImageView ivBack, @NonNull ImageView ivImage,
      @NonNull ImageView ivMore, @NonNull ImageView ivSetting, @NonNull LinearLayout layoutValue,
      @NonNull RecyclerView rvList, @NonNull TabLayout tabLayout,
      @NonNull TextView tvComparisonAverage, @NonNull TextView tvComparisonLast,
      @NonNull TextView tvComparisonTime, @NonNull TextView tvCount, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvValue, @NonNull TextView tvValueError,
      @NonNull TextView tvValueNormal, @NonNull TextView tvValueWarning, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.chart = chart;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.ivMore = ivMore;
    this.ivSetting = ivSetting;
    this.layoutValue = layoutValue;
    this.rvList = rvList;
    this.tabLayout = tabLayout;
    this.tvComparisonAverage = tvComparisonAverage;
    this.tvComparisonLast = tvComparisonLast;
    this.tvComparisonTime = tvComparisonTime;
    this.tvCount = tvCount;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvValueError = tvValueError;
    this.tvValueNormal = tvValueNormal;
    this.tvValueWarning = tvValueWarning;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartRateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartRateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching by hand keeps the returned root equal to
    // this layout's top view, while still using parent for layout params when one is given.
    View root = inflater.inflate(R.layout.heart_rate_activity, parent, false);
    // When true, parent must be non-null because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartRateActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the same order as the fields, and id is set before each search, so a
    // break leaves the first absent ID in id. ViewBindings.findChildViewById searches beneath
    // rootView only, so IDs such as iv_back or tv_count that the other layouts here also use do
    // not collide.
    missingId: {
      id = R.id.btn_start;
      ShapeButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.layout_value;
      LinearLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_comparison_average;
      TextView tvComparisonAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvComparisonAverage == null) {
        break missingId;
      }

      id = R.id.tv_comparison_last;
      TextView tvComparisonLast = ViewBindings.findChildViewById(rootView, id);
      if (tvComparisonLast == null) {
        break missingId;
      }

      id = R.id.tv_comparison_time;
      TextView tvComparisonTime = ViewBindings.findChildViewById(rootView, id);
      if (tvComparisonTime == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_error;
      TextView tvValueError = ViewBindings.findChildViewById(rootView, id);
      if (tvValueError == null) {
        break missingId;
      }

      id = R.id.tv_value_normal;
      TextView tvValueNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvValueNormal == null) {
        break missingId;
      }

      id = R.id.tv_value_warning;
      TextView tvValueWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvValueWarning == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast needs the top element of
      // heart_rate_activity to be a LinearLayout, otherwise ClassCastException is thrown.
      return new HeartRateActivityBinding((LinearLayout) rootView, btnStart, chart, ivBack, ivImage,
          ivMore, ivSetting, layoutValue, rvList, tabLayout, tvComparisonAverage, tvComparisonLast,
          tvComparisonTime, tvCount, tvTime, tvTitle, tvValue, tvValueError, tvValueNormal,
          tvValueWarning, tvYear);
    }
    // Turns the int in id into its package:type/entry name, so with tv_year absent the message
    // ends in :id/tv_year. A NullPointerException is thrown even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
