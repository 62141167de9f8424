/*
 * Gives typed access to the thirteen required child views of the activity_ridicule layout. Among
 * them are a RadioGroup, three ShapeRadioButton fields, two EditText fields, a RecyclerView and
 * two plain View fields. Both inflate overloads build that layout and pass the root to bind. bind
 * checks each id in field order and throws on the first absent one before calling the private
 * constructor. getRoot returns the ConstraintLayout that bind received.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeRadioButton;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityRidiculeBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
/**
 * line1 and line2 are typed as plain View, so any view type under those ids is accepted.
 */
@NonNull
public final View line1;
@NonNull
public final View line2;
@NonNull
public final EditText ridContact;
@NonNull
public final RecyclerView ridList;
@NonNull
public final RadioGroup ridProblem;
/**
 * Bound as separate fields. bind checks only that each id exists, not that these buttons sit
 * inside ridProblem.
 */
@NonNull
public final ShapeRadioButton ridProblemAdvise;
@NonNull
public final ShapeRadioButton ridProblemComplain;
@NonNull
public final ShapeRadioButton ridProblemConsult;
@NonNull
public final EditText ridProblemDetail;
@NonNull
public final TextView ridSubmit;
@NonNull
public final TitleView ridTitle;
@NonNull
public final TextView textView1;
@NonNull
public final TextView textView2;

private ActivityRidiculeBinding(@NonNull ConstraintLayout rootView, @NonNull View line1, @NonNull View line2,
  @NonNull EditText ridContact, @NonNull RecyclerView ridList, @NonNull RadioGroup ridProblem,
  @NonNull ShapeRadioButton ridProblemAdvise, @NonNull ShapeRadioButton ridProblemComplain,
  @NonNull ShapeRadioButton ridProblemConsult, @NonNull EditText ridProblemDetail,
  @NonNull TextView ridSubmit, @NonNull TitleView ridTitle, @NonNull TextView textView1,
  @NonNull TextView textView2) {
this.rootView = rootView;
this.line1 = line1;
this.line2 = line2;
this.ridContact = ridContact;
this.ridList = ridList;
this.ridProblem = ridProblem;
this.ridProblemAdvise = ridProblemAdvise;
this.ridProblemComplain = ridProblemComplain;
this.ridProblemConsult = ridProblemConsult;
this.ridProblemDetail = ridProblemDetail;
this.ridSubmit = ridSubmit;
this.ridTitle = ridTitle;
this.textView1 = textView1;
this.textView2 = textView2;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityRidiculeBinding inflate(@NonNull LayoutInflater inflater) {
// With a null parent nothing is attached, and the root gets no layout params from a parent.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityRidiculeBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// attachToRoot stays false, so the parent only supplies layout params and bind receives the
// inflated root itself. addView then attaches it and needs a non-null parent whenever
// attachToParent is true.
View root = inflater.inflate(R.layout.activity_ridicule, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityRidiculeBinding bind(@NonNull View rootView) {
  int id;
// Each failed lookup breaks out to the throw below, and id still holds the id just tried, so the
// error names the first missing view in this order. Lookups search rootView's descendants. A view
// of the wrong type fails with ClassCastException instead.
missingId: {
id = R.id.line1;
View line1 = ViewBindings.findChildViewById(rootView, id);
if (line1 == null) {
break missingId;
}
id = R.id.line2;
View line2 = ViewBindings.findChildViewById(rootView, id);
if (line2 == null) {
break missingId;
}
id = R.id.ridContact;
EditText ridContact = ViewBindings.findChildViewById(rootView, id);
if (ridContact == null) {
break missingId;
}
id = R.id.ridList;
RecyclerView ridList = ViewBindings.findChildViewById(rootView, id);
if (ridList == null) {
break missingId;
}
id = R.id.ridProblem;
RadioGroup ridProblem = ViewBindings.findChildViewById(rootView, id);
if (ridProblem == null) {
break missingId;
}
id = R.id.ridProblemAdvise;
ShapeRadioButton ridProblemAdvise = ViewBindings.findChildViewById(rootView, id);
if (ridProblemAdvise == null) {
break missingId;
}
id = R.id.ridProblemComplain;
ShapeRadioButton ridProblemComplain = ViewBindings.findChildViewById(rootView, id);
if (ridProblemComplain == null) {
break missingId;
}
id = R.id.ridProblemConsult;
ShapeRadioButton ridProblemConsult = ViewBindings.findChildViewById(rootView, id);
if (ridProblemConsult == null) {
break missingId;
}
id = R.id.ridProblemDetail;
EditText ridProblemDetail = ViewBindings.findChildViewById(rootView, id);
if (ridProblemDetail == null) {
break missingId;
}
id = R.id.ridSubmit;
TextView ridSubmit = ViewBindings.findChildViewById(rootView, id);
if (ridSubmit == null) {
break missingId;
}
id = R.id.ridTitle;
TitleView ridTitle = ViewBindings.findChildViewById(rootView, id);
if (ridTitle == null) {
break missingId;
}
id = R.id.textView1;
TextView textView1 = ViewBindings.findChildViewById(rootView, id);
if (textView1 == null) {
break missingId;
}
id = R.id.textView2;
TextView textView2 = ViewBindings.findChildViewById(rootView, id);
if (textView2 == null) {
break missingId;
}
// A root that is not a ConstraintLayout throws ClassCastException here.
return new ActivityRidiculeBinding((ConstraintLayout) rootView, line1, line2, ridContact, ridList,
  ridProblem, ridProblemAdvise, ridProblemComplain, ridProblemConsult, ridProblemDetail,
  ridSubmit, ridTitle, textView1, textView2);
}
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
