/*
 * Gives typed access to the views of the OTA update layout. Both inflate overloads build the tree
 * from R.layout.activity_ota_update and pass its root to bind. bind looks up seven required
 * children by id, throws if any is absent, and only then calls the private constructor, so a
 * returned binding never holds a null field. getRoot returns the same ConstraintLayout that bind
 * received.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.ProgressView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityOtaUpdateBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final ShapeLinearLayout linearLayout1;
@NonNull
public final TextView otaProgress;
@NonNull
public final ProgressView otaProgressView;
@NonNull
public final TitleView otaTitle;
@NonNull
public final ShapeTextView otaUpdate;
@NonNull
public final TextView otaVersion;
@NonNull
public final TextView otaVersionNew;

private ActivityOtaUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeLinearLayout linearLayout1,
  @NonNull TextView otaProgress, @NonNull ProgressView otaProgressView, @NonNull TitleView otaTitle,
  @NonNull ShapeTextView otaUpdate, @NonNull TextView otaVersion, @NonNull TextView otaVersionNew) {
this.rootView = rootView;
this.linearLayout1 = linearLayout1;
this.otaProgress = otaProgress;
this.otaProgressView = otaProgressView;
this.otaTitle = otaTitle;
this.otaUpdate = otaUpdate;
this.otaVersion = otaVersion;
this.otaVersionNew = otaVersionNew;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
return inflate(inflater, null, false);
}

@NonNull
public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// attachToRoot is false here, so the parent only supplies layout params and bind receives the
// inflated root itself. Attaching is done by addView, which needs a non-null parent whenever
// attachToParent is true.
View root = inflater.inflate(R.layout.activity_ota_update, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityOtaUpdateBinding bind(@NonNull View rootView) {
  int id;
// Each failed lookup breaks out to the throw below, and id still holds the id just tried, so the
// error names the first missing view in this order. Lookups search rootView's descendants, not
// rootView itself. A found view of the wrong type fails with ClassCastException instead.
missingId: {
id = R.id.linearLayout1;
ShapeLinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
if (linearLayout1 == null) {
break missingId;
}
id = R.id.otaProgress;
TextView otaProgress = ViewBindings.findChildViewById(rootView, id);
if (otaProgress == null) {
break missingId;
}
id = R.id.otaProgressView;
ProgressView otaProgressView = ViewBindings.findChildViewById(rootView, id);
if (otaProgressView == null) {
break missingId;
}
id = R.id.otaTitle;
TitleView otaTitle = ViewBindings.findChildViewById(rootView, id);
if (otaTitle == null) {
break missingId;
}
id = R.id.otaUpdate;
ShapeTextView otaUpdate = ViewBindings.findChildViewById(rootView, id);
if (otaUpdate == null) {
break missingId;
}
id = R.id.otaVersion;
TextView otaVersion = ViewBindings.findChildViewById(rootView, id);
if (otaVersion == null) {
break missingId;
}
id = R.id.otaVersionNew;
TextView otaVersionNew = ViewBindings.findChildViewById(rootView, id);
if (otaVersionNew == null) {
break missingId;
}
// A root that is not a ConstraintLayout throws ClassCastException here.
return new ActivityOtaUpdateBinding((ConstraintLayout) rootView, linearLayout1, otaProgress,
  otaProgressView, otaTitle, otaUpdate, otaVersion, otaVersionNew);
}
// Reached only through a break. For example, with otaVersion absent, id is R.id.otaVersion and the
// message ends with com.selviro.nankasound:id/otaVersion.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
