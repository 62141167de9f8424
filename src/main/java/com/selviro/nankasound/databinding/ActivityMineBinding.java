/*
 * Gives the profile screen layout a single typed holder for its fourteen views: the photo, name,
 * id and version labels, the logout button, the title, and five SettingView rows. inflate builds
 * the view tree and passes it to bind. bind tries each id in the order the fields are declared and
 * only calls the private constructor once all fourteen are found. If one is missing, bind throws a
 * NullPointerException naming the resource, and no partly filled binding is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.i56s.ktlib.views.TitleView;
import com.selviro.nankasound.R;
import com.selviro.nankasound.views.SettingView;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Layout root, cast to ConstraintLayout in bind and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView mineId;

  /**
   * This row and the four other SettingView rows are typed by that custom class, so the lookup for
   * each of them assigns straight to SettingView.
   */
  @NonNull
  public final SettingView mineLawStatement;

  @NonNull
  public final ShapeTextView mineLogout;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final ImageView minePhoto;

  @NonNull
  public final SettingView minePrivacy;

  @NonNull
  public final SettingView mineRidicule;

  @NonNull
  public final TitleView mineTitle;

  @NonNull
  public final SettingView mineUseIllUstrate;

  @NonNull
  public final SettingView mineUserAgree;

  @NonNull
  public final TextView mineVersion;

  @NonNull
  public final TextView textView1;

  /**
   * Private so that no caller can build a binding with a null or mismatched view; bind is the only
   * source of the fifteen arguments.
   */
  private ActivityMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout linearLayout1, @NonNull TextView mineId,
      @NonNull SettingView mineLawStatement, @NonNull ShapeTextView mineLogout,
      @NonNull TextView mineName, @NonNull ImageView minePhoto, @NonNull SettingView minePrivacy,
      @NonNull SettingView mineRidicule, @NonNull TitleView mineTitle,
      @NonNull SettingView mineUseIllUstrate, @NonNull SettingView mineUserAgree,
      @NonNull TextView mineVersion, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.mineId = mineId;
    this.mineLawStatement = mineLawStatement;
    this.mineLogout = mineLogout;
    this.mineName = mineName;
    this.minePhoto = minePhoto;
    this.minePrivacy = minePrivacy;
    this.mineRidicule = mineRidicule;
    this.mineTitle = mineTitle;
    this.mineUseIllUstrate = mineUseIllUstrate;
    this.mineUserAgree = mineUserAgree;
    this.mineVersion = mineVersion;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the real attach is the
    // explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Labelled block used as an early exit: each failed check breaks out past the return, leaving
    // id set to the view that could not be found.
    missingId: {
      id = R.id.imageView1;
      // Searches the children of rootView and their descendants, never rootView itself; a root
      // that is not a ViewGroup makes every lookup come back null.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.mineId;
      TextView mineId = ViewBindings.findChildViewById(rootView, id);
      if (mineId == null) {
        break missingId;
      }

      id = R.id.mineLawStatement;
      SettingView mineLawStatement = ViewBindings.findChildViewById(rootView, id);
      if (mineLawStatement == null) {
        break missingId;
      }

      id = R.id.mineLogout;
      ShapeTextView mineLogout = ViewBindings.findChildViewById(rootView, id);
      if (mineLogout == null) {
        break missingId;
      }

      id = R.id.mineName;
      TextView mineName = ViewBindings.findChildViewById(rootView, id);
      if (mineName == null) {
        break missingId;
      }

      id = R.id.minePhoto;
      ImageView minePhoto = ViewBindings.findChildViewById(rootView, id);
      if (minePhoto == null) {
        break missingId;
      }

      id = R.id.minePrivacy;
      SettingView minePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (minePrivacy == null) {
        break missingId;
      }

      id = R.id.mineRidicule;
      SettingView mineRidicule = ViewBindings.findChildViewById(rootView, id);
      if (mineRidicule == null) {
        break missingId;
      }

      id = R.id.mineTitle;
      TitleView mineTitle = ViewBindings.findChildViewById(rootView, id);
      if (mineTitle == null) {
        break missingId;
      }

      // The id name is used exactly as declared in the layout, mixed case included, since R.id
      // mirrors it.
      id = R.id.mineUseIllUstrate;
      SettingView mineUseIllUstrate = ViewBindings.findChildViewById(rootView, id);
      if (mineUseIllUstrate == null) {
        break missingId;
      }

      id = R.id.mineUserAgree;
      SettingView mineUserAgree = ViewBindings.findChildViewById(rootView, id);
      if (mineUserAgree == null) {
        break missingId;
      }

      id = R.id.mineVersion;
      TextView mineVersion = ViewBindings.findChildViewById(rootView, id);
      if (mineVersion == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups passed; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivityMineBinding((ConstraintLayout) rootView, imageView1, linearLayout1,
          mineId, mineLawStatement, mineLogout, mineName, minePhoto, minePrivacy, mineRidicule,
          mineTitle, mineUseIllUstrate, mineUserAgree, mineVersion, textView1);
    }
    // For example, if mineVersion alone is missing, the thirteen earlier lookups pass, id holds
    // R.id.mineVersion, and the message ends with its package:id/mineVersion name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
