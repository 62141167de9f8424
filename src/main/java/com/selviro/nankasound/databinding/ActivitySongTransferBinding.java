/*
 * Gives typed access to the activity_song_transfer layout: three ShapeLinearLayout fields,
 * songBle, songBleDisk and songOtg, and three CheckBox fields. Both inflate overloads build the
 * layout and pass its root to bind. bind checks all six ids in field order and throws on the first
 * absent one before calling the private constructor. getRoot returns a LinearLayout, and bind
 * casts the root to that type.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.nankasound.R;

public final class ActivitySongTransferBinding implements ViewBinding {
/**
 * Typed as LinearLayout, so the cast in bind requires the layout's root to be a LinearLayout or a
 * subclass of it.
 */
@NonNull
private final LinearLayout rootView;
@NonNull
public final ShapeLinearLayout songBle;
@NonNull
public final CheckBox songBleChekced;
@NonNull
public final ShapeLinearLayout songBleDisk;
@NonNull
public final CheckBox songBleDiskChecked;
@NonNull
public final ShapeLinearLayout songOtg;
@NonNull
public final CheckBox songOtgChecked;

private ActivitySongTransferBinding(@NonNull LinearLayout rootView, @NonNull ShapeLinearLayout songBle,
  @NonNull CheckBox songBleChekced, @NonNull ShapeLinearLayout songBleDisk,
  @NonNull CheckBox songBleDiskChecked, @NonNull ShapeLinearLayout songOtg,
  @NonNull CheckBox songOtgChecked) {
this.rootView = rootView;
this.songBle = songBle;
this.songBleChekced = songBleChekced;
this.songBleDisk = songBleDisk;
this.songBleDiskChecked = songBleDiskChecked;
this.songOtg = songOtg;
this.songOtgChecked = songOtgChecked;
}

@Override
@NonNull
public LinearLayout getRoot() {
return rootView;
}

@NonNull
public static ActivitySongTransferBinding inflate(@NonNull LayoutInflater inflater) {
// With a null parent nothing is attached, and the root gets no layout params from a parent.
return inflate(inflater, null, false);
}

@NonNull
public static ActivitySongTransferBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// attachToRoot stays false, so the parent only supplies layout params and bind receives the
// inflated root itself. addView needs a non-null parent whenever attachToParent is true.
View root = inflater.inflate(R.layout.activity_song_transfer, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivitySongTransferBinding bind(@NonNull View rootView) {
  int id;
// Each failed lookup breaks out to the throw below, and id still holds the id just tried, so the
// error names the first missing view in this order. A view of the wrong type fails with
// ClassCastException instead.
missingId: {
id = R.id.songBle;
ShapeLinearLayout songBle = ViewBindings.findChildViewById(rootView, id);
if (songBle == null) {
break missingId;
}
id = R.id.songBleChekced;
CheckBox songBleChekced = ViewBindings.findChildViewById(rootView, id);
if (songBleChekced == null) {
break missingId;
}
id = R.id.songBleDisk;
ShapeLinearLayout songBleDisk = ViewBindings.findChildViewById(rootView, id);
if (songBleDisk == null) {
break missingId;
}
id = R.id.songBleDiskChecked;
CheckBox songBleDiskChecked = ViewBindings.findChildViewById(rootView, id);
if (songBleDiskChecked == null) {
break missingId;
}
id = R.id.songOtg;
ShapeLinearLayout songOtg = ViewBindings.findChildViewById(rootView, id);
if (songOtg == null) {
break missingId;
}
id = R.id.songOtgChecked;
CheckBox songOtgChecked = ViewBindings.findChildViewById(rootView, id);
if (songOtgChecked == null) {
break missingId;
}
return new ActivitySongTransferBinding((LinearLayout) rootView, songBle, songBleChekced,
  songBleDisk, songBleDiskChecked, songOtg, songOtgChecked);
}
// Reached only through a break. For example, with songOtgChecked absent, id is R.id.songOtgChecked
// and the message ends with com.selviro.nankasound:id/songOtgChecked.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
