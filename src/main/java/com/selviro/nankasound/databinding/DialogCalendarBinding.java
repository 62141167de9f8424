/*
 * Holds typed references to the dialog_calendar layout's root and its six child views, among them
 * a CalendarView from the calendarview library. Either inflate overload builds the tree and passes
 * its root to bind, which looks up each child by id and hands the views to the private
 * constructor. Callers reach the tree through getRoot and the children through the public final
 * fields. Those fields are set once, so a binding stays tied to the one tree it was built from.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.selviro.nankasound.R;

public final class DialogCalendarBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed ConstraintLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ImageView ivCalendarNext;

  @NonNull
  public final ImageView ivCalendarPrev;

  @NonNull
  public final ImageView ivCloseBottomSheet;

  @NonNull
  public final TextView tvCalendarYearMonth;

  @NonNull
  public final View vBottom;

  private DialogCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ImageView ivCalendarNext,
      @NonNull ImageView ivCalendarPrev, @NonNull ImageView ivCloseBottomSheet,
      @NonNull TextView tvCalendarYearMonth, @NonNull View vBottom) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.ivCalendarNext = ivCalendarNext;
    this.ivCalendarPrev = ivCalendarPrev;
    this.ivCloseBottomSheet = ivCloseBottomSheet;
    this.tvCalendarYearMonth = tvCalendarYearMonth;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id naming the
    // first missing view and skips the rest.
    missingId: {
      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.iv_calendar_next;
      ImageView ivCalendarNext = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarNext == null) {
        break missingId;
      }

      id = R.id.iv_calendar_prev;
      ImageView ivCalendarPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarPrev == null) {
        break missingId;
      }

      id = R.id.iv_close_bottom_sheet;
      ImageView ivCloseBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBottomSheet == null) {
        break missingId;
      }

      id = R.id.tv_calendar_year_month;
      TextView tvCalendarYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarYearMonth == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      return new DialogCalendarBinding((ConstraintLayout) rootView, calendarView, ivCalendarNext,
          ivCalendarPrev, ivCloseBottomSheet, tvCalendarYearMonth, vBottom);
    }
    // For example, if only iv_calendar_next is absent, id still holds R.id.iv_calendar_next and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
