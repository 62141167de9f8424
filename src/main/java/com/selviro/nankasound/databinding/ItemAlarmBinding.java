/*
 * Binds one alarm row from the item_alarm layout: a ShapeLinearLayout container, a Switch and two
 * TextViews under a ConstraintLayout root. inflate builds the row and passes it to bind. bind
 * resolves the four ids in order and either constructs the binding or throws, naming the first id
 * it could not find.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

/**
 * Holds only final references to views under the one root it was bound from, set once in the
 * constructor.
 */
public final class ItemAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout slSleepTimeAlarm;

  @NonNull
  public final Switch stSleepTimeAlarm;

  @NonNull
  public final TextView tvSleepAlarmTimeDay;

  @NonNull
  public final TextView tvSleepAlarmTimeTime;

  private ItemAlarmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout slSleepTimeAlarm, @NonNull Switch stSleepTimeAlarm,
      @NonNull TextView tvSleepAlarmTimeDay, @NonNull TextView tvSleepAlarmTimeTime) {
    this.rootView = rootView;
    this.slSleepTimeAlarm = slSleepTimeAlarm;
    this.stSleepTimeAlarm = stSleepTimeAlarm;
    this.tvSleepAlarmTimeDay = tvSleepAlarmTimeDay;
    this.tvSleepAlarmTimeTime = tvSleepAlarmTimeTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout parameters suited to that
   * parent while leaving the adding to the caller. With attachToParent true, parent must be
   * non-null.
   */
  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order fixes which id is reported when several are missing: sl_sleep_time_alarm is
    // checked first and tv_sleep_alarm_time_time last.
    missingId: {
      id = R.id.sl_sleep_time_alarm;
      ShapeLinearLayout slSleepTimeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (slSleepTimeAlarm == null) {
        break missingId;
      }

      id = R.id.st_sleep_time_alarm;
      // Typed as the framework Switch, so the view at this id must be assignable to
      // android.widget.Switch or the assignment fails with ClassCastException.
      Switch stSleepTimeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (stSleepTimeAlarm == null) {
        break missingId;
      }

      id = R.id.tv_sleep_alarm_time_day;
      TextView tvSleepAlarmTimeDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepAlarmTimeDay == null) {
        break missingId;
      }

      id = R.id.tv_sleep_alarm_time_time;
      TextView tvSleepAlarmTimeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepAlarmTimeTime == null) {
        break missingId;
      }

      return new ItemAlarmBinding((ConstraintLayout) rootView, slSleepTimeAlarm, stSleepTimeAlarm,
          tvSleepAlarmTimeDay, tvSleepAlarmTimeTime);
    }
    // Reached only through a break, so id always names a view for which findChildViewById returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
