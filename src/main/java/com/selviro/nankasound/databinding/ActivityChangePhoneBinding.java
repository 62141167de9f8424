/*
 * Holds typed references to the views of the activity_change_phone layout. Both inflate overloads
 * build the tree and funnel into bind. bind looks up seven children by ID in a fixed order and
 * passes them, with the root, to the private constructor; it can also wrap a root that was
 * inflated elsewhere. The fields are final, so a binding stays tied to the one view tree it was
 * built from.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityChangePhoneBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot(). It is typed as ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout linearLayout1;

  @NonNull
  public final ShapeLinearLayout linearLayout2;

  @NonNull
  public final ShapeTextView phoneChange;

  /**
   * Declared as a plain EditText, so a view of any EditText subclass under this ID also passes the
   * cast in bind.
   */
  @NonNull
  public final EditText phoneCode;

  @NonNull
  public final ShapeTextView phoneCodeGet;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TitleView phoneTitle;

  /**
   * Reached only from bind, after all seven lookups succeeded. The argument order must match the
   * call in bind, since two parameters share each of several types.
   */
  private ActivityChangePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout linearLayout1, @NonNull ShapeLinearLayout linearLayout2,
      @NonNull ShapeTextView phoneChange, @NonNull EditText phoneCode,
      @NonNull ShapeTextView phoneCodeGet, @NonNull EditText phoneNumber,
      @NonNull TitleView phoneTitle) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.phoneChange = phoneChange;
    this.phoneCode = phoneCode;
    this.phoneCodeGet = phoneCodeGet;
    this.phoneNumber = phoneNumber;
    this.phoneTitle = phoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root without a parent and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params while
    // still returning the root itself. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup leaves id set to the ID it searched for and jumps past the return,
    // straight to the throw below.
    missingId: {
      id = R.id.linearLayout1;
      // Container views are required just like the inputs. A layout without linearLayout1 fails
      // here, before any other ID is tried.
      ShapeLinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ShapeLinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.phoneChange;
      ShapeTextView phoneChange = ViewBindings.findChildViewById(rootView, id);
      if (phoneChange == null) {
        break missingId;
      }

      id = R.id.phoneCode;
      EditText phoneCode = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.phoneCodeGet;
      ShapeTextView phoneCodeGet = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeGet == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TitleView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the root is not a ConstraintLayout, even
      // when every child was found.
      return new ActivityChangePhoneBinding((ConstraintLayout) rootView, linearLayout1,
          linearLayout2, phoneChange, phoneCode, phoneCodeGet, phoneNumber, phoneTitle);
    }
    // Example: with phoneCodeGet missing, the message ends in id/phoneCodeGet, and phoneNumber and
    // phoneTitle are never looked up. getResourceName throws if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
