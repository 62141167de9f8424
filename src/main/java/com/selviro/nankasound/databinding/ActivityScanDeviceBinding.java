/*
 * Gives typed access to the five required child views of the activity_scan_device layout: a
 * LottieAnimationView, a RecyclerView, a TitleView and two TextViews. Both inflate overloads build
 * that layout and pass its root to bind. bind checks each id in field order and throws on the
 * first absent one; otherwise it calls the private constructor. getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityScanDeviceBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final LottieAnimationView scanImgBg;
@NonNull
public final RecyclerView scanList;
@NonNull
public final TextView scanState;
@NonNull
public final TitleView scanTitle;
@NonNull
public final TextView textView1;

private ActivityScanDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView scanImgBg,
  @NonNull RecyclerView scanList, @NonNull TextView scanState, @NonNull TitleView scanTitle,
  @NonNull TextView textView1) {
this.rootView = rootView;
this.scanImgBg = scanImgBg;
this.scanList = scanList;
this.scanState = scanState;
this.scanTitle = scanTitle;
this.textView1 = textView1;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// attachToRoot stays false, so the parent only supplies layout params and bind receives the
// inflated root. addView needs a non-null parent whenever attachToParent is true.
View root = inflater.inflate(R.layout.activity_scan_device, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityScanDeviceBinding bind(@NonNull View rootView) {
  int id;
// Each failed lookup breaks out to the throw below, and id still holds the id just tried, so the
// message names the first missing view in this order.
missingId: {
id = R.id.scanImgBg;
LottieAnimationView scanImgBg = ViewBindings.findChildViewById(rootView, id);
if (scanImgBg == null) {
break missingId;
}
id = R.id.scanList;
RecyclerView scanList = ViewBindings.findChildViewById(rootView, id);
if (scanList == null) {
break missingId;
}
id = R.id.scanState;
TextView scanState = ViewBindings.findChildViewById(rootView, id);
if (scanState == null) {
break missingId;
}
id = R.id.scanTitle;
TitleView scanTitle = ViewBindings.findChildViewById(rootView, id);
if (scanTitle == null) {
break missingId;
}
id = R.id.textView1;
TextView textView1 = ViewBindings.findChildViewById(rootView, id);
if (textView1 == null) {
break missingId;
}
// A root that is not a ConstraintLayout throws ClassCastException here.
return new ActivityScanDeviceBinding((ConstraintLayout) rootView, scanImgBg, scanList, scanState,
  scanTitle, textView1);
}
// For example, if scanList is absent, id is R.id.scanList and the message ends with
// com.selviro.nankasound:id/scanList.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
