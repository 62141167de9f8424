/*
 * Ties the user-info screen's layout to typed view references. inflate loads
 * R.layout.activity_user_info and passes the root to bind. bind looks up each of ten child views
 * by ID and hands them, with the root, to the private constructor. A binding is built only when
 * every lookup succeeds, so no public field is ever null; a missing ID ends in a
 * NullPointerException naming that resource. getRoot returns the top-level ConstraintLayout.
 */
package com.selviro.nankasound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final LinearLayout userChangePassword;

  @NonNull
  public final LinearLayout userDestructionLl;

  @NonNull
  public final TextView userNickname;

  @NonNull
  public final LinearLayout userNicknameLl;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final LinearLayout userPhoneLl;

  @NonNull
  public final ImageView userPhoto;

  @NonNull
  public final LinearLayout userPhotoLl;

  @NonNull
  public final TitleView userTitle;

  /**
   * Private because instances come only from bind, which has already found and null-checked every
   * argument.
   */
  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView1,
      @NonNull LinearLayout userChangePassword, @NonNull LinearLayout userDestructionLl,
      @NonNull TextView userNickname, @NonNull LinearLayout userNicknameLl,
      @NonNull TextView userPhone, @NonNull LinearLayout userPhoneLl,
      @NonNull ImageView userPhoto, @NonNull LinearLayout userPhotoLl,
      @NonNull TitleView userTitle) {
    this.rootView = rootView;
    this.cardView1 = cardView1;
    this.userChangePassword = userChangePassword;
    this.userDestructionLl = userDestructionLl;
    this.userNickname = userNickname;
    this.userNicknameLl = userNicknameLl;
    this.userPhone = userPhone;
    this.userPhoneLl = userPhoneLl;
    this.userPhoto = userPhoto;
    this.userPhotoLl = userPhotoLl;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params of the
    // parent's type from the layout's attributes without adding the view. Attaching happens next
    // through addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the view that was not
    // found. For example, if cardView1 resolves but userChangePassword does not, the exception
    // names userChangePassword and the later lookups never run.
    missingId: {
      id = R.id.cardView1;
      // findChildViewById searches the views below the root, not the root itself. Its result is
      // cast to the declared type, so a view with this ID but another type fails with
      // ClassCastException rather than the missing-view error.
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.userChangePassword;
      LinearLayout userChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (userChangePassword == null) {
        break missingId;
      }

      id = R.id.userDestructionLl;
      LinearLayout userDestructionLl = ViewBindings.findChildViewById(rootView, id);
      if (userDestructionLl == null) {
        break missingId;
      }

      id = R.id.userNickname;
      TextView userNickname = ViewBindings.findChildViewById(rootView, id);
      if (userNickname == null) {
        break missingId;
      }

      id = R.id.userNicknameLl;
      LinearLayout userNicknameLl = ViewBindings.findChildViewById(rootView, id);
      if (userNicknameLl == null) {
        break missingId;
      }

      id = R.id.userPhone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.userPhoneLl;
      LinearLayout userPhoneLl = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneLl == null) {
        break missingId;
      }

      id = R.id.userPhoto;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.userPhotoLl;
      LinearLayout userPhotoLl = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoLl == null) {
        break missingId;
      }

      id = R.id.userTitle;
      TitleView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout's top-level
      // element to be a ConstraintLayout.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, cardView1, userChangePassword,
          userDestructionLl, userNickname, userNicknameLl, userPhone, userPhoneLl, userPhoto,
          userPhotoLl, userTitle);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
