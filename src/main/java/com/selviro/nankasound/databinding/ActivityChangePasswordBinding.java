/*
 * Wraps the views of the activity_change_password layout in one typed holder. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds six child views by ID and
 * hands them, with the root, to the private constructor. Because every field is final and set only
 * there, a holder always points at the views of the one tree it was built from.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it receives to that class. A root of any
   * other class fails at that cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView pwdDone;

  @NonNull
  public final ShapeEditText pwdNewPassword;

  @NonNull
  public final CheckBox pwdNewPasswordSwitch;

  @NonNull
  public final ShapeEditText pwdPassword;

  @NonNull
  public final CheckBox pwdPasswordSwitch;

  @NonNull
  public final TitleView pwdTitle;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView pwdDone, @NonNull ShapeEditText pwdNewPassword,
      @NonNull CheckBox pwdNewPasswordSwitch, @NonNull ShapeEditText pwdPassword,
      @NonNull CheckBox pwdPasswordSwitch, @NonNull TitleView pwdTitle) {
    this.rootView = rootView;
    this.pwdDone = pwdDone;
    this.pwdNewPassword = pwdNewPassword;
    this.pwdNewPasswordSwitch = pwdNewPasswordSwitch;
    this.pwdPassword = pwdPassword;
    this.pwdPasswordSwitch = pwdPasswordSwitch;
    this.pwdTitle = pwdTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot() to ConstraintLayout, so callers can use
   * layout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root gets no parent layout params and stays
   * detached.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the inflated root rather than
    // the parent, which is what bind needs. The parent is still passed so the inflater can build
    // the root's layout params from it. With attachToParent true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block replaces a chain of else branches. A failed lookup breaks out with id
    // still holding the ID that was not found, and only a full run reaches the return inside.
    missingId: {
      id = R.id.pwdDone;
      // The search covers the root's descendants. The result is cast to the declared type at this
      // assignment, so a view with this ID but of another class throws ClassCastException instead
      // of breaking out.
      ShapeTextView pwdDone = ViewBindings.findChildViewById(rootView, id);
      if (pwdDone == null) {
        break missingId;
      }

      id = R.id.pwdNewPassword;
      ShapeEditText pwdNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (pwdNewPassword == null) {
        break missingId;
      }

      id = R.id.pwdNewPasswordSwitch;
      CheckBox pwdNewPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pwdNewPasswordSwitch == null) {
        break missingId;
      }

      id = R.id.pwdPassword;
      ShapeEditText pwdPassword = ViewBindings.findChildViewById(rootView, id);
      if (pwdPassword == null) {
        break missingId;
      }

      id = R.id.pwdPasswordSwitch;
      CheckBox pwdPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pwdPasswordSwitch == null) {
        break missingId;
      }

      id = R.id.pwdTitle;
      TitleView pwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (pwdTitle == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, pwdDone, pwdNewPassword,
          pwdNewPasswordSwitch, pwdPassword, pwdPasswordSwitch, pwdTitle);
    }
    // Example: if pwdPassword is absent, id still equals R.id.pwdPassword and the message ends in
    // id/pwdPassword. pwdPasswordSwitch and pwdTitle are never checked, so only the first gap is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
