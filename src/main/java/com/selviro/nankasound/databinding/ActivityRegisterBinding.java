/*
 * Gives typed access to the fifteen required child views of the activity_register layout. Both
 * inflate overloads build that layout and hand the root to bind. bind checks every id in field
 * order and throws on the first absent one. Only after all fifteen lookups succeed does it call
 * the private constructor, so a returned binding never holds a null field. getRoot returns the
 * same ConstraintLayout that bind received.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.AgreementView;

public final class ActivityRegisterBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;
@NonNull
public final ShapeLinearLayout linearLayout1;
@NonNull
public final ShapeEditText regAccount;
@NonNull
public final AgreementView regAgreement;
@NonNull
public final ShapeTextView regBtn;
/**
 * regClean is typed as a plain ImageView, so bind accepts any ImageView subclass found under that
 * id.
 */
@NonNull
public final ImageView regClean;
@NonNull
public final EditText regCode;
@NonNull
public final TextView regGetCode;
/**
 * A ConstraintLayout Group is a helper rather than a visible widget, yet bind still requires it in
 * the layout like any other view.
 */
@NonNull
public final Group regGroup;
@NonNull
public final ShapeEditText regPassword;
@NonNull
public final ShapeEditText regPassword2;
@NonNull
public final CheckBox regPasswordSwitch;
@NonNull
public final CheckBox regPasswordSwitch2;
@NonNull
public final TitleView regTitle;
@NonNull
public final TextView textView1;
@NonNull
public final TextView textView2;

/**
 * Private and reached only from bind, after every lookup has succeeded; the arguments follow the
 * field order.
 */
private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeLinearLayout linearLayout1,
  @NonNull ShapeEditText regAccount, @NonNull AgreementView regAgreement, @NonNull ShapeTextView regBtn,
  @NonNull ImageView regClean, @NonNull EditText regCode, @NonNull TextView regGetCode,
  @NonNull Group regGroup, @NonNull ShapeEditText regPassword, @NonNull ShapeEditText regPassword2,
  @NonNull CheckBox regPasswordSwitch, @NonNull CheckBox regPasswordSwitch2, @NonNull TitleView regTitle,
  @NonNull TextView textView1, @NonNull TextView textView2) {
this.rootView = rootView;
this.linearLayout1 = linearLayout1;
this.regAccount = regAccount;
this.regAgreement = regAgreement;
this.regBtn = regBtn;
this.regClean = regClean;
this.regCode = regCode;
this.regGetCode = regGetCode;
this.regGroup = regGroup;
this.regPassword = regPassword;
this.regPassword2 = regPassword2;
this.regPasswordSwitch = regPasswordSwitch;
this.regPasswordSwitch2 = regPasswordSwitch2;
this.regTitle = regTitle;
this.textView1 = textView1;
this.textView2 = textView2;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
return rootView;
}

@NonNull
public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
// With a null parent nothing is attached, and the root gets no layout params from a parent.
return inflate(inflater, null, false);
}

@NonNull
public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
@Nullable ViewGroup parent, boolean attachToParent) {
// attachToRoot stays false, so the parent only supplies layout params and bind receives the
// inflated root rather than the parent. Attaching is left to addView, which needs a non-null
// parent whenever attachToParent is true.
View root = inflater.inflate(R.layout.activity_register, parent, false);
if (attachToParent) {
parent.addView(root);
}
return bind(root);
}

@NonNull
public static ActivityRegisterBinding bind(@NonNull View rootView) {
  int id;
// Each failed lookup breaks out to the throw below, and id still holds the id just tried, so the
// error names the first missing view in this order. Lookups search rootView's descendants. A found
// view of the wrong type fails with ClassCastException instead.
missingId: {
id = R.id.linearLayout1;
ShapeLinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
if (linearLayout1 == null) {
break missingId;
}
id = R.id.regAccount;
ShapeEditText regAccount = ViewBindings.findChildViewById(rootView, id);
if (regAccount == null) {
break missingId;
}
id = R.id.regAgreement;
AgreementView regAgreement = ViewBindings.findChildViewById(rootView, id);
if (regAgreement == null) {
break missingId;
}
id = R.id.regBtn;
ShapeTextView regBtn = ViewBindings.findChildViewById(rootView, id);
if (regBtn == null) {
break missingId;
}
id = R.id.regClean;
ImageView regClean = ViewBindings.findChildViewById(rootView, id);
if (regClean == null) {
break missingId;
}
id = R.id.regCode;
EditText regCode = ViewBindings.findChildViewById(rootView, id);
if (regCode == null) {
break missingId;
}
id = R.id.regGetCode;
TextView regGetCode = ViewBindings.findChildViewById(rootView, id);
if (regGetCode == null) {
break missingId;
}
id = R.id.regGroup;
Group regGroup = ViewBindings.findChildViewById(rootView, id);
if (regGroup == null) {
break missingId;
}
id = R.id.regPassword;
ShapeEditText regPassword = ViewBindings.findChildViewById(rootView, id);
if (regPassword == null) {
break missingId;
}
id = R.id.regPassword2;
ShapeEditText regPassword2 = ViewBindings.findChildViewById(rootView, id);
if (regPassword2 == null) {
break missingId;
}
id = R.id.regPasswordSwitch;
CheckBox regPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
if (regPasswordSwitch == null) {
break missingId;
}
id = R.id.regPasswordSwitch2;
CheckBox regPasswordSwitch2 = ViewBindings.findChildViewById(rootView, id);
if (regPasswordSwitch2 == null) {
break missingId;
}
id = R.id.regTitle;
TitleView regTitle = ViewBindings.findChildViewById(rootView, id);
if (regTitle == null) {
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
return new ActivityRegisterBinding((ConstraintLayout) rootView, linearLayout1, regAccount,
  regAgreement, regBtn, regClean, regCode, regGetCode, regGroup, regPassword, regPassword2,
  regPasswordSwitch, regPasswordSwitch2, regTitle, textView1, textView2);
}
// Reached only through a break. For example, if regCode and regTitle are both missing, regCode is
// tried first. id is then R.id.regCode, and the message ends with
// com.selviro.nankasound:id/regCode.
String missingId = rootView.getResources().getResourceName(id);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
