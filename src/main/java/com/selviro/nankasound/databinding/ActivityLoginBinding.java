/*
 * Binds the login layout to one object whose twelve public fields reference its account and
 * password inputs, buttons, links, title, agreement view and two labels. inflate creates the view
 * tree and passes it to bind, while bind alone walks the ids in declaration order and builds the
 * instance through the private constructor. One missing view stops the walk and raises a
 * NullPointerException that names that view. Fields are final and set once, so a binding never
 * points at a different view later.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.AgreementView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the layout, typed ConstraintLayout because bind casts the inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeEditText loginAccount;

  @NonNull
  public final AgreementView loginAgreement;

  @NonNull
  public final ShapeTextView loginBtn;

  @NonNull
  public final ImageView loginClean;

  @NonNull
  public final TextView loginForgetPassword;

  @NonNull
  public final ShapeEditText loginPassword;

  @NonNull
  public final CheckBox loginPasswordSwitch;

  @NonNull
  public final TextView loginRegister;

  @NonNull
  public final TitleView loginTitle;

  @NonNull
  public final TextView loginTourist;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Only bind calls this, after each of the twelve lookups has returned a view, which is what lets
   * every field carry NonNull.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText loginAccount, @NonNull AgreementView loginAgreement,
      @NonNull ShapeTextView loginBtn, @NonNull ImageView loginClean,
      @NonNull TextView loginForgetPassword, @NonNull ShapeEditText loginPassword,
      @NonNull CheckBox loginPasswordSwitch, @NonNull TextView loginRegister,
      @NonNull TitleView loginTitle, @NonNull TextView loginTourist, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.loginAccount = loginAccount;
    this.loginAgreement = loginAgreement;
    this.loginBtn = loginBtn;
    this.loginClean = loginClean;
    this.loginForgetPassword = loginForgetPassword;
    this.loginPassword = loginPassword;
    this.loginPasswordSwitch = loginPasswordSwitch;
    this.loginRegister = loginRegister;
    this.loginTitle = loginTitle;
    this.loginTourist = loginTourist;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: nothing is attached and no parent layout
    // params are produced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater size the root's layout params for that
    // parent; the optional attach is done by hand just below, and it calls addView on parent, so
    // parent must not be null then.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every id is written before its lookup, so when a break leaves this block the id left behind
    // is the first one that failed; textView2, checked last, is only reached once the eleven
    // earlier views were all found.
    missingId: {
      id = R.id.loginAccount;
      // The result is assigned straight to ShapeEditText, so a view with this id but another class
      // would fail on the assignment rather than be skipped.
      ShapeEditText loginAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginAccount == null) {
        break missingId;
      }

      id = R.id.loginAgreement;
      AgreementView loginAgreement = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreement == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ShapeTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginClean;
      ImageView loginClean = ViewBindings.findChildViewById(rootView, id);
      if (loginClean == null) {
        break missingId;
      }

      id = R.id.loginForgetPassword;
      TextView loginForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      ShapeEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginPasswordSwitch;
      CheckBox loginPasswordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordSwitch == null) {
        break missingId;
      }

      id = R.id.loginRegister;
      TextView loginRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginRegister == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TitleView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.loginTourist;
      TextView loginTourist = ViewBindings.findChildViewById(rootView, id);
      if (loginTourist == null) {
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

      // Reached only when no break fired; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, loginAccount, loginAgreement,
          loginBtn, loginClean, loginForgetPassword, loginPassword, loginPasswordSwitch,
          loginRegister, loginTitle, loginTourist, textView1, textView2);
    }
    // The full resource name, not the bare integer id, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
